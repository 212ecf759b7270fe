/*
 * Reads rows from a JDBC ResultSet through the DBCursor interface for the JDBCStatement that ran
 * the query. Callers step with next and then read columns by index. Each read is passed to the
 * ResultSet, and any failure is rethrown as DBException with the original as its cause. Blobs come
 * back as BufferedBlob and timestamps as java.util.Date.
 */
package oracle.opensync.db.jdbc;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;

import oracle.opensync.db.BufferedBlob;
import oracle.opensync.db.DBBlob;
import oracle.opensync.db.DBCursor;
import oracle.opensync.db.DBException;
import oracle.opensync.db.DBStatement;

class
JDBCCursor
implements DBCursor
{
	/**
	 * Kept so getStatement can hand back the statement that produced this cursor.
	 */
	private DBStatement stmt;
	private ResultSet 	rs;

	JDBCCursor(JDBCStatement stmt, ResultSet rs)
	{
		this.stmt 	= stmt;
		this.rs 	= rs;
	}

	public DBStatement
	getStatement()
	throws DBException
	{
		return stmt;
	}

	public boolean
	next()
	throws DBException
	{
		try {
			// A JDBC result set starts before the first row, so this must be called before any
			// getter; it returns false once the rows run out.
			return rs.next();
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public boolean
	getBoolean(int i)
	throws DBException
	{
		try {
			// Column indexes are 1-based, as in JDBC; for the primitive getters an SQL NULL reads
			// as false or 0.
			return rs.getBoolean(i);
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public byte
	getByte(int i)
	throws DBException
	{
		try {
			return rs.getByte(i);
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public short
	getShort(int i)
	throws DBException
	{
		try {
			return rs.getShort(i);
		}

		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public int
	getInt(int i)
	throws DBException
	{
		try {
			return rs.getInt(i);
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public long
	getLong(int i)
	throws DBException
	{
		try {
			return rs.getLong(i);
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public float
	getFloat(int i)
	throws DBException
	{
		try {
			return rs.getFloat(i);
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public double
	getDouble(int i)
	throws DBException
	{
		try {
			return rs.getDouble(i);
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public String
	getString(int i)
	throws DBException
	{
		try {
			return rs.getString(i);
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public byte []
	getBytes(int i)
	throws DBException
	{
		try {
			return rs.getBytes(i);
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public DBBlob
	getBlob(int i)
	throws DBException
	{
		byte[] b = getBytes(i);
		// An SQL NULL column gives a null blob rather than an empty one.
		return b != null ? new BufferedBlob(b) : null;
	}

	public Date
	getDate(int i)
	throws DBException
	{
		try {
			Timestamp ts = rs.getTimestamp(i);
			// Converting through the millisecond value makes callers get a plain java.util.Date; a
			// NULL column stays null.
			return ts != null ? new Date(ts.getTime()) : null;
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public void
	close()
	throws DBException
	{
		// Closes only the result set, so the owning statement stays open and can be run again.
		try { rs.close(); } catch (Exception e) { throw new DBException(e); }
	}
}

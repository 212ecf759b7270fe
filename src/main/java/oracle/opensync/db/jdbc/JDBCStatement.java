/*
 * Wraps a JDBC PreparedStatement as a DBStatement made by JDBCConnection.createStatement. Callers
 * bind parameters by 1-based index, then run executeUpdate or executeQuery. executeQuery returns a
 * JDBCCursor tied back to this statement. reset can clear the bindings so the same statement can
 * be run again with new values. JDBC failures are rethrown as DBException carrying the original
 * cause.
 */
package oracle.opensync.db.jdbc;

import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Date;

import oracle.opensync.db.BufferedBlob;
import oracle.opensync.db.DBBlob;
import oracle.opensync.db.DBConnection;
import oracle.opensync.db.DBCursor;
import oracle.opensync.db.DBException;
import oracle.opensync.db.DBStatement;
import oracle.opensync.util.Utils;

class
JDBCStatement
implements DBStatement
{
	/**
	 * Returned by getConnection so callers can reach the connection that prepared this statement.
	 */
	private	DBConnection		conn;
	private	PreparedStatement	stmt;

	JDBCStatement(JDBCConnection conn, PreparedStatement stmt)
	{
		this.conn	= conn;
		this.stmt	= stmt;
	}

	public DBConnection
	getConnection()
	throws DBException
	{
		return conn;
	}

	public void
	bindBoolean(int i, boolean v)
	throws DBException
	{
		try {
			stmt.setBoolean(i, v);
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public void
	bindByte(int i, byte v)
	throws DBException
	{
		try {
			stmt.setByte(i, v);
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public void
	bindShort(int i, short v)
	throws DBException
	{
		try {
			stmt.setShort(i, v);
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public void
	bindInt(int i, int v)
	throws DBException
	{
		try {
			stmt.setInt(i, v);
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public void
	bindLong(int i, long v)
	throws DBException
	{
		try {
			stmt.setLong(i, v);
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public void
	bindFloat(int i, float v)
	throws DBException
	{
		try {
			stmt.setFloat(i, v);
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public void
	bindDouble(int i, double v)
	throws DBException
	{
		try {
			stmt.setDouble(i, v);
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public void
	bindBytes(int i, byte[] v, int off, int len)
	throws DBException
	{
		try {
			// A slice is copied into a new array because setBytes takes a whole array; for v of
			// length 10 with off 2 and len 4, bytes 2 to 5 go into a 4-byte array. When off is 0
			// and len equals the length, or v is null, v is bound as is.
			if (v != null && (off != 0 || len != v.length)) {
				byte[] b = new byte[len];
				Utils.copy(b, 0, v, off, len);
				stmt.setBytes(i, b);
			}
			else {
				stmt.setBytes(i, v);
			}
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public void
	bindBytes(int i, byte[] v)
	throws DBException
	{
		try {
			stmt.setBytes(i, v);
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public void
	bindString(int i, String v)
	throws DBException
	{
		try {
			stmt.setString(i, v);
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public void
	bindBlob(int i, DBBlob v)
	throws DBException
	{
		if (v != null) {
			// Only BufferedBlob is accepted here; the cast happens outside any try, so another
			// DBBlob type raises ClassCastException rather than DBException. Just the first size()
			// bytes of the backing array are bound.
			BufferedBlob bb = (BufferedBlob)v;
			bindBytes(i, bb.array(), 0, (int)bb.size());
		}
		else {
			bindBytes(i, null);
		}
	}

	public void
	bindDate(int i, Date v)
	throws DBException
	{
		try {
			if (v != null) {
				// A Timestamp is bound so the full millisecond time goes to the column, matching
				// JDBCCursor.getDate, which reads it back with getTimestamp.
				stmt.setTimestamp(i, new Timestamp(v.getTime()));
			}
			else {
				stmt.setTimestamp(i, null);
			}
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public int
	executeUpdate()
	throws DBException
	{
		try {
			return stmt.executeUpdate();
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public DBCursor
	executeQuery()
	throws DBException
	{
		try {
			// The cursor keeps a reference to this statement so it can return it from
			// getStatement.
			return new JDBCCursor(this, stmt.executeQuery());
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public void
	reset(boolean clearBindings)
	throws DBException
	{
		try {
			// Without clearBindings the earlier values stay bound, so a rerun reuses any
			// parameters that were not bound again.
			if (clearBindings) {
				stmt.clearParameters();
			}
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public void
	close()
	throws DBException
	{
		try {
			stmt.close();
		}
		catch (Exception e) {
			throw new DBException(e);

		}
	}
}

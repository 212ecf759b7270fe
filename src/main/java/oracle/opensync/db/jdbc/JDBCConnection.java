/*
 * Adapts a java.sql.Connection to BaseConnection. createStatement wraps a new PreparedStatement in
 * JDBCStatement, while executeUpdate runs raw SQL through one Statement shared for the
 * connection's life. close releases that Statement and then the connection itself.
 */
package oracle.opensync.db.jdbc;

import java.sql.Connection;
import java.sql.Statement;

import oracle.opensync.db.BaseConnection;
import oracle.opensync.db.DBException;
import oracle.opensync.db.DBStatement;

public class
JDBCConnection
extends BaseConnection
{
	private Connection	conn;
	private Statement 	stmt;

	public
	JDBCConnection(Connection conn)
	throws Exception
	{
		this.conn	= conn;
		// Made once and reused by every executeUpdate call; if it cannot be created, the
		// constructor throws and no wrapper exists.
		stmt		= conn.createStatement();
	}

	public DBStatement
	createStatement(String sql)
	throws DBException
	{
		try {
			return new JDBCStatement(this, conn.prepareStatement(sql));
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public int
	executeUpdate(String sql)
	throws DBException
	{
		try {
			return stmt.executeUpdate(sql);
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
			conn.close();
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

}

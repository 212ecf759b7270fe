package oracle.opensync.db.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;

import oracle.opensync.db.DBConnection;
import oracle.opensync.db.DBException;
import oracle.opensync.db.DBFactory;
import oracle.opensync.db.DBParameters;

/**
 * Base for drivers reached through DriverManager. Subclasses supply only the URL prefix, and they
 * must load their driver class before getConnection is called.
 */
public abstract class
JDBCFactory
extends DBFactory
{
	public DBConnection
	getConnection(String url, DBParameters params, boolean toCreate)
	throws DBException
	{
		try {
			// The caller passes the URL without its scheme; for example, "a.db" becomes
			// "jdbc:sqlite:a.db".
			url	= getUrlPrefix() + url;
			Connection conn;
			// Credentials are passed only when at least one is set, so drivers without
			// authentication get the plain URL form. A missing password is passed as null.
			if (params != null && (params.user != null || params.pwd != null)) {
				conn = DriverManager.getConnection(
					url,
					params.user,
					params.pwd == null ? null : new String(params.pwd));
			}
			else {
				conn = DriverManager.getConnection(url);
			}
			try {
				return new JDBCConnection(conn);
			}
			catch (Exception e) {
				// The caller never gets the raw connection, so it is closed here.
				conn.close();
				throw e;
			}
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	/**
	 * Wraps the caller's java.sql.Connection; the caller keeps owning it.
	 */
	public DBConnection
	getConnection(Object connObj)
	throws DBException
	{
		try {
			return new JDBCConnection((Connection)connObj);
		}
		catch (Exception e) {
			throw new DBException(e);
		}
	}

	public int
	executeUpdate(DBConnection conn, String sql)
	throws DBException
	{
		// Connections made by this factory run the SQL directly; any other DBConnection, such as a
		// LimitConnectionManager one, goes through a statement.
		if (!(conn instanceof JDBCConnection))
			return super.executeUpdate(conn, sql);
		JDBCConnection jConn = (JDBCConnection)conn;
		return jConn.executeUpdate(sql);
	}

	public abstract String
	getUrlPrefix();

}

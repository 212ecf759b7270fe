/*
 * Loads the native oracle-jdbc library, registers the SQLite.JDBCDriver class, and supplies the
 * jdbc:sqlite: prefix that JDBCFactory puts before connection URLs.
 */
package oracle.opensync.db.jdbc.sqlite;

import oracle.opensync.db.jdbc.JDBCFactory;

public class
BDBJDBCFactory
extends JDBCFactory
{
	private static final String URL_PFX = "jdbc:sqlite:";
	private static final String DRIVER = "SQLite.JDBCDriver";

	public
	BDBJDBCFactory()
	throws Exception
	{

		System.loadLibrary("oracle-jdbc");
		Class.forName(DRIVER);
	}

	public String
	getUrlPrefix()
	{
		return URL_PFX;
	}

}

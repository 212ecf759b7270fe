/*
 * Chooses the SQLite JDBC driver class and URL prefix from platform properties, falling back to
 * org.sqlite.JDBC and jdbc:sqlite:. The driver class is loaded once in the constructor, while the
 * prefix is looked up again on each getUrlPrefix call.
 */
package oracle.opensync.db.jdbc.sqlite;

import oracle.opensync.db.jdbc.JDBCFactory;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.PropertiesManager;

public class
SqliteJDBCFactory
extends JDBCFactory
{
	static String	    JDBC_DFLT_URL_PFX	= "jdbc:sqlite:";
	static String	    JDBC_DFLT_DRIVER	= "org.sqlite.JDBC";

	public static final
	String	    JDBC_URL_PFX_PROP	= "SQLITE.JDBC.URL_PFX";

	public static final
	String	    JDBC_DRIVER_PROP	= "SQLITE.JDBC.DRIVER";

	public
	SqliteJDBCFactory()
	throws Exception
	{
		PropertiesManager pm = PlatformFactory.getInstance().getProperties();
		String drv = pm.getProperty(JDBC_DRIVER_PROP, JDBC_DFLT_DRIVER);
		// If the class cannot be found, the exception leaves the constructor and no factory is
		// created.
		Class.forName(drv);
	}

	public String
	getUrlPrefix()
	{
		String pfx	= null;
		try {
			PropertiesManager pm = PlatformFactory.getInstance().getProperties();
			pfx = pm.getProperty(JDBC_URL_PFX_PROP, JDBC_DFLT_URL_PFX);
		}
		catch (Exception e) {
			// A failed property lookup falls back to the default prefix, so building the
			// connection URL can still go ahead.
			pfx	= JDBC_DFLT_URL_PFX;
		}
		return pfx;
	}
}

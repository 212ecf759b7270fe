package oracle.opensync.db;

import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.UtilExceptionConstants;

/**
 * Generic database access manager. It is typically initialized at startup, by
 * setting the actual database implementation to be used. One can create new
 * connections by calling one of 2 methods. {@link #getConnection(String)} is
 * the default method, while the other one, {@link #getConnection(String,
 * oracle.opensync.db.DBParameters, boolean)}, also takes database parameters
 * and a creation flag.
 *
 * @see oracle.opensync.db.DBConnection
 */
public abstract class DBFactory implements UtilExceptionConstants {

    /**
     * Process-wide instance, either set through setDBFactory or chosen by getInstance on first
     * use. Access to it is not synchronized.
     */
    private static DBFactory dbf;

    /**
     * Returns a new connection that corresponds to the supplied URL and
     * database parameters.
     *
     * @param url database URL
     * @param pars database authorization parameters
     * @param toCreate flag indicating if should create a new database, in case
     * it doesn't already exist
     * @return the new connection
     * @throws oracle.opensync.db.DBException 
     */
    public abstract DBConnection getConnection(String url, DBParameters pars, boolean toCreate) throws DBException;

    /**
     * Equivalent to getConnection(url, null, true);
     *
     * @param url database URL
     * @return the new connection
     * @throws oracle.opensync.db.DBException 
     * @see #getConnection(String, oracle.opensync.db.DBParameters, boolean)
     */
    public DBConnection getConnection(String url) throws DBException {
        // Null parameters and toCreate true mean the database is created if it does not already
        // exist.
        return getConnection(url, null, true);
    }

    /**
     * Returns a new connection that corresponds to an internal object.
     *
     * @param connObj internal object
     * @return the new internal connection
     * @throws oracle.opensync.db.DBException 
     */
    public DBConnection getConnection(Object connObj) throws DBException {
        // The default refuses connection sharing. Only subclasses that override this can wrap an
        // internal object.
        throw new DBException(new Exception(getClass().getName() + " does not support connection sharing"));
    }

    /**
     * Returns the internal connection object associated with a DBConnection.
     *
     * @param conn the DBConnection to map to an internal object
     * @return the internal object associated to the input DBConnection
     * @throws oracle.opensync.db.DBException 
     */
    public Object getInternal(DBConnection conn) throws DBException {
        throw new DBException(new Exception("Internal connection not supported"));
    }

    /**
     * Runs a SQL update (typically, delete, insert, update, etc).
     *
     * @param conn connection to use for running the statement
     * @param sql string to run
     * @return the rows affected
     * @throws oracle.opensync.db.DBException 
     */
    public int executeUpdate(DBConnection conn, String sql) throws DBException {
        DBStatement stmt = conn.createStatement(sql);
        try {
            // The finally block closes the statement even when executeUpdate throws.
            return stmt.executeUpdate();
        } finally {
            stmt.close();
        }
    }

    /**
     * Sets the database implementation of this DBFactory.
     *
     * @param f the database implementation of this DBFactory
     */
    public static void setDBFactory(DBFactory f) {
        // Replaces any current instance, including one chosen by getInstance. Passing null makes
        // the next getInstance choose again by platform.
        dbf = f;
    }

    /**
     * Returns a singleton instance of this database manager.
     *
     * @return the database manager
     * @throws oracle.opensync.db.DBException 
     */
    public static DBFactory getInstance() throws DBException {
        try {
            // An implementation is chosen by reflection only while dbf is null. Later calls return
            // the cached instance.
            if (dbf == null) {
                String platform = PlatformFactory.getPlatformName();
                if (platform == null) {
                    // A null platform name ends up as a DBException with code DATABASE_OPERATION_FAILED.
                    throw new Exception("Unrecognized Platform: " + platform);
                } else if (platform.equals(PlatformFactory.RIM_PLATFORM)) {
                    dbf = (DBFactory) Class.forName("oracle.opensync.db.rim.RIMFactory").newInstance();
                } else if (platform.equals(PlatformFactory.ANDROID_PLATFORM)) {
                    // On Android, the "SQLite" DB type selects AndroidFactory and any other type
                    // selects the BDB JDBC factory. A null type throws NullPointerException, which
                    // is wrapped below.
                    String dbType = PlatformFactory.getInstance().getPlatformDBType();
                    String clsName = (dbType.equals(PlatformFactory.DBTYPE_SQLITE)) ? "oracle.opensync.db.android.AndroidFactory": "oracle.opensync.db.jdbc.sqlite.BDBJDBCFactory";
                    dbf = (DBFactory) Class.forName(clsName).newInstance();
                } else if (platform.equals(PlatformFactory.J2ME_PLATFORM)) {
                    dbf = (DBFactory) Class.forName("oracle.opensync.db.jdbc.sqlite.SQLiteJSR169Factory").newInstance();
                } else {
                    // Any platform name other than RIM, ANDROID and J2ME uses SqliteJDBCFactory.
                    dbf = (DBFactory) Class.forName("oracle.opensync.db.jdbc.sqlite.SqliteJDBCFactory").newInstance();
                }
            }
            return dbf;
        } catch (Exception e) {
            // Class loading, instantiation and cast failures all become DBException(DATABASE_OPERATION_FAILED).
            // Because dbf is assigned only after a successful cast, it stays null and the next
            // call tries again.
            throw new DBException(e);
        }
    }

    public void loadDriver(String drv) throws DBException {
        try {
            // Class.forName initializes the class and runs its static initializer. No instance is
            // created.
            Class.forName(drv);
        } catch (Exception e) {
            throw new DBException(e);
        }
    }

}

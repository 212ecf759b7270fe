package oracle.opensync.db;

/**
 * A generic set of parameters to access a database (typically a database user
 * name and password).
 *
 * @see oracle.opensync.db.DBFactory
 */
public class DBParameters {

    /**
     * The database user name.
     */
    public String user;

    /**
     * The associate password for the database user.
     */
    public char[] pwd;
}

package oracle.opensync.db;

/**
 * Common base implementation of a database connection.
 *
 * @see oracle.opensync.db.DBConnection
 * @see oracle.opensync.db.DBStatement
 * @see oracle.opensync.db.DBCursor
 */
public abstract class BaseConnection implements DBConnection {

    /**
     * Executes an SQL update.
     *
     * @param sql SQL string
     * @return number of rows affected
     * @throws DBException 
     */
    public int executeUpdate(String sql) throws DBException {
        // The active DBFactory creates a one-off statement, runs it and closes it, so each call
        // here has its own statement.
        return DBFactory.getInstance().executeUpdate(this, sql);
    }

    public void beginTransaction(String mode) throws DBException {
        // The mode is placed between the keywords as given. For example, "IMMEDIATE" runs "BEGIN
        // IMMEDIATE TRANSACTION".
        executeUpdate("BEGIN " + mode + " TRANSACTION");
    }

    public void commit() throws DBException {
        executeUpdate("COMMIT");
    }

    public void rollback() throws DBException {
        executeUpdate("ROLLBACK");
    }

    public DBBlob createBlob() throws DBException {
        return new BufferedBlob();
    }

}

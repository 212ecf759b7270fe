package oracle.opensync.db;

/**
 * Database-independent interface representing a connection.
 *
 * @see oracle.opensync.db.DBStatement
 * @see oracle.opensync.db.DBCursor
 */
public interface DBConnection {

    /**
     * Creates a new statement from a SQL query. The statement will have to be
     * closed when it is not needed anymore.
     *
     * @param sql SQL query
     * @return the associated statement
     * @throws oracle.opensync.db.DBException 
     */
    DBStatement createStatement(String sql) throws DBException;

    /**
     * Begins a database transaction.
     *
     * @param mode transaction mode - eg. DEFERRED, IMMEDIATE or EXCLUSIVE
     * @throws oracle.opensync.db.DBException 
     */
    void beginTransaction(String mode) throws DBException;

    /**
     * Commits the current database transaction.
     *
     * @throws oracle.opensync.db.DBException 
     */
    void commit() throws DBException;

    /**
     * Rolls back the current database transaction.
     *
     * @throws oracle.opensync.db.DBException 
     */
    void rollback() throws DBException;

    /**
     * Closes this connection. All associated statements (and cursors) will be
     * closed as well.
     *
     * @throws oracle.opensync.db.DBException 
     */
    void close() throws DBException;

    /**
     * Creates a new DBBlob object, usable as parameter for binding a statement.
     *
     * @return the new DBBlob object
     * @throws oracle.opensync.db.DBException 
     */
    DBBlob createBlob() throws DBException;
}

package oracle.opensync.db;

import java.util.Date;

/**
 * Represent a database-independent statement. Statements are created by a
 * specific connection.
 *
 * @see oracle.opensync.db.DBConnection
 * @see oracle.opensync.db.DBCursor
 */
public interface DBStatement {

    /**
     * Returns the connection that created this statement.
     *
     * @return the connection that created this statement
     * @throws oracle.opensync.db.DBException 
     */
    DBConnection getConnection() throws DBException;

    /**
     * Binds a boolean value. All previous bindings (before the last reset)
     * returned by any bindXXX() function, must remain active until the end of
     * their associated statement.
     * 
     *
     * @param idx parameter binding index
     * @param v parameter value
     * @throws oracle.opensync.db.DBException 
     * @see #bindByte(int, byte) 
     */
    void bindBoolean(int idx, boolean v) throws DBException;

    /**
     * Binds a byte value. All previous bindings (before the last reset)
     * returned by any bindXXX() function, must remain active until the end of
     * their associated statement.
     *
     * @param idx parameter binding index
     * @param v parameter value
     * @throws oracle.opensync.db.DBException 
     * @see #bindBoolean(int, boolean) 
     */
    void bindByte(int idx, byte v) throws DBException;

    /**
     * Binds a short value. All previous bindings (before the last reset)
     * returned by any bindXXX() function, must remain active until the end of
     * their associated statement.
     *
     * @param idx parameter binding index
     * @param v parameter value
     * @throws oracle.opensync.db.DBException 
     * @see #bindByte(int, byte)
     * @see #bindInt(int, int)
     */
    void bindShort(int idx, short v) throws DBException;

    /**
     * Binds an int value. All previous bindings (before the last reset)
     * returned by any bindXXX() function, must remain active until the end of
     * their associated statement.
     *
     * @param idx parameter binding index
     * @param v parameter value
     * @throws oracle.opensync.db.DBException 
     * @see #bindByte(int, byte)
     * @see #bindShort(int, short)
     * @see #bindLong(int, long)
     */
    void bindInt(int idx, int v) throws DBException;

    /**
     * Binds a long value. All previous bindings (before the last reset)
     * returned by any bindXXX() function, must remain active until the end of
     * their associated statement.
     *
     * @param idx parameter binding index
     * @param v parameter value
     * @throws oracle.opensync.db.DBException 
     * @see #bindByte(int, byte)
     * @see #bindShort(int, short)
     * @see #bindInt(int, int)
     * @see #bindFloat(int, float)
     * @see #bindDouble(int, double)
     */
    void bindLong(int idx, long v) throws DBException;

    /**
     * Binds a float value. All previous bindings (before the last reset)
     * returned by any bindXXX() function, must remain active until the end of
     * their associated statement.
     *
     * @param idx parameter binding index
     * @param v parameter value
     * @throws oracle.opensync.db.DBException 
     * @see #bindLong(int, long) 
     * @see #bindDouble(int, double)
     */
    void bindFloat(int idx, float v) throws DBException;

    /**
     * Binds a double value. All previous bindings (before the last reset)
     * returned by any bindXXX() function, must remain active until the end of
     * their associated statement.
     *
     * @param idx parameter binding index
     * @param v parameter value
     * @throws oracle.opensync.db.DBException 
     * @see #bindLong(int, long) 
     * @see #bindFloat(int, float) 
     */
    void bindDouble(int idx, double v) throws DBException;

    /**
     * Binds an array of bytes (subset). All previous bindings (before the last
     * reset) returned by any bindXXX() function, must remain active until the
     * end of their associated statement.
     *
     * @param idx parameter binding index
     * @param v parameter value
     * @param off offset in the byte array
     * @param len number of bytes to bind
     * @throws oracle.opensync.db.DBException 
     * @see #bindBytes(int, byte[])
     * @see #bindString(int, String) 
     */
    void bindBytes(int idx, byte[] v, int off, int len) throws DBException;

    /**
     * Binds an array of bytes. All previous bindings (before the last reset)
     * returned by any bindXXX() function, must remain active until the end of
     * their associated statement.
     *
     * @param idx parameter binding index
     * @param v parameter value
     * @throws oracle.opensync.db.DBException 
     * @see #bindBytes(int, byte[], int, int)
     * @see #bindString(int, String)
     */
    void bindBytes(int idx, byte[] v) throws DBException;

    /**
     * Binds a String value. All previous bindings (before the last reset)
     * returned by any bindXXX() function, must remain active until the end of
     * their associated statement.
     *
     * @param idx parameter binding index
     * @param v parameter value
     * @throws oracle.opensync.db.DBException 
     * @see #bindBytes(int, byte[]) 
     */
    void bindString(int idx, String v) throws DBException;

    /**
     * Binds a blob value. All previous bindings (before the last reset)
     * returned by any bindXXX() method must remain active until the end of
     * their associated statement.
     *
     * @param idx parameter binding index
     * @param b blob to bind
     * @throws oracle.opensync.db.DBException 
     * @see #bindBytes(int, byte[]) 
     */
    void bindBlob(int idx, DBBlob b) throws DBException;

    /**
     * Binds a date value. All previous bindings (before the last reset)
     * returned by any bindXXX() function, must remain active until the end of
     * their associated statement. The date will be converted w/o any loss of
     * information to a **binary date format**, specific to the underlying
     * database implementation.
     *
     * @param idx parameter binding index
     * @param v parameter value
     * @throws oracle.opensync.db.DBException 
     * @see #bindBytes(int, byte[])
     */
    void bindDate(int idx, Date v) throws DBException;

    /**
     * Executes an UPDATE statement.
     *
     * @return the rows affected
     * @throws oracle.opensync.db.DBException 
     * @see #executeQuery()
     */
    int executeUpdate() throws DBException;

    /**
     * Executes a query and generates a cursor results.
     *
     * @return the query cursor
     * @throws oracle.opensync.db.DBException 
     * @see #executeUpdate()
     */
    DBCursor executeQuery() throws DBException;

    /**
     * Resets a statement.
     *
     * @param clearBindings true if all bindings should be also cleared
     * @throws oracle.opensync.db.DBException 
     */
    void reset(boolean clearBindings) throws DBException;

    /**
     * Closes a statement.
     *
     * @throws oracle.opensync.db.DBException 
     */
    void close() throws DBException;
}

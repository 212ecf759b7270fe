package oracle.opensync.db;

import java.util.Date;

/**
 * Generic database cursor interface.
 *
 * @see oracle.opensync.db.DBConnection
 * @see oracle.opensync.db.DBStatement
 */
public interface DBCursor {

    /**
     * Returns the statement that generated this cursor.
     *
     * @return the statement that generated this cursor
     * @throws oracle.opensync.db.DBException 
     */
    DBStatement getStatement() throws DBException;

    /**
     * Moves the cursor to the next row of the result set.
     *
     * @return true if the result set has another row.
     * @throws oracle.opensync.db.DBException 
     * @see #getBoolean(int)
     * @see #getByte(int)
     * @see #getShort(int)
     * @see #getInt(int)
     * @see #getLong(int)
     * @see #getFloat(int)
     * @see #getDouble(int)
     * @see #getString(int)
     * @see #getBytes(int)
     * @see #getBlob(int)
     * @see #getDate(int)
     */
    public boolean next() throws DBException;

    /**
     * Extracts the value of a column as boolean.
     *
     * @param idx 0-based index of the column to extract
     * @throws oracle.opensync.db.DBException 
     * @see #next()
     */
    boolean getBoolean(int idx) throws DBException;

    /**
     * Extracts the value of a column as byte.
     *
     * @param idx 0-based index of the column to extract
     * @throws oracle.opensync.db.DBException 
     * @see #next()
     */
    byte getByte(int idx) throws DBException;

    /**
     * Extracts the value of a column as short.
     *
     * @param idx 0-based index of the column to extract
     * @throws oracle.opensync.db.DBException 
     * @see #next()
     */
    short getShort(int idx) throws DBException;

    /**
     * Extracts the value of a column as int.
     *
     * @param idx 0-based index of the column to extract
     * @throws oracle.opensync.db.DBException 
     * @see #next()
     */
    int getInt(int idx) throws DBException;

    /**
     * Extracts the value of a column as long.
     *
     * @param idx 0-based index of the column to extract
     * @throws oracle.opensync.db.DBException 
     * @see #next()
     */
    long getLong(int idx) throws DBException;

    /**
     * Extracts the value of a column as float.
     *
     * @param idx 0-based index of the column to extract
     * @throws oracle.opensync.db.DBException 
     * @see #next()
     */
    float getFloat(int idx) throws DBException;

    /**
     * Extracts the value of a column as double.
     *
     * @param idx 0-based index of the column to extract
     * @throws oracle.opensync.db.DBException 
     * @see #next()
     */
    double getDouble(int idx) throws DBException;

    /**
     * Extracts the value of a column as string.
     *
     * @param idx 0-based index of the column to extract
     * @throws oracle.opensync.db.DBException 
     * @see #next()
     */
    String getString(int idx) throws DBException;

    /**
     * Extracts the value of a column as array of bytes.
     *
     * @param idx 0-based index of the column to extract
     * @throws oracle.opensync.db.DBException 
     * @see #next()
     */
    byte[] getBytes(int idx) throws DBException;

    /**
     * Extracts the value of a column as a DBBlob object.
     *
     * @param idx 0-based index of the column to extract
     * @throws oracle.opensync.db.DBException 
     * @see #next()
     */
    DBBlob getBlob(int idx) throws DBException;

    /**
     * Extracts the value of a column as date.
     *
     * @param idx 0-based index of the column to extract
     * @throws oracle.opensync.db.DBException 
     * @see #next()
     */
    Date getDate(int idx) throws DBException;

    /**
     * Closes this cursor.
     *
     * @throws oracle.opensync.db.DBException 
     */
    void close() throws DBException;
}

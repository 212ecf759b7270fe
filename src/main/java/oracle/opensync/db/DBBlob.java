package oracle.opensync.db;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Interface representing a generic binary large object. An object implementing
 * this interface can be bound as parameter to a statement. The database driver
 * will take care of storing its actual contents in the database.
 *
 * @see oracle.opensync.db.DBStatement
 */
public interface DBBlob {

    /**
     * Returns a stream to write into the blob.
     *
     * @return the output stream to write into the blob
     * @throws oracle.opensync.db.DBException 
     */
    OutputStream getOutputStream() throws DBException;

    /**
     * Returns a stream to read from the blob.
     *
     * @return the input stream to read from the blob
     * @throws oracle.opensync.db.DBException 
     */
    InputStream getInputStream() throws DBException;

    /**
     * Returns the size of the blob.
     *
     * @return the size of the blob
     */
    long size() throws DBException;
}

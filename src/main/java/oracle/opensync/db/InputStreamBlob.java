package oracle.opensync.db;

import java.io.InputStream;
import java.io.OutputStream;

import oracle.opensync.util.UtilException;
import oracle.opensync.util.UtilExceptionConstants;

/**
 * A read-only wrapper for a DBBlob based on an InputStream.
 */
public class InputStreamBlob implements DBBlob, UtilExceptionConstants {

    private InputStream is;

    /**
     * Creates a read-only DBBlob based on an InputStream.
     *
     * @param is the InputStream to be wrapped in a DBBlob
     */
    public InputStreamBlob(InputStream is) {
        // The stream is stored as given. Every getInputStream call returns this same instance, so
        // one caller's reads advance the position the next caller sees.
        this.is = is;
    }

    /**
     * Always throws a DBException wrapping an UtilException with code OPERATION_NOT_SUPPORTED.
     */
    public OutputStream getOutputStream() throws DBException {
        throw new DBException(new UtilException(OPERATION_NOT_SUPPORTED, "InputStreamBlob.getOutputStream()"));
    }

    public InputStream getInputStream() throws DBException {
        return is;
    }

    /**
     * Always throws a DBException wrapping an UtilException with code OPERATION_NOT_SUPPORTED.
     */
    public long size() throws DBException {
        throw new DBException(new UtilException(OPERATION_NOT_SUPPORTED, "InputStreamBlob.size()"));
    }

}

package oracle.opensync.db;

import java.io.InputStream;
import java.io.OutputStream;

import oracle.opensync.util.UtilException;
import oracle.opensync.util.UtilExceptionConstants;

/**
 * A DBBlob wrapper for OutputStream.
 */
public class OutputStreamBlob implements DBBlob, UtilExceptionConstants {

    private OutputStream os;

    /**
     * Creates a write-only DBBlob based on an OutputStream.
     *
     * @param os the OutputStream to be wrapped in a DBBlob
     */
    public OutputStreamBlob(OutputStream os) {
        // The stream is stored as given. Every getOutputStream call returns this same instance, so
        // bytes from all callers land in it in call order.
        this.os = os;
    }

    public OutputStream getOutputStream() throws DBException {
        return os;
    }

    /**
     * Always throws a DBException wrapping an UtilException with code OPERATION_NOT_SUPPORTED.
     */
    public InputStream getInputStream() throws DBException {
        throw new DBException(new UtilException(OPERATION_NOT_SUPPORTED, "OutputStreamBlob.getInputStream()"));
    }

    /**
     * Always throws a DBException wrapping an UtilException with code OPERATION_NOT_SUPPORTED.
     */
    public long size() throws DBException {
        throw new DBException(new UtilException(OPERATION_NOT_SUPPORTED, "OutputStreamBlob.size()"));
    }

}

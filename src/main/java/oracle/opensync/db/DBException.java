package oracle.opensync.db;

import oracle.opensync.util.UtilException;

/**
 * Represents a database exception.
 *
 * @see oracle.opensync.util.UtilException
 */
public class DBException extends UtilException {

    /**
     * Creates an exception signalling an error.
     *
     * @param code error code
     */
    public DBException(int code) {
        super(code);
    }

    /**
     * Creates an exception wrapping a generic Java Throwable.
     *
     * @param cause the initial error
     */
    public DBException(Throwable cause) {
        // Every wrapped Throwable gets the fixed code DATABASE_OPERATION_FAILED. The original is kept as the cause.
        super(DATABASE_OPERATION_FAILED);
        initCause(cause);
    }

}

/*
 * Negative error codes for UtilException, grouped by area: utility errors near -10000 and I/O,
 * file and database errors from -10101 down.
 */
package oracle.opensync.util;

public interface UtilExceptionConstants {
    /* Utils */
    int INVALID_BASE64_STRING = -10002;
    int INVALID_ARGUMENTS     = -10003;
    int OPERATION_NOT_SUPPORTED  = -10005;

    /* I/O */
    int IO_CANCELED           = -10101;
    int TRANSPORT_CALL_SEQUENCE = -10102;

    int FILE_OPERATION_FAILED = -10110;
    int LIMIT_OUTPUT_OVERRUN  = -10111;
    int DATABASE_OPERATION_FAILED = -10112;
    int DATABASE_ON_SDCARD_ONLY = -10113;
}

/*
 * Exception carrying one of the UtilExceptionConstants codes, with MainBundle named as its message
 * bundle.
 */
package oracle.opensync.util;

public class UtilException extends BaseException
    implements UtilExceptionConstants
{
    protected String getBundleName() { return "MainBundle"; }

    public UtilException(int errCode) {
        init(errCode, null, null);
    }

    /**
     * Each argument goes into the array passed to init, in order.
     */
    public UtilException(int errCode, Object arg) {
        init(errCode, new Object[] { arg }, null);
    }

    public UtilException(int errCode, Object arg1, Object arg2) {
        init(errCode, new Object[] { arg1, arg2 }, null);
    }
}

/*
 * Carries an XML error code from XMLExceptionConstants, with no message argument, one, two or an
 * array of them, and an optional cause; each constructor packs these for the inherited init call,
 * and getBundleName names "MainBundle".
 */
package oracle.opensync.util;

public class XMLException extends BaseException implements XMLExceptionConstants {
    @Override
    protected String getBundleName() {
        return "MainBundle";
    }

    public XMLException(int errCode) {
        init(errCode, null, null);
    }

    public XMLException(int errCode, Throwable cause) {
        init(errCode, null, cause);
    }

    public XMLException(int errCode, Object arg) {
        init(errCode, new Object[] { arg }, null);
    }

    public XMLException(int errCode, Object arg, Throwable cause) {
        init(errCode, new Object[] { arg }, cause);
    }

    /**
     * XMLElement uses this form for a missing attribute, passing the attribute name and then the
     * element name.
     */
    public XMLException(int errCode, Object arg1, Object arg2) {
        init(errCode, new Object[] { arg1, arg2 }, null);
    }

    public XMLException(int errCode, Object[] args, Throwable cause) {
        init(errCode, args, cause);
    }
}

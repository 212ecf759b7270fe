/*
 * Writes each log message as an XML MSG element through an XMLWriter: time, type and id
 * attributes, an optional TEXT child, and a nested CAUSE element for each exception in a
 * BaseException cause chain. Every handleLogMessage call ends the document, which closes any open
 * elements and flushes the stream. Write failures are not thrown; the XMLException from the latest
 * call is kept and read back with hasException and getException.
 */
package oracle.opensync.util;

import java.io.OutputStream;

public class XMLLogHandler implements StreamLogHandler {
    private static final String[] TYPE_NAMES = { "info", "warning", "error" };

    private static final String E_MSG = "MSG";
    private static final String E_TXT = "TEXT";
    private static final String E_CAUSE = "CAUSE";

    private static final String A_TIME = "time";
    private static final String A_TYPE = "type";
    private static final String A_ID = "id";

    private static String time2str(long time) {
        return PlatformFactory.getInstance().formatDate("yyyy-MM-dd HH:mm:ss", time);
    }

    private static String msgTypeName(int type) {
        // Any type outside the LogMessage types would index past TYPE_NAMES.
        Debug.check(type >= 0 && type < LogMessage.NUM_TYPES);
        return TYPE_NAMES[type];
    }

    // recursively write the cause chain of an exception
    private void writeCause(Throwable cause) throws XMLException {
        // Only a BaseException exposes an error code and a further cause here. Any other Throwable
        // gets just its class name and message, and the chain stops with it.
        BaseException be = cause instanceof BaseException ?
                (BaseException) cause : null;
        xw.writeStartElement(E_CAUSE);
        xw.writeAttribute(A_TYPE, cause.getClass().getName());
        if (be != null) {
            int errCode = be.getErrorCode();
            xw.writeAttribute(A_ID, Integer.toString(errCode));
        }
        String msg = cause.getMessage();
        if (msg != null) {
            xw.writeElement(E_TXT, msg);
        }
        if (be != null) {
            Throwable cs = be.getCause();
            if (cs != null) {
                // Each further cause nests inside the CAUSE element of the one before, so a chain
                // of three exceptions gives three nested levels.
                writeCause(cs);
            }
        }
        xw.writeEndElement();
    }

    private XMLWriter xw;
    private XMLException ex;

    XMLLogHandler() {
        xw = new XMLWriter();
    }

    XMLLogHandler(OutputStream out) {
        xw = new XMLWriter(out);
    }

    // ---------- StreamOutput interface methods
    public void setOutput(OutputStream out) {
        xw.setOutput(out);
    }

    public void close() {
        xw.close();
    }

    // ---------- LogHandler interface methods
    public void handleLogMessage(LogMessage m) {
        // Cleared first so that hasException reflects only the most recent message.
        ex = null;
        try {
            xw.writeStartElement(E_MSG);
            xw.writeAttribute(A_TIME, time2str(m.time));
            xw.writeAttribute(A_TYPE, msgTypeName(m.type));
            xw.writeAttribute(A_ID, Integer.toString(m.id));
            if (m.text != null) {
                xw.writeElement(E_TXT, m.text);
            }
            if (m.cause != null) {
                writeCause(m.cause);
            }
            xw.writeEndElement();
            xw.writeEndDocument(); // this will flush the stream
        } catch (XMLException e) {
            // The exception is stored instead of thrown, so logging never fails for the caller;
            // output written before the failure stays in the stream.
            ex = e;
        }
    }

    // ---------- our public interface
    public Exception getException() {
        return ex;
    }

    public boolean hasException() {
        return ex != null;
    }
}

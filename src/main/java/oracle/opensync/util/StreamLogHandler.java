/*
 * Log handler whose output stream is set by the caller, with close and a way to fetch an
 * exception.
 */
package oracle.opensync.util;

import java.io.OutputStream;

public interface StreamLogHandler extends LogHandler {
    public void setOutput(OutputStream out);
    public void close();
    public Exception getException();
}

/*
 * Base class for a byte channel that supplies an output stream and an input stream, with begin and
 * end hooks around writing and reading. Every method except the two stream openers has a default
 * that does nothing or reports no support: the content length is -1, there are no headers and
 * there is no resume. Subclasses override only what their channel provides.
 */
package oracle.opensync.util;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class Transport {
    public void beginWrite() throws Exception { }

    public void endWrite() throws Exception { }

    public void beginRead() throws Exception { }

    public void endRead() throws Exception { }

    public abstract OutputStream openOutputStream() throws Exception;

    public abstract InputStream openInputStream() throws Exception;

    public boolean supportsContentLength() { return false; }

    public boolean supportsHeaders() { return false; }

    public boolean supportsResume() { return false; }

    public void setContentLength(long len) throws Exception { }

    public long getContentLength() throws Exception { return -1; }

    public void setHeader(String name, String val) throws Exception {}

    public String getHeader(String name) throws Exception { return null; }

    /**
     * -1 and false are the no-resume answers, matching supportsResume returning false.
     */
    public long resumeWrite() throws Exception { return -1; }

    public boolean resumeRead(long off) throws Exception { return false; }

    public void setTimeout(long timeout) throws Exception { }

    public void cancel() throws Exception { }

    public void reset() throws Exception { }

    public void close() throws Exception { }
}

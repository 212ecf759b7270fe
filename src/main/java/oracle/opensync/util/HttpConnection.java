package oracle.opensync.util;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Abstract HTTP connection whose integer headers, Content-Length included, travel as text through
 * the string setHeader and getHeader that subclasses implement.
 */
public abstract class HttpConnection implements HttpConstants {
    public abstract void setMethod(String method) throws Exception;
    public abstract void setHeader(String field, String value) throws Exception;

    public void setHeader(String field, int val) throws Exception {
        setHeader( field, Integer.toString( val) );
    }

    public void setContentLength(int len) throws Exception {
        setHeader("Content-Length", len);
    }

    public abstract void enableChunked() throws Exception;
    /**
     * Does nothing by default, so a timeout takes effect only in subclasses that override this.
     */
    public void setTimeout( int timeout) throws Exception
    {
    }

    public abstract OutputStream openOutputStream() throws Exception;
    public abstract int getResponseCode() throws Exception;
    public abstract String getResponseMessage() throws Exception;
    public abstract String getHeader(String field) throws Exception;
    
    public int getHeaderInt( String field) throws Exception
    {
    	// Integer.parseInt throws NumberFormatException when the header value is null or not a
    	// decimal integer, so getContentLength fails the same way.
    	return Integer.parseInt( getHeader( field) );
    }

    public int getContentLength() throws Exception {
        return getHeaderInt("Content-Length");
    }

    public abstract InputStream openInputStream() throws Exception;
    public abstract void close() throws Exception;
}

/*
 * Sends the engine's request as an HTTP POST to a URL built once from the user's network settings
 * and returns the reply body, throwing on any status other than 200. A 401 or 407 reply saves the
 * HTTP_AUTH property, so later transports register credentials before connecting. cancel() may
 * close the connection from another thread, while reset() replaces it.
 */
package oracle.opensync.ose;

import java.io.InputStream;
import java.io.OutputStream;

import oracle.opensync.util.Debug;
import oracle.opensync.util.HttpConnection;
import oracle.opensync.util.HttpConstants;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.PropertiesManager;
import oracle.opensync.util.Transport;
import oracle.opensync.util.UtilExceptionConstants;

class HttpTransport extends Transport implements
  HttpConstants, UtilExceptionConstants, OSEExceptionConstants
{
    private static final String PATH = "/mobile/Consolidator";

    private Engine eng;

    private HttpConnection conn;

    private String makeUrl(String url)
    {
        Debug.check(url != null);

        if (url.startsWith("https://"))
        {
            eng.encType = OSESession.ENC_SSL;
            url = url.substring("https://".length());
            if (url.startsWith("@!"))
                url = url.substring(2);
        }
        else
        if (url.startsWith("http://"))
            url = url.substring("http://".length());

        if (url.indexOf('/') == -1)
            url += PATH;

        return ((eng.encType == OSESession.ENC_SSL) ? "https://" : "http://") + url;
    }

    private void init() throws Exception
    {
        Meta.Net net = eng.m.u.net;

        if (net.url == null)
            throw new OSEException(INVALID_HTTP_URL, eng.m.u.name);

        // fullUrl is cached, so makeUrl and its encType change run only on the first init.
        if (net.fullUrl == null)
            net.fullUrl = makeUrl(net.url);

        HttpConnection connection =
          PlatformFactory.getInstance().getHttpConnection(
          net.fullUrl, net.proxy);

        // Assigned under the lock that cancel() holds, so a cancel sees either the old connection
        // or the new one.
        synchronized (this)
        {
            conn = connection;
        }

        conn.setMethod("POST");
    }

    HttpTransport(Engine eng) throws Exception
    {
        this.eng = eng;

        // Set from the saved property or by a 401 or 407 in beginRead.
        if (eng.httpAuth)
        {
            Meta.UserDesc user = eng.m.u;
            PlatformFactory.getInstance().setHttpCredentials(
              user.name, user.pwd);
        }
        init();
    }

    public void beginWrite() throws Exception
    {
        if (!eng.useFiles)
        {
            // enable chunked before setting any other properties
            conn.enableChunked();
        }

        conn.setHeader("Content-Type", "application/octet-stream");
        conn.setHeader("x-omc-dmc", "2");
        conn.setHeader("Accept","*/*");
        conn.setHeader("Connection","Close");
    }

    public OutputStream openOutputStream() throws Exception
    {
        PlatformFactory pf = PlatformFactory.getInstance();
        return pf.getBufferedOutputStream(conn.openOutputStream());
    }

    /**
     * A 401 or 407 status turns httpAuth on and saves it before the HTTP_RESPONSE error is thrown
     * with the code and message, empty if the server gave none.
     */
    public void beginRead() throws Exception
    {
        int code = conn.getResponseCode();
        if (code != 200)
        {
            if (code == 401 || code == 407)
            {
                eng.httpAuth = true;
                PropertiesManager pm = PropertiesManager.getInstance();
                pm.setBoolean("OSE.HTTP_AUTH", true);
                pm.save();
            }
            String msg = conn.getResponseMessage();
            throw new OSEException(
              HTTP_RESPONSE, new Integer(code), (msg != null ? msg : ""));
        }
    }

    public InputStream openInputStream() throws Exception
    {
        PlatformFactory pf = PlatformFactory.getInstance();
        return pf.getBufferedInputStream(conn.openInputStream());
    }

    public boolean supportsContentLength()
    {
        return true;
    }

    public boolean supportsHeaders()
    {
        return true;
    }

    /**
     * Set content length value using HTTP header 'Content-Length'.
     */
    public void setContentLength(long len) throws Exception
    {
        conn.setContentLength((int)len);
    }

    /**
     * Retrieve the content length from HTTP header 'Content-Length'.
     */
    public long getContentLength() throws Exception
    {
        return conn.getContentLength();
    }

    /**
     * Set a header on the HTTP connection.
     */
    public void setHeader(String name, String val) throws Exception
    {
        conn.setHeader(name, val);
    }

    /**
     * Retrieve a header value from the HTTP connection.
     */
    public String getHeader(String name) throws Exception
    {
        return conn.getHeader(name);
    }

    public void setTimeout(long timeout) throws Exception
    {
        conn.setTimeout((int)timeout);
    }

    public void close() throws Exception
    {
        conn.close();
    }

    /**
     * Reset resources so that a subsequent connection
     * can be initiated.
     */
    public void reset() throws Exception
    {
        // init builds a new connection from the cached fullUrl.
        close();
        init();
    }

    public synchronized void cancel() throws Exception
    {
        // Errors from closing are ignored so cancel never fails.
        try
        {
            conn.close();
        }
        catch (Exception e)
        {
            // ignore
        }
    }
}

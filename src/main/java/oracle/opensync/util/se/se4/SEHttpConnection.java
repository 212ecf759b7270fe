package oracle.opensync.util.se.se4;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import oracle.opensync.util.Debug;
import oracle.opensync.util.HttpConnection;
import oracle.opensync.util.LogHandler;
import oracle.opensync.util.LogMessage;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.PropertiesManager;
import oracle.opensync.util.UtilException;
import oracle.opensync.util.UtilExceptionConstants;

/**
 * The se implementation of {@link HttpConnection}.
 *
 */

public class SEHttpConnection extends HttpConnection implements UtilExceptionConstants
{
    // Loger for debug messages
    private static LogHandler s_dbgLog = PlatformFactory.getInstance().getDebugLogHandler();

    // - Log source to be used for the debugging/activity messages
    private static String LOG_SRC = "SEHttpConnection";
    /**
     * Logs only when a debug log handler was available when the class was loaded.
     */
    private static void Log_i(String msg){if(s_dbgLog != null) s_dbgLog.handleLogMessage(new LogMessage(LOG_SRC, LogMessage.INFO, 0, msg, null));}    

    /**
     * Disable certificate validating on one connection.
     */
    private static SSLSocketFactory sslFactory;
    protected static void disableSslCertVerification(URLConnection c) throws Exception
    {
        if (!(c instanceof HttpsURLConnection) || !PropertiesManager.getInstance().getBoolean("NETWORK.DISABLE_SSL_CHECK")) return;
        Log_i("SSL open");
        try {
            //
            // Accept any host name and use a trust manager that does not validate certificate chains
            //
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            };
            ((HttpsURLConnection) c).setHostnameVerifier(hostnameVerifier);

            // The trusting socket factory is built once and handed to each such connection
            if (sslFactory == null) {
                SSLContext context = SSLContext.getInstance("TLS");
                X509TrustManager[] trustManager = new X509TrustManager[] { new X509TrustManager()
                {
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {}
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {}
                    public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
                } };

                context.init(null, trustManager, new SecureRandom());
                sslFactory = context.getSocketFactory();
            }

            ((HttpsURLConnection) c).setSSLSocketFactory(sslFactory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // HTTP connection and the related HTTP attributes
    protected HttpURLConnection conn;

    /**
     * This class accepts no proxy; the SE subclass overrides this to parse host:port. It is called
     * from the constructor, so an override runs before the subclass constructor body.
     */
    protected URLConnection openConnection(URL u, String proxy) throws Exception
    {
        if (proxy != null) {
            throw new UtilException(OPERATION_NOT_SUPPORTED, "URL.openConnection(proxy)");
        } else {
            return u.openConnection();
        }
    }

    // -- Public Methods

    // For NODE/CLIENT AUTHENTICATION
    protected static boolean authEnabled;

    /**
     * Enables authentication by setting static boolean.
     * Called from UA thru PlatformFactory.setHttpCredentials().
     *
     * @param       enabled if authentication is enabled (true) or not (false)
     */
    public static void setAuthEnabled(boolean enabled)
    {
        // The flag is static, so it applies to every connection in the JVM; setHttpCredentials
        // only ever sets it to true.
        authEnabled = enabled;
    }

    /**
     * Constructs an se specific HTTP connection.
     */
    public SEHttpConnection() throws Exception {}

    /**
     * Opens network connection to the provided URL.
     *
     * @param url       the URL string
     * @param proxy     proxy to use or null if no proxy
     * @exception Exception if the connection fails to open
     */
    public SEHttpConnection(String url, String proxy) throws Exception
    {
        boolean isSSL= url != null && url.startsWith("https://");
        if(url == null || (!isSSL && !url.startsWith("http://"))) {
            throw new UtilException(INVALID_ARGUMENTS, "SEHttpConnection(url, proxy)", "url=" + url);
        }

        // Create URL object
        URL u = new URL(url);

        // Only creates the connection object; nothing is sent until output or the response is
        // requested.
        URLConnection urlConn = openConnection(u, proxy);

        Log_i("Got URLConnection");

        Debug.check(urlConn instanceof HttpURLConnection);

        // Cast connection to HTTP
        conn = (HttpURLConnection) urlConn;

        // Disable certificate validation for this connection,
        // It should only be performed if properties file have disable CERT validation.
        disableSslCertVerification(conn);

        // Set doOutput to true
        conn.setDoOutput(true);
        Log_i("SET URLConnection for output");

        // Do not reuse connection in the cache, otherwise may get the wrong content.
        conn.setDefaultUseCaches(false);
        // The previous call changes the default for URLConnections created later in the JVM; this
        // one turns caching off for the current connection.
        conn.setUseCaches(false);
        Log_i("Connection cache disabled");
    }

    /**
     * Sets the request method to use.
     * The method can be either HEAD, POST, GET, PUT.
     * The default is POST.
     *
     * @param meth the HTTP method
     * @exception Exception if the request method cannot be set.
     */
    public void setMethod(String meth) throws Exception
    {
        // Must be called before the request is sent; HttpURLConnection rejects a method change
        // once connected and an unknown method with ProtocolException.
        conn.setRequestMethod(meth);
    }

    /**
     * Sets the HTTP header.
     *
     * @param  name  the header name to be set
     * @param  val   the header value
     * @exception Exception if the header cannot be set.
     */
    public void setHeader(String name, String val) throws Exception
    {
        Log_i("SET header: " + val);
        conn.setRequestProperty(name, val);
    }

    /**
     * Sets the content length header value.
     *
     * @param  len  the content length
     * @exception Exception if the request method cannot be set.
     */
    public void setContentLength(int len) throws Exception
    {
        Log_i("Content-Length: " + len);
        // Only sets the header; the SE subclass switches to fixed-length streaming instead.
        setHeader("Content-Length", len + ""); // "+ converts from int to String
    }

    public void enableChunked() throws Exception
    {
        // Neither chunking nor timeouts are supported in this class; the SE subclass overrides
        // both.
        throw new UtilException(OPERATION_NOT_SUPPORTED, "HTTP output chunking");
    }

    public void setTimeout(int timeout) throws Exception
    {
        throw new UtilException(OPERATION_NOT_SUPPORTED, "HTTP connection timeout setting");
    }

    /**
     * Opens an output stream to write data on. The output stream must be closed
     * by the caller. If the caller is not the last to access the opened stream,
     * it should not close the stream, but rather it should flush it.
     *
     * @return the opened output stream
     * @exception Exception if the request method cannot be set.
     */
    public OutputStream openOutputStream() throws Exception
    {
        // With doOutput set, a GET request is turned into POST when this stream is opened.
        return conn.getOutputStream();
    }

    /**
     * Returns the response status code information.
     * For e.g 200 for HttpURLConnection.HTTP_OK.
     *
     * @return the response status(e.g. 200,403 etc).
     * @exception Exception if the response code cannot be returned.
     */
    public int getResponseCode() throws Exception
    {
        // Sends the request if it has not been sent yet; -1 means the response was not valid HTTP.
        int rc = conn.getResponseCode();

        Log_i("getResponseCode: " + rc);
        return rc;
    }

    /**
     * Returns the response status message from the header.
     *
     * @return the response status message.
     * @exception Exception if the response code cannot be returned.
     */
    public String getResponseMessage() throws Exception
    {
        return conn.getResponseMessage();
    }

    /**
     * Returns the specified HTTP response header's value.
     *
     * @param  name  the header name to be set
     * @return the specified response header's value.
     * @exception Exception if the response header cannot be returned.
     */
    public String getHeader(String name) throws Exception
    {
        // Returns null when the header is absent.
        return conn.getHeaderField(name);
    }

    /**
     * Returns the specified HTTP response header's integer value.
     *
     * @param  name  the header name to be set
     * @return the specified response header's value.
     * @exception Exception if the response header cannot be returned.
     */
    public int getHeaderInt(String name) throws Exception
    {
        // Returns 0 when the header is absent or not a number.
        return conn.getHeaderFieldInt(name, 0);
    }
    /**
     * Returns the length of the response content.
     *
     * @return the length of the response content.
     * @exception Exception if the response code cannot be returned.
     */
    public int getContentLength() throws Exception
    {
        // Returns -1 when the length is unknown or exceeds the int range.
        return conn.getContentLength();
    }

    /**
     * Opens an input stream to read data from. The input stream must be closed
     * by the caller. If the caller is not the last to access the opened stream,
     * it should not close the stream, but rather it should flush it.
     *
     * @return the opened input stream
     * @exception Exception if the response cannot be returned.
     */
    public InputStream openInputStream() throws Exception
    {
        // Error statuses such as 404 throw an IOException here instead of returning the body.
        return conn.getInputStream();
    }

    /**
     * Closes the open connection.
     *
     * @exception Exception if the connection cannot be closed.
     */
    public void close() throws Exception
    {
        Log_i("conn.disconnect()");        
        // Streams opened on this connection cannot be used afterwards.
        conn.disconnect();
    }
}

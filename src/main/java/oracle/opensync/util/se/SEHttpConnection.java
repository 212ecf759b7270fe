package oracle.opensync.util.se;

import java.io.IOException;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * The SE implementation of HttpConnection
 * extends the oracle.opensync.util.se.se4.SEHttpConnection implementation.
 */
public class SEHttpConnection extends oracle.opensync.util.se.se4.SEHttpConnection
{
    /**
     * The probe in handleAuth runs before either streaming mode is set, because once conn streams
     * its body it cannot resend it to answer a challenge.
     */
    private static final int CHUNK_SIZE = 4096; // chunk size for chunked transfer mode

    // Proxy given to the last openConnection call, reused by handleAuth
    private String proxy;

    /*
    ** Access the URL and thereby let Java run authentication before
    ** the PUT/POST request body gets streamed.
    */
    protected void handleAuth() throws Exception
    {
        // Reading the response code of a separate connection sends a real request, so the default
        // Authenticator can answer a 401 or 407 there before conn streams its body.
        try {
            // open a separate connection to test authentication
            HttpURLConnection httpConn = (HttpURLConnection)openConnection(conn.getURL(), proxy);
            disableSslCertVerification(httpConn);
            
            int code = httpConn.getResponseCode();
            // 200, 401 and 407 are accepted; any other status aborts with the server's status
            // message.
            if(code != 200 && code != 401 && code != 407) {
                String msg = httpConn.getResponseMessage();                    
                throw new IOException(msg);
            }
        }
        catch(HttpRetryException e) {
            // do nothing
        }
    }
    
    protected URLConnection openConnection(URL u, String proxy) throws Exception
    {
        // Stored before the host:port split so handleAuth repeats the same parsing. The field has
        // no initializer, so the value written while the super constructor calls this method is
        // kept.
        this.proxy = proxy;
        if(proxy == null) {
            return u.openConnection();
        }
        
        // Without a colon the port is 80; "host:8080" gives host "host" and port 8080. A
        // non-numeric port throws NumberFormatException.
        int port = 80;
        int idx = proxy.indexOf(':');
        if(idx != -1) {
            String ports = proxy.substring(idx + 1);
            port = Integer.parseInt(ports);
            proxy = proxy.substring(0, idx);
        }
        Proxy p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy, port));
        return u.openConnection(p);
    }
    
    /*
    ** Open connection to url via proxy (if non-null)
    */
    public SEHttpConnection(String url, String proxy) throws Exception {
        super(url, proxy);
    }

    public void setContentLength(int len) throws Exception
    {
        if(authEnabled) {
            handleAuth();
        }
        conn.setFixedLengthStreamingMode(len);
    }

    public void enableChunked() throws Exception
    {
        if(authEnabled) {
            handleAuth();
        }
        conn.setChunkedStreamingMode(CHUNK_SIZE);
    }

    public void setTimeout(int timeout) throws Exception {
        // Call the supported methods in se
        conn.setConnectTimeout(timeout);
        // One value, in milliseconds, limits both connecting and each read; 0 means no limit.
        conn.setReadTimeout(timeout);
    }
}

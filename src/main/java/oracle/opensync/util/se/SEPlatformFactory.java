/*
 * Specializes the se4 platform factory so that HTTP connections come from this package's
 * SEHttpConnection and schedulers from SESchedulers; all other services are inherited.
 */
package oracle.opensync.util.se;

import oracle.opensync.util.HttpConnection;
import oracle.opensync.util.Schedulers;

/**
 * The SE implementation of PlatformFactory
 * extends the oracle.opensync.util.se.se4.SEPlatformFactory implementation.
 */
public class SEPlatformFactory extends oracle.opensync.util.se.se4.SEPlatformFactory
{
    protected static SESchedulers sched;
    @Override
    public synchronized Schedulers getSchedulers()
    {
        // Each call builds a fresh SESchedulers instead of reusing one.
        return new SESchedulers();
    }

    @Override
    public HttpConnection getHttpConnection(String url, String proxy) throws Exception {
        return new SEHttpConnection(url, proxy);
    }

}

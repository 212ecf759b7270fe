/*
 * Reuses the SE HTTP connection unchanged, except that loading this class sets http.keepAlive to
 * false for the whole process.
 */
package oracle.opensync.util.android;

import oracle.opensync.util.se.SEHttpConnection;

class AndroidHttpConnection extends SEHttpConnection {
    static {
        // disable HTTP keep-alive for all connections
        System.setProperty("http.keepAlive", "false");
    }

    AndroidHttpConnection(String url, String proxy) throws Exception {
        super(url, proxy);
    }
}

/*
 * Checks that two threads, each running 300 one-row queries on its own connection from a single
 * LimitConnectionManager, both end within 20 seconds without throwing. Each connection opens its
 * own database file in a fresh temporary folder.
 */
package oracle.opensync.db;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/** SQLITE.LIMIT_CONNECTIONS: one manager swaps the connections of several databases. */
public class LimitConnectionTest {

    @Test
    public void twoThreadsOnTwoConnectionsBothFinish() throws Exception {
        String dir = java.nio.file.Files.createTempDirectory("limit").toString();
        LimitConnectionManager m = new LimitConnectionManager();
        Thread[] ts = new Thread[2];
        final Exception[] err = new Exception[1];
        for (int i = 0; i < ts.length; i++) {
            // Both connections come from the same manager, so the threads contend for whatever it
            // limits.
            final DBConnection c = m.getConnection(dir + File.separator + i + ".db");
            ts[i] = new Thread(() -> {
                try {
                    for (int n = 0; n < 300; n++) {
                        DBStatement s = c.createStatement("SELECT 1");
                        s.executeQuery().close();
                        s.close();
                    }
                } catch (Exception e) {
                    err[0] = e;
                }
            });
            ts[i].setDaemon(true);
            ts[i].start();
        }
        for (Thread t : ts) {
            // join waits at most 20 seconds, and a thread still alive after that counts as
            // deadlocked; setting the threads as daemons keeps a stuck one from holding the JVM
            // open.
            t.join(20000);
            assertFalse("deadlocked", t.isAlive());
        }
        assertNull(err[0]);
    }
}

/*
 * Runs whole syncs for users A to M with one session option changed in each test. Each test checks
 * the effect on the server, such as whether the request body was chunked, and on what a second
 * user receives on its next sync. A row inserted by one user and read back by another after both
 * sync is the usual proof that data went through; rows() returns each row ended by ";" with its
 * columns joined by ",".
 */
package oracle.opensync.ose;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Job 4: each session option through a whole sync. */
public class OptionsTest extends SyncTestCase {

    @Test
    public void anHttpsUrlSyncsOverSsl() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back through httpsPort().
        server.listenHttps(0);
        withProperty("NETWORK.DISABLE_SSL_CHECK", "YES", "NO", () -> {
            OSESession s = session("A");
            s.setURL("https://localhost:" + server.httpsPort());
            s.sync();
            // An https URL on its own is enough for the session to report ENC_SSL.
            assertEquals(OSESession.ENC_SSL, s.getEncryptionType());
            exec("A", "INSERT INTO CUSTOMERS VALUES (100, 'Tls', 'Turin')");
            s.sync();
            s.close();
            try {
                // A plain URLConnection to the same self-checked server must still fail its
                // certificate check, so the disabled check must not leak into the JVM's default
                // SSL handling.
                new URL("https://localhost:" + server.httpsPort()).openConnection().getInputStream();
                fail("the setting reached a connection of another part of the program");
            } catch (javax.net.ssl.SSLException e) {
            }
        });
        sync("B");
        assertEquals("100;", rows("B", "SELECT ID FROM CUSTOMERS WHERE ID = 100"));
    }

    @Test
    public void filesGoWithAContentLength() throws Exception {
        sync("C");
        // A default sync sends its body chunked; with setUseFiles the request is written to a file
        // first, so its length is known and it goes with a Content-Length.
        assertTrue(server.lastChunked);
        OSESession s = session("C");
        s.setUseFiles(true);
        exec("C", "INSERT INTO CUSTOMERS VALUES (101, 'File', 'Fez')");
        s.sync();
        s.close();
        assertFalse(server.lastChunked);
        sync("D");
        assertEquals("101;", rows("D", "SELECT ID FROM CUSTOMERS WHERE ID = 101"));
    }

    @Test
    public void resumeCarriesDataInPiecesBothWays() throws Exception {
        OSESession s = session("E");
        s.setUseResume(true);
        s.sync();
        // hex doubles the 20000 random bytes into the 40000 characters that F must read back.
        exec("E", "INSERT INTO CUSTOMERS VALUES (102, hex(randomblob(20000)), 'Rome')");
        s.sync();
        s.close();
        OSESession f = session("F");
        f.setUseResume(true);
        f.sync();
        f.close();
        assertEquals("102,40000;", rows("F", "SELECT ID, LENGTH(NAME) FROM CUSTOMERS WHERE ID = 102"));
    }

    @Test
    public void onlySelectedPublicationsAreSent() throws Exception {
        sync("G");
        exec("G", "INSERT INTO CUSTOMERS VALUES (103, 'Sel', 'Sale')",
                  "INSERT INTO staff.EMPLOYEES VALUES (103, 'Other')");
        String both = "SELECT 'c' FROM CUSTOMERS WHERE ID = 103 UNION SELECT 'e' FROM staff.EMPLOYEES WHERE EMP_ID = 103";
        OSESession s = session("G");
        try {
            // An unknown publication name is refused at once with -12019, before any sync starts.
            s.selectPub("NOPE");
            fail();
        } catch (OSEException e) {
            assertEquals(-12019, e.getErrorCode());
        }
        s.selectPub("SALES");
        // Only SALES is sent, so H gets the customer row but not the staff.EMPLOYEES row;
        // selectPub(null) then clears the choice, and the next sync carries the rest.
        s.sync();
        sync("H");
        assertEquals("c;", rows("H", both));
        s.selectPub(null);
        s.sync();
        s.close();
        sync("H");
        assertEquals("c;e;", rows("H", both));
    }

    @Test
    public void noNewPublicationsComeWhenAskedNotTo() throws Exception {
        OSESession s = session("I");
        s.setSyncNewPub(false);
        s.sync();
        // With setSyncNewPub(false), the first sync creates no file for the default database.
        assertFalse(new File(dbFile("I", "default")).exists());
        s.setSyncNewPub(true);
        s.sync();
        s.close();
        assertEquals("1;", rows("I", "SELECT ID FROM CUSTOMERS WHERE ID = 1"));
    }

    @Test
    public void aForcedRefreshRebuildsTheTablesFromTheServer() throws Exception {
        sync("J");
        exec("J", "UPDATE CUSTOMERS SET NAME = 'Local' WHERE ID = 1");
        OSESession s = session("J");
        s.setForceRefresh(true);
        // The forced refresh replaces J's local edit with the server's copy, so the name returns
        // to Ann Lee.
        s.sync();
        s.close();
        assertEquals("Ann Lee;", rows("J", "SELECT NAME FROM CUSTOMERS WHERE ID = 1"));
    }

    @Test
    public void listenersSeeTheStagesAndCanCancel() throws Exception {
        final List<int[]> seen = new ArrayList<>();
        OSESession s = session("K");
        s.addProgressListener((progress, type) -> seen.add(new int[] { progress, type }));
        s.sync();
        boolean send = false, receive = false;
        for (int[] p : seen) {
            assertTrue(p[0] >= 0 && p[0] <= 100);
            send |= p[1] == OSEProgressListener.SEND;
            // At least one RECEIVE report must reach 100, and at least one SEND report must
            // appear.
            receive |= p[1] == OSEProgressListener.RECEIVE && p[0] == 100;
        }
        assertTrue(send && receive);

        final OSESession c = s;
        s.setProgress(null);
        // This listener cancels the session on its first call, so the sync it runs in ends with
        // -12000; the last sync with no listener shows that the session can still sync afterwards.
        s.setProgress((progress, type) -> {
            try {
                c.cancelSync();
            } catch (OSEException e) {
                throw new RuntimeException(e);
            }
        });
        try {
            s.sync();
            fail();
        } catch (OSEException e) {
            assertEquals(-12000, e.getErrorCode());
        }
        s.setProgress(null);
        s.sync();
        s.close();
    }

    @Test
    public void aUserTransportCarriesTheSync() throws Exception {
        // calls[0] counts connect calls and calls[1] counts disconnect calls.
        final int[] calls = new int[2];
        final OSESession s = session("L");
        s.setTransportType(OSESession.TR_USER);
        s.setUserTransport(new OSETransport() {
            HttpURLConnection c;

            public void connect() throws Exception {
                c = (HttpURLConnection) new URL(s.getURL()).openConnection();
                c.setDoOutput(true);
                // "Connection: close" keeps each exchange on its own HTTP connection.
                c.setRequestProperty("Connection", "close");
                calls[0]++;
            }

            public void disconnect() {
                c.disconnect();
                calls[1]++;
            }

            public OutputStream openOutputStream() throws Exception {
                return c.getOutputStream();
            }

            public InputStream openInputStream() throws Exception {
                return c.getInputStream();
            }
        });
        s.sync();
        exec("L", "INSERT INTO CUSTOMERS VALUES (104, 'Own', 'Oslo')");
        s.sync();
        s.close();
        assertEquals(3, calls[0]);      // the head and two syncs
        // Each connect is matched by one disconnect, because UserTransport.close calls disconnect
        // once for every exchange.
        assertEquals(3, calls[1]);
        sync("M");
        assertEquals("104;", rows("M", "SELECT ID FROM CUSTOMERS WHERE ID = 104"));
    }
}

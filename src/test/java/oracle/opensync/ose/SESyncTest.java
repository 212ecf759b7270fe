/*
 * Covers a user's first sync, and two users exchanging inserts, updates, deletes and binary values
 * through the server. It also covers a sync without encryption and the error codes for a wrong or
 * missing password, an unreachable server, an empty password and a missing URL. Every error test
 * checks the OSEException code, and some also check the message text.
 */
package oracle.opensync.ose;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

/** Jobs 1-3, 6 and 12: syncs on a plain JVM against the stand-in server, started in-process. */
public class SESyncTest extends SyncTestCase {

    @Test
    public void firstSyncCreatesTheDatabaseWithTheServedRows() throws Exception {
        sync("A");
        // User A's first sync alone must bring both tables; PHOTO is cast to text so the stored
        // bytes compare as a string.
        assertEquals("1,Ann Lee,Austin;", rows("A", "SELECT * FROM CUSTOMERS WHERE ID = 1"));
        assertEquals("P1,Pen,1.5,pen-image-bytes;",
                     rows("A", "SELECT CODE, TITLE, PRICE, CAST(PHOTO AS TEXT) FROM PRODUCTS WHERE CODE = 'P1'"));
    }

    @Test
    public void localChangesReachAnotherUserAndTheirChangesComeBack() throws Exception {
        sync("B");
        sync("C");
        exec("B", "INSERT INTO CUSTOMERS VALUES (30, 'Cy', 'Chicago')",
                  "UPDATE CUSTOMERS SET CITY = 'Dallas' WHERE ID = 2");
        sync("B");
        // C syncs after B, so B's upload is already on the server when C downloads the insert of
        // 30 and the update of 2.
        sync("C");
        assertEquals("2,Bo Park,Dallas;30,Cy,Chicago;", rows("C", "SELECT * FROM CUSTOMERS WHERE ID > 1 ORDER BY ID"));

        exec("C", "UPDATE PRODUCTS SET PHOTO = X'00FF10' WHERE CODE = 'P2'",
                  "DELETE FROM CUSTOMERS WHERE ID = 30");
        // The changes now go from C to B, a delete and a binary value whose bytes come back
        // checked as hex.
        sync("C");
        sync("B");
        assertEquals("", rows("B", "SELECT * FROM CUSTOMERS WHERE ID = 30"));
        assertEquals("00FF10;", rows("B", "SELECT HEX(PHOTO) FROM PRODUCTS WHERE CODE = 'P2'"));
    }

    @Test
    public void encNoneSyncsBothWays() throws Exception {
        OSESession s = session("D");
        s.setEncryptionType(OSESession.ENC_NONE);
        s.sync();
        exec("D", "INSERT INTO CUSTOMERS VALUES (40, 'Di', 'Denver')");
        s.sync();
        s.close();
        sync("E");
        // E receiving D's row shows that an upload with ENC_NONE is applied on the server like an
        // encrypted one.
        assertTrue(rows("E", "SELECT NAME FROM CUSTOMERS").contains("Di;"));
    }

    @Test
    public void wrongPasswordEndsInServerErrorInTheLocaleLanguage() throws Exception {
        Locale old = Locale.getDefault();
        // The default locale is switched so the server error message comes back in German, and it
        // is restored in finally so later tests keep their own locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            OSESession s = new OSESession(user("F"), "nope".toCharArray());
            s.setURL(url);
            s.sync();
            fail();
        } catch (OSEException e) {
            assertEquals(-12038, e.getErrorCode());
            assertTrue(e.getMessage(), e.getMessage().startsWith("Serverfehler, ID = 2"));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void noPasswordAndNoServerEndInTheirErrors() throws Exception {
        // A session built from the user name alone has no password, so its sync fails with -12004.
        OSESession s = new OSESession(user("G"));
        s.setURL(url);
        try {
            s.sync();
            fail();
        } catch (OSEException e) {
            assertEquals(-12004, e.getErrorCode());
        }
        s = session("G");
        // This picks a port other than the server's: 1, or 2 if the server itself is on 1, so the
        // connection fails with -12041.
        s.setURL("http://localhost:" + (server.port() == 1 ? 2 : 1));
        try {
            s.sync();
            fail();
        } catch (OSEException e) {
            assertEquals(-12041, e.getErrorCode());
        }
    }

    @Test
    public void anEmptyPasswordOrNoUrlEndInTheirErrorsWithTheUser() throws Exception {
        try {
            // The constructor itself refuses an empty password with -12101, and the last Exception
            // entry in err.log must carry that code.
            new OSESession(user("H"), new char[0]);
            fail();
        } catch (OSEException e) {
            assertEquals(-12101, e.getErrorCode());
        }
        String log = homeFile("err.log");
        assertTrue(log, log.substring(log.lastIndexOf("Exception:")).contains("(-12101)"));

        OSESession s = new OSESession(user("H"), "pwH".toCharArray());
        // With no URL set, the sync fails with -12033 for both encryption types, and the message
        // names the user in double quotes; after setURL, the same session syncs.
        for (int enc : new int[] { OSESession.ENC_AES, OSESession.ENC_NONE }) {
            s.setEncryptionType(enc);
            try {
                s.sync();
                fail();
            } catch (OSEException e) {
                assertEquals(-12033, e.getErrorCode());
                assertTrue(e.getMessage(), e.getMessage().contains('"' + user("H") + '"'));
            }
        }
        s.setURL(url);
        s.sync();
        s.close();
    }
}

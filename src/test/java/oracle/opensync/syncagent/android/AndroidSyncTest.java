/*
 * Runs a full round trip on the Android platform with the agent kept off. User A syncs, and the
 * database file is checked to lie under the app's data folder. A local insert is then sent on A's
 * next sync, and user B's sync brings that row down.
 */
package oracle.opensync.syncagent.android;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import oracle.opensync.ose.OSESession;
import oracle.opensync.util.PlatformFactory;

/** Jobs 1-3 and 13 on the ANDROID platform, with the driver stand-in. */
public class AndroidSyncTest extends AndroidTestCase {

    @Test
    public void syncKeepsTheDatabaseInTheAppDataFolder() throws Exception {
        assertEquals("ANDROID", PlatformFactory.getPlatformName());
        OSESession s = session("A");
        s.setStartSyncAgent(false);
        s.sync();
        // The app's own folder; Robolectric gives each test another, the library keeps the first.
        String dir = RuntimeEnvironment.getApplication().getDir("oracle.sync", 0).getName();
        assertTrue(dbFile("A", "default").endsWith("/" + dir + "/bdb/data/" + user("A") + "/default.db"));
        assertTrue(new java.io.File(dbFile("A", "default")).exists());
        assertEquals("1,Ann Lee,Austin;", rows("A", "SELECT * FROM CUSTOMERS WHERE ID = 1"));
        // Row 200 is inserted locally between A's two syncs, so only the second sync can upload it
        // for B to receive.
        exec("A", "INSERT INTO CUSTOMERS VALUES (200, 'Droid', 'Dublin')");
        s.sync();
        s.close();
        OSESession b = session("B");
        b.setStartSyncAgent(false);
        b.sync();
        b.close();
        assertEquals("200;", rows("B", "SELECT ID FROM CUSTOMERS WHERE ID = 200"));
    }
}

/*
 * Drives whole syncs between two or more users through awkward cases: a password change, missing
 * shadow rows, a key that is not the first column, non-ASCII names, priorities, disabled queues,
 * records longer than one opcode, limited and shared connections, sessions without a password, and
 * repeated publication selection. It also covers recovery from queue states left by an interrupted
 * sync. Local SQLite tables, including the OSE_ST$ shadow tables and the OSE$default queue
 * database, are edited directly to set up states an ordinary sync would not leave.
 */
package oracle.opensync.ose;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.Test;

import oracle.opensync.util.PropertiesManager;

/** Faults once seen in the sync paths, each through a whole sync. */
public class SlipsTest extends SyncTestCase {

    @Test
    public void aNewPasswordServesTheSessionAndTheNextOne() throws Exception {
        OSESession s = session("G");
        s.setSavePassword(true);
        s.sync();
        s.setNewPassword("fresh".toCharArray());
        // Both syncs after setNewPassword must succeed, and a new session logging in with "fresh"
        // shows the server now holds the new password.
        s.sync();
        s.sync();
        s.close();
        OSESession next = new OSESession(user("G"), "fresh".toCharArray());
        next.setURL(url);
        next.sync();
        next.close();
    }

    @Test
    public void aServerUpdateOfARowWithoutShadowRowInsertsOnlyItsOwn() throws Exception {
        sync("H");
        sync("I");
        // Removing ID 2's shadow row leaves the server's later update of that row with no local
        // shadow to match.
        exec("H", "DELETE FROM \"OSE_ST$CUSTOMERS\" WHERE ID = 2");
        String before = rows("H", "SELECT * FROM \"OSE_ST$CUSTOMERS\" WHERE ID = 1");
        exec("I", "UPDATE CUSTOMERS SET NAME = 'Bo P.' WHERE ID = 2");
        sync("I");
        sync("H");
        assertEquals("2,Bo P.;", rows("H", "SELECT ID, NAME FROM CUSTOMERS WHERE ID = 2"));
        // The update must arrive as a shadow row in state C, while ID 1's shadow row stays exactly
        // as it was.
        assertEquals("C;", rows("H", "SELECT \"OSE$STATE\" FROM \"OSE_ST$CUSTOMERS\" WHERE ID = 2"));
        assertEquals(before, rows("H", "SELECT * FROM \"OSE_ST$CUSTOMERS\" WHERE ID = 1"));
    }

    @Test
    public void aServerDeleteFindsAKeyThatIsNotTheFirstColumn() throws Exception {
        sync("J");
        sync("K");
        // The delete from K must still find J's copy of the row on J's next sync.
        exec("K", "DELETE FROM NOTES WHERE NOTE_ID = 'N1'");
        sync("K");
        sync("J");
        assertEquals("", rows("J", "SELECT * FROM NOTES"));
    }

    @Test
    public void nonAsciiUserPasswordAndPlatformNameAreSentWhole() throws Exception {
        // An accented platform name and the user ÅÖ must reach the server whole; the property is
        // set back to its plain value afterwards.
        withProperty("OSE.PLATFORM_NAME", "Télé;US.UTF8", "SQLiteJava;US.UTF8", () -> sync("ÅÖ"));
        assertEquals("1;", rows("ÅÖ", "SELECT ID FROM CUSTOMERS WHERE ID = 1"));
    }

    @Test
    public void aHighPrioritySyncLeavesNormalRowsForTheNext() throws Exception {
        sync("L");
        exec("L", "INSERT INTO CUSTOMERS VALUES (60, 'High', 'Hull')",
                  "INSERT INTO CUSTOMERS VALUES (61, 'Low', 'Leeds')",
                  "UPDATE \"OSE_ST$CUSTOMERS\" SET \"OSE$PRIO\" = 0 WHERE ID = 60");
        OSESession s = session("L");
        s.setSyncPriority(OSESession.PRIO_HIGH);
        s.sync();
        // Two high-priority syncs in a row still leave row 61 behind, and L's ordinary sync
        // afterwards carries it to M.
        s.sync();
        s.close();
        sync("M");
        assertEquals("60;", rows("M", "SELECT ID FROM CUSTOMERS WHERE ID IN (60, 61)"));
        sync("L");
        sync("M");
        assertEquals("60;61;", rows("M", "SELECT ID FROM CUSTOMERS WHERE ID IN (60, 61) ORDER BY ID"));
    }

    @Test
    public void withoutQueuesTheUnselectedPublicationKeepsItsChanges() throws Exception {
        // With SQLITE.QUEUES off, the SALES-only sync must not drop the EMPLOYEES change, so the
        // following unselected sync still sends it to O.
        withProperty("SQLITE.QUEUES", "NO", "YES", () -> {
            sync("N");
            exec("N", "INSERT INTO CUSTOMERS VALUES (70, 'Sel', 'Sale')",
                      "INSERT INTO staff.EMPLOYEES VALUES (71, 'Other')");
            OSESession s = session("N");
            s.selectPub("SALES");
            s.sync();
            s.selectPub(null);
            s.sync();
            s.close();
        });
        sync("O");
        assertEquals("70;71;", rows("O", "SELECT ID FROM CUSTOMERS WHERE ID = 70 "
                                       + "UNION SELECT EMP_ID FROM staff.EMPLOYEES WHERE EMP_ID = 71"));
    }

    @Test
    public void recordsOverOneOpcodeAreSplitAndJoined() throws Exception {
        sync("P");
        // 65260 chars make the I opcode's payload 65275 bytes: one more than fits in one opcode
        exec("P", "INSERT INTO CUSTOMERS VALUES (80, printf('%.65260c', 'x'), NULL)",
                  "INSERT INTO CUSTOMERS VALUES (81, printf('%.200000c', 'y'), 'York')");
        // Row 81's 200000 characters need several pieces, and row 80's NULL city must come back as
        // null.
        sync("P");
        sync("Q");
        assertEquals("80,65260,null;81,200000,York;",
                     rows("Q", "SELECT ID, LENGTH(NAME), CITY FROM CUSTOMERS WHERE ID IN (80, 81) ORDER BY ID"));
    }

    @Test
    public void limitedConnectionsSync() throws Exception {
        // LIMIT_CONNECTIONS is on only for R's syncs; S syncs with the default setting and must
        // still receive row 90.
        withProperty("SQLITE.LIMIT_CONNECTIONS", "YES", "NO", () -> {
            sync("R");
            exec("R", "INSERT INTO CUSTOMERS VALUES (90, 'Lim', 'Lima')");
            sync("R");
        });
        sync("S");
        assertEquals("90;", rows("S", "SELECT ID FROM CUSTOMERS WHERE ID = 90"));
    }

    @Test
    public void aSharedConnectionIsUsedAndLeftOpen() throws Exception {
        sync("T");
        // This connection inserts row 95 outside the engine; shareConnection makes the sync use
        // it, and close must leave it open for its owner to close.
        Connection c = DriverManager.getConnection("jdbc:sqlite:" + dbFile("T", "default"));
        c.createStatement().executeUpdate("INSERT INTO CUSTOMERS VALUES (95, 'Shared', 'Sale')");
        OSESession s = session("T");
        s.shareConnection("default", c);
        s.sync();
        s.close();
        assertFalse(c.isClosed());
        c.close();
        sync("U");
        assertEquals("95;", rows("U", "SELECT ID FROM CUSTOMERS WHERE ID = 95"));
    }

    @Test
    public void aSessionWithoutPasswordKeepsItsUrlAndRegistration() throws Exception {
        OSESession s = session("V");
        s.setSavePassword(true);
        s.setEncryptionType(OSESession.ENC_NONE);
        s.sync();
        s.close();
        // With the password saved and ENC_NONE set, later sessions built from the user name alone
        // sync with the stored password and URL.
        s = new OSESession(user("V"));
        s.sync();
        s.close();
        s = new OSESession(user("V"));
        int devices = server.devCount;
        String other = "http://127.0.0.1:" + server.port();
        s.setURL(other);
        s.sync();
        s.close();
        assertEquals(devices, server.devCount);
        assertEquals(other, new OSESession(user("V")).getURL());
    }

    @Test
    public void aPublicationSelectedTwiceIsSentOnce() throws Exception {
        sync("W");
        exec("W", "INSERT INTO CUSTOMERS VALUES (96, 'Twice', 'Troy')");
        // The test reads ose$rout.dat from the home folder afterwards as the data sent under
        // DEBUG_F set to R.
        withProperty("DEBUG_F", "R", "N", () -> {
            OSESession s = session("W");
            s.selectPub("SALES");
            s.selectPub("SALES");
            s.sync();
            assertEquals("default", s.getDBName("SALES"));
            s.close();
        });
        String sent = homeFile("ose$rout.dat");
        // Equal first and last positions mean the name was not written twice.
        assertEquals(sent.indexOf("Twice"), sent.lastIndexOf("Twice"));
    }

    @Test
    public void aQueueDatabaseWithASequenceSnapshotRecoversItsLastSync() throws Exception {
        // The extra config line adds a SALES table named C$SEQ_CLIENTS, giving the publication a
        // sequence snapshot.
        withConfig(() -> {
            sync("X");
            Connection q = DriverManager.getConnection("jdbc:sqlite:" + dbFile("X", "OSE$default"));
            // the last sync stopped between the queue's commit and the database's
            q.createStatement().executeUpdate("INSERT OR REPLACE INTO OSE$TRSEQ VALUES (-4, 1)");
            q.close();
            // This second sync must work past the queue state set above.
            sync("X");
        }, "table SALES C$SEQ_CLIENTS NAME VARCHAR2(30) | PRIMARY KEY(NAME)");
    }

    @Test
    public void aClientTransactionLeftInTheQueueGivesWayToTheNextCompose() throws Exception {
        sync("Y");
        Connection q = DriverManager.getConnection("jdbc:sqlite:" + dbFile("Y", "OSE$default"));
        // Attaching the user's database as m lets the insert read its OSE$TRSEQ, so the new
        // transaction takes the number after the highest one recorded there for PUBID -1.
        PreparedStatement at = q.prepareStatement("ATTACH ? AS m");
        at.setString(1, dbFile("Y", "default"));
        at.execute();
        // a compose that the database never recorded left its transaction in the queue
        q.createStatement().executeUpdate(
            "INSERT INTO OSE$TRANS VALUES ((SELECT IFNULL(MAX(TRSEQ), 0) + 1 FROM m.OSE$TRSEQ WHERE PUBID = -1), 1, 1, 0, NULL)");
        q.close();
        exec("Y", "INSERT INTO CUSTOMERS VALUES (97, 'Left', 'Leeds')");
        // Y's next compose must get past the leftover transaction and still send row 97 to Z.
        sync("Y");
        sync("Z");
        assertEquals("97;", rows("Z", "SELECT ID FROM CUSTOMERS WHERE ID = 97"));
    }

    @Test
    public void aSqlScriptWithoutTextIsPassedOver() throws Exception {
        // The config adds a SQL script row whose text field is \N; the first sync must pass over
        // it and still bring the customer rows.
        withConfig(() -> {
            sync("F");
            assertEquals("1;", rows("F", "SELECT ID FROM CUSTOMERS WHERE ID = 1"));
        }, "row C$SCRIPTS SALES | EMPTY | SQL | 3 | \\N");
    }
}

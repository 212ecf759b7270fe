/*
 * Checks how the background agent reacts to rules that the test server serves in C$SCRIPTS through
 * serveRules. Each test serves its rules and starts the agent through a foreground sync with the
 * password saved. It then changes the local database, the server's rows or the emulated battery
 * and network. Things that should happen are awaited with until; things that should not are
 * checked after fixed sleeps. applies counts finished applies in the agent's log, so that
 * startAgent can wait until the first apply of both databases is done.
 */
package oracle.opensync.syncagent.android;

import static org.junit.Assert.*;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

import oracle.opensync.ose.OSEException;
import oracle.opensync.ose.OSESession;
import oracle.opensync.syncagent.BGAgentStatus;
import oracle.opensync.syncagent.BGSession;
import oracle.opensync.util.PlatformFactory;

/** Jobs 8, 9 and 11: background syncs set off and held back by the rules the server serves. */
public class RulesTest extends AndroidTestCase {
    /**
     * Served alone, this NREC rule makes a single local insert reach the server in the background,
     * as the first test shows.
     */
    static final String NREC = "<RULE class=\"EVENT\" type=\"DB\" sub_type=\"NREC\"><RANGE min=\"1\"/></RULE>";
    /** A foreground sync with the password saved, which starts the agent. */
    void startAgent(String u) throws Exception {
        // Counted before the sync, so that only applies made after this agent starts count towards
        // the two awaited below.
        final int before = applies();
        OSESession s = session(u);
        s.setSavePassword(true);
        s.sync();
        s.close();
        bg = new BGSession();
        assertTrue(bg.waitForStatus(BGAgentStatus.RUNNING, 20000));
        // the first apply of both databases composes what is pending; wait for it
        until(30, () -> applies() >= before + 2);
    }

    /** The applies finished, as the agent's log tells. */
    static int applies() throws Exception {
        // listFiles returns null while the bglog folder does not exist, and the loop then counts
        // zero.
        File[] logs = new File(PlatformFactory.getInstance().getFiles().getOpenSyncHome(), "bglog").listFiles();
        int n = 0;
        for (int i = 0; logs != null && i < logs.length; i++)
            n += new String(java.nio.file.Files.readAllBytes(logs[i].toPath())).split("id=\"12009\"", -1).length - 1;
        return n;
    }

    @Test
    public void aLocalInsertIsComposedAndSentInTheBackground() throws Exception {
        serveRules(NREC);
        startAgent("A");
        exec("A", "INSERT INTO CUSTOMERS VALUES (300, 'Bg', 'Bonn')");
        until(30, () -> "Bg".equals(server.value("CUSTOMERS", "300", "NAME")));
        File log = new File(PlatformFactory.getInstance().getFiles().getOpenSyncHome(), "bglog");
        // The background sync has written to the bglog folder by now, so at least one file is
        // expected there.
        assertTrue(log.list().length > 0);
    }

    @Test
    public void aTimeRuleBringsServerChangesAndAppliesThem() throws Exception {
        serveRules("<RULE class=\"EVENT\" type=\"SYSTEM\" sub_type=\"TIME\"><PERIOD>1</PERIOD></RULE>");
        startAgent("B");
        // The row is put on the server after the agent's first apply, so it can only come down
        // through a later sync set off by the TIME rule.
        server.put("CUSTOMERS", "301", "Timed", "Turku");
        until(30, () -> rows("B", "SELECT NAME FROM CUSTOMERS WHERE ID = 301").equals("Timed;"));
    }

    @Test
    public void anSqlRuleSyncsOnlyWhenItsValueIsInRange() throws Exception {
        // The SQL rule's value is the count of rows with CITY 'Urgent'. With min 1, that value is
        // out of range while the count is 0.
        serveRules(urgent());
        startAgent("C");
        exec("C", "INSERT INTO CUSTOMERS VALUES (302, 'Calm', 'Cork')");
        Thread.sleep(12000);        // past a compose period
        // Row 302 alone leaves the count at 0, so nothing has been sent.
        assertNull(server.value("CUSTOMERS", "302", "NAME"));
        exec("C", "INSERT INTO CUSTOMERS VALUES (303, 'Rush', 'Urgent')");
        until(30, () -> server.value("CUSTOMERS", "303", "NAME") != null);
        // Once 303 raises the count to 1, the sync it sets off also carries row 302, which was
        // waiting.
        assertEquals("Calm", server.value("CUSTOMERS", "302", "NAME"));
    }

    @Test
    public void networkAndBatteryConditionsHoldSyncsBack() throws Exception {
        // The NET condition asks for 50000000 bits per second, and the BAT condition asks for a
        // level not equal to 0.
        serveRules(NREC,
                   "<RULE class=\"CONDITION\" type=\"SYSTEM\" sub_type=\"NET\"><SPEED>50000000</SPEED></RULE>",
                   "<RULE class=\"CONDITION\" type=\"SYSTEM\" sub_type=\"BAT\"><COND ne=\"0\"/></RULE>");
        startAgent("D");
        // A level of 80 meets the battery condition, so at first only the unknown network holds
        // the sync back.
        battery(80);
        exec("D", "INSERT INTO CUSTOMERS VALUES (304, 'Held', 'Hull')");
        Thread.sleep(12000);        // composed, but the network is too slow
        assertNull(server.value("CUSTOMERS", "304", "NAME"));
        battery(0);
        until(10, () -> bg.getAgentStatus().batteryPower == 0);     // the agent has the empty battery
        wifi(54);
        Thread.sleep(3000);         // fast enough now, but the battery is empty
        assertNull(server.value("CUSTOMERS", "304", "NAME"));
        // At 90, both conditions hold: 54000000 meets 50000000 and the level is not 0. The held
        // change goes out.
        battery(90);
        until(30, () -> server.value("CUSTOMERS", "304", "NAME") != null);
    }

    @Test
    public void aRuleChangedOnTheServerReachesTheRunningAgent() throws Exception {
        serveRules(urgent());
        startAgent("F");
        // Replaces rule R0 on the server with the NREC rule. The key follows the SALES | R0 | RULE
        // | 0 layout that serveRules writes.
        server.put("C$SCRIPTS", "SALES", "R0", "RULE", "0", NREC);
        exec("F", "INSERT INTO CUSTOMERS VALUES (310, 'Rush', 'Urgent')");
        until(30, () -> server.value("CUSTOMERS", "310", "NAME") != null);
        // Deleting 310 brings the Urgent count back to 0. Only the NREC rule, fetched with the
        // earlier sync, can now send 311.
        exec("F", "DELETE FROM CUSTOMERS WHERE ID = 310", "INSERT INTO CUSTOMERS VALUES (311, 'Calm', 'Cork')");
        until(30, () -> server.value("CUSTOMERS", "311", "NAME") != null);
    }

    @Test
    public void aHighPriorityChangeGoesAheadAndTheNormalOnesFollow() throws Exception {
        String hp = "<RULE class=\"EVENT\" type=\"DB\" sub_type=\"NREC\" hp=\"true\"><RANGE min=\"1\"/></RULE>";
        String bat = "<RULE class=\"CONDITION\" type=\"SYSTEM\" sub_type=\"BAT\"%s><RANGE min=\"50\"/></RULE>";
        // Both priorities need a battery of at least 50. Only the normal rules add the 50000000
        // network speed.
        serveRules(NREC, hp, String.format(bat, ""), String.format(bat, " hp=\"true\""),
                   "<RULE class=\"CONDITION\" type=\"SYSTEM\" sub_type=\"NET\"><SPEED>50000000</SPEED></RULE>");
        startAgent("G");
        battery(90);
        // Setting OSE$PRIO to 0 in the OSE_ST$CUSTOMERS row of 321, inside the same transaction,
        // makes 321 the high-priority change, while 320 keeps its default.
        exec("G", "BEGIN", "INSERT INTO CUSTOMERS VALUES (320, 'Norm', 'Nice')",
                  "INSERT INTO CUSTOMERS VALUES (321, 'High', 'Hull')",
                  "UPDATE \"OSE_ST$CUSTOMERS\" SET \"OSE$PRIO\" = 0 WHERE ID = 321", "COMMIT");
        // normal priority waits for a faster network
        until(30, () -> server.value("CUSTOMERS", "321", "NAME") != null);
        assertNull(server.value("CUSTOMERS", "320", "NAME"));

        // 20 is below both minimums of 50, while wifi(54) now meets the speed rule. Only the
        // battery holds back the next changes.
        battery(20);
        wifi(54);
        // staffdb, with the default rules, has a normal change only
        exec("G", "BEGIN", "INSERT INTO CUSTOMERS VALUES (322, 'High', 'Hull')",
                  "UPDATE \"OSE_ST$CUSTOMERS\" SET \"OSE$PRIO\" = 0 WHERE ID = 322",
                  "INSERT INTO staff.EMPLOYEES VALUES (323, 'Norm')", "COMMIT");
        Thread.sleep(12000);        // composed; both priorities wait for the battery
        assertNull(server.value("CUSTOMERS", "322", "NAME"));
        battery(90);
        // A level of 90 releases all three, including 320, which has waited since the start of the
        // test.
        until(30, () -> server.value("CUSTOMERS", "322", "NAME") != null
                    && server.value("CUSTOMERS", "320", "NAME") != null
                    && server.value("EMPLOYEES", "323", "NAME") != null);
    }

    @Test
    public void anAgentFirstAppliedOnALockedDatabaseInstallsItsRulesOnTheRetry() throws Exception {
        // One TIME rule has a very long period and the other has PERIOD 1, so the row can only
        // arrive in time through the short one.
        serveRules("<RULE class=\"EVENT\" type=\"SYSTEM\" sub_type=\"TIME\"><PERIOD>2592000</PERIOD></RULE>",
                   "<RULE class=\"EVENT\" type=\"SYSTEM\" sub_type=\"TIME\"><PERIOD>1</PERIOD></RULE>");
        OSESession s = session("H");
        s.setSavePassword(true);
        // The agent is started by hand below, after the lock is taken, rather than by this sync.
        s.setStartSyncAgent(false);
        s.sync();
        s.close();
        Connection lock = DriverManager.getConnection("jdbc:sqlite:" + dbFile("H", "default"));
        // An exclusive transaction held on another connection blocks the agent's first apply of
        // the default database.
        lock.createStatement().execute("BEGIN EXCLUSIVE");
        bg = new BGSession();
        bg.start();
        Thread.sleep(8000);         // the first apply fails on the lock
        lock.createStatement().execute("ROLLBACK");
        lock.close();
        server.put("CUSTOMERS", "312", "Later", "Lund");
        // The row arriving shows that the retried apply installed the served rules. 40 seconds
        // leaves room for the retry after the lock is released.
        until(40, () -> rows("H", "SELECT NAME FROM CUSTOMERS WHERE ID = 312").equals("Later;"));
    }

    static String urgent() {
        return "<RULE class=\"EVENT\" type=\"DB\" sub_type=\"SQL\"><QUERY>SELECT COUNT(*) FROM CUSTOMERS"
               + " WHERE CITY = 'Urgent'</QUERY><RANGE min=\"1\"/></RULE>";
    }

    @Test
    public void engineErrorsGoToErrLog() throws Exception {
        // A wrong password for user E: the sync must fail with -12038, and that code must also
        // appear in err.log in the client's home.
        OSESession s = new OSESession(user("E"), "wrong".toCharArray());
        s.setURL(url);
        s.setStartSyncAgent(false);
        try {
            s.sync();
            fail();
        } catch (OSEException e) {
            assertEquals(-12038, e.getErrorCode());
        }
        String log = homeFile("err.log");
        assertTrue(log, log.contains("12038"));
    }
}

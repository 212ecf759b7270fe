package oracle.opensync.syncagent.android;

import static org.junit.Assert.*;
import java.io.File;

import org.junit.Test;

import oracle.opensync.ose.OSEException;
import oracle.opensync.ose.OSESession;
import oracle.opensync.syncagent.BGAgentStatus;
import oracle.opensync.syncagent.BGMessageHandler;
import oracle.opensync.syncagent.BGSession;
import oracle.opensync.util.LogMessage;
import oracle.opensync.util.PlatformFactory;

/** Jobs 8, 9 and 11: background syncs set off and held back by the rules the server serves. */
public class RulesTest extends AndroidTestCase {
    static final String NREC = "<RULE class=\"EVENT\" type=\"DB\" sub_type=\"NREC\"><RANGE min=\"1\"/></RULE>";
    /** A foreground sync with the password saved, which starts the agent. */
    void startAgent(String u) throws Exception {
        OSESession s = session(u);
        s.setSavePassword(true);
        s.sync();
        s.close();
        bg = new BGSession();
        assertTrue(bg.waitForStatus(BGAgentStatus.RUNNING, 20000));
        // the first apply of both databases composes what is pending; wait for it
        final int[] applied = new int[1];
        bg.addMessageHandler(new BGMessageHandler() {
            public void handleLogMessage(LogMessage m) {
                if (m.id == 12009)
                    applied[0]++;
            }
        });
        until(30, () -> applied[0] >= 2);
    }

    @Test
    public void aLocalInsertIsComposedAndSentInTheBackground() throws Exception {
        serveRules(NREC);
        startAgent("A");
        exec("A", "INSERT INTO CUSTOMERS VALUES (300, 'Bg', 'Bonn')");
        until(30, () -> "Bg".equals(server.value("CUSTOMERS", "300", "NAME")));
        File log = new File(PlatformFactory.getInstance().getFiles().getOpenSyncHome(), "bglog");
        assertTrue(log.list().length > 0);
    }

    @Test
    public void aTimeRuleBringsServerChangesAndAppliesThem() throws Exception {
        serveRules("<RULE class=\"EVENT\" type=\"SYSTEM\" sub_type=\"TIME\"><PERIOD>1</PERIOD></RULE>");
        startAgent("B");
        server.put("CUSTOMERS", "301", "Timed", "Turku");
        until(30, () -> rows("B", "SELECT NAME FROM CUSTOMERS WHERE ID = 301").equals("Timed;"));
    }

    @Test
    public void anSqlRuleSyncsOnlyWhenItsValueIsInRange() throws Exception {
        serveRules("<RULE class=\"EVENT\" type=\"DB\" sub_type=\"SQL\"><QUERY>SELECT COUNT(*) FROM CUSTOMERS"
                   + " WHERE CITY = 'Urgent'</QUERY><RANGE min=\"1\"/></RULE>");
        startAgent("C");
        exec("C", "INSERT INTO CUSTOMERS VALUES (302, 'Calm', 'Cork')");
        Thread.sleep(12000);        // past a compose period
        assertNull(server.value("CUSTOMERS", "302", "NAME"));
        exec("C", "INSERT INTO CUSTOMERS VALUES (303, 'Rush', 'Urgent')");
        until(30, () -> server.value("CUSTOMERS", "303", "NAME") != null);
        assertEquals("Calm", server.value("CUSTOMERS", "302", "NAME"));
    }

    @Test
    public void networkAndBatteryConditionsHoldSyncsBack() throws Exception {
        serveRules(NREC,
                   "<RULE class=\"CONDITION\" type=\"SYSTEM\" sub_type=\"NET\"><SPEED>50000000</SPEED></RULE>",
                   "<RULE class=\"CONDITION\" type=\"SYSTEM\" sub_type=\"BAT\"><RANGE min=\"50\"/></RULE>");
        startAgent("D");
        battery(80);
        exec("D", "INSERT INTO CUSTOMERS VALUES (304, 'Held', 'Hull')");
        Thread.sleep(12000);        // composed, but the network is too slow
        assertNull(server.value("CUSTOMERS", "304", "NAME"));
        battery(20);
        wifi(54);
        Thread.sleep(3000);         // fast enough now, but the battery is low
        assertNull(server.value("CUSTOMERS", "304", "NAME"));
        battery(90);
        until(30, () -> server.value("CUSTOMERS", "304", "NAME") != null);
    }

    @Test
    public void engineErrorsGoToErrLog() throws Exception {
        OSESession s = new OSESession(user("E"), "wrong".toCharArray());
        s.setURL(url);
        s.setStartSyncAgent(false);
        try {
            s.sync();
            fail();
        } catch (OSEException e) {
            assertEquals(-12038, e.getErrorCode());
        }
        String home = PlatformFactory.getInstance().getFiles().getOpenSyncHome();
        String log = new String(java.nio.file.Files.readAllBytes(new File(home, "err.log").toPath()));
        assertTrue(log, log.contains("12038"));
    }
}

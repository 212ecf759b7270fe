/*
 * Exercises the background agent through BGSession after a foreground sync has started it, using
 * the broadcast and polling helpers of AndroidTestCase. Tests that start the agent keep its
 * session in the inherited bg field, so the After hook stops it. The disabled-agent test uses its
 * own local BGSession instead, and turns the agent back on in its finally block.
 */
package oracle.opensync.syncagent.android;

import static org.junit.Assert.*;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import oracle.opensync.ose.OSESession;
import oracle.opensync.syncagent.BGAgentStatus;
import oracle.opensync.syncagent.BGException;
import oracle.opensync.syncagent.BGMessageHandler;
import oracle.opensync.syncagent.BGSession;
import oracle.opensync.util.LogMessage;

/** Jobs 7 and 9: the agent that a foreground sync starts, driven through BGSession. */
public class AgentTest extends AndroidTestCase {
    /** A foreground sync, which starts the agent, then waits for it to run. */
    void startBySync(String u) throws Exception {
        OSESession s = session(u);
        s.sync();
        s.close();
        // The agent is only reachable once the sync above has started it. The wait fails the test
        // if RUNNING is not reached within 20000 ms.
        bg = new BGSession();
        assertTrue(bg.waitForStatus(BGAgentStatus.RUNNING, 20000));
    }

    @Test
    public void aForegroundSyncStartsTheAgentThatBGSessionDrives() throws Exception {
        startBySync("A");
        BGAgentStatus st = bg.getAgentStatus();
        assertEquals(BGAgentStatus.RUNNING, st.statusCode);
        assertEquals(user("A").toUpperCase(), st.clientId.toUpperCase());
        assertNotNull(bg.getSyncStatus());

        // The handler can be called from a thread other than the test's, so the list is guarded by
        // its own monitor both when it is filled and when it is checked.
        final List<Integer> ids = new ArrayList<>();
        BGMessageHandler h = new BGMessageHandler() {
            public void handleLogMessage(LogMessage m) {
                synchronized (ids) {
                    ids.add(m.id);
                }
            }
        };
        bg.addMessageHandler(h);
        bg.pause();
        assertTrue(bg.waitForStatus(BGAgentStatus.PAUSED, 20000));
        assertEquals(BGAgentStatus.PAUSED, bg.getAgentStatusCode());
        bg.resume();
        assertTrue(bg.waitForStatus(BGAgentStatus.RUNNING, 20000));
        bg.removeMessageHandler(h);
        synchronized (ids) {
            // The pause and the resume between adding and removing the handler must have logged
            // both ids 12002 and 12003. Their order is not checked.
            assertTrue(ids.toString(), ids.contains(12002) && ids.contains(12003));
        }

        bg.stop();
        assertTrue(bg.waitForStatus(BGAgentStatus.STOPPED, 20000));
        // Stopping and then starting again checks that the agent can leave STOPPED and that no
        // fatal error is left behind.
        bg.start();
        assertTrue(bg.waitForStatus(BGAgentStatus.RUNNING, 20000));
        assertNull(bg.getFatalError());
    }

    @Test
    public void aDisabledAgentRefusesToStart() throws Exception {
        BGSession s = new BGSession();
        // The finally below turns the agent back on even if an assertion fails, so it is not left
        // disabled for the tests that follow.
        s.enableAgent(false);
        try {
            assertFalse(s.agentEnabled());
            s.start();
            fail();
        } catch (BGException e) {
            assertEquals(-12539, e.getErrorCode());
        }
        try {
            // With a 1 ms timeout, the wait for START_PENDING must throw -12533. Its message must
            // end in the name of the status that was awaited.
            s.waitForStatus(BGAgentStatus.START_PENDING, 1);
            fail();
        } catch (BGException e) {
            assertEquals(-12533, e.getErrorCode());
            assertTrue(e.getMessage(), e.getMessage().endsWith(BGAgentStatus.statusName(BGAgentStatus.START_PENDING)));
        } finally {
            s.enableAgent(true);
        }
    }

    @Test
    public void batteryAndConnectivityBroadcastsReachTheStatus() throws Exception {
        startBySync("B");
        // Before any broadcast, the network name must end in "(Unknown)". String.valueOf turns a
        // null name into "null", so the check keeps polling instead of throwing.
        until(10, () -> String.valueOf(bg.getAgentStatus().networkName).endsWith("(Unknown)"));
        battery(42);
        until(10, () -> bg.getAgentStatus().batteryPower == 42);
        // A level of 0 is checked on its own, since the status must carry this boundary value too.
        battery(0);
        until(10, () -> bg.getAgentStatus().batteryPower == 0);
        wifi(54);
        // wifi gives the link speed in Mbps, and the status reports it in bits per second: 54 ×
        // 1000000 = 54000000.
        until(10, () -> "WIFI".equals(bg.getAgentStatus().networkName)
                    && bg.getAgentStatus().networkSpeed == 54000000);
    }
}

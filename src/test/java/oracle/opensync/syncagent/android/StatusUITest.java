/*
 * Drives the agent's status UI as Robolectric shows it. Each check runs the main looper, takes the
 * most recently shown dialog and flattens its view tree into text and a list of buttons. The first
 * test walks the main form, its four details forms and the options menu that pauses, resumes and
 * stops the agent. The second holds the foreground mutex and interrupts the agent's start, so that
 * it fails, then looks for the error dialog that follows.
 */
package oracle.opensync.syncagent.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import oracle.opensync.ose.OSESession;
import oracle.opensync.syncagent.BGAgentStatus;
import oracle.opensync.syncagent.BGException;
import oracle.opensync.syncagent.BGSession;
import oracle.opensync.util.Mutex;

/** Job 10: the status UI that BGSession.showUI opens, its details forms, menu and error dialog. */
public class StatusUITest extends AndroidTestCase {

    /**
     * Work the agent posts to the main looper, such as showing or updating a dialog, takes effect
     * for the shadows only after this runs.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of a view tree, one a line, and its buttons. */
    static String texts(View v, List<Button> buttons) {
        // Walks the tree depth-first in child order, so texts come in layout order. A Button is
        // also a TextView, so its label lands in the text as well as in the list.
        StringBuilder sb = new StringBuilder();
        if (v instanceof Button)
            buttons.add((Button) v);
        if (v instanceof TextView)
            sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                sb.append(texts(((ViewGroup) v).getChildAt(i), buttons));
        return sb.toString();
    }

    static String shown(List<Button> buttons) {
        idle();
        // Only the latest dialog is read, so each details form must be read right after the click
        // that opens it.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return texts(d.getWindow().getDecorView(), buttons);
    }

    static List<Integer> menu(Dialog d) {
        // A fresh RoboMenu, filled by onPrepareOptionsMenu, holds just the items the dialog offers
        // in its current state.
        RoboMenu m = new RoboMenu(RuntimeEnvironment.getApplication());
        d.onPrepareOptionsMenu(m);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < m.size(); i++)
            ids.add(m.getItem(i).getItemId());
        return ids;
    }

    static void select(Dialog d, int id) {
        RoboMenu m = new RoboMenu(RuntimeEnvironment.getApplication());
        // The menu is prepared again before each selection, so findItem looks the id up among the
        // items for the agent's current state.
        d.onPrepareOptionsMenu(m);
        d.onMenuItemSelected(0, m.findItem(id));
    }

    @Test
    public void theMainFormDetailsAndMenuShowAndDriveTheAgent() throws Exception {
        OSESession s = session("A");
        s.sync();
        s.close();
        BGSession bg = new BGSession();
        // setStartSyncAgent(false) is not called here, so the sync starts the agent that the UI
        // shows.
        assertTrue(bg.waitForStatus(BGAgentStatus.RUNNING, 20000));
        bg.showUI();
        List<Button> details = new ArrayList<>();
        String main = shown(details);
        Dialog mainForm = ShadowDialog.getLatestDialog();
        for (String t : new String[] { "Status:", "Running", "Sync:", "Database:", "Compose:", "Apply:" })
            assertTrue(main, main.contains(t));
        // The clicks below rely on this order: the first button opens the form with the user name,
        // and the other three open forms that show a State line.
        assertEquals(4, details.size());

        details.get(0).performClick();
        String agent = shown(new ArrayList<>());
        assertTrue(agent, agent.contains("User Name:"));
        assertTrue(agent, agent.toUpperCase().contains(user("A").toUpperCase()));
        details.get(1).performClick();
        assertTrue(shown(new ArrayList<>()).contains("State:"));
        details.get(2).performClick();
        assertTrue(shown(new ArrayList<>()).contains("State:"));
        details.get(3).performClick();
        assertTrue(shown(new ArrayList<>()).contains("State:"));

        // While the agent is running, the menu offers 12611, 12613 and 12615. Selecting 12613
        // pauses the agent, and 12614 then takes its place.
        assertEquals(List.of(12611, 12613, 12615), menu(mainForm));
        select(mainForm, 12613);
        assertTrue(bg.waitForStatus(BGAgentStatus.PAUSED, 20000));
        idle();
        assertEquals(List.of(12611, 12614, 12615), menu(mainForm));
        // Selecting 12611 while paused must not keep 12614 from bringing the agent back to
        // RUNNING.
        select(mainForm, 12611);
        select(mainForm, 12614);
        assertTrue(bg.waitForStatus(BGAgentStatus.RUNNING, 20000));
        idle();
        select(mainForm, 12615);
        assertTrue(bg.waitForStatus(BGAgentStatus.STOPPED, 20000));
        idle();
        // Stopping the agent through the menu also closes the main form.
        assertFalse(mainForm.isShowing());
    }

    @Test
    public void anAgentErrorOpensTheErrorDialog() throws Exception {
        OSESession s = session("B");
        // The agent is started by hand below, after the foreground mutex is held.
        s.setStartSyncAgent(false);
        s.sync();
        s.close();
        // The agent's start waits for the foreground lock; interrupted there, it fails.
        Mutex fg = Mutex.getMutex("ose_fg_mutex");
        fg.lock();
        BGSession bg = new BGSession();
        bg.start();
        bg.showUI();
        idle();
        Thread agent = null;
        // Polls all thread stacks up to 100 times, 50 ms apart, for the thread that is inside
        // BGEngine.init.
        for (int i = 0; i < 100 && agent == null; i++) {
            for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
                for (StackTraceElement f : e.getValue())
                    if (f.getClassName().endsWith("BGEngine") && f.getMethodName().equals("init"))
                        agent = e.getKey();
            Thread.sleep(50);
        }
        agent.interrupt();
        try {
            bg.waitForStatus(BGAgentStatus.RUNNING, 20000);
            fail();
        } catch (BGException e) {
            // The interrupted start makes the wait throw -12543 instead of reaching RUNNING.
            assertEquals(-12543, e.getErrorCode());
        } finally {
            // Released in finally, so the foreground mutex is not left held for later tests.
            fg.unlock();
        }
        AlertDialog error = null;
        // The error dialog is posted to the main looper, so the looper is run and polled up to 100
        // times until an alert dialog appears.
        for (int i = 0; i < 100 && error == null; i++) {
            idle();
            error = ShadowAlertDialog.getLatestAlertDialog();
            Thread.sleep(50);
        }
        assertTrue(error.isShowing());
        // The dialog's message must carry the same -12543 code that the wait threw.
        assertTrue(shadowOf(error).getMessage().toString().contains("-12543"));
    }
}

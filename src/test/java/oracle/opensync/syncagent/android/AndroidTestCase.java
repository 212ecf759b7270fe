package oracle.opensync.syncagent.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import oracle.opensync.ose.SyncTestCase;
import oracle.opensync.syncagent.BGAgentStatus;
import oracle.opensync.syncagent.BGSession;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.android.AndroidPlatformFactory;

/**
 * The host's part of a run on Android: the VM vendor names Android (after xerial's native library
 * is loaded, which reads it too), and the app hands the library its Context.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AndroidTestCase extends SyncTestCase {
    static {
        try {
            // If loading fails, the class cannot initialize and every test in it errors.
            org.sqlite.SQLiteJDBCLoader.initialize();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        // Set in the static block, so it is in place before any test asks PlatformFactory for the
        // platform.
        System.setProperty("java.vm.vendor", "The Android Project");
    }

    /** The agent a test starts; stopped after the test. */
    protected BGSession bg;

    @After
    public void stopAgent() throws Exception {
        // Only the field is stopped; agents held in local variables keep running.
        if (bg != null) {
            bg.stop();
            bg.waitForStatus(BGAgentStatus.STOPPED, 20000);
        }
    }

    /** Runs the main looper until the condition holds, or fails after the given seconds. */
    public static void until(int seconds, Check c) throws Exception {
        // seconds × 10 rounds of 100 ms, e.g. 30 gives at most 300 rounds. Broadcasts and posted
        // work run only when the looper is idled.
        for (int i = 0; i < seconds * 10 && !c.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Checked once more, so a change in the last round still passes.
        assertTrue(c.holds());
    }

    public interface Check {
        boolean holds() throws Exception;
    }

    /** What the device sends when the battery changes. */
    public static void battery(int level) {
        Intent i = new Intent(Intent.ACTION_BATTERY_CHANGED);
        i.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // Scale 100 makes the level a percentage, e.g. 42 of 100.
        i.putExtra(BatteryManager.EXTRA_SCALE, 100);
        // Sticky, so a receiver registered later still gets the last level.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the device sends when it connects to a Wi-Fi network of that link speed. */
    public static void wifi(int mbps) {
        Context ctx = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Set by reflection so the agent reads the type name "WIFI".
        ReflectionHelpers.setField(ni, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(ni);
        WifiInfo link = ShadowWifiInfo.newInstance();
        shadowOf(link).setLinkSpeed(mbps);
        shadowOf((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(link);
        ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the broadcast before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setContext() {
        ((AndroidPlatformFactory) PlatformFactory.getInstance()).setContext(RuntimeEnvironment.getApplication());
    }
}

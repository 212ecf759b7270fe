package oracle.opensync.syncagent.android;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oracle.opensync.ose.SyncTestCase;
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
            org.sqlite.SQLiteJDBCLoader.initialize();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("java.vm.vendor", "The Android Project");
    }

    @Before
    public void setContext() {
        ((AndroidPlatformFactory) PlatformFactory.getInstance()).setContext(RuntimeEnvironment.getApplication());
    }
}

/*
 * Resolves the sync home directory on Android as the app-private "oracle.sync" directory under the
 * application context. The canonical path is cached in oseHome after the first call.
 */
package oracle.opensync.util.android;

import android.content.Context;

import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.se.se4.SEFiles;

class AndroidFiles extends SEFiles {
    @Override
    public String getOpenSyncHome() throws Exception {
        if (oseHome == null) {
            // The cast needs the installed factory to be an AndroidPlatformFactory whose
            // setContext has already run.
            Context context =
                ((AndroidPlatformFactory)PlatformFactory.getInstance()).getAppContext();
            oseHome = context.getDir("oracle.sync", Context.MODE_PRIVATE).
                getCanonicalPath();
        }
        return oseHome;
    }
}

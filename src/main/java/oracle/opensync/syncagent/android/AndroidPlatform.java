/*
 * Android side of the sync Platform. It starts and stops SyncAgentService through one explicit
 * intent, which is built once from the application context. It hands out the agent held by that
 * service, the shared form app, and a new network or power manager on each call.
 */
package oracle.opensync.syncagent.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import oracle.opensync.syncagent.BGAgent;
import oracle.opensync.syncagent.FormApp;
import oracle.opensync.syncagent.NetworkManager;
import oracle.opensync.syncagent.Platform;
import oracle.opensync.syncagent.PowerManager;
import oracle.opensync.util.Debug;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.android.AndroidPlatformFactory;

public class AndroidPlatform extends Platform {
    private Context ctx;
    private Intent in;

    public AndroidPlatform() {
        PlatformFactory pf = PlatformFactory.getInstance();
        ctx = ((AndroidPlatformFactory)pf).getContext().getApplicationContext();
        in = new Intent(ctx, SyncAgentService.class);
    }

    /**
     * The service must start before SyncAgentService.startBGAgent, which reuses a running agent or
     * creates a new one. Debug.check tests the ComponentName, which startService returns as null
     * when the service cannot be found.
     */
    public synchronized void startAgent() throws Exception {
        ComponentName cn = ctx.startService(in);

        Debug.check(cn != null);
        SyncAgentService.startBGAgent();
    }

    /**
     * Only the service is stopped; the static agent reference in SyncAgentService is not touched
     * here.
     */
    public synchronized void stopAgent() throws Exception {
        ctx.stopService(in);
    }

    public synchronized BGAgent getAgentInstance() throws Exception {
        return SyncAgentService.getBGAgent();
    }
    
    public FormApp getFormApp() {
        return AndroidFormApp.getInstance();
    }

    /**
     * A new AndroidNetworkManager, with its own receiver and listener, is built on every call.
     */
    public NetworkManager getNetworkManager() throws Exception {
        return new AndroidNetworkManager();
    }
    
    public PowerManager getPowerManager() throws Exception {
        return new AndroidPowerManager();
    }
}

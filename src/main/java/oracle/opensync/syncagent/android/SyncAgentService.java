/*
 * Android service that holds the single process-wide BGAgent in a static field; onBind returns
 * null, so clients can start it but not bind to it.
 */
package oracle.opensync.syncagent.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import oracle.opensync.syncagent.BGAgent;

public class SyncAgentService extends Service {
    private static BGAgent agent;

    /**
     * A new agent is created only when none exists or the old one has terminated. If start fails,
     * the field is cleared so a later call retries.
     */
    static synchronized void startBGAgent() throws Exception {
        if (agent == null || agent.isTerminated()) {
            try {
                agent = new BGAgent();
                agent.start();

            } catch (Exception e) {
                agent = null;
                throw e;
            }
        }
    }

    static synchronized BGAgent getBGAgent() {
        return agent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package oracle.opensync.syncagent.se;

import oracle.opensync.util.UtilExceptionConstants;
import oracle.opensync.syncagent.BGAgent;
import oracle.opensync.syncagent.FormApp;
import oracle.opensync.syncagent.NetworkManager;
import oracle.opensync.syncagent.Platform;
import oracle.opensync.syncagent.PowerManager;
import oracle.opensync.util.UtilException;

/**
 * Java SE binding of the platform. SE has no form app, network manager or power manager, so it
 * runs no background agent.
 */
public class SEPlatform extends Platform {

    /**
     * This always throws OPERATION_NOT_SUPPORTED, because SE has nothing to run an agent on.
     */
    public void startAgent() throws Exception {
        throw new UtilException(UtilExceptionConstants.OPERATION_NOT_SUPPORTED, "Background sync agent");
    }

    /**
     * This returns null rather than throwing, so callers must test for null.
     */
    public BGAgent getAgentInstance() throws Exception {
        return null;
    }

    public FormApp getFormApp() {
        return null;
    }

    /**
     * This throws like startAgent, with the same message.
     */
    public NetworkManager getNetworkManager() throws Exception {
        throw new UtilException(UtilExceptionConstants.OPERATION_NOT_SUPPORTED, "Background sync agent");
    }

    public PowerManager getPowerManager() throws Exception {
        throw new UtilException(UtilExceptionConstants.OPERATION_NOT_SUPPORTED, "Background sync agent");
    }
}

/*
 * Picks and lazily creates one platform implementation: getInstance maps the platform name
 * reported by PlatformFactory to a class name, instantiates it by reflection and caches it in a
 * static field. Subclasses supply the agent, form app, network manager and power manager, while
 * stopAgent, onCloseSession, getAppName and getProcessId have defaults.
 */
package oracle.opensync.syncagent;

import oracle.opensync.util.PlatformFactory;

/**
 * Platform.
 */
public abstract class Platform {
	
	private static Platform instance; 

	/**
	 * Any platform name other than the two recognized ones falls back to the SE class. If loading,
	 * construction or the cast fails, the error is wrapped in a BGException with INTERNAL_ERROR
	 * and instance stays null, so the next call tries again.
	 */
	public static Platform getInstance() throws BGException {
		if (instance != null)
			return instance;
		try {
			String name = PlatformFactory.getPlatformName();
			String cls;
			if (name.equals(PlatformFactory.RIM_PLATFORM))
				cls = "oracle.opensync.syncagent.rim.RIMPlatform";
			else
			if (name.equals(PlatformFactory.ANDROID_PLATFORM))
				cls = "oracle.opensync.syncagent.android.AndroidPlatform";
			else
				cls = "oracle.opensync.syncagent.se.SEPlatform";
			instance = (Platform) Class.forName(cls).newInstance();
		} catch (Exception e) {
			throw new BGException(BGMessageConstants.INTERNAL_ERROR, e);
		}
		return instance;
	}
	
	// Lifecycle
	
	public abstract void startAgent() throws Exception;
	
	public void stopAgent() throws Exception {}

	// Engine

	public abstract BGAgent getAgentInstance() throws Exception;
	
	public abstract FormApp getFormApp();
	
	public abstract NetworkManager getNetworkManager() throws Exception;

	public abstract PowerManager getPowerManager() throws Exception;
	
	// Misc
	
	public void onCloseSession() {}

	public String getAppName() {
		return "syncagent";
	}

	public int getProcessId() {
		return 0;
	}
	
}

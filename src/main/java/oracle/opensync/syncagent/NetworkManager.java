package oracle.opensync.syncagent;

import oracle.opensync.ose.OSEExceptionConstants;
import oracle.opensync.ose.OSEException;
import oracle.opensync.ose.OSESession;
import oracle.opensync.util.CancellableRunnable;
import oracle.opensync.util.Debug;
import oracle.opensync.util.Event;
import oracle.opensync.util.HttpConnection;
import oracle.opensync.util.HttpConstants;
import oracle.opensync.util.LogMessage;
import oracle.opensync.util.LogWriter;
import oracle.opensync.util.MessageBundle;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.PropertiesManager;
import oracle.opensync.util.XMLElement;

/**
 * Network manager.
 */
public abstract class NetworkManager 
    implements CancellableRunnable, BGMessageConstants, HttpConstants
{
	// Wait timeouts
	private static final int WAIT_TIMEOUT = 10 * 60 * 1000;
	/**
	 * Interval used while the network stays down, so a returning network is noticed within 15000
	 * ms instead of the full wait timeout.
	 */
	private static final int POLL_INT = 15 * 1000;
	/**
	 * Lower bound on any ping timeout, so a zero or negative request still waits 3000 ms.
	 */
	private static final int MIN_PING_TIMEOUT = 3 * 1000; 
	private static final String PAR_WAIT_TIMEOUT = "BGSYNC.NET_WAIT_TIMEOUT";

	/**
	 * Index of the current status in the array returned by getStatus.
	 */
	public static final int CURR = 0;
	public static final int PREV = 1;

    // Network information	
    private final String noNetwork;

    // BG agent and its parts
	private BGEngine eng;
	private LogWriter lw;

	// Internal state
	private int waitTimeout; // in ms
	private int waitInt; // in ms		
	/**
	 * Counts successful dial calls; only the last matching hangup tears the connection down.
	 */
	private int dialCnt; // recursive dial counter
	private Event ev;
	private BGNetworkStatus netPrev;
	private BGNetworkStatus netCurr;
	private boolean networkChanged;
	private volatile boolean isCanceled;

	private synchronized int getWaitInt() {
	    return waitInt;
	}

    /**
     * Rotates current status into previous and adjusts the poll interval before logging and waking
     * the UI.
     */
    private synchronized void onNetEvent(BGNetworkStatus status) throws Exception
    {
        netPrev = netCurr;
    	netCurr = status;
    	
    	// Network changed: if network is down and was down before,
    	// then set poll interval to POLL_INT, otherwise to waitTimeout
    	if (networkChanged) {
    	    if (!netCurr.networkPresent() && 
    	        !netPrev.networkPresent())
    	        waitInt = POLL_INT;
   		    else
   		        waitInt = waitTimeout;
    	}	        
    	
    	// Network is up: set poll interval to waitTimeout
    	if (netCurr.networkPresent())
    	    waitInt = waitTimeout;

        // Log network status
    	lw.write(LogMessage.INFO, NETWORK_EVAL, netCurr.networkName, 
    	    new Integer(netCurr.networkSpeed), 
    	    new Integer(netCurr.networkDelay));

    	// Log network change
    	if (!netCurr.networkName.equals(netPrev.networkName))
        	lw.write(LogMessage.INFO, NETWORK_CHANGED, 
        	    netPrev.networkName, netCurr.networkName);

        // Reset network change flag (the event was reset before the status was read)
        // Cleared here under the lock so that a signalNetChange arriving after this point is kept
        // for the next pass.
        networkChanged = false;
        
        // Increase poll interval
        waitInt = Math.min(waitTimeout, waitInt * 2);
    
        // Update UI
        eng.ui.invokeUpdateNetworkStatus();
    }
    
	/**
	 * Fetches the status, replacing a failed read with an unknown-name status, then re-applies
	 * network rules.
	 */
	private void handleNetEvent() throws Exception 
	{
		BGNetworkStatus status;
		
		// Reset network event first, so that a cancel, config or change signal arriving while the
		// status is read wakes the next wait
		ev.reset();
		// Get and store current/previous network info
    	try {
    		status = getNetStatus();
    	} catch (Exception e) {
    		lw.write(e, NET_MANAGER_ERROR);
    		String un = MessageBundle.getMainBundle().getString(12015);
    		status = new BGNetworkStatus(un, null, 
    		    1, -1, 0);
    	}
    	onNetEvent(status);
    	
    	// Now check rules since network speed has probably changed
    	eng.applyRules(Rule.EVT_NETWORK);
	}
	
	protected static String url2host(String url)
	{
		int i = url.indexOf("://");
		if (i != -1)
			url = url.substring(i + 3);
		i = url.indexOf(':');
		if (i == -1)
			i = url.indexOf('/');
		if (i != -1)
			url = url.substring(0, i);
		return url;
	}
	
	/**
	 * Drops the port, e.g. "p:8080" gives "p"; a value with no colon is returned unchanged.
	 */
	protected static String proxy2host(String proxy)
	{
		int i = proxy.indexOf(':');
		return i != -1? proxy.substring(0, i) : proxy;
	}
	
	/**
	 * Returns elapsed ms for any response code 0..499, MAX_VALUE-1 on an exception and MAX_VALUE
	 * for 5xx or negative codes, so larger always means worse.
	 */
	protected static int httpPing(HttpConnection conn, int timeOut)
	{
		try {
			long t = System.currentTimeMillis();
			conn.setMethod("GET");
			conn.setTimeout(Math.max(timeOut, MIN_PING_TIMEOUT));
			int r = conn.getResponseCode();
			if (r >= 0 && r < 500)
				return (int) (System.currentTimeMillis() - t);
		} catch (Exception e) {
		    return Integer.MAX_VALUE - 1;
		}
		return Integer.MAX_VALUE;
	}
	
	/**
	 * The connection is closed in every case and close errors are ignored, so a ping never throws.
	 */
	protected static int httpPing(String url, String proxy, int timeOut)
	{
	    HttpConnection conn = null;
		try {
			PlatformFactory pf = PlatformFactory.getInstance();
			conn = pf.getHttpConnection(url, proxy);
			return httpPing(conn, timeOut);
		} catch (Exception e) {
		    return Integer.MAX_VALUE - 1;
		} finally {
		    try {
		        if (conn != null)
		            conn.close();
		    } catch (Exception e) {}
		}
	}
	
	protected int httpPing()
	{
		return httpPing(url, proxy, pingTimeout); 
	}
	
	protected void start() throws Exception {}
	protected void finish() {}
	
	protected abstract BGNetworkStatus getNetStatus() throws Exception;
	protected boolean doDial() throws Exception { return true; }
	protected void doHangup() throws Exception {}
	
	/**
	 * Marks the change and wakes the run loop so the new status is read at once.
	 */
	protected synchronized void signalNetChange()
	{
		networkChanged = true; 
		ev.set();
	}

	protected BGNetworkStatus noNetStatus() {
		return new BGNetworkStatus(noNetwork, null, 
		    0, 0, 0);
	}
	
	// Current action
	protected String url, proxy;
	protected int pingTimeout;
    
    protected NetConfig cfg = new NetConfig();

	// Constructor, initialization and configuration
	public NetworkManager() throws Exception {

        // Get wait timeout
        PropertiesManager pm = PropertiesManager.getInstance();
		// A missing or non-positive property falls back to the 10-minute default.
		waitTimeout = pm.getInt(PAR_WAIT_TIMEOUT);    		
		if (waitTimeout <= 0)
		    waitTimeout = WAIT_TIMEOUT;
    	waitInt = waitTimeout;
		
		// Get default network parameters
		noNetwork = MessageBundle.getMainBundle().getString(NO_NETWORK);
		
		// Init everything else
        pingTimeout = -1;
        dialCnt = 0;
		ev = new Event();
	    netCurr = netPrev = noNetStatus();
	}
	
	public synchronized void init(BGAgent agent) throws Exception
	{
		eng = agent.eng;
		lw = agent.lw;
	}
	
	public synchronized void initConfig(BGEngine eng) throws Exception
	{
		OSESession sess = eng.getOSESession();
		Debug.check(sess != null);
		
		// Save session information
		url = sess.getURL();
		if (url == null)
			throw new OSEException(OSEExceptionConstants.INVALID_HTTP_URL, "(null)");
		boolean isSSL = url.startsWith("https://");
		if (!url.startsWith("http://") && !isSSL) {
			isSSL = sess.getEncryptionType() == 1;
			url = (isSSL?  "https://" : "http://") + url;
		}
		int i = url.indexOf('/', isSSL? 8 : 7);
		if (i == -1)
			url += "/mobile/?";
		else {
			i = url.indexOf('/', i + 1);
			if (i != -1)
				url = url.substring(0, i);
			url += "/?";
		}
		
		proxy = sess.getProxy();
        
        // Initialize default network settings and clear network settings
        cfg.net.setSize(0);
        cfg.prefConns = null;
        cfg.def = new NetInfo("Default", proxy);
	}
	
	/**
	 * Appends NETWORK entries and replaces the dial order; other child elements are ignored.
	 */
	public synchronized void loadConfig(XMLElement xe) throws Exception
	{
		xe.checkName("NETCONFIG");
		XMLElement[] els = xe.getElements();
		for (int i = 0; i < els.length; i++) {
			XMLElement el = els[i];
			String eName = el.getName();
			if (eName.equals("NETWORK")) {
				String name = el.getAttr("name");
				String proxy = null;
				XMLElement p = el.getFirstElement("PROXY");
				if (p != null)
					proxy = p.getText();
				cfg.net.add(new NetInfo(name, proxy));
			}
			else
			if (eName.equals("DIALORDER")) {
				PlatformFactory pf = PlatformFactory.getInstance();
				cfg.prefConns = pf.splitString(el.getText(), ",");						
			}
		}
		ev.set(); // restart to take into account new config
	}
	
	// Operations
	public synchronized void setPingTimeout(int timeOut)
	{
		pingTimeout = timeOut;
		ev.set(); // restart to take into account new timeout
	}
	
	public synchronized void poll()
	{
	    waitInt = POLL_INT;
	    ev.set();
	}
	
    // Thread methods
	public void run() throws Exception
    {
    	isCanceled = false;
    	// Forces the first pass to treat the status as a change so the poll interval is set from
    	// it.
    	networkChanged = true;
		start();
    	handleNetEvent();
		try {
			while (true) {
				// Wakes on a signal, on cancel, or when the poll interval expires.
				ev.await(getWaitInt());
				if (isCanceled)
				    return;
				handleNetEvent();
			}
		} finally {
			finish();
		}
    }
	
	public void cancel()
	{
		isCanceled = true;
		ev.set();
	}
	
	// Dial operations
	public synchronized boolean dial() throws Exception
	{
		boolean r = doDial();
		if (r)
			dialCnt++;
		return r;
	}
	
	public synchronized void hangup()
	{
		// Extra hangups with a zero count do nothing; hangup failures are swallowed.
		if (dialCnt > 0 && --dialCnt == 0) {
			try {
				doHangup();
			} catch (Exception e) {}
		}
	}
	
	public synchronized boolean isDialed()
	{
		return dialCnt > 0;
	}
	
	// Network information
	public synchronized BGNetworkStatus[] getStatus()
	{
		// Ordered to match CURR and PREV.
		return new BGNetworkStatus[] {netCurr, netPrev};
	}
	
	public synchronized BGNetworkStatus getCurrentStatus()
	{
		return netCurr;
	}
	
	public synchronized boolean isNetworkPresent()
	{
		return netCurr.networkPresent();
	}
	
	public void close() throws Exception {} 
	
}

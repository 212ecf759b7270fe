package oracle.opensync.syncagent;

import oracle.opensync.util.CancellableRunnable;
import oracle.opensync.util.Event;
import oracle.opensync.util.LogMessage;
import oracle.opensync.util.LogWriter;

/**
 * Power manager.
 */
public abstract class PowerManager
	implements CancellableRunnable, BGMessageConstants 
{

	public static final int CURR = 0;
	public static final int PREV = 1;

	// BG agent and its parts
	private BGEngine eng;

	// Internal state
	private BGPowerStatus pwrCurr, pwrPrev;
	private volatile boolean isCanceled;
	protected LogWriter lw;
	protected Event ev = new Event();

	private synchronized void onPwrEvent(BGPowerStatus status)
	    throws Exception
	{
		pwrPrev = pwrCurr;
		pwrCurr = status;
		
		// Log battery information
		if (status.lowBattery())
			lw.write(LogMessage.WARNING, BATTERY_LOW, new Integer(status.batteryLevel));

		// Reset power event
		ev.reset();
	
		// Update UI
        eng.ui.invokeUpdatePowerStatus();
	}

	/**
	 * Returns false when there is no status or no battery, which makes run exit without starting
	 * monitoring.
	 */
	private boolean handlePwrEvent() throws Exception
	{
		BGPowerStatus status;

		// Get current & previous battery & power adapter info
		try {
    		status = getPwrStatus();
			if (status == null)
				return false;
			
			// Do nothing if device has no battery
			if (!status.hasBattery())
			    return false;
    	} catch (Exception e) {
    		lw.write(e, POWER_MANAGER_ERROR);
			// A failed read is replaced by a substitute status so rules still get evaluated.
			status = new BGPowerStatus(2, 100);
    	}
		
	    // Process new power status
	    onPwrEvent(status);
	    
	    // Apply power rules
	    eng.applyRules(Rule.EVT_POWER);
	    
	    // Done
	    return true;
	}
	
    protected void start() throws Exception {}
	
	protected void finish() {}

	protected abstract BGPowerStatus getPwrStatus() throws Exception;

	// Constructor, initialization
	public PowerManager()
	{
		// Both slots start equal so the first event has a previous status to compare with.
		pwrCurr = pwrPrev = new BGPowerStatus(0, 0);
	}
	
	public synchronized void init(BGAgent agent)
	{
		eng = agent.eng;
		lw = agent.lw;
	}
	
	// Implementation of CancellableRunnable
	
	public void run() throws Exception
	{
		isCanceled = false;
		if (!handlePwrEvent())
		    return;
		try {
			// Started only after the first status shows a battery.
			start();
			while (true) {
				ev.await();
				if (isCanceled)
				    return;
				handlePwrEvent();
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

	// Access to power status

	public synchronized BGPowerStatus[] getStatus()
	{
		return new BGPowerStatus[] {pwrCurr, pwrPrev};
	}

	public synchronized BGPowerStatus getCurrentStatus()
	{
		return pwrCurr;
	}
	
	// Closing
	
	void close() throws Exception {}

}

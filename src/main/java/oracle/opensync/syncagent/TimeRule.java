package oracle.opensync.syncagent;

class TimeRule extends Rule
{
    // Default sync period (1 day)
    static final int DEFAULT_PERIOD = 1000 * 60 * 60 * 24;
    
    // Starting time and controlled period
	private long start, period;
	
	/**
	 * Start and period are stored only for the scheduler; evaluate does not use them.
	 */
	TimeRule(RuleInfo info, long start, long period)
	{
		super(info);
		this.start = start;
		this.period = period;		
	}
	
	int getType() { return RT_SYS; }
	int getSubtype() { return RST_TIME; }
	int getEventType() { return EVT_TIME; }
	final long getStartTime() { return start; }
	final long getPeriod() { return period; }
	
	boolean evaluate() throws Exception 
	{
		// A time rule is always true when evaluated
		return true; 
	}

}

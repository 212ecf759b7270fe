/*
 * Rule that holds while AC power is on; as an event rule it holds only when AC was off in the
 * previous power status and is on in the current one.
 */
package oracle.opensync.syncagent;

class PowerACRule extends Rule
{
	protected PowerManager pwrMgr;
	
	PowerACRule(RuleInfo info)
	{
		super(info);
		pwrMgr = eng.pwrMgr;
	}
	
	int getType() { return RT_SYS; }
	int getSubtype() { return RST_PWR; }
	int getEventType() { return EVT_POWER; }	
	
	boolean evaluate() throws Exception
	{
		BGPowerStatus[] ps = pwrMgr.getStatus();
		state = ps[PowerManager.CURR].isACOn();
		if (evt)
			state = state && !ps[PowerManager.PREV].isACOn();
		return state;
	}
	
}

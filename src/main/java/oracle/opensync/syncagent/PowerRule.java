/*
 * Checks the battery level against a value range. As a non-event rule it passes when there is no
 * battery, the level is unknown, AC is on, or the level is in range. As an event rule on battery
 * it fires only when the level fell into the range: with range 0 to 20, previous 25 and current 18
 * fires, while previous 18 and current 15 does not.
 */
package oracle.opensync.syncagent;

class PowerRule extends PowerACRule
{
	private ValueRange r; 
	
	PowerRule(RuleInfo info, ValueRange r)
	{
		super(info);
		this.r = r;
	}

	boolean evaluate() throws Exception 
	{
		BGPowerStatus[] ps = pwrMgr.getStatus();
		BGPowerStatus curr = ps[PowerManager.CURR];
		BGPowerStatus prev = ps[PowerManager.PREV];
		
		if (evt) {
		    if (!curr.hasBattery() || curr.unknownBattery() || curr.isACOn())
		        return state = false;
		    state = curr.batteryLevel < prev.batteryLevel && 
		        r.inRange(curr.batteryLevel) &&
		        !r.inRange(prev.batteryLevel);
		}
		else
		    state = !curr.hasBattery() || curr.unknownBattery() || 
		        curr.isACOn() || r.inRange(curr.batteryLevel);
		return state;
	}

}

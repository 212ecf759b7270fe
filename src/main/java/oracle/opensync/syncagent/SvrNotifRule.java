package oracle.opensync.syncagent;

class SvrNotifRule extends Rule  
{

	SvrNotifRule(RuleInfo info)
	{
		super(info);
	}
	
	int getType() { return RT_SVR; }
	int getEventType() { return EVT_SERVER; }
	
	boolean evaluate() throws Exception 
	{
		// This rule only matches server notification
		return true; 
	}

}

/*
 * Decides whether network conditions satisfy a sync rule by reading the current and previous
 * statuses from the engine's network manager and comparing speed and delay with the rule's
 * thresholds. An event rule also requires the speed to have risen since the previous reading. When
 * no network is present, a non-event rule with autoDial set records that a dial is needed, which
 * needDial reports.
 */
package oracle.opensync.syncagent;

class NetworkRule extends Rule
{
    static final String DEF_NAME = "BG_DEFAULT_NET";
    static final String DEF_NAME_HP = "BG_DEFAULT_NET_HP";
	
	static NetworkRule getDefault(BGEngine eng, boolean isHP)
	{
		RuleInfo info = new RuleInfo();
		info.eng = eng;
		info.name = isHP? DEF_NAME_HP : DEF_NAME;
		info.evt = false;
		info.hp = isHP;
		info.def = true;
		// Default rule uses speed 1 and ping -1, so any present network with speed of at least 1
		// passes with no delay limit.
		return new NetworkRule(info, 1, -1);
	}
	
	private NetworkManager netMgr;
	private int speed;
	private int ping;
	private boolean autoDial;
	private boolean toDial;
	
	NetworkRule(RuleInfo info, int speed, int ping, boolean autoDial)
	{
		super(info);
		this.speed = speed;
		this.ping = ping;
		this.autoDial = autoDial;
		this.toDial = false;
		// eng was filled in by super(info) from info.eng, so the engine's network manager is
		// available here.
		this.netMgr = eng.netMgr;
	}
	
	NetworkRule(RuleInfo info, int speed, int ping)
	{
		this(info, speed, ping, false);
	}
	
	int getType() { return RT_SYS; }
	int getSubtype() { return RST_NET; }
	int getEventType() { return EVT_NETWORK; }		
	boolean needDial() { return toDial; }
	int getSpeed() { return speed; }
	int getPing() { return ping; }
	
	boolean evaluate() throws Exception 
	{
		BGNetworkStatus[] ns = netMgr.getStatus();
		BGNetworkStatus curr = ns[NetworkManager.CURR];
		BGNetworkStatus prev = ns[NetworkManager.PREV];
		if (!curr.networkPresent()) {
			state = false;
			if (!evt && autoDial)
				toDial = true;
		}
		else {
			toDial = false;
			// Example with speed 2 and ping 500: a network of speed 3 and delay 200 passes, while
			// delay -1 fails because negative delays are only accepted when ping is -1.
			state = curr.networkSpeed >= speed && 
				(ping == -1 || 
			    curr.networkDelay >= 0 && curr.networkDelay <= ping);
			if (evt)
		        state = state && curr.networkSpeed > prev.networkSpeed;
		}
		return state;
	}
	
}

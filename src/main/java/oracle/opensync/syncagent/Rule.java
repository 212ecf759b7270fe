/*
 * Base for sync rules: a linked-list node holding the engine, name, publication and the event,
 * high-priority and default flags copied from a RuleInfo, plus the last evaluated state.
 * Subclasses override getType, getSubtype and getEventType with the constants below, where the
 * base returns the ANY values, and implement evaluate to report whether the rule holds. Most shown
 * subclasses also store that result in state. close does nothing unless overridden.
 */
package oracle.opensync.syncagent;

import oracle.opensync.util.LinkedNode;

abstract class Rule extends LinkedNode
{
	
	static final int EVT_ANY = 0;
	static final int EVT_COMPOSE = 1;
	static final int EVT_NETWORK = 2;
	static final int EVT_POWER = 3;
	static final int EVT_SERVER = 4;
	static final int EVT_TIME = 5;
	
	static final int RT_ANY = -1;
	static final int RT_DB = 0;
	static final int RT_SYS = 1;
	static final int RT_SVR = 2; 
	
	static final int RST_ANY = -1;
	static final int RST_DB = 0;
	static final int RST_SQL = 1;
	static final int RST_NET = 2;
	static final int RST_PWR = 3;
	static final int RST_PWR_AC = 4;
	static final int RST_MEM = 5;
	static final int RST_TIME = 6;
		
	protected BGEngine eng;
    protected String name;
    protected String pub;
    protected boolean evt;
    protected boolean hp;
    protected boolean def;
    protected boolean state;
    
    Rule(RuleInfo info)
    {
    	eng = info.eng;
        name = info.name;
        pub = info.pub;
        evt = info.evt;
        hp = info.hp;
        def = info.def;
        // state stays false until an evaluate stores a result or setState changes it.
        state = false;
    }
    
    final String getName() { return name; }
    final String getPub() { return pub; }
    
    /**
     * The network and power rules use evt to react to a change between the previous and current
     * readings instead of to the current reading alone.
     */
    final boolean isEvent() { return evt; }
    final boolean isHP() { return hp; }
    final boolean isDefault() { return def; }
    final boolean getState() { return state; }
    final void setState(boolean state) { this.state = state; }
    
    int getType() { return RT_ANY; }
    int getSubtype() { return RST_ANY; }
    int getEventType() { return EVT_ANY; }
    
    void close() throws Exception {}
    
    abstract boolean evaluate() throws Exception;

}

/*
 * Pair of flags for high and normal priority. prio2num maps high priority to 0 and anything else
 * to 1, and copy returns a new pair with the same flags.
 */
package oracle.opensync.syncagent;

final class Prios
{
	
	boolean hp;
	boolean np;
	
	static final int prio2num(boolean hp)
	{
		return hp? 0 : 1;
	}
	
	Prios() {}
	
	Prios(boolean hp, boolean np)
	{
	    set(hp, np);
	}

	void set(boolean hp, boolean np)
	{
	    this.hp = hp; 
	    this.np = np;
	}

	void set(Prios other)
	{
	    set(other.hp, other.np);
	}

	Prios copy()
	{
		return new Prios(hp, np);
	}

}

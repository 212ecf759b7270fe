/*
 * Holds a set of inclusive min/max ranges stored as consecutive pairs in one long list, where
 * entry i is a minimum and entry i+1 its maximum. inRange holds if any pair contains the value:
 * ranges 0 to 10 and 50 to 60 accept 55 but not 20, and an empty set accepts nothing.
 */
package oracle.opensync.syncagent;

import oracle.opensync.util.LongList;

class ValueRange 
{
    
    // List of min/max ranges
    LongList ls;
    
    ValueRange()
    {
    	ls = new LongList(2);
    }
    
    ValueRange(long min, long max)
    {
    	this();
		add(min, max);
    }
    
    void add(long min, long max)
    {
        ls.add(min);
        ls.add(max);
    }
    
    boolean inRange(long val)
    {
        // Stepping by 2 relies on add always appending both bounds together.
        for (int i = 0; i < ls.size(); i += 2) {
            if (val >= ls.get(i) && val <= ls.get(i + 1))
                return true;
        }
        return false;
    }
    
	void clear()
	{
	    ls.clear();
	}
    
}

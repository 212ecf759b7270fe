/*
 * Holds two priority pairs: needed starts with neither high nor normal priority set, and allowed
 * starts with both set. copy duplicates both pairs so the copy can change independently.
 */
package oracle.opensync.syncagent;

/**
 *  Needed and allowed priorities.
 */
final class PrioState
{
    
    Prios needed; // current priorities
    Prios allowed; // allowed priorities
    
    PrioState()
    {
        needed = new Prios(false, false);
        allowed = new Prios(true, true);
    }
    
    PrioState(Prios needed, Prios allowed)
	{
		this.needed = needed;
		this.allowed = allowed;
	}
    
    PrioState copy()
	{
		return new PrioState(needed.copy(), allowed.copy());
	}

}

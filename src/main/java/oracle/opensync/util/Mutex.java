/*
 * Provides named locks shared by all callers: getMutex returns one Mutex per name from a static
 * table created on first use. lock passes its timeout to TimedWaiter.await and marks the mutex
 * locked only when await returns true, with isReady reporting readiness while unlocked.
 */
package oracle.opensync.util;

import java.util.Hashtable;

public 
class Mutex extends TimedWaiter
{
    protected static Hashtable hs;
    protected boolean locked;

    protected boolean isReady() {
        return !locked;
    }

    
    public static synchronized Mutex getMutex(String name) {
        if(hs == null) hs = new Hashtable();
        Mutex m = (Mutex)hs.get(name);
        if(m == null) {
            m = new Mutex();
            hs.put(name, m);
        }
        return m;
    }

    public synchronized boolean lock(long timeOut)
    throws InterruptedException
    {
        if( ! await(timeOut) )
            return false;
        locked = true;
        return true;
    }

    public synchronized void lock()
    throws InterruptedException
    {
        lock(-1);
    }

    /**
     * Waiters are notified only when the mutex was held, so unlocking an unlocked mutex does
     * nothing.
     */
    public synchronized void unlock() {
        if( locked ) {
            locked = false;
            notifyAll();
        }
    }

}

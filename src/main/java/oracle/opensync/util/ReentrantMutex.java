/*
 * Mutex that its owning thread may lock again without blocking; it counts nested locks and
 * releases only when the count returns to zero.
 */
package oracle.opensync.util;

public class ReentrantMutex extends Mutex {
    private Thread lockOwner;
    private int lockCnt;

    public synchronized boolean lock(long timeOut)
        throws InterruptedException
    {
        Thread t = Thread.currentThread();
        // The owner skips the wait; any other thread waits up to timeOut through the inherited
        // await and gets false if that fails.
        if (lockOwner!=t && !await(timeOut)) return false;
        locked = true;
        lockCnt++;
        lockOwner = t;
        return true;
    }

    public synchronized void lock()
        throws InterruptedException
    { lock(-1); }

    public synchronized void unlock() {
        if (lockOwner != Thread.currentThread())
            throw new IllegalMonitorStateException("oracle.opensync."+
                "util.Mutex.unlock(): current thread not owner");
        // After two locks lockCnt is 2: the first unlock leaves the mutex held at 1, and the
        // second frees it and wakes waiting threads.
        if (locked) {
            lockCnt--;
            if (lockCnt==0) {
                locked = false;
                lockOwner = null;
                notifyAll();
            }
        }
    }
}

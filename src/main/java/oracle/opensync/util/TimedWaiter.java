/*
 * Lets threads block on this object's monitor until the subclass's isReady turns true, with an
 * optional time limit. A negative timeout waits without limit and 0 only checks once, so a state
 * change must be followed by notify or notifyAll on this object.
 */
package oracle.opensync.util;

abstract class TimedWaiter {
    protected abstract boolean isReady();

    public synchronized boolean await(long timeOut)
        throws InterruptedException
    {
        if (timeOut < 0) {
            while (!isReady()) wait();
            return true;
        }
        else if (timeOut == 0)
            return isReady();
        // -1 marks the first pass; after that the time spent waiting is taken off the budget, so
        // with timeOut 100 and a wakeup after 40 ms the next wait is 60 ms.
        long ms = -1;
        while (!isReady()) {
            if (ms != -1) {
                timeOut -= System.currentTimeMillis() - ms;
                if (timeOut <= 0) return false;
            }
            ms = System.currentTimeMillis();
            wait(timeOut);
        }
        return true;
    }

    public void await() throws InterruptedException { await(-1); }
}

package oracle.opensync.util;

/**
 * This class can be used to alert one thread to a particular event caused by another thread. The
 * <code>Event</code> may be in either of the two states: <i>set</i> and <i>reset</i>. The {@link
 * #set()} method signals the event and wakes waiting threads, the {@link #reset()} method clears
 * it, and {@link #isSet()} returns true if the event is signaled.
 *
 * @see TimedWaiter
 */
public class Event extends TimedWaiter {
  private boolean state;

  /**
   * Called by TimedWaiter, which presumably holds the monitor.
   */
  protected boolean isReady() {
    return state;
  }

  /** Signal the <i>event</i> and wake up all waiting threads. */
  public synchronized void set() {
    // The state stays set after waking, so later waiters return at once until reset.
    state = true;
    notifyAll();
  }

  /** Reset the <i>event</i>. */
  public synchronized void reset() {
    state = false;
  }

  /** Returns <code>true</code> if the <i>event</i> is signaled. */
  public synchronized boolean isSet() {
    return state;
  }
}

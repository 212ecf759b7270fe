package oracle.opensync.util;

/**
 * An <i>event</i> with a countdown counter. Once activated with a count, the event becomes ready
 * when {@link #countDown() countDown()} has been called that many times. The remaining count can
 * be queried by the {@link #getCount() getCount()} method.
 */
public class CountDownEvent extends TimedWaiter {
  /**
   * Both fields are guarded by this object's monitor.
   */
  private int count;
  private boolean active;

  protected boolean isReady() {
    return active && count == 0;
  }

  public CountDownEvent() {}

  /** Construct an active <code>CountDownEvent</code> with a given count */
  public CountDownEvent(int count) {
    // Only this constructor rejects a negative count. activate accepts any value, and a negative
    // count never reaches zero through countDown.
    if (count < 0) throw new IllegalArgumentException("CountDownEvent: negative initial count");
    activate(count);
  }

  /** Activate the event with a given count */
  public synchronized void activate(int count) {
    this.count = count;
    active = true;
  }

  public synchronized boolean isActive() {
    return active;
  }

  public synchronized void countDown() {
    if (!active || count == 0) return;
    // Waiters are woken only on the transition to zero. Extra calls after that are ignored.
    if (--count == 0) notifyAll();
  }

  /** Return the counter value */
  public synchronized int getCount() {
    return count;
  }
}

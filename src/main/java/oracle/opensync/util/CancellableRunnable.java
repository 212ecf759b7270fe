package oracle.opensync.util;

/**
 * A task that can be cancelled. The actual implementation depends on the task being executed.
 *
 * @see TaskRunnable
 */
public interface CancellableRunnable extends TaskRunnable {
  /**
   * Must be callable from a thread other than the one running the task.
   */
  public void cancel();
}

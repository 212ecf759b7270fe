/*
 * Work item for TaskScheduler and TaskGroup; unlike Runnable, run may throw, and Task keeps what
 * it throws.
 */
package oracle.opensync.util;

public interface TaskRunnable {
    public void run() throws Exception;
}

/*
 * Callback passed by TaskScheduler to Schedulers.createScheduler; it is null when none is given.
 */
package oracle.opensync.util;

public interface TaskSchedulerCallbacks {
    public void terminated();
}

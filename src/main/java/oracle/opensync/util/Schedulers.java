/*
 * Platform hook for running Runnables on a scheduler, where schedulers and scheduled tasks are
 * untyped handles. createScheduler and schedule return the handles that every other method takes
 * back.
 */
package oracle.opensync.util;

public abstract class Schedulers {
    public abstract Object createScheduler(
        int poolSize, TaskSchedulerCallbacks cb
    );

    public abstract Object schedule(
        Object s, Runnable r, long delay, long period, boolean fixedRate
    );

    /**
     * Does nothing unless a platform overrides it.
     */
    public void purge(Object s) { }

    public abstract void shutdown(Object s, boolean immediate);

    public abstract boolean awaitTermination(Object s, long timeOut)
        throws InterruptedException;

    public abstract boolean waitForTask(Object t, long timeOut)
        throws InterruptedException;

    public abstract void cancelTask(Object t, boolean toInterrupt);

    public abstract boolean isTaskCanceled(Object t);

    public abstract boolean isTaskDone(Object t);
}

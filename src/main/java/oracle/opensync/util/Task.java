/*
 * Scheduled unit of work that wraps a TaskRunnable as a Runnable. Waiting and cancelling go to the
 * platform Schedulers through the task handle that init stores after scheduling. When the task
 * belongs to a TaskGroup, run keeps the group's running count and removes the task from the group
 * once a one-shot run ends or the task is canceled.
 */
package oracle.opensync.util;

public final class Task extends LinkedNode implements Runnable {
    private final Schedulers ss;
    private final TaskRunnable r;
    /**
     * Task handle from Schedulers.schedule; null until init, so await, cancel and the status
     * checks need the task to be scheduled first.
     */
    private Object t;
    private Throwable e;
    private final TaskGroup g;
    private final boolean isPeriodic;

    Task(TaskScheduler ts, TaskRunnable r, boolean isPeriodic,
        TaskGroup g)
    {
        ss = ts.ss;
        this.r = r;
        this.isPeriodic = isPeriodic;
        this.g = g;
    }

    Task(TaskScheduler ts, TaskRunnable r, boolean isPeriodic) {
        this(ts, r, isPeriodic, null);
    }

    Task(TaskScheduler ts, TaskRunnable r) {
        this(ts, r, false, null);
    }

    void init(Object t) {
        this.t = t;
    }

    public void run() {
        if (g!=null) g.incRunCnt();
        try {
            // A failure is kept for getException, and the run then ends abruptly with a
            // RuntimeException that carries no cause.
            try { r.run(); }
            catch (Throwable e) {
                this.e = e;
                throw new RuntimeException();
            }
        } finally {
            if (g!=null) {
                g.decRunCnt();
                // A periodic task stays in the group between runs, so TaskGroup.await and
                // cancelTasks still reach it.
                if (!isPeriodic || isCanceled())
                    g.removeTask(this);
            }
        }
    }

    public boolean await(long timeOut)
        throws InterruptedException
    { return ss.waitForTask(t, timeOut); }

    public void await() throws InterruptedException { await(-1); }

    public void cancel(boolean toInterrupt) {
        // A CancellableRunnable is stopped through its own cancel instead of a thread interrupt.
        if (r instanceof CancellableRunnable) {
            ss.cancelTask(t, false);
            if (toInterrupt)
                ((CancellableRunnable)r).cancel();
        }
        else
            ss.cancelTask(t, toInterrupt);
    }

    public void cancel() { cancel(true); }

    public boolean isCanceled() { return ss.isTaskCanceled(t); }

    public boolean isDone() { return ss.isTaskDone(t); }

    /**
     * Also true before the first run, since e is set only by a failure.
     */
    public boolean isSuccessful() { return e == null; }

    public Throwable getException() { return e; }

    public TaskRunnable getRunnable() { return r; }
}

/*
 * Schedules TaskRunnables on a platform scheduler from Schedulers, wrapping each in a Task that
 * stores the platform's task handle. Every scheduling overload ends in schedule with four
 * settings: a start time, a flag saying whether that time is a delay or an absolute time in
 * milliseconds, a period where 0 means run once, and a choice of fixed rate or fixed delay.
 */
package oracle.opensync.util;

public final class TaskScheduler {
    public static final int DEFAULT_POOL_SIZE = 8;


    /**
     * Platform scheduler handle from createScheduler, passed back on each schedule, shutdown and
     * awaitTermination call.
     */
    private Object s;

    /**
     * Initialised before the constructor body runs, so the constructor can already call
     * createScheduler on it.
     */
    Schedulers ss = PlatformFactory.getInstance().getSchedulers();

    void schedule(Task t, long time, boolean fromNow, long period,
        boolean fixedRate)
    {
        // An absolute time is turned into a delay from now: a time 5000 ms after the current time
        // with fromNow false gives delay 5000, and a time already past gives a negative delay that
        // is raised to 0.
        long delay = fromNow? time : time - System.currentTimeMillis();
        if (delay < 0) delay = 0;
        Object o = ss.schedule(s, t, delay, period, fixedRate);
        // The handle is stored only after the platform call returns; await, cancel and the status
        // checks on the Task rely on it.
        t.init(o);
    }

    public TaskScheduler(int poolSize, TaskSchedulerCallbacks cb) {
        s = ss.createScheduler(poolSize, cb);
    }

    public TaskScheduler(int poolSize) { this(poolSize, null); }

    /**
     * Uses DEFAULT_POOL_SIZE as the pool size and no termination callback.
     */
    public TaskScheduler() { this(DEFAULT_POOL_SIZE, null); }

    public Task schedule(
        TaskRunnable r, long time, boolean fromNow, long period,
        boolean fixedRate)
    {
        Task t = new Task(this, r, period!=0);
        schedule(t, time, fromNow, period, fixedRate);
        return t;
    }

    public Task schedule(TaskRunnable r) {
        return schedule(r, 0, true, 0, false);
    }

    public Task schedule(TaskRunnable r, long delay) {
        return schedule(r, delay, true, 0, false);
    }

    public Task scheduleAtTime(TaskRunnable r, long time) {
        return schedule(r, time, false, 0, false);
    }

    public Task schedule(TaskRunnable r, long delay, long period) {
        return schedule(r, delay, true, period, true);
    }

    public Task scheduleAtTime(TaskRunnable r, long time, long period) {
        return schedule(r, time, false, period, true);
    }

    public Task scheduleWithFixedDelay(TaskRunnable r, long delay,
        long delayPeriod)
    {
        return schedule(r, delay, true, delayPeriod, false);
    }

    public Task scheduleAtTimeWithFixedDelay(TaskRunnable r, long time,
        long delayPeriod)
    {
        return schedule(r, time, false, delayPeriod, false);
    }

    public void shutdown(boolean immediate) { ss.shutdown(s, immediate); }

    /**
     * Defaults to immediate shutdown.
     */
    public void shutdown() { shutdown(true); }

    public boolean awaitTermination(long timeOut)
        throws InterruptedException
    { return ss.awaitTermination(s, timeOut); }

    /**
     * Passes -1, the value this package uses elsewhere to mean no time limit.
     */
    public boolean awaitTermination()
        throws InterruptedException
    { return awaitTermination(-1); }
}

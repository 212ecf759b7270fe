/*
 * Tracks a set of tasks scheduled on one TaskScheduler so they can be awaited or cancelled
 * together. addTask puts each Task in the list before scheduling it. Task.run calls incRunCnt and
 * decRunCnt around each run and removes finished one-shot tasks, and await removes each task it
 * has waited for. After closeGroup or cancelTasks, new tasks are refused.
 */
package oracle.opensync.util;

public final class TaskGroup {
    private TaskScheduler ts;
    private LinkedList ls = new LinkedList();
    /**
     * Number of tasks running right now; kept between 0 and the list size, as Debug.check asserts.
     */
    private int runCnt;
    private boolean closed;

    private synchronized Task getFirstTask() {
        return ls.isEmpty()? null : (Task)ls.first();
    }

    synchronized void removeTask(Task t) {
        t.removeList();
    }

    synchronized void incRunCnt() {
        // This holds because a task is listed before it is scheduled and stays listed while it
        // runs.
        Debug.check(runCnt < ls.size());
        runCnt++;
    }

    synchronized void decRunCnt() {
        Debug.check(runCnt > 0);
        runCnt--;
    }

    public TaskGroup(TaskScheduler ts) {
        this.ts = ts;
    }

    public synchronized void addTask(
        TaskRunnable r, long time, boolean fromNow, long period,
        boolean fixedRate)
    {
        // Adds after close are dropped with no error and no Task.
        if (closed) return;
        // A period of 0 makes the task one-shot, so it leaves the group after its single run.
        Task t = new Task(ts, r, period!=0, this);
        ls.addLast(t);
        ts.schedule(t, time, fromNow, period, fixedRate);
    }

    public void addTask(TaskRunnable r) {
        addTask(r, 0, true, 0, false);
    }

    public void addTask(TaskRunnable r, long delay) {
        addTask(r, delay, true, 0, false);
    }

    public void addTaskAtTime(TaskRunnable r, long time) {
        addTask(r, time, false, 0, false);
    }

    /**
     * A nonzero period here repeats at a fixed rate; the WithFixedDelay variants pass false
     * instead.
     */
    public void addTask(TaskRunnable r, long delay, long period) {
        addTask(r, delay, true, period, true);
    }

    public void addTaskAtTime(TaskRunnable r, long time, long period) {
        addTask(r, time, false, period, true);
    }

    public void addTaskWithFixedDelay(
        TaskRunnable r, long delay, long delayPeriod)
    {
        addTask(r, delay, true, delayPeriod, false);
    }

    public void addTaskAtTimeWithFixedDelay(
        TaskRunnable r, long time, long delayPeriod)
    {
        addTask(r, time, false, delayPeriod, false);
    }

    public synchronized void closeGroup() {
        Debug.check(runCnt >= 0);
        closed = true;
    }

    public synchronized void cancelTasks(boolean toInterrupt) {
        // Closing first keeps new tasks out while the list is walked.
        closeGroup();
        LinkedIterator it = ls.iterator();
        while (it.hasNext()) {
            Task t = (Task)it.next();
            t.cancel(toInterrupt);
        }
    }

    public void cancelTasks() { cancelTasks(true); }

    public boolean await(long timeOut)
        throws InterruptedException
    {
        long t1 = System.currentTimeMillis();
        // Waits on the head of the list until the list is empty, so tasks added during the wait
        // are waited for too.
        for (Task t; (t = getFirstTask()) != null;) {
            if (!t.await(timeOut)) return false;
            // The budget shrinks by the length of each wait: with timeOut 500 and a first task
            // taking 200 ms, 300 ms remain for the rest, and false comes back once it drops below
            // zero.
            long t2 = System.currentTimeMillis();
            // A negative timeout waits without limit for each task.
            if (timeOut >= 0 && (timeOut -= t2 - t1) < 0) return false;
            // Removal lets the next getFirstTask return the following task; without it the loop
            // would keep getting the same one.
            removeTask(t);
            t1 = t2;
        }
        return true;
    }

    /**
     * Waits on every task with no time limit and removes each one when it is done.
     */
    public void await() throws InterruptedException {
        for (Task t; (t = getFirstTask()) != null; ) {
            t.await();
            removeTask(t);
        }
    }

    public boolean isClosed() { return closed; }
}

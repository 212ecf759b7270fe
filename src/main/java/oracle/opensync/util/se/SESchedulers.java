/*
 * Maps the generic Schedulers API onto java.util.concurrent. Schedulers are
 * ScheduledThreadPoolExecutor subclasses and tasks are the Futures they return, both handed out as
 * plain Object handles. Every method casts its handle straight back, so callers must pass only
 * handles created here. A scheduler created with callbacks reports when its pool has fully
 * terminated.
 */
package oracle.opensync.util.se;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import oracle.opensync.util.Schedulers;
import oracle.opensync.util.TaskSchedulerCallbacks;

/**
 * The se implementation of {@link oracle.opensync.util.Schedulers}.
 *
 */
public class SESchedulers extends Schedulers {

	/**
	 * Built on the first getInstance call and returned by every later one.
	 */
	private static SESchedulers inst;
	
	/**
	 * Runs the base termination hook first, then tells the caller's callbacks that the pool is
	 * gone.
	 */
	private static class Scheduler extends ScheduledThreadPoolExecutor {
		
		private TaskSchedulerCallbacks cb;
		
		Scheduler(int poolSize, TaskSchedulerCallbacks cb) {
			super(poolSize);
			this.cb = cb;
		}
		
		@Override
		public void terminated() {
			super.terminated();
			// Callbacks are optional; a null cb just skips the notice.
			if (cb != null) {
				cb.terminated();
			}
		}
	}
	
	public static Schedulers getInstance() {
		if (inst == null) {
			inst = new SESchedulers();
		}
		return inst;
	}
	
	@Override
	public Object createScheduler(int poolSize, TaskSchedulerCallbacks cb) {
		return new Scheduler(poolSize, cb);
	}

	@Override
	public Object schedule(Object s, Runnable r, long delay, long period, boolean fixedRate) {
		
		ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor)s;
		// All times are milliseconds, and a period of 0 means run once. Example: delay 500 and
		// period 1000 at fixed rate starts at 500 and then every 1000 ms between start times,
		// while fixed delay waits 1000 ms after each run ends.
		if (period == 0) {
			return executor.schedule(r, delay, TimeUnit.MILLISECONDS);
		} else {
			if (fixedRate) {		
				return executor.scheduleAtFixedRate(r, delay, period, TimeUnit.MILLISECONDS);
			} else {
				return executor.scheduleWithFixedDelay(r, delay, period, TimeUnit.MILLISECONDS);
			}
		}	
	}
	
	@Override
	public void purge(Object s) {
		ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor)s;
		
		executor.purge();
	}

	@Override
	public void shutdown(Object s, boolean immediate) {
		
		ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor)s;
		if (immediate) {
			executor.shutdownNow();
		} else {
			executor.shutdown();
		}
	}

	@Override
	public boolean awaitTermination(Object s, long timeOut) throws InterruptedException {
		
		ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor)s;
		// A timeout of 0 or less waits with no practical limit; the result is false only if the
		// limit passes first.
		return executor.awaitTermination(timeOut > 0 ? timeOut : Long.MAX_VALUE, TimeUnit.MILLISECONDS);
	}

	@Override
	public boolean waitForTask(Object t, long timeOut) throws InterruptedException {
		
		Future future = (Future)t;
		
		try {
			// A timeout of 0 or less blocks until the task ends; false comes back only when a
			// positive timeout runs out.
			if (timeOut > 0) {
				future.get(timeOut, TimeUnit.MILLISECONDS);
			} else {
				future.get();
			}
			return true;
		} catch (TimeoutException e) {
			return false;
		} catch (ExecutionException e) {
			//
			// A task throwing an exception is treated as "done"
			//
			return true;
		} catch (CancellationException e) {
			// A cancelled task also counts as finished.
			return true;
		}
	}

	@Override
	public void cancelTask(Object t, boolean toInterrupt) {
	
		Future future = (Future)t;
		
		future.cancel(toInterrupt);		
	}

	@Override
	public boolean isTaskCanceled(Object t) {
		
		Future future = (Future)t;
		
		return future.isCancelled();
	}

	@Override
	public boolean isTaskDone(Object t) {
		
		Future future = (Future)t;
		
		return future.isDone();
	}
}

package oracle.opensync.syncagent;

/**
* Contains status information about the status of the compose step.
*/
final class ComposeStatus
{
	/**
	* The compose step priority.
	*/
	int prio;

	/**
	* The timestamp when the compose step started (0 if the step is idle).
	*/
	long startTime;

	/**
	* The timestamp when the compose step terminated (0 if the step is idle
	* or currently in progress).
	*/
	long endTime;

	/**
	* The error happened during the last compose operation (or <tt>null</tt> if
	* it did not terminate yet or succeeded).
	*/
	Exception ex;


	ComposeStatus()
	{
		// 1 is the priority used while idle; clear() resets to the same value.
		prio = 1;
	}

	void clear()
	{
		prio = 1;
		startTime = endTime = 0;
		ex = null;
	}

	/**
	 * Starting a run resets endTime and ex, so readers see it as in progress, with no stale error
	 * from the previous run.
	 */
	synchronized void beforeCompose( int prio )
	{
		startTime = System.currentTimeMillis();
		endTime = 0;
		this.prio = prio;
		ex = null;
	}

	synchronized void afterCompose( Exception e )
	{
		endTime = System.currentTimeMillis();
		ex = e;
	}

	////////////////////////////////////////////////////////////////////////

	synchronized ComposeStatus copy( )
	{
		ComposeStatus cs = new ComposeStatus();
		cs.prio = prio;
		cs.startTime = startTime;
		cs.endTime = endTime;
		cs.ex = ex;
		return cs;
	}

}

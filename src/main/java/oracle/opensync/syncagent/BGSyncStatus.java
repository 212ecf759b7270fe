package oracle.opensync.syncagent;

/**
* Provides public access to the <code>SyncStatus</code> object.
*/
public class BGSyncStatus
{
	/**
	* The publications of the current or most recent synchronization run.
	*/
	public final String[] pubs;

	/**
	* The priority of the current or most recent synchronization run.
	*/
	public final int prio;

	/**
	* The timestamp when the current or most recent synchronization run
	* started.
	*/
	public final long startTime;
	
	/**
	* The timestamp when the current or most recent synchronization run
	* terminated.
	*/
	public final long endTime;

	/**
	* The exception thrown by the most recent synchronization run.
	*/
	public final Throwable lastError;
	
	/**
	* The current progress stage.
	*/
	public final int progressStage;
	
	/**
	* The current progress value.
	*/
	public final int progressVal;
	
	BGSyncStatus( SyncStatus stat )
	{
		// The publication list is converted to a String array and stays null when the run recorded
		// none.
		pubs = stat.pubs != null ? stat.pubs.toStringArray() : null;
		prio = stat.prio;
		startTime = stat.startTime;
		endTime = stat.endTime;
		lastError = stat.ex;
		progressStage = stat.progStage;
		progressVal = stat.progVal;
	}
}

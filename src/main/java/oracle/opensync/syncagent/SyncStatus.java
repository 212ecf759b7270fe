/*
 * Records one sync run. beforeSync stamps the start time, publications and priority and clears the
 * end time, error and progress. progress, the progress-listener callback, updates stage and value,
 * and afterSync stamps the end time, stores the given exception and resets progress. Every method
 * is synchronized, so copy and getBGSyncStatus read a consistent snapshot while another thread
 * writes.
 */
package oracle.opensync.syncagent;

import oracle.opensync.ose.OSEProgressListener;
import oracle.opensync.util.StringList;

/**
 * Sync state/status (including progress reporter).
 */
final class SyncStatus implements OSEProgressListener 
{

    // Publications, priority, start/end timestamp, status & progress
	StringList pubs;
	int prio = 1; 
	long startTime, endTime;
	Exception ex;
    int progStage = 0;
    int progVal;
    
	synchronized void beforeSync(StringList pubs, int prio)
	{
		startTime = System.currentTimeMillis();
		// An endTime of 0 marks a run still in progress until afterSync sets it.
		endTime = 0;
		this.pubs = pubs;
		this.prio = prio;
		ex = null;
        progStage = 0;
        progVal = 0;
	}

	synchronized void afterSync(Exception e) 
	{
		endTime = System.currentTimeMillis();
		ex = e;
        progStage = 0;
        progVal = 0;
	}

	synchronized Exception getException() 
	{
		return ex;
	}

	synchronized SyncStatus copy() 
	{
	    // Copy all information; the pubs list is shared, not copied
		SyncStatus ss = new SyncStatus();
		ss.pubs = pubs;
        ss.prio = prio;
        ss.startTime = startTime;
        ss.endTime = endTime;
        ss.ex = ex;
        ss.progStage = progStage;
        ss.progVal = progVal;
		return ss;
	}

	synchronized BGSyncStatus getBGSyncStatus() 
	{
		return new BGSyncStatus(this); 
	}

    public synchronized void progress(int stage, int val)
    {
        progStage = stage;
        progVal = val; 
    }

}

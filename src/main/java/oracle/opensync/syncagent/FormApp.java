/*
 * Form front end that BGUI drives. BGUI sends it preformatted strings through the set and show
 * methods and hands status refreshes to invoke as Runnable tasks; setUI receives the BGUI it works
 * with.
 */
package oracle.opensync.syncagent;

import oracle.opensync.util.StringList;

public interface FormApp
{
	void setUI( BGUI ui );
	void invoke( Runnable task );
	void showError( String type, String msg, String det );
	void setAgentStatus( String status );
	void setSyncStatus( String state, String time );
	void setSyncInProgress();
	/**
	 * BGUI passes -1 when the list is empty; otherwise it passes the position of the database to
	 * select.
	 */
	void setDatabaseList( StringList dbs, int index );
	void setComposeStatus( String state, String time );
	void setComposeInProgress();
	void setApplyStatus( String state, String time );
	void setApplyInProgress();
	void showMainForm();
	void showAgentDetails(
		String status, String clientId, String procId,
		String netName, String netSpeed, String batLife);
	void setNetworkStatus( String netName, String netSpeed );
	void setPowerStatus( String batLife );
	void showSyncDetails(
		String state, String startTime, String endTime, String prio,
		String pubs, String err );
	void showComposeDetails(
		String state, String dbName, String startTime, String endTime,
		String prio, String err );
	void showApplyDetails(
		String state, String dbName, String startTime, String endTime,
		String err );
	void close();
}

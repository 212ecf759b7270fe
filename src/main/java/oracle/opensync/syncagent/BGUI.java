/*
 * Connects the background sync agent to a platform FormApp. It reads agent, engine, network, power
 * and per-database status, turns them into display strings and pushes them to the form, and the
 * form calls the on* methods for user actions. init must supply the agent before anything reads
 * agent or eng. Only showMainForm's task sets isAlive, so the invoke* methods drop their updates
 * until that task has run. Refreshes from other code go to app.invoke as Runnable tasks, while
 * form callbacks call the update methods directly.
 */
package oracle.opensync.syncagent;

import oracle.opensync.util.Debug;
import oracle.opensync.util.MessageBundle;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.StringList;

/**
* The UI of the background sync agent.  Uses a platform-specific set of GUI
* classes to implement its user interface.
*/
public final class BGUI implements BGMessageConstants, BGUIConstants
{

	// commands accepted by the GUI (see getCommands())
	public static final int CMD_PAUSE	= 0x01;
	public static final int CMD_RESUME	= 0x02;
	public static final int CMD_STOP	= 0x04;

	/**
	 * Localized state texts, read once in the constructor from the main message bundle.
	 */
	private final String S_NONE;
	private final String S_SUCC;
	private final String S_FAIL;
	private final String S_INPROG;
	private final String S_NONET;

	private BGAgent agent;
	private BGEngine eng;

	private FormApp app;

	/**
	 * Database names from the last RUNNING refresh; onDBSelected indexes into this list, so it
	 * must match what the form was given.
	 */
	private StringList dbs;
	/**
	 * Database whose compose and apply status the form shows; null when none is selected.
	 */
	private BGDB selDB;

	/**
	 * Agent status cached by the last updateAgentStatus call; getCommands reads this cached value,
	 * not the live agent.
	 */
	private int status;
	/**
	 * Set only inside the showMainForm task; until then the invoke* calls drop their updates and
	 * onActivate does nothing.
	 */
	private boolean isAlive;

	////////////////////////////////////////////////////////////////////////
	//	Utilities
	////////////////////////////////////////////////////////////////////////

	private final String time2str( long time )
	{
		return PlatformFactory.getInstance().formatDate(
			"yyyy-MM-dd HH:mm:ss", time );
	}

	private final String netSpeed2Str( int speed )
	{
		return "" + speed + " bps";
	}

	private final String prio2str( int prio )
	{
		return "" + prio;
	}

	/**
	 * Updates the status text and reloads the database list only while RUNNING, keeping the
	 * previous selection by name when it still exists. Example: with B selected and a new list [A,
	 * B], index 1 is kept; if B is gone, index 0 is selected; an empty list selects -1, which
	 * clears the compose and apply views.
	 */
	private void updateAgentStatus()
	{
		status = agent.getStatusCode();
		app.setAgentStatus( BGAgentStatus.statusName(status) );

		if ( status == BGAgentStatus.RUNNING )
		{
			dbs = eng.getDBNames();
			if ( dbs.size() == 0 )
			{
				app.setDatabaseList( dbs, -1 );
				onDBSelected( -1 );
			}
			else
			{
				if ( selDB != null )
				{
					int i = dbs.indexOf( selDB.name );
					if ( i != -1 )
					{
						app.setDatabaseList( dbs, i );
						onDBSelected( i );
						return;
					}
				}
				app.setDatabaseList( dbs, 0 );
				onDBSelected( 0 );
			}
		}
	}

	private void updateNetworkStatus()
	{
		BGNetworkStatus netStatus = agent.netMgr.getCurrentStatus();
		app.setNetworkStatus( netStatus.networkName, netSpeed2Str(netStatus.networkSpeed) );
	}

	private void updatePowerStatus()
	{
		BGPowerStatus powerStatus = agent.pwrMgr.getCurrentStatus();
		app.setPowerStatus( powerStatus.batteryLevel + "%" );
	}

	/**
	 * A zero start time means no run yet, a nonzero start with a zero end means a run in progress,
	 * and otherwise the stored exception decides between success and failure.
	 */
	private void updateSyncStatus()
	{
		SyncStatus syncStatus = eng.getSyncStatus();

		if ( syncStatus.startTime == 0 )
		{
			Debug.check( syncStatus.endTime == 0 );
			app.setSyncStatus( S_NONE, "" );
		}
		else if ( syncStatus.endTime == 0 )
		{
			app.setSyncInProgress();
		}
		else
		{
			app.setSyncStatus( syncStatus.ex == null ? S_SUCC : S_FAIL,
							   time2str(syncStatus.endTime) );
		}
	}

	private void updateComposeStatus( BGDB db )
	{
		ComposeStatus composeStatus = db != null ? db.getComposeStatus() : null;

		// The db == null test comes first, so a null composeStatus is never dereferenced.
		if ( db == null || composeStatus.startTime == 0 )
		{
			Debug.check( composeStatus == null || composeStatus.endTime == 0 );
			app.setComposeStatus( S_NONE, "" );
		}
		else if ( composeStatus.endTime == 0 )
		{
			app.setComposeInProgress();
		}
		else
		{
			app.setComposeStatus( composeStatus.ex == null ? S_SUCC : S_FAIL,
								  time2str(composeStatus.endTime) );
		}
	}

	private void updateApplyStatus( BGDB db )
	{
		ApplyStatus applyStatus = db != null ? db.getApplyStatus() : null;

		if ( db == null || applyStatus.startTime == 0 )
		{
			Debug.check( applyStatus == null || applyStatus.endTime == 0 );
			app.setApplyStatus( S_NONE, "" );
		}
		else if ( applyStatus.endTime == 0 )
		{
			app.setApplyInProgress();
		}
		else
		{
			app.setApplyStatus( applyStatus.ex == null ? S_SUCC : S_FAIL,
								time2str(applyStatus.endTime) );
		}
	}

	private void showError( Exception e )
	{
		String type = e.getClass().getName();
		String msg = e.getMessage();
		String det = e.toString();
		app.showError( type, msg, det );
	}

	/**
	 * Passes the refresh to app.invoke as a task instead of calling it directly; the update is
	 * dropped before showMainForm has run.
	 */
	void invokeUpdateAgentStatus()
	{
		if ( isAlive )
			app.invoke( new java.lang.Runnable() {
				public void run() { updateAgentStatus(); }
			} );
	}

	void invokeUpdateNetworkStatus()
	{
		if ( isAlive )
			app.invoke( new java.lang.Runnable() {
				public void run() { updateNetworkStatus(); }
			} );
	}

	void invokeUpdatePowerStatus()
	{
		if ( isAlive )
			app.invoke( new java.lang.Runnable() {
				public void run() { updatePowerStatus(); }
			} );
	}

	void invokeUpdateSyncStatus()
	{
		if ( isAlive )
			app.invoke( new java.lang.Runnable() {
				public void run() { updateSyncStatus(); }
			} );
	}

	void invokeUpdateComposeStatus( final BGDB db )
	{
		// Only the selected database reaches the form, and events for other databases are dropped;
		// apply updates below follow the same rule.
		if ( isAlive && db == selDB )
			app.invoke( new java.lang.Runnable() {
				public void run() { updateComposeStatus( db ); }
			} );
	}

	void invokeUpdateApplyStatus( final BGDB db )
	{
		if ( isAlive && db == selDB )
			app.invoke( new java.lang.Runnable() {
				public void run() { updateApplyStatus( db ); }
			} );
	}

	void invokeShowError( final BGException ex )
	{
		if ( isAlive )
			app.invoke( new java.lang.Runnable() {
				public void run() { showError( ex ); }
			} );
	}


	/**
	 * Must run before any update or command method, because those methods read agent and eng.
	 */
	synchronized void init( BGAgent agent )
	{
		this.agent = agent;
		this.eng = agent.eng;
	}

	/**
	 * status starts at 0 and keeps that value until the first updateAgentStatus call.
	 */
	public BGUI( FormApp app )
	{
		this.app = app;

		MessageBundle mb = MessageBundle.getMainBundle();
		S_NONE			= mb.getString( NONE );
		S_SUCC			= mb.getString( SUCCEEDED );
		S_FAIL			= mb.getString( FAILED );
		S_INPROG		= mb.getString( IN_PROGRESS );
		S_NONET			= mb.getString( NO_NETWORK );

		status = 0;
	}


	/**
	 * isAlive is set inside the task, so it becomes true where the first full refresh runs, just
	 * before the form is shown.
	 */
	public void showMainForm()
	{
		app.invoke( new java.lang.Runnable(){
			public void run() {
				isAlive = true;
				updateAgentStatus();
				updateSyncStatus();
				app.showMainForm();
			}
		} );
	}

	public void close()
	{
		app.invoke( new java.lang.Runnable(){
			public void run() {
				app.close();
			}
		} );
	}

	/**
	 * Example: a cached PAUSED status gives CMD_RESUME | CMD_STOP, which is 0x06; any status other
	 * than RUNNING or PAUSED gives 0.
	 */
	public int getCommands()
	{
		int cmds = 0;

		switch ( status )
		{
		case BGAgentStatus.RUNNING:
			cmds |= CMD_PAUSE | CMD_STOP;
			break;

		case BGAgentStatus.PAUSED:
			cmds |= CMD_RESUME | CMD_STOP;
			break;
		}
		return( cmds );
	}

	/**
	 * A failed command is shown on the form and is not thrown to the caller.
	 */
	public void onPause()
	{
		try { agent.pause(); } catch ( BGException e ) { showError( e ); }
	}

	public void onResume()
	{
		try { agent.resume(); } catch ( BGException e ) { showError( e ); }
	}

	public void onStop()
	{
		try { agent.shutdown(); } catch ( BGException e ) { showError( e ); }
	}

	/**
	 * Index -1 clears the selection. Otherwise the name at idx in dbs is looked up in the engine,
	 * so idx must come from the list last passed to setDatabaseList.
	 */
	public void onDBSelected( int idx )
	{
		Debug.check( isAlive );
		if ( idx == -1 )
		{
			selDB = null;
			updateComposeStatus( null );
			updateApplyStatus( null );
		}
		else
		{
			selDB = eng.getBGDB( dbs.getString(idx) );
			Debug.check( selDB != null );
			updateComposeStatus( selDB );
			updateApplyStatus( selDB );
		}
	}

	public void onActivate()
	{
		if (isAlive)
			showMainForm();
	}

	/**
	 * Refreshes only agent and sync status; network and power status are not refreshed here.
	 */
	public void onRefresh()
	{
		Debug.check( isAlive );
		updateAgentStatus();
		updateSyncStatus();
	}

	/**
	 * Reads a fresh status from the agent rather than the cached status field; battery power is
	 * formatted as a percentage, for example 80%.
	 */
	public void onShowAgentDetails()
	{
		BGAgentStatus agentStatus = agent.getStatus();
		String status = BGAgentStatus.statusName( agentStatus.statusCode );
		String procId = new Integer(agentStatus.processId).toString();
		String netSpeed = netSpeed2Str(agentStatus.networkSpeed);
		String batLife = agentStatus.batteryPower + "%";
		app.showAgentDetails(
			status, agentStatus.clientId, procId, agentStatus.networkName, netSpeed, batLife );
	}

	/**
	 * Fields stay null when no run has started; the end time is filled only after the run ends,
	 * and pubs and err are filled only when present.
	 */
	public void onShowSyncDetails()
	{
		SyncStatus syncStatus = eng.getSyncStatus();

		String state = syncStatus.startTime == 0		? S_NONE
					 : syncStatus.endTime == 0			? S_INPROG
					 : syncStatus.ex == null			? S_SUCC
					 :									  S_FAIL;
		String startTime = null;
		String endTime = null;
		String prio = null;
		String pubs = null;
		String err = null;

		if ( syncStatus.startTime != 0 )
		{
			startTime = time2str( syncStatus.startTime );
			if ( syncStatus.endTime != 0 )
			{
				endTime = time2str( syncStatus.endTime );
			}
			prio = prio2str( syncStatus.prio );
			if ( syncStatus.pubs != null )
			{
				pubs = BGEngine.pubNames2Str( syncStatus.pubs );
			}
			if ( syncStatus.ex != null )
			{
				err = syncStatus.ex.toString();
			}
		}
		app.showSyncDetails(
			state, startTime, endTime, prio, pubs, err );
	}

	/**
	 * With no selected database the dialog shows S_NONE and null fields; otherwise the state
	 * follows the same start, end and exception rules as the sync status.
	 */
	public void onShowComposeDetails()
	{
		String state = S_NONE;
		String dbName = null;
		String startTime = null;
		String endTime = null;
		String prio = null;
		String err = null;

		if ( selDB != null )
		{
			ComposeStatus composeStatus = selDB.getComposeStatus();

			dbName = selDB.name;
			if ( composeStatus.startTime != 0 )
			{
				state = composeStatus.endTime == 0	? S_INPROG
					  : composeStatus.ex == null	? S_SUCC
					  :								  S_FAIL;
				startTime = time2str( composeStatus.startTime );
				if ( composeStatus.endTime != 0 )
				{
					endTime = time2str( composeStatus.endTime );
				}
				prio = prio2str( composeStatus.prio );
				if ( composeStatus.ex != null )
				{
					err = composeStatus.ex.toString();
				}
			}
		}
		app.showComposeDetails(
			state, dbName, startTime, endTime, prio, err);
	}

	/**
	 * Follows the compose details, except that no priority is reported.
	 */
	public void onShowApplyDetails()
	{
		String state = S_NONE;
		String dbName = null;
		String startTime = null;
		String endTime = null;
		String err = null;

		if ( selDB != null )
		{
			ApplyStatus applyStatus = selDB.getApplyStatus();

			dbName = selDB.name;
			if ( applyStatus.startTime != 0 )
			{
				state = applyStatus.endTime == 0	? S_INPROG
					  : applyStatus.ex == null		? S_SUCC
					  :								  S_FAIL;
				startTime = time2str( applyStatus.startTime );
				if ( applyStatus.endTime != 0 )
				{
					endTime = time2str( applyStatus.endTime );
				}
				if ( applyStatus.ex != null )
				{
					err = applyStatus.ex.toString();
				}
			}
		}
		app.showApplyDetails(
			state, dbName, startTime, endTime, err );
	}

}

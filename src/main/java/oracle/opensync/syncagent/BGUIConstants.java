/*
 * Holds integer keys that BGUI passes to the main message bundle's getString to get display text.
 * The constants carry no logic and are shared by classes that implement the interface.
 */
package oracle.opensync.syncagent;

public interface BGUIConstants
{

	/**
	 * Keys for agent status names form one consecutive block; a new key must take an unused number
	 * so its text does not collide with another key.
	 */
	public final static int STATUS_STOPPED			= 12400;
	public final static int STATUS_START_PENDING	= 12401;
	public final static int STATUS_RUNNING			= 12402;
	public final static int STATUS_PAUSE_PENDING	= 12403;
	public final static int STATUS_PAUSED			= 12404;
	public final static int STATUS_RESUME_PENDING	= 12405;
	public final static int STATUS_STOP_PENDING		= 12406;
	public final static int STATUS_DEFUNCT			= 12407;
	/**
	 * Sync progress state keys form a separate block.
	 */
	public final static int SYNC_STATE_IDLE			= 12500;
	public final static int SYNC_STATE_PREPARE		= 12501;
	public final static int SYNC_STATE_SEND			= 12502;
	public final static int SYNC_STATE_RECEIVE		= 12503;
	public final static int SYNC_STATE_PROCESS		= 12504;
	/**
	 * NONE, SUCCEEDED, FAILED and IN_PROGRESS are the keys BGUI loads into its state texts at
	 * construction; the keys after them label form fields, commands and detail titles.
	 */
	public final static int NONE					= 12600;
	public final static int SUCCEEDED				= 12601;
	public final static int FAILED					= 12602;
	public final static int IN_PROGRESS				= 12603;
	public final static int AGENT_STATUS_LABEL		= 12604;
	public final static int AGENT_DETAILS_TITLE		= 12605;
	public final static int SYNC_LABEL				= 12606;
	public final static int DETAILS_BUTTON			= 12607;
	public final static int DATABASE_LABEL			= 12608;
	public final static int COMPOSE_LABEL			= 12609;
	public final static int APPLY_LABEL				= 12610;
	public final static int REFRESH_COMMAND			= 12611;
	public final static int HIDE_COMMAND			= 12612;
	public final static int PAUSE_COMMAND			= 12613;
	public final static int RESUME_COMMAND			= 12614;
	public final static int STOP_COMMAND			= 12615;
	public final static int AGENT_TITLE				= 12616;
	public final static int USER_NAME_LABEL			= 12617;
	public final static int PROC_ID_LABEL			= 12618;
	public final static int NET_NAME_LABEL			= 12619;
	public final static int NET_SPEED_LABEL			= 12620;
	public final static int BAT_LIFE_LABEL			= 12621;
	public final static int BACK_BUTTON				= 12622;
	public final static int SYNC_DETAILS_TITLE		= 12623;
	public final static int STATE_LABEL				= 12624;
	public final static int START_TIME_LABEL		= 12625;
	public final static int END_TIME_LABEL			= 12626;
	public final static int PRIO_LABEL				= 12627;
	public final static int SYNC_PUBS_LABEL			= 12628;
	public final static int ERROR_INFO_LABEL		= 12629;
	public final static int COMPOSE_DETAILS_TITLE	= 12630;
	public final static int APPLY_DETAILS_TITLE		= 12631;

}

package oracle.opensync.tools;

/*
 * Message IDs of the labels used by the UI components.
 */
public interface UIConstants {
  // Main Window labels

  /** UserName Label */
  public static final int USERNAME_LABEL = 13000;

  /** Password Label */
  public static final int PASSWORD_LABEL = 13001;

  /** Save password Label */
  public static final int SAVE_PASSWORD_LABEL = 13002;

  /** Server Label */
  public static final int SERVER_LABEL = 13003;

  /** Agent Title */
  public static final int TITLE_LABEL = 13004;

  /** Sync Button Label */
  public static final int SYNC_BUTTON_LABEL = 13005;

  /** Sync Progress bar Label */
  public static final int SYNC_PROGRESS_BAR_LABEL = 13006;

  /** Cancel Button Label */
  public static final int CANCEL_BUTTON_LABEL = 13007;

  /** Sync Agent item in a Systray menu */
  public static final int SYNC_AGENT_MENU_ITEM = 13008;

  // Synchronization stage labels

  /** Preparing for the Sync stage */
  public static final int PREPARE_STAGE = 13020;

  /** Data send stage */
  public static final int SEND_STAGE = 13021;

  /** Data receive stage */
  public static final int RECEIVE_STAGE = 13022;

  /** Data processing stage */
  public static final int PROCESS_STAGE = 13023;

  /** Unknown stage label */
  public static final int UNKNOWN_STAGE = 13024;
}

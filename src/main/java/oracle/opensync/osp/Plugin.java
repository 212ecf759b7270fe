package oracle.opensync.osp;

/**
 * This interface represents a Plugin Implementation and is used by OSP.
 */
public interface Plugin {

  /**
   * Sync events
   */
  public static final int SYNC_STARTED = 0;
  /**
   * Events from SYNC_STARTED through SYNC_FINISHED are numbered 0 to 5 in the order they occur
   * during a sync session. They are passed as the event argument of Database.callback.
   */
  public static final int BEFORE_SEND = 1;
  public static final int AFTER_SEND = 2;
  public static final int BEFORE_RECEIVE = 3;
  public static final int AFTER_RECEIVE = 4;
  public static final int SYNC_FINISHED = 5;

  /**
   * Rule evaluation, compose and apply events
   */
  public static final int RULE_EVAL_STARTED = 6;
  /**
   * These values continue the numbering from 6, so all event codes stay distinct and can share a
   * single callback parameter.
   */
  public static final int RULE_EVAL_FINISHED = 7;
  public static final int COMPOSE_STARTED = 8;
  public static final int COMPOSE_FINISHED = 9;
  public static final int APPLY_STARTED = 10;
  public static final int APPLY_FINISHED = 11;

  /**
   * Sync session suspend and resume events
   */
  public static final int SESS_SUSPENDED = 12;
  /**
   * The suspend and resume codes follow on at 12 and 13. A new event needs the next unused number
   * so that it does not collide with an existing code.
   */
  public static final int SESS_RESUMED = 13;

  /**
   * Initializes this plugin with the given user-name and password
   *
   * @param user User name
   * @param pwd Password for the user
   */
  public void init(String user, char[] pwd) throws PluginException;

  /**
   * Closes the plugin and release all resources held by it.
   */
  public void close() throws PluginException;

  /**
   * Does this plugin support Blobs?
   */
  public boolean supportsBlobs();

  /**
   * If plugin supports Blobs, should OSP write into them?
   */
  public boolean writePopulatedBlobs();

  /**
   * Does this plugin support queues?
   */
  public boolean supportsQueues();

  /**
   * Does this plugin allow OSP to run with connection sharing?
   */
  public boolean supportsConnSharing();

  /**
   * Does this plugin support storing features requiring Encryption?
   */
  public boolean supportsEncryption();

  /**
   * Is this plugin a platform version?
   */
  public boolean isPlatform();

  /**
   * Gets the default name of database
   */
  public String defaultDBName() throws PluginException;

  /**
   * Sets debug-mode to on or off
   */
  public void setDebug(boolean toDebug) throws PluginException;

  /**
   * Sets or unsets background mode for the plugin.
   */
  public void setBackground(boolean isBackground) throws PluginException;

  /**
   * Creates and initializes a database.
   *
   * @param name Database name
   */
  public void createDatabase(String name, byte[] info) throws PluginException;

  /**
   * Opens a database.
   *
   * @param name Database name
   * @param params Database parameters
   */
  public Database openDatabase(String name, DatabaseParameters params)
                               throws PluginException;

  /**
   * Sets connection object for database name
   *
   * @param dbName Database name as used in earlier call to {@link oracle.opensync.osp.Plugin#openDatabase(String, DatabaseParameters) openDatabase}
   * @param connObj If non-null, represents the open connection object.
   *        If this is null, the shared database is closed
   *
   * This is used only if {@link oracle.opensync.osp.Plugin#supportsConnSharing() supportsConnSharing} returns true
   */
  public void shareConnection(String dbName, Object connObj) throws PluginException;

}

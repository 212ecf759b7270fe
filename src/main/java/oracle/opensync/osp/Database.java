package oracle.opensync.osp;

/**
 * This interface represents a Database and is used by OSP
 */
public interface Database {

  /**
   * Flag to request an open of the snapshot in read-only mode
   */
  public static final int SNAP_READONLY = 0x01;

  /**
   * Indicates that rules were modified
   */
  public static final int RULES_MODIFIED = 0x01;

  /**
   * Indicates whether client configuration changes need to be applied or not
   */
  public static final int CONFIG_MODIFIED = 0x02;

  /**
   * Indicates whether there was at least one client with high priority
   * to recieve the changes
   */
  public static final int HAS_HP_CLIENT_TRANS = 0x04;

  /**
   * Indicates whether there was at least one client with normal priority
   * to recieve the changes
   */
  public static final int HAS_NP_CLIENT_TRANS = 0x08;

  /**
   * Gets the name of this Database
   */
  public String getName() throws PluginException;

  /**
   * Gets the plugin for this Database
   */
  public Plugin getPlugin() throws PluginException;

  /**
   * Populates internal memory representation of snapshots from persistent store
   */
  public void compose(int flags) throws PluginException;
  
  /**
   * Updates persistent store from the internal memory representation of snapshots
   * @return total number of DML changes
   */
  public int apply() throws PluginException;

  /**
   * Creates a new snapshot for the given named publication
   */
  public void createSnapshot(String name, int snapId, int flags,
                             int trCount, byte[] meta) throws PluginException;

  /**
   * Drops the snapshot that was created earlier with snapId
   */
  public void dropSnapshot(int snapId) throws PluginException;

  /**
   * Notifies the database of an event
   * If e is non-null, it contains the Exception of the failed operation
   */
  public void callback(int event, Exception e) throws PluginException;

  /**
   * Gets the transactions as sorted by commit order
   *
   * @param pubId Publication ID
   * @param maxCnt Maximum number of transactions to return
   */
  public Transaction[] getTransactions(int pubId, int state, int maxCnt) throws PluginException;

  /**
   * Adds a remote transaction to the database
   */
  public void addTransaction(Transaction tr) throws PluginException;

  /**
   * Removes a remote transaction from the database and memory
   */
  public void removeTransaction(long trId) throws PluginException;

  /**
   * Gets the highest transaction sequence from a publication
   */
  public long getPubTrSeq(int pubId) throws PluginException;

  /**
   * Sets the highest transaction sequence from a publication
   */
  public void setPubTrSeq(int pubId, long seq) throws PluginException;

  /**
   * Opens a reader for a transaction and its respective snapshot
   */
  public SnapshotReader openReader(long trId, int snapId) throws PluginException;

  /**
   * Opens a writer for a transaction and its respective snapshot
   */
  public SnapshotWriter openWriter(long trId, int snapId) throws PluginException;

  /**
   * Gets total number of DML changes pending for given DML type
   */
  public int totalChanges(int pubId, int type) throws PluginException;

  /**
   * Prepares a DatabaseRule object for subsequent evaluation
   */
  public DatabaseRule prepareRule(String txt) throws PluginException;

  /**
   * Opens a reader to iterate through the rules
   */
  public RuleReader openRuleReader() throws PluginException;

  /**
   * Gets a specific configuration record
   *
   * @param type Type of the configuration record
   * @return Configuration record or null (if none found)
   */
  public ConfigRecord getConfigRecord(int type) throws PluginException;

  /**
   * Closes this database handle
   */
  public void close() throws PluginException;

}

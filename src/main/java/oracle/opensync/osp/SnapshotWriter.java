package oracle.opensync.osp;

/**
 * This interface represents a SnapshotWriter and is used by OSP
 */
public interface SnapshotWriter {

  /**
   * Does this SnapshotWriter expect Blobs?
   */
  public boolean expectBlobs() throws PluginException;

  /**
   * Creates the blobs of the given Record.
   */
  public void createBlobs(Record r) throws PluginException;

  /**
   * Writes the snapshot row.
   *
   * @param r Record object that will return the DML and its data
   * @return True if a record was successfully written. False otherwise
   */
  public boolean write(Record r) throws PluginException;

  /**
   * Truncates the queue
   */
  public void truncate() throws PluginException;

  /**
   * Closes this SnapshotWriter
   */
  public void close() throws PluginException;

}

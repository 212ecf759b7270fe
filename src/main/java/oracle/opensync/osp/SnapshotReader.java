package oracle.opensync.osp;

/**
 * This interface represents a SnapshotReader and is used by OSP
 */
public interface SnapshotReader {
  
  /**
   * Reads the snapshot row
   *
   * @param r Record object that will return the DML and its data
   * @return True if a record was successfully read. False otherwise
   */
  public boolean read(Record r) throws PluginException;

  /**
   * Closes this SnapshotReader
   */
  public void close() throws PluginException;

}

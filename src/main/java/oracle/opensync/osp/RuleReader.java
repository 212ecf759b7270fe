package oracle.opensync.osp;

/**
 * This interface represents a RuleReader and is used by OSP
 */
public interface RuleReader {

  /**
   * Reads the next rule record
   */
  public RuleRecord read() throws PluginException;

  /**
   * Closes this RuleReader
   */
  public void close() throws PluginException;

}

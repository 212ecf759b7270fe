package oracle.opensync.osp;

/**
 * This interface represents a Database Rule and is used by OSP
 */
public interface DatabaseRule {

  /**
   * Evaluates this database rule
   */
  public int evaluate() throws PluginException;

  /**
   * Closes this database rule
   */
  public void close() throws PluginException;

}

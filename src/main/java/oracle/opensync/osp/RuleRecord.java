package oracle.opensync.osp;

/**
 * This class represents a record for a Rule and is used by OSP
 */
public class RuleRecord {

  /**
   * The publication name to which the rule is applied to
   */
  public String pubName;

  /**
   * Name of the rule
   */
  public String ruleName;

  /**
   * Contents of the rule
   */
  public byte[] data;

}

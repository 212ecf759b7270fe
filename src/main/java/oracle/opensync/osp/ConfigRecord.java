package oracle.opensync.osp;

/**
 * This class represents a configuration record and is used by OSP
 */
public class ConfigRecord {

  /**
   * The network configuration record type
   */
  public static final int NETWORK = 0;

  /**
   * Type of the configuration record
   * Value of this field should be one of types defined in ConfigRecord class
   */
  public int type;

  /**
   * Meta data. Contents and format of the data depend on plugin implementation
   */
  public byte[] data;

}

package oracle.opensync.osp;

/**
 * This class represents a Database parameters and used by OSP
 */
public class DatabaseParameters {

  /**
   * Encryption key
   */
  public byte[] key;

}

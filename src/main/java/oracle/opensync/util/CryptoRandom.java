package oracle.opensync.util;

/**
 * Provides an application with cryptographically strong random bytes. The specific algorithm and
 * the amount of entropy are to be documented by an implementor.
 */
public interface CryptoRandom {
  /**
   * Fills the whole array.
   */
  public void getBytes(byte[] bytes);
}

package oracle.opensync.util;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The block cipher under {@link ConvAtOutputStream} and {@link ConvAtInputStream}: AES-128 on
 * one 16-byte block a call. The streams do the chaining.
 */
public class AESBlockCipher {
  private Cipher enc;
  private Cipher dec;

  /**
   * @param key the 16-byte key
   * @param blockSize the block size, 16
   * @param mode the streams pass 3 (encrypt and decrypt)
   */
  public void init(byte[] key, int blockSize, int mode) throws IOException {
    try {
      // A key that is not 16, 24 or 32 bytes fails at init and comes out as an IOException. A null
      // key fails in SecretKeySpec the same way.
      SecretKeySpec ks = new SecretKeySpec(key, "AES");
      // ECB without padding treats each call as one independent block with no IV, so the streams'
      // chaining is the only link between blocks.
      enc = Cipher.getInstance("AES/ECB/NoPadding");
      enc.init(Cipher.ENCRYPT_MODE, ks);
      dec = Cipher.getInstance("AES/ECB/NoPadding");
      dec.init(Cipher.DECRYPT_MODE, ks);
    } catch (Exception e) {
      throw new IOException(e.getMessage());
    }
  }

  /** Encrypts one block of in into out. */
  public void encryptBlock(byte[] in, byte[] out) throws IOException {
    conv(enc, in, out);
  }

  /** Decrypts one block of in into out. */
  public void decryptBlock(byte[] in, byte[] out) throws IOException {
    conv(dec, in, out);
  }

  private static void conv(Cipher c, byte[] in, byte[] out) throws IOException {
    try {
      // doFinal resets the cipher, so one cipher serves every block. in.length must be a multiple
      // of 16 and out must hold that many bytes, or an IOException follows.
      c.doFinal(in, 0, in.length, out, 0);
    } catch (Exception e) {
      throw new IOException(e.getMessage());
    }
  }
}

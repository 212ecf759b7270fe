package oracle.opensync.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encrypts all data written to the stream before writing it to the underlying <code>OutputStream
 * </code>.
 *
 * <p>The data is processed in blocks of 16 bytes. Each block is XORed with the previous encrypted
 * block (initially the given <code>cbase</code>), encrypted with {@link AESBlockCipher} and written to the
 * underlying stream:
 *
 * <pre>
 *  B0 = cbase
 *  B(i+1) = E(B(i) xor Xi)
 * </pre>
 *
 * <p>Bytes that do not complete a block are kept and written only once the block is filled.
 *
 * @see ConvAtInputStream
 */
public class ConvAtOutputStream extends OutputStream {
  static final int sBlock = 16;

  byte[] cbase = new byte[sBlock];
  byte[] data = new byte[sBlock];
  byte[] tail = new byte[sBlock];
  int tail_len = 0;

  AESBlockCipher cipher;
  OutputStream m_out;

  /**
   * Create an <code>OutputStream</code> which writes encoded data to the <code>out</code>.
   *
   * @param out the target <code>OutputStream</code>.
   * @param sbKey encryption key.
   * @param cbase_ba cbase.
   */
  public ConvAtOutputStream(OutputStream out, SecureBinary sbKey, byte[] cbase_ba)
      throws IOException, UtilException {
    cipher = new AESBlockCipher();
    m_out = out;

    byte akey[] = sbKey.getBytes();
    System.arraycopy(cbase_ba, 0, cbase, 0, cbase_ba.length);
    cipher.init(akey, sBlock, 3);
    Utils.clear(akey);
  }

  /**
   * XORs src into des in place, over all 16 bytes.
   */
  void xor(byte[] des, byte[] src) {
    for (int i = 0; i < sBlock; i++) des[i] ^= src[i];
  }

  byte[] tmp = new byte[1];

  /** {@inheritDoc} */
  public void write(int b) throws IOException {
    tmp[0] = (byte) b;
    write(tmp, 0, tmp.length);
  }

  /** {@inheritDoc} */
  public void write(byte[] buf, int off, int len) throws IOException {
    // exlen is the number of bytes needed to complete the pending block. It is 16 when there is no
    // tail.
    int exlen = sBlock - tail_len;

    while (len >= exlen) {
      if (tail_len != 0) {
        System.arraycopy(tail, 0, data, 0, tail_len);
        System.arraycopy(buf, off, data, tail_len, exlen);
        off += exlen;
        len -= exlen;
        tail_len = 0;
        exlen = sBlock;
      } else {
        System.arraycopy(buf, off, data, 0, sBlock);
        len -= sBlock;
        off += sBlock;
      }

      // CBC step: the plaintext is XORed with the last ciphertext, then encrypted into cbase,
      // which becomes the next chain value.
      xor(data, cbase);
      cipher.encryptBlock(data, cbase);

      try {
        m_out.write(cbase, 0, sBlock);
      } catch (Throwable ex) {
        throw new IOException(ex.getMessage());
      }
    }

    // Leftover bytes wait in the tail, and len < exlen here, so they fit. On close a trailing
    // partial block is never written, so the output length is always a multiple of 16.
    if (len > 0) {
      System.arraycopy(buf, off, tail, tail_len, len);
      tail_len += len;
    }
  }

  /** {@inheritDoc} */
  public void flush() throws IOException {}

  /** {@inheritDoc} */
  public void close() throws IOException {
    // Any unfinished tail is discarded rather than padded.
    m_out.flush();
    m_out.close();
  }
}

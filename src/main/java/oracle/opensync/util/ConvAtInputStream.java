package oracle.opensync.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps an {@link InputStream} with decryption. Data is read from the source stream in blocks of
 * 16 bytes; each block is decrypted with {@link AESBlockCipher} and XORed with the previous encrypted block
 * (initially the given <code>cbase</code>). Trailing bytes that do not form a full block are
 * ignored.
 *
 * @see ConvAtOutputStream
 */
public class ConvAtInputStream extends InputStream {
  static final int sBlock = 16;
  private static final int BUF_SIZE = sBlock * 256;

  byte[] m_cdata = new byte[sBlock];
  byte[] cbase = new byte[sBlock];
  byte[] m_rmndr = new byte[sBlock];
  byte[] temp = new byte[sBlock];
  byte[] raw_buf = new byte[BUF_SIZE];

  int pos, raw_pos;

  AESBlockCipher cipher;
  InputStream m_is;

  /**
   * Create a stream around a given <code>InputStream</code>.
   *
   * @param in the source <code>InputStream</code>.
   * @param sbKey encryption key.
   * @param cbase_ba cbase.
   */
  public ConvAtInputStream(InputStream in, SecureBinary sbKey, byte[] cbase_ba)
      throws IOException, UtilException {
    // pos equal to sBlock means the remainder buffer m_rmndr is empty.
    pos = sBlock;
    raw_pos = 0;
    cipher = new AESBlockCipher();
    m_is = in;

    byte akey[] = sbKey.getBytes();
    // cbase_ba must be at most 16 bytes long. A shorter array leaves the rest of cbase zero.
    System.arraycopy(cbase_ba, 0, cbase, 0, cbase_ba.length);
    cipher.init(akey, sBlock, 3);
    Utils.clear(akey);
  }

  byte[] tmp = new byte[1];

  /** {@inheritDoc} */
  public int read() throws IOException {
    return (read(tmp) == 1) ? ((int) tmp[0] & 0xff) : -1;
  }

  /**
   * XORs src into des in place, over all 16 bytes.
   */
  void xor(byte[] des, byte[] src) {
    for (int i = 0; i < sBlock; i++) des[i] ^= src[i];
  }

  /**
   * Decrypts up to n whole blocks into buf and returns the byte count, which is always a multiple
   * of 16. Incomplete blocks stay in raw_buf until more data arrives. n must satisfy n*16 <= 4096.
   */
  int readBlocks(byte[] buf, int offset, int n) throws IOException {
    int len = n * sBlock;
    int chunk_i = 0;

    try {
      // Reading stops once enough is buffered or the source returns 0 or -1 (its end).
      while (raw_pos < len
          && (chunk_i = m_is.read(raw_buf, raw_pos, raw_buf.length - raw_pos)) > 0)
        raw_pos += chunk_i;
    } catch (Throwable ex) {
      throw new IOException(ex.getMessage());
    }

    // 0 at the end of the stream; read(byte[], int, int) then returns -1.
    if (raw_pos < sBlock) return 0;

    int raw_off = 0;

    while (raw_off < len && raw_pos - raw_off >= sBlock) {
      System.arraycopy(raw_buf, raw_off, m_cdata, 0, sBlock);
      raw_off += sBlock;
      // Chaining step: the plaintext is D(C) xor the previous ciphertext. The ciphertext C then
      // becomes the next chain value.
      cipher.decryptBlock(m_cdata, temp);
      xor(temp, cbase);
      System.arraycopy(m_cdata, 0, cbase, 0, sBlock);
      System.arraycopy(temp, 0, buf, offset, sBlock);
      offset += sBlock;
    }

    // Moves the unconsumed tail to the front of raw_buf for the next call.
    if (raw_pos - raw_off > 0) System.arraycopy(raw_buf, raw_off, raw_buf, 0, raw_pos - raw_off);

    raw_pos -= raw_off;
    return raw_off;
  }

  int drain(byte[] buf, int off, int len) {
    int ret_len = Math.min(len, sBlock - pos);
    System.arraycopy(m_rmndr, pos, buf, off, ret_len);
    pos += ret_len;
    return ret_len;
  }

  /**
   * Decrypts one block into m_rmndr. The block is right-aligned by setting pos, so when no block
   * is available pos becomes 16 and drain yields 0.
   */
  int readSome(byte[] buf, int off, int len) throws IOException {
    int rb_len = readBlocks(m_rmndr, 0, 1);
    pos = sBlock - rb_len;
    return drain(buf, off, len);
  }

  /** {@inheritDoc} */
  public int read(byte[] buf, int off, int len) throws IOException {
    // Bytes left over from an earlier partial block are served first.
    int drained = drain(buf, off, len);
    if (drained == len) return drained;
    int partial = 0;
    int blockBytes = 0;
    len -= drained;
    off += drained;
    int rem = len % sBlock;
    if (len / sBlock > 0) {
      blockBytes = readBlocks(buf, off, len / sBlock);
      off += blockBytes;
    }
    // A partial-block request decrypts a full block and keeps the unread bytes for later.
    if (rem != 0) partial = readSome(buf, off, rem);
    int n = drained + blockBytes + partial;
    // At the end of the stream, with nothing read, -1 is returned.
    return n == 0 ? -1 : n;
  }

  /** {@inheritDoc} */
  public void close() throws IOException {
    m_is.close();
  }
}

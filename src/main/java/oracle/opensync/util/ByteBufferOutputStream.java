package oracle.opensync.util;

import java.io.OutputStream;

/**
 * An {@link OutputStream} wrapped around a {@link ByteBuffer}. Written bytes are appended to the
 * end of the buffer.
 */
public class ByteBufferOutputStream extends OutputStream {
  /**
   * Create a stream around a new <code>ByteBuffer</code> with the default initial capacity (see
   * {@link Buffer#DEFAULT_CAPACITY}).
   */
  public ByteBufferOutputStream() {
    buf = new ByteBuffer();
  }

  /** Create a stream around a given <code>ByteBuffer</code> */
  public ByteBufferOutputStream(ByteBuffer buf) {
    this.buf = buf;
  }

  /**
   * The size is extended first because setSize may swap in a larger array. array() must be read
   * after that call, not before.
   */
  public void write(int b) {
    int size = buf.size();
    buf.setSize(size + 1);
    buf.array()[size] = (byte) b;
  }

  public void write(byte[] b, int off, int len) {
    int size = buf.size();
    buf.setSize(size + len);
    // Argument order is destination first, which is the reverse of System.arraycopy.
    Utils.copy(buf.array(), size, b, off, len);
  }

  public void write(byte[] b) {
    write(b, 0, b.length);
  }

  /** Return the internal buffer */
  public ByteBuffer buffer() {
    return buf;
  }

  private ByteBuffer buf;
}

package oracle.opensync.util;

/**
 * A {@link Buffer} of bytes
 *
 * @see Buffer
 */
public class ByteBuffer extends Buffer {
  /**
   * Called from the Buffer constructors, so it must not use instance fields.
   */
  protected Object alloc(int size) {
    return new byte[size];
  }

  protected int getLength(Object array) {
    return ((byte[]) array).length;
  }

  public ByteBuffer(byte[] b) {
    super(b);
  }

  public ByteBuffer(int cap) {
    super(cap);
  }

  public ByteBuffer() {}

  /** Return the internal array of this buffer */
  public byte[] array() {
    // Returns the live array, which may be longer than size(). It is replaced whenever the buffer
    // grows, so do not keep it across writes.
    return (byte[]) b;
  }

  /**
   * Return the current content of the buffer. This method is equivalent to {@link
   * Buffer#toArray()} but it has been introduced to avoid casting.
   */
  public byte[] toByteArray() {
    return (byte[]) toArray();
  }
}

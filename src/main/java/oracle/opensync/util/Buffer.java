package oracle.opensync.util;

/**
 * An abstract base class for expandable buffers of primitives. The buffer is held as an
 * <code>Object</code>; the actual array type is maintained by the subclasses.
 */
public abstract class Buffer {
  /** Allocate an array of the specific type. The array will be of size <code>size</code> */
  protected abstract Object alloc(int size);

  /** For an array of the specific type, return its length. */
  protected abstract int getLength(Object array);

  /**
   * Wraps an existing array, so the size equals its whole length. Subclasses must be able to
   * answer getLength before their own fields are initialised.
   */
  protected Buffer(Object b) {
    this.b = b;
    len = getLength(b);
  }

  /** Create a buffer of a specific initial capacity */
  public Buffer(int cap) {
    b = alloc(cap);
    len = 0;
  }

  /** The default capacity used in the constructor */
  public static final int DEFAULT_CAPACITY = 256;

  /** Create a buffer of the default initial capacity (see {@link #DEFAULT_CAPACITY}) */
  public Buffer() {
    this(DEFAULT_CAPACITY);
  }

  /** Ensure at least a specific capacity of the buffer. */
  public void ensureCapacity(int cap) {
    // Grows to the next power-of-two multiple of the current capacity. For example, capacity 256
    // and a request for 300 gives 512. Only the first len elements are copied.
    int current = getLength(b);
    if (current < cap) {
      // doubling needs a non-zero start
      if (current == 0) current = 1;
      while (current < cap) current <<= 1;
      Object newArr = alloc(current);
      System.arraycopy(b, 0, newArr, 0, len);
      b = newArr;
    }
  }

  /** Set the size of a buffer. <code>len</code> can be less than the capacity. */
  public void setSize(int size) {
    // Growing the size keeps the old array contents. Shrinking never releases capacity.
    ensureCapacity(size);
    len = size;
  }

  /** Clear the buffer */
  public void clear() {
    setSize(0);
  }

  /** Return the size of a buffer (not the capacity!) */
  public int size() {
    return len;
  }

  /**
   * Return the content of the buffer in a separate array. The size of the array is the current size
   * of the buffer not the capacity.
   */
  public Object toArray() {
    Object copy = alloc(len);
    System.arraycopy(b, 0, copy, 0, len);
    return copy;
  }

  protected Object b;
  protected int len;
}

package oracle.opensync.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Passes the data through and copies what is read to a file; a null file name means no copy.
 */
public class DumpInputStream extends FilterInputStream {
  private OutputStream dump;

  /**
   * The dump file is opened here, is owned by this stream and is closed in close.
   */
  public DumpInputStream(InputStream in, String file) throws Exception {
    super(in);
    if (file != null)
      dump = PlatformFactory.getInstance().getFiles().getOutputStream(file);
  }

  public int read() throws IOException {
    int b = in.read();
    // -1 means end of stream, not a byte, so it is not copied.
    if (b != -1 && dump != null) dump.write(b);
    return b;
  }

  public int read(byte[] b, int off, int len) throws IOException {
    int n = in.read(b, off, len);
    // Only the n bytes actually read are copied. A result of 0 or -1 copies nothing.
    if (n > 0 && dump != null) dump.write(b, off, n);
    return n;
  }

  public void close() throws IOException {
    if (dump != null) dump.close();
    super.close();
  }
}

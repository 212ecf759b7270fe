package oracle.opensync.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Passes the data through and adds each count read to a {@link ProgressMonitor}. A canceled
 * monitor ends the read with its InterruptedIOException.
 */
public class ProgressInputStream extends FilterInputStream {
  private ProgressMonitor pm;

  public ProgressInputStream(ProgressMonitor pm, InputStream in) {
    super(in);
    this.pm = pm;
  }

  public int read() throws IOException {
    int b = in.read();
    // End of stream (-1) is not counted.
    if (b != -1) pm.add(1);
    return b;
  }

  public int read(byte[] b, int off, int len) throws IOException {
    int n = in.read(b, off, len);
    // The count is added after the bytes are in b, so a canceled monitor throws with the data
    // already read.
    if (n > 0) pm.add(n);
    return n;
  }
}

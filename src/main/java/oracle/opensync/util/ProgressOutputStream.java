package oracle.opensync.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes the data through and adds each count written to a {@link ProgressMonitor}. A canceled
 * monitor ends the write with its InterruptedIOException.
 */
public class ProgressOutputStream extends FilterOutputStream {
  private ProgressMonitor pm;

  public ProgressOutputStream(ProgressMonitor pm, OutputStream out) {
    super(out);
    this.pm = pm;
  }

  public void write(int b) throws IOException {
    out.write(b);
    // The count is added only after the write returns, so a failed write adds nothing.
    pm.add(1);
  }

  public void write(byte[] b, int off, int len) throws IOException {
    out.write(b, off, len);
    // The whole len is added, since write either takes all of it or throws.
    pm.add(len);
  }
}

package oracle.opensync.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes the data through and copies it to a file; a null file name means no copy.
 */
public class DumpOutputStream extends FilterOutputStream {
  private OutputStream dump;

  public DumpOutputStream(OutputStream out, String file) throws Exception {
    super(out);
    if (file != null)
      dump = PlatformFactory.getInstance().getFiles().getOutputStream(file);
  }

  public void write(int b) throws IOException {
    // The real stream is written first. If that write throws, nothing goes to the copy.
    out.write(b);
    if (dump != null) dump.write(b);
  }

  /**
   * This override passes an array in one call instead of FilterOutputStream's byte-by-byte
   * default. write(byte[]) also lands here.
   */
  public void write(byte[] b, int off, int len) throws IOException {
    out.write(b, off, len);
    if (dump != null) dump.write(b, off, len);
  }

  public void close() throws IOException {
    if (dump != null) dump.close();
    super.close();
  }
}

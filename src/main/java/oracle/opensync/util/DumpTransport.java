package oracle.opensync.util;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A debug {@link Transport} which 'taps' on an existing one by dumping the sent requests to
 * <code>outFile</code> and the received responses to <code>inFile</code>.
 */
public class DumpTransport extends LinkedTransport {
  private String outFile;
  private String inFile;

  /**
   * Null file names are passed through unchanged to the dump streams.
   */
  public DumpTransport(Transport in, String outFile, String inFile) {
    super(in);
    this.outFile = outFile;
    this.inFile = inFile;
  }

  /** Initializes an instance with both <code>xxxFile</code> set to <code>null</code> */
  public DumpTransport(Transport in) {
    this(in, null, null);
  }

  public OutputStream openOutputStream() throws Exception {
    return new DumpOutputStream(in.openOutputStream(), outFile);
  }

  public InputStream openInputStream() throws Exception {
    return new DumpInputStream(in.openInputStream(), inFile);
  }
}

package oracle.opensync.util;

import java.io.OutputStream;

/**
 * A bridge to a {@link StreamLogHandler} which performs cyclic storage of log messages in a
 * directory. The directory is created if it does not exist. At the end of the session the {@link
 * #close() close()} method has to be called to release all the resources.
 *
 * <p>Each message is formatted by the <code>StreamLogHandler</code> into a buffer and the result is
 * appended to the current log file. Once the current file exceeds the maximum size, a new file is
 * started. When the number of files exceeds the maximum count, the oldest files are deleted.
 *
 * <p>I/O errors are not thrown from {@link #handleLogMessage(LogMessage) handleLogMessage()}; the
 * first one is kept and further messages are ignored. It can be queried with {@link #getException()
 * getException()}.
 */
public class FileLogHandler implements LogHandler {
  private static final int MAX_FILE_CNT = 8;
  private static final int MAX_FILE_SIZE = 1024 * 1024;
  private static final int FLUSH_CNT = 1;
  private static final int BUF_CAP = 512;
  private static final String PFX = "log_";
  private static final String EXT = ".xml";

  private Files fs;

  private StreamLogHandler handler; // a StreamLogHandler which is the bridge to.
  private String dir; // a log file directory.
  private String pfx; // a log file prefix.
  private String ext; // a log file extension;
  private int maxFileSize; // a maximum log file size in bytes.
  private int maxFileCnt; // a maximum log files in the directory.
  private int msgCnt; // a number of log messages written since the last flush.
  private int flushCnt; // a number of messages to buffer before an automatic flush to disk.
  private int filePos; // current position in byte in the file being written (if any).
  private long min; // minimal file number in the directory.
  private long max; // maximum file number in the directory.

  private ByteBuffer bb = new ByteBuffer(BUF_CAP);

  // used to write log records to active log files.
  private OutputStream os;

  // the first exception met while writing; further messages are ignored.
  private Exception ex;

  /**
   * Files are named prefix, then sequence number, then extension, for example log_3.xml. The
   * number is not zero-padded.
   */
  private String seq2path(long seq) throws Exception {
    return fs.makePath(dir, pfx + seq + ext);
  }

  private void purge() {
    // Deletes from the lowest number upward until fewer than maxFileCnt numbers span the range
    // from min to max. Gaps in the numbering still count.
    while (max - min >= maxFileCnt) {
      try {
        fs.delete(seq2path(min));
      } catch (Exception ex) {
        // deletion failures are ignored.
      }
      ++min;
    }
  }

  private void writeMessage(LogMessage message) throws Exception {
    // The handler writes into bb through the ByteBufferOutputStream set in the constructor, so bb
    // has to be emptied for each message.
    bb.setSize(0);
    handler.handleLogMessage(message);
    if (handler.getException() != null) throw handler.getException();
    filePos += bb.size();
    // The size check is made before writing. A new file therefore receives the message that
    // overflowed the old one, and its filePos starts at that message's size.
    if (os == null || filePos > maxFileSize) {
      if (os != null) {
        os.flush();
        os.close();
      }
      filePos = bb.size();
      msgCnt = 0;
      // On the first write after startup, output is appended to the newest existing file if the
      // message still fits in it, and filePos counts its existing length. In every other case a new
      // file numbered max+1 is created.
      long len = (os == null && max != -1) ? fs.size(seq2path(max)) : 0;
      if (os == null && max != -1 && len + filePos <= maxFileSize) {
        filePos += (int) len;
        os = fs.getOutputStream(seq2path(max), true);
      } else {
        os = fs.getOutputStream(seq2path(++max), false);
      }
      if (max - min >= maxFileCnt) purge();
    }
    os.write(bb.array(), 0, bb.size());
    if (++msgCnt >= flushCnt) {
      os.flush();
      msgCnt = 0;
    }
  }

  /**
   * Bridge to a {@link StreamLogHandler} which automatically performs cyclic storage of log
   * messages.
   *
   * @param handler a handler to which the messages will be forwarded.
   * @param dir log file directory.
   * @param pfx a log file prefix.
   * @param ext a log file extension;
   * @param maxFileSize a maximum log file size in bytes.
   * @param maxFileCnt a maximum log files in a directory.
   * @param flushCnt a number of messages to buffer before an automatic flush to disk.
   */
  public FileLogHandler(
      StreamLogHandler handler,
      String dir,
      String pfx,
      String ext,
      int maxFileSize,
      int maxFileCnt,
      int flushCnt)
      throws Exception {
    this.handler = handler;
    this.dir = dir;
    this.pfx = pfx;
    this.ext = ext;
    this.maxFileSize = maxFileSize;
    this.maxFileCnt = maxFileCnt;
    this.flushCnt = flushCnt;
    // max of -1 marks a directory with no log files yet. min starts at 0, so the minimum scan
    // below can never raise it.
    min = 0;
    max = -1;
    fs = PlatformFactory.getInstance().getFiles();

    // Creates the log directory if it does not exist.
    if (!fs.exists(dir))
      fs.mkdir(dir);

    // now initialize min and max.
    String[] names = fs.listFiles(dir);
    for (int i = 0; i < names.length; ++i) {
      String name = names[i];
      if (!fs.isFile(fs.makePath(dir, name)) || !name.startsWith(pfx) || !name.endsWith(ext))
        continue;
      // Only names of the form prefix, digits, extension are counted. Other names are skipped when
      // parsing fails.
      name = name.substring(pfx.length(), name.length() - ext.length());
      try {
        long value = Long.parseLong(name);
        if (value >= 0) {
          if (min > value) min = value;
          if (max < value) max = value;
        }
      } catch (NumberFormatException ex) {
        // skip this file.
      }
    }
    // Every message the handler formats lands in bb. writeMessage then copies bb to the file.
    handler.setOutput(new ByteBufferOutputStream(bb));
  }

  /**
   * Simplified constructor which sets <code>maxFileSize</code> to {@value #MAX_FILE_SIZE},<code>
   * maxFileCnt</code> to {@value #MAX_FILE_CNT} and <code>flushCnt</code> to {@value #FLUSH_CNT}.
   */
  public FileLogHandler(StreamLogHandler handler, String dir, String pfx, String ext)
      throws Exception {
    this(handler, dir, pfx, ext, MAX_FILE_SIZE, MAX_FILE_CNT, FLUSH_CNT);
  }

  /**
   * Simplified constructor which uses an {@link XMLLogHandler} and sets <code>pfx</code> to {@value
   * #PFX}, <code>ext</code> to {@value #EXT}, <code>maxFileSize</code> to {@value
   * #MAX_FILE_SIZE},<code>maxFileCnt</code> to {@value #MAX_FILE_CNT} and <code>flushCnt</code> to
   * {@value #FLUSH_CNT}.
   */
  public FileLogHandler(String dir) throws Exception {
    this(new XMLLogHandler(), dir, PFX, EXT);
  }

  /** Close the underlying handler and the current log file. */
  public void close() throws Exception {
    handler.close();
    if (os != null) {
      os.flush();
      os.close();
    }
  }

  /** {@inheritDoc} */
  public void handleLogMessage(LogMessage message) {
    // After the first failure, all further messages are dropped silently.
    if (ex != null) return;
    try {
      writeMessage(message);
    } catch (Exception e) {
      ex = e;
    }
  }

  /** Return the first exception met while writing, or <code>null</code>. */
  public Exception getException() {
    return ex;
  }
}

package oracle.opensync.osp;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * This interface represents a BLOB column data and is used by OSP
 */
public interface Blob {

  /**
   * Gets an OutputStream to write into BLOB column
   */
  public OutputStream getOutputStream() throws PluginException;

  /**
   * Gets an InputStream to read BLOB column
   */
  public InputStream getInputStream() throws PluginException;

  /**
   * Gets the size of BLOB column data in bytes
   */
  public long size() throws PluginException;

}

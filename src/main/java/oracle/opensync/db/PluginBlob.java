package oracle.opensync.db;

import java.io.InputStream;
import java.io.OutputStream;

import oracle.opensync.osp.Blob;
import oracle.opensync.osp.PluginException;
import oracle.opensync.util.Debug;

/**
 * Wrapper class for a DBBlob.
 */
public class PluginBlob implements Blob {

    private DBBlob blob;

    /**
     * Creates a Blob object wrapping a DBBlob object
     *
     * @param blob the DBBlob to wrap
     */
    public PluginBlob(DBBlob blob) {
        Debug.check(blob != null);
        // The wrapped DBBlob is fixed for the life of this object.
        this.blob = blob;
    }

    /**
     * Retrieves the DBBlob object associated with this PluginBlob object.
     *
     * @return the DBBlob object associated with this PluginBlob object
     */
    public DBBlob getBlob() {
        // Returns the DBBlob passed to the constructor, so db code can unwrap a blob received
        // through the plugin interface.
        return blob;
    }

    public OutputStream getOutputStream() throws PluginException {
        try {
            return blob.getOutputStream();
        } catch (DBException e) {
            // The DBException is passed to the PluginException constructor, so plugin callers see
            // only the osp exception type.
            throw new PluginException(e);
        }
    }

    public InputStream getInputStream() throws PluginException {
        try {
            return blob.getInputStream();
        } catch (DBException e) {
            throw new PluginException(e);
        }
    }

    public long size() throws PluginException {
        try {
            return blob.size();
        } catch (DBException e) {
            throw new PluginException(e);
        }
    }
}

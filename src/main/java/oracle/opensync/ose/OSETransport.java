package oracle.opensync.ose;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Communication layer between the mobile device and the server.
 * Used to implement custom communication layers.
 *
 */

public abstract interface OSETransport
{
    /**
     * Establishes connection with the server.
     */

    void connect() throws Exception;

    /**
     * Closes the connection to the server.
     */

    void disconnect() throws Exception;

    /**
     * Opens the OutputStream for writing data.
     */

    OutputStream openOutputStream() throws Exception;

    /**
     * Opens the InputStream for reading data.
     */

    InputStream openInputStream() throws Exception;
}

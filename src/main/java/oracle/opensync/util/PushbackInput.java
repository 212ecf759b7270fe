/*
 * Pushes bytes back into an input so they are read again.
 */
package oracle.opensync.util;

import java.io.IOException;

public interface PushbackInput {
    public void unread(byte[] b, int off, int len) throws IOException;
    public void unread(byte[] b) throws IOException;
    public void unread(int b) throws IOException;
}

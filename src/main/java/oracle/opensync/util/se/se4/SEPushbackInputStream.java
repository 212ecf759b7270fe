package oracle.opensync.util.se.se4;

import java.io.InputStream;
import java.io.PushbackInputStream;

import oracle.opensync.util.PushbackInput;

/**
 * The se implementation of {@link oracle.opensync.util.PushbackInput}.
 */
class SEPushbackInputStream extends PushbackInputStream implements PushbackInput
{
    // -- Constructor
    /**
     * Constructs a se specific PushbackInput implementation.
     * Since this class extends PushbackInputStream which already
     * implements all methods, we don't have to provide an
     * extra implemention of each of the forwarding API's.
     *
     * @param in     the input stream
     * @param size   the push back buffer size
     * @exception  IllegalArgumentException if the operation fails.
     */
    public SEPushbackInputStream(InputStream in, int size) throws IllegalArgumentException
    {
        // size must be greater than 0, otherwise IllegalArgumentException; pushing back more than
        // size unread bytes throws IOException.
        super(in, size);
    }
}

/*
 * Adapts java.io.PushbackInputStream to the PushbackInput interface. The superclass throws
 * IllegalArgumentException when size is zero or less.
 */
package oracle.opensync.util.android;

import java.io.InputStream;
import java.io.PushbackInputStream;

import oracle.opensync.util.PushbackInput;

class AndroidPushbackInputStream extends PushbackInputStream implements PushbackInput {
    // --------------------------------------------------
    public AndroidPushbackInputStream(InputStream in, int size) throws IllegalArgumentException {
        super(in, size);
    }
}

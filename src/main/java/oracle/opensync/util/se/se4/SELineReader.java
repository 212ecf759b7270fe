package oracle.opensync.util.se.se4;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;

import oracle.opensync.util.LineInput;

/**
 * The se implementation of {@link oracle.opensync.util.LineInput}.
 */
class SELineReader extends LineNumberReader implements LineInput
{
    // -- Constructor
    /**
     * Constructs a se specific LineInput implementation.
     * Since this class extends LineNumberReader which already
     * implements all methods, we don't have to provide an
     * extra implemention of each of the forwarding API's.
     *
     * @param rd a {@link Reader} providing the character data
     * @exception  IOException if the operation fails.
     */
    SELineReader(Reader rd) throws IOException
    {
        // Line numbers come from LineNumberReader: they start at 0, and \n, \r or \r\n each end
        // one line.
        super(rd);
    }
}

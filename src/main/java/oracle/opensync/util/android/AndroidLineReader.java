/*
 * Adapts java.io.LineNumberReader to the LineInput interface, inheriting all line reading and
 * numbering.
 */
package oracle.opensync.util.android;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;

import oracle.opensync.util.LineInput;

class AndroidLineReader extends LineNumberReader implements LineInput {
    AndroidLineReader(Reader rd) throws IOException {
        super(rd);
    }
}

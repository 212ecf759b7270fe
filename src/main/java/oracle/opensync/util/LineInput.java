/*
 * A line-by-line text source; Files.getBufferedLineReader returns one over a file.
 */
package oracle.opensync.util;

import java.io.IOException;

public interface LineInput
{
    String readLine() throws IOException;
}

/*
 * Wraps an InputStream and counts down a byte budget. Reads and skips are cut off at the budget,
 * and end of stream is reported once it reaches zero. setLimit can refill the budget between
 * reads.
 */
package oracle.opensync.util;

import java.io.IOException;
import java.io.InputStream;

/*
The LimitInputStream class implements a InputStream Decorator that ensures 
that only a given number of bytes can be read from the InputStream.
Marking the stream is not supported.
*/

public class LimitInputStream extends InputStream implements UtilExceptionConstants 
{
    private InputStream in;
    private long limit;

    public LimitInputStream(InputStream in, long limit) 
    {
        this.in = in;
        this.limit = limit;
    }

    public LimitInputStream(InputStream in) 
    {
        // The limit stays 0 here, so every read returns -1 until setLimit is called.
        this.in = in;
    }

    public void setLimit(long limit) throws IOException 
    {
        if (limit < 0)
            throw new IOException( new UtilException( INVALID_ARGUMENTS, "LimitInputStream.setLimit", 
                new Long( limit) ).getMessage() );
        this.limit = limit;
    }

    public long limit() 
    {
        return limit;
    }

    public int available() throws IOException 
    {
        // Reports no more than the remaining budget, even when the inner stream has more bytes
        // available.
        return (int) Math.min(in.available(), limit);
    }
	
    public int read(byte[] b, int off, int len) throws IOException 
    {
        int r;

        if (limit == 0)
            return -1;

        // Clamps the request, e.g. a 4096-byte read with 100 bytes left asks the inner stream for
        // only 100.
        len = (int) Math.min(len, limit);
        if ((r = in.read(b, off, len)) != -1)
            limit -= r;

        return r;
    }

    public int read(byte[] b) throws IOException {
        return read( b, 0, b.length);
    }

    public int read() throws IOException 
    {
        int r;

        if (limit == 0)
            return -1;

        r = in.read();
        limit--;

        return r;
    }

    public long skip(long n) throws IOException 
    {
        long r;

        if (limit == 0)
            return 0;

        r = in.skip(Math.min(n, limit));
        // Only a positive skip count is subtracted, so a zero return leaves the budget unchanged.
        if (r > 0)
            limit -= r;

        return r;
    }

    public void close() throws IOException
    {
        in.close();
    }
}

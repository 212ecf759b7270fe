/*
 * Wraps an OutputStream and refuses writes beyond a byte budget by throwing an IOException that
 * carries the LIMIT_OUTPUT_OVERRUN message. Each accepted write lowers the budget.
 */
package oracle.opensync.util;

import java.io.IOException;
import java.io.OutputStream;

/*
The LimitOutputStream class implements a OutputStream Decorator that ensures 
that only a given number of bytes can be accepted by the write process.
*/

public class LimitOutputStream extends OutputStream implements UtilExceptionConstants 
{
    private OutputStream out;
    private long limit;

    public LimitOutputStream(OutputStream out, long limit) 
    {
        this.out = out;
        this.limit = limit;
    }

    public LimitOutputStream(OutputStream out) 
    {
        // With no limit given the budget is 0, so any write fails until setLimit is called.
        this.out = out;
    }

    public void setLimit( long limit) throws IOException 
    {
        if (limit < 0)
            throw new IOException( new UtilException( 
                INVALID_ARGUMENTS, "LimitOutputStream.setLimit", 
                new Long( limit) ).getMessage() );
        this.limit = limit;
    }

    public long limit() 
    {
        return limit;
    }

    public void write(byte[] b, int off, int len) throws IOException 
    {
        // The whole write is rejected before any byte reaches the inner stream; with 10 bytes left
        // and len 15, the reported overrun is 5.
        if ( limit < len)
            throw new IOException( new UtilException( 
                LIMIT_OUTPUT_OVERRUN, new Integer( len - (int)limit )).getMessage() );
        out.write(b, off, len);
        // The budget drops only after the inner write returns, so a write that throws leaves it
        // unchanged.
        limit -= len;
    }

    public void write( byte[] b) throws IOException 
    {
        write( b, 0, b.length);
    }

    public void write( int b) throws IOException 
    {
        if (limit == 0)
            throw new IOException( new UtilException( 
                LIMIT_OUTPUT_OVERRUN, new Integer( 1) ).getMessage() );
        out.write( b );
        limit--;
    }

    public void flush() throws IOException 
    {
        out.flush();
    }

    public void close() throws IOException 
    {
        out.flush();
        out.close();
    }
}

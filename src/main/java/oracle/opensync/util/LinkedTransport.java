/*
 * Forwards every Transport operation unchanged to the wrapped transport in. Decorators such as
 * FileTransport override only the calls they change. Call order, resume offsets and cancellation
 * pass straight through unless a subclass intercepts them.
 */
package oracle.opensync.util;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class LinkedTransport extends Transport
{
    /**
     * The wrapped transport. Subclasses call it directly, as FileTransport does to push its
     * buffered file in endWrite and to fill its local file in beginRead.
     */
    protected Transport in;
    
    protected LinkedTransport( Transport in )
    {
        this.in = in;
    }
    
    // *** base class overrides (public and abstract)

    public void beginWrite() throws Exception
    {
        in.beginWrite();
    }

    public void endWrite() throws Exception
    {
        in.endWrite();
    }

    public void beginRead() throws Exception
    {
        in.beginRead();
    }

    public void endRead() throws Exception
    {
        in.endRead();
    }

    public OutputStream openOutputStream() throws Exception
    {
        return in.openOutputStream();
    }

    public InputStream openInputStream() throws Exception
    {
        return in.openInputStream();
    }

    public boolean supportsContentLength()
    {
        return in.supportsContentLength();
    }

    public boolean supportsHeaders()
    {
        return in.supportsHeaders();
    }

    public boolean supportsResume()
    {
        return in.supportsResume();
    }

    public void setContentLength( long len ) throws Exception
    {
        in.setContentLength( len );
    }

    public long getContentLength() throws Exception
    {
        return in.getContentLength();
    }

    public void setHeader( String name, String val ) throws Exception
    {
        in.setHeader( name, val );
    }

    public String getHeader( String name ) throws Exception
    {
        return in.getHeader( name );
    }

    public long resumeWrite() throws Exception
    {
        // The offset is passed on untouched. FileTransport's write loop resumes from a
        // non-negative value and treats -1 as either completion or failure.
        return in.resumeWrite();
    }

    public boolean resumeRead( long off ) throws Exception
    {
        return in.resumeRead( off );
    }

    public void setTimeout( long timeout ) throws Exception
    {
        in.setTimeout( timeout );
    }
    
    public void cancel() throws Exception
    {
        // FileTransport overrides this to set its own cancel flag before forwarding, so its copy
        // loops stop as well.
        in.cancel();
    }
    
    public void reset() throws Exception
    {
        in.reset();
    }

    public void close() throws Exception
    {
        in.close();
    }
}

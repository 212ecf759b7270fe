/*
 * Counts the bytes passed through to the wrapped stream, and on close appends zero bytes so the
 * total is a whole multiple of the block size (16 by default) before flushing and closing it.
 */
package oracle.opensync.util;

import java.io.IOException;
import java.io.OutputStream;

public class PaddingOutputStream extends OutputStream {

    private OutputStream m_out;
    private long         m_outLen = 0;
    private int          m_blockSize = 16;


    public 
    PaddingOutputStream( OutputStream cout ) {
        m_out = cout;
    }


    public 
    PaddingOutputStream( OutputStream cout, int blockSize ) {
        m_out = cout;
        m_blockSize = blockSize;
    }


    @Override
    public void
    write( int b ) throws IOException {
        m_out.write(b);
        m_outLen++;
    }


    @Override
    public void 
    write( byte[] b ) throws IOException {
        m_out.write( b, 0, b.length );
        m_outLen += b.length;
    }


    @Override
    public void 
    write( byte[] b, int off, int len ) throws IOException {
        m_out.write( b, off, len );
        m_outLen += len;
    }


    @Override
    public void
    flush() throws IOException {
        if    ( m_out != null ) m_out.flush();
    }


    @Override
    public void 
    close() throws IOException {
        if ( m_out == null ) return;

        if ( m_blockSize > 0 ) {
            // With block size 16 and 37 bytes written, r is 5, so 11 zeros follow for a total of
            // 48; an exact multiple adds none, and a block size of 0 or less skips padding.
            int r = (int)( m_outLen % m_blockSize );
            if ( r > 0 ) {
                r = m_blockSize - r;
                for ( int i=0; i<r; i++ ) {
                    m_out.write( (byte)0 );
                }
            }
        }

        m_outLen = 0;
        m_out.flush();
        m_out.close();
        // Clearing m_out makes later close and flush calls return without touching the stream.
        m_out = null;
    }

}

package oracle.opensync.util;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;

/*
The FileTransport class implements a Transport Decorator that
buffers the data of an operation in a local file.

Data written by the client is stored in a temporary file and is only
sent to the inner Transport in endWrite(). Data received from the inner
Transport is stored in a temporary file during beginRead() and is then
read by the client from that file.

If the inner Transport supports resuming, an interrupted transfer is
continued from the offset reported by resumeWrite(), or from the number
of bytes already received when calling resumeRead(), instead of
starting over.

Interleaved reads and writes are not allowed,
a write operation must fully complete before a read can be performed and vice versa.
 */

public class FileTransport extends LinkedTransport implements UtilExceptionConstants 
{	
    /**
     * Size of the shared copy buffer, allocated lazily and reused by both the write and the read
     * copy.
     */
    private static final int CHUNK = 4096;

    private String outFile, inFile;
    private byte []buf;
    /**
     * For writes this is the byte offset in the local file to resume sending from; for reads it
     * counts bytes already stored in the local file.
     */
    private long off;	// transfer offset used for resuming
    /**
     * Volatile because cancel() may be called from another thread while a copy loop is polling
     * chkCancel().
     */
    private volatile boolean isCanceled;

    static final String RESUME_WRITE_BREAK = "RESUME_WRITE_BREAK";

    /**
     * IO_CANCELED marks cancellation; the resume loops rethrow it instead of trying to resume.
     */
    private void chkCancel() throws UtilException
    {
        if (isCanceled)
            throw new UtilException(IO_CANCELED);
    }
  
    private void skipFully( InputStream is, long len) throws Exception
    {
        // InputStream.skip returns 0 rather than -1 at end of stream, so a short file can keep
        // this loop spinning until cancel.
        while ( len != 0) 
        {
            long l;

            chkCancel();
            l = is.skip( len );
            if ( l == -1)
                throw new EOFException();
            len -= l;
        }
    }

    // inner copy - the outer function will handle exceptions for us
    private void writeFileImp() throws Exception
    {
        Files fs;
        OutputStream os;
        InputStream is;

        fs = PlatformFactory.getInstance().getFiles();
        os = null;
        is = null;
        try
        {
            chkCancel();

            os = in.openOutputStream();
            is = fs.getInputStream( outFile );

            // Resuming a write skips the bytes the inner transport already has, so only the
            // remainder is sent.
            if ( off != 0)
                skipFully( is, off );

            if ( buf == null)
                buf = new byte[ CHUNK ];

            for (;;)
            {
                int len;

                chkCancel();

                len = is.read( buf );
                if ( len == -1)
                    break;
                os.write( buf, 0, len );
            }

            os.flush();
            // Streams are closed here so close errors propagate; the finally block only closes
            // what is still open after a failure.
            is.close();
            is = null;
            os.close();
            os = null;
        }
        finally
        {
            if ( is != null)
                is.close();
            if ( os != null)
                os.close();
        }

    }

    // inner copy
    private void readFileImp() throws Exception
    {
        Files fs;
        InputStream is;
        OutputStream os;

        fs = PlatformFactory.getInstance().getFiles();
        is = null;
        os = null;
        try
        {
            chkCancel();

            is = in.openInputStream();
            // append when resuming a partial read
            os = fs.getOutputStream( inFile, off != 0);

            if ( buf == null)
                buf = new byte[ CHUNK ];

            for (;;)
            {
                int len;

                chkCancel();

                len = is.read( buf );
                if ( len == -1)
                    break;
                os.write( buf, 0, len );
                // Counts the bytes received so far, so a later resumeRead(off) asks only for the
                // rest and the file is opened in append mode.
                off += len;
            }

            os.flush();
            is.close();
            is = null;
            os.close();
            os = null;
        }
        finally
        {
            if ( is != null)
                is.close();
            if ( os != null)
                os.close();
        }
    }

    private void writeFile() throws Exception
    {
        Files fs;
        long fSize;

        fs = PlatformFactory.getInstance().getFiles();
        fSize = fs.size( outFile);

        off = 0;
			
        if ( in.supportsResume() )
        {
            for (;;)
            {
                boolean isDone;

                try
                {
                    // When the offset has reached the file size, an empty write with content
                    // length 0 is still run so that endWrite() completes the transfer.
                    isDone = off >= fSize;
                    // The content length is the remaining part, e.g. a 10000 byte file resumed at
                    // 4096 announces 5904 bytes.
                    in.setContentLength( fSize - off );
                    in.beginWrite();
                    if ( !isDone)
                        writeFileImp();

                    chkCancel();

                    in.endWrite();
                    if ( isDone)
                        break;

                    // let resumeWrite() decide whether the transfer is complete
                    throw new EOFException( RESUME_WRITE_BREAK );
                }
                catch ( Exception e)
                {
                    if ( e instanceof UtilException
                        && ((UtilException) e).getErrorCode()
                        == IO_CANCELED)
                        throw e;
                    chkCancel();
							
                    // right now, we assume that all errors are resumable...
                    if ((off = in.resumeWrite()) == -1
                        && e instanceof EOFException
                        && e.getMessage().equals( RESUME_WRITE_BREAK) )
                        break;		// ok
                    else if ( off >= 0)	// resume from the returned offset
                        continue;
                    else 
                        throw e;
                }
            }
        }
        else
        {
            in.setContentLength( fSize);
            in.beginWrite();
            writeFileImp();
            in.endWrite();
        }
    }

    private void readFile() throws Exception
    {
        // Reading starts from scratch, so the first readFileImp overwrites rather than appends to
        // any old local file.
        off = 0;
        if ( in.supportsResume() )
        {
            for (;;)
            {
                try
                {
                    in.beginRead();
                    readFileImp();

                    chkCancel();

                    in.endRead();
                    break;
                }
                catch ( Exception e)
                {
                    chkCancel();
					
                    if ( e instanceof UtilException
                        && ((UtilException) e).getErrorCode()
                        == IO_CANCELED)
                        throw e;

                    // Resumes from the byte count already saved locally; if the inner transport
                    // refuses, the original error propagates.
                    if ( !in.resumeRead( off ) )
                        throw e;
                }
            }
        }
        else
        {
            in.beginRead();
            readFileImp();
            in.endRead();
        }
    }

    public FileTransport( Transport in, String outFile, String inFile) throws Exception 
    {
        super( in);
        this.outFile = outFile;
        this.inFile = inFile;
			
        // default file names are derived from the instance name
        Files fs = PlatformFactory.getInstance().getFiles();
        // Default names use toString() of this instance, placed in the OpenSync home directory.
        if ( this.outFile == null)
            this.outFile = fs.makePath( fs.getOpenSyncHome(), toString()
                + ".out" );
        if ( this.inFile == null)
            this.inFile = fs.makePath( fs.getOpenSyncHome(), toString()
                + ".in" );
	}

    public FileTransport( Transport in) throws Exception
    {
        this( in, null, null);
    }

    // *** base class overrides (public and abstract)

    /////////////////////////////////////////////////////////
    // Write Operations

    public void beginWrite() throws Exception 
    {
        // nothing to do; the data is sent to the inner transport in endWrite()
    }

    public OutputStream openOutputStream() throws Exception
    {
        PlatformFactory pf;
        Files fs;

        pf = PlatformFactory.getInstance();
        fs = pf.getFiles();

        // Client writes go only to the local file; nothing reaches the inner transport until
        // endWrite().
        return pf.getBufferedOutputStream( fs.getOutputStream( outFile ) );
    }

    public void endWrite() throws Exception 
    {
        // the buffered data is sent once it has been fully written
        writeFile();
        // try to free up some space
        try 
        {
            Files fs;

            fs = PlatformFactory.getInstance().getFiles();
            fs.delete( outFile );
        } catch ( Exception e) 
        {
        }
    }

    ////////////////////////////////////////////////////////////
    // Read operations 

    public void beginRead() throws Exception 
    {
        // The whole response is downloaded to the local file before the client opens its stream.
        readFile();
    }

    public InputStream openInputStream() throws Exception 
    {
        PlatformFactory pf;
        Files fs;

        pf = PlatformFactory.getInstance();
        fs = pf.getFiles();

        return pf.getBufferedInputStream( fs.getInputStream( inFile ) );
    }

    public void endRead() throws Exception 
    {
        // try to free up some space
        try {
            Files fs;

            fs = PlatformFactory.getInstance().getFiles();
            // Deleting the received file is best effort; any error is ignored.
            fs.delete(inFile);
        } catch (Exception e) {
        }
    }

    public long getContentLength() throws Exception 
    {
        Files fs;

        fs = PlatformFactory.getInstance().getFiles();
        // Reports the size of the downloaded file, so it is valid only after beginRead().
        if (!fs.exists( inFile))
            throw new UtilException( TRANSPORT_CALL_SEQUENCE, "FileTransport.getContentLength()");
        return fs.size(inFile);
    }

    public void cancel() throws Exception
    {
        isCanceled = true;	// is volatile
        // also cancel the inner transport
        in.cancel();
    }
}

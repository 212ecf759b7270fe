package oracle.opensync.ose;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class is a wrapper around an internal <code>InputStream</code>.
 * Once the read is complete it reports end of stream; otherwise a
 * premature end of the wrapped stream raises an
 * <code>EOFException</code>.
 */
class ResumeInputStream extends InputStream {

    private InputStream is;
    private boolean readComplete;

    /**
     * readComplete is fixed here. When true, this behaves as an empty stream. When false, reads
     * pass through, but the wrapped stream's end raises EOFException, so a short transfer is an
     * error.
     */
    ResumeInputStream(InputStream is, boolean readComplete) {
        this.is = is;
        this.readComplete = readComplete;
    }

    public int available() throws IOException {
        return readComplete ? 0 : is.available();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (readComplete)
            return -1;

        int r = is.read(b, off, len);

        if (r == -1)
            throw new EOFException();

        return r;
    }

    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    public int read() throws IOException {
        if (readComplete)
            return -1;

        int r = is.read();

        if (r == -1)
            throw new EOFException();

        return r;
    }

    public long skip(long n) throws IOException {
        if (readComplete || n <= 0)
            return 0;

        // When the wrapped skip makes no progress, one byte is read so that end of stream raises
        // EOFException instead of returning 0.
        long r = is.skip(n);
        if (r > 0)
            return r;

        if (read() == -1)
            throw new EOFException();
        else
            return 1;
    }

    public void close() throws IOException {
        is.close();
    }
}

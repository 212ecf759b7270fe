package oracle.opensync.ose;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This class is an <code>OutputStream</code> wrapper, similar to the
 * <code>ResumeInputStream</code>. It passes at most <code>cLen</code>
 * bytes to the wrapped stream, then closes it and throws an
 * <code>EOFException</code>.
 */
class ResumeOutputStream extends OutputStream {

    private OutputStream os;
    private long cLen;
    private long nOff;

    ResumeOutputStream(OutputStream os, long cLen) {
        this.os = os;
        this.cLen = cLen;
    }

    public void write(byte[] b, int off, int len) throws IOException {
        boolean cutOff = false;

        // A write larger than what is left sends the part that fits, closes, then throws. For
        // example, with cLen 10 and nOff 8, a 5-byte write passes 2 bytes.
        if (len > cLen - nOff) {
            cutOff = true;
            len = (int) (cLen - nOff);
        }

        os.write(b, off, len);
        nOff += len;

        if (cutOff) {
            close();
            throw new EOFException();
        }
    }

    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    public void write(int b) throws IOException {
        // A write after exactly cLen bytes closes and throws, while a write that ends right at
        // cLen still succeeds.
        if (nOff == cLen) {
            close();
            throw new EOFException();
        }
        os.write(b);
        ++nOff;
    }

    /**
     * Does nothing; only close flushes the wrapped stream.
     */
    public void flush() throws IOException {
    }

    public void close() throws IOException {
        os.flush();
        os.close();
    }
}

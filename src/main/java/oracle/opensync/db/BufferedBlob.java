package oracle.opensync.db;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.opensync.util.ByteBuffer;
import oracle.opensync.util.ByteBufferOutputStream;

/**
 * A generic BLOB implementation, based on a dynamic byte buffer.
 *
 * @see oracle.opensync.db.DBBlob
 * @see oracle.opensync.util.ByteBuffer
 */
public class BufferedBlob implements DBBlob {

    ByteBuffer buf;

    /**
     * Creates a BufferedBlob on top of a new, empty ByteBuffer.
     */
    public BufferedBlob() {
        buf = new ByteBuffer();
    }

    /**
     * Creates a BufferedBlob on top of a new, empty ByteBuffer.
     *
     * @param size so many bytes will be pre-allocated
     */
    public BufferedBlob(int size) {
        buf = new ByteBuffer(size);
    }

    /**
     * Creates a BufferedBlob on top of an existing array of bytes.
     *
     * @param b the actual data of the new blob
     */
    public BufferedBlob(byte b[]) {
        buf = new ByteBuffer(b);
    }

    public OutputStream getOutputStream() throws DBException {
        // Each call wraps the same buffer, so writes through any returned stream go into this
        // blob's buf.
        return new ByteBufferOutputStream(buf);
    }

    public InputStream getInputStream() throws DBException {
        // Reads are bounded by buf.size(), not by the array length. Each call returns a new stream
        // that starts at offset 0.
        return new ByteArrayInputStream(buf.array(), 0, buf.size());
    }

    public long size() throws DBException {
        return buf.size();
    }

    /**
     * Returns the underlying array of bytes.
     *
     * @return the underlying array of bytes.
     */
    public byte[] array() {
        // When reading the blob's bytes from this array, pair it with size(), as getInputStream()
        // does.
        return buf.array();
    }

    /**
     * Returns the underlying ByteBuffer.
     *
     * @return the underlying ByteBuffer
     */
    public ByteBuffer getBuf() {
        return buf;
    }
}

/*
 * Encodes outgoing protocol messages as opcodes. Each write method computes its payload size and
 * calls startOp, which writes the 2-byte length (payload plus prefix) and the opcode byte and
 * bounds limitOut to that total. The fields follow, and checkDone asserts that exactly the
 * declared length was written. Strings use the length-prefixed, zero-terminated form that
 * OpcodeReader.readString decodes. Records too long for one opcode are split into O_EXT
 * continuations, and close(true) writes the zero length that ends the reader's loop.
 */
package oracle.opensync.ose;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import oracle.opensync.osp.Record;
import oracle.opensync.osp.Transaction;
import oracle.opensync.util.Debug;
import oracle.opensync.util.LimitOutputStream;
import oracle.opensync.util.SecureString;
import oracle.opensync.util.UtilException;
import oracle.opensync.util.Utils;

/**
 * Encodes and stores outgoing opcodes. This class contains nothing but
 * encoding and formatting routines.
 */
class OpcodeWriter implements Opcodes, OSEExceptionConstants {

    private LimitOutputStream limitOut;
    private DataOutputStream dataOut;

    /**
     * Record to opcode mapping.
     */
    static int r2o(int type) throws Exception {
        // Inverse of OpcodeReader.o2r; unknown types raise an OSEException.
        switch (type) {
            case Record.INSERT:
                return O_INSERT;
            case Record.UPDATE:
                return O_UPDATE;
            case Record.DELETE:
                return O_DELETE;
            default:
                throw new OSEException(INVALID_DML_TYPE,
                        new Integer(type));
        }
    }

    /**
     * String helpers.
     */
    static void writeString(DataOutputStream ds, byte[] b, int off, int len)
            throws IOException {
        // The length field counts the 3-byte prefix, which is one more than the bytes that follow
        // it: "abc" is written as 6, then the three bytes and a zero.
        ds.writeShort(len + S_PREFIX);
        ds.write(b, off, len);
        ds.write(0);
    }

    static void writeString(DataOutputStream ds, byte[] b) throws IOException {
        writeString(ds, b, 0, b.length);
    }

    static void writeString(DataOutputStream ds, String s) throws IOException {
        byte[] b = s.getBytes("UTF-8");
        writeString(ds, b, 0, b.length);
    }

    static void writeString(DataOutputStream ds, char ch[]) throws IOException {
        byte[] b = Utils.getBytes(ch);
        writeString(ds, b);
        // Clears the temporary encoded copy once it has been written.
        Utils.clear(b);
    }

    /**
     * Writes opcode length, but error checking is deferred.
     */
    private void startOp(int op, int len) throws IOException {
        // Example: a payload of 4 gives a length field of 7, which also becomes the limit for the
        // header and payload together.
        len += S_PREFIX;
        limitOut.setLimit(len);
        dataOut.writeShort(len);
        dataOut.writeByte(op);
    }

    /**
     * Error check.
     */
    private void checkDone() {
        // A nonzero limit means the payload written is shorter than the length declared in
        // startOp.
        Debug.check(limitOut.limit() == 0);
    }

    /**
     * Constructor.
     */
    OpcodeWriter(OutputStream out) {
        limitOut = new LimitOutputStream(out);
        dataOut = new DataOutputStream(limitOut);
    }

    /**
     * The opcode writers.
     */
    void writeMData(MData md) throws IOException {
        // md.length() must equal the number of bytes written below, or checkDone fails.
        startOp(O_MEM, md.length());
        writeString(dataOut, md.ver);
        writeString(dataOut, md.cpuId);
        writeString(dataOut, md.devTag);
        dataOut.writeInt(md.phase);
        dataOut.writeInt(md.flags);
        checkDone();
    }

    void writeAckTrans(Vector transAck) throws IOException {
        int cnt = transAck.size();
        // Each entry is 4 + 8 + 1 bytes, the layout that OpcodeReader.readTrans reads.
        startOp(O_ACKTRANS, cnt * S_ACKTRANS);

        for (int i = 0; i < cnt; ++i) {
            TransAck ta = (TransAck) transAck.elementAt(i);
            dataOut.writeInt(ta.pubId);
            dataOut.writeLong(ta.trId);
            dataOut.writeByte(1);
        }
        checkDone();
    }

    void writeAuth(String user, SecureString pwd, SecureString newPwd)
            throws IOException, UtilException {
        char[] pwdChars = pwd.getChars();
        char[] newPwdChars = (newPwd != null ? newPwd.getChars() : null);

        Debug.check(pwdChars != null && pwdChars.length != 0);

        // The lengths count the UTF-8 bytes that are written, not the chars.
        byte[] pwdBytes = Utils.getBytes(pwdChars);
        byte[] newPwdBytes = (newPwdChars != null ? Utils.getBytes(newPwdChars) : null);
        // Each string costs S_SLEN bytes of framing plus its encoded bytes, matching what
        // writeString writes.
        int len = S_SLEN + user.getBytes(ENC).length + S_SLEN + pwdBytes.length;
        if (newPwdBytes != null)
            len += S_SLEN + newPwdBytes.length;

        startOp(O_AUTH, len);
        writeString(dataOut, user);
        writeString(dataOut, pwdBytes);

        if (newPwdBytes != null)
            writeString(dataOut, newPwdBytes);

        // Clears both the char and the byte copies of the passwords after writing.
        Utils.clear(pwdChars);
        Utils.clear(pwdBytes);
        if (newPwdChars != null) {
            Utils.clear(newPwdChars);
            Utils.clear(newPwdBytes);
        }
    }

    void writePrioHigh() throws IOException {
        startOp(O_PRIO_HIGH, 0);
        checkDone();
    }

    void writeNoNewPub() throws IOException {
        startOp(O_NONEWPUB, 0);
        checkDone();
    }

    void writeBeginTrans(Transaction t) throws IOException {
        startOp(O_BEGINTRANS, S_BEGINTRANS);
        dataOut.writeInt(t.pubId);
        dataOut.writeLong(t.trId);
        dataOut.writeByte(t.prio);
        checkDone();
    }

    void writeEndTrans(Transaction t) throws IOException {
        startOp(O_ENDTRANS, S_ENDTRANS);
        dataOut.writeInt(t.pubId);
        dataOut.writeLong(t.trId);
        dataOut.writeByte(t.prio);
        checkDone();
    }

    void writeBeginSnap(int snapId) throws IOException {
        startOp(O_SNAP, S_BEGINSNAP);
        dataOut.writeInt(snapId);
        checkDone();
    }

    void writeRecord(Record rec) throws Exception {
        int op = r2o(rec.type);
        int len = rec.length;

        len += 8; // svrVer and cliVer
        int max = S_MAX - S_PREFIX; // payload of one opcode
        // Short records fit in one opcode: the two version ints followed by rec.length data bytes.
        if (len <= max) {
            startOp(op, len);
            dataOut.writeInt(rec.svrVer);
            dataOut.writeInt(rec.cliVer);
            dataOut.write(rec.buf, 0, rec.length);
        } else {
            // split into O_EXT continuation opcodes: each full one has the raw length S_EXT, as
            // OpcodeReader.readOp reads it

            int l = 0; // init only for javac
            int i = 0;
            // Example: rec.length 70000 gives len 70008 and max 65274. The first opcode has the
            // raw length S_EXT and carries the version ints plus 65266 data bytes, leaving 4734
            // bytes for a final O_EXT opcode written with startOp.
            while (len > 0) {
                l = len > max ? max : len;
                if (len > max) {
                    limitOut.setLimit(S_PREFIX + l);
                    dataOut.writeShort(S_EXT);
                    dataOut.writeByte(op);
                } else
                    startOp(op, l);
                // Only the first opcode carries the version ints, so its share of the data shrinks
                // by 8.
                if (op != O_EXT) {
                    dataOut.writeInt(rec.svrVer);
                    dataOut.writeInt(rec.cliVer);
                    len -= 8;
                    l -= 8;
                }
                dataOut.write(rec.buf, i, l);
                checkDone();
                op = O_EXT;
                len -= l;
                i += l;
            }
        }
    }

    void writeBlob(byte[] b, int off, int len) throws IOException {
        startOp(O_BLOB, len);
        dataOut.write(b, off, len);
        checkDone();
    }

    void writeEndBlob() throws IOException {
        // A zero-length O_BLOB ends the current blob on the reading side.
        startOp(O_BLOB, 0);
        checkDone();
    }

    void writeHead() throws IOException {
        startOp(O_HEAD, 0);
        checkDone();
    }

    /**
     * Closes the writer.
     */
    void close() throws IOException {
        close(false);
    }

    void close(boolean termOp) throws IOException {
        if (termOp) {
            // a zero length marks the end of the opcodes
            limitOut.setLimit(2);
            dataOut.write(0);
            dataOut.write(0);
        }
        dataOut.flush();
        dataOut.close();
    }
}

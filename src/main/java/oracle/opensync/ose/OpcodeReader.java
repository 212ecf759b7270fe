/*
 * Reads a stream of length-prefixed opcodes and hands each one to an abstract process method that
 * a subclass implements. run calls readOp for each opcode. readOp reads the 2-byte length and the
 * 1-byte opcode, then bounds limitStream to that opcode's payload, so every dataIn read in the do*
 * helpers stays inside the current opcode. One opcode can be pushed back through hasOp. Payloads
 * longer than one opcode continue in O_EXT opcodes. The op, toExt, buf and rec fields are
 * rewritten on every read, so data handed to a process method stays valid only until the next
 * read.
 */
package oracle.opensync.ose;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

import oracle.opensync.osp.Blob;
import oracle.opensync.osp.Record;
import oracle.opensync.osp.Transaction;
import oracle.opensync.util.ByteBuffer;
import oracle.opensync.util.Debug;
import oracle.opensync.util.LimitInputStream;
import oracle.opensync.util.Utils;

/**
 * Decodes and processes incoming opcodes. Concrete subclasses simply
 * implement the process methods, reducing the low-level input stream
 * handling to a minimum.
 */
abstract class OpcodeReader implements Opcodes, OSEExceptionConstants {

    /**
     * Bounds reads to the current opcode; the helpers check its remaining limit to tell whether
     * optional fields follow.
     */
    private LimitInputStream limitStream;
    private DataInputStream dataIn;
    /**
     * Shared payload buffer for readBuf; each call replaces its contents, and rec.buf and
     * TData.def point into it.
     */
    private ByteBuffer buf;
    /**
     * Created on the first record with blobs and reused for every blob chunk after that.
     */
    private ByteBuffer blobBuf;
    private Transaction trans;
    private int op;     // current opcode or O_TERM
    private int sop;    // current skipped opcode or 0
    /**
     * True when readOp must return the opcode already read by nextOpIs instead of reading a new
     * one.
     */
    private boolean hasOp;
    protected Record rec;
    /**
     * Set when the current opcode had the raw length S_EXT, meaning its payload is full and an
     * O_EXT opcode continues it.
     */
    private boolean toExt;

    /**
     * Opcode to record type mapping.
     */
    static int o2r(int op) {
        // Inverse of OpcodeWriter.r2o; any other opcode is raised through Debug.error rather than
        // as an OSEException.
        switch (op) {
            case O_INSERT:
                return Record.INSERT;
            case O_UPDATE:
                return Record.UPDATE;
            case O_DELETE:
                return Record.DELETE;
            default:
                throw Debug.error("Invalid dml opcode: " + (char) op);
        }
    }

    /**
     * Reads a string length from data stream and then reads the bytes
     * including the terminating zero.
     */
    private byte[] readStringBytes() throws Exception {
        // The length field counts the 3-byte prefix as well as the text and its zero byte, so a
        // value below S_SLEN cannot hold even an empty string.
        int len = dataIn.readUnsignedShort();
        if (len < S_SLEN)
            throw new OSEException(
                    INVALID_STRING_LENGTH,
                    new Integer(len), new Character((char) op));
        // Example: "abc" arrives as length 6; 6 - (3 - 1) = 4 bytes are read, which are "abc" plus
        // the terminating zero.
        len -= S_PREFIX - 1;
        byte[] b = new byte[len];
        dataIn.readFully(b);
        return b;
    }

    /**
     * Reads a string from data stream.
     */
    String readString() throws Exception {
        byte[] b = readStringBytes();
        // Drops the trailing zero byte; readChars does the same but decodes into a char array.
        return new String(b, 0, b.length - 1, ENC);
    }

    /**
     * Reads a char string from data stream.
     */
    char[] readChars() throws Exception {
        byte[] b = readStringBytes();
        return Utils.getChars(b, 0, b.length - 1, ENC);
    }

    /**
     * Discards remaining opcode data.
     */
    void discard() throws Exception {
        // Loops because skipBytes may skip fewer bytes than asked; only the current opcode's
        // remaining payload is skipped.
        for (int n = (int) limitStream.limit(); n > 0; ) {
            int len = dataIn.skipBytes(n);
            // skipBytes returns 0, not -1, at the end of the stream
            if (len <= 0)
                throw new EOFException();
            n -= len;
        }
    }

    /**
     * Reads opcode and updates limit to reflect actual length.
     * Skipping ends once the skipped opcode is reached.
     */
    private void readOp() throws Exception {
        // A peeked opcode is consumed here without touching the stream, so the limit and toExt set
        // by the earlier read still apply.
        if (hasOp) {
            hasOp = false;
            return;
        }

        // Limits the header read to the length and opcode bytes.
        limitStream.setLimit(S_PREFIX);
        int len = dataIn.readUnsignedShort();

        // A zero length, as OpcodeWriter.close(true) writes, ends the stream; O_TERM itself is
        // never read from the wire.
        if (len == 0) {
            op = O_TERM;
            return;
        }

        op = dataIn.readUnsignedByte();

        // Reaching the awaited opcode ends skipping, so run processes this opcode itself.
        if (sop == op)
            sop = 0;

        toExt = false;
        // S_EXT marks a full S_MAX-byte opcode whose data continues in the following O_EXT
        // opcodes.
        if (len == S_EXT) {
            len = S_MAX;
            toExt = true;
        }

        // The limit now covers only the payload; for example, a length of 7 for a snapshot begin
        // leaves 4 bytes.
        limitStream.setLimit(len - S_PREFIX);
    }

    /**
     * Reads next op and keeps it pending as the next op to be read.
     */
    private boolean nextOpIs(int op) throws Exception {
        // After this call the next readOp returns the same opcode, so a caller that does not want
        // it leaves it pending for run.
        readOp();
        hasOp = true;
        return this.op == op;
    }

    /**
     * Reliable read of next op.
     */
    private void expectOp(int op) throws Exception {
        readOp();
        if (this.op != op)
            throw new OSEException(
                    UNEXPECTED_OPCODE,
                    new Character((char) op), new Character((char) this.op));
    }

    /**
     * Reliable read of opcode data into internal buf including O_EXT
     * continuations.
     */
    private void readBuf(int len) throws Exception {
        // Sizes the shared buffer to the first part, then appends each O_EXT payload after it;
        // each expectOp resets toExt, and toExt is set again only if that continuation is itself
        // full.
        buf.setSize(len);
        dataIn.readFully(buf.array(), 0, len);

        int off = len;
        int l = 0; // init only for javac

        while (toExt) {
            expectOp(O_EXT);
            l = (int) limitStream.limit();
            buf.setSize(buf.size() + l);
            dataIn.readFully(buf.array(), off, l);
            off += l;
        }
    }

    /**
     * Reads the remaining opcode data.
     */
    private void readBuf() throws Exception {
        readBuf((int) limitStream.limit());
    }

    /**
     * Read transaction context.
     */
    private void readTrans() throws Exception {
        // Reads 4 + 8 + 1 bytes, matching S_BEGINTRANS and the writer's transaction layout. type
        // and snapIds are reset because the same Transaction object is reused for every
        // transaction opcode.
        trans.pubId = dataIn.readInt();
        trans.trId = dataIn.readLong();
        trans.prio = dataIn.readUnsignedByte();
        trans.type = 1;
        trans.snapIds = null;
    }

    /**
     * Top-level dispatch.
     */
    private void doLoadPlugin() throws Exception {
        int crId = dataIn.readInt();
        String cls = readString();
        processLoadPlugin(crId, cls);
    }

    /**
     * Top-level dispatch.
     */
    private void doTable() throws Exception {
        int snapId = dataIn.readInt();
        // A bare 4-byte snapshot id begins an existing snapshot; any further payload carries a
        // full definition for creating one.
        if (limitStream.limit() != 0) {
            TData td = new TData();
            td.snapId = snapId;
            td.pubId = dataIn.readInt();
            td.pubName = readString();
            td.name = readString();
            td.crId = dataIn.readInt();
            td.flags = dataIn.readUnsignedByte();
            // The optional definition arrives as a separate O_SNAPDEF opcode; if the peeked opcode
            // is anything else, it stays pending.
            if (nextOpIs(O_SNAPDEF)) {
                // Consumes the pending O_SNAPDEF so that readBuf reads its payload.
                readOp();
                readBuf();
                // Refers to the shared buffer, so the definition must be used before the next
                // readBuf.
                td.def = buf;
            }
            processCreateSnap(td);
        } else {
            processBeginSnap(snapId);
        }
    }

    /**
     * Top-level dispatch.
     */
    private void doRecord() throws Exception {
        // The record fields are rewritten in place each time; rec.buf aliases the shared buffer,
        // which holds everything after the two version ints, including any O_EXT parts.
        rec.type = o2r(op);
        rec.svrVer = dataIn.readInt();
        rec.cliVer = dataIn.readInt();
        readBuf();
        rec.buf = buf.array();
        rec.length = buf.size();
        rec.blobs = null;
        rec.blobCnt = 0;
        // A subclass sets rec.blobs and rec.blobCnt in processRecord; a nonzero count makes this
        // method read that many blobs from the following opcodes.
        processRecord();
        if (rec.blobCnt != 0) {
            // blobs or at least end record opcode coming
            if (blobBuf == null)
                blobBuf = new ByteBuffer();
            for (int i = 0; i < rec.blobCnt; i++) {
                // Each blob starts with an O_BLOB opcode whose payload is the first chunk. The
                // loop below keeps reading chunks until a zero-length O_BLOB with no extension
                // pending, as OpcodeWriter.writeEndBlob sends.
                expectOp(O_BLOB);
                processBeginBlob(rec.blobs[i]);
                for (int len = (int) limitStream.limit();
                     ((op == O_BLOB && len > 0) || toExt);
                     len = (int) limitStream.limit()) {
                    blobBuf.setSize(len);
                    dataIn.readFully(blobBuf.array(), 0, len);
                    processBlob(blobBuf.array(), len);
                    // A full chunk is continued by O_EXT; otherwise the next chunk or the end
                    // marker is another O_BLOB.
                    expectOp(toExt ? O_EXT : O_BLOB);
                }
                processEndBlob();
            }
            processEndRecord();
        }
    }

    /**
     * Top-level dispatch.
     */
    private void doPurge() throws Exception {
        boolean toDrop = false;
        // The sub byte is optional; an empty payload means a purge without drop.
        if (limitStream.limit() != 0) {
            int sub = dataIn.readUnsignedByte();
            if (sub == SUB_DROP)
                toDrop = true;
        }
        processPurge(toDrop);
    }

    /**
     * Top-level dispatch.
     */
    private void doSvrMsg() throws Exception {
        // readByte is signed, so a type byte above 127 arrives as a negative value.
        int type = dataIn.readByte();
        int id = dataIn.readInt();
        String msg = readString();
        processSvrMsg(type, id, msg);
    }

    /**
     * Top-level dispatch.
     */
    private void doHead() throws Exception {
        char[] devId = readChars();
        // The public key is optional and is present only when payload bytes remain after the
        // device id.
        String pubKey = (limitStream.limit() != 0) ?
                readString() : null;
        processHead(devId, pubKey);
    }

    /**
     * Constructor.
     */
    OpcodeReader(InputStream in, ByteBuffer buf) {
        limitStream = new LimitInputStream(in);
        dataIn = new DataInputStream(limitStream);
        trans = new Transaction();
        rec = new Record();
        // A caller may pass its own buffer for reuse; otherwise a new one is created.
        this.buf = buf;
        if (buf == null)
            this.buf = new ByteBuffer();
    }

    OpcodeReader(InputStream in) {
        this(in, null);
    }

    /**
     * The opcode reader.
     */
    void run() throws Exception {
        for (; ; ) {
            readOp();
            // O_TERM ends the loop even while skipping is on.
            if (op == O_TERM)
                break;
            // While skipping, each opcode's payload is dropped unread.
            if (sop != 0) {
                discard();
                continue;
            }
            switch (op) {
                case O_BEGINTRANS:
                    readTrans();
                    processBeginTrans(trans);
                    break;
                case O_INSERT:
                case O_UPDATE:
                case O_DELETE:
                    doRecord();
                    break;
                case O_ENDTRANS:
                    readTrans();
                    processEndTrans(trans);
                    break;
                case O_ACKTRANS:
                    // An acknowledgement carries any number of 13-byte transaction entries; for
                    // example, a payload of 26 holds two, each passed to processAckTrans in turn.
                    while (limitStream.limit() != 0) {
                        readTrans();
                        processAckTrans(trans);
                    }
                    break;
                case O_PLUGIN:
                    doLoadPlugin();
                    break;
                case O_SNAP:
                    doTable();
                    break;
                case O_PURGE:
                    doPurge();
                    break;
                case O_HEAD:
                    doHead();
                    break;
                case O_SVRMSG:
                    doSvrMsg();
                    break;
                default:
                    throw new OSEException(INVALID_OPCODE,
                            new Character((char) op));
            }
            // Every handler must consume its opcode's payload exactly; leftover bytes mean the
            // declared length and the decoded fields disagree.
            if (limitStream.limit() != 0)
                throw new OSEException(
                        OPCODE_LENGTH_UNDERRUN, new Integer((int) limitStream.limit()),
                        new Character((char) op));
        }
    }

    /**
     * Skips incoming opcodes until the given opcode arrives.
     */
    void skipUntil(int sop) {
        // Takes effect from the next opcode read by run, which then discards opcodes until this
        // one arrives; 0 turns skipping off.
        this.sop = sop;
    }

    /**
     * Closes the reader.
     */
    void close() throws Exception {
        dataIn.close();
    }

    // To be implemented.

    abstract void processLoadPlugin(int crId, String cls)
            throws Exception;

    abstract void processBeginTrans(Transaction trans)
            throws Exception;

    abstract void processEndTrans(Transaction trans)
            throws Exception;

    abstract void processAckTrans(Transaction trans)
            throws Exception;

    abstract void processBeginSnap(int snapId)
            throws Exception;

    abstract void processCreateSnap(TData td)
            throws Exception;

    abstract void processRecord()
            throws Exception;

    abstract void processBeginBlob(Blob blob)
            throws Exception;

    abstract void processBlob(byte[] b, int len)
            throws Exception;

    abstract void processEndBlob()
            throws Exception;

    abstract void processEndRecord()
            throws Exception;

    abstract void processPurge(boolean toDrop)
            throws Exception;

    abstract void processSvrMsg(int type, int id, String msg)
            throws Exception;

    abstract void processHead(char[] devId, String pubKey)
            throws Exception;
}

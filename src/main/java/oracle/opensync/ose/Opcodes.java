/*
 * Defines the opcode bytes and the size constants of the wire format that OpcodeReader and
 * OpcodeWriter share.
 */
package oracle.opensync.ose;

/**
 * Defines all protocol related constants. The size constant S_ACKTRANS
 * is the size of a single acknowledged transaction.
 */
interface Opcodes {

    int O_MEM = 'M';
    int O_AUTH = 'A';
    int O_PRIO_HIGH = 'H';
    int O_BEGINTRANS = 'Z';
    int O_ENDTRANS = 'z';
    int O_ACKTRANS = 'K';
    int O_PLUGIN = 'L';
    int O_SNAP = 'T';
    int O_SNAPDEF = 'C';
    int O_INSERT = 'I';
    int O_UPDATE = 'U';
    int O_DELETE = 'D';
    int O_PURGE = 'P';
    int O_NONEWPUB = 'N';
    int O_SENDONLY = 'S';
    int O_BLOB = 'b';
    int O_EXT = 'O';
    int O_SVRMSG = 'E';
    int O_HEAD = 'B';
    /**
     * Never sent as an opcode byte; OpcodeReader sets it when a zero length ends the stream.
     */
    int O_TERM = 255;

    int SUB_DROP = 'T';

    int S_OP = 0x01;
    int S_LEN = 0x02;
    int S_SLEN = 0x03;
    /**
     * 3 bytes: the 2-byte length field, then the opcode byte; every length field counts these
     * bytes.
     */
    int S_PREFIX = S_LEN + S_OP;
    int S_TOTAL = ((1 << 8 * S_LEN) - 1);
    int S_RESERVED = 0xFF;
    int S_MAX = 65277;
    /**
     * One above S_MAX; as a raw length it marks a full opcode that O_EXT continues.
     */
    int S_EXT = 65278;
    int S_BEGINTRANS = 13;
    int S_ENDTRANS = 13;
    int S_ACKTRANS = 13;
    int S_BEGINSNAP = 4;
    int S_BLOBCHUNK = 8192;

    String ENC = "UTF-8";
}

/*
 * Holds binary data only in Base64-encoded form. The constructors encode the given bytes,
 * fromEncoded copies bytes that are already encoded, getBytes decodes a fresh array on each call,
 * and clear wipes and drops the encoded array.
 */
package oracle.opensync.util;

public class SecureBinary {
    private byte[] enc;

    public static SecureBinary fromEncoded(byte[] b, int off, int len) {
        SecureBinary sb = new SecureBinary();
        sb.enc = new byte[len];
        Utils.copy(sb.enc, 0, b, off, len);
        return sb;
    }

    public static SecureBinary fromEncoded(byte[] b) {
        return fromEncoded(b, 0, b.length);
    }

    public SecureBinary() { }

    public SecureBinary(byte[] b, int off, int len) {
        enc = Utils.encodeBase64AsBytes(b, off, len);
    }

    public SecureBinary(byte[] b) {
        this(b, 0, b.length);
    }

    public byte[] getBytes() throws UtilException {
        return enc!=null? Utils.decodeBase64Bytes(enc) : null;
    }

    /**
     * Returns the internal array itself, so a later clear also wipes what the caller holds.
     */
    public byte[] getEncoded() { return enc; }

    public void clear() {
        Utils.clear(enc);
        enc = null;
    }
}

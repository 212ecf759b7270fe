/*
 * Keeps text as UTF-8 bytes inside a SecureBinary and wipes each temporary byte array after
 * encoding or decoding it. An instance built from null chars holds no SecureBinary, so the
 * accessors and clear need one built from real chars or from encoded bytes.
 */
package oracle.opensync.util;

import java.io.IOException;

public class SecureString {
    private static final String ENC = "UTF-8";
    SecureBinary sb;

    public static SecureString fromEncoded(byte[] enc, int off, int len) {
        SecureString ss = new SecureString();
        ss.sb = SecureBinary.fromEncoded(enc, off, len);
        return ss;
    }

    public static SecureString fromEncoded(byte[] enc) {
        return fromEncoded(enc, 0, enc.length);
    }

    public SecureString() { }

    public SecureString(char[] ch, int off, int len) throws IOException {
        this();
        if (ch!=null) {
            byte[] b = Utils.getBytes(ch, off, len, ENC);
            sb = new SecureBinary(b);
            Utils.clear(b);
        }
    }

    public SecureString(char[] ch) throws IOException {
        // Passing length 0 for a null array keeps this from reading ch.length and leads to the
        // null case in the main constructor.
        this(ch, 0, ch==null? 0 : ch.length);
    }

    public byte[] getBytes() throws UtilException {
        return sb.getBytes();
    }

    public char[] getChars() throws IOException, UtilException {
        // Decodes to UTF-8 bytes, converts them to chars and wipes the bytes; clearing the
        // returned chars is up to the caller.
        byte[] b = sb.getBytes();
        char[] ch = Utils.getChars(b, 0, b.length, ENC);
        Utils.clear(b);
        return ch;
    }

    public byte[] getEncoded() { return sb.getEncoded(); }

    public void clear() {
        sb.clear();
    }
}

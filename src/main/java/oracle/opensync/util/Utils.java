package oracle.opensync.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Static helpers for byte and char arrays: clearing secrets, copying, Base64, hex, RSA and text
 * encodings.
 */
public class Utils implements UtilExceptionConstants
{
    private static final String UTF8 = "UTF-8";
    /**
     * The digits are upper case, and encodeHex indexes them by nibble value.
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Zeroes every byte; a null array is ignored. */
    public static void clear(byte[] b) {
        if (b != null)
            for (int i = 0; i < b.length; i++) b[i] = 0;
    }

    /** Zeroes every char; a null array is ignored. */
    public static void clear(char[] ch) {
        if (ch != null)
            for (int i = 0; i < ch.length; i++) ch[i] = 0;
    }

    /** Zeroes the whole backing array of the buffer, not only its used part. */
    public static void clear(ByteBuffer bb) {
        if (bb != null)
            clear(bb.array());
    }

    /** Copies len bytes; unlike System.arraycopy the destination comes first. */
    public static void copy(byte[] dst, int dstOff, byte[] src, int srcOff, int len) {
        System.arraycopy(src, srcOff, dst, dstOff, len);
    }

    public static boolean equals(byte[] a, byte[] b) {
        // Two nulls are equal. A null and an empty array are not.
        return java.util.Arrays.equals(a, b);
    }

    public static int unsignedByte(byte b) {
        // This undoes sign extension: (byte) 0xF0 is -16 and returns 240.
        return b & 0xff;
    }

    /** RFC 4648 Base64 with padding and no line breaks. */
    public static byte[] encodeBase64AsBytes(byte[] b, int off, int len) {
        byte[] in = b;
        // A sub-range is copied so the encoder sees only len bytes. The copy may hold a secret and
        // is zeroed after use. The output is 4 * ceil(len / 3) bytes, e.g. 5 bytes give 8.
        if (off != 0 || len != b.length) {
            in = new byte[len];
            copy(in, 0, b, off, len);
        }
        byte[] out = java.util.Base64.getEncoder().encode(in);
        if (in != b) clear(in);
        return out;
    }

    public static char[] encodeBase64(byte[] b) {
        byte[] enc = encodeBase64AsBytes(b, 0, b.length);
        char[] ch = new char[enc.length];
        // Base64 output is ASCII, so each byte maps straight to one char. The byte form is zeroed
        // afterwards.
        for (int i = 0; i < enc.length; i++) ch[i] = (char) enc[i];
        clear(enc);
        return ch;
    }

    public static byte[] decodeBase64Bytes(byte[] b) throws UtilException {
        try {
            // The basic decoder rejects line breaks and characters outside the alphabet. Missing
            // '=' padding is accepted.
            return java.util.Base64.getDecoder().decode(b);
        } catch (IllegalArgumentException e) {
            throw new UtilException(INVALID_BASE64_STRING);
        }
    }

    public static byte[] decodeBase64(String s) throws UtilException {
        // Non-ASCII chars become '?', which is not Base64, so such strings fail with
        // INVALID_BASE64_STRING.
        return decodeBase64Bytes(unicodeToAscii(s));
    }

    /** Two upper-case hex digits a byte. */
    public static char[] encodeHex(byte[] b) {
        char[] ch = new char[b.length * 2];
        for (int i = 0; i < b.length; i++) {
            // A negative byte keeps its sign bits after >> 4, and the mask drops them. So (byte)
            // 0xA5 gives 'A' then '5'.
            ch[2 * i] = HEX[(b[i] >> 4) & 0xf];
            ch[2 * i + 1] = HEX[b[i] & 0xf];
        }
        return ch;
    }

    /** One byte a char; a char outside ASCII becomes '?'. */
    public static byte[] unicodeToAscii(String s) {
        byte[] b = new byte[s.length()];
        for (int i = 0; i < b.length; i++) {
            char c = s.charAt(i);
            // char is unsigned, so a single test suffices. A surrogate pair becomes two '?'.
            b[i] = (byte) (c < 0x80 ? c : '?');
        }
        return b;
    }

    /** The int as 4 bytes, big-endian. */
    public static byte[] getBytes(int v) {
        // For example, 258 gives 00 00 01 02 and -1 gives FF FF FF FF.
        return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
    }

    public static byte[] getBytes(char[] ch) throws IOException {
        return getBytes(ch, 0, ch.length, UTF8);
    }

    /**
     * An unknown encoding name throws UnsupportedEncodingException, which is an IOException.
     */
    public static byte[] getBytes(char[] ch, int off, int len, String enc) throws IOException {
        // Through the String form; the chars are not kept anywhere else.
        return new String(ch, off, len).getBytes(enc);
    }

    public static char[] getChars(byte[] b, int off, int len, String enc)
        throws IOException, UtilException {
        // Bytes that are not valid in enc become U+FFFD instead of throwing.
        return new String(b, off, len, enc).toCharArray();
    }

    /** Encrypts the bytes with the X.509-encoded RSA public key. */
    public static ByteBuffer encryptRSA(byte[] pubKey, byte[] b, int off, int len) throws Exception {
        ByteBuffer bb = new ByteBuffer();
        OutputStream os = PlatformFactory.getInstance().getRSAOutputStream(
                new ByteBufferOutputStream(bb), pubKey);
        os.write(b, off, len);
        // The stream is closed before returning, so any output held back until close reaches bb.
        os.close();
        return bb;
    }
}

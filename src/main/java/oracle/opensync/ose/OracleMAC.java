package oracle.opensync.ose;

import oracle.opensync.util.ByteBuffer;
import oracle.opensync.util.ByteBufferOutputStream;
import oracle.opensync.util.CryptoRandom;
import oracle.opensync.util.Debug;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.SecureBinary;
import oracle.opensync.util.Utils;

/**
 * Handles the generation of the Oracle MAC system. It uses an
 * <code>Engine</code> object and deals with the static meta data
 * to construct all the artifacts required for the MAC itself.
 */
class OracleMAC {

    private static final String SEQ = "s0001000000000";
    private static final String NO_PWD_MAC = "*:*";
    private static final String APP = "mSync";
    private static final byte[] SIG = {'o', 'r', 'c', 'l'};

    private ByteBufferOutputStream out = new ByteBufferOutputStream();
    private SecureBinary key;

    /**
     * Generates a set of secure random bytes.
     */
    private static byte[] getRandom() {
        CryptoRandom cr = PlatformFactory.getInstance().getCryptoRandom(null);
        byte[] b = new byte[16];
        cr.getBytes(b);
        return b;
    }

    /**
     * Writes the lengths of the four arrays, then interleaves their bytes
     * and XOR-chains the result in 4-byte blocks.
     */
    private static ByteBuffer mix(byte[][] d, boolean addSig) {
        Debug.check(d.length == 4);

        ByteBuffer bb = new ByteBuffer(64);
        ByteBufferOutputStream bbo = new ByteBufferOutputStream(bb);
        int[] i = new int[4];

        // The signature is written first and is left out of the XOR chaining below.
        if (addSig) bbo.write(SIG);
        // Each length takes one write call, ahead of all data bytes.
        for (int j = 0; j < d.length; ++j)
            bbo.write(d[j].length);

        boolean cont = true;
        // Bytes are taken round robin while any array has some left. For example, lengths 2, 1, 3,
        // 0 give a0 b0 c0 a1 c1 c2.
        while (cont) {
            cont = false;
            for (int j = 0; j < d.length; ++j)
                if (i[j] < d[j].length) {
                    bbo.write(d[j][i[j]++]);
                    cont = true;
                }
        }

        int n = bb.size();
        byte[] b = bb.array();
        byte[] x = {'K', 'E', 'Y', '0'};

        // Each 4-byte block is XORed with the previous result block, and the first block with x.
        // Trailing bytes that do not fill a block stay as they are; for example, of 10 bytes
        // without signature, bytes 8 and 9 stay unchanged.
        for (int j = addSig ? 4 : 0; j < n - 3; j += 4) {
            b[j] ^= x[0];
            b[j + 1] ^= x[1];
            b[j + 2] ^= x[2];
            b[j + 3] ^= x[3];
            Utils.copy(x, 0, b, j, 4);
        }

        return bb;
    }

    /**
     * Builds the password context.
     */
    private static ByteBuffer makeContext(
            char[] pwd, char[] newPwd, byte[] rnd) throws Exception {
        // A missing new password is sent as '*'

        if (newPwd == null || newPwd.length == 0)
            newPwd = new char[]{'*'};

        byte[] pwdBytes = Utils.getBytes(pwd);
        byte[] newPwdBytes = Utils.getBytes(newPwd);
        byte[] seqBytes = SEQ.getBytes();

        ByteBuffer bb =
                // Includes signature
                mix(new byte[][]{rnd, pwdBytes, seqBytes, newPwdBytes}, true);

        Utils.clear(pwdBytes);
        Utils.clear(newPwdBytes);

        return bb;
    }

    /**
     * Makes everything except the context.
     */
    private void makeBasicMac(String user, char[] devId)
            throws Exception {
        byte[] userBytes = Utils.unicodeToAscii(user);
        byte[] devIdBytes = Utils.getBytes(devId);
        String app = APP + System.currentTimeMillis();
        byte[] appBytes = app.getBytes();

        // The message is '$', the base64 of the mixed basic part, ':', then the base64 of the
        // encrypted context.
        out.write('$');             // prefix

        ByteBuffer bb = mix(        // no signature
                new byte[][]{getRandom(), userBytes, devIdBytes, appBytes},
                false);

        byte[] b64 = Utils.encodeBase64AsBytes(bb.array(), 0, bb.size());

        out.write(b64);
        out.write(':');
        Utils.clear(b64);
    }

    /**
     * Makes the basic part followed by the RSA-encrypted context.
     */
    private void makeOracleMAC(
            String user, char[] pwd, char[] newPwd, char[] devId, byte[] pubKey)
            throws Exception {
        Debug.check(pwd != null && pwd.length != 0);

        makeBasicMac(user, devId);

        // The same random bytes go into the encrypted context and become the shared key.
        byte[] rnd = getRandom();
        ByteBuffer ctx = makeContext(pwd, newPwd, rnd);
        ByteBuffer encCtx = Utils.encryptRSA(pubKey, ctx.array(), 0, ctx.size());

        // The key must be built before rnd is cleared.
        key = new SecureBinary(rnd);
        Utils.clear(rnd);
        Utils.clear(ctx);

        byte[] b64 = Utils.encodeBase64AsBytes(encCtx.array(), 0, encCtx.size());

        out.write(b64);
        Utils.clear(b64);
        Utils.clear(encCtx);
    }

    /**
     * Constructs the Oracle MAC.
     */
    OracleMAC(Engine eng) throws Exception {
        // Password, device id and public key must all be set, and the public key is held in
        // base64.
        Meta.UserDesc u = eng.m.u;

        Debug.check(u.pwd != null);
        Debug.check(u.net.devId != null);

        char[] pwd = u.pwd.getChars();
        char[] newPwd = (u.newPwd != null ? u.newPwd.getChars() : null);
        char[] devId = u.net.devId.getChars();
        Debug.check(u.net.pubKey != null);

        byte[] pubKey = Utils.decodeBase64(u.net.pubKey);

        makeOracleMAC(u.name, pwd, newPwd, devId, pubKey);

        Utils.clear(pwd);
        if (newPwd != null)
            Utils.clear(newPwd);
        Utils.clear(devId);
        Utils.clear(pubKey);
    }

    /**
     * Returns the generated Oracle MAC.
     */
    ByteBuffer getMsg() {
        return out.buffer();
    }

    /**
     * Returns the shared key.
     */
    SecureBinary getKey() {
        // The constructor sets this, so it is never null once construction succeeds.
        return key;
    }
}

/*
 * Wraps another transport so each request carries a plaintext header and then a body passed
 * through ConvAtOutputStream with the MAC's key and a constant IV. Each reply is either read back
 * through the same conversion or handed on unchanged. The id chosen from the clock at construction
 * goes inside the converted body, and a converted reply must carry that id plus one.
 */
package oracle.opensync.ose;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.opensync.util.ByteBuffer;
import oracle.opensync.util.ConvAtInputStream;
import oracle.opensync.util.ConvAtOutputStream;
import oracle.opensync.util.LinkedTransport;
import oracle.opensync.util.PaddingOutputStream;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.PushbackInput;
import oracle.opensync.util.SecureBinary;
import oracle.opensync.util.Transport;

class AESTransport extends LinkedTransport
  implements OSEExceptionConstants
{
    private static final byte[] IV =
    { 'J','i','n','g',0,0,0,0,0,0,0,0,0,0,0,0 };

    private static final byte[] SIG = { 'E','N','C',0 };

    private static final String ENC = "UTF8";

    private static final int VER = 2;

    private SecureBinary key;

    private ByteBuffer msg;

    private long encId;

    AESTransport(Transport in, OracleMAC mac)
    {
        super(in);
        key = mac.getKey();
        msg = mac.getMsg();
        encId = System.currentTimeMillis();
    }

    /**
     * The header is the signature, version, encoding name and then the MAC message; it is flushed
     * before wrapping so those bytes go out unconverted, while the id and the second signature
     * pass through the padding and conversion streams.
     */
    public OutputStream openOutputStream() throws Exception
    {
        OutputStream os = in.openOutputStream();
        DataOutputStream ds = new DataOutputStream(os);

        ds.write(SIG);
        ds.writeInt(VER);
        OpcodeWriter.writeString(ds, ENC);
        OpcodeWriter.writeString(ds, msg.array(), 0, msg.size());
        ds.flush();

        os = new PaddingOutputStream(new ConvAtOutputStream(os, key, IV));

        ds = new DataOutputStream(os);
        ds.writeLong(encId);
        ds.write(SIG);
        ds.flush();

        return os;
    }

    boolean arrayEq(byte[] b1, byte[] b2)
    {
        if (b1.length != b2.length)
            return false;

        for (int i = 0; i < b1.length; ++i)
            if (b1[i] != b2[i])
                return false;

        return true;
    }

    /**
     * Reads the first four bytes: a signature match means a converted reply, whose leading long is
     * checked against encId + 1; a few listed leading byte patterns are pushed back so the caller
     * reads the stream from its start; anything else throws UNRECOGNIZED_DATA.
     */
    public InputStream openInputStream() throws Exception
    {
        InputStream is = in.openInputStream();

        PlatformFactory pf = PlatformFactory.getInstance();

        byte buf[] = new byte[SIG.length];
        DataInputStream ds = new DataInputStream(is);
        ds.readFully(buf);

        if (arrayEq(buf, SIG))
        {
            is = new ConvAtInputStream(ds, key, IV);
            ds = new DataInputStream(is);

            long v = ds.readLong();

            if (v != encId + 1)
            {
                throw new OSEException(ENCRYPTION_ID_MISMATCH, new Long(encId),
                                       new Long(v));
            }

            return ds;
        }
        else
        {
            if (buf[0] == 'x' ||
                (buf[0] == 7 && buf[1] == 0 && buf[2] == 'Y') ||
                buf[2] == 'E')
            {
                is = pf.getPushbackInputStream(ds, buf.length);
                ((PushbackInput)is).unread(buf);
            }
            else
            {
                throw new OSEException(UNRECOGNIZED_DATA);
            }
        }

        return is;
    }
}

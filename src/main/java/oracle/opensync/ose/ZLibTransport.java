/*
 * Compresses outgoing data with zlib after writing an 8-byte uncompressed header. On input it
 * decompresses only when the stream starts with the two-byte signature, and otherwise passes the
 * bytes through unchanged.
 */
package oracle.opensync.ose;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.opensync.util.LinkedTransport;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.PushbackInput;
import oracle.opensync.util.Transport;
import oracle.opensync.util.Utils;

class ZLibTransport
   extends LinkedTransport
   implements OSEExceptionConstants
{
   private final static int WinBits = 15;
   /**
    * Header bytes are ZLIB, then the window bits value 15, then three zero bytes.
    */
   private final static byte[] HDR =
   {
      (byte)'Z', (byte)'L', (byte)'I', (byte)'B', WinBits, 0, 0, 0
   };
   private final static byte[] SIG =
   {
      'Z', 'L'
   };

   ZLibTransport(Transport in)
   {
      super(in);
   }

   public OutputStream openOutputStream()
      throws Exception
   {
      OutputStream os = in.openOutputStream();
      // The header is written and flushed on the plain stream before the zlib wrapper is created,
      // so it stays uncompressed.
      os.write(HDR);
      os.flush();
      return PlatformFactory.getInstance().getZLibOutputStream(os);
   }

   public InputStream openInputStream()
      throws Exception
   {
      InputStream is = in.openInputStream();
      PlatformFactory pf = PlatformFactory.getInstance();
      byte[] buf = new byte[SIG.length];
      DataInputStream ds = new DataInputStream(is);
      ds.readFully(buf);
      // Two bytes are always consumed first, so input shorter than that ends in an EOFException.
      // When they are not the signature they are pushed back, so the caller reads the stream from
      // its start.
      if (Utils.equals(buf, SIG)) is = pf.getZLibInputStream(is);
      else
      {
         is = pf.getPushbackInputStream(is, buf.length);
         ((PushbackInput)is).unread(buf);
      }
      return is;
   }
}

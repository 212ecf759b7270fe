/*
 * Adds session resume to the wrapped transport by exchanging small binary control messages tagged
 * with the X-OLite-Resume header. The first beginWrite asks the server for a session id, two
 * timeouts and a per-request size limit. After that, each data request is prefixed with flags and
 * that id. After an interruption, resumeWrite asks for the received offset and resumeRead sends
 * the session id with an offset. Both retry until the resume window, counted from getResumeInfo,
 * runs out.
 */
package oracle.opensync.ose;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.opensync.util.LinkedTransport;
import oracle.opensync.util.Transport;

class ResumeTransport            // session resume implementation
   extends LinkedTransport
   implements OSEExceptionConstants
{
   private final static int SESS_ID_SIZE = 20;
   /**
    * Largest control prefix is 28 bytes: a 4-byte flags int, the 20-byte session id and a 4-byte
    * trailing int.
    */
   private final static int MAX_INFO_SIZE = 28;
   private final static int MAX_FULL_SIZE = 8192;

   private final static int GET_SESS_ID = 1;
   /**
    * LAST_SEND and SET_OFFSET share the value 2, and resumeRead sends it as its request code.
    */
   private final static int LAST_SEND = 2;
   private final static int SET_OFFSET = 2;

   private final static int GET_OFFSET = 16;

   private final static String HDR_NAME = "X-OLite-Resume";
   private final static String HDR_VER = "1.1";

   private final static String HDR_OK = "ok";

   private final static String HDR_COMPLETE = "complete";

   private final static String HDR_NORESUME = "noresume";

   private Engine eng;
   private byte[] sessId = new byte[SESS_ID_SIZE];
   private long cLen;
   private long startTime;
   private int maxSend;
   private int timeOut;

   private OutputStream os;
   private InputStream is;

   private boolean canResume;

   /**
    * timeOut is in milliseconds because it is added to currentTimeMillis. With timeOut 60000 this
    * stays true for one minute after getResumeInfo set startTime.
    */
   private boolean chkTimeOut()
   {
      return System.currentTimeMillis() <= (startTime + timeOut);
   }

   private void getResumeInfo()
      throws Exception
   {
      in.setHeader(HDR_NAME, HDR_VER);
      in.setContentLength(4);
      in.beginWrite();
      DataOutputStream dos = new DataOutputStream(in.openOutputStream());
      dos.writeInt(GET_SESS_ID);
      dos.flush();
      dos.close();
      in.endWrite();
      in.beginRead();
      String hdr = in.getHeader(HDR_NAME);
      // complete also counts as resumable; any other value leaves canResume false and turns resume
      // off for the engine.
      canResume = hdr.equals(HDR_OK) || hdr.equals(HDR_COMPLETE);
      int trTimeOut = 0;
      if (!canResume)
      {
         // Cannot resume, may as well disable
         eng.useResume = false;
      }
      // A noresume reply carries the same block and it is read here, but without canResume the
      // timeouts are not applied below.
      if (canResume || hdr.equals(HDR_NORESUME))
      {
         DataInputStream dis = new DataInputStream(in.openInputStream());
         dis.readFully(sessId);
         trTimeOut = dis.readInt();
         timeOut = dis.readInt();
         maxSend = dis.readInt();
         dis.close();
      }
      in.endRead();
      in.reset();
      if (canResume)
      {
         // The first int read becomes the transport timeout, and timeOut bounds the resume retries
         // through chkTimeOut.
         in.setTimeout(trTimeOut);
         startTime = System.currentTimeMillis();
      }
   }

   ResumeTransport(Engine eng, Transport in)
      throws Exception
   {
      super(in);
      this.eng = eng;
      init();
   }

   /**
    * With canResume false, the next beginWrite fetches fresh session info.
    */
   void init()
   {
      maxSend = 0;
      cLen = 0;
      canResume = false;
      startTime = 0;
      timeOut = 0;
   }

   public void beginWrite()
      throws Exception
   {
      if (!canResume) getResumeInfo();
   }

   public OutputStream openOutputStream()
      throws Exception
   {
      if (!canResume)
      {
         // Without resume, the length stored by setContentLength passes straight through with no
         // prefix.
         in.setContentLength(cLen);
         in.beginWrite();
         return in.openOutputStream();
      }
      // Adds the 24-byte prefix of flags plus session id. For example, payload 100 with maxSend
      // 8192 gives 124, which is under the limit, so LAST_SEND is set and 4 more bytes make 128.
      // Payload 9000 gives 9024, which is clamped to 8192 with flags 0, so this request holds 8168
      // payload bytes.
      cLen += MAX_INFO_SIZE - 4;
      int flags = 0;
      if (cLen > maxSend) cLen = maxSend;
      else
      {
         flags |= LAST_SEND;
         cLen += 4;
      }
      in.setHeader(HDR_NAME, HDR_VER);
      in.setContentLength(cLen);
      in.beginWrite();
      ResumeOutputStream ros =
         new ResumeOutputStream(in.openOutputStream(), cLen);
      DataOutputStream dos = new DataOutputStream(ros);
      dos.writeInt(flags);
      dos.write(sessId);
      // The trailing zero int is written only on the last request, matching the extra 4 bytes
      // added to cLen.
      if ((flags & LAST_SEND) != 0) dos.writeInt(0);
      dos.flush();
      return ros;
   }

   public InputStream openInputStream()
      throws Exception
   {
      if (!canResume) return in.openInputStream();
      String hdr = in.getHeader(HDR_NAME);
      // Whether the header says complete or ok is passed on to ResumeInputStream.
      boolean rc = hdr.equals(HDR_COMPLETE);
      if (!rc && !hdr.equals(HDR_OK))
      {
         canResume = false;
         throw new OSEException(ERROR_RESUME_RECEIVE);
      }
      return new ResumeInputStream(in.openInputStream(), rc);
   }

   public boolean supportsContentLength()
   {
      return true;
   }

   public boolean supportsResume()
   {
      return true;
   }

   public void setContentLength(long len)
      throws Exception
   {
      // The length is only recorded here; openOutputStream adds the resume prefix before passing
      // it on.
      cLen = len;
   }

   /**
    * Asks the server how many bytes of the interrupted request arrived. Returns -1 without a
    * session. Any other failure is retried until the window closes; only ERROR_RESUME_SEND escapes.
    */
   public long resumeWrite()
      throws Exception
   {
      if (!canResume) return -1;
      while (true)
      {
         try
         {
            if (!chkTimeOut())
            {
               canResume = false;
               throw new OSEException(ERROR_RESUME_SEND);
            }
            // The request is GET_OFFSET plus the session id, 24 bytes, and the reply is one int
            // offset.
            in.reset();
            in.setHeader(HDR_NAME,HDR_VER);
            in.setContentLength(4+sessId.length);
            in.beginWrite();
            DataOutputStream dos = new DataOutputStream(in.openOutputStream());
            dos.writeInt(GET_OFFSET);
            dos.write(sessId);
            dos.flush();
            dos.close();
            in.endWrite();
            in.beginRead();
            String hdr = in.getHeader(HDR_NAME);
            if (!hdr.equals(HDR_OK) && !hdr.equals(HDR_COMPLETE))
            {
               canResume = false;
               throw new OSEException(ERROR_RESUME_SEND);
            }
            DataInputStream dis = new DataInputStream(in.openInputStream());
            int off = dis.readInt();
            dis.close();
            in.endRead();
            in.reset();
            return off;
         }
         catch (Exception e)
         {
            if (e instanceof OSEException)
            {
               if (((OSEException)e).getErrorCode() ==
                   ERROR_RESUME_SEND) throw e;
            }
            // any other failure: retry
         }
      }
   }

   /**
    * Sends the request code, the session id and off cast to int, 28 bytes in all, then returns
    * true without reading a reply. Returns false with no session. Other failures are retried until
    * chkTimeOut fails; unlike resumeWrite, that expiry leaves canResume set.
    */
   public boolean resumeRead(long off)
      throws Exception
   {
      if (!canResume) return false;
      while (true)
      {
         try
         {
            if (!chkTimeOut()) throw new OSEException(ERROR_RESUME_RECEIVE);
            in.reset();
            in.setHeader(HDR_NAME, HDR_VER);
            in.setContentLength(4+sessId.length+4);
            in.beginWrite();
            DataOutputStream dos = new DataOutputStream(in.openOutputStream());
            dos.writeInt(LAST_SEND);
            dos.write(sessId);
            dos.writeInt((int)off);
            dos.flush();
            dos.close();
            in.endWrite();
            return true;
         }
         catch (Exception e)
         {
            if (e instanceof OSEException)
            {
               if (((OSEException)e).getErrorCode() ==
                   ERROR_RESUME_RECEIVE) throw e;
            }
            // any other failure: retry
         }
      }
   }
}

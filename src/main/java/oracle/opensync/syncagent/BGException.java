package oracle.opensync.syncagent;

import oracle.opensync.util.BaseException;

/** <HR>
 * Represents errors encountered by the agent.
 * Only errors due to bad arguments will throw exceptions.
 * Errors/warnings related to background processing will be sent to LogHandler
 *  </HR>
*/
public class BGException extends BaseException
   implements BGExceptionConstants, BGMessageConstants
{

   /**
    * Messages for these codes come from this bundle.
    */
   protected String getBundleName()
   {
      return "MainBundle";
   }
   
   /**
    * Each constructor passes its arguments on as message parameters, in order.
    */
   public BGException(int errCode)
   {
      init(errCode, null, null);
   }

   public BGException(int errCode, Throwable cause)
   {
      init(errCode, null, cause);
   }

   public BGException(int errCode, Object arg)
   {
      init(errCode, new Object[]{arg}, null);
   }

   public BGException(int errCode, Object arg, Throwable cause)
   {
      init(errCode, new Object[]{arg}, cause);
   }

   public BGException(int errCode, Object arg1, Object arg2)
   {
      init(errCode, new Object[]{arg1, arg2}, null);
   }

   public BGException(int errCode, Object arg1, Object arg2, Object arg3)
   {
      init(errCode, new Object[]{arg1, arg2, arg3}, null);
   }

   public BGException(int errCode, Object[] args, Throwable cause)
   {
      init(errCode, args, cause);
   }
}

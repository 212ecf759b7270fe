package oracle.opensync.ose;

import oracle.opensync.util.Debug;
import oracle.opensync.util.ObjectList;
import oracle.opensync.util.ProgressTransport;
import oracle.opensync.util.Transport;

/**
 * Sets a stage number on every listener for each write and read phase, and resets it to IDLE when the
 * phase ends.
 */
class SyncProgressTransport
   extends ProgressTransport
{
   private void setStage(int stage)
   {
      // The constructor adds only SyncProgressListener instances, so this cast holds for those.
      ObjectList ls = getProgressListeners();
      int cnt = ls.size();
      for (int i = 0; i < cnt; i++)
      {
         SyncProgressListener pl = (SyncProgressListener)ls.get(i);
         pl.setStage(stage);
      }
   }

   private short outStage;
   private short inStage;

   final static int NO_FILE  = 0;
   final static int HAS_FILE = 1;
   final static int FOR_FILE = 2;

   /**
    * opt picks the bias and stages. HAS_FILE uses PREPARE and PROCESS; NO_FILE and FOR_FILE use
    * SEND and RECEIVE. Each listener gets its own stage wrapper.
    */
   SyncProgressTransport(Transport in, int opt, ObjectList progLst)
   {
      super(in);
      switch (opt)
      {
         case NO_FILE :
            setBias(5,5,10,5);
            outStage = OSEProgressListener.SEND;
            inStage = OSEProgressListener.RECEIVE;
            break;
         case HAS_FILE :
            setBias(5,5,5,5);
            outStage = OSEProgressListener.PREPARE;
            inStage = OSEProgressListener.PROCESS;
            break;
         case FOR_FILE :
            setBias(5,5,10,5);
            outStage = OSEProgressListener.SEND;
            inStage = OSEProgressListener.RECEIVE;
            break;
         default :
            Debug.raiseError("Invalid option for SyncProgressTransport");
      }
      for (int i = 0; i < progLst.size(); i++)
      {
         OSEProgressListener pl = (OSEProgressListener)progLst.get(i);
         addProgressListener(new SyncProgressListener(pl));
      }
   }

   public void beginWrite()
      throws Exception
   {
      // The stage is set before the write starts, so progress from it carries the right stage.
      setStage(outStage);
      super.beginWrite();
   }

   public void endWrite()
      throws Exception
   {
      super.endWrite();
      setStage(OSEProgressListener.IDLE);
   }

   public void beginRead()
      throws Exception
   {
      setStage(inStage);
      super.beginRead();
   }

   public void endRead()
      throws Exception
   {
      super.endRead();
      setStage(OSEProgressListener.IDLE);
   }
}

package oracle.opensync.ose;

import oracle.opensync.util.Debug;
import oracle.opensync.util.ObjectList;
import oracle.opensync.util.ProgressTransport;
import oracle.opensync.util.Transport;

/**
 * Sets a stage number on every listener for each write and read phase, and resets it to 0 when the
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
    * opt picks the bias and stage numbers. HAS_FILE uses stages 1 and 4; NO_FILE and FOR_FILE use
    * 2 and 3. Each listener gets its own stage wrapper.
    */
   SyncProgressTransport(Transport in, int opt, ObjectList progLst)
   {
      super(in);
      switch (opt)
      {
         case NO_FILE :
            setBias(5,5,10,5);
            outStage = 2;
            inStage = 3;
            break;
         case HAS_FILE :
            setBias(5,5,5,5);
            outStage = 1;
            inStage = 4;
            break;
         case FOR_FILE :
            setBias(5,5,10,5);
            outStage = 2;
            inStage = 3;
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
      setStage(0);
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
      setStage(0);
   }
}

package oracle.opensync.ose;

import oracle.opensync.util.ProgressListener;

/**
 * Forwards byte progress to the caller's listener, tagged with the current stage; IDLE means outside
 * any read or write.
 */
final class SyncProgressListener
   implements ProgressListener
{
   private OSEProgressListener pl;
   private int stage;

   SyncProgressListener(OSEProgressListener pl)
   {
      this.pl = pl;
      stage = OSEProgressListener.IDLE;
   }

   public void progress(int val)
   {
      pl.progress(val, stage);
   }

   void setStage(int stage)
   {
      this.stage = stage;
   }

   int getStage()
   {
      return stage;
   }
}

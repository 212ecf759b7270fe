package oracle.opensync.util;

import java.io.InterruptedIOException;

/**
* ProgressMonitor is responsible for tracking the sending of data over a transaction.
* Upon sending/receiving portions of data, the ProgressMonitor methods maintain and 
* notifies all of its ProgressListener added to the object. 
* <d>
* Provides bias to add weight to the fact that ProgressMonitor may track either the input or the output stream of data.
*/


public
abstract class ProgressMonitor implements UtilExceptionConstants
{

    protected ObjectList ls = new ObjectList(4);

    protected long curVal;
    protected byte leftBias;
    protected byte rightBias = 100;
    
    /**
     * This field is volatile so that cancel() from another thread is seen by the next set, start
     * or finish, which then throws.
     */
    protected volatile boolean isCanceled;

    private void chkCancel()
        throws InterruptedIOException
    {
        if(isCanceled)
            throw new InterruptedIOException("ProgressMonitor interrupted");
    }

    /**
    * Used to convert the data between values of [high;low]
    * @param val the value that ProgressMonitor is trying to convert between two values
    * @return converted value
    */
    protected abstract
    int convert(long val);

    
    /**
      * Resets the progress of all ProgressListeners added to the ProgressMonitor.
    */
    protected void
    reset() {
        int cnt = ls.size();
        for(int i = 0;i < cnt; i++) {
            ProgressListener pl = (ProgressListener)ls.get(i);
            pl.progress(0);
        }
    }


    /**
      * Returns the collection of ProgressListeners added to the ProgressMonitor.
      * @return collection of ProgressListeners added to the ProgressMonitor
    */
    ObjectList getProgressListeners()
    {
        return ls;
    }

    
    /**
    *     Constructor of the ProgressMonitor.
    */
    public
    ProgressMonitor() {
    }

    
    /**
     * Constructor of the ProgressMonitor. 
     * @param pl to be added to the collection of ProgressListeners added to the ProgressMonitor    
     */
    public
    ProgressMonitor( ProgressListener pl ) {
        this();
        addProgressListener(pl);
    }

    /**
     * Add a ProgressListener to the collection of ProgressListeners added to the ProgressMonitor
     * @param pl the ProgressListener to be added to the ProgressMonitor
     */
    public final void
    addProgressListener(ProgressListener pl) {
        ls.add(pl);
    }


    /**
     * Removes a ProgressListener to the collection of ProgressListeners of added to the ProgressMonitor
     * @param pl the ProgressListener to be removed from the ProgressMonitor
     */
    public final void
    removeProgressListener(ProgressListener pl) {
        ls.remove(pl);
    }


    /**
    * Sets the specified value to the ProgressMonitor. All of the ProgressListeners 
    * will be notified of the change. 
    * @param v the value to be set to the ProgressMonitor
    */
    public void
    set(long v)
        throws InterruptedIOException
    {
        chkCancel();
        curVal = v;
        int r = convert(v);
        int cnt = ls.size();
        // A rightBias of 100 means no bias was set, and the converted value passes through
        // unchanged.
        if(rightBias < 100) r = leftBias + (r * rightBias) / 100;
        for(int i = 0;i < cnt; i++) {
            ProgressListener pl = (ProgressListener)ls.get(i);
            pl.progress(r);
        }
    }

    
    /**
     * Sets the current progress value of the ProgressMonitor.
     */
    public final void
    set()
        throws InterruptedIOException
    {
        set(curVal);
    }


    /**
    * Increment the current progress value of the ProgressMonitor. 
    * All of the ProgressListeners will be notified of the change. 
    * <d>
    * @param d the value that is added to the ProgressMonitor current value
    * @see #set(long)
    */
    public final void
    add(long d)
        throws InterruptedIOException
    {
        set(curVal + d);
    }

    
    
    /**
    * Sets the biasing values for the input and output streams. All of the values of the ProgressMonitor 
    *  will be converted, [high;low], to match the weight defined by the applied biases. 
    * @param low the low bias value
    * @param high the high bias value
    * @exception UtilException if the high bias or the low bias is not in the range [0, 40]
    */
    public void
    setBias(int low, int high)
    throws UtilException
    {
        // Both bounds are capped at 40 so that the mapped width 100-high-low stays between 20 and
        // 100 and fits in a byte.
        if( low < 0 || low > 40 || high < 0 || high > 40 )
            throw new UtilException( INVALID_ARGUMENTS, "ProgressMonitor.setBias()",
                                     "low=" + low + " high=" + high );
        leftBias  = (byte)low;
        // rightBias is the width left for this phase. With low=10 and high=20 the range is
        // 100-20-10 = 70, so progress maps into [10, 80].
        rightBias = (byte)(100 - high - low);
    }



    /**
    * Called at the beginning of the process. It resets the current value of the ProgressMonitor. 
    * @exception InterruptedIOException if ProgressMonitor was interrupted
    * @see #reset
    */
    public void
    start()
        throws InterruptedIOException
    {
        chkCancel();
        curVal = 0;
        reset();
    }
    
    

    /**
    * Indicates that the tracked process has completed. Notifies all of the ProgressListeners that the progress is 
    * 100% complete.
    * @exception InterruptedIOException if ProgressMonitor was interrupted
    * @see oracle.opensync.util.ProgressMonitor#start()
    */
    public void
    finish()
        throws InterruptedIOException
    {
        chkCancel();
        int cnt = ls.size();
        for(int i = 0;i < cnt; i++) {
            ProgressListener pl = (ProgressListener)ls.get(i);
            pl.progress(ProgressListener.MAX_PROGRESS);
        }
    }

    
    /**
      * Cancels the process tracked by this ProgressMonitor
    */
    public void
    cancel() {
        isCanceled = true;
    }

}

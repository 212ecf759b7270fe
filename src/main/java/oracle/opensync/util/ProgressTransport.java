package oracle.opensync.util;

import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
*  Responsible for sending data over a transaction and notifying ProgressListeners
*  of the total length of data to be transmitted and the amount of data already processed
*/



public
class ProgressTransport extends LinkedTransport
{

    protected LinearProgressMonitor lm = new LinearProgressMonitor();
    protected EDAProgressMonitor    em = new EDAProgressMonitor();
    protected long off = -1;
    protected long cLen = -1;
    protected byte lowOut;
    protected byte highOut;
    protected byte lowIn;
    protected byte highIn;

    
    private void
    finish()
        throws InterruptedIOException
    {
        getPM().finish();
        off  = -1;
        cLen = -1;
    }

    
    protected ProgressMonitor
    getPM() {
        // A content length of -1 means the total size is unknown, so the EDA monitor is used. Any
        // known length selects the linear monitor, whose range is set from it.
        return cLen == -1 ? em : lm;
    }

    
    /**
      * Returns all of the ProgressListeners added to the ProgressMonitor.
    */
    protected ObjectList getProgressListeners()
    {
        return lm.getProgressListeners();
    }

    
    /**
    *     Constructor of the ProgressTransport.
    */
    public
    ProgressTransport( Transport in ) {
        super(in);
    }




    /**
     * Add a ProgressListener to the collection of ProgressListeners added to the ProgressMonitor
     * @param pl the ProgressListener to be added to the ProgressMonitor
     */
    public void
    addProgressListener(ProgressListener pl) {
        // Each listener is registered with both monitors, so it gets updates whichever monitor
        // getPM() picks.
        lm.addProgressListener(pl);
        em.addProgressListener(pl);
    }
    
    
    
    /**
    * Removes a ProgressListener to the collection of ProgressListeners of added to the ProgressMonitor
    * @param pl the ProgressListener to be removed from the ProgressMonitor
    */
    public void
    removeProgressListener(ProgressListener pl) {
        lm.removeProgressListener(pl);
        em.removeProgressListener(pl);
    }




    
    /**
    * Sets the biasing values for the input and output streams. All of the values of the ProgressMonitor 
    *  will be converted, [high;low], to match the weight defined by the applied biases. 
    * @param lowOut the low bias value for ProgressOutputStream
    * @param highOut the high bias value for ProgressOutputStream
    * @param lowIn the low bias value for ProgressInputStream
    * @param highIn the high bias value for ProgressInputStream
    */
    public void
    setBias(int lowOut, int highOut, int lowIn, int highIn) {
        this.lowOut  = (byte)lowOut;
        this.highOut = (byte)highOut;
        this.lowIn   = (byte)lowIn;
        this.highIn  = (byte)highIn;
    }

    
    public void
    beginWrite()
    throws Exception
    {
        super.beginWrite();
        ProgressMonitor m = getPM();
        // A positive offset means a resumed transfer. Progress continues from the offset without
        // restarting the monitor or resetting its bias.
        if(off > 0) {
            m.set(off);
        }
        else {
            m.setBias(lowOut, highOut);
            if(cLen != -1) {
                Debug.check(m == lm);
                lm.setRange(cLen);
            }
            m.start();
        }
    }


    public OutputStream
    openOutputStream()
    throws Exception
    {
        return new ProgressOutputStream(getPM(), in.openOutputStream());
    }


    public void
    endWrite()
    throws Exception
    {
        // The write is whole, resumed or not: listeners get 100 and both offset and length are
        // cleared.
        finish();
        super.endWrite();
    }


    public void
    beginRead()
    throws Exception
    {
        super.beginRead();
        if(off > 0) {
            ProgressMonitor m = getPM();
            m.set(off);
        }
        else {
            // The length is read from the inner transport before getPM(), because the length
            // decides which monitor is picked.
            cLen = in.getContentLength();
            ProgressMonitor m = getPM();
            m.setBias(lowIn, highIn);
            if(cLen != -1) {
                Debug.check(m == lm);
                lm.setRange(cLen);
            }
            m.start();
        }
    }
    
    

    public InputStream
    openInputStream()
    throws Exception
    {
        return new ProgressInputStream(getPM(), in.openInputStream());
    }


    public void
    endRead()
    throws Exception
    {
        // The inner read ends first. Then listeners get 100 and the offset and length go back to
        // -1 for the next transfer.
        super.endRead();
        finish();
    }


    public void
    setContentLength(long len)
    throws Exception
    {
        cLen = len;
        in.setContentLength(len);
    }



    public long
    resumeWrite()
    throws Exception
    {
        off = in.resumeWrite();
        return off;
    }


    public boolean
    resumeRead(long off)
    throws Exception
    {
        if(in.resumeRead(off)) {
            // The offset is recorded only when the inner transport accepts the resume. Otherwise
            // the next beginRead starts from zero.
            this.off = off;
            return true;
        }
        return false;
    }


    public void
    cancel()
    throws Exception
    {
        // Both monitors are cancelled because either one may be active. Their next progress call
        // then throws InterruptedIOException.
        lm.cancel();
        em.cancel();
        in.cancel();
    }


}

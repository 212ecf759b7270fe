package oracle.opensync.util;

public
interface ProgressListener
{
    /**
     * Progress values run from 0 to this value.
     */
    int MAX_PROGRESS = 100;

    /**
    * Called each time progress is made with a value between 0 and MAX_PROGRESS
    * @param p the progress made
    */
    void progress(int p);


}

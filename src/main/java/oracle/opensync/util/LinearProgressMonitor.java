package oracle.opensync.util;

/*
The LinearProgressMonitor class implements a basic progress monitoring
class that maps progress values linearly between a given minimum and
maximum progress value.

Any progress values outside of the given range will
be truncated to the closest value inside of the range.

An example use of the LinearProgressMonitor would be if a download will consist of
four parts, each part can be allocated to be 1/4 of the 0-100 range, such that:
Part 1 goes from 0-25, part 2 from 25-50, part 3 from 50-75, part 4 from 75-100.

*/

public class LinearProgressMonitor extends ProgressMonitor
{
    private long min, max;

    /**
     * Clamps to the range before scaling, e.g. min 25, max 50, val 30 gives 100*5/25 = 20.
     */
    protected int convert( long val)
    {
        val = Math.max( min, val);
        val = Math.min( max, val);
        return (int) (100 * (val - min) / (max - min));
    }
  
    /*
    Constructs a new LinearProgressMonitor object with the range 0-100.
    */
    public LinearProgressMonitor()
    {
        min = 0;
        max = 100;
    }

    /*
    Constructs a new LinearProgressMonitor object for the given progress range.
    */
    public LinearProgressMonitor( long min, long max) throws UtilException
    {
        this.setRange( min, max);
    }

    /*
    Constructs a new LinearProgressMonitor object and adds a progress listener
    for the given progress range.
    */
    public LinearProgressMonitor( ProgressListener pl, long min, long max) throws UtilException 
    {
        // The listener is added before the range is checked, so it stays registered even if
        // setRange throws.
        addProgressListener( pl );
        this.setRange( min, max);
    }

    /*
    Sets the progress range for the monitor.
    */
    public void setRange(long min, long max) throws UtilException 
    {
        // Requires max > min, which also keeps the division in convert() from being by zero.
        if (max <= min)
            throw new UtilException( UtilExceptionConstants.INVALID_ARGUMENTS, "LinearProgressMonitor.setRange", 
                "min=" + min + " max=" + max);
        this.min = min;
        this.max = max;
    }

    /*
    Sets the maximum progress value for the monitor.
    The minimum value becomes 0.
    */
    public void setRange( long max) throws UtilException
    {
        this.setRange(0, max );
    }
  
    public void start()
    {
        // Moves the current value to the bottom of the range before reset().
        curVal = min;
        reset();
    }
}

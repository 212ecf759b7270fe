package oracle.opensync.util;

/*
The LogMessage class is used to hold messages that are generated
by various parts of the system.

A message consists of its source, type, id, text, an optional cause
and the time that the message was created.
*/
public class LogMessage
{
    /**
     * Message type codes; NUM_TYPES is the count of types.
     */
    public static final int INFO = 0, WARNING = 1, ERROR = 2, NUM_TYPES = 3;
    
    public final String source; 
    public final long time;
    public final int type, id;
    public final String text;
    public final Throwable cause;
    public LogMessage( String source, int type, int id, String text, Throwable cause )
    {
        this.source = source;
        // The time is taken when the message object is created.
        time = System.currentTimeMillis();
        this.type = type;
        this.id = id;
        this.text = text;
        this.cause = cause;
    }
}

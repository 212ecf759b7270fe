package oracle.opensync.util;

/**
    Interface for objects that receive log messages.
*/
public interface LogHandler
{
    /**
     * Called once for each message that is logged.
     */
    void handleLogMessage( LogMessage msg );
}

/*
 * Forwards each log message to Android Logcat, using the message source as the tag and choosing
 * the info, warning or error level from the message type.
 */
package oracle.opensync.util.android;

import android.util.Log;

import oracle.opensync.util.Debug;
import oracle.opensync.util.LogHandler;
import oracle.opensync.util.LogMessage;

public class LogcatHandler implements LogHandler {
    public void handleLogMessage(LogMessage m) {
        switch (m.type) {
        case LogMessage.INFO:
            Log.i(m.source, m.text);
            break;

        case LogMessage.WARNING:
            Log.w(m.source, m.text);
            break;

        case LogMessage.ERROR:
            // Only errors pass the cause, so Logcat records its stack trace; causes on info and
            // warning messages are dropped.
            if (m.cause != null) {
                Log.e(m.source, m.text, m.cause);
            } else {
                Log.e(m.source, m.text);
            }
            break;

        default:
            // Any other type is reported through Debug and is not logged.
            Debug.raiseError("LogcatHandler: invalid msg type: " + m.type);
        }
    }
}

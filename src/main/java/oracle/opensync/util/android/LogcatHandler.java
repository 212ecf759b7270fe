package oracle.opensync.util.android;

import android.util.Log;

import oracle.opensync.util.Debug;
import oracle.opensync.util.LogHandler;
import oracle.opensync.util.LogMessage;

public class LogcatHandler implements LogHandler {
    public void handleLogMessage(LogMessage m) {
        // The cases follow the LogMessage type codes 0, 1 and 2 that XMLLogHandler also uses.
        switch (m.type) {
        case 0: // info
            Log.i(m.source, m.text);
            break;

        case 1: // warning
            Log.w(m.source, m.text);
            break;

        case 2: // error
            // Only error messages pass the cause on to logcat; for info and warning the cause is
            // dropped.
            if (m.cause != null) {
                Log.e(m.source, m.text, m.cause);
            } else {
                Log.e(m.source, m.text);
            }
            break;

        default:
            Debug.raiseError("LogcatHandler: invalid msg type: " + m.type);
        }
    }
}

package oracle.opensync.util;

import java.util.Date;

/**
 * Write all messages to the information console. The JVM standard output is assumed to be a console
 * and all messages are sent there using {@link System#out}.
 */
public class ConsoleLogHandler implements LogHandler {
  public void handleLogMessage(LogMessage message) {
    // ERROR and WARNING are shown as such, and any other type as info.
    System.out.println(message.source + " [" + new Date(message.time) + "]: ");
    System.out.print(
        (message.type == LogMessage.ERROR)
            ? "ERROR: "
            : (message.type == LogMessage.WARNING) ? "WARNING: " : "INFO: ");
    System.out.println(message.text);

    if (message.cause != null) System.out.println("Cause: " + message.cause);

    System.out.println();
  }
}

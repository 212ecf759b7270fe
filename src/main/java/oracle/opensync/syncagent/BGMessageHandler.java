package oracle.opensync.syncagent;

import oracle.opensync.util.LogHandler;

/** <HR>
 * Represents a handler attached to the nucleus engine to allow information to
 * be exposed to client.
 *  </HR>
*/
public interface BGMessageHandler extends LogHandler, BGMessageConstants,
                                          BGExceptionConstants {

}

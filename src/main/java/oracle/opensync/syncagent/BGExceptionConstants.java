/*
 * Lists the agent's error codes as negative constants starting at -12511. The numbering has gaps,
 * and some of the missing values (-12513, -12528, -12541) appear in BGMessageConstants instead.
 */
package oracle.opensync.syncagent;

/** <HR>
 * All the errors that can be encountered by agent.
 *  </HR>
*/
public interface BGExceptionConstants {

    /**
     * Error codes from -12511 to -12527; -12513 is skipped here and defined as
     * INVALID_SERVER_NOTIFICATION.
     */
    final static int CONTROL_CONNECTION_CLOSED = -12511,
                     INVALID_COMMAND = -12512,
                     ACTIVE_CONNECTIONS_PRESENT = -12514,
                     OPERATION_NOT_ALLOWED = -12516,
                     INVALID_RULE_TYPE = -12518,
                     INVALID_RULE_SUBTYPE = -12519,
                     INVALID_RULE_CLASS = -12520,
                     INVALID_RULE_SUBTYPE_TYPE = -12521,
                     INVALID_DATE_FORMAT = -12522,
                     INVALID_EVENT_SUBTYPE = -12523,
                     INVALID_COND_SUBTYPE = -12524,
                     INVALID_EVENT_TYPE = -12525,
                     INVALID_COND_TYPE = -12526,
                     SQL_RULE_MISSING_QUERY = -12527;

    /**
     * The second run resumes at -12529, after DUPLICATE_PLATFORM_DB, and skips -12541, which is
     * RULE_EVAL_DB_LOCKED.
     */
    final static int ANOTHER_INSTANCE = -12529,
                     UNSUPPORTED = -12530,
                     INVALID_NUMERIC_PARAMETER = -12531,
                     INVALID_STRING_PARAMETER = -12532,
                     INVALID_WAIT_STATUS = -12533,
                     INVALID_SESSION = -12534,
                     WAIT_TIMEOUT = -12535,
                     AGENT_NOT_RUNNING = -12536,
                     TOO_MANY_READERS = -12537,
                     READER_CANCELED = -12538,
                     AGENT_DISABLED = -12539,
                     NO_BG_PUBS = -12540,
                     INVALID_PARAMETER = -12542,
                     START_FAILED = -12543,
                     STOP_FAILED = -12544,
                     PAUSE_FAILED = -12545,
                     RESUME_FAILED = -12546,
                     AGENT_DEFUNCT = -12547;
}

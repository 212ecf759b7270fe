package oracle.opensync.syncagent;

/** <HR>
 * Message codes shared between the agent and its clients, so clients can
 * switch on the messages sent by the agent to execute the proper behaviors.
 *  </HR>
*/
public interface BGMessageConstants {

    // Messages strictly informational - no action is needed
    // regarding these
    final static int AGENT_STARTED = 12000,
                     AGENT_STOPPED = AGENT_STARTED + 1,
                     AGENT_PAUSED = AGENT_STARTED + 2,
                     AGENT_RESUMED = AGENT_STARTED + 3,
                     COMPOSE_STARTED = AGENT_STARTED + 4,
                     COMPOSE_FINISHED = AGENT_STARTED + 5,
                     SYNC_STARTED = AGENT_STARTED + 6,
                     SYNC_FINISHED = AGENT_STARTED + 7,
                     APPLY_STARTED = AGENT_STARTED + 8,
                     APPLY_FINISHED = AGENT_STARTED + 9,
                     SERVER_NOTIFICATION = AGENT_STARTED + 10,
                     NETWORK_CHANGED = AGENT_STARTED + 11,
                     // use this to indicate 'no need to test for network'.
                     NO_NETWORK = AGENT_STARTED + 12,
                     NETWORK_EVAL = AGENT_STARTED + 13,
                     UNKNOWN = AGENT_STARTED + 14,
                     TRACE = UNKNOWN; // use same prop.

    // Warnings - action should be taken but generally the agent is
    // not halted.
    final static int BATTERY_LOW = 12200,
                     MEMORY_LOW = BATTERY_LOW + 1;


    /**
     * Errors share the negative range with BGExceptionConstants, so the codes must stay distinct
     * across both.
     */
    final static int COMPOSE_FAILED = -12500,
                     SYNC_FAILED = -12501,
                     APPLY_FAILED = -12502,
                     RULE_LOAD_FAILED = -12503,
                     RULE_EVAL_FAILED = -12504,
                     NET_MANAGER_ERROR = -12505,
                     POWER_MANAGER_ERROR = -12506,
                     INTERNAL_ERROR = -12507,
                     PLAT_RULE_IN_NON_PLAT_DB = -12508,
                     NET_AUTODIAL_FAILED = -12509,
                     SERVER_NOTIFICATION_FAILED = -12510,
                     INVALID_SERVER_NOTIFICATION = -12513,
                     DUPLICATE_PLATFORM_DB = -12528,
                     RULE_EVAL_DB_LOCKED = -12541;
}

/*
 * Supplies default English text for the message, error and UI label ids declared in the seven
 * constant interfaces it implements. The constructor builds a single table of id and text pairs,
 * turning each int constant into a string key, and stores it in m_contents, which is inherited
 * from MessageBundle. Some texts hold numbered placeholders such as {0}, {1} and {2} for arguments
 * given when the message is formatted. Others, such as the status, stage and button labels, are
 * fixed words.
 */
package oracle.opensync.i18n;

import oracle.opensync.ose.OSEExceptionConstants;
import oracle.opensync.syncagent.BGExceptionConstants;
import oracle.opensync.syncagent.BGMessageConstants;
import oracle.opensync.syncagent.BGUIConstants;
import oracle.opensync.tools.UIConstants;
import oracle.opensync.util.MessageBundle;
import oracle.opensync.util.UtilExceptionConstants;
import oracle.opensync.util.XMLExceptionConstants;

/**
 * Implementing these interfaces brings their id constants into scope, so the table can use them
 * unqualified. OSEExceptionConstants and BGMessageConstants both supply INTERNAL_ERROR, so those
 * two rows name the interface to avoid an ambiguous reference.
 */
public class
MainBundle extends MessageBundle
implements UtilExceptionConstants,XMLExceptionConstants,OSEExceptionConstants,BGExceptionConstants,BGMessageConstants,BGUIConstants,UIConstants
{

    /**
     * Each row is {key, text}, and each key is built as "" + constant, which gives the constant's
     * decimal text; a constant equal to 42 would give the key "42". Because keys come from
     * constant values, two constants with the same value would produce two rows with one key. One
     * row uses the literal key "12015" instead of a constant, so it does not follow any change to
     * a constant's value. Double quotes inside texts are escaped so they appear literally around
     * the filled-in names.
     */
    public
    MainBundle() {

        // pairs of message id and default message text
        String _contents[][] = {

			{ "" + INVALID_BASE64_STRING,	"Invalid base64 string" },

			{ "" + INVALID_ARGUMENTS,
			"Invalid arguments specified for function \"{0}\": {1}" },
			{ "" + OPERATION_NOT_SUPPORTED,
			"{0} is not supported" },

			{ "" + IO_CANCELED,			"IO operation was canceled" },
			{ "" + TRANSPORT_CALL_SEQUENCE,		"Transport call \"{0}\" is out of sequence" },
			{ "" + FILE_OPERATION_FAILED,		"File operation \"{0}\" failed on \"{1}\"" },
			{ "" + LIMIT_OUTPUT_OVERRUN,		"Trying to write {0} bytes over the limit" },
			{ "" + DATABASE_OPERATION_FAILED,			"Database operation failed, see the cause" },
			{ "" + DATABASE_ON_SDCARD_ONLY, "Storage card is full or not accessible for database creation" },

			{ "" + ATTR_NOT_FOUND,
			"Could not find attribute \"{0}\" at element \"{1}\"" },
			{ "" + END_ELEMENT_MISMATCH,
			"End element tag \"{0}\" does not match start element tag \"{1}\"" },
			{ "" + UNEXPECTED_ELEMENT,
			"Element \"{0}\" is not expected here, it should be under parent \"{1}\"" },
			{ "" + INVALID_ATTR_VAL,
			"Invalid attribute value \"{0}\" for attribute \"{1}\" of element \"{2}\"" },

			{ "" + UNEXPECTED_TEXT,
			"Unexpected text at element \"{0}\"" },
			{ "" + INVALID_ELEMENT,
			"Element \"{0}\" is invalid in this document" },

			{ "" + WRITER_CALL_SEQUENCE,		"XML Writer call \"{0}\" is out of sequence" },
			{ "" + UNINITIALIZED_WRITER_STREAM,		"XML Writer output stream is not initialized" },
			{ "" + INVALID_TEXT,		"Invalid text \"{0}\" at element \"{1}\"" },

			{ "" + PARSER_ERROR,
			"Parser error, see the cause" },
			{ "" + CREATE_READER_ERROR,
			"Failed to create XML reader, see the cause" },

			{ "" + SYNC_CANCELED,
			"Sync was canceled" },
			{ "" + UNEXPECTED_OPCODE,
			"Expecting opcode '{0}', received '{1}'" },
			{ "" + DATABASE_NOT_FOUND,
			"Could not find database \"{0}\"" },
			{ "" + USER_NOT_SPECIFIED,
			"User is not specified and the last user was not saved" },
			{ "" + PASSWORD_NOT_SPECIFIED,
			"Password is not specified and was not saved for user \"{0}\"" },
			{ "" + INVALID_DML_TYPE,
			"Received invalid record DML type {0}" },
			{ "" + INVALID_OPCODE,		"Received invalid opcode '{0}'" },
			{ "" + OPCODE_LENGTH_UNDERRUN,
			"{0} bytes for opcode '{1}' have not been read" },
			{ "" + PLUGIN_EXCEPTION,
			"Plugin has thrown an exception, see the cause" },
			{ "" + INVALID_SYNC_DIRECTION,
			"Invalid sync direction specified: {0}" },
			{ "" + INVALID_TRANSPORT_TYPE,
			"Invalid transport type specified: {0}" },
			{ "" + PLUGIN_ID_NOT_FOUND,
			"Could not find plugin with id {0}" },
			{ "" + UNEXPECTED_BLOB_DATA,
			"Got a record with blobs for a plugin not supporting blobs" },
			{ "" + PUBLICATION_NOT_FOUND,
			"Could not find publication \"{0}\"" },

			{ "" + SNAPSHOT_ID_NOT_FOUND,
			"Could not find snapshot with id {0}" },
			{ "" + SNAPSHOT_ID_EXISTS,
			"Snapshot with id {0} already exists" },
			{ "" + OPCODE_OUT_OF_SEQUENCE,
			"Opcode '{0}' was not expected at this time" },
			{ "" + ENCRYPTION_ID_MISMATCH,
			"Sent encryption id {0} + 1 does not match received {1}" },
			{ "" + UNRECOGNIZED_DATA,
			"Received unrecognized data" },
			{ "" + UNCOMPRESSED_DATA,
			"Received erroneous uncompressed data" },
			{ "" + INVALID_HTTP_URL,
			"URL is not specified and was not saved for user \"{0}\"" },
			{ "" + INVALID_ENCRYPTION_TYPE,
			"Invalid encryption type specified: {0}" },
			{ "" + HTTP_RESPONSE,
			"Unsuccessfull http response: {0} {1}" },
			{ "" + SERVER_ERROR,
			"Server error, id = {0}: \"{1}\"" },
			{ "" + OSEExceptionConstants.INTERNAL_ERROR,
			"Internal error has occured (see the cause)" },

			{ "" + MISSING_DEFAULT_DATABASE,
			"Plugin is missing default database needed to create snapshot \"{0}\"" },
			{ "" + HTTP_TRANSPORT_ERROR,
			"Http Transport error has occurred (see the cause)" },
			{ "" + USER_TRANSPORT_ERROR,
			"User Transport error has occurred (see the cause)" },
			{ "" + PUBLICATION_ID_NOT_FOUND,
			"Could not find publication with id {0}" },
			{ "" + PLUGIN_CLASS_NOT_FOUND,
			"Could not find plugin class \"{0}\"" },
			{ "" + INVALID_PRIORITY,
			"Invalid priority specified: {0}" },
			{ "" + ERROR_RESUME_SEND,
			"Failed to resume sending data" },
			{ "" + ERROR_RESUME_RECEIVE,
			"Failed to resume receiving data" },

			{ "" + PLUGIN_CLASS_INIT_FAILED,
			"Failed to initialize plugin class \"{0}\"" },
			{ "" + EMPTY_PASSWORD,
			"Blank password is not allowed" },
			{ "" + EMPTY_USER,
			"User name cannot be blank" },
			{ "" + PUBLICATION_ID_MISMATCH,
			"Publication id {0} for snapshot with id {1} does not match publication id {2} in the current transaction" },
			{ "" + INVALID_STRING_LENGTH,
			"Invalid string length {0} received in opcode '{1}'" },
			{ "" + ERR_CREDENTIALS,
			"Failed to get credentials from the server (the current credetials are invalid or missing)" },
			{ "" + CONNECTION_TO_SRV_FAILED,
			"Failed to connect to server at \"{0}\"" },

            { "" + COMPOSE_FAILED,
            "Compose of priority {0} has failed for database \"{1}\" (see the cause)" },
            { "" + SYNC_FAILED,
            "Sync of priority {0} has failed for publications \"{1}\" (see the cause)" },
            { "" + APPLY_FAILED,
            "Apply has failed for database \"{0}\" (see the cause)" },
            { "" + RULE_LOAD_FAILED,
            "Could not load rule \"{0}\" for publication \"{1}\" (see the cause)" },
            { "" + RULE_EVAL_FAILED,
            "Failed to evaluate rule \"{0}\" for publication \"{1}\"" },
            { "" + NET_MANAGER_ERROR,
            "Network manager error has occured (see the cause)" },
            { "" + POWER_MANAGER_ERROR,
            "Power manager error has occured (see the cause)" },
            { "" + BGMessageConstants.INTERNAL_ERROR,
            "Internal error has occured (the cause may have more information)" },
            { "" + PLAT_RULE_IN_NON_PLAT_DB,
            "Found platform rule \"{0}\" in non-platform database \"{1}\"" },
            { "" + NET_AUTODIAL_FAILED,
            "Failed to establish dialup connection (see the cause)" },
            { "" + SERVER_NOTIFICATION_FAILED,
            "Failed to process server notification of priority {0} for publication \"{1}\" (see the cause)" },
            { "" + INVALID_SERVER_NOTIFICATION,
            "Invalid server notification received: \"{0}\"" },
            { "" + OPERATION_NOT_ALLOWED,
            "Operation not allowed because sync agent is in state \"{0}\"" },
            { "" + INVALID_RULE_TYPE,
            "Invalid rule type: \"{0}\"" },
            { "" + INVALID_RULE_SUBTYPE,
            "Invalid rule subtype: \"{1}\"" },
            { "" + INVALID_RULE_CLASS,
            "Invalid rule class: \"{0}\"" },
            { "" + INVALID_RULE_SUBTYPE_TYPE,
            "Invalid rule subtype \"{0}\" for rule type \"{1}\"" },
            { "" + INVALID_DATE_FORMAT,
            "Invalid date format: \"{0}\"" },
            { "" + INVALID_EVENT_SUBTYPE,
            "Invalid subtype \"{0}\" for an event rule" },
            { "" + INVALID_COND_SUBTYPE,
            "Invalid subtype \"{0}\" for a condition rule" },
            { "" + INVALID_EVENT_TYPE,
            "Invalid type \"{0}\" for an event rule" },
            { "" + INVALID_COND_TYPE,
            "Invalid type \"{0}\" for a condition rule" },
            { "" + SQL_RULE_MISSING_QUERY,
            "Query is missing for a SQL rule" },
            { "" + DUPLICATE_PLATFORM_DB,
            "Found duplicate platform databases: \"{0}\" and \"{1}\"" },
            { "" + INVALID_WAIT_STATUS,
            "Invalid status to wait for: {0}" },
            { "" + AGENT_DISABLED,
            "Cannot start sync agent because it has been disabled" },
            { "" + NO_BG_PUBS,
            "No background sync enabled publications were found on the client" },
            { "" + RULE_EVAL_DB_LOCKED,
            "Failed to evaluate rules for database \"{0}\" because it is locked by an application" },

            { "" + START_FAILED,
            "Failed to start sync agent, see the cause" },
            { "" + STOP_FAILED,
            "Failed to stop sync agent, see the cause" },
            { "" + PAUSE_FAILED,
            "Failed to pause sync agent, see the cause" },
            { "" + RESUME_FAILED,
            "Failed to resume sync agent, see the cause" },

            { "" + AGENT_DEFUNCT,
            "Sync agent is in a bad internal state, see the cause for error information" },

            { "" + AGENT_STARTED,
            "Sync agent has been started" },
            { "" + AGENT_STOPPED,
            "Sync agent has been stopped" },
            { "" + AGENT_PAUSED,
            "Sync agent has been paused" },
            { "" + AGENT_RESUMED,
            "Sync agent has been resumed" },

            { "" + COMPOSE_STARTED,
            "Compose of priority {0} has started for database \"{1}\"" },
            { "" + COMPOSE_FINISHED,
            "Compose of priority {0} has finished for database \"{1}\"" },
            { "" + SYNC_STARTED,
            "Sync of priority {0} has started for publications \"{1}\"" },
            { "" + SYNC_FINISHED,
            "Sync of priority {0} has finished for publications \"{1}\"" },
            { "" + APPLY_STARTED,
            "Apply has started for database \"{0}\"" },
            { "" + APPLY_FINISHED,
            "Apply has finished for database \"{0}\"" },

            { "" + SERVER_NOTIFICATION,
            "Server notification of priority {0} has been received for publication \"{1}\"" },

            { "" + NETWORK_CHANGED,
            "Network has changed from \"{0}\" to \"{1}\"" },
            { "" + NETWORK_EVAL,
            "Evaluated network, name: \"{0}\", speed: {1} bps, delay: {2} ms" },

            { "" + TRACE,                      "Trace message: {0}" },

            { "" + NO_NETWORK,                            "No network" },
            { "12015",                         "Unknown" },

            { "" + BATTERY_LOW,
            "Battery power is low ({0} %)" },
            { "" + MEMORY_LOW,
            "Memory is low ({0} bytes available)" },


            { "" + STATUS_STOPPED,
			"Stopped" },
            { "" + STATUS_START_PENDING,
            "Start Pending" },
            { "" + STATUS_RUNNING,
            "Running" },
            { "" + STATUS_PAUSE_PENDING,
            "Pause Pending" },
            { "" + STATUS_PAUSED,
            "Paused" },
            { "" + STATUS_RESUME_PENDING,
            "Resume Pending" },
            { "" + STATUS_STOP_PENDING,
            "Stop Pending" },
            { "" + STATUS_DEFUNCT,
            "Defunct" },

            { "" + SYNC_STATE_IDLE,                               "Idle" },
            { "" + SYNC_STATE_PREPARE,                            "Prepare" },
            { "" + SYNC_STATE_SEND,                               "Send" },
            { "" + SYNC_STATE_RECEIVE,                            "Receive" },
            { "" + SYNC_STATE_PROCESS,                            "Process" },

            { "" + NONE,                             "None" },
            { "" + SUCCEEDED,                        "Succeeded" },
            { "" + FAILED,                           "Failed" },
            { "" + IN_PROGRESS,                       "In Progress" },

            { "" + AGENT_STATUS_LABEL,             "Status:" },
            { "" + AGENT_DETAILS_TITLE,         "Sync Agent Information" },
            { "" + SYNC_LABEL,               "Sync:" },
            { "" + DETAILS_BUTTON,       "Details" },
            { "" + DATABASE_LABEL,           "Database:" },
            { "" + COMPOSE_LABEL,            "Compose:" },
            { "" + APPLY_LABEL,              "Apply:" },
            { "" + REFRESH_COMMAND,           "Refresh" },
            { "" + HIDE_COMMAND,              "Hide" },
            { "" + PAUSE_COMMAND,             "Pause" },
            { "" + RESUME_COMMAND,            "Resume" },
            { "" + STOP_COMMAND,              "Stop" },

            { "" + AGENT_TITLE,              "Oracle Sync Agent" },
            { "" + USER_NAME_LABEL,          "User Name:" },
            { "" + PROC_ID_LABEL,         "Process Id:" },
            { "" + NET_NAME_LABEL,       "Network Name:" },
            { "" + NET_SPEED_LABEL,      "Network Speed:" },
            { "" + BAT_LIFE_LABEL,      "Battery Power:" },

            { "" + BACK_BUTTON,             "Back" },
            { "" + SYNC_DETAILS_TITLE,           "Sync Status Details" },
            { "" + STATE_LABEL,             "State:" },
            { "" + START_TIME_LABEL,        "Start Time:" },
            { "" + END_TIME_LABEL,          "End Time:" },
            { "" + PRIO_LABEL,          "Priority:" },
            { "" + SYNC_PUBS_LABEL, "Publications Synced:" },
            { "" + ERROR_INFO_LABEL,        "Error Information:" },

            { "" + COMPOSE_DETAILS_TITLE,         "Compose Status Details" },
            { "" + APPLY_DETAILS_TITLE,           "Apply Status Details" },


            { "" + USERNAME_LABEL,                       "Username:" },
            { "" + PASSWORD_LABEL,                        "Password:" },
            { "" + SAVE_PASSWORD_LABEL,               "Save Password" },
            { "" + SERVER_LABEL,                      "Server:" },
            { "" + TITLE_LABEL,                           "Oracle Sync Client" },
            { "" + SYNC_BUTTON_LABEL,                           "Sync" },
            { "" + CANCEL_BUTTON_LABEL,                         "Cancel" },
            { "" + SYNC_AGENT_MENU_ITEM,                     "Show Sync Agent" },
            { "" + SYNC_PROGRESS_BAR_LABEL,               "Sync Status" },

            { "" + PREPARE_STAGE,                 "Preparing" },
            { "" + SEND_STAGE,                   "Sending" },
            { "" + RECEIVE_STAGE,                 "Receiving" },
            { "" + PROCESS_STAGE,                "Processing" },
            { "" + UNKNOWN_STAGE,                   "Unknown stage: " },

        };
        // The table is built as a local array and assigned only after it is complete, as the last
        // step of construction; this class never reads m_contents back itself.
        m_contents = _contents;
    }

}

/*
 * German-language text table for the sync client's messages. It covers error messages from the
 * utility, XML, engine and sync-agent layers, agent event messages, and the labels for agent
 * states, sync phases and sync results. It also holds the captions of the agent screens and the
 * login screen. The constructor builds the key-to-text pairs and stores them in the inherited
 * m_contents field. The class declares no methods of its own, so all key lookup and argument
 * formatting happen outside this code.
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
 * Implements the constant interfaces only to inherit their constant names, so the table can write
 * keys like SYNC_CANCELED unqualified. OSEExceptionConstants and BGMessageConstants both supply an
 * INTERNAL_ERROR. That unqualified name would be ambiguous and would not compile, so those two
 * rows name their interface explicitly. A new entry whose constant name clashes with one from
 * another implemented interface needs the same qualification.
 */
public class MainBundle_de 
extends MessageBundle
implements 
  UtilExceptionConstants,
  XMLExceptionConstants,
  OSEExceptionConstants,
  BGExceptionConstants,
  BGMessageConstants,
  BGUIConstants,
  UIConstants
{

  /**
   * Construct the MainBundle by filling the MessageBundle table
   * with the German text strings
   */
  public MainBundle_de()
  {
    // Each row is a two-element array of the key first and the German text second. The leading ""
    // + turns each constant into its string form, so keys are compared as text, not as the
    // constants' original type. Texts with {0}, {1} and {2} slots take arguments supplied by the
    // code that formats the message, and the slot numbers must match the argument positions it
    // passes. The "Kein Netzwerk" row and the "Unbekannt" row give the two network names used in
    // place of a real one. The "Unbekannt" row is keyed by a literal string, not a constant, so
    // renumbering the constants will not move it and it must be kept in step by hand. The
    // brace-only array initializer is legal only in a declaration, which is why the table is built
    // as a local first.
    String[][] _contents =
    {
      { "" + INVALID_BASE64_STRING,
        "Ungültige base64-Zeichenfolge" },
      { "" + INVALID_ARGUMENTS,
        "Ungültige Argumente angegeben für Funktion \"{0}\": {1}" },
      { "" + OPERATION_NOT_SUPPORTED,
        "{0} wird nicht unterstützt." },
      { "" + IO_CANCELED,
        "I/O-Vorgang wurde abgebrochen" },
      { "" + TRANSPORT_CALL_SEQUENCE,
        "Transportaufruf \"{0}\" ist außerhalb der Sequence" },
      { "" + FILE_OPERATION_FAILED,
        "Dateivorgang \"{0}\" bei \"{1}\" nicht erfolgreich" },
      { "" + LIMIT_OUTPUT_OVERRUN,
        "Es wird versucht, den Grenzwert um {0} Byte zu überschreiben" },
      { "" + DATABASE_OPERATION_FAILED,
        "Datenbankvorgang nicht erfolgreich, Grund anzeigen" },
      { "" + DATABASE_ON_SDCARD_ONLY,
        "Speicherkarte ist voll oder für Datenbankerstellung nicht verfügbar" },
      { "" + ATTR_NOT_FOUND,
        "Attribut \"{0}\" von Element \"{1}\" konnte nicht gefunden werden" },
      { "" + END_ELEMENT_MISMATCH,
        "End-Elementtag \"{0}\" stimmt nicht mit Start-Elementtag \"{1}\" überein" },
      { "" + UNEXPECTED_ELEMENT,
        "Element \"{0}\" wurde nicht hier erwartet, sondern unter dem übergeordneten Objekt \"{1}\"" },
      { "" + INVALID_ATTR_VAL,
        "Ungültiger Attributwert \"{0}\" für Attribut \"{1}\" von Element \"{2}\"" },
      { "" + UNEXPECTED_TEXT,
        "Unerwarteter Text in Element \"{0}\"" },
      { "" + INVALID_ELEMENT,
        "Element \"{0}\" ist in diesem Dokument ungültig" },
      { "" + WRITER_CALL_SEQUENCE,
        "XML-Writer-Aufruf \"{0}\" ist außerhalb der Sequence" },
      { "" + UNINITIALIZED_WRITER_STREAM,
        "XML-Writer Output Stream ist nicht initialisiert" },
      { "" + INVALID_TEXT,
        "Ungültiger Text \"{0}\" in Element \"{1}\"" },
      { "" + PARSER_ERROR,
        "Parserfehler, Grund anzeigen" },
      { "" + CREATE_READER_ERROR,
        "XML-Reader konnte nicht erstellt werden, Grund anzeigen" },

      { "" + SYNC_CANCELED,
        "Synchronisation wurde abgebrochen" },
      { "" + UNEXPECTED_OPCODE,
        "Erwarteter opcode ''{0}'', empfangen wurde''{1}''" },
      { "" + DATABASE_NOT_FOUND,
        "Datenbank \"{0}\" nicht gefunden" },
      { "" + USER_NOT_SPECIFIED,
        "Benutzer ist nicht angegeben, und der letzte Benutzer wurde nicht gespeichert" },
      { "" + PASSWORD_NOT_SPECIFIED,
        "Kennwort ist nicht angegeben und wurde für Benutzer \"{0}\" nicht gespeichert" },
      { "" + INVALID_DML_TYPE,
        "Ungültiger DML-Datensatztyp {0} empfangen" },
      { "" + INVALID_OPCODE,
        "Ungültiger opcode ''{0}'' empfangen" },
      { "" + OPCODE_LENGTH_UNDERRUN,
        "{0} Byte für opcode ''{1}'' wurden nicht gelesen" },
      { "" + PLUGIN_EXCEPTION,
        "Plug-in hat eine Exception ausgelöst, Grund anzeigen" },
      { "" + INVALID_SYNC_DIRECTION,
        "Ungültige Synchronisationsrichtung angegeben: {0}" },
      { "" + INVALID_TRANSPORT_TYPE,
        "Ungültiger Transporttyp angegeben: {0}" },
      { "" + PLUGIN_ID_NOT_FOUND,
        "Plug-in mit ID {0} konnte nicht gefunden werden" },
      { "" + UNEXPECTED_BLOB_DATA,
        "Datensatz mit Blobs für ein Plug-in, das Blobs nicht unterstützt, erhalten" },
      { "" + PUBLICATION_NOT_FOUND,
        "Publikation \"{0}\" konnte nicht gefunden werden" },
      { "" + SNAPSHOT_ID_NOT_FOUND,
        "Snapshot mit ID {0} konnte nicht gefunden werden" },
      { "" + SNAPSHOT_ID_EXISTS,
        "Snapshot mit ID {0} ist bereits vorhanden" },
      { "" + OPCODE_OUT_OF_SEQUENCE,
        "Opcode ''{0}'' wurde zu diesem Zeitpunkt nicht erwartet" },
      { "" + ENCRYPTION_ID_MISMATCH,
        "Gesendete Verschlüsselungs-ID {0} + 1 stimmt nicht mit empfangener überein {1}" },
      { "" + UNRECOGNIZED_DATA,
        "Nicht erkennbare Daten empfangen" },
      { "" + UNCOMPRESSED_DATA,
        "Fehlerhafte nicht komprimierte Daten empfangen" },
      { "" + INVALID_HTTP_URL,
        "URL ist nicht angegeben und wurde für Benutzer \"{0}\" nicht gespeichert" },
      { "" + INVALID_ENCRYPTION_TYPE,
        "Ungültiger Verschlüsselungstyp angegeben: {0}" },
      { "" + HTTP_RESPONSE,
        "HTTP-Antwort nicht erfolgreich: {0} {1}" },
      { "" + SERVER_ERROR,
        "Serverfehler, ID = {0}: \"{1}\"" },
      { "" + OSEExceptionConstants.INTERNAL_ERROR,
        "Interner Fehler (Grund anzeigen)" },
      { "" + MISSING_DEFAULT_DATABASE,
        "Erforderliche Standarddatenbank für Plug-in zum Erstellen von Snapshot \"{0}\" fehlt" },
      { "" + HTTP_TRANSPORT_ERROR,
        "HTTP-Transportfehler (Ursache anzeigen)" },
      { "" + USER_TRANSPORT_ERROR,
        "Benutzertransportfehler (Ursache anzeigen)" },
      { "" + PUBLICATION_ID_NOT_FOUND,
        "Publikation mit ID {0} konnte nicht gefunden werden" },
      { "" + PLUGIN_CLASS_NOT_FOUND,
        "Plug-in-Klasse \"{0}\" konnte nicht gefunden werden" },
      { "" + INVALID_PRIORITY,
        "Ungültige Priorität angegeben: {0}" },
      { "" + ERROR_RESUME_SEND,
        "Senden der Daten konnte nicht wiederaufgenommen werden" },
      { "" + ERROR_RESUME_RECEIVE,
        "Empfangen der Daten konnte nicht wiederaufgenommen werden" },
      { "" + PLUGIN_CLASS_INIT_FAILED,
        "Initialisieren von Plug-in-Klasse \"{0}\" nicht erfolgreich" },
      { "" + EMPTY_PASSWORD,
        "Ein leeres Kennwort ist nicht zulässig" },
      { "" + EMPTY_USER,
        "Benutzername darf nicht leer sein" },
      { "" + PUBLICATION_ID_MISMATCH,
        "Publikations-ID {0} für Snapshot mit ID {1} stimmt in der aktuellen Transaktion nicht mit Publikations-ID {2} überein" },
      { "" + INVALID_STRING_LENGTH,
        "Ungültige Länge für Zeichenfolge {0} in opcode ''{1}'' empfangen" },
      { "" + ERR_CREDENTIALS,
        "Zugangsdaten konnten nicht vom Server abgerufen werden (die aktuellen Zugangsdaten sind entweder ungültig oder nicht vorhanden)" },
      { "" + CONNECTION_TO_SRV_FAILED,
        "Anmeldung bei Server unter \"{0}\" nicht erfolgreich" },

      { "" + COMPOSE_FAILED,
        "Fehler beim Erstellen der Priorität {0} für Datenbank \"{1}\" (Grund anzeigen)" },
      { "" + SYNC_FAILED,
        "Fehler beim Synchronisieren der Priorität {0} für Publikationen \"{1}\" (Grund anzeigen)" },
      { "" + APPLY_FAILED,
        "Fehler beim Anwenden auf die Datenbank \"{0}\" (Grund anzeigen)" },
      { "" + RULE_LOAD_FAILED,
        "Regel \"{0}\" für Publikation \"{1}\" konnte nicht geladen werden (Grund anzeigen)" },
      { "" + RULE_EVAL_FAILED,
        "Fehler beim Auswerten der Regel \"{0}\" für Publikation \"{1}\"" },
      { "" + NET_MANAGER_ERROR,
        "Network-Manager-Fehler (Grund anzeigen)" },
      { "" + POWER_MANAGER_ERROR,
        "Power-Manager-Fehler (Grund anzeigen)" },
      { "" + BGMessageConstants.INTERNAL_ERROR,
        "Interner Fehler (der Grund enthält möglicherweise weitere Informationen)" },
      { "" + PLAT_RULE_IN_NON_PLAT_DB,
        "Plattformregel \"{0}\" in nicht plattformbasierter Datenbank \"{1}\" gefunden" },
      { "" + NET_AUTODIAL_FAILED,
        "Wählverbindung konnte nicht hergestellt werden (Grund anzeigen)" },
      { "" + SERVER_NOTIFICATION_FAILED,
        "Fehler bei der Serverbenachrichtigung über Priorität {0} für Publikation \"{1}\" (Grund anzeigen)" },
      { "" + INVALID_SERVER_NOTIFICATION,
        "Ungültige Serverbenachrichtigung empfangen: \"{0}\"" },
      { "" + OPERATION_NOT_ALLOWED,
        "Vorgang nicht zulässig, weil sich der Synchronisations-Agent im Status \"{0}\" befindet" },
      { "" + INVALID_RULE_TYPE,
        "Ungültiger Regeltyp: \"{0}\"" },
      { "" + INVALID_RULE_SUBTYPE,
        "Ungültiger Regelsubtyp: \"{1}\"" },
      { "" + INVALID_RULE_CLASS,
        "Ungültiger Regelklassentyp: \"{0}\"" },
      { "" + INVALID_RULE_SUBTYPE_TYPE,
        "Ungültiger Regelsubtyp \"{0}\" für Regeltyp \"{1}\"" },
      { "" + INVALID_DATE_FORMAT,
        "Ungültiges Datumsformat: \"{0}\"" },
      { "" + INVALID_EVENT_SUBTYPE,
        "Ungültiger Subtyp \"{0}\" für eine Ereignisregel" },
      { "" + INVALID_COND_SUBTYPE,
        "Ungültiger Subtyp \"{0}\" für eine Bedingungsregel" },
      { "" + INVALID_EVENT_TYPE,
        "Ungültiger Typ \"{0}\" für eine Ereignisregel" },
      { "" + INVALID_COND_TYPE,
        "Ungültiger Typ \"{0}\" für eine Bedingungsregel" },
      { "" + SQL_RULE_MISSING_QUERY,
        "Abfrage fehlt für eine SQL-Regel" },
      { "" + DUPLICATE_PLATFORM_DB,
        "Doppelte Plattformdatenbanken gefunden: \"{0}\" und \"{1}\"" },
      { "" + INVALID_WAIT_STATUS,
        "Ungültiger Status für Warten auf: {0}" },
      { "" + AGENT_DISABLED,
        "Synchronisations-Agent kann nicht gestartet werden, da er deaktiviert wurde" },
      { "" + NO_BG_PUBS,
        "Auf dem Client wurden keine per Hintergrundsynchronisation aktivierten Publikationen gefunden" },
      { "" + RULE_EVAL_DB_LOCKED,
        "Regeln für Datenbank \"{0}\" konnten nicht ausgewertet werden, da sie von einer Anwendung gesperrt wurde" },
      { "" + START_FAILED,
        "Synchronisations-Agent konnte nicht gestartet werden, Grund anzeigen" },
      { "" + STOP_FAILED,
        "Synchronisations-Agent konnte nicht gestoppt werden, Grund anzeigen" },
      { "" + PAUSE_FAILED,
        "Synchronisations-Agent konnte nicht angehalten werden, Grund anzeigen" },
      { "" + RESUME_FAILED,
        "Synchronisations-Agent konnte nicht wiederaufgenommen werden, Grund anzeigen" },
      { "" + AGENT_DEFUNCT,
        "Interner Status des Synchronisations-Agenten ist fehlerhaft, Grund anzeigen für Fehlerinformationen" },

      // message constants
      { "" + AGENT_STARTED,
        "Synchronisations-Agent wurde gestartet" },
      { "" + AGENT_STOPPED,
        "Synchronisations-Agent wurde gestoppt" },
      { "" + AGENT_PAUSED,
        "Synchronisations-Agent wurde angehalten" },
      { "" + AGENT_RESUMED,
        "Synchronisations-Agent wurde wiederaufgenommen" },
      { "" + COMPOSE_STARTED,
        "Erstellung der Priorität {0} für Datenbank \"{1}\" wurde gestartet" },
      { "" + COMPOSE_FINISHED,
        "Erstellung der Priorität {0} für Datenbank \"{1}\" wurde abgeschlossen" },
      { "" + SYNC_STARTED,
        "Synchronisation der Priorität {0} für Publikationen \"{1}\" wurde gestartet" },
      { "" + SYNC_FINISHED,
        "Synchronisation der Priorität {0} für Publikationen \"{1}\" wurde abgeschlossen" },
      { "" + APPLY_STARTED,
        "Anwendungsvorgang für Datenbank \"{0}\" wurde gestartet" },
      { "" + APPLY_FINISHED,
        "Anwendungsvorgang für Datenbank \"{0}\" wurde abgeschlossen" },
      { "" + SERVER_NOTIFICATION,
        "Serverbenachrichtigung über Priorität {0} für Publikation \"{1}\" wurde empfangen" },
      { "" + NETWORK_CHANGED,
        "Netzwerk geändert von \"{0}\" in \"{1}\"" },
      { "" + NETWORK_EVAL,
        "Ausgewertetes Netzwerk, Name: \"{0}\", Geschwindigkeit: {1} Bit/s, Verzögerung: {2} ms" },
      { "" + TRACE,
        "Tracemeldung: {0}" },

      // network name for no network
      { "" + NO_NETWORK, "Kein Netzwerk" },

      // network name for unknown
      { "12015", "Unbekannt" },

      { "" + BATTERY_LOW,
        "Batteriestand ist niedrig ({0} %)" },
      { "" + MEMORY_LOW,
        "Geringe Speicherkapazität ({0} Byte verfügbar)" },

      // sync controller states labels

      { "" + STATUS_STOPPED, "Gestoppt" },
      { "" + STATUS_START_PENDING, "Ausstehende starten" },
      { "" + STATUS_RUNNING, "Wird ausgeführt" },
      { "" + STATUS_PAUSE_PENDING, "Pause steht aus" },
      { "" + STATUS_PAUSED, "Angehalten" },
      { "" + STATUS_RESUME_PENDING, "Ausstehende wiederaufnehmen" },
      { "" + STATUS_STOP_PENDING, "Stoppen steht aus" },
      { "" + STATUS_DEFUNCT, "Veraltet" },

      // sync phase labels

      { "" + SYNC_STATE_IDLE, "Inaktiv" },
      { "" + SYNC_STATE_PREPARE, "Vorbereiten" },
      { "" + SYNC_STATE_SEND, "Senden" },
      { "" + SYNC_STATE_RECEIVE, "Empfangen" },
      { "" + SYNC_STATE_PROCESS, "Verarbeiten" },

      // sync state labels

      { "" + NONE, "Kein" },
      { "" + SUCCEEDED, "Erfolgreich" },
      { "" + FAILED, "Nicht erfolgreich" },
      { "" + IN_PROGRESS, "In Arbeit" },

      // Sync Client labels

      { "" + AGENT_STATUS_LABEL, "Status:" },
      { "" + AGENT_DETAILS_TITLE, "Informationen zum Synchronisations-Agent" },

      { "" + SYNC_LABEL, "Synchronisieren:" },
      { "" + DETAILS_BUTTON, "Details" },

      { "" + DATABASE_LABEL, "Datenbank:" },
      { "" + COMPOSE_LABEL, "Verfassen:" },
      { "" + APPLY_LABEL, "Anwenden:" },

      { "" + REFRESH_COMMAND, "Aktualisieren" },
      { "" + HIDE_COMMAND, "Ausblenden" },
      { "" + PAUSE_COMMAND, "Pausieren" },
      { "" + RESUME_COMMAND, "Wiederaufnehmen" },
      { "" + STOP_COMMAND, "Anhalten" },

      { "" + AGENT_TITLE, "Oracle Sync Agent" },

      // client user name label
      { "" + USER_NAME_LABEL, "Benutzername:" },

      // opensync client session Id label
      { "" + PROC_ID_LABEL, "Prozess-ID:" },

      { "" + NET_NAME_LABEL, "Netzwerkname:" },
      { "" + NET_SPEED_LABEL, "Netzwerkgeschwindigkeit:" },
      { "" + BAT_LIFE_LABEL, "Batteriestand:" },

      { "" + BACK_BUTTON, "Zurück" },
      { "" + SYNC_DETAILS_TITLE, "Details zum Synchronisierungsstatus" },
      { "" + STATE_LABEL, "Status:" },
      { "" + START_TIME_LABEL, "Startzeit:" },
      { "" + END_TIME_LABEL, "Endzeit:" },
      { "" + PRIO_LABEL, "Priorität:" },
      { "" + SYNC_PUBS_LABEL, "Synchronisierte Publikationen:" },
      { "" + ERROR_INFO_LABEL, "Fehlerinformationen:" },
      { "" + COMPOSE_DETAILS_TITLE, "Statusdetails verfassen" },
      { "" + APPLY_DETAILS_TITLE, "Statusdetails anwenden" },

      // login labels

      { "" + USERNAME_LABEL, "Benutzername:" },
      { "" + PASSWORD_LABEL, "Kennwort:" },
      { "" + SAVE_PASSWORD_LABEL, "Kennwort speichern" },
      { "" + SERVER_LABEL, "Server:" },
      { "" + TITLE_LABEL, "Oracle Sync Client" },
      { "" + SYNC_BUTTON_LABEL, "Synchronisieren" },
      { "" + CANCEL_BUTTON_LABEL, "Abbrechen" },
      { "" + SYNC_AGENT_MENU_ITEM, "Synchronisations-Agent anzeigen" },
      { "" + SYNC_PROGRESS_BAR_LABEL, "Synchronisierungsstatus" },

      { "" + PREPARE_STAGE, "Wird vorbereitet" },
      { "" + SEND_STAGE, "Wird gesendet" },
      { "" + RECEIVE_STAGE, "Wird empfangen" },
      { "" + PROCESS_STAGE, "Wird verarbeitet" },
      { "" + UNKNOWN_STAGE, "Unbekannte Phase: " }
    };
    // Stores the finished table in the inherited field as the constructor's last step. The same
    // array is stored, not a copy, and the rows only become reachable through m_contents once this
    // line has run.
    m_contents = _contents;
  }
} /* end of class MainBundle_de */

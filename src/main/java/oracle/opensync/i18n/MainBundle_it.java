/*
 * Supplies the Italian text for the client's error messages, Sync Agent status and trace messages,
 * and user-interface labels. The constructor builds one table of key and text pairs and stores it
 * in the inherited m_contents field of MessageBundle, which is the only state this class sets. The
 * keys come from constants declared in the implemented interfaces. Implementing those interfaces
 * lets the table name each constant without qualifying it by its interface. The table is filled
 * once, when the object is constructed, and is not changed afterwards by anything shown here.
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
 * Italian message bundle for the main client user interface
 */

public class MainBundle_it
   extends MessageBundle 
   implements UtilExceptionConstants, 
              XMLExceptionConstants, 
              OSEExceptionConstants,
              BGExceptionConstants,
              BGMessageConstants,
              BGUIConstants,
              UIConstants
{


  /**
   * No other member is declared, so the bundle's entire content is whatever this constructor
   * places in m_contents before it returns. Adding, renaming or retranslating a message means
   * editing the table below. A key referenced here has to exist as a constant in one of the
   * implemented interfaces, or the class does not compile.
   */
  public MainBundle_it() {
    // Each row is a two-element array of key and Italian text, and the block comments mark which
    // interface each group of keys comes from. A key is built as "" + CONSTANT, which turns the
    // constant's value into its string form, so a constant whose value is 5 gives the key "5". One
    // row uses the literal "12015" instead, so its key is that exact text and does not follow any
    // constant. INTERNAL_ERROR is qualified by interface in both places it is used, because Java
    // rejects an unqualified field name as ambiguous when several implemented interfaces declare
    // it. Braced numbers such as {0}, {1} and {2} mark positional arguments that the text expects
    // from the caller.
    String[][] contents =  new String[][] {
      /* Begin UtilExceptionConstants */
      { "" + INVALID_BASE64_STRING, "Stringa base64 non valida"},
      { "" + INVALID_ARGUMENTS, "Specificati argomenti non validi per la funzione \"{0}\": {1}"},
      { "" + OPERATION_NOT_SUPPORTED, "{0} non è supportata"},
      /* End UtilExceptionConstants */ 
      /* Begin XMLExceptionConstants */
      { "" + IO_CANCELED, "L\'operazione di I/O è stata annullata"},
      { "" + TRANSPORT_CALL_SEQUENCE, "Chiamata del trasporto  \"{0}\" fuori sequenza"},
      { "" + FILE_OPERATION_FAILED, "Operazione file \"{0}\" non riuscita su \"{1}\""},
      { "" + LIMIT_OUTPUT_OVERRUN, "Tentativo di scrivere {0} byte oltre il limite"},
      { "" + DATABASE_OPERATION_FAILED, "Operazione di database non riuscita. Vedere la causa."},
      { "" + DATABASE_ON_SDCARD_ONLY, "Scheda di memoria piena o non accessibile per la creazione del database"},
      { "" + ATTR_NOT_FOUND, "Impossibile trovare l\'\'attributo \"{0}\" nell\'\'elemento \"{1}\""},
      { "" + END_ELEMENT_MISMATCH, "La tag elemento di fine \"{0}\" non corrisponde alla tag elemento di inizio \"{1}\""},
      { "" + UNEXPECTED_ELEMENT, "L\'\'elemento \"{0}\" non è previsto qui, deve trovarsi sotto l\'\'elemento padre \"{1}\""},
      { "" + INVALID_ATTR_VAL, "Valore attributo non valido \"{0}\" per l\'\'attributo \"{1}\" dell\'\'elemento \"{2}\""},
      { "" + UNEXPECTED_TEXT, "Testo non previsto nell\'\'elemento \"{0}\""},
      { "" + INVALID_ELEMENT, "Elemento \"{0}\" non valido in questo documento"},
      { "" + WRITER_CALL_SEQUENCE, "Chiamata del processo di scrittura XML \"{0}\" fuori sequenza"},
      { "" + UNINITIALIZED_WRITER_STREAM, "Flusso di output del processo di scrittura XML non inizializzato"},
      { "" + INVALID_TEXT, "Testo non valido \"{0}\" nell\'\'elemento \"{1}\""},
      { "" + PARSER_ERROR, "Errore parser. Vedere la causa."},
      { "" + CREATE_READER_ERROR, "Creazione del processo di lettura XML non riuscita. Vedere la causa."},
      /* End XMLExceptionConstants */ 

      /* Begin OSEExceptionConstants */

      { "" + SYNC_CANCELED, "Sincronizzazione annullata"},
      { "" + UNEXPECTED_OPCODE, "Previsto opcode \'\'{0}\'\', ricevuto \'\'{1}\'\'"},
      { "" + DATABASE_NOT_FOUND, "Impossibile trovare il database \"{0}\""},
      { "" + USER_NOT_SPECIFIED, "L\'utente non è specificato e l\'ultimo utente non è stato salvato"},
      { "" + PASSWORD_NOT_SPECIFIED, "Password non specificata e non salvata per l\'\'utente \"{0}\""},
      { "" + INVALID_DML_TYPE, "Ricevuto tipo DML record non valido {0}"},
      { "" + INVALID_OPCODE, "Ricevuto opcode \'\'{0}\'\' non valido"},
      { "" + OPCODE_LENGTH_UNDERRUN, "{0} byte per opcode \'\'{1}\'\' non sono stati letti"},
      { "" + PLUGIN_EXCEPTION, "Il plugin ha restituito un\'eccezione. Vedere la causa."},
      { "" + INVALID_SYNC_DIRECTION, "Specificata direzione di sincronizzazione non valida: {0}"},
      { "" + INVALID_TRANSPORT_TYPE, "Specificato tipo di trasporto non valido: {0}"},
      { "" + PLUGIN_ID_NOT_FOUND, "Impossibile trovare il plugin con ID {0}"},
      { "" + UNEXPECTED_BLOB_DATA, "Ottenuto record con oggetti BLOB per un plugin che non supporta oggetti BLOB"},
      { "" + PUBLICATION_NOT_FOUND, "Impossibile trovare la pubblicazione \"{0}\""},
      { "" + SNAPSHOT_ID_NOT_FOUND, "Impossibile trovare lo snapshot con ID {0}"},
      { "" + SNAPSHOT_ID_EXISTS, "Lo snapshot con ID {0} esiste già"},
      { "" + OPCODE_OUT_OF_SEQUENCE, "Opcode \'\'{0}\'\' non previsto al momento"},
      { "" + ENCRYPTION_ID_MISMATCH, "L\'\'ID cifratura inviato {0} + 1 non corrisponde a quello ricevuto {1}"},
      { "" + UNRECOGNIZED_DATA, "Ricevuti dati non riconosciuti"},
      { "" + UNCOMPRESSED_DATA, "Ricevuti dati non compressi errati"},
      { "" + INVALID_HTTP_URL, "URL non specificato e non salvato per l\'\'utente \"{0}\""},
      { "" + INVALID_ENCRYPTION_TYPE, "Specificato tipo di cifratura non valido: {0}"},
      { "" + HTTP_RESPONSE, "Risposta HTTP non riuscita: {0} {1}"},
      { "" + SERVER_ERROR, "Errore server, ID = {0}: \"{1}\""},
      { "" + OSEExceptionConstants.INTERNAL_ERROR, "Si è verificato un errore interno (vedere la causa)"},
      { "" + MISSING_DEFAULT_DATABASE, "Nel plugin manca il database predefinito necessario per creare lo snapshot \"{0}\""},
      { "" + HTTP_TRANSPORT_ERROR, "Si è verificato un errore trasporto Http (vedere la causa)"},
      { "" + USER_TRANSPORT_ERROR, "Si è verificato un errore di trasporto utente (vedere la causa)"},
      { "" + PUBLICATION_ID_NOT_FOUND, "Impossibile trovare la pubblicazione con ID {0}"},
      { "" + PLUGIN_CLASS_NOT_FOUND, "Impossibile trovare la classe del plugin \"{0}\""},
      { "" + INVALID_PRIORITY, "Specificata priorità non valida: {0}"},
      { "" + ERROR_RESUME_SEND, "Ripresa dell\'invio dei dati non riuscita"},
      { "" + ERROR_RESUME_RECEIVE, "Ripresa della ricezione dei dati non riuscita"},
      { "" + PLUGIN_CLASS_INIT_FAILED, "Inizializzazione della classe del plugin non riuscita \"{0}\""},
      { "" + EMPTY_PASSWORD, "Non è consentito specificare una password vuota"},
      { "" + EMPTY_USER, "Il campo per il nome utente non può essere vuoto"},
      { "" + PUBLICATION_ID_MISMATCH, "L\'\'ID pubblicazione {0} per lo snapshot con ID {1} non corrisponde all\'\'ID pubblicazione {2} nella transazione corrente"},

      { "" + INVALID_STRING_LENGTH, "Lunghezza stringa {0} non valida ricevuta in opcode \'\'{1}\'\'"},
      { "" + ERR_CREDENTIALS, "Recupero delle credenziali dal server non riuscito (le credenziali correnti non sono valide o sono mancanti)"},
      { "" + CONNECTION_TO_SRV_FAILED, "Connessione al server a \"{0}\" non riuscita"},
      /* End OSEExceptionConstants */

      /* Begin BGExceptionConstants */
      { "" + COMPOSE_FAILED,
        "Composizione della priorità {0} non riuscita per il database \"{1}\" (vedere la causa)"
      },
      { "" + SYNC_FAILED,
        "Sincronizzazione della priorità {0} non riuscita per le pubblicazioni \"{1}\" (vedere la causa)"
      },
      { "" + APPLY_FAILED, "Applicazione non riuscita per il database \"{0}\" (vedere la causa)"},
      { "" + RULE_LOAD_FAILED,
        "Impossibile caricare la regola \"{0}\" per la pubblicazione \"{1}\" (vedere la causa)"
      },
      { "" + RULE_EVAL_FAILED,
        "Valutazione della regola \"{0}\" non riuscita per la pubblicazione \"{1}\""
      },
      { "" + NET_MANAGER_ERROR, "Si è verificato un errore di Network Manager (vedere la causa)"},
      { "" + POWER_MANAGER_ERROR, "Si è verificato un errore di Power Manager (vedere la causa)"},
      { "" + BGMessageConstants.INTERNAL_ERROR,
        "Si è verificato un errore interno (la causa potrebbe disporre di ulteriori informazioni)"
      },
      { "" + PLAT_RULE_IN_NON_PLAT_DB,
        "Trovata regola di piattaforma \"{0}\" in un database non di piattaforma \"{1}\""
      },
      { "" + NET_AUTODIAL_FAILED, "Connessione dialup non riuscita (vedere la causa)"},
      { "" + SERVER_NOTIFICATION_FAILED,
        "Elaborazione della notifica server della priorità {0} non riuscita per la pubblicazione \"{1}\" (vedere la causa)"
      },
      { "" + INVALID_SERVER_NOTIFICATION,
        "Ricevuta notifica server non valida: \"{0}\""},

      { "" + OPERATION_NOT_ALLOWED,
        "Operazione non consentita perché lo stato di Sync Agent è \"{0}\""
      },
      { "" + INVALID_RULE_TYPE, "Tipo di regola non valido: \"{0}\""},
      { "" + INVALID_RULE_SUBTYPE, "Sottotipo di regola non valido: \"{1}\""},
      { "" + INVALID_RULE_CLASS, "Classe di regole non valida: \"{0}\""},
      { "" + INVALID_RULE_SUBTYPE_TYPE,
        "Sottotipo di regola \"{0}\" non valido per il tipo di regola \"{1}\""
      },
      { "" + INVALID_DATE_FORMAT, "Formato data non valido: \"{0}\""},
      { "" + INVALID_EVENT_SUBTYPE, "Sottotipo \"{0}\" non valido per una regola di evento"},
      { "" + INVALID_COND_SUBTYPE, "Sottotipo \"{0}\" non valido per una regola di condizione"},
      { "" + INVALID_EVENT_TYPE, "Tipo non valido \"{0}\" per una regola di evento"},
      { "" + INVALID_COND_TYPE, "Tipo \"{0}\" non valido per una regola di condizione"},
      { "" + SQL_RULE_MISSING_QUERY, "Query mancante per una regola SQL"},
      { "" + DUPLICATE_PLATFORM_DB, "Trovati database di piattaforma duplicati: \"{0}\" e \"{1}\""},
      { "" + INVALID_WAIT_STATUS, "Stato di attesa non valido: {0}"},
      { "" + AGENT_DISABLED,
        "Impossibile avviare l\'agente di sincronizzazione poiché è stato disabilitato"
      },
      { "" + NO_BG_PUBS,
        "Nessuna pubblicazione abilitata per la sincronizzazione in background trovata sul client"
      },
      { "" + RULE_EVAL_DB_LOCKED,
        "Valutazione delle regole per il database \"{0}\" non riuscita perché è bloccato da un\'\'applicazione"
      },
      { "" + START_FAILED, "Avvio di Sync Agent non riuscito. Vedere la causa."},
      { "" + STOP_FAILED, "Arresto di Sync Agent non riuscito. Vedere la causa."},
      { "" + PAUSE_FAILED, "Pausa di Sync Agent non riuscita. Vedere la causa."},
      { "" + RESUME_FAILED, "Ripresa di Sync Agent non riuscita. Vedere la causa."},
      { "" + AGENT_DEFUNCT,
        "Stato interno di Sync Agent non valido. Vedere la causa per informazioni sull\'errore."
      },
      /* End BGExceptionConstants */

      /* Begin BGMessageConstants */
      /* Sync Agent status */
      { "" + AGENT_STARTED,
        "Sync Agent è stato avviato"
      },
      { "" + AGENT_STOPPED,
        "Sync Agent è stato arrestato"
      },
      { "" + AGENT_PAUSED,
        "Sync Agent è stato sospeso"
      },
      { "" + AGENT_RESUMED,
        "Sync Agent ripreso"
      },
      /* Sync Agent data processing trace messages */
      { "" + COMPOSE_STARTED,
        "Composizione della priorità {0} avviata per il database \"{1}\""
      },
      { "" + COMPOSE_FINISHED,
        "Composizione della priorità {0} terminata per il database \"{1}\""
      },      
      { "" + SYNC_STARTED,
        "Sincronizzazione della priorità {0} avviata per le pubblicazioni \"{1}\""
      },
      { "" + SYNC_FINISHED,
        "Sincronizzazione della priorità {0} terminata per le pubblicazioni \"{1}\""
      },
      { "" + APPLY_STARTED,
        "Applicazione avviata per il database \"{0}\""
      },
      { "" + APPLY_FINISHED,
        "Applicazione terminata per il database \"{0}\""
      },
      { "" + SERVER_NOTIFICATION,
        "Notifica server della priorità {0} ricevuta per la pubblicazione \"{1}\""
      },
      /* Sync Agent network manager status */
      { "" + NETWORK_CHANGED,
        "Rete cambiata da \"{0}\" a \"{1}\""
      },
      { "" + NETWORK_EVAL,
        "Rete valutata, nome: \"{0}\", velocità : {1} bps, ritardo: {2} ms"
      },
      /* Sync Agent tracing messages */
      { "" + TRACE,
        "Messaggio di trace: {0}"
      },
      { "" + NO_NETWORK, "Nessuna rete"},
      { "12015", "Sconosciuto"},
      /* Sync Agent power manager status/events */
      { "" + BATTERY_LOW,
        "Alimentazione batteria in esaurimento ({0} %)"
      },
      { "" + MEMORY_LOW,
        "Memoria in esaurimento ({0} byte disponibili)"
      },
      /* End BGMessageConstants */

      /* Begin BGUIConstants */
      { "" + STATUS_STOPPED,
        "Arrestato"
      },
      { "" + STATUS_START_PENDING,
        "Avvio in sospeso"
      },
      { "" + STATUS_RUNNING,
        "In esecuzione"
      },
      { "" + STATUS_PAUSE_PENDING,
        "Sospensione in sospeso"
      },
      { "" + STATUS_PAUSED,
        "Sospeso"
      },
      { "" + STATUS_RESUME_PENDING,
        "Ripresa in sospeso"
      },
      { "" + STATUS_STOP_PENDING,
        "Arresto in sospeso"
      },
      { "" + STATUS_DEFUNCT,
        "Non in uso"
      },
      { "" + SYNC_STATE_IDLE,
        "Inattivo"
      },
      { "" + SYNC_STATE_PREPARE,
        "Prepara"
      },
      { "" + SYNC_STATE_SEND,
        "Invia"
      },
      { "" + SYNC_STATE_RECEIVE,
        "Ricevi"
      },
      { "" + SYNC_STATE_PROCESS,
        "Elabora"
      },
     { "" + NONE,
        "Nessuno"
      },
      { "" + SUCCEEDED,
        "Riuscito"
      },
      { "" + FAILED,
        "Non riuscito"
      },
      { "" + IN_PROGRESS,
        "In corso"
      },
      { "" + AGENT_STATUS_LABEL,
        "Stato:"
      },
      { "" + AGENT_DETAILS_TITLE,
        "Informazioni su Sync Agent"
      },
      { "" + SYNC_LABEL,
        "Sincronizzazione:"
      },
      { "" + DETAILS_BUTTON,
        "Dettagli"
      },
      { "" + DATABASE_LABEL,
        "Database:"
      },
      { "" + COMPOSE_LABEL,
        "Composizione:"
      },
      { "" + APPLY_LABEL,
        "Applicazione:"
      },
      { "" + REFRESH_COMMAND,
        "Aggiorna"
      },
      { "" + HIDE_COMMAND,
        "Nascondi"
      },
      { "" + PAUSE_COMMAND,
        "Sospendi"
      },
      { "" + RESUME_COMMAND,
        "Riprendi"
      },
      { "" + STOP_COMMAND,
        "Arresta"
      },
      { "" + AGENT_TITLE,
        "Oracle Sync Agent"
      },
      { "" + USER_NAME_LABEL, "Nome utente:"},
      { "" + PROC_ID_LABEL,"ID processo:"},
      { "" + NET_NAME_LABEL, "Nome rete:"},
      { "" + NET_SPEED_LABEL, "Velocità di rete:"},
      { "" + BAT_LIFE_LABEL, "Alimentazione batteria:"},
      { "" + BACK_BUTTON, "Indietro"},
      { "" + SYNC_DETAILS_TITLE, "Dettagli stato sincronizzazione"},
      { "" + STATE_LABEL, "Stato:"},
      { "" + START_TIME_LABEL, "Ora di inizio:"},
      { "" + END_TIME_LABEL, "Ora di fine:"},
      { "" + PRIO_LABEL,"Priorità:"},
      { "" + SYNC_PUBS_LABEL, "Pubblicazioni sincronizzate:"},
      { "" + ERROR_INFO_LABEL, "Informazioni sull\'errore:"},
      { "" + COMPOSE_DETAILS_TITLE, "Dettagli stato composizione"},
      { "" + APPLY_DETAILS_TITLE, "Dettagli stato applicazione"},
      /* End BGUIConstants */

      /* Begin UIConstants */
      /* Client User Interface */
      { "" + USERNAME_LABEL,
          "Nome utente:"
        },
        { "" + PASSWORD_LABEL,
          "Password:"
        },
        { "" + SAVE_PASSWORD_LABEL,
          "Salva password"
        },
        { "" + SERVER_LABEL,
          "Server:"
        },
        { "" + TITLE_LABEL,
          "Oracle Sync Client"
        },
        { "" + SYNC_BUTTON_LABEL,
          "Sincronizza"
        },
        { "" + CANCEL_BUTTON_LABEL,
          "Annulla"
        },
        { "" + SYNC_AGENT_MENU_ITEM,
          "Mostra Sync Agent"
        },
        { "" + SYNC_PROGRESS_BAR_LABEL,
          "Stato sincronizzazione"
        },
        { "" + PREPARE_STAGE,
          "Preparazione"
        },
        { "" + SEND_STAGE,
          "Invio"
        },
        { "" + RECEIVE_STAGE,
          "Ricezione"
        },
        { "" + PROCESS_STAGE,
          "Elaborazione"
        },
        { "" + UNKNOWN_STAGE,
          "Stadio sconosciuto: "
        }
      /* End UIConstants */
    };


    // Assigning the local table to m_contents is the step that hands the rows to the MessageBundle
    // base class. Until this line runs, none of the entries built above is stored in the bundle.
    // Replacing the field with a different array replaces the whole set of messages, not only the
    // entries that differ.
    m_contents = contents;
  }

}

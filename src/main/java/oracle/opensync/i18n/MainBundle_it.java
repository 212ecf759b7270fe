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
   * Builds the Italian table once per instance. Each key is a numeric code written as a string,
   * taken from the constant interfaces this class implements. Exception texts use negative codes
   * and status, trace and UI texts use positive ones. So "-12500" and "12500" are two separate
   * entries, and removing the minus sign from a key moves the text to a different message.
   */
  public MainBundle_it() {
    String[][] contents =  new String[][] {
      /* Begin UtilExceptionConstants */
      { "-10002", "Stringa base64 non valida"},
      { "-10003", "Specificati argomenti non validi per la funzione \"{0}\": {1}"},
      { "-10005", "{0} non è supportata"},
      /* End UtilExceptionConstants */ 
      /* Begin XMLExceptionConstants */
      { "-10101", "L\'operazione di I/O è stata annullata"},
      { "-10102", "Chiamata del trasporto  \"{0}\" fuori sequenza"},
      { "-10110", "Operazione file \"{0}\" non riuscita su \"{1}\""},
      { "-10111", "Tentativo di scrivere {0} byte oltre il limite"},
      { "-10112", "Operazione di database non riuscita. Vedere la causa."},
      { "-10113", "Scheda di memoria piena o non accessibile per la creazione del database"},
      { "-10200", "Impossibile trovare l\'\'attributo \"{0}\" nell\'\'elemento \"{1}\""},
      { "-10206", "La tag elemento di fine \"{0}\" non corrisponde alla tag elemento di inizio \"{1}\""},
      { "-10210", "L\'\'elemento \"{0}\" non è previsto qui, deve trovarsi sotto l\'\'elemento padre \"{1}\""},
      { "-10220", "Valore attributo non valido \"{0}\" per l\'\'attributo \"{1}\" dell\'\'elemento \"{2}\""},
      { "-10221", "Testo non previsto nell\'\'elemento \"{0}\""},
      { "-10222", "Elemento \"{0}\" non valido in questo documento"},
      { "-10223", "Chiamata del processo di scrittura XML \"{0}\" fuori sequenza"},
      { "-10224", "Flusso di output del processo di scrittura XML non inizializzato"},
      { "-10225", "Testo non valido \"{0}\" nell\'\'elemento \"{1}\""},
      { "-10226", "Errore parser. Vedere la causa."},
      { "-10227", "Creazione del processo di lettura XML non riuscita. Vedere la causa."},
      /* End XMLExceptionConstants */ 

      /* Begin OSEExceptionConstants */

      { "-12000", "Sincronizzazione annullata"},
      { "-12001", "Previsto opcode \'\'{0}\'\', ricevuto \'\'{1}\'\'"},
      { "-12002", "Impossibile trovare il database \"{0}\""},
      { "-12003", "L\'utente non è specificato e l\'ultimo utente non è stato salvato"},
      { "-12004", "Password non specificata e non salvata per l\'\'utente \"{0}\""},
      { "-12005", "Ricevuto tipo DML record non valido {0}"},
      { "-12006", "Ricevuto opcode \'\'{0}\'\' non valido"},
      { "-12008", "{0} byte per opcode \'\'{1}\'\' non sono stati letti"},
      { "-12011", "Il plugin ha restituito un\'eccezione. Vedere la causa."},
      { "-12012", "Specificata direzione di sincronizzazione non valida: {0}"},
      { "-12016", "Specificato tipo di trasporto non valido: {0}"},
      { "-12017", "Impossibile trovare il plugin con ID {0}"},
      { "-12018", "Ottenuto record con oggetti BLOB per un plugin che non supporta oggetti BLOB"},
      { "-12019", "Impossibile trovare la pubblicazione \"{0}\""},
      { "-12021", "Impossibile trovare lo snapshot con ID {0}"},
      { "-12023", "Lo snapshot con ID {0} esiste già"},
      { "-12024", "Opcode \'\'{0}\'\' non previsto al momento"},
      { "-12030", "L\'\'ID cifratura inviato {0} + 1 non corrisponde a quello ricevuto {1}"},
      { "-12031", "Ricevuti dati non riconosciuti"},
      { "-12032", "Ricevuti dati non compressi errati"},
      { "-12033", "URL non specificato e non salvato per l\'\'utente \"{0}\""},
      { "-12034", "Specificato tipo di cifratura non valido: {0}"},
      { "-12035", "Risposta HTTP non riuscita: {0} {1}"},
      { "-12038", "Errore server, ID = {0}: \"{1}\""},
      { "-12039", "Si è verificato un errore interno (vedere la causa)"},
      { "-12040", "Nel plugin manca il database predefinito necessario per creare lo snapshot \"{0}\""},
      { "-12041", "Si è verificato un errore trasporto Http (vedere la causa)"},
      { "-12042", "Si è verificato un errore di trasporto utente (vedere la causa)"},
      { "-12043", "Impossibile trovare la pubblicazione con ID {0}"},
      { "-12044", "Impossibile trovare la classe del plugin \"{0}\""},
      { "-12047", "Specificata priorità non valida: {0}"},
      { "-12048", "Ripresa dell\'invio dei dati non riuscita"},
      { "-12049", "Ripresa della ricezione dei dati non riuscita"},
      { "-12100", "Inizializzazione della classe del plugin non riuscita \"{0}\""},
      { "-12101", "Non è consentito specificare una password vuota"},
      { "-12105", "Il campo per il nome utente non può essere vuoto"},
      { "-12102", "L\'\'ID pubblicazione {0} per lo snapshot con ID {1} non corrisponde all\'\'ID pubblicazione {2} nella transazione corrente"},

      { "-12103", "Lunghezza stringa {0} non valida ricevuta in opcode \'\'{1}\'\'"},
      { "-12104", "Recupero delle credenziali dal server non riuscito (le credenziali correnti non sono valide o sono mancanti)"},
      { "-12106", "Connessione al server a \"{0}\" non riuscita"},
      /* End OSEExceptionConstants */

      /* Begin BGExceptionConstants */
      { "-12500",
        "Composizione della priorità {0} non riuscita per il database \"{1}\" (vedere la causa)"
      },
      { "-12501",
        "Sincronizzazione della priorità {0} non riuscita per le pubblicazioni \"{1}\" (vedere la causa)"
      },
      { "-12502", "Applicazione non riuscita per il database \"{0}\" (vedere la causa)"},
      { "-12503",
        "Impossibile caricare la regola \"{0}\" per la pubblicazione \"{1}\" (vedere la causa)"
      },
      { "-12504",
        "Valutazione della regola \"{0}\" non riuscita per la pubblicazione \"{1}\""
      },
      { "-12505", "Si è verificato un errore di Network Manager (vedere la causa)"},
      { "-12506", "Si è verificato un errore di Power Manager (vedere la causa)"},
      { "-12507",
        "Si è verificato un errore interno (la causa potrebbe disporre di ulteriori informazioni)"
      },
      { "-12508",
        "Trovata regola di piattaforma \"{0}\" in un database non di piattaforma \"{1}\""
      },
      { "-12509", "Connessione dialup non riuscita (vedere la causa)"},
      { "-12510",
        "Elaborazione della notifica server della priorità {0} non riuscita per la pubblicazione \"{1}\" (vedere la causa)"
      },
      { "-12513",
        "Ricevuta notifica server non valida: \"{0}\""},

      { "-12516",
        "Operazione non consentita perché lo stato di Sync Agent è \"{0}\""
      },
      { "-12518", "Tipo di regola non valido: \"{0}\""},
      { "-12519", "Sottotipo di regola non valido: \"{1}\""},
      { "-12520", "Classe di regole non valida: \"{0}\""},
      { "-12521",
        "Sottotipo di regola \"{0}\" non valido per il tipo di regola \"{1}\""
      },
      { "-12522", "Formato data non valido: \"{0}\""},
      { "-12523", "Sottotipo \"{0}\" non valido per una regola di evento"},
      { "-12524", "Sottotipo \"{0}\" non valido per una regola di condizione"},
      { "-12525", "Tipo non valido \"{0}\" per una regola di evento"},
      { "-12526", "Tipo \"{0}\" non valido per una regola di condizione"},
      { "-12527", "Query mancante per una regola SQL"},
      { "-12528", "Trovati database di piattaforma duplicati: \"{0}\" e \"{1}\""},
      { "-12533", "Stato di attesa non valido: {0}"},
      { "-12539",
        "Impossibile avviare l\'agente di sincronizzazione poiché è stato disabilitato"
      },
      { "-12540",
        "Nessuna pubblicazione abilitata per la sincronizzazione in background trovata sul client"
      },
      { "-12541",
        "Valutazione delle regole per il database \"{0}\" non riuscita perché è bloccato da un\'\'applicazione"
      },
      { "-12543", "Avvio di Sync Agent non riuscito. Vedere la causa."},
      { "-12544", "Arresto di Sync Agent non riuscito. Vedere la causa."},
      { "-12545", "Pausa di Sync Agent non riuscita. Vedere la causa."},
      { "-12546", "Ripresa di Sync Agent non riuscita. Vedere la causa."},
      { "-12547",
        "Stato interno di Sync Agent non valido. Vedere la causa per informazioni sull\'errore."
      },
      /* End BGExceptionConstants */

      /* Begin BGMessageConstants */
      /* Sync Agent status */
      { "12000",
        "Sync Agent è stato avviato"
      },
      { "12001",
        "Sync Agent è stato arrestato"
      },
      { "12002",
        "Sync Agent è stato sospeso"
      },
      { "12003",
        "Sync Agent ripreso"
      },
      /* Sync Agent data processing trace messages */
      { "12004",
        "Composizione della priorità {0} avviata per il database \"{1}\""
      },
      { "12005",
        "Composizione della priorità {0} terminata per il database \"{1}\""
      },      
      { "12006",
        "Sincronizzazione della priorità {0} avviata per le pubblicazioni \"{1}\""
      },
      { "12007",
        "Sincronizzazione della priorità {0} terminata per le pubblicazioni \"{1}\""
      },
      { "12008",
        "Applicazione avviata per il database \"{0}\""
      },
      { "12009",
        "Applicazione terminata per il database \"{0}\""
      },
      { "12010",
        "Notifica server della priorità {0} ricevuta per la pubblicazione \"{1}\""
      },
      /* Sync Agent network manager status */
      { "12011",
        "Rete cambiata da \"{0}\" a \"{1}\""
      },
      { "12013",
        "Rete valutata, nome: \"{0}\", velocità : {1} bps, ritardo: {2} ms"
      },
      /* Sync Agent tracing messages */
      { "12014",
        "Messaggio di trace: {0}"
      },
      { "12012", "Nessuna rete"},
      { "12015", "Sconosciuto"},
      /* Sync Agent power manager status/events */
      { "12200",
        "Alimentazione batteria in esaurimento ({0} %)"
      },
      { "12201",
        "Memoria in esaurimento ({0} byte disponibili)"
      },
      /* End BGMessageConstants */

      /* Begin BGUIConstants */
      { "12400",
        "Arrestato"
      },
      { "12401",
        "Avvio in sospeso"
      },
      { "12402",
        "In esecuzione"
      },
      { "12403",
        "Sospensione in sospeso"
      },
      { "12404",
        "Sospeso"
      },
      { "12405",
        "Ripresa in sospeso"
      },
      { "12406",
        "Arresto in sospeso"
      },
      { "12407",
        "Non in uso"
      },
      { "12500",
        "Inattivo"
      },
      { "12501",
        "Prepara"
      },
      { "12502",
        "Invia"
      },
      { "12503",
        "Ricevi"
      },
      { "12504",
        "Elabora"
      },
     { "12600",
        "Nessuno"
      },
      { "12601",
        "Riuscito"
      },
      { "12602",
        "Non riuscito"
      },
      { "12603",
        "In corso"
      },
      { "12604",
        "Stato:"
      },
      { "12605",
        "Informazioni su Sync Agent"
      },
      { "12606",
        "Sincronizzazione:"
      },
      { "12607",
        "Dettagli"
      },
      { "12608",
        "Database:"
      },
      { "12609",
        "Composizione:"
      },
      { "12610",
        "Applicazione:"
      },
      { "12611",
        "Aggiorna"
      },
      { "12612",
        "Nascondi"
      },
      { "12613",
        "Sospendi"
      },
      { "12614",
        "Riprendi"
      },
      { "12615",
        "Arresta"
      },
      { "12616",
        "Oracle Sync Agent"
      },
      { "12617", "Nome utente:"},
      { "12618","ID processo:"},
      { "12619", "Nome rete:"},
      { "12620", "Velocità di rete:"},
      { "12621", "Alimentazione batteria:"},
      { "12622", "Indietro"},
      { "12623", "Dettagli stato sincronizzazione"},
      { "12624", "Stato:"},
      { "12625", "Ora di inizio:"},
      { "12626", "Ora di fine:"},
      { "12627","Priorità:"},
      { "12628", "Pubblicazioni sincronizzate:"},
      { "12629", "Informazioni sull\'errore:"},
      { "12630", "Dettagli stato composizione"},
      { "12631", "Dettagli stato applicazione"},
      /* End BGUIConstants */

      /* Begin UIConstants */
      /* Client User Interface */
      { "13000",
          "Nome utente:"
        },
        { "13001",
          "Password:"
        },
        { "13002",
          "Salva password"
        },
        { "13003",
          "Server:"
        },
        { "13004",
          "Oracle Sync Client"
        },
        { "13005",
          "Sincronizza"
        },
        { "13007",
          "Annulla"
        },
        { "13008",
          "Mostra Sync Agent"
        },
        { "13006",
          "Stato sincronizzazione"
        },
        { "13020",
          "Preparazione"
        },
        { "13021",
          "Invio"
        },
        { "13022",
          "Ricezione"
        },
        { "13023",
          "Elaborazione"
        },
        { "13024",
          "Stadio sconosciuto: "
        }
      /* End UIConstants */
    };


    // Hands the finished table to the MessageBundle base class, which holds it in m_contents.
    // Nothing is stored there until this line runs, so the table is only visible once the
    // constructor completes.
    m_contents = contents;
  }

}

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
 * German text for the shared message table. It implements the exception, message and UI constant
 * interfaces so their constants can be used here unqualified. Every key placed in the table should
 * match one of those codes, so that lookups by code find a German string.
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
    // Each row is a pair: a numeric code written as a string, then the German text. Negative codes
    // are error texts; zero and positive codes are status messages and UI labels. The sign is part
    // of the key, so "-12500" and "12500" are separate entries even though the digits match. Keep
    // every row at exactly two elements, and keep the code as the first one. The texts follow
    // MessageFormat conventions. {0}, {1} and {2} are filled with arguments in index order, so a
    // translation may move a placeholder but must keep its index. Two single quotes stand for one
    // literal quote; for example, ''{0}'' with the argument 5 shows as '5'. A lone quote would
    // begin a quoted section and hide the placeholders that follow it. Rows are grouped by code
    // range rather than sorted, and some codes appear out of numeric order. When adding a row,
    // search the whole table for the code first, because a repeated key leaves the bundle with two
    // texts for one code.
    String[][] _contents =
    {
      { "-10002",
        "Ungültige base64-Zeichenfolge" },
      { "-10003",
        "Ungültige Argumente angegeben für Funktion \"{0}\": {1}" },
      { "-10005",
        "{0} wird nicht unterstützt." },
      { "-10101",
        "I/O-Vorgang wurde abgebrochen" },
      { "-10102",
        "Transportaufruf \"{0}\" ist außerhalb der Sequence" },
      { "-10110",
        "Dateivorgang \"{0}\" bei \"{1}\" nicht erfolgreich" },
      { "-10111",
        "Es wird versucht, den Grenzwert um {0} Byte zu überschreiben" },
      { "-10112",
        "Datenbankvorgang nicht erfolgreich, Grund anzeigen" },
      { "-10113",
        "Speicherkarte ist voll oder für Datenbankerstellung nicht verfügbar" },
      { "-10200",
        "Attribut \"{0}\" von Element \"{1}\" konnte nicht gefunden werden" },
      { "-10206",
        "End-Elementtag \"{0}\" stimmt nicht mit Start-Elementtag \"{1}\" überein" },
      { "-10210",
        "Element \"{0}\" wurde nicht hier erwartet, sondern unter dem übergeordneten Objekt \"{1}\"" },
      { "-10220",
        "Ungültiger Attributwert \"{0}\" für Attribut \"{1}\" von Element \"{2}\"" },
      { "-10221",
        "Unerwarteter Text in Element \"{0}\"" },
      { "-10222",
        "Element \"{0}\" ist in diesem Dokument ungültig" },
      { "-10223",
        "XML-Writer-Aufruf \"{0}\" ist außerhalb der Sequence" },
      { "-10224",
        "XML-Writer Output Stream ist nicht initialisiert" },
      { "-10225",
        "Ungültiger Text \"{0}\" in Element \"{1}\"" },
      { "-10226",
        "Parserfehler, Grund anzeigen" },
      { "-10227",
        "XML-Reader konnte nicht erstellt werden, Grund anzeigen" },

      { "-12000",
        "Synchronisation wurde abgebrochen" },
      { "-12001",
        "Erwarteter opcode ''{0}'', empfangen wurde''{1}''" },
      { "-12002",
        "Datenbank \"{0}\" nicht gefunden" },
      { "-12003",
        "Benutzer ist nicht angegeben, und der letzte Benutzer wurde nicht gespeichert" },
      { "-12004",
        "Kennwort ist nicht angegeben und wurde für Benutzer \"{0}\" nicht gespeichert" },
      { "-12005",
        "Ungültiger DML-Datensatztyp {0} empfangen" },
      { "-12006",
        "Ungültiger opcode ''{0}'' empfangen" },
      { "-12008",
        "{0} Byte für opcode ''{1}'' wurden nicht gelesen" },
      { "-12011",
        "Plug-in hat eine Exception ausgelöst, Grund anzeigen" },
      { "-12012",
        "Ungültige Synchronisationsrichtung angegeben: {0}" },
      { "-12016",
        "Ungültiger Transporttyp angegeben: {0}" },
      { "-12017",
        "Plug-in mit ID {0} konnte nicht gefunden werden" },
      { "-12018",
        "Datensatz mit Blobs für ein Plug-in, das Blobs nicht unterstützt, erhalten" },
      { "-12019",
        "Publikation \"{0}\" konnte nicht gefunden werden" },
      { "-12021",
        "Snapshot mit ID {0} konnte nicht gefunden werden" },
      { "-12023",
        "Snapshot mit ID {0} ist bereits vorhanden" },
      { "-12024",
        "Opcode ''{0}'' wurde zu diesem Zeitpunkt nicht erwartet" },
      { "-12030",
        "Gesendete Verschlüsselungs-ID {0} + 1 stimmt nicht mit empfangener überein {1}" },
      { "-12031",
        "Nicht erkennbare Daten empfangen" },
      { "-12032",
        "Fehlerhafte nicht komprimierte Daten empfangen" },
      { "-12033",
        "URL ist nicht angegeben und wurde für Benutzer \"{0}\" nicht gespeichert" },
      { "-12034",
        "Ungültiger Verschlüsselungstyp angegeben: {0}" },
      { "-12035",
        "HTTP-Antwort nicht erfolgreich: {0} {1}" },
      { "-12038",
        "Serverfehler, ID = {0}: \"{1}\"" },
      { "-12039",
        "Interner Fehler (Grund anzeigen)" },
      { "-12040",
        "Erforderliche Standarddatenbank für Plug-in zum Erstellen von Snapshot \"{0}\" fehlt" },
      { "-12041",
        "HTTP-Transportfehler (Ursache anzeigen)" },
      { "-12042",
        "Benutzertransportfehler (Ursache anzeigen)" },
      { "-12043",
        "Publikation mit ID {0} konnte nicht gefunden werden" },
      { "-12044",
        "Plug-in-Klasse \"{0}\" konnte nicht gefunden werden" },
      { "-12047",
        "Ungültige Priorität angegeben: {0}" },
      { "-12048",
        "Senden der Daten konnte nicht wiederaufgenommen werden" },
      { "-12049",
        "Empfangen der Daten konnte nicht wiederaufgenommen werden" },
      { "-12100",
        "Initialisieren von Plug-in-Klasse \"{0}\" nicht erfolgreich" },
      { "-12101",
        "Ein leeres Kennwort ist nicht zulässig" },
      { "-12105",
        "Benutzername darf nicht leer sein" },
      { "-12102",
        "Publikations-ID {0} für Snapshot mit ID {1} stimmt in der aktuellen Transaktion nicht mit Publikations-ID {2} überein" },
      { "-12103",
        "Ungültige Länge für Zeichenfolge {0} in opcode ''{1}'' empfangen" },
      { "-12104",
        "Zugangsdaten konnten nicht vom Server abgerufen werden (die aktuellen Zugangsdaten sind entweder ungültig oder nicht vorhanden)" },
      { "-12106",
        "Anmeldung bei Server unter \"{0}\" nicht erfolgreich" },

      { "-12500",
        "Fehler beim Erstellen der Priorität {0} für Datenbank \"{1}\" (Grund anzeigen)" },
      { "-12501",
        "Fehler beim Synchronisieren der Priorität {0} für Publikationen \"{1}\" (Grund anzeigen)" },
      { "-12502",
        "Fehler beim Anwenden auf die Datenbank \"{0}\" (Grund anzeigen)" },
      { "-12503",
        "Regel \"{0}\" für Publikation \"{1}\" konnte nicht geladen werden (Grund anzeigen)" },
      { "-12504",
        "Fehler beim Auswerten der Regel \"{0}\" für Publikation \"{1}\"" },
      { "-12505",
        "Network-Manager-Fehler (Grund anzeigen)" },
      { "-12506",
        "Power-Manager-Fehler (Grund anzeigen)" },
      { "-12507",
        "Interner Fehler (der Grund enthält möglicherweise weitere Informationen)" },
      { "-12508",
        "Plattformregel \"{0}\" in nicht plattformbasierter Datenbank \"{1}\" gefunden" },
      { "-12509",
        "Wählverbindung konnte nicht hergestellt werden (Grund anzeigen)" },
      { "-12510",
        "Fehler bei der Serverbenachrichtigung über Priorität {0} für Publikation \"{1}\" (Grund anzeigen)" },
      { "-12513",
        "Ungültige Serverbenachrichtigung empfangen: \"{0}\"" },
      { "-12516",
        "Vorgang nicht zulässig, weil sich der Synchronisations-Agent im Status \"{0}\" befindet" },
      { "-12518",
        "Ungültiger Regeltyp: \"{0}\"" },
      { "-12519",
        "Ungültiger Regelsubtyp: \"{1}\"" },
      { "-12520",
        "Ungültiger Regelklassentyp: \"{0}\"" },
      { "-12521",
        "Ungültiger Regelsubtyp \"{0}\" für Regeltyp \"{1}\"" },
      { "-12522",
        "Ungültiges Datumsformat: \"{0}\"" },
      { "-12523",
        "Ungültiger Subtyp \"{0}\" für eine Ereignisregel" },
      { "-12524",
        "Ungültiger Subtyp \"{0}\" für eine Bedingungsregel" },
      { "-12525",
        "Ungültiger Typ \"{0}\" für eine Ereignisregel" },
      { "-12526",
        "Ungültiger Typ \"{0}\" für eine Bedingungsregel" },
      { "-12527",
        "Abfrage fehlt für eine SQL-Regel" },
      { "-12528",
        "Doppelte Plattformdatenbanken gefunden: \"{0}\" und \"{1}\"" },
      { "-12533",
        "Ungültiger Status für Warten auf: {0}" },
      { "-12539",
        "Synchronisations-Agent kann nicht gestartet werden, da er deaktiviert wurde" },
      { "-12540",
        "Auf dem Client wurden keine per Hintergrundsynchronisation aktivierten Publikationen gefunden" },
      { "-12541",
        "Regeln für Datenbank \"{0}\" konnten nicht ausgewertet werden, da sie von einer Anwendung gesperrt wurde" },
      { "-12543",
        "Synchronisations-Agent konnte nicht gestartet werden, Grund anzeigen" },
      { "-12544",
        "Synchronisations-Agent konnte nicht gestoppt werden, Grund anzeigen" },
      { "-12545",
        "Synchronisations-Agent konnte nicht angehalten werden, Grund anzeigen" },
      { "-12546",
        "Synchronisations-Agent konnte nicht wiederaufgenommen werden, Grund anzeigen" },
      { "-12547",
        "Interner Status des Synchronisations-Agenten ist fehlerhaft, Grund anzeigen für Fehlerinformationen" },

      // message constants
      { "12000",
        "Synchronisations-Agent wurde gestartet" },
      { "12001",
        "Synchronisations-Agent wurde gestoppt" },
      { "12002",
        "Synchronisations-Agent wurde angehalten" },
      { "12003",
        "Synchronisations-Agent wurde wiederaufgenommen" },
      { "12004",
        "Erstellung der Priorität {0} für Datenbank \"{1}\" wurde gestartet" },
      { "12005",
        "Erstellung der Priorität {0} für Datenbank \"{1}\" wurde abgeschlossen" },
      { "12006",
        "Synchronisation der Priorität {0} für Publikationen \"{1}\" wurde gestartet" },
      { "12007",
        "Synchronisation der Priorität {0} für Publikationen \"{1}\" wurde abgeschlossen" },
      { "12008",
        "Anwendungsvorgang für Datenbank \"{0}\" wurde gestartet" },
      { "12009",
        "Anwendungsvorgang für Datenbank \"{0}\" wurde abgeschlossen" },
      { "12010",
        "Serverbenachrichtigung über Priorität {0} für Publikation \"{1}\" wurde empfangen" },
      { "12011",
        "Netzwerk geändert von \"{0}\" in \"{1}\"" },
      { "12013",
        "Ausgewertetes Netzwerk, Name: \"{0}\", Geschwindigkeit: {1} Bit/s, Verzögerung: {2} ms" },
      { "12014",
        "Tracemeldung: {0}" },

      // network name for no network
      { "12012", "Kein Netzwerk" },

      // network name for unknown
      { "12015", "Unbekannt" },

      { "12200",
        "Batteriestand ist niedrig ({0} %)" },
      { "12201",
        "Geringe Speicherkapazität ({0} Byte verfügbar)" },

      // sync controller states labels

      { "12400", "Gestoppt" },
      { "12401", "Ausstehende starten" },
      { "12402", "Wird ausgeführt" },
      { "12403", "Pause steht aus" },
      { "12404", "Angehalten" },
      { "12405", "Ausstehende wiederaufnehmen" },
      { "12406", "Stoppen steht aus" },
      { "12407", "Veraltet" },

      // sync phase labels

      { "12500", "Inaktiv" },
      { "12501", "Vorbereiten" },
      { "12502", "Senden" },
      { "12503", "Empfangen" },
      { "12504", "Verarbeiten" },

      // sync state labels

      { "12600", "Kein" },
      { "12601", "Erfolgreich" },
      { "12602", "Nicht erfolgreich" },
      { "12603", "In Arbeit" },

      // Sync Client labels

      { "12604", "Status:" },
      { "12605", "Informationen zum Synchronisations-Agent" },

      { "12606", "Synchronisieren:" },
      { "12607", "Details" },

      { "12608", "Datenbank:" },
      { "12609", "Verfassen:" },
      { "12610", "Anwenden:" },

      { "12611", "Aktualisieren" },
      { "12612", "Ausblenden" },
      { "12613", "Pausieren" },
      { "12614", "Wiederaufnehmen" },
      { "12615", "Anhalten" },

      { "12616", "Oracle Sync Agent" },

      // client user name label
      { "12617", "Benutzername:" },

      // opensync client session Id label
      { "12618", "Prozess-ID:" },

      { "12619", "Netzwerkname:" },
      { "12620", "Netzwerkgeschwindigkeit:" },
      { "12621", "Batteriestand:" },

      { "12622", "Zurück" },
      { "12623", "Details zum Synchronisierungsstatus" },
      { "12624", "Status:" },
      { "12625", "Startzeit:" },
      { "12626", "Endzeit:" },
      { "12627", "Priorität:" },
      { "12628", "Synchronisierte Publikationen:" },
      { "12629", "Fehlerinformationen:" },
      { "12630", "Statusdetails verfassen" },
      { "12631", "Statusdetails anwenden" },

      // login labels

      { "13000", "Benutzername:" },
      { "13001", "Kennwort:" },
      { "13002", "Kennwort speichern" },
      { "13003", "Server:" },
      { "13004", "Oracle Sync Client" },
      { "13005", "Synchronisieren" },
      { "13007", "Abbrechen" },
      { "13008", "Synchronisations-Agent anzeigen" },
      { "13006", "Synchronisierungsstatus" },

      { "13020", "Wird vorbereitet" },
      { "13021", "Wird gesendet" },
      { "13022", "Wird empfangen" },
      { "13023", "Wird verarbeitet" },
      { "13024", "Unbekannte Phase: " }
    };
    // The table is installed only at the end, so m_contents stays unset until the whole array
    // literal has been built. A new array is built for each instance, so one bundle never shares
    // its rows with another.
    m_contents = _contents;
  }
} /* end of class MainBundle_de */

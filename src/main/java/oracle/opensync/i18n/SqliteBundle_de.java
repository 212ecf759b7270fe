package oracle.opensync.i18n;

import oracle.opensync.plugins.sqlite.SqliteExceptionConstants;
import oracle.opensync.util.MessageBundle;

/**
 * German translation of the SQLite messages. It has exactly the codes of the English table, with
 * no gaps filled and none dropped.
 */
public class SqliteBundle_de extends MessageBundle
  implements SqliteExceptionConstants
{

  public SqliteBundle_de()
  {
    // The argument numbers must match the English rows. For example, -13004 still takes the STATE
    // data as {0} and the snapshot name as {1}.
    String _contents[][] =
    {
      {"-13001",
       "Ungültige Snapshot-Datensatzdaten für Snapshot \"{0}\" empfangen"},
      {"-13002",
       "Ungültige Spaltendefinition für Snapshot \"{0}\" empfangen"},
      {"-13003",
       "Ungültige Primärschlüsseldefinition für Snapshot \"{0}\" empfangen"},
      {"-13004", 
       "Ungültige STATE-Spaltendaten \"{0}\" für Snapshot \"{1}\""},
      {"-13006",
       "Snapshot mit ID {0} konnte nicht gefunden werden"},
      {"-13007",
       "Snapshot \"{0}\", Spalte \"{1}\": Blobs sind im Primärschlüssel nicht zulässig"},
      {"-13008", 
       "Änderungen für schreibgeschützten Snapshot \"{0}\" können nicht gesendet werden"},
      {"-13009", 
       "Snapshot mit ID {0} ist bereits vorhanden"},
      {"-13010", 
       "Ungültige Indexinformationen für Index \"{0}\" empfangen"},
      {"-13011",
       "Fehler bei der Ausführung des Skripts \"{0}\", Grund anzeigen"},
      {"-13013", 
       "Interner Fehler (der Grund enthält möglicherweise weitere Informationen)"},
      {"-13014",
       "Ungültige Snapshot-ID {0} für Snapshot \"{1}\""},
      {"-13020",
       "Meta-Snapshot doppelt vorhanden: \"{0}\""},
      {"-13021", 
       "Das Aktualisieren oder Löschen vom schreibgeschützten Snapshot \"{0}\" aus ist ohne Primärschlüssel nicht möglich"},
      {"-13022", 
     "Snapshot \"{0}\": Leere Blobs werden derzeit nicht unterstützt"}
    };
    // Replaces the base table as a whole, so any code left out of this array has no German text in
    // this class.
    m_contents = _contents;
  }

}

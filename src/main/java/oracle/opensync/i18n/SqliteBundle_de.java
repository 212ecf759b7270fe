/*
 * Holds the German message texts for the same fifteen SQLite error codes as the English bundle,
 * keyed the same way and in the same order. The constructor builds the table and places it in the
 * inherited m_contents field. Arguments keep their indexes in every language, so callers pass them
 * in one order whatever the wording.
 */
package oracle.opensync.i18n;

import oracle.opensync.plugins.sqlite.SqliteExceptionConstants;
import oracle.opensync.util.MessageBundle;

/**
 * Each code in SqliteExceptionConstants that has a row in the English table also needs a row here,
 * or this table has no German text for it.
 */
public class SqliteBundle_de extends MessageBundle
  implements SqliteExceptionConstants
{

  public SqliteBundle_de()
  {
    // Row i carries the same key as row i of the English table. BLOBS_IN_PRIMARY_KEY takes two
    // arguments: with ("emp", "photo") it reads: Snapshot "emp", Spalte "photo": Blobs sind im
    // Primärschlüssel nicht zulässig.
    String _contents[][] =
    {
      {"" + INVALID_RECORD,
       "Ungültige Snapshot-Datensatzdaten für Snapshot \"{0}\" empfangen"},
      {"" + INVALID_COLUMN_DEFINITION,
       "Ungültige Spaltendefinition für Snapshot \"{0}\" empfangen"},
      {"" + INVALID_PK_DEFINITION,
       "Ungültige Primärschlüsseldefinition für Snapshot \"{0}\" empfangen"},
      {"" + INVALID_STATE_COLUMN, 
       "Ungültige STATE-Spaltendaten \"{0}\" für Snapshot \"{1}\""},
      {"" + SNAP_ID_NOT_FOUND,
       "Snapshot mit ID {0} konnte nicht gefunden werden"},
      {"" + BLOBS_IN_PRIMARY_KEY,
       "Snapshot \"{0}\", Spalte \"{1}\": Blobs sind im Primärschlüssel nicht zulässig"},
      {"" + SNAP_IS_READONLY, 
       "Änderungen für schreibgeschützten Snapshot \"{0}\" können nicht gesendet werden"},
      {"" + SNAP_ID_EXISTS, 
       "Snapshot mit ID {0} ist bereits vorhanden"},
      {"" + INVALID_INDEX_INFO, 
       "Ungültige Indexinformationen für Index \"{0}\" empfangen"},
      {"" + SCRIPT_ERROR,
       "Fehler bei der Ausführung des Skripts \"{0}\", Grund anzeigen"},
      {"" + INTERNAL_ERROR, 
       "Interner Fehler (der Grund enthält möglicherweise weitere Informationen)"},
      {"" + INVALID_SNAPSHOT_ID,
       "Ungültige Snapshot-ID {0} für Snapshot \"{1}\""},
      {"" + DUPLICATE_META_SNAPSHOT,
       "Meta-Snapshot doppelt vorhanden: \"{0}\""},
      {"" + SNAP_IS_READONLY_NO_PK, 
       "Das Aktualisieren oder Löschen vom schreibgeschützten Snapshot \"{0}\" aus ist ohne Primärschlüssel nicht möglich"},
      {"" + EMPTY_BLOBS_NOT_SUPPORTED, 
     "Snapshot \"{0}\": Leere Blobs werden derzeit nicht unterstützt"}
    };
    // Without this assignment the German rows stay in a local array and never reach MessageBundle.
    m_contents = _contents;
  }

}

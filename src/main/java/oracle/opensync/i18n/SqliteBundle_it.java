/*
 * Holds the Italian message texts for the SQLite error codes, keyed by the string form of each
 * SqliteExceptionConstants value, and stores the table in the inherited m_contents field when
 * constructed. It has the same fifteen codes in the same order as the English bundle.
 */
package oracle.opensync.i18n;

import oracle.opensync.plugins.sqlite.SqliteExceptionConstants;
import oracle.opensync.util.MessageBundle;

public class SqliteBundle_it extends MessageBundle
  implements SqliteExceptionConstants
{

  public SqliteBundle_it()
  {
    // Every apostrophe here is written as two quote characters (''), the form
    // java.text.MessageFormat reads as one literal apostrophe. INVALID_STATE_COLUMN given ("Q",
    // "emp") reads: Dati "Q" colonna STATE non validi per lo snapshot "emp". Keep key values equal
    // to those of the other locale tables when editing.
    String _contents[][] =
    {
      {"" + INVALID_RECORD,
       "Ricevuti dati record di snapshot non validi per lo snapshot \"{0}\""},
      {"" + INVALID_COLUMN_DEFINITION,
       "Ricevuta definizione di colonna non valida per lo snapshot \"{0}\""},
      {"" + INVALID_PK_DEFINITION,
       "Ricevuta definizione di chiave primaria non valida per lo snapshot \"{0}\""},
      {"" + INVALID_STATE_COLUMN, 
       "Dati \"{0}\" colonna  STATE non validi per lo snapshot \"{1}\""},
      {"" + SNAP_ID_NOT_FOUND,
       "Impossibile trovare lo snapshot con ID {0}"},
      {"" + BLOBS_IN_PRIMARY_KEY,
       "Snapshot \"{0}\", colonna \"{1}\": gli oggetti BLOB non sono consentiti nella chiave primaria"},
      {"" + SNAP_IS_READONLY, 
       "Impossibile inviare le modifiche per lo snapshot di sola lettura \"{0}\""},
      {"" + SNAP_ID_EXISTS, 
       "Lo snapshot con ID {0} esiste già"},
      {"" + INVALID_INDEX_INFO, 
       "Ricevute informazioni indice non valide per l''indice \"{0}\""},
      {"" + SCRIPT_ERROR,
       "Si è verificato un errore durante l''esecuzione dello script \"{0}\". Vedere la causa."},
      {"" + INTERNAL_ERROR, 
       "Si è verificato un errore interno (la causa potrebbe disporre di ulteriori informazioni)"},
      {"" + INVALID_SNAPSHOT_ID,
       "ID snapshot {0} non valido per lo snapshot \"{1}\""},
      {"" + DUPLICATE_META_SNAPSHOT,
       "Snapshot meta duplicato: \"{0}\""},
      {"" + SNAP_IS_READONLY_NO_PK, 
       "Impossibile eseguire l''aggiornamento o l''eliminazione dallo snapshot di sola lettura \"{0}\" senza chiave primaria"},
      {"" + EMPTY_BLOBS_NOT_SUPPORTED, 
       "Snapshot \"{0}\": gli oggetti BLOB vuoti non sono attualmente supportati"}
    };
    // This assignment places the rows in the field declared by MessageBundle; the array is not
    // used anywhere else.
    m_contents = _contents;
  }

}

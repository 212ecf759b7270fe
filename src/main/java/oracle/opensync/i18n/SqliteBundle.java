/*
 * Holds the English message texts for the SQLite plugin's error codes and stores them in the
 * inherited m_contents table when the object is built. Each row pairs the string form of a
 * SqliteExceptionConstants value with its text, and the locale-suffixed classes in this package
 * repeat the same fifteen codes in the same order with translated texts.
 */
package oracle.opensync.i18n;

import oracle.opensync.plugins.sqlite.SqliteExceptionConstants;
import oracle.opensync.util.MessageBundle;

/**
 * Implementing the constants interface lets each row name its code without qualifying it.
 */
public class SqliteBundle extends MessageBundle
  implements SqliteExceptionConstants
{

  public SqliteBundle()
  {
    // Each row is {key, text}, and string concatenation turns the constant into the key's text
    // form. The {n} markers are argument indexes, so INVALID_STATE_COLUMN given ("Q", "emp")
    // reads: Invalid STATE column data "Q" for snapshot "emp".
    String _contents[][] =
    {
      {"" + INVALID_RECORD,
       "Invalid snapshot record data received for snapshot \"{0}\""},
      {"" + INVALID_COLUMN_DEFINITION,
       "Invalid column definition received for snapshot \"{0}\""},
      {"" + INVALID_PK_DEFINITION,
       "Invalid primary key definition received for snapshot \"{0}\""},
      {"" + INVALID_STATE_COLUMN, 
       "Invalid STATE column data \"{0}\" for snapshot \"{1}\""},
      {"" + SNAP_ID_NOT_FOUND,
       "Could not find snapshot with id {0}"},
      {"" + BLOBS_IN_PRIMARY_KEY,
       "Snapshot \"{0}\", column \"{1}\": blobs are not allowed in primary key"},
      {"" + SNAP_IS_READONLY, 
       "Cannot send changes for read-only snapshot \"{0}\""},
      {"" + SNAP_ID_EXISTS, 
       "Snapshot with id {0} already exists"},
      {"" + INVALID_INDEX_INFO, 
       "Invalid index info received for index \"{0}\""},
      {"" + SCRIPT_ERROR,
       "An error occured during the execution of the script \"{0}\", see the cause"},
      {"" + INTERNAL_ERROR, 
       "Internal error has occured (the cause may have more info)"},
      {"" + INVALID_SNAPSHOT_ID,
       "Invalid snapshot id {0} for snapshot \"{1}\""},
      {"" + DUPLICATE_META_SNAPSHOT,
       "Duplicate meta  snapshot: \"{0}\""},
      {"" + SNAP_IS_READONLY_NO_PK, 
       "Cannot update or delete from read-only snapshot \"{0}\" with no primary key"},
      {"" + EMPTY_BLOBS_NOT_SUPPORTED, 
	 "Snapshot \"{0}\": empty blobs are currently not supported"}
    };
    // This assignment is the constructor's only use of the array; it fills the field that
    // MessageBundle declares.
    m_contents = _contents;
  }

}

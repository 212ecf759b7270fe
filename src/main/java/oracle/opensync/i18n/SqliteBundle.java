package oracle.opensync.i18n;

import oracle.opensync.plugins.sqlite.SqliteExceptionConstants;
import oracle.opensync.util.MessageBundle;

/**
 * English message table for the SQLite plugin errors, keyed by error code as a string. Each locale
 * subclass lists the same fifteen codes, so a new code needs an entry here and in every
 * translation.
 */
public class SqliteBundle extends MessageBundle
  implements SqliteExceptionConstants
{

  public SqliteBundle()
  {
    // Each row is {code, pattern}. {0} and {1} are positional arguments, so the caller must pass
    // them in the order the English text numbers them.
    String _contents[][] =
    {
      {"-13001",
       "Invalid snapshot record data received for snapshot \"{0}\""},
      {"-13002",
       "Invalid column definition received for snapshot \"{0}\""},
      {"-13003",
       "Invalid primary key definition received for snapshot \"{0}\""},
      {"-13004", 
       "Invalid STATE column data \"{0}\" for snapshot \"{1}\""},
      {"-13006",
       "Could not find snapshot with id {0}"},
      {"-13007",
       "Snapshot \"{0}\", column \"{1}\": blobs are not allowed in primary key"},
      {"-13008", 
       "Cannot send changes for read-only snapshot \"{0}\""},
      {"-13009", 
       "Snapshot with id {0} already exists"},
      {"-13010", 
       "Invalid index info received for index \"{0}\""},
      {"-13011",
       "An error occured during the execution of the script \"{0}\", see the cause"},
      {"-13013", 
       "Internal error has occured (the cause may have more info)"},
      {"-13014",
       "Invalid snapshot id {0} for snapshot \"{1}\""},
      {"-13020",
       "Duplicate meta  snapshot: \"{0}\""},
      {"-13021", 
       "Cannot update or delete from read-only snapshot \"{0}\" with no primary key"},
      {"-13022", 
	 "Snapshot \"{0}\": empty blobs are currently not supported"}
    };
    // The whole table is handed to the base class, which does the lookup by code.
    m_contents = _contents;
  }

}

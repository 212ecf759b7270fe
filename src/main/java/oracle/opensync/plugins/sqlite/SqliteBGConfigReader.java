/*
 * Reads a configuration record from the C$SCRIPTS table over a given connection. getConfigRecord
 * builds a SELECT for the script type that matches the requested record type, runs it, and returns
 * the single TEXT value as the record's data, or null when the table or the row is absent.
 */
package oracle.opensync.plugins.sqlite;

import oracle.opensync.db.DBConnection;
import oracle.opensync.db.DBCursor;
import oracle.opensync.db.DBException;
import oracle.opensync.db.DBStatement;
import oracle.opensync.osp.ConfigRecord;
import oracle.opensync.osp.PluginException;
import oracle.opensync.util.Debug;

class SqliteBGConfigReader implements SqliteExceptionConstants
{
  private static final String NET_REC_TYPE = "NETCONFIG";

  static ConfigRecord getConfigRecord (DBConnection conn, int type) 
                                             throws PluginException {
    switch (type) {
    case ConfigRecord.NETWORK:
      String t = NET_REC_TYPE;
      StringBuffer buf = new StringBuffer(128);
      buf.append("SELECT TEXT FROM ").append("C$SCRIPTS");
      buf.append(" WHERE SCRIPT_TYPE = '").append(t).append('\'');
      DBStatement stmt = null;
      DBCursor c = null;
      try {
        stmt = conn.createStatement(buf.toString());
      }
      catch (DBException ex) {
        // No scripts table available: no config record
        return null;
      }
      try {
        c = stmt.executeQuery();
        if (!c.next())
          return null;
        ConfigRecord r = new ConfigRecord();
        r.type = type;
        r.data = c.getBytes(1);
        // Exactly one matching row is allowed; a second row raises INTERNAL_ERROR, which the catch
        // below wraps in a PluginException.
        if (c.next())
          throw new SqliteException(INTERNAL_ERROR);
        return r;
      }
      catch (Exception ex) {
        throw new PluginException(ex);
      }
      finally {
        SqliteUtils.closeCursor(c);
        SqliteUtils.closeStmt(stmt);
      }

    // Only NETWORK is handled; any other type value throws.
    default:
      throw Debug.error("Invalid config record type: " + type);
    }
  }

}

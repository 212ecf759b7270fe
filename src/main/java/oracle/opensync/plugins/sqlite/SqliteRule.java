/*
 * Wraps one rule text compiled into a statement at construction; each evaluate runs that same
 * statement and returns its single integer result, wrapping failures in PluginException, and close
 * releases the statement.
 */
package oracle.opensync.plugins.sqlite;

import oracle.opensync.db.DBConnection;
import oracle.opensync.db.DBException;
import oracle.opensync.db.DBStatement;
import oracle.opensync.osp.DatabaseRule;
import oracle.opensync.osp.PluginException;

class SqliteRule implements DatabaseRule
{
  private DBStatement stmt;

  SqliteRule (DBConnection conn, String txt) throws PluginException
  {
    try {
      stmt = conn.createStatement(txt);
    }
    catch (DBException ex) {
      throw new PluginException(ex);
    }
  }

  public int evaluate () throws PluginException
  {
    try {
      return SqliteUtils.execScalarInt(stmt);
    }
    catch (Exception ex) {
      throw new PluginException(ex);
    }
  }

  public void close () throws PluginException
  {
    SqliteUtils.closeStmt(stmt);
  }

}

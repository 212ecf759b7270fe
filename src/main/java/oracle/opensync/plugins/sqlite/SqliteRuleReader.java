/*
 * Iterates over the RULE rows of C$SCRIPTS. The constructor prepares and runs the query at once,
 * leaving the cursor null when the table is missing; read turns each row into a RuleRecord and
 * close releases both cursor and statement.
 */
package oracle.opensync.plugins.sqlite;

import oracle.opensync.db.DBConnection;
import oracle.opensync.db.DBCursor;
import oracle.opensync.db.DBException;
import oracle.opensync.db.DBStatement;
import oracle.opensync.osp.PluginException;
import oracle.opensync.osp.RuleReader;
import oracle.opensync.osp.RuleRecord;

class SqliteRuleReader implements RuleReader
{
  private static final String REC_TYPE = "RULE";

  private DBStatement stmt;
  private DBCursor c;

  SqliteRuleReader (DBConnection conn) throws PluginException
  {
    StringBuffer buf = new StringBuffer(128);
    buf.append("SELECT PUB_NAME, SCRIPT_NAME, TEXT FROM ");
    buf.append("C$SCRIPTS").append(" WHERE SCRIPT_TYPE = '");
    buf.append(REC_TYPE).append('\'');

    try {
      stmt = conn.createStatement(buf.toString());
    }
    catch (DBException ex) {
      // No scripts table available, as in the config reader: no rule records
      return;
    }

    try {
      // The query runs in the constructor; its failures are thrown as a PluginException.
      c = stmt.executeQuery();
    }
    catch (DBException ex) {
      // The statement is closed here because a failed constructor leaves the caller no reader to
      // close.
      SqliteUtils.closeStmt(stmt);
      throw new PluginException(ex);
    }
  }

  public RuleRecord read () throws PluginException
  {
    try {
      // A null result marks the end, and comes at once when no cursor was opened.
      if (c == null || !c.next())
        return null;
      RuleRecord r = new RuleRecord();
      // Columns 1 to 3 follow the SELECT order: publication name, script name as rule name, and
      // text.
      r.pubName = c.getString(1);
      r.ruleName = c.getString(2);
      r.data = c.getBytes(3);
      return r;
    }
    catch (DBException ex) {
      throw new PluginException(ex);
    }
  }

  public void close () throws PluginException
  {
    SqliteUtils.closeCursor(c);
    SqliteUtils.closeStmt(stmt);
  }

}

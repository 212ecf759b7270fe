/*
 * Plugin error carrying a numeric code from SqliteExceptionConstants and the bundle name
 * SqliteBundle. Each constructor packs its one or two arguments into an Object array and hands it,
 * with the code and any cause, to init.
 */
package oracle.opensync.plugins.sqlite;

import oracle.opensync.util.BaseException;

class SqliteException extends BaseException implements SqliteExceptionConstants
{
  protected String getBundleName()  {
    return "SqliteBundle";
  }

  public SqliteException()  {
  }

  public SqliteException(int errCode)  {
    init(errCode, null, null);
  }

  public SqliteException(int errCode, Object arg)  {
    init(errCode, new Object[] {arg}, null);
  }

  public SqliteException(int errCode, Object arg, Throwable cause)  {
    init(errCode, new Object[] {arg}, cause);
  }

  public SqliteException(int errCode, Object arg1, Object arg2)  {
    init(errCode, new Object[] {arg1, arg2}, null);
  }

}

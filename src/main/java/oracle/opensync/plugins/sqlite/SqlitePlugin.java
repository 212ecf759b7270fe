/*
 * Plugin that keeps open databases in a list keyed by name under a data directory. The constructor
 * resolves the directory and the queue and connection-limit settings from properties, writes back
 * defaults for missing ones and saves them; init then narrows the root to a per-user subdirectory.
 * openDatabase reuses a listed database of the same name or creates one, shareConnection swaps an
 * entry for one built on a supplied connection, and close closes every entry and empties the list.
 */
package oracle.opensync.plugins.sqlite;

import java.util.Vector;

import oracle.opensync.db.DBFactory;
import oracle.opensync.db.LimitConnectionManager;
import oracle.opensync.osp.Database;
import oracle.opensync.osp.DatabaseParameters;
import oracle.opensync.osp.Plugin;
import oracle.opensync.osp.PluginException;
import oracle.opensync.util.Debug;
import oracle.opensync.util.Files;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.PropertiesManager;

public class SqlitePlugin implements Plugin
{
  private static final String SQLITE_HOME            = "sqlite_db";
  private static final String BDB_HOME               = "bdb/data";

  public static final String DATA_DIRECTORY_PROP     = "SQLITE.DATA_DIRECTORY";
  public static final String LIMIT_CONN_PROP         = "SQLITE.LIMIT_CONNECTIONS";
  public static final String HAS_QUEUES_PROP         = "SQLITE.QUEUES";

  private Vector dbs;
  String user;
  String root;
  LimitConnectionManager lMgr, lqMgr;
  boolean hasQueues, isBG, isBDB;

  /**
   * Creates the list on first use, so it is non-null after any call; the search is linear and
   * matches names exactly with equals.
   */
  private SqliteDB findDB (String name) throws Exception
  {
    if (dbs == null)
      dbs = new Vector(4);
    int cnt = dbs.size();
    for (int i = 0; i < cnt; i++) {
      SqliteDB db = (SqliteDB) dbs.elementAt(i);
      if (db.name.equals(name))
        return db;
    }
    return null;
  }

  public SqlitePlugin () throws Exception
  {
    PropertiesManager pm = PropertiesManager.getInstance();
    PlatformFactory pf = PlatformFactory.getInstance();
    Files fs = pf.getFiles();
    boolean limitConn;

    isBDB = pf.getPlatformDBType().equals(PlatformFactory.DBTYPE_BDB);
    root = pm.getProperty(DATA_DIRECTORY_PROP);
    // With no configured directory, the default is a subdirectory of the home directory from
    // Files, sqlite_db normally or bdb/data when the platform database type is BDB, and it is
    // stored back into the property.
    if (root == null) {
      String home = isBDB ? BDB_HOME : SQLITE_HOME;
      root = fs.makePath(fs.getOpenSyncHome(), home);
      pm.setProperty(DATA_DIRECTORY_PROP, root);
    }
    if (!fs.exists(root))
      fs.mkdir(root);
    // A missing queue property defaults to true and a missing connection-limit property to the
    // platform test below; both defaults are written back so the saved properties hold them.
    String hqProp = pm.getProperty(HAS_QUEUES_PROP);
    String lcProp = pm.getProperty(LIMIT_CONN_PROP);
    if (hqProp != null)
      hasQueues = PropertiesManager.booleanValue(hqProp);
    else {
      hasQueues = true;
      pm.setBoolean(HAS_QUEUES_PROP, true);
    }
    if (lcProp != null)
      limitConn = PropertiesManager.booleanValue(lcProp);
    else {
      // Default on RIM is to enable this
      limitConn = PlatformFactory.getPlatformName().equals(PlatformFactory.RIM_PLATFORM);
      pm.setBoolean(LIMIT_CONN_PROP, limitConn);
    }
    // When limiting is on, lMgr is always created and lqMgr only when queues are enabled, so lqMgr
    // may stay null.
    if (limitConn) {
      DBFactory.getInstance();
      lMgr = new LimitConnectionManager();
      if (hasQueues)
        lqMgr = new LimitConnectionManager();
    }
    pm.save();
  }

  public void init (String user, char[] pwd) throws PluginException
  {
    try {
      this.user = user;
      // NOTE: the root directory is per user in this plugin
      Files fs = PlatformFactory.getInstance().getFiles();
      // Each call appends the user name to the current root, so a second call would add another
      // user level.
      root = fs.makePath(root, user);
      if (!fs.exists(root))
        fs.mkdir(root);
    }
    catch (Exception ex) {
      Debug.addDiag(ex, "SqlitePlugin.init");
      Debug.addDiag(ex, "user", user);
      throw new PluginException(ex);
    }
  }

  public void close () throws PluginException
  {
    int cnt = dbs == null ? 0 : dbs.size();
    for (int i = 0; i < cnt; i++) {
      SqliteDB db = (SqliteDB) dbs.elementAt(i);
      if (db != null)
        db.close();
    }
    // Setting the list to null lets findDB start a fresh list on the next open.
    dbs = null;
  }

  public boolean supportsBlobs ()
  {
    return true;
  }

  public boolean writePopulatedBlobs ()
  {
    return true;
  }

  public boolean supportsQueues ()
  {
    return hasQueues;
  }

  public boolean supportsConnSharing ()
  {
    return true;
  }

  public boolean supportsEncryption ()
  {
    return isBDB;
  }

  public boolean isPlatform ()
  {
    return true;
  }

  public String defaultDBName () throws PluginException
  {
    return "default";
  }

  public void setDebug (boolean toDebug) throws PluginException
  {
  }

  public void setBackground (boolean isBackground) throws PluginException
  {
    isBG = isBackground;
  }

  public void createDatabase (String name, byte[] info)
                                   throws PluginException
  {
  }

  public Database openDatabase (String name, DatabaseParameters params)
                                throws PluginException
  {
    try {
      SqliteDB db = findDB(name);
      if (db == null) {
        db = new SqliteDB(this, name, params);
        dbs.addElement(db);
      }
      return db;
    }
    catch (Exception ex) {
      Debug.addDiag(ex, "SqlitePlugin.openDatabase");
      Debug.addDiag(ex, "dbName", name);
      throw new PluginException(ex);
    }
  }

  public void shareConnection (String dbName, Object connObj)
                               throws PluginException
  {
    try {
      SqliteDB db = findDB(dbName);
      // An existing entry is replaced when a new connection is supplied, or dropped when connObj
      // is null and the entry was itself shared; a null connObj leaves an unshared entry open.
      if (db != null && (connObj != null || db.isShared)) {
        db.close();
        dbs.removeElement(db);
      }
      if (connObj != null) {
        db = new SqliteDB(this, dbName, null, connObj);
        dbs.addElement(db);
      }
    }
    catch (Exception ex) {
      Debug.addDiag(ex, "SqlitePlugin.shareConnection");
      Debug.addDiag(ex, "dbName", dbName);
      throw new PluginException(ex);
    }
  }

}

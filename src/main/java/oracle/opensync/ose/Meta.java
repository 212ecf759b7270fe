/*
 * Keeps the engine's in-memory state: a global descriptor of users and plugins, a per-user
 * descriptor of databases, publications and snapshots, and the saveG and saveU flags that each add
 * or delete sets to mark which part changed. Plugins and databases load lazily: ospPlugin creates
 * a plugin instance on first use, and ospDB opens a database through that plugin, first handing it
 * any pending shared connection. Snapshots are indexed three ways at once (their pub's list, their
 * database's name table and the user's id table), so addSnap, delSnap and delPub keep all three in
 * step.
 */
package oracle.opensync.ose;

import java.util.Hashtable;

import oracle.opensync.osp.Database;
import oracle.opensync.osp.DatabaseParameters;
import oracle.opensync.osp.PluginException;
import oracle.opensync.util.LinkedIterator;
import oracle.opensync.util.LinkedList;
import oracle.opensync.util.LinkedNode;
import oracle.opensync.util.ObjectList;
import oracle.opensync.util.SecureString;
import oracle.opensync.util.StringList;
import oracle.opensync.util.Utils;

// this is a class for holding the state information
class Meta implements OSEExceptionConstants {
  Engine eng;
  GlobalDesc g;

  UserDesc u;

  MData m;

  /**
   * Maps a database name to a connection object to share; a Boolean value shares with a null
   * object, as ospDB shows.
   */
  Hashtable sharedConns;

  boolean hasBGPubs = true;

  boolean saveG;
  boolean saveU;

  // when set, a password change marks the user data for saving
  boolean saveP;

  /**
   * Pairs a user name with a file id; addUser keeps GlobalDesc.maxFileId at the largest id seen.
   */
  static class User {
    String name;
    int fileId;
    User(String name, int fileId) {
      this.name = name;
      this.fileId = fileId;
    }
  }

  /**
   * Describes a plugin by class name; h stays null until load creates the instance, and the
   * capability fields are copied from that instance then.
   */
  static class Plugin {
    oracle.opensync.osp.Plugin h;
    int id;
    String cls;

    String defDB;
    boolean supportsBlobs;
    boolean supportsQueues;
    boolean supportsConnSharing;
    boolean supportsEncryption;

    Plugin(int id, String cls) {
      this.id = id;
      this.cls = cls;
    }

    void load(UserDesc userDesc) throws Exception {
      try {
        Class clazz = Class.forName(cls);
        // Needs a public no-argument constructor; a failure here or in init is rethrown as
        // PLUGIN_CLASS_INIT_FAILED, while a missing class gives PLUGIN_CLASS_NOT_FOUND.
        h = (oracle.opensync.osp.Plugin)clazz.newInstance();

        // The password goes to init as a char array that is cleared right after; a user without a
        // password passes null.
        char[] pwd = (userDesc.pwd != null) ? userDesc.pwd.getChars() : null;
        h.init(userDesc.name, pwd);
        if (pwd != null) {
          Utils.clear(pwd);
        }

        defDB = h.defaultDBName();
        supportsBlobs = h.supportsBlobs();
        supportsQueues = h.supportsQueues();
        supportsConnSharing = h.supportsConnSharing();
        supportsEncryption = h.supportsEncryption();
      }
      catch (ClassNotFoundException e) {
        throw new OSEException(PLUGIN_CLASS_NOT_FOUND, cls, e);
      }
      catch (Exception e) {
        throw new OSEException(PLUGIN_CLASS_INIT_FAILED, cls, e);
      }
    }
  }

  static class GlobalDesc {
    ObjectList users; // User
    ObjectList plugins; // Plugin
    String lastUser;
    /**
     * At -1, the first addUser with any non-negative file id raises it to that id.
     */
    int maxFileId = -1;

    GlobalDesc() {
      users = new ObjectList(1);
      plugins = new ObjectList(1);
    }

    /**
     * Closes each plugin that was loaded and skips entries whose h is still null.
     */
    public void clean() throws PluginException {
      int size = plugins.size();
      for (int i = 0; i < size; i++) {
        oracle.opensync.osp.Plugin handle =
          ((Plugin)plugins.get(i)).h;
        if (handle != null) {
          handle.close();
        }
      }
    }
  }

  /**
   * A database served by plugin p; byName maps each snapshot name to its Snap, and h stays null
   * until open runs.
   */
  static class DB {
    Plugin p;
    Database h;
    String name;
    String opt;
    Hashtable byName;

    boolean encrypted;

    DB(Plugin p, String name) {
      this.p = p;
      this.name = name;
      byName = new Hashtable();
    }

    /**
     * Loads the plugin if needed; an encrypted database uses the user's password bytes as its key
     * and fails with PASSWORD_NOT_SPECIFIED when there is no password.
     */
    void open(UserDesc userDesc) throws Exception {
      if (p.h == null) {
        p.load(userDesc);
      }
      DatabaseParameters pars = null;
      if (encrypted) {
        if (userDesc.pwd == null) {
          throw new OSEException(PASSWORD_NOT_SPECIFIED, userDesc.name);
        }
        pars = new DatabaseParameters();
        pars.key = userDesc.pwd.getBytes();
      }
      h = p.h.openDatabase(name, pars);
      // The key bytes are wiped once the plugin has opened the database.
      if ((pars != null) && (pars.key != null)) {
        Utils.clear(pars.key);
      }
    }

    Snap getSnap(String name) {
      return (Snap)byName.get(name);
    }
  }

  static class Snap extends LinkedNode {
    Pub pub;
    int id;
    String name;

    boolean readOnly;
    boolean clientWins;

    Snap(Pub pub, int id, String name) {
      this.pub = pub;
      this.id = id;
      this.name = name;
    }
  }

  static class Pub {
    DB db;
    int id;
    long trSeq;
    String name;
    LinkedList snaps;

    Pub(DB db, int id, String name) {
      this.db = db;
      this.id = id;
      this.name = name;
      this.trSeq = -1;
      snaps = new LinkedList();
    }

    int snapCount() {
      return snaps.size();
    }
  }

  static class Net {
    String url;
    String fullUrl;
    String proxy;
    SecureString devId;
    String pubKey;
  }

  static class UserDesc {
    String name, appRoot;
    int fileId = -1;
    SecureString pwd, newPwd;
    ObjectList dbs = new ObjectList(4); // DB
    ObjectList pubs = new ObjectList(4); // Pub
    ObjectList selPubs; // Pub
    /**
     * Keyed by the boxed snapshot id; getSnap(int) boxes the id the same way, so lookups match.
     */
    Hashtable snaps = new Hashtable(); // Integer -> Snap
    Net net = new Net();
  }

  Meta(Engine eng) throws Exception {
    this.eng = eng;
    g = new GlobalDesc();
    u = new UserDesc();
    m = new MData();
  }

  /**
   * Linear search that compares names ignoring case, so the first match wins and null means none
   * matched; a null name throws. getDB and getPub(String) search the same way.
   */
  User getUser(String name) {
    int size = g.users.size();
    for (int i = 0; i < size; i++) {
      User user = (User)g.users.get(i);
      if (name.equalsIgnoreCase(user.name)) {
        return user;
      }
    }
    return null;
  }

  Plugin getPlugin(int id) {
    int size = g.plugins.size();
    for (int i = 0; i < size; i++) {
      Plugin p = (Plugin)g.plugins.get(i);
      if (id == p.id) {
        return p;
      }
    }
    return null;
  }

  DB getDB(String name) {
    int size = u.dbs.size();
    for (int i = 0; i < size; i++) {
      DB db = (DB)u.dbs.get(i);
      if (name.equalsIgnoreCase(db.name)) {
        return db;
      }
    }
    return null;
  }

  Pub getPub(String name) {
    int size = u.pubs.size();
    for (int i = 0; i < size; i++) {
      Pub pub = (Pub)u.pubs.get(i);
      if (name.equalsIgnoreCase(pub.name)) {
        return pub;
      }
    }
    return null;
  }

  /**
   * Matches the exact id, unlike the name lookups.
   */
  Pub getPub(int id) {
    int size = u.pubs.size();
    for (int i = 0; i < size; i++) {
      Pub pub = (Pub)u.pubs.get(i);
      if (id == pub.id) {
        return pub;
      }
    }
    return null;
  }

  Snap getSnap(int id) {
    return (Snap)u.snaps.get(new Integer(id));
  }

  /**
   * Keeps the highest file id seen; adding ids 3 and then 1 leaves maxFileId at 3.
   */
  void addUser(User user) {
    if (user.fileId > g.maxFileId) {
      g.maxFileId = user.fileId;
    }
    g.users.add(user);
    saveG = true;
  }

  void addPlugin(Plugin p) {
    g.plugins.add(p);
    saveG = true;
  }

  void addDB(DB db) {
    u.dbs.add(db);
    saveU = true;
  }

  void addPub(Pub pub) {
    u.pubs.add(pub);
    saveU = true;
  }

  /**
   * Removes the pub's snapshots from the id table and the database name table.
   */
  void delPub(Pub pub) {
    LinkedIterator it = pub.snaps.iterator();
    while (it.hasNext()) {
      Snap snap = (Snap)it.next();
      pub.db.byName.remove(snap.name);
      u.snaps.remove(new Integer(snap.id));
    }
    u.pubs.remove(pub);
    if (u.selPubs != null) {
      u.selPubs.remove(pub);
    }
    saveU = true;
  }

  /**
   * Registers the snapshot in all three indexes; a repeated name or id replaces the table entries,
   * but the pub's list gains a second node.
   */
  void addSnap(Snap snap) {
    Pub pub = snap.pub;
    pub.snaps.addLast(snap);
    pub.db.byName.put(snap.name, snap);
    u.snaps.put(new Integer(snap.id), snap);
    saveU = true;
  }

  /**
   * Undoes addSnap in each of the three indexes.
   */
  void delSnap(Snap snap) {
    Pub pub = snap.pub;
    pub.snaps.remove(snap);
    pub.db.byName.remove(snap.name);
    u.snaps.remove(new Integer(snap.id));
    saveU = true;
  }

  /**
   * Leaves g and u null, so lookups on this object fail afterwards, and clears both save flags so
   * nothing stays marked for saving.
   */
  void clean() throws Exception {
    g.clean();
    g = null;
    u = null;
    saveG = false;
    saveU = false;
  }

  /**
   * Promotes the pending password, then drops the pending reference. With saveP off, the change is
   * not marked for saving.
   */
  void checkChangePwd() {
    if (u.newPwd != null) {
      u.pwd = u.newPwd;
      u.newPwd = null;
      if (saveP) {
        saveU = true;
      }
    }
  }

  /**
   * Toggling the flag changes what is stored, so a real change marks the user data for saving;
   * setting the same value marks nothing.
   */
  void setSaveP(boolean on) {
    if (on != saveP) {
      saveU = true;
    }
    saveP = on;
  }

  void load(Plugin p) throws Exception {
    if (p.h == null) {
      p.load(u);
    }
  }

  /**
   * Loads the plugin on first use with the current user's name and password, then returns the
   * cached handle.
   */
  oracle.opensync.osp.Plugin ospPlugin(Plugin p) throws Exception {
    if (p.h == null) {
      p.load(u);
    }
    return p.h;
  }

  oracle.opensync.osp.Plugin ospPlugin(DB db) throws Exception {
    return ospPlugin(db.p);
  }

  oracle.opensync.osp.Plugin ospPlugin(Pub pub) throws Exception {
    return ospPlugin(pub.db.p);
  }

  /**
   * A database listed in sharedConns is handed over to the plugin's shared connection once, then removed
   * from sharedConns; db.h is reset so the next step reopens it.
   */
  Database ospDB(DB db) throws Exception {
    if (sharedConns != null && sharedConns.size() != 0) {
      Object shared = sharedConns.get(db.name);
      if (shared != null) {
        oracle.opensync.osp.Plugin p = ospPlugin(db);
        // Checked only after ospPlugin returns, because supportsConnSharing is filled in by load.
        if (!db.p.supportsConnSharing) {
          throw new OSEException(PLUGIN_EXCEPTION,
            null, new Exception("Plugin " + db.p.cls + " does not support connection sharing"));
        }
        // A Boolean entry passes null as the connection object; any other value is passed as is.
        p.shareConnection(db.name, (shared instanceof Boolean)? null: shared);
        sharedConns.remove(db.name);
        db.h = null;
      }
    }

    if (db.h == null) {
      db.open(u);
      // The callback is made only when the engine stage is past SYNC_STARTED up to SYNC_FINISHED,
      // and only right after a fresh open.
      if (eng.stg > oracle.opensync.osp.Plugin.SYNC_STARTED
          && eng.stg <= oracle.opensync.osp.Plugin.SYNC_FINISHED) {
        db.h.callback(oracle.opensync.osp.Plugin.SYNC_STARTED, null);
      }
    }

    return db.h;
  }

  Database ospDB(Pub pub) throws Exception {
    return ospDB(pub.db);
  }

  /**
   * Opens each of the user's databases in list order; the first failure throws and no array is
   * returned.
   */
  Database[] ospDBs() throws Exception {
    int cnt = u.dbs.size();
    Database[] result = new Database[cnt];
    for (int i = 0; i < cnt; i++) {
      result[i] = ospDB((DB)u.dbs.get(i));
    }
    return result;
  }

  /**
   * Returns the names of all pubs on the named database, or null when no database has that name;
   * for example, two pubs on that database give a two-entry list.
   */
  StringList getBGPubs(String dbName) {
    DB db = getDB(dbName);
    if (db == null) {
      return null;
    }

    StringList names = new StringList(2);
    for (int i = 0; i < u.pubs.size(); i++) {
      Pub pub = (Pub)u.pubs.get(i);
      if (pub.db == db) {
        names.add(pub.name);
      }
    }
    return names;
  }
}

/*
 * Exposes a SQLite database as a sync Database: it keeps an in-memory registry of snapshot tables,
 * grouped by publication and loaded from the OSE$TABLES metadata table, and stores per-publication
 * transaction sequence numbers in OSE$TRSEQ. When qdb is non-null, most sync operations are
 * forwarded to it, and the metadata lives on its connection oseConn; otherwise oseConn is the same
 * object as conn. Without qdb, callback drives each sync. SYNC_STARTED builds one client
 * transaction per publication and opens an exclusive transaction on conn. Writers and
 * AFTER_RECEIVE mark the OSE_ST$ change-tracking tables clean and replay index, script and
 * sequence metadata. SYNC_FINISHED commits. The hasChanges flag records whether conn was written,
 * which decides between rollback and commit after an error.
 */
package oracle.opensync.plugins.sqlite;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.opensync.db.DBBlob;
import oracle.opensync.db.DBConnection;
import oracle.opensync.db.DBCursor;
import oracle.opensync.db.DBException;
import oracle.opensync.db.DBFactory;
import oracle.opensync.db.DBStatement;
import oracle.opensync.osp.ConfigRecord;
import oracle.opensync.osp.Database;
import oracle.opensync.osp.DatabaseParameters;
import oracle.opensync.osp.DatabaseRule;
import oracle.opensync.osp.Plugin;
import oracle.opensync.osp.PluginException;
import oracle.opensync.osp.RuleReader;
import oracle.opensync.osp.SnapshotReader;
import oracle.opensync.osp.SnapshotWriter;
import oracle.opensync.osp.Transaction;
import oracle.opensync.util.ByteBuffer;
import oracle.opensync.util.Debug;
import oracle.opensync.util.Files;
import oracle.opensync.util.ObjectList;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.StringList;
import oracle.opensync.util.Utils;

public class SqliteDB implements Database, SqliteExceptionConstants {
    /**
     * One-based column positions in OSE$TABLES, in the same order as CRE_TBL_TXT and the nine
     * INSERT parameters; OSETBL_NUMCOLS equals the last position, 9.
     */
    static final int OSETBL_ID = 1, OSETBL_PUBID = 2, OSETBL_NAME = 3,
        OSETBL_COLS = 4, OSETBL_ATTRS = 5, OSETBL_FLAGS = 6,
        OSETBL_CRCC = 7, OSETBL_DRCC = 8, OSETBL_DIRTYSTATE = 9,
        OSETBL_NUMCOLS = 9;
    /**
     * One-based column positions in OSE$TRSEQ.
     */
    private static final int OSETSEQ_PUBID = 1, OSETSEQ_TRSEQ = 2,
        OSETSEQ_NUMCOL = 2;
    private static final int BEGIN_TRSEQ = 1;
    /**
     * One-based column positions in the index metadata snapshot table, read by doIndexes through
     * csr.getString.
     */
    private static final int IDXTBL_NAME = 1,
        IDXTBL_TBL = 2,
        IDXTBL_TYPE = 3,
        IDXTBL_COLS = 4,
        IDXTBL_STATE = 5,
        IDXTBL_NUMCOLS = 5;
    private static final int
        SCTBL_PUB = 1,
        SCTBL_DB = 2,
        SCTBL_NAME = 3,
        SCTBL_TYPE = 4,
        SCTBL_RNAME = 5,
        SCTBL_RTYPE = 6,
        SCTBL_TEXT = 7,
        SCTBL_WEIGHT = 8,
        SCTBL_STATE = 9,
        SCTBL_NUMCOLS = 9;
    /**
     * One-based column positions in the sequence metadata snapshot table, read by doSeq.
     */
    private static final int
        SEQTBL_NAME = 1,
        SEQTBL_CURVAL = 2,
        SEQTBL_MAXVAL = 3,
        SEQTBL_MINVAL = 4,
        SEQTBL_PUBNAME = 5,
        SEQTBL_DBNAME = 6,
        SEQTBL_INCBY = 7,
        SEQTBL_STATE = 8,
        SEQTBL_NUMCOLS = 8;
    /**
     * SEL_TBL_TXT loads only rows whose DIRTY_STATE is NULL, so rows marked 'N' by createSnapshot
     * in queue mode and 'O' by SAVE_OLD_TBL_TXT are invisible to loadSnapshots. SAVE_OLD_TBL_TXT
     * keeps a dropped row by negating its ID, so snapId 7 becomes -7 and DEL_TBL_TXT then finds no
     * row with ID 7. It leaves 'N' rows alone, and OR IGNORE skips the update when -ID already
     * exists as a primary key.
     */
    private static final String
        CRE_TBL_TXT = "CREATE TABLE OSE$TABLES(" +
        "ID INTEGER PRIMARY KEY, " +
        "PUBID INTEGER, " +
        "NAME TEXT, " +
        "COLS TEXT, " +
        "ATTRS BLOB, " +
        "FLAGS INTEGER, " +
        "CREATE_CC BLOB, " +
        "DROP_CC BLOB, " +
        "DIRTY_STATE TEXT)",
        INS_TBL_TXT = "INSERT INTO OSE$TABLES VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)",
        UPD_TBL_TXT = "UPDATE OSE$TABLES SET FLAGS = ? WHERE ID = ?",
        DEL_TBL_TXT = "DELETE FROM OSE$TABLES WHERE ID = ?",
        SAVE_OLD_TBL_TXT = "UPDATE OR IGNORE OSE$TABLES SET ID = -ID, DIRTY_STATE = 'O' WHERE ID = ? AND " +
                           "(DIRTY_STATE IS NULL OR DIRTY_STATE <> 'N')",
        SEL_TBL_TXT = "SELECT * FROM OSE$TABLES WHERE DIRTY_STATE IS NULL",
        CRE_TSEQ_TXT = "CREATE TABLE OSE$TRSEQ(" +
        "PUBID INTEGER PRIMARY KEY, " +
        "TRSEQ INTEGER)",
        INS_TSEQ_TXT = "INSERT INTO OSE$TRSEQ VALUES(?, ?)",
        UPD_TSEQ_TXT = "UPDATE OSE$TRSEQ SET TRSEQ = ? WHERE PUBID = ?",
        SEL_TSEQ_TXT = "SELECT TRSEQ FROM OSE$TRSEQ WHERE PUBID = ?";

    /**
     * Appended to the database name to form the file name under the plugin root when the
     * connection is not shared.
     */
    static final String DB_EXT = ".db";
    /**
     * Transaction-mode keywords passed to DBConnection.beginTransaction.
     */
    static final String TM_DEF = "DEFERRED", TM_IMD = "IMMEDIATE",
        TM_EXCL = "EXCLUSIVE";

    /**
     * Groups the snapshots of one publication. A trSeq of -1 means no sequence number is waiting
     * for saveTrSeq to write.
     */
    static class Pub {
        int id;
        ObjectList snaps;
        long trSeq;
        boolean sent = true;    // its transactions went out in this sync

        /**
         * The snaps list is filled by addSnap and emptied by removeSnap, which keeps it in step
         * with snapById.
         */
        Pub(int id) {
            this.id = id;
            snaps = new ObjectList();
            trSeq = -1;
        }

        /**
         * Id -1 is the key under which makeClientTrans stores the client transaction id counter in
         * OSE$TRSEQ.
         */
        Pub() {
            this(-1);
        }
    }

    /**
     * Maps Integer snapId to SqliteSnap. The map holds the same objects as the snaps lists of the
     * Pub entries, and every iteration over all snapshots goes through it.
     */
    private Hashtable snapById = new Hashtable();
    /**
     * Client transactions built at SYNC_STARTED; set to null at AFTER_RECEIVE or on error, so
     * getTransactions is only valid between those stages.
     */
    private Transaction[] ta;
    /**
     * The single snapshot of each metadata type; addSnap rejects a second one of the same type.
     */
    SqliteSnap idxSnap, scSnap, seqSnap;
    SqlitePlugin p;
    ObjectList pubs = new ObjectList(3);
    /**
     * conn holds the user and snapshot tables; oseConn holds OSE$TABLES and OSE$TRSEQ.
     */
    DBConnection conn, oseConn;
    String name;
    ByteBuffer buf;
    SqliteQDB qdb;
    /**
     * isShared marks a caller-owned connection that close leaves open. stateClean is set once
     * clearState() has run in the current sync. hasChanges is set whenever conn is written.
     */
    boolean isShared, stateClean, hasChanges;

    /**
     * Validation happens before either map or list is touched, so a rejected snapshot leaves the
     * registry unchanged.
     */
    private void addSnap(SqliteSnap s) throws SqliteException {
        if (s.snapId <= 0)
            throw new SqliteException(INVALID_SNAPSHOT_ID, new Integer(s.snapId),
                                      s.name);

        switch (s.metaType) {
        case SqliteSnap.MT_NONE:
            break;
        case SqliteSnap.MT_INDEXES:
            if (idxSnap != null)
                throw new SqliteException(DUPLICATE_META_SNAPSHOT, idxSnap.name);
            idxSnap = s;
            break;
        case SqliteSnap.MT_SCRIPTS:
            if (scSnap != null)
                throw new SqliteException(DUPLICATE_META_SNAPSHOT, scSnap.name);
            scSnap = s;
            break;
        case SqliteSnap.MT_SEQ:
            if (seqSnap != null)
                throw new SqliteException(DUPLICATE_META_SNAPSHOT, seqSnap.name);
            seqSnap = s;
            break;
        default:
            Debug.raiseError("Invalid snap metatype: " + s.metaType);
        }

        // put replaces any entry with the same id; createSnapshot checks for that case before
        // calling here.
        snapById.put(new Integer(s.snapId), s);
        // getPub creates the publication entry on demand, so the first snapshot of a new
        // publication also adds its Pub.
        getPub(s.pubId).snaps.add(s);
    }

    /**
     * Reverses addSnap. The Debug checks assert that the snapshot was registered under its
     * metadata type and its publication.
     */
    private void removeSnap(SqliteSnap s) {
        switch (s.metaType) {
        case SqliteSnap.MT_NONE:
            break;
        case SqliteSnap.MT_INDEXES:
            Debug.check(idxSnap != null);
            idxSnap = null;
            break;
        case SqliteSnap.MT_SCRIPTS:
            Debug.check(scSnap != null);
            scSnap = null;
            break;
        case SqliteSnap.MT_SEQ:
            Debug.check(seqSnap != null);
            seqSnap = null;
            break;
        default:
            Debug.raiseError("Invalid snap metatype: " + s.metaType);
        }

        boolean r = getPub(s.pubId).snaps.remove(s);

        Debug.check(r);
        snapById.remove(new Integer(s.snapId));
    }

    /**
     * Reads the client counter stored under pubId -1 (0 if absent) and gives each publication the
     * next id. With a stored value of 5 and two publications, the ids are 6 and 7, and 7 is
     * written back. The work runs and commits in its own exclusive transaction, so the new counter
     * is persisted before the sync transaction opens.
     */
    private void makeClientTrans() throws Exception {
        conn.beginTransaction(TM_EXCL);
        int cnt = pubs.size();
        long id = getTrSeq(conn, -1, 0);

        ta = new Transaction[cnt];
        for (int i = 0; i < cnt; i++) {
            Pub p = (Pub)pubs.get(i);

            ta[i] = new Transaction();
            Transaction t = ta[i];

            t.trId = ++id;
            t.pubId = p.id;
            t.prio = 1;
            t.type = 0;

            // A publication with no snapshots still gets a transaction, with an empty snapIds
            // array.
            int n = p.snaps.size();
            t.snapIds = new int[n];
            for (int j = 0; j < n; j++) {
                SqliteSnap s = (SqliteSnap)p.snaps.get(j);
                t.snapIds[j] = s.snapId;
            }
        }
        setTrSeq(conn, -1, id);
        conn.commit();
    }

    /**
     * After a metadata snapshot has been applied, rows marked 'D' are deleted and every other
     * state is reset to NULL, so the next sync only sees newly arrived changes. Going through
     * executeUpdate sets hasChanges.
     */
    private void clearMeta(SqliteSnap s) throws Exception {
        Debug.check(s.metaType != SqliteSnap.MT_NONE);
        StringBuffer buf = new StringBuffer(128);

        buf.append("DELETE FROM ").append(s.name).append(" WHERE ");
        buf.append("OSE$STATE").append(" = 'D'");
        executeUpdate(conn, buf.toString());

        buf.setLength(0);
        buf.append("UPDATE ").append(s.name).append(" SET ");
        buf.append("OSE$STATE").append(" = NULL");
        executeUpdate(conn, buf.toString());
    }

    /**
     * In queue mode, the first DDL statement opens an exclusive transaction on conn, and
     * qdb.hasDDL stops that from happening twice.
     */
    private void chkSetDDL() throws DBException {
        if (qdb != null && !qdb.hasDDL) {
            conn.beginTransaction(TM_EXCL);
            qdb.hasDDL = true;
        }
    }

    private void setKey(byte[] k) throws Exception {
        char[] ca = Utils.encodeHex(k);
        DBStatement stmt = null;

        try {
            stmt = conn.createStatement("PRAGMA hexkey=\"" +
                                        new String(ca) + "\"");
            stmt.executeUpdate();
        } finally {
            Utils.clear(ca);
            SqliteUtils.closeStmt(stmt);
        }
    }

    /*package*/ static long getTrSeq(DBConnection c, int pubId, long def)
        throws PluginException {
        DBStatement stmt = null;
        DBCursor csr = null;

        try {
            stmt = c.createStatement(SEL_TSEQ_TXT);
            stmt.bindInt(1, pubId);
            csr = stmt.executeQuery();

            if (!csr.next())
                return def;

            return csr.getLong(1);
        } catch(Exception e) {
            throw new PluginException(e);
        } finally {
            SqliteUtils.closeCursor(csr);
            SqliteUtils.closeStmt(stmt);
        }
    }

    /*package*/ static long getTrSeq(DBConnection c, int pubId)
        throws PluginException {
        return getTrSeq(c, pubId, -1);
    }

    /*package*/ static void setTrSeq(DBConnection c, int pubId, long trSeq)
        throws PluginException {
        DBStatement stmt = null;

        try {
            stmt = c.createStatement(UPD_TSEQ_TXT);
            stmt.bindLong(1, trSeq);
            stmt.bindInt(2, pubId);
            int r = stmt.executeUpdate();
            Debug.check(r <= 1);
            // The first statement is closed here because stmt is reassigned below, and finally
            // only closes the last one.
            stmt.close();

            if (r == 0) {
                stmt = c.createStatement(INS_TSEQ_TXT);
                stmt.bindInt(1, pubId);
                stmt.bindLong(2, trSeq);
                stmt.executeUpdate();
            }
        } catch(Exception e) {
            throw new PluginException(e);
        } finally {
            SqliteUtils.closeStmt(stmt);
        }
    }

    /**
     * Builds a SqliteSnap from each committed OSE$TABLES row on oseConn and registers it. Errors
     * propagate, which lets the constructor detect a missing or mismatched table.
     */
    void loadSnapshots() throws Exception {
        DBStatement stmt = null;
        DBCursor csr = null;

        try {
            stmt = oseConn.createStatement(SEL_TBL_TXT);
            csr = stmt.executeQuery();

            while (csr.next())
                addSnap(new SqliteSnap(this, csr));
        } finally {
            SqliteUtils.closeCursor(csr);
            SqliteUtils.closeStmt(stmt);
        }
    }

    /**
     * Only drops the in-memory view; the tables are not touched.
     */
    void removeSnapshots() {
        scSnap = null;
        idxSnap = null;
        seqSnap = null;
        snapById =  new Hashtable();
        pubs = new ObjectList(3);
    }

    /**
     * Replays index definitions changed on the server. Drops are queued before creates, so a 'U'
     * row is recreated. 'D' only drops, 'I' only creates, and any other state raises INVALID_INDEX_INFO. Type
     * P or U gives a UNIQUE index.
     */
    void doIndexes() throws Exception {
        if (idxSnap == null || !idxSnap.hasRecs)
            return;

        // The DDL is collected first and run only after the cursor is closed, so nothing modifies
        // the schema while the table is being read.
        Vector v = new Vector();
        StringBuffer buf = new StringBuffer(128);

        buf.append("SELECT * FROM ").append(idxSnap.name).append(" WHERE ");
        buf.append("OSE$STATE").append(" IS NOT NULL");

        DBStatement stmt = null;
        DBCursor csr = null;

        try {
            stmt = conn.createStatement(buf.toString());
            csr = stmt.executeQuery();

            while (csr.next()) {
                // The index name is quoted; the column list below is inserted as stored, without
                // quoting.
                String name = SqliteUtils.quote(csr.getString(IDXTBL_NAME));
                String state = csr.getString(IDXTBL_STATE);

                // For 'U', the DROP is queued and the code falls through to queue a CREATE as
                // well, so the index is rebuilt with its new definition.
                if (state.equals("D") || state.equals("U")) {
                    buf.setLength(0);
                    buf.append("DROP INDEX ").append(name);
                    v.addElement(buf.toString());

                    if (!state.equals("U"))
                        continue;
                }
                if (!state.equals("I") && !state.equals("U"))
                    throw new SqliteException(INVALID_INDEX_INFO, name);

                String tbl = csr.getString(IDXTBL_TBL);
                String type = csr.getString(IDXTBL_TYPE);
                String cols = csr.getString(IDXTBL_COLS);
                // Strips a qualifier before the first dot, so "HR.EMP" becomes EMP before quoting.
                int i = tbl.indexOf('.');

                if (i != -1)
                    tbl = tbl.substring(i + 1);
                tbl = SqliteUtils.quote(tbl);

                buf.setLength(0);
                buf.append("CREATE ");
                if (type.equals("P") || type.equals("U"))
                    buf.append("UNIQUE ");
                buf.append("INDEX ").append(name).append(" ON ");
                buf.append(tbl).append('(').append(cols).append(')');
                v.addElement(buf.toString());
            }
        } finally {
            SqliteUtils.closeCursor(csr);
            SqliteUtils.closeStmt(stmt);
        }

        int cnt = v.size();

        // Each DDL statement's DBException is discarded, so a DROP of an absent index or a CREATE
        // of an existing one does not stop the rest.
        for (int i = 0; i < cnt; i++) {
            try {
                executeUpdate(conn, (String)v.elementAt(i));
            } catch(DBException e) {
            }
        }
        clearMeta(idxSnap);
    }

    /**
     * Runs SQL-type scripts that were inserted or updated, in WEIGHT order. Empty texts are
     * skipped, and failing scripts are ignored. Returns Database.RULES_MODIFIED and
     * CONFIG_MODIFIED for changed RULE and NETCONFIG rows.
     */
    int doScripts() throws Exception {
        if (scSnap == null || !scSnap.hasRecs)
            return 0;

        Vector vName = new Vector();
        Vector vSql = new Vector();
        StringBuffer buf = new StringBuffer(128);

        // Only SQL-type scripts are executed; other types are only inspected by the flag query
        // below.
        buf.append("SELECT SCRIPT_NAME, TEXT FROM ").append(scSnap.name);
        buf.append(" WHERE SCRIPT_TYPE = '");
        buf.append("SQL").append("' AND ");
        buf.append("OSE$STATE").append(" IN ('U','I') ");
        buf.append("ORDER BY WEIGHT");

        DBStatement stmt = null;
        DBCursor csr = null;

        try {
            stmt = conn.createStatement(buf.toString());
            csr = stmt.executeQuery();

            while (csr.next()) {
                String sName = csr.getString(1);
                byte[] text = csr.getBytes(2);
                // The script bytes are converted with the platform default charset.
                String sql = (text == null) ? null : new String(text);

                if (sql == null || sql.length() == 0)
                    continue;
                vName.addElement(sName);
                vSql.addElement(sql);
            }
        } finally {
            SqliteUtils.closeCursor(csr);
            SqliteUtils.closeStmt(stmt);
        }

        int cnt = vName.size();

        for (int i = 0; i < cnt; i++) {
            try {
                executeUpdate(conn, (String)vSql.elementAt(i));
            } catch(DBException e) {
            }
        }

        // The flag query covers every changed row, including deleted ones, so dropping a RULE
        // script also reports RULES_MODIFIED.
        int flags = 0;
        buf.setLength(0);
        buf.append("SELECT SCRIPT_TYPE FROM ").append(scSnap.name);
        buf.append(" WHERE ").append("OSE$STATE").append(" IS NOT NULL");

        try {
            stmt = conn.createStatement(buf.toString());
            csr = stmt.executeQuery();

            while (csr.next()) {
                String type = csr.getString(1);
                if ("RULE".equals(type))
                    flags |= Database.RULES_MODIFIED;
                else if ("NETCONFIG".equals(type))
                    flags |= Database.CONFIG_MODIFIED;
            }
        } finally {
            SqliteUtils.closeCursor(csr);
            SqliteUtils.closeStmt(stmt);
        }
        clearMeta(scSnap);
        return flags;
    }

    /**
     * Only runs when p.isBDB is set. Sequence changes are turned into SELECT calls of
     * drop_sequence and create_sequence, with the same drop-then-create handling for 'U' as
     * doIndexes.
     */
    void doSeq() throws Exception {
        if (!p.isBDB || seqSnap == null || !seqSnap.hasRecs)
            return;

        StringBuffer buf = new StringBuffer(128);
        StringList ls = new StringList();

        buf.append("SELECT * FROM ").append(seqSnap.name).append(" WHERE ");
        buf.append("OSE$STATE").append(" IS NOT NULL");

        DBStatement stmt = null;
        DBCursor csr = null;

        try {
            stmt = conn.createStatement(buf.toString());
            csr = stmt.executeQuery();

            while (csr.next()) {
                String name = SqliteUtils.quote(csr.getString(SEQTBL_NAME));
                String state = csr.getString(SEQTBL_STATE);

                if (state.equals("D") || state.equals("U")) {
                    buf.setLength(0);
                    buf.append("SELECT drop_sequence(").append(name).append(
                        ")");
                    ls.addString(buf.toString());

                    if (!state.equals("U"))
                        continue;
                }
                if (!state.equals("I") && !state.equals("U"))
                    throw new SqliteException(INTERNAL_ERROR);

                String startVal = csr.getString(SEQTBL_CURVAL);
                String maxVal = csr.getString(SEQTBL_MAXVAL);
                String minVal = csr.getString(SEQTBL_MINVAL);
                String incBy = csr.getString(SEQTBL_INCBY);

                // Options are added only when their column is non-null. A row with start 10 and
                // increment 1 gives SELECT create_sequence(<quoted name>, "start", 10, "incr", 1).
                buf.setLength(0);
                buf.append("SELECT create_sequence(").append(name);
                if (startVal != null) {
                    buf.append(", ");
                    buf.append("\"start\", ").append(startVal);
                }
                if (maxVal != null) {
                    buf.append(", ");
                    buf.append("\"maxvalue\", ").append(maxVal);
                }
                if (minVal != null) {
                    buf.append(", ");
                    buf.append("\"minvalue\", ").append(minVal);
                }
                if (incBy != null) {
                    buf.append(", ");
                    buf.append("\"incr\", ").append(incBy);
                }
                buf.append(")");
                ls.addString(buf.toString());
            }
        } finally {
            SqliteUtils.closeCursor(csr);
            SqliteUtils.closeStmt(stmt);
        }

        int cnt = ls.size();
        // Statement failures are discarded one by one, as in doIndexes, before the metadata rows
        // are cleared.
        for (int i = 0; i < cnt; i++) {
            try {
                executeUpdate(conn, ls.getString(i));
            } catch(DBException e) {
            }
        }
        clearMeta(seqSnap);
    }

    /**
     * Copies each sequence's current value from currval into CUR_VALUE, so the table reflects the
     * live sequences. It requires the sequence snapshot when p.isBDB is set.
     */
    void prepareSeq() throws Exception {
        if (!p.isBDB)
            return;
        Debug.check(seqSnap != null);

        StringList ls = new StringList();
        DBStatement stmt = null;
        DBCursor csr = null;

        try {
            stmt = conn.createStatement(
                "SELECT NAME FROM " + seqSnap.name);
            csr = stmt.executeQuery();

            while (csr.next())
                ls.addString(csr.getString(1));

            // The names are read fully and the cursor is closed before the update runs on the same
            // table.
            csr.close();
            stmt.close();

            // The WHERE clause skips rows whose value already matches, so unchanged sequences are
            // not rewritten.
            stmt = conn.createStatement(
                "UPDATE " + seqSnap.name + " SET CUR_VALUE = currval(NAME) " +
                "WHERE NAME = ? AND (CUR_VALUE IS NULL OR CUR_VALUE <> currval(NAME))");

            int cnt = ls.size();

            for (int i = 0; i < cnt; i++) {
                String name = ls.getString(i);

                // One prepared statement is reused for every name; it is reset before each
                // execution after the first.
                if (i > 0)
                    stmt.reset(false);
                stmt.bindString(1, name);
                // A failing update, for example when currval fails for a name, is skipped so the
                // remaining sequences are still updated.
                try {
                    stmt.executeUpdate();
                } catch(DBException be) {
                    /* ignore */
                }
            }
        } finally {
            SqliteUtils.closeCursor(csr);
            SqliteUtils.closeStmt(stmt);
        }
    }

    /**
     * Only writes through conn set hasChanges; writes on a separate oseConn do not, unless it is
     * the same object as conn.
     */
    int executeUpdate(DBConnection _conn, String sql) throws Exception {
        if (_conn == conn)
            hasChanges = true;
        return DBFactory.getInstance().executeUpdate(_conn, sql);
    }

    void executeBatch(DBConnection _conn, Vector v) throws Exception {
        int cnt = v.size();

        for (int i = 0; i < cnt; i++)
            executeUpdate(_conn, (String)v.elementAt(i));
    }

    void executeBatch(DBConnection _conn, String[] sqls) throws Exception {
        for (int i = 0; i < sqls.length; i++)
            executeUpdate(_conn, sqls[i]);
    }

    /**
     * Linear search over the few publications. An unknown id is not an error: a new empty Pub is
     * added and returned.
     */
    Pub getPub(int pubId) {
        int cnt = pubs.size();

        for (int i = 0; i < cnt; i++) {
            Pub p = (Pub)pubs.get(i);

            if (p.id == pubId)
                return p;
        }
        Pub p = new Pub(pubId);
        pubs.add(p);
        return p;
    }

    /**
     * Throws SNAP_ID_NOT_FOUND instead of returning null, so callers can use the result directly.
     */
    SqliteSnap getSnap(int snapId) throws SqliteException {
        SqliteSnap s = (SqliteSnap)snapById.get(new Integer(snapId));
        if (s == null)
            throw new SqliteException(SNAP_ID_NOT_FOUND, new Integer(snapId));
        return s;
    }

    /**
     * Marks the pending rows of priority prio or higher (a lower number) clean; rows of a lower
     * priority stay pending for a later sync.
     */
    void clearState(SqliteSnap s, int prio) throws Exception {
        StringBuffer buf = new StringBuffer(128);

        buf.append("DELETE FROM ").append("OSE_ST$").append(s.name);
        buf.append(" WHERE (").append("OSE$STATE").append(" = 'D' OR ");
        buf.append("OSE$STATE").append(" = 'G')");
        executeUpTo(buf, prio);

        buf.setLength(0);
        buf.append("UPDATE ").append("OSE_ST$").append(s.name);
        buf.append(" SET ").append("OSE$STATE").append(" = 'C', ");
        buf.append("OSE$CVER").append(" = ");
        buf.append("OSE$CVER").append(" + 1 WHERE (");
        buf.append("OSE$STATE").append(" = 'I' OR ");
        buf.append("OSE$STATE").append(" = 'U')");
        executeUpTo(buf, prio);
    }

    /**
     * Appends the priority filter to the caller's buffer and binds prio. It sets hasChanges itself
     * because it does not go through executeUpdate.
     */
    private void executeUpTo(StringBuffer buf, int prio) throws Exception {
        buf.append(" AND ").append("OSE$PRIO").append(" <= ?");
        hasChanges = true;
        DBStatement stmt = conn.createStatement(buf.toString());
        try {
            stmt.bindInt(1, prio);
            stmt.executeUpdate();
        } finally {
            stmt.close();
        }
    }

    /**
     * Only the tables of publications whose transactions went out in this sync are marked clean.
     */
    void clearState() throws Exception {
        // Read-only snapshots have no change-tracking table and are skipped. Priority 1 limits the
        // cleanup to rows with OSE$PRIO of 1 or lower.
        for (Enumeration en = snapById.elements(); en.hasMoreElements();) {
            SqliteSnap s = (SqliteSnap)en.nextElement();
            if (!s.readOnly && getPub(s.pubId).sent)
                clearState(s, 1);
        }
        // stateClean stops openWriter and AFTER_RECEIVE from clearing the state twice in one sync.
        stateClean = true;
    }

    /**
     * Runs the pending create statements of each snapshot flagged needCC, then clears hasRecs on
     * every snapshot. The metadata steps in the next sync skip a snapshot unless hasRecs is set
     * again.
     */
    void resetSnap() throws Exception {
        for (Enumeration en = snapById.elements(); en.hasMoreElements();) {
            SqliteSnap s = (SqliteSnap)en.nextElement();

            if (s.needCC) {
                Debug.check(!s.readOnly);
                executeBatch(conn, s.crCC);
                s.needCC = false;
            }
            s.hasRecs = false;
        }
    }

    /**
     * OSE$TRSEQ is created on conn and committed first. OSE$TABLES is then created on oseConn,
     * plus a second OSE$TRSEQ and qdb's own tables in queue mode. Each failing step rolls back its
     * own transaction and rethrows.
     */
    void createMetaTables() throws Exception {
        DBFactory f = DBFactory.getInstance();

        conn.beginTransaction(TM_EXCL);
        try {
            f.executeUpdate(conn, CRE_TSEQ_TXT);
        } catch(DBException e) {
            conn.rollback();
            throw e;
        }
        conn.commit();

        oseConn.beginTransaction(TM_EXCL);
        try {
            f.executeUpdate(oseConn, CRE_TBL_TXT);

            if (qdb != null) {
                f.executeUpdate(oseConn, CRE_TSEQ_TXT);
                qdb.createMetaTables();
            }
        } catch(Exception e) {
            oseConn.rollback();
            throw e;
        }
        oseConn.commit();
    }

    void lockDB() {
    }

    void unlockDB() {
    }

    /**
     * Used in queue mode, where setPubTrSeq only records values. Each pending value is written to
     * oseConn and reset to -1, so a second call writes nothing.
     */
    void saveTrSeq() throws PluginException {
        int cnt = pubs.size();

        for (int i = 0; i < cnt; i++) {
            Pub p = (Pub)pubs.get(i);

            if (p.trSeq != -1) {
                setTrSeq(oseConn, p.id, p.trSeq);
                p.trSeq = -1;
            }
        }
    }

    /**
     * Opens or adopts the connection, sets the key, chooses oseConn, and loads the snapshot
     * registry in that order. The key must precede any read of the tables.
     */
    SqliteDB(SqlitePlugin p, String name, DatabaseParameters params,
             Object connObj) throws Exception {
        this.p = p;
        this.name = name;

        /* A non-null connObj is a connection owned by the caller,
         * which is not closed here
         */
        isShared = connObj != null;

        if (!isShared) {
            Files fs = PlatformFactory.getInstance().getFiles();
            String u = fs.makePath(p.root, name + DB_EXT);

            // The connection for the file p.root/name.db comes from p.lMgr when present, otherwise
            // from DBFactory.
            conn = (p.lMgr == null) ? DBFactory.getInstance().getConnection(u)
                : p.lMgr.getConnection(u);
            // The key is set only for an owned connection, when p.isBDB is set and params carries
            // a key.
            if (p.isBDB && params != null && params.key != null)
                setKey(params.key);
        } else
            conn = DBFactory.getInstance().getConnection(connObj);

        // With queues, metadata is kept on qdb's connection instead of the data connection.
        if (p.hasQueues) {
            qdb = new SqliteQDB(this);
            oseConn = qdb.conn;
        } else
            oseConn = conn;

        // A failed first load is treated as missing metadata: the tables are created and the load
        // is retried, and a second failure propagates to the caller.
        try{
            loadSnapshots();
        } catch(Exception e) {
            /* The OSE$TABLES table is missing or has different structure
             * for whatever reason ...
             * We need to create it
             */
            createMetaTables();
            loadSnapshots();
        }
    }

    /**
     * Opens a database it owns itself, which close will close.
     */
    SqliteDB(SqlitePlugin p, String name, DatabaseParameters params)
        throws Exception {
        this(p, name, params, null);
    }

    // __________________________________________________________________
    // Implementation of the Database interface:

    public String getName()  throws PluginException {
        return name;
    }

    public Plugin getPlugin() throws PluginException {
        return p;
    }

    /**
     * Without qdb there is nothing to compose; apply then reports 0.
     */
    public void compose(int prio) throws PluginException {
        if (qdb != null) qdb.compose(prio);
    }

    public int apply() throws PluginException {
        return (qdb != null) ? qdb.apply() : 0;
    }

    /**
     * Rejects a duplicate snapId before any DDL or in-memory change, then registers the snapshot
     * and inserts its OSE$TABLES row on oseConn. The create and drop statement lists are
     * serialized into BLOB columns, and NULL is bound when a list is absent. In queue mode the row
     * is marked 'N'.
     */
    public void createSnapshot(String snapName, int pubId, int snapId, int flags, byte[] attrs)
        throws PluginException {
        hasChanges = true;

        DBStatement stmt = null;

        try {
            if (snapById.get(new Integer(snapId)) != null)
                throw new SqliteException(SNAP_ID_EXISTS, new Integer(snapId));
            chkSetDDL();

            SqliteSnap s = new SqliteSnap(this, snapId, pubId,
                                          snapName, flags, attrs);
            addSnap(s);

            stmt = oseConn.createStatement(INS_TBL_TXT);
            stmt.bindInt(OSETBL_ID, s.snapId);
            stmt.bindInt(OSETBL_PUBID, s.pubId);
            stmt.bindString(OSETBL_NAME, s.name);
            stmt.bindString(OSETBL_COLS, s.makeColStr());
            stmt.bindBytes(OSETBL_ATTRS, s.attrs, 0, s.attrs.length);
            stmt.bindInt(OSETBL_FLAGS, s.flags);

            if (s.crCC != null) {
                DBBlob blob = oseConn.createBlob();

                SqliteUtils.writeStrings(blob.getOutputStream(), s.crCC);
                stmt.bindBlob(OSETBL_CRCC, blob);
            }
            else stmt.bindBlob(OSETBL_CRCC, null);

            if (s.drCC != null) {
                DBBlob blob = oseConn.createBlob();

                SqliteUtils.writeStrings(blob.getOutputStream(), s.drCC);
                stmt.bindBlob(OSETBL_DRCC, blob);
            }
            else stmt.bindBlob(OSETBL_DRCC, null);

            if (qdb != null)
                stmt.bindString(OSETBL_DIRTYSTATE, "N");
            stmt.executeUpdate();
        } catch(Exception e) {
            Debug.addDiag(e, "SqliteDB.createSnapshot");
            Debug.addDiag(e, "dbName", name);
            Debug.addDiag(e, "snapName", snapName);
            Debug.addDiag(e, "pubId", pubId);
            Debug.addDiag(e, "snapId", snapId);
            Debug.addDiag(e, "flags", flags);
            Debug.addDiag(e, "infoLen", attrs.length);
            throw new PluginException(e);
        } finally {
            SqliteUtils.closeStmt(stmt);
        }
    }

    /**
     * The OSE_ST$ table is dropped only for writable snapshots, then the data table. In queue mode
     * the metadata row is first kept under a negated id, then any row still under snapId is
     * deleted. The in-memory entry is removed last, so a failing step leaves it registered.
     */
    public void dropSnapshot(int snapId) throws PluginException {
        hasChanges = true;

        DBStatement stmt = null;

        try {
            chkSetDDL();
            SqliteSnap s = getSnap(snapId);

            if (!s.readOnly)
                executeUpdate(conn, "DROP TABLE " + "OSE_ST$" + s.name);
            executeUpdate(conn, "DROP TABLE " + s.name);

            if (qdb != null) {
                stmt = oseConn.createStatement(SAVE_OLD_TBL_TXT);
                stmt.bindInt(1, snapId);
                stmt.executeUpdate();
                stmt.close();
            }

            stmt = oseConn.createStatement(DEL_TBL_TXT);
            stmt.bindInt(1, snapId);
            stmt.executeUpdate();

            removeSnap(s);
        } catch(Exception e) {
            Debug.addDiag(e, "SqliteDB.dropSnapshot");
            Debug.addDiag(e, "dbName", name);
            Debug.addDiag(e, "snapId", snapId);
            throw new PluginException(e);
        } finally {
            SqliteUtils.closeStmt(stmt);
        }
    }

    /**
     * Drives the sync stages when there are no queues. SYNC_STARTED snapshots the client
     * transactions and then opens an exclusive write transaction. AFTER_RECEIVE applies the metadata
     * and resets the snapshots. SYNC_FINISHED commits. On error, the transaction commits only if nothing was written.
     */
    public void callback(int stage, Exception e) throws PluginException {

        // In queue mode the whole sync lifecycle is handled by qdb.
        if (qdb != null) {
            qdb.callback(stage, e);
            return;            
        }

        try {
            // Commit rather than rollback when nothing was written, so the transaction opened at
            // SYNC_STARTED is still ended.
            if (e != null) {
                if (hasChanges)
                    conn.rollback();
                else
                    conn.commit();
                ta = null;
                return;
            }
            switch(stage) {
            case Plugin.SYNC_STARTED:
                hasChanges = false;
                stateClean = false;
                // Every publication starts unsent; getTransactions marks the ones actually
                // requested, and clearState() only cleans those.
                for (int i = 0; i < pubs.size(); i++)
                    ((Pub)pubs.get(i)).sent = false;
                makeClientTrans();
                // Opened after makeClientTrans has committed; this transaction stays open until
                // SYNC_FINISHED or an error.
                conn.beginTransaction(TM_EXCL);
                break;
            case Plugin.AFTER_RECEIVE:
                if (!stateClean)
                    clearState();
                doIndexes();
                doScripts();
                doSeq();
                resetSnap();
                ta = null;
                break;
            case Plugin.SYNC_FINISHED:
                conn.commit();
                break;
            }
        } catch (Exception ex) {
            Debug.addDiag(ex, "SqliteDB.callback");
            Debug.addDiag(ex, "dbName", name);
            Debug.addDiag(ex, "stage", stage);
            Debug.addDiag(ex, "e", e);
            throw new PluginException(ex);
        }
    }

    /**
     * Requires SYNC_STARTED to have run without qdb. A pubId of -1 marks every publication sent
     * and returns all transactions. Otherwise only the matching publication is marked. With
     * publications 1 and 2 and pubId 2, only publication 2 becomes sent and its single transaction
     * is returned. An unknown pubId returns an empty array.
     */
    public Transaction[] getTransactions(int pubId, int prio, int trType)
        throws PluginException {
        if (qdb != null)
            return qdb.getTransactions(pubId, prio, trType);

        Debug.check(ta != null);
        for (int i = 0; i < pubs.size(); i++) {
            Pub p = (Pub)pubs.get(i);
            p.sent |= (pubId == -1 || p.id == pubId);
        }
        if (pubId == -1) return ta;
        for (int i = 0; i < ta.length; i++) {
            Transaction t = ta[i];
            if (t.pubId == pubId)
                return new Transaction[] { t };
        }
        return new Transaction[0];
    }

    public void addTransaction(Transaction tr) throws PluginException {
        if (qdb != null) qdb.addTransaction(tr);
    }

    public void removeTransaction(long trId) throws PluginException {
        if (qdb != null) qdb.removeTransaction(trId);
    }

    /**
     * Reads from oseConn and returns -1 when the publication has no stored sequence.
     */
    public long getPubTrSeq(int pubId) throws PluginException {
        try {
            return getTrSeq(oseConn, pubId);
        } catch (PluginException e) {
            Debug.addDiag(e, "SqliteDB.getPubTrSeq");
            Debug.addDiag(e, "dbName", name);
            Debug.addDiag(e, "pubId", pubId);
            throw e;
        }
    }

    /**
     * In queue mode the value is only recorded on the Pub for saveTrSeq, and qdb.maxTrSeq keeps
     * the largest seen. Otherwise it is written at once on oseConn, which here is conn, inside the
     * open sync transaction.
     */
    public void setPubTrSeq(int pubId, long trSeq) throws PluginException {
        try {
            if (qdb != null) {
                getPub(pubId).trSeq = trSeq;
                if (qdb.maxTrSeq < trSeq) qdb.maxTrSeq = trSeq;
            }
            else {
                hasChanges = true;
                setTrSeq(oseConn, pubId, trSeq);
            }
        } catch (PluginException e) {
            Debug.addDiag(e, "SqliteDB.setPubTrSeq");
            Debug.addDiag(e, "dbName", name);
            Debug.addDiag(e, "pubId", pubId);
            Debug.addDiag(e, "trSeq", trSeq);
            throw e;
        }
    }

    public SnapshotReader openReader(long trId, int snapId) throws PluginException {
        try {
            if (qdb != null)
                return new SqliteQueueReader(qdb, trId, getSnap(snapId));
            else
                return new SqliteSnapReader(getSnap(snapId));
        } catch(Exception e) {
            Debug.addDiag(e, "SqliteDB.openReader");
            Debug.addDiag(e, "dbName", name);
            Debug.addDiag(e, "trId", trId);
            Debug.addDiag(e, "snapId", snapId);
            throw new PluginException(e);
        }
    }

    /**
     * Without queues, the pending change state is cleared once per sync before the first writer is
     * returned. AFTER_RECEIVE then skips clearState because stateClean is already set.
     */
    public SnapshotWriter openWriter(long trId, int snapId) throws PluginException {
        try {
            if (qdb != null)
                return new SqliteQueueWriter(qdb, trId, getSnap(snapId));
            else {
                hasChanges = true;
                if (!stateClean)
                    clearState();
                return new SqliteSnapWriter(getSnap(snapId));
            }
        } catch(Exception e) {
            Debug.addDiag(e, "SqliteDB.openWriter");
            Debug.addDiag(e, "dbName", name);
            Debug.addDiag(e, "trId", trId);
            Debug.addDiag(e, "snapId", snapId);
            throw new PluginException(e);
        }
    }

    /**
     * Sums pending I, U and D rows across writable snapshots whose OSE$PRIO lies in the inclusive
     * range prioFrom to prioTo. With a range of 1 to 3, rows of priority 4 are not counted.
     */
    public int totalChanges(int prioFrom, int prioTo) throws PluginException {
        int cnt = 0;

        for (Enumeration en = snapById.elements(); en.hasMoreElements();) {
            SqliteSnap s = (SqliteSnap)en.nextElement();

            if (s.readOnly)
                continue;
            StringBuffer buf = new StringBuffer(128);

            buf.append("SELECT COUNT(*) FROM ").append("OSE_ST$").append(s.name);
            buf.append(" WHERE (").append("OSE$STATE");
            buf.append(" = 'I' OR ").append("OSE$STATE");
            buf.append(" = 'U' OR ").append("OSE$STATE");
            buf.append(" = 'D') AND ").append("OSE$PRIO");
            buf.append(" >= ? AND ").append("OSE$PRIO");
            buf.append(" <= ?");

            DBStatement stmt = null;

            try {
                stmt = conn.createStatement(buf.toString());

                stmt.bindInt(1, prioFrom);
                stmt.bindInt(2, prioTo);

                cnt += SqliteUtils.execScalarInt(stmt);
            } catch(Exception e) {
                Debug.addDiag(e, "SqliteDB.totalChanges");
                Debug.addDiag(e, "dbName", name);
                Debug.addDiag(e, "prioFrom", prioFrom);
                Debug.addDiag(e, "prioTo", prioTo);
                throw new PluginException(e);
            } finally {
                SqliteUtils.closeStmt(stmt);
            }
        }
        return cnt;
    }

    public DatabaseRule prepareRule(String s)throws PluginException {
        return new SqliteRule(conn, s);
    }

    public RuleReader openRuleReader() throws PluginException {
        return new SqliteRuleReader(conn);
    }

    public ConfigRecord getConfigRecord(int type) throws PluginException {
        return SqliteBGConfigReader.getConfigRecord(conn, type);
    }

    /**
     * qdb is closed before conn. A caller-owned connection stays open.
     */
    public void close() throws PluginException {
        try {
            if (qdb != null) qdb.close();

            if (!isShared)
                conn.close();
        } catch (Exception e) {
            throw new PluginException(e);
        }
    }
}

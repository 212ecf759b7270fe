/*
 * Keeps a second SQLite database, the queue, beside a main SqliteDB. compose turns changed
 * snapshot rows into OSE$DATAQ and OSE$BLOBQ rows under one OSE$TRANS row per publication. apply
 * replays type 1 transactions, which carry negative TRIDs, into their snapshots and then deletes
 * them. Sequence values kept in both databases (COMPOSE_SEQ, APPLY_SEQ, SYNC_SEQ, SYNC_TR_STATE)
 * let a run that stopped between the two commits be finished or undone on the next run. callback
 * opens and commits transactions on both connections around these steps, and the queue reader and
 * writer use the statements cached by initRead and initWrite.
 */
package oracle.opensync.plugins.sqlite;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import oracle.opensync.db.DBConnection;
import oracle.opensync.db.DBCursor;
import oracle.opensync.db.DBException;
import oracle.opensync.db.DBFactory;
import oracle.opensync.db.DBStatement;
import oracle.opensync.osp.Blob;
import oracle.opensync.osp.Plugin;
import oracle.opensync.osp.PluginException;
import oracle.opensync.osp.Record;
import oracle.opensync.osp.Transaction;
import oracle.opensync.util.ByteBuffer;
import oracle.opensync.util.ByteBufferOutputStream;
import oracle.opensync.util.Debug;
import oracle.opensync.util.Files;
import oracle.opensync.util.IntList;
import oracle.opensync.util.Mutex;
import oracle.opensync.util.ObjectList;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.Utils;

class SqliteQDB implements SqliteExceptionConstants {

    // Private constants

    private static final int CHUNK = 4096;

    /**
     * 1-based column positions in the rows of SEL_TRANS_TXT and SEL_PUB_TRANS_TXT; OSETR_NUMCOLS
     * counts their five columns.
     */
    private static final int
	OSETR_TRID = 1,
	OSETR_PUBID = 2,
	OSETR_PRIO = 3,
	OSETR_TYPE = 4,
	OSETR_SNAPIDS = 5,
	OSETR_NUMCOLS = 5;
    /**
     * Parameter positions of SEL_TRANS_TXT, which filters on priority and type only.
     */
    private static final int ST_PAR_PRIO = 1, ST_PAR_TYPE = 2;
    /**
     * Parameter positions of SEL_PUB_TRANS_TXT, where the publication id is bound first.
     */
    private static final int
	SPT_PAR_PUBID = 1,
	SPT_PAR_PRIO = 2,
	SPT_PAR_TYPE = 3;

    /**
     * Column positions of OSE$DATAQ, matching the six placeholders of INS_DATAQ_TXT.
     */
    static final int
	DATAQ_TRID = 1, DATAQ_SNAPID = 2, DATAQ_DATA = 3,
	DATAQ_STATE = 4, DATAQ_SVER = 5, DATAQ_CVER = 6, DATAQ_NUMCOLS = 6;
    static final int
	BLOBQ_TRID = 1, BLOBQ_RECID = 2, BLOBQ_DATA = 3, BLOBQ_NUMCOLS = 3;

    /**
     * Prefix of every queue table, and of the queue file name built in the constructor.
     */
    private static final String QDB_PFX = "OSE$";

    /**
     * TRID is the INTEGER PRIMARY KEY, so inserting an existing TRID fails; compose's retry
     * depends on this.
     */
    private static final String CRE_TRANS_TXT =
	"CREATE TABLE " + QDB_PFX + "TRANS(TRID INTEGER PRIMARY KEY, PUBID INTEGER, PRIO INTEGER, TYPE INTEGER, SNAPIDS BLOB)";
    private static final String CRE_TRANS_IDX_TXT =
	"CREATE INDEX " + QDB_PFX + "TRANS_IDX ON " + QDB_PFX + "TRANS(PRIO, TYPE)";
    private static final String INS_TRANS_TXT =
	"INSERT INTO " + QDB_PFX + "TRANS VALUES(?, ?, ?, ?, ?)";
    private static final String DEL_TRANS_TXT =
	"DELETE FROM " + QDB_PFX + "TRANS WHERE TRID = ?";
    /**
     * The text ends with ORDER BY TRID so getTransactions can append ASC or DESC to it.
     */
    private static final String SEL_TRANS_TXT =
	"SELECT TRID, PUBID, PRIO, TYPE, SNAPIDS FROM " + QDB_PFX + "TRANS WHERE PRIO <= ? AND TYPE = ? ORDER BY TRID";
    private static final String SEL_PUB_TRANS_TXT =
	"SELECT TRID, PUBID, PRIO, TYPE, SNAPIDS FROM " + QDB_PFX + "TRANS WHERE PUBID = ? AND PRIO <= ? AND TYPE = ? ORDER BY TRID";
    private static final String CRE_DATAQ_TXT =
	"CREATE TABLE " + QDB_PFX + "DATAQ(TRID INTEGER, SNAPID INTEGER, DATA BLOB, STATE TEXT, SVER INTEGER, CVER INTEGER)";
    private static final String CRE_DATAQ_IDX_TXT =
	"CREATE INDEX " + QDB_PFX + "DATAQ_IDX ON " + QDB_PFX + "DATAQ(TRID, SNAPID)";
    private static final String INS_DATAQ_TXT =
	"INSERT INTO " + QDB_PFX + "DATAQ VALUES(?, ?, ?, ?, ?, ?)";
    private static final String DEL_DATAQ_TXT =
	"DELETE FROM " + QDB_PFX + "DATAQ WHERE TRID = ?";
    private static final String SEL_DATAQ_TXT =
	"SELECT DATA, STATE, SVER, CVER, ROWID FROM " + QDB_PFX + "DATAQ WHERE TRID = ? AND SNAPID = ? ORDER BY ROWID";
    private static final String CRE_BLOBQ_TXT =
	"CREATE TABLE " + QDB_PFX + "BLOBQ(TRID INTEGER, RECID INTEGER, DATA BLOB)";
    private static final String CRE_BLOBQ_IDX1_TXT =
	"CREATE INDEX " + QDB_PFX + "BLOBQ_IDX1 ON " + QDB_PFX + "BLOBQ(TRID)";
    private static final String CRE_BLOBQ_IDX2_TXT =
	"CREATE INDEX " + QDB_PFX + "BLOBQ_IDX2 ON " + QDB_PFX + "BLOBQ(RECID)";
    private static final String INS_BLOBQ_TXT =
	"INSERT INTO " + QDB_PFX + "BLOBQ VALUES(?, ?, ?)";
    private static final String DEL_BLOBQ_TXT =
	"DELETE FROM " + QDB_PFX + "BLOBQ WHERE TRID = ?";
    private static final String SEL_BLOBQ_TXT =
	"SELECT DATA FROM " + QDB_PFX + "BLOBQ WHERE RECID = ? ORDER BY ROWID";

    /**
     * Returns the rowid of the latest insert made on this connection; read by getLastRowId.
     */
    private static final String SEL_LAST_ROWID_TXT =
	"SELECT last_insert_rowid()";

    /**
     * Run on the queue connection: rows marked 'O' are deleted and 'N' marks are cleared.
     */
    private static final String COMMIT_OSE_TBL_TXT[] = {
	"DELETE FROM OSE$TABLES WHERE DIRTY_STATE = 'O'",
	"UPDATE OSE$TABLES SET DIRTY_STATE = NULL WHERE DIRTY_STATE = 'N'"
    };

    /**
     * The reverse of COMMIT_OSE_TBL_TXT: rows marked 'N' are deleted, and rows marked 'O' keep
     * their data with ID negated and the mark cleared.
     */
    private static final String ROLLBACK_OSE_TBL_TXT[] = {
	"DELETE FROM OSE$TABLES WHERE DIRTY_STATE = 'N'",
	"UPDATE OSE$TABLES SET ID = -ID, DIRTY_STATE = NULL WHERE DIRTY_STATE = 'O'"
    };

    // Package constants

    static final int COMPOSE_SEQ = -1;
    /**
     * Negative keys in the sequence store behind SqliteDB.getTrSeq and setTrSeq; recoverLastSync
     * also keys that store by publication id.
     */
    static final int APPLY_SEQ = -2;
    static final int SYNC_SEQ = -3;
    /**
     * SYNC_TR_STATE is 1 in the queue from the first queue commit of a DDL sync until its
     * OSE$TABLES changes are committed, and 0 otherwise.
     */
    static final int SYNC_TR_STATE = -4;
    static final int SYNC_TR_STATE_0 = 0;
    static final int SYNC_TR_STATE_1 = 1;

    // Private data members

    private Record rec;
    /**
     * The main database; copyBlobs borrows its buf.
     */
    private SqliteDB db;
    /**
     * Locked only in background mode; otherwise db.lockDB serializes.
     */
    private Mutex mtx = new Mutex();

    // Package data members

    DBConnection conn;
    /**
     * Statements cached by initWrite and initRead, reused for every snapshot and closed only by
     * close.
     */
    DBStatement insData;
    DBStatement insBlob;
    DBStatement selData;
    DBStatement selBlobs;
    DBStatement selLastRowId;
    /**
     * Highest client TRID composed so far; loaded from the main database at compose start and
     * raised once per queued transaction.
     */
    long compSeq;
    /**
     * Reset to -1 at SYNC_STARTED; when hasDDL is set, syncCommit stores it as SYNC_SEQ in both
     * databases.
     */
    long maxTrSeq = -1;
    /**
     * Chooses the two-step commit in syncCommit, and makes onError roll back the main database
     * too.
     */
    boolean hasDDL;

    // Private methods

    private void copyBlobs(Blob[] dst, Blob[] src, int cnt)
	throws Exception
    {
	// Copies the first cnt blobs from src to dst through the database's shared buffer, reading
	// CHUNK bytes at a time until read returns -1.
	if (db.buf == null)
	    db.buf = new ByteBuffer(CHUNK);
	db.buf.setSize(CHUNK);
	InputStream is = null;
	OutputStream os = null;
	try {
	    int i, len;
	    for (i = 0; i < cnt; i++) {
		is = src[i].getInputStream();
		os = dst[i].getOutputStream();
		while ((len = is.read(db.buf.array(), 0, CHUNK)) != -1)
		    os.write(db.buf.array(), 0, len);
		// Streams are nulled after closing, so the finally block closes only the ones left open by
		// an exception.
		is.close();
		is = null;
		os.flush();
		os.close();
		os = null;
	    }
	} finally {
	    if (is != null)
		is.close();
	    if (os != null)
		os.close();
	}
    }

    /**
     * Moves each change that SqliteSnapReader yields for snap at prio into queue rows for trId.
     * Returns true once any record was read, so compose puts only snapshots with changes into a
     * transaction.
     */
    private boolean composeSnap(long trId, int prio, SqliteSnap snap)
	throws Exception
    {
	boolean hasChanges = false;
	SqliteSnapReader sr = null;
	SqliteQueueWriter qw = null;

	try {
	    // One Record is reused across all snapshots and calls.
	    if (rec == null)
		rec = new Record();
	    sr = new SqliteSnapReader(snap, prio);
	    qw = new SqliteQueueWriter(this, trId, snap);

	    while (sr.read(rec)) {
		hasChanges = true;
		if (rec.blobCnt == 0) {
		    qw.write(rec);
		} else {
		    // createBlobs replaces rec.blobs with queue-side blobs, so the snapshot's blobs are
		    // kept here as the copy source, and their count must stay the same.
		    int cnt = rec.blobCnt;
		    Blob[] blobs = rec.blobs;
		    qw.createBlobs(rec);
		    Debug.check(cnt == rec.blobCnt);
		    copyBlobs(rec.blobs, blobs, cnt);
		    qw.write(rec);
		}
	    }
	} catch (Exception e) {
	    // Context is added and the same exception is rethrown; the finally block still closes
	    // reader and writer.
	    Debug.addDiag(e, "SqliteQDB.composeSnap");
	    Debug.addDiag(e, "snapName", snap.name);
	    Debug.addDiag(e, "snapId", snap.snapId);
	    throw e;
	} finally {
	    if (sr != null)
		sr.close();
	    if (qw != null)
		qw.close();
	}
	return hasChanges;
    }

    /**
     * Replays the queued records of trId for one snapshot into that snapshot. A zero-length record
     * is legal only as a DELETE; any other type fails with INVALID_RECORD.
     */
    private void applySnap(long trId, SqliteSnap snap)
	throws Exception
    {
	SqliteQueueReader qr = null;
	SqliteSnapWriter sw = null;
	Record rec = new Record();

	try {
	    qr = new SqliteQueueReader(this, trId, snap);
	    sw = new SqliteSnapWriter(snap);
	    if (rec == null)
		rec = new Record();

	    while (qr.read(rec)) {
		if (rec.length == 0) {
		    // An empty DELETE record clears the snapshot
		    if (rec.type == Record.DELETE)
			sw.truncate();
		    else
			throw new SqliteException(INVALID_RECORD, snap.name);
		} else if (rec.blobCnt == 0) {
		    // A record without blobs is written as is.
		    Record.write(sw, rec);
		} else {
		    // Same swap as in composeSnap: queue blobs are the source, and blobs created by the
		    // snapshot writer are the target.
		    int cnt = rec.blobCnt;
		    Blob[] blobs = rec.blobs;
		    sw.createBlobs(rec);
		    Debug.check(cnt == rec.blobCnt);
		    copyBlobs(rec.blobs, blobs, cnt);
		    Record.write(sw, rec);
		}
	    }
	} catch (Exception e) {
	    Debug.addDiag(e, "SqliteQDB.applySnap");
	    Debug.addDiag(e, "snapName", snap.name);
	    Debug.addDiag(e, "snapId", snap.snapId);
	    throw e;
	} finally {
	    if (qr != null)
		qr.close();
	    if (sw != null)
		sw.close();
	}
    }

    private void saveComposeSeq()
	throws Exception
    {
	// Runs in its own exclusive transaction after COMPOSE_FINISHED has committed both databases,
	// so a stop before this leaves the queue's COMPOSE_SEQ behind the main one, which compose then
	// sets equal.
	conn.beginTransaction(SqliteDB.TM_EXCL);
	try {
	    SqliteDB.setTrSeq(conn, COMPOSE_SEQ, compSeq);
	} catch (PluginException e) {
	    conn.rollback();
	    throw e;
	}
	conn.commit();
    }

    private void syncCommit()
	throws Exception
    {
	// Without DDL, db.saveTrSeq runs and only the queue transaction opened at SYNC_STARTED is
	// committed. With DDL, SYNC_SEQ is written to both databases and the state is set to 1 before
	// the queue commit.
	if (hasDDL == false)
	    db.saveTrSeq();
	else {
	    //
	    // Save sync sequence in queue DB.
	    //
	    SqliteDB.setTrSeq(conn, SYNC_SEQ, maxTrSeq);
	    //
	    // Save sync sequence in DB.
	    //
	    SqliteDB.setTrSeq(db.conn, SYNC_SEQ, maxTrSeq);
	    //
	    // Set state to indicate that we were in the middle of SYNC.
	    //
	    SqliteDB.setTrSeq(conn, SYNC_TR_STATE, SYNC_TR_STATE_1);
	}
	//
	// Commit queue DB.
	//
	conn.commit();
	//
	// With DDL, commit sqlite db separately.
	//
	if (hasDDL == true) {
	    // A stop between the queue commit above and this commit leaves the queue's SYNC_SEQ ahead
	    // of the main one, and recoverLastSync then rolls back the OSE$TABLES changes.
	    db.conn.commit();
	    //
	    // Commit OSE$TABLES changes and reset state.
	    //
	    conn.beginTransaction(SqliteDB.TM_EXCL);
	    // After the main commit both SYNC_SEQ values match, so a stop here is completed by
	    // recoverLastSync's commit branch, which also resets the state.
	    try {
		db.executeBatch(conn, COMMIT_OSE_TBL_TXT);
		db.saveTrSeq();
		SqliteDB.setTrSeq(conn, SYNC_TR_STATE, SYNC_TR_STATE_0);
	    } catch (Exception e) {
		conn.rollback();
		throw e;
	    }
	    conn.commit();
	}
    }

    /**
     * Compares the SYNC_SEQ values saved in each database. The main database ahead of the queue
     * cannot happen through syncCommit and fails with INTERNAL_ERROR.
     */
    void recoverLastSync()
	throws Exception
    {
	// -1 stands for a missing value in either database.
	long qSeq = SqliteDB.getTrSeq(conn, SYNC_SEQ, -1L);
	long dbSeq = SqliteDB.getTrSeq(db.conn, SYNC_SEQ, -1L);

	if (dbSeq > qSeq)
	    throw new SqliteException(INTERNAL_ERROR);
	if (dbSeq < qSeq) {
	    //
	    // Only the queue DB was committed: roll back table changes
	    // and drop the leftover server transactions.
	    //
	    db.executeBatch(conn, ROLLBACK_OSE_TBL_TXT);
	    // Example: dbSeq 5 deletes queue transactions with TRID below -5, such as -6 and -7, which
	    // the main database never recorded.
	    removeLeftOverTrans(dbSeq, true);
	} else {
	    //
	    // Both DBs were committed: finish table changes and update
	    // the publication sequences.
	    //
	    db.executeBatch(conn, COMMIT_OSE_TBL_TXT);
	    // Snapshots are reloaded after the OSE$TABLES commit so that db.pubs matches it for the
	    // loop below.
	    db.removeSnapshots();
	    db.loadSnapshots();
	    DBStatement stmt = null;
	    try {
		// Example: TRIDs -3 and -7 give MIN(TRID - 1) = -8, so newSeq becomes 8 and then 7, the
		// largest absolute TRID. It is stored only when no sequence exists (-1) or it is higher
		// than the stored one.
		stmt = conn.createStatement("SELECT MIN(TRID - 1) FROM OSE$TRANS WHERE PUBID = ? AND TYPE = 1");
		int cnt = db.pubs.size();
		for (int i = 0; i < cnt; i++) {
		    SqliteDB.Pub pub = (SqliteDB.Pub) db.pubs.get(i);
		    long oldSeq = SqliteDB.getTrSeq(conn, pub.id);
		    stmt.bindInt(1, pub.id);
		    long newSeq = SqliteUtils.execScalarLong(stmt);
		    // A result of 0 leaves the publication's sequence unchanged.
		    if (newSeq != 0) {
			newSeq = -newSeq;
			newSeq--;
			if (oldSeq == -1 || newSeq > oldSeq)
			    SqliteDB.setTrSeq(conn, pub.id, newSeq);
		    }
		    stmt.reset(true);
		}
	    } finally {
		SqliteUtils.closeStmt(stmt);
	    }
	}
	// Cleared in both branches; the caller's open transaction commits it.
	SqliteDB.setTrSeq(conn, SYNC_TR_STATE, SYNC_TR_STATE_0);
    }

    private void chkRecoverLastSync()
	throws Exception
    {
	// A queue with no state recorded reads as 0 and skips recovery.
	if (SqliteDB.getTrSeq(conn, SYNC_TR_STATE, SYNC_TR_STATE_0) != SYNC_TR_STATE_0)
	    recoverLastSync();
    }

    /**
     * Stages arrive in pairs: sync start and after receive, rule evaluation (lock only), then
     * compose and apply (both databases). In background mode the mutex serializes them; otherwise
     * the database lock does. COMPOSE_STARTED takes the lock and APPLY_FINISHED releases it, so
     * COMPOSE_FINISHED and APPLY_STARTED run inside it.
     */
    private void onNormal(int stage)
	throws Exception
    {
	switch (stage) {
	case Plugin.SYNC_STARTED:
	    if (db.p.isBG)
		this.mtx.lock();
	    // Both are cleared per sync, so a DDL flag from a previous sync cannot change this sync's
	    // commit.
	    this.maxTrSeq = -1;
	    this.hasDDL = false;
	    // This queue transaction stays open until syncCommit commits it at AFTER_RECEIVE, and any
	    // recovery runs inside it.
	    this.conn.beginTransaction(SqliteDB.TM_EXCL);
	    this.chkRecoverLastSync();
	    break;
	case Plugin.AFTER_RECEIVE:
	    syncCommit();
	    if (db.p.isBG)
		this.mtx.unlock();
	    break;
	case Plugin.RULE_EVAL_STARTED:
	    Debug.check(db.p.isBG);
	    this.mtx.lock();
	    break;
	case Plugin.RULE_EVAL_FINISHED:
	    Debug.check(db.p.isBG);
	    this.mtx.unlock();
	    break;
	case Plugin.COMPOSE_STARTED:
	    if (db.p.isBG == false)
		db.lockDB();
	    else
		this.mtx.lock();
	    // Both databases stay in exclusive transactions from here to the matching FINISHED stage.
	    db.conn.beginTransaction(SqliteDB.TM_EXCL);
	    conn.beginTransaction(SqliteDB.TM_EXCL);
	    break;
	case Plugin.COMPOSE_FINISHED:
	    // The queue commits before the main database. If the main commit is lost, the queue holds
	    // client transactions above the main COMPOSE_SEQ, and the next compose removes them as
	    // leftovers.
	    conn.commit();
	    db.conn.commit();
	    // The mutex is released here, but the database lock taken in non-background mode is held
	    // until APPLY_FINISHED.
	    saveComposeSeq();
	    if (db.p.isBG == true)
		this.mtx.unlock();
	    break;
	case Plugin.APPLY_STARTED:
	    if (db.p.isBG)
		this.mtx.lock();
	    db.conn.beginTransaction(SqliteDB.TM_EXCL);
	    conn.beginTransaction(SqliteDB.TM_EXCL);
	    break;
	case Plugin.APPLY_FINISHED:
	    // The main database commits first, with APPLY_SEQ. If the queue commit is then lost, the
	    // next apply finds those transactions at or below APPLY_SEQ and only deletes them.
	    db.conn.commit();
	    conn.commit();
	    if (db.p.isBG == false)
		db.unlockDB();
	    else
		this.mtx.unlock();
	    break;
	default:
	    break;
	}
    }

    private void onError(int stage, Exception e)
    {
	// The rule evaluation stages hold only the mutex, so the queue is not rolled back for them.
	// The main database is rolled back only when it took part, which is with DDL or from
	// COMPOSE_STARTED to APPLY_FINISHED.
	if (stage < Plugin.SYNC_STARTED || stage > Plugin.APPLY_FINISHED)
	    return;
	// Stages outside SYNC_STARTED to APPLY_FINISHED are ignored, which relies on the numeric order
	// of the Plugin stage constants.
	if (stage != Plugin.RULE_EVAL_STARTED && stage != Plugin.RULE_EVAL_FINISHED)
	    SqliteUtils.rollback(this.conn);
	if ((this.hasDDL == true) ||
	    (stage >= Plugin.COMPOSE_STARTED && stage <= Plugin.APPLY_FINISHED))
	    SqliteUtils.rollback(db.conn);
	if (db.p.isBG == false)
	    db.unlockDB();
	else
	    this.mtx.unlock();
    }

    private void removeLeftOverTrans(long after, boolean isServer)
	throws Exception
    {
	DBStatement stmt = null;
	DBCursor c = null;

	try {
	    // Example with after = 7: a client call deletes TRIDs 8, 9 and higher, and a server call
	    // deletes TRIDs -8, -9 and lower. Each is deleted through removeTransaction.
	    stmt = conn.createStatement(
		"SELECT TRID FROM OSE$TRANS WHERE TRID " + (isServer ? "< ?" : "> ?"));
	    stmt.bindLong(1, (isServer ? -after : after));
	    c = stmt.executeQuery();
	    while (c.next()) {
		long trId = c.getLong(1);
		removeTransaction(trId);
	    }
	} finally {
	    SqliteUtils.closeCursor(c);
	    SqliteUtils.closeStmt(stmt);
	}
    }

    private int chkClientTrans()
	throws Exception
    {
	DBStatement stmt = null;

	try {
	    // Counts type 0 transactions with PRIO 0 or 1 whose SNAPIDS blob differs from the encoded
	    // id of the sequence snapshot. Zero returns 0; otherwise bit 4 marks priority 0 rows and
	    // bit 8 marks priority 1 rows.
	    stmt = conn.createStatement(
		"SELECT COUNT(*) FROM OSE$TRANS WHERE TYPE = ? AND PRIO >= ? AND PRIO <= ? AND SNAPIDS <> ?");
	    stmt.bindInt(1, 0);
	    stmt.bindInt(2, 0);
	    stmt.bindInt(3, 1);

	    // Without a sequence snapshot, -1 is encoded and compared.
	    int seqSnapId = (db.seqSnap != null ? db.seqSnap.snapId : -1);
	    stmt.bindBytes(4, Utils.getBytes(seqSnapId));

	    if (SqliteUtils.execScalarInt(stmt) == 0)
		return 0;

	    int flags = 0;

	    // Only the priority bounds are rebound; the type and SNAPIDS parameters keep their values.
	    stmt.reset(false);
	    stmt.bindInt(3, 0);
	    if (SqliteUtils.execScalarInt(stmt) != 0)
		flags |= 4;

	    stmt.reset(false);
	    stmt.bindInt(2, 1);
	    stmt.bindInt(3, 1);
	    if (SqliteUtils.execScalarInt(stmt) != 0)
		flags |= 8;
	    
	    // Writes compSeq to the queue's COMPOSE_SEQ unless it is -1, even when no flag bit was
	    // set.
	    if (this.compSeq != -1)
		SqliteDB.setTrSeq(this.conn, COMPOSE_SEQ, this.compSeq);
	    return flags;

	} finally {
	    SqliteUtils.closeStmt(stmt);
	}
    }

    // Package methods

    void createMetaTables()
	throws DBException
    {
	// Plain CREATE statements, so running this against a queue that already has these tables
	// fails.
	DBFactory f = DBFactory.getInstance();
	f.executeUpdate(conn, CRE_TRANS_TXT);
	f.executeUpdate(conn, CRE_TRANS_IDX_TXT);
	f.executeUpdate(conn, CRE_DATAQ_TXT);
	f.executeUpdate(conn, CRE_DATAQ_IDX_TXT);
	f.executeUpdate(conn, CRE_BLOBQ_TXT);
	f.executeUpdate(conn, CRE_BLOBQ_IDX1_TXT);
	f.executeUpdate(conn, CRE_BLOBQ_IDX2_TXT);
    }

    DBCursor initRead(long trId, SqliteSnap snap)
	throws Exception
    {
	// Statements are prepared on first use and reset before reuse. They are then bound to trId and
	// the snapshot id, and the returned cursor belongs to the caller.
	if (selData != null)
	    selData.reset(true);
	else
	    selData = conn.createStatement(SEL_DATAQ_TXT);
	selData.bindLong(1, trId);
	selData.bindInt(2, snap.snapId);

	// The blob select is prepared only for snapshots with blob columns; the caller binds RECID.
	if (snap.blobCols != null && snap.blobCols.size() != 0) {
	    if (selBlobs != null)
		selBlobs.reset(true);
	    else
		selBlobs = conn.createStatement(SEL_BLOBQ_TXT);
	}
	return selData.executeQuery();
    }

    void initWrite(long trId, SqliteSnap snap)
	throws Exception
    {
	if (insData != null)
	    insData.reset(true);
	else
	    insData = conn.createStatement(INS_DATAQ_TXT);
	// Only TRID and SNAPID are bound here; the data, state and version parameters are left for the
	// writer for each row.
	insData.bindLong(1, trId);
	insData.bindInt(2, snap.snapId);

	// Blob snapshots also need the blob insert with its TRID bound, and the last-rowid query for
	// getLastRowId.
	if (snap.blobCols != null && snap.blobCols.size() != 0) {
	    if (insBlob != null)
		insBlob.reset(true);
	    else
		insBlob = conn.createStatement(INS_BLOBQ_TXT);
	    insBlob.bindLong(1, trId);

	    if (selLastRowId == null)
		selLastRowId = conn.createStatement(SEL_LAST_ROWID_TXT);
	}
    }

    long getLastRowId()
	throws Exception
    {
	DBCursor c = null;
	try {
	    // initWrite must have run for a blob snapshot, or selLastRowId is null.
	    Debug.check(selLastRowId != null);
	    selLastRowId.reset(false);
	    c = selLastRowId.executeQuery();
	    boolean r = c.next();
	    Debug.check(r == true);
	    return c.getLong(1);
	} finally {
	    SqliteUtils.closeCursor(c);
	}
    }

    SqliteQDB(SqliteDB db)
	throws Exception
    {
	this.db = db;
	Files fs = PlatformFactory.getInstance().getFiles();
	// The queue file is OSE$<name>.db under the plugin root. The connection comes from lqMgr when
	// one is set, and from DBFactory otherwise.
	String url = fs.makePath(db.p.root, QDB_PFX + db.name + ".db");
	this.conn = (db.p.lqMgr == null ?
		     DBFactory.getInstance().getConnection(url) :
		     db.p.lqMgr.getConnection(url));
    }

    /**
     * The main database holds the authoritative compose sequence. A queue ahead of it fails with
     * INTERNAL_ERROR. A queue behind it is set equal, and because no leftovers can exist above it then,
     * the duplicate check is skipped.
     */
    void compose(int prio)
	throws PluginException
    {
	try {
	    // A missing COMPOSE_SEQ reads as 0 in both databases.
	    this.compSeq = SqliteDB.getTrSeq(db.conn, COMPOSE_SEQ, 0L);
	    long qSeq = SqliteDB.getTrSeq(this.conn, COMPOSE_SEQ, 0L);
	    boolean needChk = true;

	    if (qSeq > this.compSeq)
		throw new SqliteException(INTERNAL_ERROR);
	    if (qSeq < compSeq) {
		needChk = false;
		qSeq = this.compSeq;
		SqliteDB.setTrSeq(this.conn, COMPOSE_SEQ, qSeq);
	    }

	    int i, j;

	    // Client transactions above compSeq left by an earlier compose that the main database
	    // never recorded hold the TRIDs this compose uses, so they go before any data is queued.
	    if (needChk)
		removeLeftOverTrans(compSeq, false);

	    // Each publication gets one transaction with TRID compSeq + 1. Example: compSeq 10, where
	    // publication A has changes, B has none and C has changes, gives A TRID 11 and C TRID 12;
	    // B queues nothing and does not advance the count.
	    for (i = 0; i < db.pubs.size(); i++) {
		SqliteDB.Pub pub = (SqliteDB.Pub) db.pubs.get(i);
		Transaction t = new Transaction();
		t.trId = compSeq + 1;
		t.pubId = pub.id;
		t.prio = prio;
		t.type = 0;
		IntList snapIds = new IntList();
		for (j = 0; j < pub.snaps.size(); j++) {
		    SqliteSnap snap = (SqliteSnap) pub.snaps.get(j);
		    // Read-only snapshots are skipped. A snapshot's state at prio is cleared only after
		    // its rows were queued.
		    if (snap.readOnly == false && this.composeSnap(t.trId, prio, snap) == true) {
			snapIds.add(snap.snapId);
			db.clearState(snap, prio);
		    }
		}
		if (snapIds.size() != 0) {
		    t.snapIds = snapIds.toIntArray();
		    if (needChk == false)
			addTransaction(t);
		    else {
			// Should the first insert still collide with a client transaction above compSeq,
			// that one is removed and the insert is retried once.
			try {
			    addTransaction(t);
			} catch (PluginException e) {
			    removeLeftOverTrans(compSeq, false);
			    addTransaction(t);
			}
			needChk = false;
		    }
		    // Advanced only after the OSE$TRANS row exists, so the next publication gets a new
		    // TRID.
		    compSeq++;
		}
	    }
	    // The main database's COMPOSE_SEQ moves only when something was queued; the queue's copy
	    // is written later by saveComposeSeq.
	    if (compSeq > qSeq)
		SqliteDB.setTrSeq(db.conn, COMPOSE_SEQ, compSeq);
	} catch (Exception e) {
	    Debug.addDiag(e, "SqliteQDB.compose");
	    Debug.addDiag(e, "dbName", db.name);
	    Debug.addDiag(e, "prio", prio);
	    throw new PluginException(e);
	}
    }

    int apply()
	throws PluginException
    {
	try {
	    chkRecoverLastSync();
	    int flags = chkClientTrans();
	    // Type 1 transactions up to priority 1 for all publications, in TRID DESC order. With
	    // negative TRIDs this runs -1, -2, -3, so -trId ascends.
	    Transaction ta[] = getTransactions(-1, 1, 1);
	    if (ta == null || ta.length == 0)
		return flags;
	    long trSeq = SqliteDB.getTrSeq(db.conn, APPLY_SEQ, -1L);
	    Transaction t = null;
	    for (int i = 0; i < ta.length; i++) {
		t = ta[i];
		// Example: APPLY_SEQ 4 with TRIDs -4, -5 and -6: -4 is only deleted, -5 and -6 are
		// applied, and APPLY_SEQ becomes 6.
		if (-t.trId > trSeq) {
		    for (int j = 0; j < t.snapIds.length; j++) {
			SqliteSnap snap = db.getSnap(t.snapIds[j]);
			applySnap(t.trId, snap);
		    }
		}
		removeTransaction(t.trId);
	    }
	    // The last transaction has the largest -trId, so it alone sets the new APPLY_SEQ.
	    if (t != null && -t.trId > trSeq)
		SqliteDB.setTrSeq(db.conn, APPLY_SEQ, -t.trId);
	    // Runs after every transaction is replayed. The flags from doScripts are ORed into those
	    // from chkClientTrans.
	    db.doIndexes();
	    flags |= db.doScripts();
	    db.doSeq();
	    db.resetSnap();
	    return flags;
	} catch (Exception e) {
	    Debug.addDiag(e, "SqliteQDB.apply");
	    Debug.addDiag(e, "dbName", db.name);
	    throw new PluginException(e);
	}
    }

    void callback(int stage, Exception e)
	throws PluginException
    {
	try {
	    // A non-null e marks the stage as failed and sends it to the rollback path. Any exception
	    // thrown by either path is wrapped in a PluginException.
	    if (e == null)
		onNormal(stage);
	    else
		onError(stage, e);
	} catch (Exception ex) {
	    Debug.addDiag(ex, "SqliteQDB.callback");
	    Debug.addDiag(ex, "dbName", db.name);
	    Debug.addDiag(ex, "stage", stage);
	    Debug.addDiag(ex, "e", e);
	    throw new PluginException(ex);
	}
    }

    Transaction[] getTransactions(int pubId, int prio, int type)
	throws PluginException
    {
	DBStatement stmt = null;
	DBCursor c = null;

	try {
	    // For type 0, rows above the queue's COMPOSE_SEQ are cut off; a value of -1 means no
	    // cutoff, and type 1 has none.
	    long trSeq = (type == 0 ? SqliteDB.getTrSeq(conn, COMPOSE_SEQ) : -1);
	    stmt = conn.createStatement(
		(pubId == -1 ? SEL_TRANS_TXT : SEL_PUB_TRANS_TXT) +
		(type == 0 ? " ASC" : " DESC"));
	    if (pubId != -1) {
		stmt.bindInt(1, pubId);
		stmt.bindInt(2, prio);
		stmt.bindInt(3, type);
	    } else {
		stmt.bindInt(1, prio);
		stmt.bindInt(2, type);
	    }
	    c = stmt.executeQuery();
	    ObjectList ls = new ObjectList(4);
	    while (c.next()) {
		Transaction t = new Transaction();
		t.trId = c.getLong(1);
		// Rows are ascending for type 0, so the first TRID above the cutoff ends the scan.
		if (trSeq != -1 && t.trId > trSeq)
		    break;
		t.pubId = c.getInt(2);
		t.prio = c.getInt(3);
		t.type = c.getInt(4);
		byte[] b = c.getBytes(5);
		if (b != null) {
		    // SNAPIDS holds 4-byte big-endian ints, so its length must be a multiple of 4.
		    // Example: 8 bytes decode to two snapshot ids. A NULL blob leaves snapIds null.
		    if ((b.length & 3) != 0)
			throw new SqliteException(INTERNAL_ERROR, null, new Exception("Invalid length of snapId array"));
		    t.snapIds = new int[b.length >> 2];
		    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(b));
		    for (int i = 0; i < t.snapIds.length; i++)
			t.snapIds[i] = dis.readInt();
		    dis.close();
		}
		ls.add(t);
	    }
	    Transaction[] ta = new Transaction[ls.size()];
	    for (int i = 0; i < ta.length; i++)
		ta[i] = (Transaction) ls.get(i);
	    return ta;
	} catch (Exception e) {
	    Debug.addDiag(e, "SqliteQDB.getTransactions");
	    Debug.addDiag(e, "dbName", db.name);
	    Debug.addDiag(e, "pubId", pubId);
	    Debug.addDiag(e, "prio", prio);
	    Debug.addDiag(e, "type", type);
	    throw new PluginException(e);
	} finally {
	    SqliteUtils.closeCursor(c);
	    SqliteUtils.closeStmt(stmt);
	}
    }

    void addTransaction(Transaction t)
	throws PluginException
    {
	DBStatement stmt = null;

	try {
	    stmt = conn.createStatement(INS_TRANS_TXT);
	    stmt.bindLong(1, t.trId);
	    stmt.bindInt(2, t.pubId);
	    stmt.bindInt(3, t.prio);
	    stmt.bindInt(4, t.type);
	    // Ids are written as 4-byte big-endian ints, the format getTransactions decodes. With
	    // snapIds null, parameter 5 stays unbound and is stored as NULL.
	    if (t.snapIds != null) {
		ByteBuffer b = new ByteBuffer();
		DataOutputStream dos = new DataOutputStream(new ByteBufferOutputStream(b));
		for (int i = 0; i < t.snapIds.length; i++)
		    dos.writeInt(t.snapIds[i]);
		dos.flush();
		dos.close();
		stmt.bindBytes(5, b.array(), 0, b.size());
	    }
	    // A duplicate TRID fails here and comes back as a PluginException.
	    int r = stmt.executeUpdate();
	    Debug.check(r == 1);

	} catch (Exception e) {
	    Debug.addDiag(e, "SqliteQDB.addTransaction");
	    Debug.addDiag(e, "dbName", db.name);
	    Debug.addDiag(e, "trId", t.trId);
	    Debug.addDiag(e, "pubId", t.pubId);
	    Debug.addDiag(e, "prio", t.prio);
	    Debug.addDiag(e, "type", t.type);
	    Debug.addDiag(e, "snapCnt", (t.snapIds != null ? t.snapIds.length : 0L));
	    throw new PluginException(e);
	} finally {
	    SqliteUtils.closeStmt(stmt);
	}
    }

    void removeTransaction(long trId)
	throws PluginException
    {
	DBStatement stmt = null;

	try {
	    // Blob and data rows are deleted before the OSE$TRANS row. A failure partway leaves the
	    // OSE$TRANS row, so removeLeftOverTrans can find the transaction again.
	    stmt = conn.createStatement(DEL_BLOBQ_TXT);
	    stmt.bindLong(1, trId);
	    stmt.executeUpdate();
	    stmt.close();
	    stmt = null;

	    stmt = conn.createStatement(DEL_DATAQ_TXT);
	    stmt.bindLong(1, trId);
	    stmt.executeUpdate();
	    stmt.close();
	    stmt = null;

	    stmt = conn.createStatement(DEL_TRANS_TXT);
	    stmt.bindLong(1, trId);
	    stmt.executeUpdate();

	} catch (Exception e) {
	    Debug.addDiag(e, "SqliteQDB.removeTransaction");
	    Debug.addDiag(e, "dbName", db.name);
	    Debug.addDiag(e, "trId", trId);
	    throw new PluginException(e);
	} finally {
	    SqliteUtils.closeStmt(stmt);
	}
    }

    void close()
	throws PluginException
    {
	// Cached statements are closed before the connection they belong to.
	SqliteUtils.closeStmt(this.insData);
	SqliteUtils.closeStmt(this.selData);
	SqliteUtils.closeStmt(this.selBlobs);
	SqliteUtils.closeStmt(this.insBlob);
	SqliteUtils.closeStmt(this.selLastRowId);
	try {
	    conn.close();
	} catch (Exception e) {
	    throw new PluginException(e);
	}
    }
}

package oracle.opensync.plugins.sqlite;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import oracle.opensync.db.DBBlob;
import oracle.opensync.db.DBConnection;
import oracle.opensync.db.DBStatement;
import oracle.opensync.db.PluginBlob;
import oracle.opensync.osp.Blob;
import oracle.opensync.osp.PluginException;
import oracle.opensync.osp.Record;
import oracle.opensync.osp.SnapshotWriter;
import oracle.opensync.util.Debug;

public class SqliteSnapWriter implements SnapshotWriter, SqliteExceptionConstants {
	private final static int NUM_STMT = 6;
	final static int OFF_PRIO = 1;
	final static int OFF_SVER = 2;
	final static int OFF_CVER = 3;
	final static int VER_COL_CNT = 3;
	private SqliteSnap snap;
	private DBConnection conn;
	private DBStatement[] stmt;
	private Blob[] blobs;
	private int colStSize;
	private int pkCnt;
	private int npkCnt;
	
	private Object readVal(int pos, InputStream is) throws Exception {
		return snap.isBinaryCol(pos) ? (Object)SqliteUtils.readBytes(is)
			: (Object)SqliteUtils.readString(is);
	}
	
	private void bindVal(DBStatement stmt, int pos, Object v) throws Exception {
		if (v instanceof String)
			stmt.bindString(pos + 1, (String)v);
		else
			stmt.bindBytes(pos + 1, (byte[])v);
	}
	
	// Set priority 1 and the record's versions for the row identified by the PK in r.buf.
	private void updVer(Record r, int type) throws Exception {
		// Version statements sit at slots 3 to 5, one per DML type 0 to 2; the type given, not the
		// record's, picks the slot.
		int i = 3 + type;
		DBStatement vs = stmt[i];
		if (vs == null) {
			stmt[i] = conn.createStatement(snap.makeUpdStmt(i));
			vs = stmt[i];
		}
		
		// Access the PK from the incoming r.buf.
		ByteArrayInputStream is = new ByteArrayInputStream(r.buf, 0, r.length);
		if (is.skip(colStSize) != colStSize)
			throw new SqliteException(INVALID_RECORD, snap.name);
		
		int j = 0;
		for (i = 0; i < snap.cols.length; i++) {
			if (SqliteUtils.getColState(r.buf, i) == SqliteUtils.CS_VAL) {
				Object val = readVal(i, is);
				if (val == null)
					throw new SqliteException(INVALID_RECORD, snap.name);
				
				if (snap.isPKCol(i)) {
					// On the UPDATE statement the three version values come first, so the PK binds
					// start after VER_COL_CNT; otherwise the PK binds come first.
					bindVal(vs, (type == Record.UPDATE ? VER_COL_CNT : 0) + j, val);
					if (++j >= pkCnt)
						break;
				}
			}
		}
		
		// The version binds follow the PK for inserts and deletes, and come first for updates.
		int npkOff = (type == Record.UPDATE) ? 0 : pkCnt;
		// Priority is always written as 1 with the record's server and client versions.
		vs.bindInt(npkOff + 1, 1);
		vs.bindInt(npkOff + 2, r.svrVer);
		vs.bindInt(npkOff + 3, r.cliVer);
		
		if (vs.executeUpdate() == 0)
			throw new SqliteException(INTERNAL_ERROR);
	}
	
	SqliteSnapWriter(SqliteSnap snap) throws Exception {
		this.snap = snap;
		
		colStSize = SqliteUtils.getColStateSize(snap.cols.length);
		
		pkCnt = snap.pkCols.size();
		npkCnt= snap.cols.length - pkCnt;
		
		conn = snap.db.conn;
		
		stmt = new DBStatement[NUM_STMT];
		
		// Allocate blobs array once; use the same array for all writes.
		if ((snap.blobCols != null) && (snap.blobCols.size() != 0))
			blobs = new Blob[snap.blobCols.size()];
		
		// Clear change capture once, unless the snapshot is read-only.
		if (!snap.readOnly && !snap.needCC) {
			snap.db.executeBatch(conn, snap.drCC);
			snap.needCC = true;
		}

		snap.hasRecs = true;
	}
	
	//{================ BEGIN METHODS USED FOR BLOBS ================
	
	public boolean expectBlobs() throws PluginException {
		return (blobs != null);
	}
	
	// Create blobs for all add|upd records; overwrite Record.blobs and Record.blobCnt.
	public void createBlobs(Record r) throws PluginException {
		// Skip if there are no blob columns, and skip deleted records.
		if ((blobs != null) && (r.type != Record.DELETE))
			SqliteUtils.createBlobs(conn, snap, blobs, r);
	}
	
	//}================ END METHODS USED FOR BLOBS ================
	
	// Write a record. Returns false if no row was affected.
	public boolean write(Record r) throws PluginException {
		try {
			DBStatement s = stmt[r.type];
			if (s == null) {
				if ((r.type != Record.INSERT) && (snap.pkCols.size() == 0))
					throw new SqliteException(SNAP_IS_READONLY_NO_PK, snap.name);
				
				stmt[r.type] = conn.createStatement(snap.makeUpdStmt(r.type));
				s = stmt[r.type];
			}
			else
				s.reset(true);
			
			// Lazy init version stmt.
			DBStatement vs = null;
			
			if (!snap.readOnly) {
				// Version statement for the same DML type.
				int i = 3 + r.type;
				vs = stmt[i];
				if (vs == null) {
					stmt[i] = conn.createStatement(snap.makeUpdStmt(i));
					vs = stmt[i];
				}
				else
					vs.reset(true);
			}
			
			ByteArrayInputStream is = new ByteArrayInputStream(r.buf, 0, r.length);
			if (is.skip(colStSize) != colStSize)
				throw new SqliteException(INVALID_RECORD, snap.name);
			
			// Deletes carry only the PK columns.
			int cnt = (r.type != Record.DELETE) ? snap.cols.length : pkCnt;
			
			// Used only in the blob case.
			DBBlob bl;
			
			int b = 0; // blobs and r.blobCnt
			int j = 0; // PK pos for CS_VAL
			int k = 0; // binding pos
			
			for (int n=0; n < cnt; n++) {
				boolean isNull;
				boolean isPK;
				// A delete carries the key values in key order.
				int i = (r.type != Record.DELETE) ? n : snap.pkCols.get(n);
				
				if (r.type == Record.DELETE) {
					isNull = false;
					isPK = true;
				}
				else {
					isNull = (SqliteUtils.getColState(r.buf, i) != SqliteUtils.CS_VAL);
					isPK = snap.isPKCol(i);
					// A PK column must always carry a value on insert or update.
					if (isNull && isPK)
						throw new SqliteException(INVALID_RECORD, snap.name);
				}
				
				if (snap.isBlobCol(i)) {
					Debug.check(!isPK);
					if (isNull)
						s.bindBlob(k + 1, null);
					else {
						bl = ((PluginBlob)r.blobs[b++]).getBlob();
						// An empty blob is rejected.
						if (bl.size() == 0)
							throw new SqliteException(EMPTY_BLOBS_NOT_SUPPORTED, snap.name);
						s.bindBlob(k + 1, bl);
					}
				}
				else if (isNull)
					bindVal(s, k, null);
				else {
					Object v = readVal(i, is);
					if (v == null)
						throw new SqliteException(INVALID_RECORD, snap.name);
					
					// For updates the SET list comes before the WHERE key, so PK values bind after
					// all npkCnt non-PK columns.
					if (isPK && (r.type == Record.UPDATE)) {
						// PK values of updates are bound after the non-PK columns.
						bindVal(s, npkCnt + j, v);
					}
					else
						bindVal(s, k, v);
					
					if (isPK) {
						if (vs != null)
							bindVal(vs, (r.type == Record.UPDATE) ? (VER_COL_CNT + j) : j, v);
						
						j++;
					}
				}
				
				// For updates, PK columns are bound separately, so k skips them.
				if (!isPK || (r.type != Record.UPDATE)) 
					k++;
			}
			
			// Sanity check.
			Debug.check(b == r.blobCnt);
			
			// No row changed on an update or delete means the target row is missing; an insert
			// must always affect a row.
			if (s.executeUpdate() == 0) {
				Debug.check(r.type != Record.INSERT);
				return false;
			}
			
			if (vs != null) {
				if (r.type != Record.DELETE) {
					int npkOff = (r.type == Record.UPDATE) ? 0 : pkCnt;
					vs.bindInt(npkOff + 1, 1);
					vs.bindInt(npkOff + 2, r.svrVer);
					vs.bindInt(npkOff + 3, r.cliVer);
				}
				
				// If no version row exists for an update, fall back to updVer with INSERT, which
				// inserts it.
				if (vs.executeUpdate() == 0) {
					Debug.check(r.type != Record.INSERT);
					
					if (r.type != Record.DELETE)
						updVer(r, Record.INSERT);
				}
			}
		}
		catch (Exception e) {
			Debug.addDiag(e, "SqliteSnapWriter.write");
			Debug.addDiag(e, "dbName", snap.db.name);
			Debug.addDiag(e, "snapName", snap.name);
			Debug.addDiag(e, "dmlType", r.type);
			Debug.addDiag(e, "bufLen", r.length);
			Debug.addDiag(e, "blobCnt", r.blobCnt);
			throw new PluginException(e);
		}
		
		return true;
	}
	
	public void truncate() throws PluginException {
		try {
			snap.db.executeUpdate(conn, "DELETE FROM " + snap.name);
		}
		catch (Exception e) {
			Debug.addDiag(e, "SqliteSnapWriter.truncate");
			Debug.addDiag(e, "dbName", snap.db.name);
			Debug.addDiag(e, "snapId", snap.snapId);
			Debug.addDiag(e, "snapName", snap.name);
			throw new PluginException(e);
		}
	}
	
	public void close() throws PluginException {
		try {
			for (int i=0; i < NUM_STMT; i++) {
				if (stmt[i] != null)
					stmt[i].close();
			}
		}
		catch (Exception e) {
			throw new PluginException(e);
		}
	}

} // class

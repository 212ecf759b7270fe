package oracle.opensync.plugins.sqlite;

import oracle.opensync.db.DBBlob;
import oracle.opensync.db.DBConnection;
import oracle.opensync.db.DBCursor;
import oracle.opensync.db.DBStatement;
import oracle.opensync.db.PluginBlob;
import oracle.opensync.osp.Blob;
import oracle.opensync.osp.PluginException;
import oracle.opensync.osp.Record;
import oracle.opensync.osp.SnapshotReader;
import oracle.opensync.util.ByteBuffer;
import oracle.opensync.util.ByteBufferOutputStream;
import oracle.opensync.util.Debug;

// Reads snapshot rows into Record.buf: column states first, then the encoded
// column values, then the sizes of any blobs.

class SqliteSnapReader implements SnapshotReader, SqliteExceptionConstants {
	private final static int OFF_ROWID = 1;
	private final static int OFF_STATE = 2;
	private final static int OFF_SVER = 3;
	private final static int OFF_CVER = 4;
	private SqliteSnap snap;
	private DBConnection conn;
	private DBStatement stmt;
	private DBCursor c;
	private ByteBuffer buf;
	private Blob[] blobs;
	private long[] blobSizes;
	private int colStSize;
	private int blobCnt;
	
	/**
	 * A read-only snapshot cannot be read this way; the select is bound to the given priority and
	 * its cursor stays open until close().
	 */
	SqliteSnapReader(SqliteSnap snap, int prio) throws Exception {
		if (snap.readOnly)
			throw new SqliteException(SNAP_IS_READONLY, snap.name);
		
		this.snap = snap;
		
		colStSize = SqliteUtils.getColStateSize(snap.cols.length);
		
		if ((snap.blobCols != null) && (snap.blobCols.size() != 0)) {
			// Allocate blobs and blobSizes arrays only once; overwrite entries in each read().
			blobs = new Blob[snap.blobCols.size()];
			blobSizes = new long[blobs.length];
		}
		
		// Allocate one buf once; keep overwriting it (like the blobs and blobSizes arrays).
		buf = new ByteBuffer();
		
		conn = snap.db.conn;
		
		// The sequence meta snapshot needs the sequence prepared before selecting.
		if (snap.metaType == SqliteSnap.MT_SEQ)
			snap.db.prepareSeq();
		stmt = conn.createStatement(snap.makeSelect());
		stmt.bindInt(1, prio);
		c = stmt.executeQuery();
	}
	
	// Reads with priority 1.
	SqliteSnapReader(SqliteSnap snap) throws Exception {
		this(snap, 1);
	}
	
	// Return false only when all records have been read.
	public boolean read(Record r) throws PluginException {
		try {
			if (!c.next())
				return false;
			
			int colCnt = snap.cols.length;
			
			// HSIDmlType
			String state = c.getString(colCnt + OFF_STATE);
			r.type = SqliteUtils.state2type(state, snap);
			
			// HSISvrVer
			r.svrVer = c.getInt(colCnt + OFF_SVER);
			
			// HSICliVer
			r.cliVer = c.getInt(colCnt + OFF_CVER);
			
			// Client version numbers are 1-based; deletes keep the stored value.
			if (r.type != Record.DELETE)
				r.cliVer++;
			
			// Reserve zeroed-out room for the column-state bits at the front; values are appended
			// after it, and setColState later fills these bytes in place.
			buf.setSize(colStSize);
			ByteBufferOutputStream os = new ByteBufferOutputStream(buf);
			
			blobCnt = 0;
			
			for (int i = 0; i < colCnt; i++) {
				boolean isNull;
				
				if (snap.isBlobCol(i)) {
					DBBlob b = c.getBlob(i + 1);
					isNull = (b == null);
					if (!isNull) {
						// Pass the blob on for streaming instead of reading its bytes here.
						blobs[blobCnt] = new PluginBlob(b);
						blobSizes[blobCnt++] = b.size();
					}
				}
				else if (snap.isBinaryCol(i)) {
					byte[] b = c.getBytes(i + 1);
					isNull = (b == null);
					if (!isNull)
						SqliteUtils.writeBytes(os, b);
				}
				else {
					String s = c.getString(i + 1);
					isNull = (s == null);
					if (!isNull)
						SqliteUtils.writeString(os, s);
				}
				
				// A missing value becomes CS_NULL for inserts and updates, but CS_NONE for
				// deletes, so a delete record never marks a column as explicitly null.
				int v = isNull ? ((r.type != Record.DELETE) ? SqliteUtils.CS_NULL : SqliteUtils.CS_NONE) : SqliteUtils.CS_VAL;
				SqliteUtils.setColState(buf.array(), i, v);
			}
			
			// Blob sizes go after all column values, one 8-byte big-endian long each, in the same
			// order as the blobs array.
			if (blobCnt != 0) {
				for (int i = 0; i < blobCnt; i++)
					SqliteUtils.writeLong(os, blobSizes[i]);
			}
			
			Debug.check(blobs != null || blobCnt == 0);
			// r.buf and r.blobs share the reader's single buffer and array, so the caller must use
			// a record before the next read() overwrites them.
			r.buf = buf.array();
			r.length = buf.size();
			r.blobs = blobs;
			r.blobCnt = blobCnt;
		}
		catch (Exception e) {
			Debug.addDiag(e, "SqliteSnapReader.read");
			Debug.addDiag(e, "dbName", snap.db.name);
			Debug.addDiag(e, "snapName", snap.name);
			Debug.addDiag(e, "dmlType", r.type);
			Debug.addDiag(e, "bufLen", r.length);
			Debug.addDiag(e, "blobCnt", r.blobCnt);
			throw new PluginException(e);
		}

		return true;
	}
	
	public void close() throws PluginException {
		try {
			// Close before stmt, which is the parent.
			c.close();
			stmt.close();
		}
		catch (Exception e) {
			throw new PluginException(e);
		}
	}

} // class

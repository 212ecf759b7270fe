/*
 * Reads the queued rows of one transaction and snapshot through a cursor that SqliteQDB.initRead
 * opens in the constructor. Each read fills the caller's Record from the current row's data, state
 * and version columns and, for snapshots with blob columns, loads the row's blobs through the
 * shared selBlobs statement; close releases the cursor.
 */
package oracle.opensync.plugins.sqlite;

import oracle.opensync.db.DBBlob;
import oracle.opensync.db.DBCursor;
import oracle.opensync.db.PluginBlob;
import oracle.opensync.osp.Blob;
import oracle.opensync.osp.PluginException;
import oracle.opensync.osp.Record;
import oracle.opensync.osp.SnapshotReader;
import oracle.opensync.util.Debug;

class SqliteQueueReader implements SnapshotReader, SqliteExceptionConstants
{
  private static final int DATAQ_S_DATA   = 1;
  private static final int DATAQ_S_STATE  = 2;
  private static final int DATAQ_S_SVER   = 3;
  private static final int DATAQ_S_CVER   = 4;
  private static final int DATAQ_S_ROWID  = 5;

  private SqliteQDB qdb;
  private SqliteSnap snap;
  private DBCursor c;
  private Blob[] blobs;

  SqliteQueueReader (SqliteQDB qdb, long trId, SqliteSnap snap) throws Exception
  {
    this.qdb = qdb;
    this.snap = snap;
    c = qdb.initRead(trId, snap);
    // One Blob array is sized to the snapshot's blob column count and reused, so a Record's blobs
    // from one read are overwritten by the next.
    if (snap.blobCols == null || snap.blobCols.size() == 0)
      blobs = null;
    else
      blobs = new Blob[snap.blobCols.size()];
  }

  public boolean read (Record r) throws PluginException
  {
    try {
      if (!c.next())
        return false;
      r.type = SqliteUtils.state2type(c.getString(DATAQ_S_STATE), snap);
      r.svrVer = c.getInt(DATAQ_S_SVER);
      r.cliVer = c.getInt(DATAQ_S_CVER);
      r.buf = c.getBytes(DATAQ_S_DATA);
      r.length = r.buf != null ? r.buf.length : 0;

      // A record with no data bytes, such as the DELETE that the queue writer's truncate stores,
      // gets no blobs.
      if (blobs == null || r.length == 0) {
        r.blobs = null;
        r.blobCnt = 0;
      }
      else {
        long rowId = c.getLong(DATAQ_S_ROWID);
        r.blobCnt = 0;
        r.blobs = blobs;
        DBCursor bc = null;
        qdb.selBlobs.reset(false);
        qdb.selBlobs.bindLong(1, rowId);
        try {
          bc = qdb.selBlobs.executeQuery();
          while (bc.next()) {
            // More blob rows than blob columns means a malformed record; with 2 blob columns, a
            // third row throws INVALID_RECORD.
            if (r.blobCnt == blobs.length)
              throw new SqliteException(INVALID_RECORD, snap.name);
            DBBlob b = bc.getBlob(1);
            // A null blob value is replaced by a new blob from the queue connection, so every slot
            // up to blobCnt holds a blob.
            blobs[r.blobCnt++] = new PluginBlob(b != null ? b : 
                                                qdb.conn.createBlob());
          }
        }
        finally {
          if (bc != null)
            bc.close();
        }
      }
      return true;
    }
    catch (Exception ex) {
      Debug.addDiag(ex, "SqliteQueueReader.read");
      Debug.addDiag(ex, "dbName", snap.db.name);
      Debug.addDiag(ex, "snapName", snap.name);
      Debug.addDiag(ex, "dmlType", r.type);
      Debug.addDiag(ex, "bufLen", r.length);
      Debug.addDiag(ex, "blobCnt", r.blobCnt);
      throw new PluginException(ex);
    }
  }

  public void close () throws PluginException
  {
    SqliteUtils.closeCursor(c);
  }

}

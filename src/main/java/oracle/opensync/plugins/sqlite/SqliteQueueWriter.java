/*
 * Appends records of one transaction and snapshot to a queue, after SqliteQDB.initWrite prepares
 * it in the constructor. write inserts one data row through insData and then one row per blob
 * through insBlob, linked by the last inserted row id; createBlobs fills the reused Blob array for
 * non-DELETE records, and truncate queues an empty DELETE.
 */
package oracle.opensync.plugins.sqlite;

import oracle.opensync.db.DBBlob;
import oracle.opensync.db.DBStatement;
import oracle.opensync.db.PluginBlob;
import oracle.opensync.osp.Blob;
import oracle.opensync.osp.PluginException;
import oracle.opensync.osp.Record;
import oracle.opensync.osp.SnapshotWriter;
import oracle.opensync.util.Debug;

class SqliteQueueWriter implements SnapshotWriter, SqliteExceptionConstants
{
  private SqliteQDB qdb;
  private SqliteSnap snap;
  private Blob[] blobs;

  SqliteQueueWriter (SqliteQDB qdb, long trId, SqliteSnap snap) throws Exception
  {
    this.qdb = qdb;
    this.snap = snap;
    qdb.initWrite(trId, snap);
    if (snap.blobCols == null || snap.blobCols.size() == 0)
      blobs = null;
    else
      blobs = new Blob[snap.blobCols.size()];
  }

  public boolean expectBlobs () throws PluginException
  {
    return blobs != null;
  }

  public void createBlobs (Record r) throws PluginException
  {
    if (blobs != null && r.type != Record.DELETE)
      SqliteUtils.createBlobs(qdb.conn, snap, blobs, r);
  }

  public boolean write (Record r) throws PluginException
  {
    try {
      DBStatement s = qdb.insData;
      s.reset(false);
      // Only parameters 3 to 6 are bound per record, and the buffer is bound up to r.length rather
      // than its full size.
      s.bindBytes(3, r.buf, 0, r.length);
      s.bindString(4, SqliteUtils.type2state(r.type));
      s.bindInt(5, r.svrVer);
      s.bindInt(6, r.cliVer);
      if (s.executeUpdate() != 1)
        throw new SqliteException(INTERNAL_ERROR);

      if (r.blobCnt != 0) {
        DBStatement bs = qdb.insBlob;
        // The record must at least hold the column state bytes
        if (r.length < SqliteUtils.getColStateSize(snap.cols.length))
          throw new SqliteException(INVALID_RECORD, snap.name);

        // Read right after the data insert, so each blob row points at the data row just written.
        long recId = qdb.getLastRowId();
        for (int i = 0; i < r.blobCnt; i++) {
          bs.reset(false);
          DBBlob b = ((PluginBlob) r.blobs[i]).getBlob();
          // A zero-length blob is rejected rather than stored.
          if (b.size() == 0)
            throw new SqliteException(EMPTY_BLOBS_NOT_SUPPORTED, snap.name);
          bs.bindLong(2, recId);
          bs.bindBlob(3, b);
          bs.executeUpdate();
        }
      }
      return true;
    }
    catch (Exception ex) {
      Debug.addDiag(ex, "SqliteQueueWriter.write");
      Debug.addDiag(ex, "dbName", snap.db.name);
      Debug.addDiag(ex, "snapName", snap.name);
      Debug.addDiag(ex, "dmlType", r.type);
      Debug.addDiag(ex, "bufLen", r.length);
      Debug.addDiag(ex, "blobCnt", r.blobCnt);
      throw new PluginException(ex);
    }
  }

  /**
   * Writes an empty DELETE record into the queue
   */
  public void truncate () throws PluginException
  {
    // A fresh Record has no buffer, zero length and zero blobCnt, so write inserts one DELETE data
    // row and skips the blob loop.
    Record r = new Record();
    r.type = Record.DELETE;
    write(r);
  }

  public void close () throws PluginException
  {
  }

}

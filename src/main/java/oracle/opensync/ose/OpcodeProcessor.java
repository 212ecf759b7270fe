/*
 * Applies a stream of sync opcodes, read by the OpcodeReader superclass, to the local metadata in
 * Meta and to the OSP databases behind it. A begin-transaction opcode stores the transaction but
 * defers the real begin until a snapshot is first used, so that a replayed transaction can be
 * skipped whole. Snapshot opcodes choose or create the current snapshot, and records and blobs
 * flow into a SnapshotWriter that is opened lazily. At end-transaction the writer is closed and
 * the transaction is stored with a negated id and the ids of the snapshots it wrote, until an ack
 * removes it.
 */
package oracle.opensync.ose;

import java.io.InputStream;
import java.io.OutputStream;

import oracle.opensync.osp.Blob;
import oracle.opensync.osp.Record;
import oracle.opensync.osp.SnapshotWriter;
import oracle.opensync.osp.Transaction;
import oracle.opensync.util.Debug;
import oracle.opensync.util.IntList;
import oracle.opensync.util.SecureString;

class OpcodeProcessor extends OpcodeReader implements OSEExceptionConstants {

    /**
     * Message types for processSvrMsg; only T_ERROR is acted on.
     */
    private static final int T_ERROR     = 0;
    private static final int T_WARNING   = 1;
    private static final int T_INFO      = 2;

    /**
     * Server error id treated as an authentication failure.
     */
    private static final int E_AUTH      = 2001;

    private Engine eng;
    private Meta m;

    private Meta.Snap snap;  // current
    private Meta.Pub  pub;   // current
    private Transaction  t;  // current
    /**
     * -1 means no begin-snapshot opcode has selected a snapshot, and getSnap then rejects record
     * and purge opcodes.
     */
    private int snapId;

    /**
     * Ids of snapshots given a writer in the open transaction; copied into t.snapIds at
     * end-transaction, then cleared.
     */
    private IntList snapIds  = new IntList(32);
    private SnapshotWriter w;
    private OutputStream bos; // blob
    private boolean toBeginTrans, // transaction is begun lazily, on first use of a snapshot
                    beganTrans,
                    toCreateBlobs;


    /**
     * Runs the deferred duplicate check once per transaction; later calls return the cached
     * beganTrans. A false result tells callers to apply nothing.
     */
    private boolean beginTrans() throws Exception
    {
        if (!toBeginTrans) return beganTrans;
        else
        {
            toBeginTrans = false;
            // An incoming id that is not above the stored one means the transaction was already
            // applied. For example, trSeq 7 and trId 5 skip it, and so do trSeq 5 and trId 5.
            if (pub.trSeq >= t.trId)
            {  // duplicated transaction
                skipUntil(O_BEGINTRANS); // skip the rest of this transaction, up to the next begin
                t = null;
                beganTrans = false;
            }
            else
            {
              pub.trSeq = t.trId;
              // Persisting the sequence lets a later session recognise this transaction as already
              // applied.
              m.ospDB(pub).setPubTrSeq(pub.id, pub.trSeq);
              beganTrans = true;
            }
            return beganTrans;
        }
    }


    /**
     * Resolves snapId to the current snapshot and publication. It needs an open transaction and a
     * prior begin-snapshot. It returns false for a purge of an unknown snapshot, or when
     * beginTrans finds a duplicate.
     */
    private boolean getSnap(int op) throws Exception
    {
        if (t == null || snapId == -1)
        {
            // The opcode is reported as a character.
            throw new OSEException(OPCODE_OUT_OF_SEQUENCE, new Character((char) op));
        }

        snap = m.getSnap(snapId);
        if (snap == null)
        {
            if (op == O_PURGE) return false; // no snapshot, no need to truncate
            else throw new OSEException(SNAPSHOT_ID_NOT_FOUND, new Integer(snapId));
        }
        else
        {
            pub = snap.pub;
            if (pub.id != t.pubId)
                throw new OSEException(PUBLICATION_ID_MISMATCH, new Integer(pub.id), new Integer(snapId), new Integer(t.pubId));
            else return beginTrans();
        }
    }


    /**
     * Resetting snapId means the next record or purge needs a fresh begin-snapshot; pub is left as
     * is.
     */
    private void closeSnap()  throws Exception
    {
        if (w != null)
        {
            w.close();
            w = null;
        }

        snapId = -1;
        snap = null;
    }


    /**
     * Splits at the first dot, so "a.b.c" gives db "a" and snapshot "b.c". A name with no dot
     * takes the plugin's default database, which may need loading first.
     */
    private String[] splitName(Meta.Plugin p, String name) throws Exception
    {
        String[] names = new String[2]; // 0 - db, 1 - snap
        int i = name.indexOf('.');
        if (i == -1)
        {  // no db name
          m.load(p);
          if (p.defDB == null)  // plugin has no default database
            throw new OSEException(MISSING_DEFAULT_DATABASE, name);
          else
          {
              names[0] = p.defDB;
              names[1] = name;
          }
        }
        else
        {  // separate db and snap name
            names[0] = name.substring(0, i);
            names[1] = name.substring(i+1);
        }

        return names;
    }

    /**
     * The writer is keyed by the negated transaction id, the same sign processEndTrans gives
     * t.trId before storing it. Blobs are pre-created only when both the plugin and the writer ask
     * for them.
     */
    private void initWriter() throws Exception
    {
        w = m.ospDB(pub).openWriter(-t.trId, snap.id);
        toCreateBlobs = m.ospPlugin(pub).writePopulatedBlobs() &&  w.expectBlobs();
        snapIds.add(snap.id);
    }


    /**
     * Checking cancel before each drop lets a long dropPub loop stop between snapshots.
     */
    private void dropSnap(Meta.Snap sn) throws Exception
    {
        eng.chkCancel();
        m.ospDB(sn.pub).dropSnapshot(sn.id);
        m.delSnap(sn);
    }


    /**
     * Drops snapshots from the head until the list is empty, then the publication. The check
     * asserts that dropSnap removed the head, since the loop only advances that way.
     */
    private void dropPub(Meta.Pub p) throws Exception
    {
        while (true)
        {
            Meta.Snap sn = (Meta.Snap) p.snaps.first();
            if (sn == null)
            {
                m.delPub(p);
                return;
            }
            else
            {
                dropSnap(sn);
                Debug.check(p.snaps.first() != sn);
            }
        }
    }


    /**
     * The reader shares the engine's buffer.
     */
    OpcodeProcessor(Engine eng, InputStream in)
    {
        super(in, eng.buf);
        this.eng = eng;
        m = eng.m;
        snapId = -1;
    }


    /**
     * A plugin id already known is ignored, so repeated load opcodes are harmless.
     */
    void processLoadPlugin(int crId, String cls) throws Exception
    {
        eng.chkCancel();

        if (m.getPlugin(crId) == null)
            m.addPlugin(new Meta.Plugin(crId, cls));
    }


    /**
     * Only marks the begin as pending; beginTrans does the duplicate check on first snapshot use.
     */
    void processBeginTrans(Transaction trans) throws Exception
    {
        eng.chkCancel();

        t = trans;
        t.snapIds = null;
        toBeginTrans = true;
    }


    void processEndTrans(Transaction trans) throws Exception
    {
        eng.chkCancel();

        // The end must match the open transaction's id and publication id, or OPCODE_OUT_OF_SEQUENCE is thrown.
        if (t == null || t.trId != trans.trId || t.pubId != trans.pubId)
        {
            throw new OSEException(OPCODE_OUT_OF_SEQUENCE, new Character('z'));
        }

        closeSnap();

        // pub stays null when no snapshot opcode set it, and then nothing is stored for
        // acknowledgement.
        if (pub != null)
        {
          t.trId = -t.trId; // negative, ready for ack
          t.snapIds = snapIds.toIntArray();
          snapIds.clear();
          m.ospDB(pub).addTransaction(t);
        }

        toBeginTrans = false;
        t = null;
        pub = null;
    }


    /**
     * Removes the stored transaction from the database of the publication the ack names; an
     * unknown publication id throws.
     */
    void processAckTrans(Transaction trans) throws Exception
    {
        eng.chkCancel();

        // This local shadows the field, so the current transaction's state is untouched.
        Meta.Pub pub = m.getPub(trans.pubId);
        if (pub == null)
          throw new OSEException(PUBLICATION_ID_NOT_FOUND, new Integer(trans.pubId));
        m.ospDB(pub).removeTransaction(trans.trId);
    }


    /**
     * Only records the id after checking it exists; getSnap resolves it on the first record or
     * purge.
     */
    void processBeginSnap(int id) throws Exception
    {
        eng.chkCancel();

        closeSnap();

        if (t == null)
        {
            throw new OSEException(OPCODE_OUT_OF_SEQUENCE, new Character('T'));
        }

        if (m.getSnap(id) == null)
        {
            throw new OSEException(SNAPSHOT_ID_NOT_FOUND, new Integer(id));
        }

        snapId = id;
    }


    void processCreateSnap(TData d) throws Exception
    {
        eng.chkCancel();

        closeSnap();

        if (t == null || t.pubId != d.pubId)
        {
            throw new OSEException(OPCODE_OUT_OF_SEQUENCE, new Character('T'));
        }

        Meta.Plugin p = m.getPlugin(d.crId);
        if (p == null)
        {
            throw new OSEException(PLUGIN_ID_NOT_FOUND, new Integer(d.crId));
        }

        String[] names  = splitName(p, d.name);

        // A new database is encrypted only if the engine asks and the plugin supports it.
        Meta.DB db = m.getDB(names[0]);
        if (db == null)
        {
            m.load(p);
            db = new Meta.DB(p, names[0]);
            db.encrypted = eng.encryptDBs && p.supportsEncryption;
            m.addDB(db);
        }
        else
        {
            // A same-named snapshot in this database is dropped so the new one replaces it.
            Meta.Snap snap  = db.getSnap(names[1]);
            if (snap != null)
                dropSnap(snap);
            // With forced overwrite, a snapshot already holding the incoming id is dropped too,
            // whatever its name.
            if (eng.forceOverwriteSchema)
            {
                snap = m.getSnap(d.snapId);
                if (snap != null)
                    dropSnap(snap);
            }
        }

        pub = m.getPub(d.pubName);
        // With forced overwrite, a publication holding the incoming id under another name is
        // dropped with all its snapshots.
        if (eng.forceOverwriteSchema && (pub == null || pub.id != d.pubId))
        {
            Meta.Pub tmpPub  = m.getPub(d.pubId);

            if (tmpPub != null)
            {
                Debug.check(tmpPub != pub);
                dropPub(tmpPub);
            }
        }

        // A publication found by name takes on the server's id.
        if (pub != null)
            pub.id = d.pubId;
        else
        {
            pub = new Meta.Pub(db, d.pubId, d.pubName);
            m.addPub(pub);
        }

        // Without forced overwrite, an id collision throws SNAPSHOT_ID_EXISTS.
        if (!eng.forceOverwriteSchema && m.getSnap(d.snapId) != null)
            throw new OSEException(SNAPSHOT_ID_EXISTS, new Integer(d.snapId));
        if (pub.id != t.pubId)
            throw new OSEException(PUBLICATION_ID_MISMATCH, new Integer(pub.id), new Integer(d.snapId), new Integer(t.pubId));

        // The snapshot is created only when the transaction is not a replay.
        if (beginTrans())
        {
            m.ospDB(pub).createSnapshot(names[1], d.pubId, d.snapId, d.flags, d.def.toByteArray());

            snap = new Meta.Snap(pub, d.snapId, names[1]);
            // READONLY marks the snapshot read-only and CLIENT_WINS client-wins; both may be set.
            if ((d.flags & TData.READONLY) != 0) snap.readOnly = true;
            if ((d.flags & TData.CLIENT_WINS) != 0) snap.clientWins = true;
            m.addSnap(snap);
        }
    }


    /**
     * rec comes from the reader. A snapshot just made by processCreateSnap is used as is;
     * otherwise getSnap resolves it and a false result skips the record.
     */
    void processRecord() throws Exception
    {
        eng.chkCancel();

        if (w == null)
        {
          if (snap == null && !getSnap(OpcodeWriter.r2o(rec.type)))
             return;
          initWriter();
        }

        if (toCreateBlobs) w.createBlobs(rec);
        // A record with blobs is written in processEndRecord once its blob data has arrived.
        if (rec.blobCnt == 0) Record.write(w, rec);
    }


    /**
     * The blob stream is held from begin-blob until processEndBlob flushes and closes it.
     */
    void processBeginBlob(Blob blob) throws Exception
    {
        eng.chkCancel();

        bos = blob.getOutputStream();
    }


    void processBlob(byte[] b, int len) throws Exception
    {
        eng.chkCancel();

        bos.write(b, 0, len);
    }


    void processEndBlob() throws Exception
    {
        eng.chkCancel();

        bos.flush();
        bos.close();
        bos = null;
    }


    void processEndRecord() throws Exception
    {
        eng.chkCancel();

        Debug.check(w != null);
        Record.write(w, rec);
    }


    /**
     * toDrop removes the snapshot and its metadata; otherwise the snapshot is truncated through a
     * writer, opening one if needed.
     */
    void processPurge(boolean toDrop) throws Exception
    {
        eng.chkCancel();

        if (snap == null && !getSnap(O_PURGE))
            return;
        if (toDrop)
        {
            if (w != null)
            {
                w.close();
                w = null;
            }
            m.ospDB(pub).dropSnapshot(snap.id);
            m.delSnap(snap);
            snap = null;
        }
        else
        {
            if (w == null) initWriter();
            w.truncate();
        }
    }


    /**
     * Warnings and info messages fall through the switch and are ignored.
     */
    void processSvrMsg(int type, int id, String msg) throws Exception
    {
        switch(type)
        {
            case T_ERROR:
                if (id == E_AUTH)
                { // authentication error: reset device id and key, then retry
                    eng.toRetry = true;
                    Meta.Net net = eng.m.u.net;
                    net.devId = null;
                    net.pubKey = null;
                }
                // Every server error ends in SERVER_ERROR, including the authentication case; the retry
                // happens in OSESession.sync.
                throw new OSEException(SERVER_ERROR, new Integer(id), msg);
        }
    }


 void processHead(char[] devId, String pubKey) throws Exception
 {
     Debug.check(devId != null && devId.length != 0);
     m.u.net.devId = new SecureString(devId);
     // A null public key keeps the stored one; the device id is always replaced.
     if (pubKey != null) m.u.net.pubKey = pubKey;
     m.saveU = true;
 }


 /**
  * The reader is closed first, then any open snapshot writer.
  */
 void close() throws Exception {
    super.close();

    closeSnap();
  }
}

/*
 * Runs one synchronization for a user: in the foreground it pauses the background session, holds a
 * named mutex and composes every database. It then notifies each plugin database of each stage,
 * fetches device credentials if needed, writes the request through an OpcodeWriter and feeds the
 * reply to an OpcodeProcessor. The package-visible fields are option state shared with the
 * transports and the processor. After a reply is processed the metadata is saved; in the
 * foreground, changes are then applied and the mutex released. A failure is reported to the
 * current stage before being rethrown as an OSEException.
 */
package oracle.opensync.ose;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import oracle.opensync.osp.Database;
import oracle.opensync.osp.Plugin;
import oracle.opensync.osp.PluginException;
import oracle.opensync.osp.Record;
import oracle.opensync.osp.SnapshotReader;
import oracle.opensync.osp.Transaction;
import oracle.opensync.syncagent.BGException;
import oracle.opensync.syncagent.BGSession;
import oracle.opensync.util.ByteBuffer;
import oracle.opensync.util.Mutex;
import oracle.opensync.util.ObjectList;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.PropertiesManager;
import oracle.opensync.util.SecureString;
import oracle.opensync.util.Transport;

class Engine implements OSEExceptionConstants
{
    /**
     * Negative stage ids mean no plugin callbacks are made; S_IDLE marks that no stage is running.
     */
    private static final int S_IDLE = -1;

    /**
     * Passed to stage() to report to whatever stage is current instead of starting a new one.
     */
    private static final int S_CUR  = -2;

    /**
     * Size in bytes of each read when copying blob streams into the request.
     */
    private static final int CHUNK = 4096;

    Meta m;

    Transports ts;

    ObjectList progLst;

    int syncDir;

    int encType;

    int trType;

    OSETransport userTr;

    int prio;

    /**
     * Current plugin stage id, or S_IDLE once a FINISHED stage has been reported.
     */
    int stg = S_IDLE;

    int timeOut;

    boolean isBG;

    boolean syncApps;

    boolean syncNewPub;

    boolean forceRefresh;

    boolean pushOnly;

    boolean useFiles;

    boolean useResume;

    boolean encryptDBs;

    /**
     * When a foreground sync fails with toRetry set and retrying clear, fgMtx stays locked and the
     * background session stays paused; a later call with retrying set then skips the pause, lock
     * and compose.
     */
    boolean toRetry;

    boolean retrying;

    boolean forceOverwriteSchema;

    boolean httpAuth;

    boolean startSyncAgent = true;

    ByteBuffer buf;

    Mutex fgMtx;

    BGSession bgSess;

    private MetaStore metaStore;

    /**
     * Volatile so that a write made by cancel() on another thread is seen by chkCancel().
     */
    private volatile boolean isCanceled;

    /**
     * Logs the error and always throws: an OSEException as is, a PluginException or a
     * platform-detected HTTP error wrapped under its own code, and anything else wrapped with
     * -12039. Callers rely on it never returning.
     */
    static void oseError(Exception e) throws OSEException
    {
        OSESession.logError(e);
        if (e instanceof OSEException)
            throw (OSEException)e;
        else
        if (e instanceof PluginException)
        {
            throw new OSEException(PLUGIN_EXCEPTION, null, e);
        }
        else
        if (PlatformFactory.getInstance().isHttpError(e))
            throw new OSEException(HTTP_TRANSPORT_ERROR, null, e);
        else
            throw new OSEException(-12039, null, e);
    }

    void chkCancel() throws OSEException
    {
        if (isCanceled)
            throw new OSEException(SYNC_CANCELED);
    }

    /**
     * Requires a user name and password, refreshes each publication's trSeq from its plugin
     * database and tells each plugin whether this is a background sync. Publications whose trSeq
     * is -1 or that have no snapshots are deleted only after the scan, whose count was cached in
     * cnt.
     */
    private void initWrite() throws Exception
    {
        if (m.u.name == null)
            throw new OSEException(USER_NOT_SPECIFIED);
        if (m.u.pwd == null)
            throw new OSEException(PASSWORD_NOT_SPECIFIED, m.u.name);

        ObjectList pubs = m.u.pubs;
        ObjectList toDel = null;

        int cnt = pubs.size();
        for (int i = 0; i < cnt; ++i)
        {
            Meta.Pub pub = (Meta.Pub)pubs.get(i);

            pub.trSeq = m.ospDB(pub).getPubTrSeq(pub.id);

            if (pub.trSeq == -1L || pub.snapCount() == 0)
            {
                if (toDel == null)
                    toDel = new ObjectList(2);
                toDel.add(pub);
            }

            m.ospPlugin(pub).setBackground(isBG);
        }

        if (toDel != null)
        {
            for (int i = 0; i < toDel.size(); ++i)
                m.delPub((Meta.Pub)toDel.get(i));
        }
    }

    /**
     * Acknowledges the trSeq read in initWrite for every publication that has one; if none has
     * one, no ack opcode is written at all.
     */
    private void writeAckTrans(OpcodeWriter w) throws Exception
    {
        ObjectList pubs = m.u.pubs;
        int cnt = pubs.size();

        Vector acks = new Vector(cnt);

        for (int i = 0; i < cnt; ++i)
        {
            Meta.Pub pub = (Meta.Pub)pubs.get(i);

            if (pub.trSeq != -1L)
                acks.addElement(new TransAck(pub.id, pub.trSeq));
        }

        if (acks.size() != 0)
            w.writeAckTrans(acks);
    }

    /**
     * Checks for cancel once per record. Each blob is copied in reads of at most CHUNK bytes, so a
     * 10000-byte blob goes out as pieces of 4096, 4096 and 1808 when each read fills the buffer,
     * followed by one end marker.
     */
    private void writeRecord(Meta.DB db, OpcodeWriter w, Record r)
      throws Exception
    {
        chkCancel();

        w.writeRecord(r);

        if (r.blobCnt != 0)
        {
            if (!db.p.supportsBlobs)
                throw new OSEException(UNEXPECTED_BLOB_DATA);

            buf.setSize(CHUNK);

            for (int i = 0; i < r.blobCnt; ++i)
            {
                InputStream is = r.blobs[i].getInputStream();

                try
                {
                    for (;;)
                    {
                        int len = is.read(buf.array(), 0, CHUNK);
                        if (len == -1)
                        {
                            break;
                        }
                        else
                        {
                            w.writeBlob(buf.array(), 0, len);
                        }
                    }
                }
                finally
                {
                    // Closed even when a write fails, before the error propagates.
                    is.close();
                }

                w.writeEndBlob();
            }
        }
    }

    /**
     * Every snapshot id gets a begin marker, but records are read and sent only for snapshots that
     * are not read-only. An unknown id throws after its marker has been written. One Record object
     * is reused for every read.
     */
    private void writeTrans(Meta.DB db, Transaction t, OpcodeWriter w)
      throws Exception
    {
        w.writeBeginTrans(t);

        for (int i = 0; i < t.snapIds.length; ++i)
        {
            int snapId = t.snapIds[i];
            w.writeBeginSnap(snapId);

            Meta.Snap snap = m.getSnap(snapId);
            if (snap == null)
                throw new OSEException(SNAPSHOT_ID_NOT_FOUND, new Integer(snapId));

            if (!snap.readOnly)
            {
                Record r = new Record();

                SnapshotReader reader =
                    m.ospDB(db).openReader(t.trId, snapId);

                try
                {
                    while (reader.read(r))
                        writeRecord(db, w, r);
                }
                finally
                {
                    reader.close();
                }
            }
        }

        w.writeEndTrans(t);
    }

    private void writeData(OpcodeWriter w) throws Exception
    {
        ObjectList dbs = m.u.dbs;
        int cnt = dbs.size();

        for (int i = 0; i < cnt; ++i)
        {
            Meta.DB db = (Meta.DB)dbs.get(i);

            // Passes -1 where writeSelPubData passes a publication id.
            Transaction trans[] = m.ospDB(db).getTransactions(-1, prio, 0);

            for (int j = 0; j < trans.length; ++j)
            {
                writeTrans(db, trans[j], w);
            }
        }
    }

    private void writeSelPubData(OpcodeWriter w) throws Exception
    {
        ObjectList selPubs = m.u.selPubs;
        int cnt = selPubs.size();

        for (int i = 0; i < cnt; ++i)
        {
            Meta.Pub pub = (Meta.Pub)selPubs.get(i);

            Transaction trans[] = m.ospDB(pub).getTransactions(pub.id, prio, 0);

            for (int j = 0; j < trans.length; ++j)
            {
                writeTrans(pub.db, trans[j], w);
            }
        }
    }

    /**
     * Metadata always goes first. A forced refresh sends only the credentials, with no acks, flags
     * or data; otherwise the acks follow the credentials unless AES is in use. Data comes from
     * every database unless selectPub has narrowed it to chosen publications.
     */
    private void writeAll(OpcodeWriter w) throws Exception
    {
        w.writeMData(m.m);

        if (forceRefresh)
        {
            w.writeAuth(m.u.name, m.u.pwd, m.u.newPwd);
        }
        else
        if (encType == OSESession.ENC_AES)
        {
            // with AES encryption the acks go before the credentials
            writeAckTrans(w);
            w.writeAuth(m.u.name, m.u.pwd, m.u.newPwd);
        }
        else
        {
            w.writeAuth(m.u.name, m.u.pwd, m.u.newPwd);
            writeAckTrans(w);
        }

        if (forceRefresh)
            return;

        if (prio == OSESession.PRIO_HIGH)
            w.writePrioHigh();

        if (!syncNewPub)
            w.writeNoNewPub();

        if (m.u.selPubs == null)
            writeData(w);
        else
            writeSelPubData(w);
    }

    /**
     * Cancel is checked only on the normal path, so an error can still be reported after a cancel.
     * Callback failures become the thrown error on the normal path, but while an error is being
     * reported they are only logged, so the original error survives.
     */
    private void stage(int stageId, Exception e) throws OSEException
    {
        if (e == null)
            chkCancel();

        try
        {
            if (stageId != S_CUR)
                stg = stageId;

            if (stg < 0)
                return;

            ObjectList dbs = m.u.dbs;
            int cnt = dbs.size();

            for (int i = 0; i < cnt; ++i)
            {
                Meta.DB db = (Meta.DB)dbs.get(i);
                m.ospDB(db).callback(stg, e);
            }

            // Returns to idle after a FINISHED stage, so a later error passed with S_CUR makes no
            // callbacks.
            if (stg == Plugin.SYNC_FINISHED ||
                stg == Plugin.COMPOSE_FINISHED ||
                stg == Plugin.APPLY_FINISHED)
            {
                stg = S_IDLE;
            }
        }
        catch (Exception ex)
        {
            if (e == null)
                oseError(ex);
            else
                OSESession.logError(ex);
        }
    }

    private void stage(int stageId) throws OSEException
    {
        stage(stageId, null);
    }

    /**
     * Because && binds tighter than ||, the request is skipped when both the device id and the
     * public key are known or when there is no encryption. Otherwise the reply is expected to fill
     * both, or ERR_CREDENTIALS is thrown.
     */
    private void head() throws Exception
    {
        Meta.Net net = m.u.net;

        if (net.devId != null && net.pubKey != null ||
            encType == OSESession.ENC_NONE)
        {
            return;
        }

        if (net.url == null)
            throw new OSEException(INVALID_HTTP_URL, m.u.name);

        Transport transport = ts.openForHead();

        transport.beginWrite();
        OpcodeWriter ow = new OpcodeWriter(transport.openOutputStream());
        ow.writeHead();
        ow.close(true);
        transport.endWrite();

        transport.beginRead();
        OpcodeProcessor op = new OpcodeProcessor(
          this, transport.openInputStream());
        op.run();
        op.close();
        transport.endRead();
        transport.close();

        if (net.devId == null || net.pubKey == null)
            throw new OSEException(ERR_CREDENTIALS);
    }

    private void composeAll() throws Exception
    {
        stage(Plugin.COMPOSE_STARTED);
        ObjectList dbs = m.u.dbs;
        int cnt = dbs.size();

        for (int i = 0; i < cnt; ++i)
        {
            Meta.DB db = (Meta.DB)dbs.get(i);
            chkCancel();
            m.ospDB(db).compose(prio);
        }
        stage(Plugin.COMPOSE_FINISHED);
    }

    /**
     * Each database is composed with 1 and then applied, with a cancel check before each call.
     */
    private void applyAll() throws Exception
    {
        stage(Plugin.APPLY_STARTED);
        ObjectList dbs = m.u.dbs;
        int cnt = dbs.size();

        for (int i = 0; i < cnt; ++i)
        {
            Meta.DB db = (Meta.DB)dbs.get(i);
            chkCancel();
            m.ospDB(db).compose(1);
            chkCancel();
            m.ospDB(db).apply();
        }
        stage(Plugin.APPLY_FINISHED);
    }

    private void initPropOptions() throws Exception
    {
        PropertiesManager pm = PropertiesManager.getInstance();

        useResume = pm.getBoolean("OSE.RESUME");
        // Resume implies files, whatever OSE.FILES says.
        useFiles = useResume || pm.getBoolean("OSE.FILES");
        encryptDBs = pm.getBoolean("OSE.ENCRYPTDB");
        timeOut = pm.getInt("OSE.NETWORK_TIMEOUT");
        httpAuth = pm.getBoolean("OSE.HTTP_AUTH");
        forceOverwriteSchema = pm.getBoolean("OSE.FORCE_OVERWRITE_SCHEMA", true);
    }

    /**
     * Metadata is loaded before anything else. The defaults are set before initPropOptions so
     * property values override them, and Transports is built last, from the fully set engine.
     */
    Engine(String user, SecureString pwd) throws Exception
    {
        m = new Meta(this);

        metaStore = new MetaStore();
        metaStore.load(m, user, pwd);

        buf = new ByteBuffer();
        fgMtx = Mutex.getMutex("ose_fg_mutex");
        bgSess = new BGSession();

        // defaults

        syncDir = OSESession.DIR_SENDRECEIVE;
        encType = OSESession.ENC_AES;
        trType = OSESession.TR_HTTP;
        prio = OSESession.PRIO_DEFAULT;

        isBG = false;
        syncApps = false;
        syncNewPub = true;
        forceRefresh = false;
        pushOnly = false;
        useFiles = false;

        initPropOptions();

        ts = new Transports(this);
    }

    void close() throws Exception
    {
        m.clean();
    }

    /**
     * null clears the selection so writeAll sends every database again; a name already selected is
     * not added twice, and an unknown one throws PUBLICATION_NOT_FOUND.
     */
    void selectPub(String name) throws Exception
    {
        if (name == null)
        {
            m.u.selPubs = null;
        }
        else
        {
            Meta.Pub pub = m.getPub(name);
            if (pub == null)
                throw new OSEException(PUBLICATION_NOT_FOUND, name);
            if (m.u.selPubs == null)
                m.u.selPubs = new ObjectList(2);
            if (m.u.selPubs.indexOf(pub) == -1)
                m.u.selPubs.add(pub);
        }
    }

    /**
     * Transport calls follow a fixed order, with stage notices between them: beginWrite,
     * openOutputStream, endWrite, beginRead, openInputStream, endRead, close. A background sync or
     * a retry skips the pause, lock and compose, since a retry inherits them from the failed
     * attempt.
     */
    void sync() throws OSEException
    {
        try
        {
            isCanceled = false;

            if (!isBG && !retrying)
            {
                try { bgSess.pause(); } catch (BGException ex) {}
                fgMtx.lock();
                composeAll();
            }

            stage(Plugin.SYNC_STARTED);
            head();
            initWrite();

            Transport t = ts.openForSync();
            if (timeOut != 0)
                t.setTimeout(timeOut);

            t.beginWrite();

            stage(Plugin.BEFORE_SEND);
            OpcodeWriter w = new OpcodeWriter(t.openOutputStream());
            writeAll(w);
            w.close(true);

            t.endWrite();
            stage(Plugin.AFTER_SEND);
            t.beginRead();

            OpcodeProcessor p = new OpcodeProcessor(this, t.openInputStream());
            try
            {
                stage(Plugin.BEFORE_RECEIVE);
                p.run();
            }
            finally
            {
                p.close();
            }

            t.endRead();
            t.close();
            // Metadata is saved only after the whole reply has been processed.
            m.checkChangePwd();
            metaStore.save(m);

            stage(Plugin.AFTER_RECEIVE);
            stage(Plugin.SYNC_FINISHED);

            if (!isBG)
            {
                applyAll();
                fgMtx.unlock();
                if (m.hasBGPubs && startSyncAgent)
                {
                    try { bgSess.start(); } catch (BGException ex) {}
                }
            }
        }
        catch (Exception e)
        {
            // pass the error to the current stage
            stage(S_CUR, e);
            // The lock is kept and the background session left paused only when a retry is
            // pending, that is, when toRetry is set and this is not already the retry.
            if (!isBG && (!toRetry || retrying))
            {
                fgMtx.unlock();
                if (m.hasBGPubs && startSyncAgent)
                {
                    try { bgSess.resume(); } catch (BGException ex) {}
                }
            }
            // A canceled sync throws SYNC_CANCELED here in place of the underlying error.
            chkCancel();
            oseError(e);
        }
    }

    void save() throws Exception
    {
        // Forces saveU on so the user part is saved too, then restores the caller's flag.
        boolean saveUser = m.saveU;
        m.saveU = true;
        metaStore.save(m);
        m.saveU = saveUser;
    }

    void cancel() throws Exception
    {
        isCanceled = true;
        // The flag stops work at the next chkCancel, and the transports are told to cancel as
        // well.
        ts.cancel();
    }

    void compose(String dbName) throws Exception
    {
        Meta.DB db = m.getDB(dbName);
        if (db == null)
            throw new OSEException(DATABASE_NOT_FOUND, dbName);

        Database handle = m.ospDB(db);

        try
        {
            handle.callback(Plugin.COMPOSE_STARTED, null);
            handle.compose(prio);
            handle.callback(Plugin.COMPOSE_FINISHED, null);
        }
        catch (Exception e)
        {
            // On failure the plugin gets the error under COMPOSE_STARTED, while apply reports it
            // under APPLY_FINISHED.
            handle.callback(Plugin.COMPOSE_STARTED, e);
            throw e;
        }
    }

    void apply(String dbName) throws Exception
    {
        Meta.DB db = m.getDB(dbName);
        if (db == null)
            throw new OSEException(DATABASE_NOT_FOUND, dbName);

        Database handle = m.ospDB(db);

        try
        {
            handle.callback(Plugin.APPLY_STARTED, null);
            handle.apply();
            handle.callback(Plugin.APPLY_FINISHED, null);
        }
        catch (Exception e)
        {
            handle.callback(Plugin.APPLY_FINISHED, e);
            throw e;
        }
    }

    void setUserTransport(OSETransport u)
    {
        userTr = u;
    }

    void addProgress(OSEProgressListener listener)
    {
        if (progLst == null)
            progLst = new ObjectList(2);
        progLst.add(listener);
    }

    /**
     * A null listener clears the whole list.
     */
    void removeProgress(OSEProgressListener listener)
    {
        if (progLst != null)
        {
            if (listener != null)
                progLst.remove(listener);
            else
                progLst.setSize(0);
        }
    }

    void shareConn(String dbName, Object connObj)
    {
        if (m.sharedConns == null)
            m.sharedConns = new Hashtable(4);
        // Hashtable rejects null values, so a null connection is stored as Boolean false.
        m.sharedConns.put(dbName, (connObj != null) ? connObj : new Boolean(false));
    }
}

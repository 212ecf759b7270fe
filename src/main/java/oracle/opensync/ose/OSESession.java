package oracle.opensync.ose;

import java.io.PrintStream;
import java.util.Calendar;

import oracle.opensync.db.DBFactory;
import oracle.opensync.osp.Database;
import oracle.opensync.util.Files;
import oracle.opensync.util.Mutex;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.SecureString;
import oracle.opensync.util.StringList;

/**
 * Public handle for a sync session. Nearly every setter writes straight into the Engine, so
 * settings apply to the next call that uses them. Engine failures are passed to Engine.oseError.
 */
public class OSESession implements OSEExceptionConstants {

    private Engine eng;

    private static final String ERROR_LOG = "err";

    private static String errorLogFileName = null;

    public static final int DIR_SENDRECEIVE = 0;
    public static final int DIR_SEND = 1;
    public static final int DIR_RECEIVE = 2;

    public static final int ENC_AES = 0;
    public static final int ENC_SSL = 1;
    public static final int ENC_NONE = 2;

    public static final int TR_HTTP = 0;
    public static final int TR_USER = 1;

    public static final int PRIO_HIGH = 0;
    public static final int PRIO_DEFAULT = 1;
    /**
     * PRIO_LOWEST equals PRIO_DEFAULT, so setSyncPriority accepts only 0 and 1.
     */
    public static final int PRIO_LOWEST = 1;

    private static void oseError(Exception e)  throws OSEException {
        Engine.oseError(e);
    }

    protected Database[] getOspDBs() throws Exception
    {
        return eng.m.ospDBs();
    }

    protected StringList getBGPubs(String dbName)
    {
        return eng.m.getBGPubs(dbName);
    }

    protected String getDBName(String pubName)
        throws OSEException
    {
        Meta.Pub  pub = eng.m.getPub(pubName);
        if (pub == null)
            throw new OSEException(PUBLICATION_NOT_FOUND, pubName);
        else
            return pub.db.name;
    }

    protected Mutex getFGMutex()
    {
        return eng.fgMtx;
    }

    /**
     * Log error
     * @param e exception to log
     */

    public static void logError(Exception e)
    {
        // Every failure is swallowed, so logging an error can never throw back into the caller's
        // error handling.
        try
        {
            Files fs = PlatformFactory.getInstance().getFiles();
            // The path is built once and cached in a static field, so later calls in the process
            // reuse it.
            if(errorLogFileName == null)
                errorLogFileName = fs.makePath(fs.getOpenSyncHome(), ERROR_LOG + fs.getLogExt());
            // The stream is opened and closed on each call rather than kept open between calls.
            PrintStream ps = new PrintStream(fs.getOutputStream(errorLogFileName, true));
            // Each entry is a timestamp line followed by "Exception:" and the stack trace.
            StringBuffer       msg = new StringBuffer(Calendar.getInstance().getTime().toString());
            StringBuffer stkTrc = new StringBuffer("Exception:\n");
            stkTrc.append(PlatformFactory.getInstance().getStackTrace(e));
            ps.println(msg.toString());
            ps.println(stkTrc.toString());
            try
            {
                ps.close();
            }
            catch(Exception ex){}
        }
        catch(Exception ex){}
    }

    /**
     * Default constructor.
     */

    public OSESession() throws OSEException
    {
        this(null, null);
    }

    /**
     * Constructor. Opens or creates OSESession for the given user name.
     */

    public OSESession(String user) throws OSEException
    {
        this(user, null);
    }

    /**
     * Constructor. Opens or creates OSESession for the given user name and
     * password.
     */

    public OSESession(String user, char[] pwd) throws OSEException
    {
        try
        {
            // A null password stays null instead of being wrapped in an empty SecureString;
            // an empty one is rejected with EMPTY_PASSWORD, as in setPassword.
            if (pwd != null && pwd.length == 0)
                throw new OSEException(EMPTY_PASSWORD);
            eng = new Engine(user, pwd == null ? null : new SecureString(pwd));
        }
        catch (Exception e)
        {
            // Error USER_NOT_SPECIFIED is rethrown unchanged; every other failure goes through
            // Engine.oseError.
            if (e instanceof OSEException && ((OSEException) e).getErrorCode() == USER_NOT_SPECIFIED)
            {
                throw (OSEException) e;
            }

            oseError(e);
        }
    }

    /**
     * Closes the user database used to store sync related state.
     */

    public void close() throws OSEException
    {
        try
        {
            eng.close();
        }
        catch (Exception e)
        {
            oseError(e);
        }

    }

    /**
     * Returns the data direction for the synchronization.
     *
     * @return one of DIR_ (DIR_SENDRECEIVE, DIR_SEND, DIR_RECEIVE) values
     */

    public int getSyncDirection()
    {
        return eng.syncDir;
    }

    /**
     * Sets the data direction for the synchronization.
     *
     * @param dir valid values are DIR_SENDRECEIVE, DIR_SEND, DIR_RECEIVE
     */

    public void setSyncDirection(int dir) throws OSEException
    {
        // An invalid value throws INVALID_SYNC_DIRECTION and leaves the current direction unchanged.
        if (dir != DIR_SENDRECEIVE && dir != DIR_SEND && dir != DIR_RECEIVE)
        {
            throw new OSEException(INVALID_SYNC_DIRECTION, new Integer(dir));
        }

        eng.syncDir = dir;
    }

    /**
     * Returns the encryption type used for the synchronization data over HTTP.
     *
     * @return one of ENC_ (ENC_AES, ENC_SSL, ENC_NONE) values
     */

    public int getEncryptionType()
    {
        return eng.encType;
    }

    /**
     * Specifies the encryption type used for the synchronization data over
     * HTTP.
     *
     * @param type valid values are ENC_AES, ENC_SSL, and ENC_NONE
     * @see #setURL
     * @throws OSEException In case of invalid encryption type
     */

    public void setEncryptionType(int type) throws OSEException
    {
        if (type != ENC_AES && type != ENC_SSL && type != ENC_NONE) {
            throw new OSEException(INVALID_ENCRYPTION_TYPE, new Integer(type));
        }

        eng.encType = type;
        // The cached full URL is cleared, as setURL also does, so a value built under the previous
        // encryption type is not reused.
        eng.m.u.net.fullUrl = null;
    }

    /**
     * Returns the transport type used for the synchronization.
     *
     * @return one of TR_ (TR_HTTP, TR_USER) values
     */

    public int getTransportType()
    {
        return eng.trType;
    }

    /**
     * Sets the type of transport used for the synchronization.
     *
     * @param type one of TR_ (TR_HTTP, TR_USER) values
     */

    public void setTransportType(int type) throws OSEException
    {
        if (type != TR_HTTP && type != TR_USER)
        {
            throw new OSEException(INVALID_TRANSPORT_TYPE, new Integer(type));
        }

        eng.trType = type;
    }

    public void setUserTransport(OSETransport t)
    {
        eng.setUserTransport(t);
    }

    /**
     * Denotes whether the user's password is saved in the local metadata
     * store along with the other user information.
     */

    public boolean getSavePassword()
    {
        return eng.m.saveP;
    }

    /**
     * Sets whether the user's password is saved in the local metadata
     * store along with the other user information.
     */

    public void setSavePassword(boolean val)
    {
        eng.m.setSaveP(val);
    }

    /**
     * Denotes whether the session should be used for background
     * synchronization.
     */

    public boolean getBackground()
    {
        return eng.isBG;
    }

    /**
     * Denotes whether the session should be used for background
     * synchronization.
     */

    public void setBackground(boolean val)
    {
        eng.isBG = val;
    }

    /**
     * Defines the priority of a synchronization thread.
     */

    public int getSyncPriority()
    {
        return eng.prio;
    }

    /**
     * Defines the priority of a synchronization thread.
     *
     * @param prio Priority. Valid values:PRIO_HIGH, PRIO_DEFAULT, PRIO_LOWEST.
     */

    public void setSyncPriority(int prio) throws OSEException
    {
        // Only values from PRIO_HIGH to PRIO_LOWEST pass (0 to 1). Anything else throws INVALID_PRIORITY.
        if (prio < PRIO_HIGH || prio > PRIO_LOWEST) {
            throw new OSEException(INVALID_PRIORITY, new Integer(prio));
        }

        eng.prio = prio;
    }

    /**
     * Defines whether the user applications should be synchronized as well.
     */

    public boolean getSyncApps()
    {
        return eng.syncApps;
    }

    /**
     * Defines whether the user applications should be synchronized as well.
     */

    public void setSyncApps(boolean val)
    {
        eng.syncApps = val;
    }

    /**
     * Specifies whether newly added tables on the mobile should sync with their
     * corresponding counterparts on the backend.
     */

    public boolean getSyncNewPub()
    {
        return eng.syncNewPub;
    }

    /**
     * Specifies whether newly added tables on the mobile should sync with their
     * corresponding counterparts on the backend.
     *
     * @param val Value indicating new table sync flag.
     */

    public void setSyncNewPub(boolean val)
    {
        eng.syncNewPub = val;
    }

    /**
     * Specifies whether during synchronization all non-sync data on the mobile
     * should be removed.
     */

    public boolean getForceRefresh()
    {
        return eng.forceRefresh;
    }

    /**
     * Specifies whether during synchronization all non-sync data on the mobile
     * should be removed.
     */

    public void setForceRefresh(boolean val)
    {
        eng.forceRefresh = val;
    }


    /**
     * Specifies whether the synchronization data should be transmitted via a
     * temporary file.
     *
     * @see #setTransportType
     */

    public boolean getUseFiles()
    {
        return eng.useFiles;
    }

    /**
     * Specifies whether the synchronization data should be transmitted via a
     * temporary file.
     *
     * @see #setTransportType
     */

    public void setUseFiles(boolean val)
    {
        eng.useFiles = val;
    }

    /**
     * Specifies whether the synchronization should support resume option.
     */

    public boolean getUseResume()
    {
        return eng.useResume;
    }

    /**
     * Specifies whether the synchronization should support resume option.
     * Enabling it also enables the use of files.
     */

    public void setUseResume(boolean val)
    {
        // Turning resume on forces file use on. Turning it off leaves file use as it was.
        if (val)
            eng.useFiles = true;

        eng.useResume = val;
    }

    /**
     * Specifies whether to encrypt local databases.
     */

    public boolean getEncryptDatabases()
    {
        return eng.encryptDBs;
    }

    /**
     * Specifies whether to encrypt local databases.
     */

    public void setEncryptDatabases(boolean val)
    {
        eng.encryptDBs = val;
    }

    /**
     * Denotes whether SyncAgent should be started and stopped during the
     * synchronization session.
     *
     * @see #setBackground
     */

    public void setStartSyncAgent(boolean val)
    {
        eng.startSyncAgent = val;
    }

    /**
     * Returns the Synced Data Server user name.
     *
     * @return user name
     */

    public String getUser()
    {
        return eng.m.u.name;
    }

    /**
     * Sets the user's password.
     */

    public void setPassword(char[] pwd) throws OSEException
    {
        try
        {
            // A null or empty array is rejected with EMPTY_PASSWORD. It is thrown inside the try, so it
            // also passes through oseError.
            if (pwd == null || pwd.length == 0)
            {
                throw new OSEException(EMPTY_PASSWORD);
            }

            eng.m.u.pwd = new SecureString(pwd);
        }
        catch (Exception e)
        {
            oseError(e);
        }
    }

    /**
     * Sets the user's new password.
     */

    public void setNewPassword(char[] pwd) throws OSEException
    {
        try
        {
            // Same rule as setPassword: a null or empty new password throws EMPTY_PASSWORD.
            if (pwd == null || pwd.length == 0)
            {
                throw new OSEException(EMPTY_PASSWORD);
            }

            eng.m.u.newPwd = new SecureString(pwd);
        }
        catch (Exception e)
        {
            oseError(e);
        }
    }

    /**
     * Returns the URL specifying the location of the Synced Data Server agent
     * to be synchronized.
     *
     * @return the Synced Data Server URL
     */

    public String getURL()
    {
        return eng.m.u.net.url;
    }

    /**
     * Sets the URL specifying the location of the Synced Data Server agent.
     *
     * @param sdsUrl the Synced Data Server URL
     */

    public void setURL(String sdsUrl)
    {
        Meta.Net   net = eng.m.u.net;

        net.url = sdsUrl;
        // Clearing fullUrl keeps a URL derived from the old address from being reused.
        net.fullUrl = null;
        eng.m.saveU = true;
    }

    /**
     * Returns the HTTP Proxy address.
     *
     * @return the HTTP Proxy address
     */

    public String getProxy()
    {
        return eng.m.u.net.proxy;
    }

    /**
     * Sets the HTTP Proxy address.
     *
     * @param proxyUrl proxy address
     */

    public void setProxy(String proxyUrl)
    {
        eng.m.u.net.proxy = proxyUrl;
        eng.m.saveU = true;
    }

    /**
     * Returns the server application root path.
     *
     * @return Server application root path.
     */

    public String getAppRoot()
    {
        return eng.m.u.appRoot;
    }

    /**
     * Sets the server application root path.
     *
     * @param appRoot Server application root path.
     */

    public void setAppRoot(String appRoot)
    {
        eng.m.u.appRoot = appRoot;
    }

    /**
     * Sets the OSEProgressListener to monitor the progress of the sync
     * session. Each time the user calls sync(), progress will be reported to
     * the new listener.
     *
     * @param p the OSEProgressListener
     */

    public void setProgress(OSEProgressListener p)
    {
        // A null listener is never added. It is forwarded to removeProgress as null.
        if (p != null)
        {
            eng.addProgress(p);
        }
        else{
            eng.removeProgress(null);
        }
    }

    /**
     * Adds the specified progress listener to receive progress
     * of this session.
     *
     * @param pl The progress listener
     */

    public void addProgressListener(OSEProgressListener pl)
    {
            eng.addProgress(pl);
    }

    /**
     * Removes the specified progress listener so that it no longer
     * receives progress from this session.
     *
     * @param pl The progress listener
     */

    public void removeProgressListener(OSEProgressListener pl)
    {
            eng.removeProgress(pl);
    }

    /**
     * Selects a single Synced Data Server publication to be synchronized.
     *
     * @param pubName name of the publication
     */

    public void selectPub(String pubName)
        throws OSEException
    {
        try
        {
            eng.selectPub(pubName);
        }
        catch (Exception e)
        {
            oseError(e);
        }

    }

    /**
     * Saves pubs and user
     * @throws OSEException
     */

    public void saveUser()
        throws OSEException
    {
        try
        {
            eng.save();
        }
        catch (Exception e)
        {
            oseError(e);
        }

    }

    /**
     * Synchronizes the user's data. Synchronization will be performed with
     * all the publications that have previously been selected through one or
     * more calls to selectPub.
     *
     * @see #selectPub(String)
     */

    public void sync() throws OSEException
    {
        try
        {
            // Both flags are reset so retry state left by an earlier call cannot trigger a retry
            // here.
            eng.toRetry = false;
            eng.retrying = false;

            eng.sync();
        }
        catch (OSEException e)
        {
            // At most one retry. OpcodeProcessor sets toRetry on a server authentication error
            // after clearing the device id and key.
            if (!eng.toRetry)
            {
                throw e;
            }

            // the engine asked for one more attempt
            eng.toRetry = false;
            // retrying tells the engine this is the second attempt.
            eng.retrying = true;

            // The retry is outside the try, so its failure propagates directly and is never
            // retried again.
            eng.sync();
        }
    }

    /**
     * Cancels synchronization
     */

    public void cancelSync()
        throws OSEException
    {
        try
        {
            eng.cancel();
        }
        catch (Exception e)
        {
            oseError(e);
        }
    }

    /**
     * Initializes with predefined connection to database
     * @param dbName DB name
     * @param connObj DB connection
     */

    public void shareConnection(String dbName, Object connObj)
    {
        eng.shareConn(dbName, connObj);
    }

    /**
     * Sets DBFactory to use for creation of database objects.
     * @param f DBFactory derived class instance
     */
    public static void setDBFactory(DBFactory f)
    {
        DBFactory.setDBFactory(f);
    }
}

/*
 * Hands out connection wrappers that share one open database connection per manager. Each
 * LimitConnection keeps only the URL, parameters, create flag and transaction mode. The real
 * DBConnection is opened when the wrapper becomes activeConn. Switching to another wrapper first
 * calls disconnect on the current one: it commits any open transaction and closes its real
 * statements and connection. Each LimitStatement keeps its SQL and prepares a new real statement
 * on its next use. A prepared statement made after a swap is a new one, so values bound before the
 * swap are not on it.
 */
package oracle.opensync.db;

import java.util.Date;

import oracle.opensync.util.Debug;
import oracle.opensync.util.LinkedIterator;
import oracle.opensync.util.LinkedList;
import oracle.opensync.util.LinkedNode;

/**
 * Limits the number of opened connections: only one underlying connection per
 * manager is kept open and allowed to run statements at a time. Activating
 * another connection closes the current one, so all others exist in a
 * temporary closed state and are reopened on demand. Connections and
 * statements lock their manager, so a swap never waits on a lock that
 * another thread holds.
 */
public class LimitConnectionManager {

    /**
     * Node on its connection's stmts list, which lets disconnect reach it. stmt is null whenever
     * no real statement is prepared.
     */
    static final class LimitStatement extends LinkedNode implements DBStatement {

        LimitConnection conn;
        String sql;
        DBStatement stmt;

        LimitStatement(LimitConnection conn, String sql) {
            this.conn = conn;
            this.sql = sql;
        }

        /**
         * createDBStatement activates the owning connection first, so this may close whichever
         * other connection was active.
         */
        void activate() throws DBException {
            if (stmt == null) {
                stmt = conn.createDBStatement(sql);
            }
        }

        /**
         * Clearing stmt makes the next activate prepare the SQL again. closeStmts calls this for
         * every listed statement during a swap.
         */
        void deactivate() throws DBException {
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
        }

        public DBConnection getConnection() throws DBException {
            synchronized (conn.mgr) {
                return conn;
            }
        }

        /**
         * Each bind and execute method activates first, so stmt is non-null after that call.
         * Example: A prepared a statement, then B was activated, which closed it. bindInt on A's
         * statement then reconnects A, which closes B, and prepares the SQL again.
         */
        public void bindBoolean(int idx, boolean v) throws DBException {
            synchronized (conn.mgr) {
                activate();
                stmt.bindBoolean(idx, v);
            }
        }

        public void bindByte(int idx, byte v) throws DBException {
            synchronized (conn.mgr) {
                activate();
                stmt.bindByte(idx, v);
            }
        }

        public void bindShort(int idx, short v) throws DBException {
            synchronized (conn.mgr) {
                activate();
                stmt.bindShort(idx, v);
            }
        }

        public void bindInt(int idx, int v) throws DBException {
            synchronized (conn.mgr) {
                activate();
                stmt.bindInt(idx, v);
            }
        }

        public void bindLong(int idx, long v) throws DBException {
            synchronized (conn.mgr) {
                activate();
                stmt.bindLong(idx, v);
            }
        }

        public void bindFloat(int idx, float v) throws DBException {
            synchronized (conn.mgr) {
                activate();
                stmt.bindFloat(idx, v);
            }
        }

        public void bindDouble(int idx, double v) throws DBException {
            synchronized (conn.mgr) {
                activate();
                stmt.bindDouble(idx, v);
            }
        }

        public void bindBytes(int idx, byte[] v, int off, int len) throws DBException {
            synchronized (conn.mgr) {
                activate();
                stmt.bindBytes(idx, v, off, len);
            }
        }

        public void bindBytes(int idx, byte[] v) throws DBException {
            synchronized (conn.mgr) {
                activate();
                stmt.bindBytes(idx, v);
            }
        }

        public void bindString(int idx, String v) throws DBException {
            synchronized (conn.mgr) {
                activate();
                stmt.bindString(idx, v);
            }
        }

        public void bindBlob(int idx, DBBlob b) throws DBException {
            synchronized (conn.mgr) {
                activate();
                stmt.bindBlob(idx, b);
            }
        }

        public void bindDate(int idx, Date v) throws DBException {
            synchronized (conn.mgr) {
                activate();
                stmt.bindDate(idx, v);
            }
        }

        public int executeUpdate() throws DBException {
            synchronized (conn.mgr) {
                activate();
                return stmt.executeUpdate();
            }
        }

        public DBCursor executeQuery() throws DBException {
            synchronized (conn.mgr) {
                activate();
                return stmt.executeQuery();
            }
        }

        /**
         * With no real statement there is nothing to reset, so a fresh one is prepared; it starts
         * without bindings either way.
         */
        public void reset(boolean clearBindings) throws DBException {
            synchronized (conn.mgr) {
                if (stmt != null) {
                    stmt.reset(clearBindings);
                } else {
                    stmt = conn.createDBStatement(sql);
                }
            }
        }

        @Override
        public void close() throws DBException {
            synchronized (conn.mgr) {
                // The underlying statement is closed before the node is taken off the connection's
                // stmts list, which another thread's swap may be walking.
                deactivate();
                removeList();
            }
        }
    }

    // Class to encapsulate a generic connection
    static final class LimitConnection implements DBConnection {

        /**
         * The manager is also the lock for every method of this connection and its statements.
         */
        LimitConnectionManager mgr;
        /**
         * Non-null only while this wrapper is the manager's activeConn.
         */
        DBConnection conn;
        /**
         * trMode is null when no transaction is open, and non-null while one is.
         */
        String url, trMode;
        DBParameters pars;
        LinkedList stmts;
        boolean toCreate;

        LimitConnection(LimitConnectionManager mgr, String url, DBParameters pars, boolean toCreate) {
            this.mgr = mgr;
            this.url = url;
            this.pars = pars;
            this.toCreate = toCreate;
            stmts = new LinkedList();
        }

        /**
         * Reopening resumes an open transaction by beginning a new one in the remembered mode.
         */
        void connect() throws DBException {
            Debug.check(conn == null, "conn == null");
            conn = DBFactory.getInstance().getConnection(url, pars, toCreate);
            if (trMode != null) {
                conn.beginTransaction(trMode);
            }
        }

        void closeStmts() throws DBException {
            LinkedIterator it = stmts.iterator();
            while (it.hasNext()) {
                LimitStatement ls = (LimitStatement) it.next();
                ls.deactivate();
            }
        }

        /**
         * The commit comes before statements and the connection are closed. As a result, work done
         * in a transaction is committed at every swap and is no longer undone by a later rollback.
         */
        void disconnect() throws DBException {
            Debug.check(conn != null, "conn != null");
            if (trMode != null) {
                conn.commit();
            }
            closeStmts();
            conn.close();
            conn = null;
        }

        /**
         * Returns an untracked real statement. It is called only through LimitStatement, which
         * owns and closes the result.
         */
        DBStatement createDBStatement(String sql) throws DBException {
            synchronized (mgr) {
                mgr.activate(this);
                return conn.createStatement(sql);
            }
        }

        /**
         * The wrapper joins stmts so a later disconnect can close its real statement.
         */
        public DBStatement createStatement(String sql) throws DBException {
            synchronized (mgr) {
                mgr.activate(this);
                LimitStatement s = new LimitStatement(this, sql);
                stmts.addLast(s);
                return s;
            }
        }

        public DBBlob createBlob() throws DBException {
            synchronized (mgr) {
                mgr.activate(this);
                return conn.createBlob();
            }
        }

        public void beginTransaction(String mode) throws DBException {
            synchronized (mgr) {
                mgr.activate(this);
                conn.beginTransaction(mode);
                // A null mode is stored as an empty string, so a begun transaction always leaves
                // trMode non-null.
                trMode = (mode != null) ? mode : "";
            }
        }

        /**
         * When not connected, disconnect has already committed, so only the remembered mode is
         * cleared.
         */
        public void commit() throws DBException {
            synchronized (mgr) {
                if (conn != null) {
                    conn.commit();
                }
                trMode = null;
            }
        }

        /**
         * When not connected, the earlier work was committed at disconnect; clearing trMode only
         * stops a new transaction from starting on reconnect.
         */
        public void rollback() throws DBException {
            synchronized (mgr) {
                if (conn != null) {
                    conn.rollback();
                }
                trMode = null;
            }
        }

        /**
         * Clearing the manager's pointer first means the next activate of another wrapper will not
         * call disconnect on this one.
         */
        public void close() throws DBException {
            synchronized (mgr) {
                mgr.deactivate(this);
                if (conn != null) {
                    closeStmts();
                    conn.close();
                }
            }
        }
    }

    /**
     * The single wrapper whose real connection is open, or null when none is.
     */
    private LimitConnection activeConn;

    /**
     * Does nothing if c is already active. Otherwise the previous wrapper is disconnected before c
     * connects, so at most one real connection is open at a time.
     */
    synchronized void activate(LimitConnection c) throws DBException {
        if (activeConn != c) {
            if (activeConn != null) {
                activeConn.disconnect();
            }
            c.connect();
            activeConn = c;
        }
    }

    /**
     * Only forgets c; closing its real connection is left to the caller.
     */
    synchronized void deactivate(LimitConnection c) throws DBException {
        if (activeConn == c) {
            activeConn = null;
        }
    }

    /**
     * Returns a new connection that corresponds to the supplied URL and
     * database parameters. The underlying connection is only opened when it
     * is first used.
     *
     * @param url database URL
     * @param pars database authorization parameters
     * @param toCreate flag indicating if should create a new database, in case
     * it doesn't already exist
     * @return the new connection
     * @see oracle.opensync.db.DBFactory#getConnection(String, DBParameters,
     * boolean)
     */
    public DBConnection getConnection(String url, DBParameters pars, boolean toCreate) {
        // No database is opened here; the factory is first called when the wrapper is activated.
        return new LimitConnection(this, url, pars, toCreate);
    }

    /**
     * Equivalent to getConnection(url, null, true);
     *
     * @param url database URL
     * @return the new connection
     * @see #getConnection(String, oracle.opensync.db.DBParameters, boolean)
     */
    public DBConnection getConnection(String url) {
        return getConnection(url, null, true);
    }

}

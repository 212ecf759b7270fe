/*
 * Runs background synchronization of local databases against the OSE engine. init opens an
 * OSEEngine and builds one BGDB per OSP database that has background publications, then puts the
 * network and power managers into the sync task group tg. copyRules installs the rules, and
 * applyRules evaluates them into the allowed bits and ORs needed bits into every BGDB before
 * queueing syncR. syncR runs bgsync, which takes ready databases through getDBs, dials if a
 * network rule asks, syncs one priority with doSync and, on failure, re-marks the databases and
 * schedules a backed-off retry. The engine's monitor guards dbs, allowed, dial, the needed bits
 * and the retry intervals; scheduling needs tg, which exists only between init and clear.
 */
package oracle.opensync.syncagent;

import java.io.IOException;

import oracle.opensync.ose.OSEException;
import oracle.opensync.ose.OSEExceptionConstants;
import oracle.opensync.ose.OSESession;
import oracle.opensync.osp.Database;
import oracle.opensync.util.Debug;
import oracle.opensync.util.LinkedIterator;
import oracle.opensync.util.LinkedList;
import oracle.opensync.util.LogMessage;
import oracle.opensync.util.LogWriter;
import oracle.opensync.util.ObjectList;
import oracle.opensync.util.StringList;
import oracle.opensync.util.TaskGroup;
import oracle.opensync.util.TaskRunnable;
import oracle.opensync.util.TaskScheduler;

class BGEngine implements OSEExceptionConstants, BGExceptionConstants,
                          BGMessageConstants {

    /**
     * Bounds of the retry back-off computed by extendRetryInt, in milliseconds.
     */
    private static final int RETRY_INT_MIN = 30000, // 30 seconds
                             RETRY_INT_MAX = 600000; // 10 minutes

    // connection to the OSE engine. Should init and clear together.
    private OSEEngine ose;

    /**
     * Filled by initBG in OSP database order and emptied by clearBG; platDB always points into
     * this list.
     */
    private LinkedList dbs = new LinkedList(); // BGDB
    /**
     * After a successful initBG this is the one database BGDB flagged isPlat, or the first entry
     * of dbs if none was flagged; two flagged databases make initBG throw DUPLICATE_PLATFORM_DB.
     */
    private BGDB platDB;

    /**
     * Holds condition and event rules only; copyRules turns time rules into timer tasks instead of
     * storing them.
     */
    private LinkedList rules = new LinkedList(); // Rule
    // priorities which are allowed and which need dialing.
    // hp - high priority, np - normal priority
    private Prios allowed = new Prios();
    /**
     * evalRules only sets these bits to true when a network rule needs dialing; only clearBG
     * resets them.
     */
    private Prios dial = new Prios();
    /**
     * Current back-off delays; 0 means no failure since the last successful sync or clear, so the
     * next extendRetryInt gives RETRY_INT_MIN.
     */
    private int netRetryInt, syncRetryInt;
    private String userName = "UNKNOWN";

    /**
     * tg is created by initBG and carries syncR, netPollR and the managers; ttg is rebuilt by
     * copyRules with one TimerRunnable per time rule. clearBG sets both to null.
     */
    private TaskGroup tg, ttg; // sync task group and timer task group.
    final TaskScheduler ts;
    final LogWriter lw;
    final NetworkManager netMgr; // set by the BGAgent
    final PowerManager pwrMgr; // set by the BGAgent
    final BGUI ui; // set by the BGAgent

    /**
     * Receives OSE progress (set in init) and keeps the last sync's outcome, whose exception
     * onSyncError reads to pick a retry.
     */
    final SyncStatus ss = new SyncStatus();
    // hp - has high priority event rules, np - has normal priority event rules
    final Prios hasEvt = new Prios();

    /**
     * Concatenates the publication lists of the given databases in list order, so doSync can
     * select them all in one session.
     */
    private static StringList db2PubNames(ObjectList dbs) {
        StringList ls = new StringList(4);
        int cnt = dbs.size();
        for (int i = 0; i < cnt; i++) {
            BGDB db = (BGDB)dbs.get(i);
            ls.addAllStrings(db.pubs);
        }
        return ls;
    }

    /**
     * Doubles the previous delay up to the cap: 0 gives 30000, then 60000, 120000, 240000, 480000,
     * and 960000 is capped to 600000, where it stays.
     */
    private static int extendRetryInt(int t) {
        if (t == 0) {
            return RETRY_INT_MIN;
        }
        return Math.min(RETRY_INT_MAX, t * 2);
    }

    /**
     * Joins names with ", " and no trailing separator, e.g. [a, b] gives "a, b"; an empty list
     * gives "".
     */
    static String pubNames2Str(StringList pubs) {
        int cnt = pubs.size();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < cnt; i++) {
            sb.append(pubs.getString(i));
            if (i < cnt - 1) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    /**
     * Walks the rules once and returns a fresh PrioState seeded with needed: matching event rules
     * that evaluate true raise needed bits, condition rules with a false state clear allowed bits,
     * and network conditions that need dialing set bits in dial. An evType of 0, or a rule event
     * type of 0, matches every rule. Exceptions from evaluate propagate.
     */
    PrioState evalRules(LinkedList rules, int evType,
                        Prios needed, Prios dial) throws Exception {
        PrioState ps = new PrioState();
        if (needed != null) {
            ps.needed.set(needed);
        }
        LinkedIterator it = rules.iterator();
        while (it.hasNext()) {
            Rule r = (Rule)it.next();
            if (r.isEvent()) {
                // A rule is skipped when its own priority is already needed.
                if (r.isHP() ? ps.needed.hp : ps.needed.np) {
                    continue;
                }
                // For example evType 3 skips a rule of type 5, while evType 0 lets every event
                // rule through.
                if (r.getEventType() != evType && evType != 0
                    && r.getEventType() != 0) {
                    continue;
                }
                if (!r.evaluate()) {
                    continue;
                }
                lw.trace("Event " + r.getName() + " triggered.");
                if (r.isHP()) {
                    ps.needed.hp = true;
                } else {
                    ps.needed.np = true;
                }
            }
            else {
                // Only matching conditions are re-evaluated, yet every condition's stored state is
                // used below, so a non-matching condition still vetoes its priority with its
                // earlier state.
                if (r.getEventType() == evType || evType == 0
                    || r.getEventType() == 0) {
                    r.evaluate();
                    lw.trace("Evaluated condition " + r.getName());
                }
                lw.trace("State of condition " + r.getName() + " is " + r.getState());
                // Nothing here sets allowed back to true, so one false condition disables its
                // priority for this evaluation.
                if (!r.getState()) {
                    if (r.isHP()) {
                        ps.allowed.hp = false;
                    } else {
                        ps.allowed.np = false;
                    }
                }
                // A RT_SYS rule of subtype RST_NET is taken to be a NetworkRule; the cast fails if
                // any other rule class has those numbers.
                if (dial != null && r.getType() == Rule.RT_SYS
                    && r.getSubtype() == Rule.RST_NET) {
                    NetworkRule nr = (NetworkRule)r;
                    if (nr.needDial()) {
                        if (r.isHP()) {
                            dial.hp = true;
                        } else {
                            dial.np = true;
                        }
                    }
                }
            }
        }
        return ps;
    }

    // on update allowed, the needed bits for the db should also be
    // updated using the lock taken here.
    private synchronized void getDBs(ObjectList hp, ObjectList np) {
        // Returns with both lists empty and every needed bit untouched when neither priority is
        // allowed.
        if (!allowed.hp && !allowed.np) {
            return;
        }

        LinkedIterator it = dbs.iterator();
        while (it.hasNext()) {
            BGDB db = (BGDB)it.next();
            // A database is taken only when the engine-wide allowed bit, its own allowed bit and
            // its needed bit for that priority are all set.
            if (db.ps.needed.hp && allowed.hp && db.ps.allowed.hp) {
                hp.add(db);
                // whether the sync fails or not the needed bit for the
                // db should be reset at the same time when allowed bit
                // is set. In case the sync fails the db should set needed.hp
                // again itself.
                db.ps.needed.hp = false;
            }
            if (db.ps.needed.np && allowed.np && db.ps.allowed.np) {
                np.add(db);
                db.ps.needed.np = false;
            }
        }
    }

    /**
     * Syncs the publications of all given databases through one OSE session at the chosen
     * priority, updating ss and the UI before and after. Requires a list whose databases have
     * publications. Returns false after recording the exception in ss; on success it clears both
     * retry intervals and schedules an apply on each database.
     */
    private boolean doSync(ObjectList ls, boolean isHP) {
        StringList pubs = db2PubNames(ls);
        Debug.check(pubs.size() != 0);
        Integer prio = new Integer(Prios.prio2num(isHP));
        String pubStr = pubNames2Str(pubs);

        lw.write(LogMessage.INFO, SYNC_STARTED, prio, pubStr);
        try {
            ss.beforeSync(pubs, prio);
            ui.invokeUpdateSyncStatus();
            OSESession oseSess = getOSESession();
            Debug.check(oseSess != null);
            oseSess.setSyncPriority(prio);
            oseSess.selectPub(null);
            int cnt = pubs.size();
            for (int i = 0; i < cnt; i++) {
                oseSess.selectPub(pubs.getString(i));
            }
            oseSess.sync();

            // Reset under the monitor because onSyncError reads and extends these while holding
            // it.
            synchronized (this) {
                netRetryInt = 0;
                syncRetryInt = 0;
            }
        }
        catch (Exception e) {
            ss.afterSync(e);
            ui.invokeUpdateSyncStatus();
            lw.write(e, SYNC_FAILED, prio, pubStr);
            return false;
        }

        // Apply is scheduled only after a successful sync; the failure path has already returned.
        ss.afterSync(null);
        ui.invokeUpdateSyncStatus();
        lw.write(LogMessage.INFO, SYNC_FINISHED, prio, pubStr);

        // schedule apply for each synced db.
        int cnt = ls.size();
        for (int i = 0; i < cnt; i++) {
            BGDB db = (BGDB)ls.get(i);
            db.scheduleApply();
        }
        return true;
    }

    /**
     * Forces every network condition to false and clears both allowed bits, so getDBs hands out
     * nothing until a later applyRules re-evaluates the rules.
     */
    private void resetNetworkConds() {
        LinkedIterator it = rules.iterator();
        while (it.hasNext()) {
            Rule r = (Rule)it.next();
            if (!r.isEvent() && r.getType() == Rule.RT_SYS
                && r.getSubtype() == Rule.RST_NET) {
                r.setState(false);
            }
        }
        allowed.hp = false;
        allowed.np = false;
    }

    /**
     * Re-marks the failed databases as needed for the synced priority, then picks a retry from the
     * OSE error code kept in ss. Server and resume errors requeue the sync after the doubled
     * syncRetryInt; transport and connection errors drop the network conditions and poll the
     * network after the doubled netRetryInt. Other codes and non-OSE exceptions schedule nothing.
     */
    private synchronized void onSyncError(ObjectList ls, boolean isHP) {
        for (int i = 0; i < ls.size(); i++) {
            BGDB db = (BGDB)ls.get(i);
            if (isHP) {
                db.ps.needed.hp = true;
            } else {
                db.ps.needed.np = true;
            }
        }

        Exception ex = ss.getException();
        if (ex instanceof OSEException) {
            int e = ((OSEException)ex).getErrorCode();
            switch (e) {
            case SERVER_ERROR:
            case ERROR_RESUME_SEND:
            case ERROR_RESUME_RECEIVE:
                syncRetryInt = extendRetryInt(syncRetryInt);
                scheduleSync(syncRetryInt);
                break;
            case HTTP_TRANSPORT_ERROR:
            case HTTP_RESPONSE:
            case USER_TRANSPORT_ERROR:
            case CONNECTION_TO_SRV_FAILED:
                resetNetworkConds();
                // For example a first transport failure turns 0 into 30000, so the poll runs after
                // 30 s; the next consecutive failure waits 60000.
                netRetryInt = extendRetryInt(netRetryInt);
                scheduleNetPoll(netRetryInt);
                break;
            }
        }
    }

    /**
     * True only when the priority is not allowed now and a network rule asked to dial for it.
     */
    private synchronized boolean needDial(boolean isHP) {
        if (isHP) {
            return !allowed.hp && dial.hp;
        } else { // dial for normal priority.
            return !allowed.np && dial.np;
        }
    }

    /**
     * Requires an empty dbs and a null platDB, as left by clearBG or a new engine. Throws
     * NO_BG_PUBS when no OSP database has background publications.
     */
    private void initBG() throws Exception {
        tg = new TaskGroup(ts);
        Debug.check(dbs.size() == 0);
        Debug.check(platDB == null);

        Database[] ospDbs = ose.getOspDBs();
        for (int i = 0; i < ospDbs.length; i++) {
            Database db = ospDbs[i];
            StringList pubs = ose.getBGPubs(db.getName());
            // Databases for which getBGPubs returns null are left out of dbs.
            if (pubs != null) {
                BGDB bgdb = new BGDB(this, db, pubs);
                dbs.addLast(bgdb);
                if (bgdb.isPlat) {
                    if (platDB != null) {
                        throw new BGException(DUPLICATE_PLATFORM_DB,
                                              platDB.name,
                                              bgdb.name);
                    }
                    platDB = bgdb;
                }
            }
        }
        if (dbs.size() == 0) {
            throw new BGException(NO_BG_PUBS);
        }
        if (platDB == null) {
            platDB = (BGDB)dbs.first();
            platDB.isPlat = true;
        }
        // An apply is scheduled for every database at start, before any sync runs.
        LinkedIterator it = dbs.iterator();
        while (it.hasNext()) {
            BGDB db = (BGDB)it.next();
            db.scheduleApply();
        }
        // The network manager is configured with this engine before it is added as a task.
        netMgr.initConfig(this);
        tg.addTask(netMgr);
        tg.addTask(pwrMgr);
    }

    /**
     * Returns the engine to its pre-init state: both priorities allowed, no dial or event flags,
     * no databases and no task groups. Rules and userName are kept.
     */
    private void clearBG() {
        netRetryInt = syncRetryInt = 0;
        allowed.set(true, true);
        dial.set(false, false);
        hasEvt.set(false, false);
        dbs.clear();
        platDB = null;
        tg = ttg = null;
    }

    private synchronized TaskGroup getTimerTaskGroup() {
        return ttg;
    }

    /**
     * Only takes the agent's collaborators; the OSE engine is opened later by init.
     */
    BGEngine(BGAgent agent) throws Exception {
        lw = agent.lw;
        ts = agent.ts;
        netMgr = agent.netMgr;
        pwrMgr = agent.pwrMgr;
        ui = agent.ui;
    }

    synchronized TaskGroup getSyncTaskGroup() {
        return tg;
    }

    /**
     * Opens the OSE engine and calls lockFG, which clear undoes with unlockFG, then fills the user
     * name and builds the database list.
     */
    synchronized void init() throws Exception {
        ose = new OSEEngine();
        ose.lockFG();
        userName = ose.getUser();
        ose.setUseFiles(true);
        ose.setBackground(true);
        ose.setProgress(ss);
        initBG();
    }

    /**
     * Undoes init in reverse order; when ose is null only the engine state is cleared.
     */
    synchronized void clear() throws Exception {
        clearBG();
        if (ose != null) {
            ose.unlockFG();
            ose.close();
            ose = null;
        }
    }

    /**
     * Task for one time rule; each run marks every database as needing sync at the rule's
     * priority.
     */
    private class TimerRunnable implements TaskRunnable {

        private boolean isHP;

        TimerRunnable(boolean isHP) {
            this.isHP = isHP;
        }

        public void run() throws Exception {
            processTimer(isHP);
        }
    }

    /**
     * Takes the rules out of ls, emptying it, and replaces the current set. Old timer tasks are
     * cancelled and time rules get a new timer group. The largest ping among network rules, or -1
     * if there are none, goes to netMgr. For each priority that has an event rule, every
     * database's default event for it is removed.
     */
    synchronized void copyRules(LinkedList ls) {
        rules.clear();
        if (ttg != null) {
            ttg.cancelTasks();
        }
        ttg = null;
        int pingTimeout = -1;

        LinkedIterator it = ls.iterator();
        while (it.hasNext()) {
            Rule r = (Rule)it.next();
            it.remove();
            boolean toAdd = true;
            if (r.getType() == Rule.RT_SYS) {
                if (r.getSubtype() == Rule.RST_TIME) {
                    TimeRule tr = (TimeRule)r;
                    if (ttg == null) {
                        ttg = new TaskGroup(ts);
                    }
                    // Scheduled from the rule's start time and repeated with the rule's period.
                    ttg.addTask(new TimerRunnable(tr.isHP()),
                                tr.getStartTime(), false,
                                tr.getPeriod(), true);
                    toAdd = false;
                } else if (r.getSubtype() == Rule.RST_NET) {
                    NetworkRule nr = (NetworkRule)r;
                    // Keeps the maximum, e.g. pings 500 and 2000 give 2000.
                    if (nr.getPing() > pingTimeout) {
                        pingTimeout = nr.getPing();
                    }
                }
            }
            if (r.isEvent()) {
                if (r.isHP()) {
                    hasEvt.hp = true;
                } else {
                    hasEvt.np = true;
                }
            }
            if (toAdd) {
                rules.addLast(r);
            }
        }

        netMgr.setPingTimeout(pingTimeout);
        if (hasEvt.hp || hasEvt.np) {
            LinkedIterator it1 = dbs.iterator();
            while (it1.hasNext()) {
                BGDB db = (BGDB)it1.next();
                if (hasEvt.hp) {
                    db.removeDefaultEvent(true);
                }
                if (hasEvt.np) {
                    db.removeDefaultEvent(false);
                }
            }
        }
    }

    /**
     * Replaces allowed with a fresh evaluation and ORs the new needed bits into every database
     * without clearing earlier ones, then queues a sync; if nothing is ready bgsync finds empty
     * lists and returns.
     */
    synchronized void applyRules(int evType) throws Exception {
        lw.trace("Entered applyRules, evType = " + evType);
        PrioState ps = evalRules(rules, evType, null, dial);
        allowed = ps.allowed;

        LinkedIterator it = dbs.iterator();
        while (it.hasNext()) {
            BGDB db = (BGDB)it.next();
            db.ps.needed.hp |= ps.needed.hp;
            db.ps.needed.np |= ps.needed.np;
        }

        scheduleSync();
        lw.trace("Exiting applyRules, evType = " + evType);
    }

    /**
     * Handles one priority per pass: high priority is chosen whenever any high-priority database
     * is ready, and normal-priority databases taken alongside are re-marked and a new pass is
     * queued.
     */
    void bgsync() throws OSEException {
        ObjectList hp = new ObjectList(4);
        ObjectList np = new ObjectList(4);
        getDBs(hp, np);

        if (hp.size() == 0 && np.size() == 0) {
            return;
        }
        boolean isHP = hp.size() != 0;
        ObjectList ls = isHP ? hp: np;
        // When dialing is needed this pass only dials and returns without syncing.
        if (needDial(isHP)) {
            try {
                if (!netMgr.dial()) {
                    // this can happen in 2 situations -
                    // a. auto dial wasn't initiated - in which case
                    //    it is reasonable to assume the
                    //    network is not present.
                    // b. auto dial was initiated and failed - in which case
                    //    it is reasonable to assume the network is present.
                    //    but before posting the event (either SYNC_FAILED or
                    //    NETWORK_CHANGED) i should wait for the next network
                    //    notification. otherwise, if i were post an event
                    //    i will end up in loop.
                    //TODO_DOC clients should note that when auto dial fails
                    //         they may not see a SYNC_FAILED event.
                    throw new IOException();
                }
            }
            catch (Exception e) {
                lw.write(e, NET_AUTODIAL_FAILED);
            }
            return;
        }
        if (!doSync(ls, isHP)) {
            // mark the dbs as needed again and schedule a retry based on
            // the type of error encountered.
            onSyncError(ls, isHP);
        }
        // The needed bits of the normal priority databases were cleared by getDBs, so they are
        // set again on this path.
        if (isHP && np.size() != 0) {
            // provide for failures and partial completions. just reschedule
            // the sync. note np db bits are already set.
            synchronized (this) {
                for (int i = 0; i < np.size(); i++) {
                    ((BGDB)np.get(i)).ps.needed.np = true;
                }
            }
            scheduleSync();
        } else { // hang up
            // Reached after a normal-priority pass, or a high-priority pass with no normal work,
            // whether or not the sync succeeded.
            netMgr.hangup();
        }
    }
    
    /**
     * Marks every database needed at the timer's priority and queues a sync; getDBs still applies
     * the allowed bits.
     */
    synchronized void processTimer(boolean isHP) {
        LinkedIterator it = dbs.iterator();
        while (it.hasNext()) {
            BGDB db = (BGDB)it.next();
            if (isHP) {
                db.ps.needed.hp = true;
            } else {
                db.ps.needed.np = true;
            }
        }
        scheduleSync();
    }

    synchronized StringList getDBNames() {
        StringList ls = new StringList(dbs.size());
        LinkedIterator it = dbs.iterator();
        while (it.hasNext()) {
            BGDB db = (BGDB)it.next();
            ls.addString(db.name);
        }
        return ls;
    }

    /**
     * Linear search by exact name; returns null when no database matches.
     */
    synchronized BGDB getBGDB(String name) {
        LinkedIterator it = dbs.iterator();
        while (it.hasNext()) {
            BGDB db = (BGDB)it.next();
            if (db.name.equals(name)) {
                return db;
            }
        }
        return null;
    }
    
    /**
     * A prio of 0 marks high priority and any other value normal. Requires the publication's
     * database to be in dbs. A failed lookup is logged and ignored. When no network is present a
     * poll is started as well.
     */
    synchronized void processServerNotif(String pubName, int prio) {
        lw.write(LogMessage.INFO, SERVER_NOTIFICATION, new Integer(prio), pubName);
        String dbName;
        try {
            dbName = ose.getDBName(pubName);
        }
        catch (Exception e) {
            lw.write(e, SERVER_NOTIFICATION_FAILED, new Integer(prio), pubName);
            return;
        }
        BGDB db = getBGDB(dbName);
        Debug.check(db != null);
        if (prio == 0) {
            db.ps.needed.hp = true;
        } else {
            db.ps.needed.np = true;
        }
        scheduleSync();
        if (!netMgr.isNetworkPresent()) {
            // network not present; poll to determine the network.
            netMgr.poll();
        }
    }

    SyncStatus getSyncStatus() {
        return ss.copy();
    }

    BGSyncStatus getBGSyncStatus() {
        return ss.getBGSyncStatus();
    }

    /**
     * Requires tg, so only between init and clear; the delay is in milliseconds, as the retry
     * intervals are.
     */
    final synchronized void scheduleSync(long delay) {
        Debug.check(tg != null, "Scheduling sync when syncagent is paused");
        tg.addTask(syncR, delay);
    }

    final void scheduleSync() {
        scheduleSync(0);
    }

    final synchronized void scheduleNetPoll(long delay) {
        Debug.check(tg != null, "Scheduling netpoll when syncagent is paused");
        tg.addTask(netPollR, delay);
    }

    final void scheduleNetPoll() {
        scheduleNetPoll(0);
    }

    /**
     * Waits outside the engine monitor because tasks such as processTimer need that monitor to
     * finish. The timer group is stopped first since its tasks queue syncs into tg.
     */
    void stopSyncTasks() throws InterruptedException {
        TaskGroup g = getTimerTaskGroup();
        if (g != null) {
            g.cancelTasks();
            g.await();
        }
        g = getSyncTaskGroup();
        if (g != null) {
            g.cancelTasks();
            g.await();
        }
    }

    final synchronized String getSyncUser() {
        return userName;
    }

    final synchronized OSESession getOSESession() {
        return ose;
    }

    /**
     * run is synchronized on this runnable, not on the engine, so sync passes never overlap while
     * other engine methods stay callable.
     */
    private TaskRunnable syncR = new TaskRunnable() {
        public synchronized void run() throws Exception {
            bgsync();
        }
    };

    /**
     * Network poll task queued by scheduleNetPoll after transport failures.
     */
    private TaskRunnable netPollR = new TaskRunnable() {
        public void run() throws Exception {
            netMgr.poll();
        }
    };
}

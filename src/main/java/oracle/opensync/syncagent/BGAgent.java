package oracle.opensync.syncagent;

import oracle.opensync.util.Debug;
import oracle.opensync.util.Event;
import oracle.opensync.util.FileLogHandler;
import oracle.opensync.util.Files;
import oracle.opensync.util.LogHandler;
import oracle.opensync.util.LogMessage;
import oracle.opensync.util.LogWriter;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.PropertiesManager;
import oracle.opensync.util.TaskScheduler;

public class BGAgent
    implements Runnable, BGMessageConstants, BGExceptionConstants {

  private static final int  NONE = -1;
  private static final int START = 0;
  private static final int STOP = 1;
  private static final int PAUSE = 2;
  private static final int RESUME = 3;
  private static final String LOG_DIR = "bglog";

  /**
   * Changed only while holding the object lock.
   */
  private int state = BGAgentStatus.STOPPED;
  private int cmd = NONE;
  private boolean isShutdown;
  /**
   * Set by invokeCmd and reset by getCmd once the background thread takes the command.
   */
  private Event evc = new Event();  // a command is set
  private Event evr = new Event();  // signaled when ready or error
  private Event evp = new Event();  // signaled when paused or error
  private Event evs = new Event();  // signaled when stopped or error
  private FileLogHandler fh;
  private BGException ex;
  private BGException fatalEx;

  Platform p = Platform.getInstance();
  LogWriter lw;
  TaskScheduler ts;
  NetworkManager netMgr;
  PowerManager pwrMgr;
  BGEngine eng;
  BGUI ui;

  /*
   * Various internal state changes
   */

  private final void setState(int state) {  // assumes no other thread works on the agent

    // Refreshes the UI on every transition.
    this.state = state;
    ui.invokeUpdateAgentStatus();
  }

  /*
   * Check methods
   */

  private final synchronized void chkDefunct() throws BGException {

    if(fatalEx != null) throw fatalEx;
  }

  private final synchronized void chkError() throws BGException {

    if(ex != null) throw ex;
    else if(fatalEx != null) throw fatalEx;
  }

  /*
   * Background thread - command handling and related methods
   */

  private void doStart() throws Exception {

    // Handlers are attached before eng.init() so that init failures are logged to the file as
    // well.
    LogHandler lh = PlatformFactory.getInstance().getDebugLogHandler();  // safe to call
    if(lh != null) lw.addHandler(lh);

    Files fs = PlatformFactory.getInstance().getFiles();
    fh = new FileLogHandler(fs.makePath(fs.getOpenSyncHome(), LOG_DIR));
    lw.addHandler(fh);

    eng.init();

    synchronized(this) {

      // Must still be START_PENDING, because the public methods never leave that state except
      // through this thread.
      Debug.check(state == BGAgentStatus.START_PENDING);
      setState(BGAgentStatus.RUNNING);
      evr.set();
      lw.write(LogMessage.INFO, AGENT_STARTED);
    }
  }

  private void doShutdown() throws Exception {

    // Sync tasks are stopped and the engine cleared before the scheduler shuts down, so no task is
    // left to run against a cleared engine.
    eng.stopSyncTasks();
    eng.clear();
    ts.shutdown();
    ts.awaitTermination();  // XXX Consider waiting for a finite time only
    synchronized(this) {

      // Also reached from handleCmdError, where ex is set and the state may be any pending state.
      Debug.check(ex != null || state == BGAgentStatus.STOP_PENDING);
      setState(BGAgentStatus.STOPPED);
      ui.close();
      lw.write(LogMessage.INFO, AGENT_STOPPED);
      // The file handler is closed only after the final stop message has been written to it.
      fh.close();
      p.stopAgent();
      isShutdown = true;
    }
  }

  private void doPause() throws Exception {

    // Pause stops and clears the engine but keeps the task scheduler alive, so resume only needs
    // eng.init().
    eng.stopSyncTasks();
    eng.clear();
    synchronized(this) {

      Debug.check(state == BGAgentStatus.PAUSE_PENDING);
      setState(BGAgentStatus.PAUSED);
      evp.set();
      lw.write(LogMessage.INFO, AGENT_PAUSED);
    }
  }

  private void doResume() throws Exception {

    eng.init();
    synchronized(this) {

      Debug.check(state == BGAgentStatus.RESUME_PENDING);
      setState(BGAgentStatus.RUNNING);
      evr.set();
      lw.write(LogMessage.INFO, AGENT_RESUMED);
    }
  }

  /**
   * Only one command may be outstanding; the public methods also move the state to a pending value
   * first. Clearing ex drops the error from the previous command.
   */
  private void invokeCmd(int cmd) {  // assumes calling thread holds object lock

    Debug.check(this.cmd == NONE);
    this.cmd = cmd;
    ex = null;
    evr.reset();
    evp.reset();
    evc.set();
  }

  private synchronized int getCmd() {

    // Reset happens under the lock, so a command set after this point is never lost.
    evc.reset();  // clear to notify caller that the command has been received
    int c = cmd;
    cmd = NONE;
    return c;
  }

  /**
   * Waiters on evr and evp are released so they can see the error through chkError. The agent then
   * shuts down. A failed stop is rethrown instead, because retrying the shutdown would fail again;
   * run() turns that into DEFUNCT.
   */
  private void handleCmdError(int id, Exception e) throws Exception {

    synchronized(this) {

      ex = new BGException(id, e);
      ui.invokeShowError(ex);
    }

    evr.set();
    evp.set();

    lw.write(e, id);

    // STOP_FAILED is the code run() passes when doShutdown failed.
    if(id == STOP_FAILED) throw e;  // rethrow when the stop itself failed

    doShutdown();
  }

  /*
   * Constructor
   */

  public BGAgent() throws Exception {

    FormApp app = p.getFormApp();
    ui = new BGUI(app);
    app.setUI(ui);  // make instance available to platform dependent code

    lw = new LogWriter("syncagent");
    lw.setTraceOn(PropertiesManager.getInstance().getBoolean("BGSYNC.TRACE"));

    // The scheduler must exist before BGEngine is created, since the engine builds its task group
    // from it.
    ts = new TaskScheduler();  // synchronization task group is created in eng
    netMgr = p.getNetworkManager();
    pwrMgr = p.getPowerManager();
    eng = new BGEngine(this);

    netMgr.init(this);
    pwrMgr.init(this);
    ui.init(this);

    // The command thread starts last, after every collaborator has been initialized.
    new Thread(this).start();
  }

  /*
   * Command processing loop
   */

  public void run() {

    try {

      while(true) {

        // Commands are handled one at a time; a public call can issue the next one only after the
        // state leaves its pending value.
        evc.await();
        int c = getCmd();
        switch(c) {

        case START:

          try {
            doStart();
          }catch(Exception e) {
            handleCmdError(START_FAILED, e);
            return;
          }
          break;

        case STOP:

          try {
            doShutdown();
          }catch(Exception e) {
            handleCmdError(STOP_FAILED, e);
            return;
          }
          // A stop ends the loop even on success, so the agent cannot be restarted.
          return;

        case PAUSE:

          try {
            doPause();
          }catch(Exception e) {
            handleCmdError(PAUSE_FAILED, e);
            return;
          }
          break;

        case RESUME:

          try {
            doResume();
          }catch(Exception e) {
            handleCmdError(RESUME_FAILED, e);
            return;
          }
          break;

        default:
          Debug.raiseError("Invalid command code set in BGAgent: " + c);
        }
      }
    }catch(Throwable e) {

      synchronized(this) {

        fatalEx = new BGException(AGENT_DEFUNCT, e);
        ui.invokeShowError(fatalEx);
        ui.close();
        setState(BGAgentStatus.DEFUNCT);
      }
    }finally {

      // evs is always set, whether the thread ends normally or on error, so waitForStatus(STOPPED)
      // returns.
      evs.set();
    }
  }

  /*
   * Calls from Java UI thread
   */

  /*
   * Start method
   */

  public synchronized void start() throws BGException {

    // Each command method checks the current state: calls that are already satisfied do nothing,
    // and calls during a conflicting pending state throw OPERATION_NOT_ALLOWED.
    chkDefunct();

    switch(state) {

    case BGAgentStatus.STOPPED:

      setState(BGAgentStatus.START_PENDING);
      invokeCmd(START);
      break;

    case BGAgentStatus.START_PENDING:
    case BGAgentStatus.RUNNING:
    case BGAgentStatus.RESUME_PENDING:

      // No ops
      break;

    // Start on a paused agent behaves as resume.
    case BGAgentStatus.PAUSED:

      setState(BGAgentStatus.RESUME_PENDING);
      invokeCmd(RESUME);
      break;

    case BGAgentStatus.PAUSE_PENDING:
    case BGAgentStatus.STOP_PENDING:
    default:
      throw new BGException(OPERATION_NOT_ALLOWED, BGAgentStatus.statusName(state));
    }
  }

  /*
   * Shutdown method
   */

  public synchronized void shutdown() throws BGException {

    chkDefunct();

    switch(state) {

    case BGAgentStatus.STOPPED:
    case BGAgentStatus.STOP_PENDING:

      // No ops
      break;

    case BGAgentStatus.RUNNING:
    case BGAgentStatus.PAUSED:

      setState(BGAgentStatus.STOP_PENDING);
      invokeCmd(STOP);
      break;

    case BGAgentStatus.START_PENDING:
    case BGAgentStatus.PAUSE_PENDING:
    case BGAgentStatus.RESUME_PENDING:
    default:
      throw new BGException(OPERATION_NOT_ALLOWED, BGAgentStatus.statusName(state));
    }
  }

  /*
   * Pause method
   */

  public synchronized void pause() throws BGException {

    chkDefunct();

    switch(state) {

    case BGAgentStatus.PAUSED:
    case BGAgentStatus.PAUSE_PENDING:

      // No ops
      break;

    case BGAgentStatus.RUNNING:

      setState(BGAgentStatus.PAUSE_PENDING);
      invokeCmd(PAUSE);
      break;

    case BGAgentStatus.START_PENDING:
    case BGAgentStatus.STOPPED:
    case BGAgentStatus.STOP_PENDING:
    case BGAgentStatus.RESUME_PENDING:
    default:
      throw new BGException(OPERATION_NOT_ALLOWED, BGAgentStatus.statusName(state));
    }
  }

  /*
   * Resume method
   */

  public synchronized void resume() throws BGException {

    chkDefunct();

    switch(state) {

    case BGAgentStatus.START_PENDING:
    case BGAgentStatus.RUNNING:
    case BGAgentStatus.RESUME_PENDING:

      // No ops
      break;

    case BGAgentStatus.PAUSED:
      setState(BGAgentStatus.RESUME_PENDING);
      invokeCmd(RESUME);
      break;

    case BGAgentStatus.STOPPED:
    case BGAgentStatus.PAUSE_PENDING:
    case BGAgentStatus.STOP_PENDING:
    default:
      throw new BGException(OPERATION_NOT_ALLOWED, BGAgentStatus.statusName(state));
    }
  }

  /*
   * Method to wait for a particular status to be reached
   */

  public boolean waitForStatus(int statusCode, long timeOut)
      throws BGException, InterruptedException {

    // Checks run both before and after the wait. A failed command signals evr and evp, so a
    // wake-up can mean an error rather than the target status.
    chkError();

    boolean r;
    // Only the stable states STOPPED, RUNNING and PAUSED can be waited for.
    switch(statusCode) {

    case BGAgentStatus.STOPPED:

      r = evs.await(timeOut);
      break;

    case BGAgentStatus.RUNNING:

      r = evr.await(timeOut);
      break;

    case BGAgentStatus.PAUSED:

      r = evp.await(timeOut);
      break;

    default:
      // The message names the requested statusCode.
      throw new BGException(INVALID_WAIT_STATUS, BGAgentStatus.statusName(statusCode));
    }

    chkError();
    return r;
  }

  /*
   * Method to request current agent status
   */

  public synchronized int getStatusCode() {

    return state;
  }

  /*
   * Methods to request complex status data
   */

  public synchronized BGAgentStatus getStatus() {

    // A defunct agent reports only its status code, to avoid touching collaborators that may be
    // unusable.
    if(fatalEx != null) return new BGAgentStatus(BGAgentStatus.DEFUNCT, null, 0, null, null, 0, 0);

    String clientId = eng.getSyncUser();
    BGNetworkStatus ns = netMgr.getCurrentStatus();
    BGPowerStatus ps = pwrMgr.getCurrentStatus();
    return new BGAgentStatus(state, p.getAppName(), p.getProcessId(), clientId,
                             ns.networkName, ns.networkSpeed, ps.batteryLevel);
  }

  /*
   * Method to request synchronization data
   */

  public BGSyncStatus getSyncStatus() throws BGException {

    chkDefunct();
    return eng.getBGSyncStatus();  // engine is checked for valid state
  }

  /*
   * Log message handling methods
   */

  public void addLogHandler(BGMessageHandler h) throws BGException {

    chkDefunct();
    lw.addHandler(h);
  }

  public void removeLogHandler(BGMessageHandler h) throws BGException {

    chkDefunct();
    lw.removeHandler(h);
  }

  /*
   * Low level status methods that can be called outside the context
   * of Java UI thread
   */

  public synchronized boolean isTerminated() {

    return isShutdown;
  }

  public synchronized BGException getFatalError() {

    return fatalEx;
  }

  /*
   * Public commands
   */

  public void showUI() throws BGException {

    chkDefunct();
    ui.showMainForm();
  }
}

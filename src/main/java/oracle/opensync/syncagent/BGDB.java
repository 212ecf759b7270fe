package oracle.opensync.syncagent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import oracle.opensync.osp.ConfigRecord;
import oracle.opensync.osp.Database;
import oracle.opensync.osp.Plugin;
import oracle.opensync.osp.PluginException;
import oracle.opensync.osp.RuleReader;
import oracle.opensync.osp.RuleRecord;
import oracle.opensync.util.Debug;
import oracle.opensync.util.LinkedIterator;
import oracle.opensync.util.LinkedList;
import oracle.opensync.util.LinkedNode;
import oracle.opensync.util.LogMessage;
import oracle.opensync.util.LogWriter;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.StringList;
import oracle.opensync.util.TaskGroup;
import oracle.opensync.util.TaskRunnable;
import oracle.opensync.util.XMLBuilder;
import oracle.opensync.util.XMLElement;

// Database record

class BGDB extends LinkedNode implements BGExceptionConstants, BGMessageConstants {

  /**
   * All intervals are in milliseconds.
   */
  private static final int COMPOSE_PERIOD = 10*1000;     // 10 secs
  /**
   * Apply retries back off by doubling, starting at 15 s. Doubling stops once the interval reaches
   * 480 s, so the longest wait is 480 s.
   */
  private static final int APPLY_RETRY_MIN =  15*1000;   // 15 secs
  private static final int APPLY_RETRY_MAX = 480*1000;   // 8 mins

  // index is the rule type: 0 = database, 1 = system, 2 = server
  private static final String[] ruleTypes =
      { "DB", "SYSTEM", "SVR" };

  // index is the rule subtype
  private static final String[] ruleSubtypes = {
      "NREC", "SQL", "NET",
      "BAT", "BAT_AC", "MEM",
      "TIME"
  };

  private static int getRuleType(String type) throws BGException {

    for(int i = 0; i < ruleTypes.length; ++i)
      if(type.equals(ruleTypes[i])) return i;

    throw new BGException(INVALID_RULE_TYPE, type);
  }

  private static int getRuleSubtype(String subType) throws BGException {

    for(int i = 0; i < ruleSubtypes.length; ++i)
      if(subType.equals(ruleSubtypes[i])) return i;

    throw new BGException(INVALID_RULE_SUBTYPE, subType);
  }

  private static boolean isRuleEvt(String cls) throws BGException {

    if(cls.equals("EVENT")) return true;
    else if(cls.equals("CONDITION"))
      return false;

    throw new BGException(INVALID_RULE_CLASS, cls);
  }

  private static BGException badST(int type, int subType) throws BGException {

    return new BGException(INVALID_RULE_SUBTYPE_TYPE, ruleSubtypes[subType], ruleTypes[type]);
  }

  /**
   * Returns 0 for an empty value. A value containing '-' is parsed as a full UTC date. A time-only
   * value becomes the next UTC occurrence of that time of day; for example 06:00:00 requested at
   * 07:00 UTC gives 06:00 tomorrow.
   */
  private static long parseStartTime(String s) throws Exception {

    if(s == null || s.length() == 0) return 0L;

    boolean hasDate = s.indexOf('-') != -1;
    // The appended zone offset makes parsing use UTC.
    s = s + "-0000";
    String FMT = "yyyy-MM-dd HH:mm:ssZ";
    PlatformFactory pf = PlatformFactory.getInstance();

    if(hasDate) return pf.parseDate(FMT, s);

    s = "1970-01-01 " + s;
    long t0 = pf.parseDate(FMT, s);
    long c = System.currentTimeMillis();

    int MSD = 24*60*60*1000;
    // t0%MSD is the time of day; adding it to today's UTC midnight gives today's occurrence.
    long t = c/MSD*MSD + t0%MSD;
    if(c <= t) return t;

    return t + MSD;
  }

  private Rule makeRule(RuleRecord rr) throws Exception {

    RuleInfo info = new RuleInfo();
    info.eng = eng;
    info.name = rr.ruleName;
    info.pub = rr.pubName;

    InputStream is = new ByteArrayInputStream(rr.data);
    XMLElement xe = xml.parse(is);
    xe.checkName("RULE");  // checks for null case too

    info.evt = isRuleEvt(xe.getAttr("class"));
    info.hp = xe.getAttrAsBoolean("hp");

    int type = getRuleType(xe.getAttr("type"));
    int subType = getRuleSubtype(xe.getAttr("sub_type"));

    /* It is possible that we get multiple elements of the same
     * name defining value ranges. We handle this by just ORing
     * them together for now.
     */
    ValueRange vr = new ValueRange();

    // A ping of -1 means not configured; the default period is one day in milliseconds.
    String t = null, q = null;
    int ping = -1, speed = 0;
    long start = 0, period = 24*60*60*1000;  // default start-time and period
    boolean autoDial = false;

    // process value ranges defined

    XMLElement[] els = xe.getElements();
    if(els != null) for(int i = 0; i < els.length; ++i) {

      XMLElement el = els[i];
      String eName = el.getName();
      if(eName.equals("RANGE"))
        vr.add(el.getAttrAsLong("min", 0),
               el.getAttrAsLong("max", Long.MAX_VALUE));
      else if(eName.equals("COND")) {

        if(el.hasAttribute("exists")) {

          if(el.getAttrAsBoolean("exists")) vr.add(1, Long.MAX_VALUE);
          else vr.add(0,0);
        }else if(el.hasAttribute("eq")) {

          long v = el.getAttrAsLong("eq");
          vr.add(v, v);
        }else {

          // An ne value inside the range is excluded from it, splitting it into two ranges when
          // it lies strictly inside. Without ne, or outside a bound, the whole range is kept.
          long min = el.getAttrAsLong("ge", 0);
          long max = el.getAttrAsLong("le", Long.MAX_VALUE);
          long n = el.getAttrAsLong("ne", 0);
          if(el.hasAttribute("ne") && n >= min && n <= max) {

            if(n > min) vr.add(min, n-1);
            if(n < max) vr.add(n+1, max);
          }else
            vr.add(min, max);
        }
      }else if(eName.equals("TABLES")) {
        t = el.getText();
      }else if(eName.equals("QUERY")) {
        q = el.getText();
      }else if(eName.equals("SPEED")) {
        speed = el.getTextAsInt();
      }else if(eName.equals("PING")) {
        ping = el.getTextAsInt();
      }else if(eName.equals("AUTODIAL")) {
        autoDial = el.getTextAsBoolean();
      }else if(eName.equals("START")) {
        start = parseStartTime(el.getText());
      }else if(eName.equals("PERIOD")) {
        // An empty PERIOD keeps the one-day default; the value is given in seconds.
        if(el.getText().length() != 0)
          period = el.getTextAsInt()*1000L;
      }
    }

    // The types and subtypes are also indexes into ruleTypes and ruleSubtypes. Each subtype accepts
    // only the class shown: event-only subtypes throw INVALID_COND_SUBTYPE, and MEM, which must be a
    // condition, throws INVALID_EVENT_SUBTYPE.
    switch(type) {

    case Rule.RT_DB:  // DB

      switch(subType) {

      case Rule.RST_DB:  // NREC
        if(!info.evt) throw new BGException(INVALID_COND_SUBTYPE, ruleSubtypes[0]);
        return new DBRule(info, this, vr);

      case Rule.RST_SQL:  // SQL
        if(q == null) throw new BGException(SQL_RULE_MISSING_QUERY);
        return new SQLRule(info, this, vr, q);

      default:
        throw badST(type, subType);
      }

    case Rule.RT_SYS:  // SYSTEM

      switch(subType) {

      case Rule.RST_NET:  // NET
        return new NetworkRule(info, speed, ping, autoDial);

      case Rule.RST_PWR:  // BAT
        return new PowerRule(info, vr);

      case Rule.RST_PWR_AC:  // BAT_AC
        if(!info.evt) throw new BGException(INVALID_COND_SUBTYPE, ruleSubtypes[4]);
        return new PowerACRule(info);

      case Rule.RST_MEM:  // MEM
        if(info.evt) throw new BGException(INVALID_EVENT_SUBTYPE, ruleSubtypes[5]);
        return new MemoryRule(info, vr);

      case Rule.RST_TIME:  // TIME
        if(!info.evt) throw new BGException(INVALID_COND_SUBTYPE, ruleSubtypes[6]);
        return new TimeRule(info, start, period);

      default:
        throw badST(type, subType);
      }

    case Rule.RT_SVR:  // SVR

      if(!info.evt) throw new BGException(INVALID_COND_TYPE, ruleTypes[2]);
      return new SvrNotifRule(info);
    }

    throw Debug.error("Invalid rule type: " + type);
  }

  /**
   * Consumes ls. Type 0 and 2 rules go to this database. System rules are accepted only by the
   * platform database and are logged and dropped elsewhere. Default DB and network rules are added
   * only for the priorities that no supplied rule covers.
   */
  private void copyRules(LinkedList ls) throws Exception {

    rules.clear();

    LinkedList platRules = new LinkedList();
    boolean dbHP = false, dbNP = false, netHP = false, netNP = false;

    LinkedIterator it = ls.iterator();
    while(it.hasNext()) {

      Rule r = (Rule)it.next();
      it.remove();

      if(r.getType() == 0 || r.getType() == 2) {

        rules.addLast(r);
        if(r.isEvent())
          if(r.isHP()) dbHP = true;
          else dbNP = true;
      }else if(!isPlat)
        lw.write(LogMessage.ERROR, PLAT_RULE_IN_NON_PLAT_DB, r.getName(), name);
      else {

        platRules.addLast(r);
        /* It is possible for a platform to ship a condition rule
         * similar to NetworkRule, in which case we don't install the
         * default network rule. But this won't work when we get this
         * info in a rule. In any case, we can still override the
         * network rule with our own network rule.
         */
        if(r.getType() == Rule.RT_SYS &&
            r.getSubtype() == Rule.RST_NET && !r.isEvent()) {

          if(r.isHP()) netHP = true;
          else netNP = true;
        }
      }
    }

    // A default DB event is also skipped when the engine already has an event of that priority.
    if(!dbHP || !dbNP) synchronized(eng) {  // allow other threads to access eng.hasEvt

      if(!dbHP && !eng.hasEvt.hp) rules.addFirst(DBRule.getDefault(this, true));
      if(!dbNP && !eng.hasEvt.np) rules.addFirst(DBRule.getDefault(this, false));
    }

    if(isPlat) {

      if(!netHP) platRules.addFirst(NetworkRule.getDefault(eng, true));
      if(!netNP) platRules.addFirst(NetworkRule.getDefault(eng, false));

      eng.copyRules(platRules);
      eng.applyRules(0);  // apply all platform rules regardless of the database
    }
  }

  /**
   * copyRules runs in finally, so rules that parsed are installed even if reading fails partway. A
   * single bad record is logged and skipped.
   */
  private void loadRules() throws Exception {

    LinkedList ls = new LinkedList();
    RuleReader rr = null;
    try {

      rr = db.openRuleReader();

      RuleRecord r;
      while((r = rr.read()) != null)
        try {
          ls.addLast(makeRule(r));
        }catch(Exception e) {
          lw.write(e, RULE_LOAD_FAILED, r.ruleName, r.pubName);
        }
    }finally {

      if(rr != null) rr.close();

      copyRules(ls);
    }
  }

  private void loadNetConfig() throws PluginException {

    ConfigRecord r = db.getConfigRecord(0);
    if(r == null) return;

    try {

      InputStream is = new ByteArrayInputStream(r.data);
      eng.netMgr.loadConfig(xml.parse(is));

    }catch(Exception e) {
      lw.write(e, NET_MANAGER_ERROR);
    }
  }

  /**
   * Begin is called only once per evaluation; when it fails, the cycle is skipped and inEval stays
   * false.
   */
  private boolean chkBeginRuleEval() {

    if(inEval) return true;

    try {
      db.callback(6, null);  // begin rule evaluation
    }catch(PluginException e) {
      lw.write(e, RULE_EVAL_DB_LOCKED, name);
      return false;
    }

    inEval = true;
    return true;
  }

  private void chkEndRuleEval() throws PluginException {

    if(!inEval) return;

    inEval = false;
    db.callback(7, null);  // end rule evaluation
  }

  /**
   * End compose (callback 9) always follows begin, with the exception on failure. Returns false
   * when compose fails, so no sync is requested.
   */
  private boolean doCompose(boolean isHP) throws PluginException {

    Integer prio = new Integer(Prios.prio2num(isHP));

    lw.write(LogMessage.INFO, COMPOSE_STARTED, prio, name);
    cs.beforeCompose(prio);
    ui.invokeUpdateComposeStatus(this);

    try {

      db.callback(8, null);  // begin compose
      db.compose(prio);
      db.callback(9, null);  // end compose
    }catch(PluginException e) {

      db.callback(9, e);
      cs.afterCompose(e);
      ui.invokeUpdateComposeStatus(this);

      lw.write(e, COMPOSE_FAILED, prio, name);
      return false;
    }

    cs.afterCompose(null);
    ui.invokeUpdateComposeStatus(this);

    lw.write(LogMessage.INFO, COMPOSE_FINISHED, prio, name);
    return true;
  }

  BGEngine eng;
  LogWriter lw;
  BGUI ui;
  TaskGroup tg;  // async updates are framework dependent
  String name;  // canonical name
  Database db;
  StringList pubs;
  XMLBuilder xml = new XMLBuilder();
  LinkedList rules = new LinkedList();
  int applyRetryInt;
  PrioState ps = new PrioState();
  boolean isPlat;
  boolean toLoad = true;
  boolean inEval;  // whether in rule evaluation cycle

  TaskRunnable composeR, applyR;
  ComposeStatus cs = new ComposeStatus();
  ApplyStatus as = new ApplyStatus();

  BGDB(BGEngine eng, Database db, StringList pubs) throws Exception {

    this.eng = eng;
    lw = eng.lw;
    ui = eng.ui;
    tg = eng.getSyncTaskGroup();

    name = db.getName();
    this.db = db;
    this.pubs = pubs;
    Plugin p = db.getPlugin();
    p.setBackground(true);
    isPlat = p.isPlatform() && p.defaultDBName().equals(name);

    composeR = new TaskRunnable() {

      public void run() throws Exception { compose(); }
    };

    applyR = new TaskRunnable() {

      public void run() throws Exception { apply(); }
    };

    rules.addLast(DBRule.getDefault(this, true));
    rules.addLast(DBRule.getDefault(this, false));
  }

  // Assumes the default corresponding to "isHP" exists

  void removeDefaultEvent(boolean isHP) {

    LinkedIterator it = rules.iterator();
    while(it.hasNext()) {

      Rule r = (Rule)it.next();
      if(r.isDefault() && r.isEvent() && r.isHP() == isHP) {

        it.remove();
        break;
      }
    }
  }

  synchronized void compose() throws Exception {

    if(!chkBeginRuleEval()) return;

    PrioState ps = eng.evalRules(rules, 1, null, null);

    chkEndRuleEval();

    // A priority is composed only when it is both needed and allowed.
    Prios comp = new Prios(ps.needed.hp && ps.allowed.hp, ps.needed.np && ps.allowed.np);

    if(comp.hp && doCompose(true))
      synchronized(eng) {

        // These flags are updated under the eng lock because the engine reads them when scheduling
        // a sync.
        this.ps.needed.hp = true;
        this.ps.allowed.hp = true;
        eng.scheduleSync();
      }

    if(comp.np && doCompose(false))
      synchronized(eng) {

        this.ps.needed.np = true;
        this.ps.allowed.np = true;
        eng.scheduleSync();
      }
  }

  synchronized void apply() throws Exception {

    lw.write(LogMessage.INFO, APPLY_STARTED, name);

    // Flags stay 0 when the apply fails, so no sync is requested below.
    int flags = 0;
    try {

      as.beforeApply();
      ui.invokeUpdateApplyStatus(this);

      db.callback(10, null);  // begin apply
      db.compose(1);
      flags = db.apply();

      // bit 1: rules changed, bit 2: network configuration changed
      if(toLoad || (flags & 1) != 0) loadRules();
      if(toLoad || (flags & 2) != 0) loadNetConfig();

      // Periodic compose starts only once the first apply has loaded the rules, running
      // immediately and then every 10 s.
      if(toLoad) {

        tg.addTask(composeR, 0, COMPOSE_PERIOD);
        toLoad = false;
      }

      db.callback(11, null);  // end apply

      // A success resets the backoff, so the next failure waits the minimum interval again.
      applyRetryInt = 0;
      as.afterApply(null);
      ui.invokeUpdateApplyStatus(this);

      lw.write(LogMessage.INFO, APPLY_FINISHED, name);

    }catch(PluginException e) {

      db.callback(11, e);

      as.afterApply(e);
      ui.invokeUpdateApplyStatus(this);

      lw.write(e, APPLY_FAILED, name);

      // Backoff runs 15 s, 30 s, 60 s and so on, doubling until the interval reaches 480 s.
      if(applyRetryInt == 0) applyRetryInt = APPLY_RETRY_MIN;
      else if(applyRetryInt < APPLY_RETRY_MAX) applyRetryInt *= 2;
      scheduleApply(applyRetryInt);
    }

    // bit 4: high priority sync needed, bit 8: normal priority sync needed
    if((flags & (4 | 8)) != 0)
      synchronized(eng) {

        if((flags & 4) != 0) ps.needed.hp = true;
        if((flags & 8) != 0) ps.needed.np = true;
        eng.scheduleSync();
      }
  }

  // should always be called from synchronized ApplyR task

  final void scheduleApply(long delay) {

    tg.addTask(applyR, delay);
  }

  // add task could also be called from synchronized ApplyR task

  final void scheduleApply() {

    scheduleApply(0);
  }

  /**
   * Returns a snapshot, so the UI never holds the live object.
   */
  ComposeStatus getComposeStatus() {

    return cs.copy();
  }

  ApplyStatus getApplyStatus() {

    return as.copy();
  }
}

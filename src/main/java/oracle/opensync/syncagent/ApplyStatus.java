/*
 * Records when an apply run starts and ends and the exception it ended with; the synchronized
 * methods let other threads take a consistent snapshot through copy.
 */
package oracle.opensync.syncagent;

class ApplyStatus {

  long startTime;
  long endTime;
  Exception ex;

  void clear() {

    startTime = 0;
    endTime = 0;
    ex = null;
  }

  synchronized void beforeApply() {

    startTime = System.currentTimeMillis();
    // A zero end time marks the run as in progress until afterApply records it.
    endTime = 0;
    ex = null;
  }

  synchronized void afterApply(Exception ex) {

    endTime = System.currentTimeMillis();
    this.ex = ex;
  }

  synchronized ApplyStatus copy() {

    ApplyStatus as = new ApplyStatus();
    as.startTime = startTime;
    as.endTime = endTime;
    as.ex = ex;
    return as;
  }
}

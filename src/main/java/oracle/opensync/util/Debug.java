package oracle.opensync.util;

import java.util.Hashtable;

/**
 * The main purpose of this class is to provide runtime assertions. This may be used very much like
 * <code>assert</code> in the C language. A typical usage will be as follows:
 *
 * <pre>
 * void testFunc1() {
 *   ...;
 *   Debug.check(a==b,"a!=b");
 *   ...;
 * }
 * </pre>
 *
 * It also keeps diagnostic messages attached to <code>Throwable</code> objects.
 */
public final class Debug {
  public static class DebugError extends Error {
    DebugError() {
      super();
    }

    DebugError(String msg) {
      super(msg);
    }
  }

  /** Create a {@link DebugError} with a given message and a cause */
  public static DebugError error(String msg, Throwable cause) {
    // A cause is appended to the message, not chained, because DebugError carries only a string.
    if (cause != null) {
      if (msg == null) msg = cause.toString();
      else msg = msg + " Cause: " + cause.toString();
    }
    return (msg != null) ? new DebugError(msg) : new DebugError();
  }

  /** An overloaded version of {@link #error(String,Throwable)}. */
  public static DebugError error(String msg) {
    return error(msg, null);
  }

  /** Another overloaded version of {@link #error(String,Throwable)}. */
  public static DebugError error(Throwable cause) {
    return error((String) null, cause);
  }

  /** Create an empty (no message and no cause) {@link DebugError}. */
  public static DebugError error() {
    return error((String) null, null);
  }

  /**
   * Throw a {@link DebugError} with a given message and a cause. All overloaded versions of <code>
   * raiseError()</code> throw a <code>DebugError</code> created with a respective version of {@link
   * #error(String,Throwable) error()}.
   */
  public static void raiseError(String msg, Throwable cause) {
    throw error(msg, cause);
  }

  /** An overloaded version of {@link #raiseError(String,Throwable)}. */
  public static void raiseError(String msg) {
    throw error(msg);
  }

  /** Another overloaded version of {@link #raiseError(String,Throwable)}. */
  public static void raiseError(Throwable cause) {
    throw error(cause);
  }

  /**
   * Last overloaded version of {@link #raiseError(String,Throwable)}. It is an equivalent of
   * <code>
   * assert(false)
   * </code> of the C language.
   */
  public static void raiseError() {
    throw error();
  }

  /**
   * If <code>cond</code> is <code>false</code>, throw a <code>DebugError</code> with a given
   * message.
   */
  public static void check(boolean cond, String msg) {
    if (!cond) raiseError("Assertion failed: " + msg);
  }

  /**
   * Another overloaded version of {@link #check(boolean,String)}. The thrown <code>DebugError
   * </code> has no message.
   */
  public static void check(boolean cond) {
    if (!cond) raiseError();
  }

  /**
   * Add a diagnostic message of the form <code>key=val</code>. Such messages are accessible through
   * {@link #getDiag(Throwable) getDiag()} or {@link #retrieveDiag(Throwable) retrieveDiag()}.
   */
  public static void addDiag(Throwable e, String key, String val) {
    // A null val becomes the text "null" through string concatenation.
    addDiag(e, key + '=' + val);
  }

  /** An overloaded version of {@link #addDiag(Throwable,String,String)}. */
  public static void addDiag(Throwable e, String key, long val) {
    addDiag(e, key, Long.toString(val));
  }

  /**
   * An overloaded version of {@link #addDiag(Throwable,String,String)}. The result of <code>
   * val.getClass().getName()</code> is 'appended' to the <code>key=</code>.
   */
  public static void addDiag(Throwable e, String key, Throwable val) {
    addDiag(e, key, (val == null) ? null : val.getClass().getName());
  }

  /**
   * Keyed by Throwable identity and equality. Entries stay until they are retrieved, so
   * unretrieved diagnostics are never freed. The table is created lazily and guarded by the class
   * lock.
   */
  private static Hashtable diag;

  /**
   * Add a diagnostic message for a given <code>Throwable</code> to be retrieved later by {@link
   * #getDiag(Throwable)} or {@link #retrieveDiag(Throwable)}. Diagnostic messages are kept as <code>
   * StringBuffer</code> objects and concatenated with the <code>'; '</code> sequence when more than
   * one message is added.
   */
  public static synchronized void addDiag(Throwable e, String msg) {
    if (diag == null) diag = new Hashtable(4);
    StringBuffer sb = (StringBuffer) diag.get(e);
    if (sb == null) {
      sb = new StringBuffer(64);
      diag.put(e, sb);
    }
    if (sb.length() != 0) sb.append("; ");
    sb.append(msg);
  }

  /**
   * Return a diagnostic message for a <code>Throwable</code> added by {@link #addDiag(Throwable,
   * String) addDiag()} as a <code>String</code>.
   *
   * @param e the <code>Throwable</code> to query.
   * @param toRemove <code>true</code> means the message is deleted from the local storage after
   *     the call, <code>false</code> means it is kept.
   * @see #addDiag(Throwable,String)
   */
  public static synchronized String getDiag(Throwable e, boolean toRemove) {
    if (diag == null) return null;
    StringBuffer sb = (StringBuffer) (toRemove ? diag.remove(e) : diag.get(e));
    return (sb != null) ? sb.toString() : null;
  }

  /**
   * A minor-case version of {@link #getDiag(Throwable,boolean) getDiag(Throwable, boolean)}. In
   * this case the added messages <u>are not</u> removed from a global diagnostic pool.
   */
  public static String getDiag(Throwable e) {
    return getDiag(e, false);
  }

  /**
   * A minor-case version of {@link #getDiag(Throwable,boolean) getDiag(Throwable, boolean)}. In
   * this case, after the call, the diagnostic messages for a <code>Throwable</code> <u>do not
   * exist</u> anymore in a global diagnostic pool.
   */
  public static String retrieveDiag(Throwable e) {
    return getDiag(e, true);
  }
}

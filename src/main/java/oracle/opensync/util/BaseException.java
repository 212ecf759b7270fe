package oracle.opensync.util;

/**
 * A base class for exceptions whose messages are looked up by error code. The {@link
 * #getBundleName() getBundleName()} method returns the name of the {@link MessageBundle} which maps
 * numeric error codes to respective messages.
 */
public abstract class BaseException extends Exception {
  /** Error code used when no specific code has been set */
  public static final int UNKNOWN = -1;

  /** Return the name of the MessageBundle associated with a subclass. */
  protected abstract String getBundleName();

  /**
   * Sets the code before the lookup so the fallback message can report it. Any failure while
   * finding or formatting the message is caught, so construction never fails because of a missing
   * bundle.
   */
  protected void init(int errCode, Object[] args, Throwable cause) {
    code = errCode;
    initCause(cause);
    try {
      PlatformFactory pf = PlatformFactory.getInstance();
      MessageBundle mb = MessageBundle.getBundle(getBundleName(), pf.getDefaultLocale());
      String s = mb.getString(code);
      // With null args the bundle string is used as is; otherwise it is formatted with the args.
      msg = (args == null) ? s : pf.formatString(s, args);
    } catch (Exception ex) {
      StringBuffer buf = new StringBuffer();
      buf.append("Unknown exception (error code ").append(code);
      buf.append("). Error getting the message: ");
      buf.append(ex.getMessage());
      msg = buf.toString();
    }
  }

  /**
   * Stores the cause in its own field, so it can be set more than once and getCause returns the
   * latest value.
   */
  public Throwable initCause(Throwable cause) {
    cs = cause;
    return this;
  }

  protected int code = UNKNOWN;
  protected String msg;
  protected Throwable cs;

  /** Return the error code associated with this exception */
  public int getErrorCode() {
    return code;
  }

  public String getMessage() {
    return msg;
  }

  public Throwable getCause() {
    return cs;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer(getClass().getName());
    sb.append('(');
    sb.append(code);
    sb.append(')');
    if (msg != null) {
      sb.append(": ");
      sb.append(msg);
    }
    // retrieveDiag removes the diagnostics from the global pool, so only the first toString call
    // shows them.
    String diag = Debug.retrieveDiag(this);
    if (diag != null) {
      sb.append("[Diagnostics: ");
      sb.append(diag);
      sb.append(']');
    }
    if (cs != null) {
      sb.append(" <- ");
      sb.append(cs);
    }
    return sb.toString();
  }
}

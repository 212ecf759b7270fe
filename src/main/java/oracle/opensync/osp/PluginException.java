/*
 * Exception type for plugin failures that keeps its cause in its own field cs; getCause and
 * initCause both use that field, so initCause can replace a cause at any time, and toString
 * appends the cause after " <- ".
 */
package oracle.opensync.osp;

/**
 * This class represents all exceptions thrown by plugins
 */
@SuppressWarnings("serial")
public class PluginException extends Exception {
  protected Throwable cs;

  public PluginException() {
  }

  public PluginException(String msg) {
    super(msg);
  }

  public PluginException(String msg, Throwable cause) {
    super(msg);
    this.cs = cause;
  }

  public PluginException(Throwable cause) {
    this.cs = cause;
  }

  public Throwable initCause(Throwable cause) {
    this.cs = cause;
    return this;
  }

  public Throwable getCause() {
    return cs;
  }

  public String toString() {
    return cs == null ? super.toString() : 
             super.toString() + " <- " + cs.toString();
  }

}

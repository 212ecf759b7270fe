package oracle.opensync.ose;

/**
 * progress listener used to report progress information to the client
 */
public interface OSEProgressListener
{
  /** the session is idle */
  public static final int IDLE = 0;

  /** the session is preparing the data for send */
  public static final int PREPARE = 1;

  /** the session is sending data */
  public static final int SEND = 2;

  /** the session is waiting for data */
  public static final int RECEIVE = 3;

  /** the session is processing data received from peer endpoint */
  public static final int PROCESS = 4;

  /** the session is composing commands to send to peer endpoint */
  public static final int COMPOSE = 5;

  /** the session is applying changes recorded in data received from peer endpoint */
  public static final int APPLY = 6;

  /**
   * callback method invoked to report progress
   */
  public void progress(int progress, int progressType);
}

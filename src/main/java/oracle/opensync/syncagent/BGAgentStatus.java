package oracle.opensync.syncagent;

import oracle.opensync.util.MessageBundle;

public class BGAgentStatus {

  /**
   * Values are consecutive because statusName adds them to a base message id, for example DEFUNCT
   * maps to message STATUS_DEFUNCT.
   */
  public static final int STOPPED         = 0;  // client is stopped
  public static final int START_PENDING   = 1;  // client is starting up
  public static final int RUNNING         = 2;  // client is running
  public static final int PAUSE_PENDING   = 3;  // client is in pause process
  public static final int PAUSED          = 4;  // client is paused
  public static final int RESUME_PENDING  = 5;  // client is in resume process
  public static final int STOP_PENDING    = 6;  // client is in stop process
  public static final int DEFUNCT         = 7;  // agent is defunct due to fatal error

  public static String statusName(int statusCode) {

    // status names start at message id STATUS_STOPPED
    return MessageBundle.getMainBundle().getString(BGUIConstants.STATUS_STOPPED + statusCode);
  }

  public final int    statusCode;    // one of above
  public final String appName;
  public final int    processId;
  public final String clientId;
  public final String networkName;
  public final int    networkSpeed;
  public final int    batteryPower;

  BGAgentStatus(int statusCode, String appName, int processId, String clientId,
                String networkName, int networkSpeed, int batteryPower)
  {
    this.statusCode   = statusCode;
    this.appName      = appName;
    this.processId    = processId;
    this.clientId     = clientId;
    this.networkName  = networkName;
    this.networkSpeed = networkSpeed;
    this.batteryPower = batteryPower;
  }
}

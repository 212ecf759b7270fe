package oracle.opensync.syncagent;

/** <HR>
 * Represents the network status. The information may be taken from platform
 * APIs where possible.
 *  </HR>
*/
public class BGNetworkStatus {

    /**
     * Indicates that ping value is not valid.
     */
    public final static int PING_NOT_REQUIRED = -1;
    /**
     * Indicates that ping request timed out.
     */
    public final static int PING_TIMED_OUT = Integer.MAX_VALUE;
    /**
     * Indicates that an error occurred while processing ping request.
     */
    public final static int PING_ERROR = Integer.MAX_VALUE - 1;

    /**
     * Identifies the connection name.
     */
    public final String networkName;

    /**
     * Identifies the name of the sync proxy.
     */
    public final String syncProxy;

    /**
     * Network speed in bits per second (bps).
     * A value of 0 means that the network is NOT present.
     */
    public final int networkSpeed;

    /**
     * The ping latency in milliseconds for the network, or one of the
     * PING_XXX values defined above.
     */
    public final int networkDelay;

    /**
     * Other status flags if any
     */
    public final int flags;

    /**
     * Create a new BGNetworkStatus object
     */
    public BGNetworkStatus(String name, String proxy, int speed, int ping,
                           int flags) {
        // Speed 0 means no network; ping may hold one of the PING_ values instead of a latency.
        this.networkName = name;
        this.syncProxy = proxy;
        this.networkSpeed = speed;
        this.networkDelay = ping;
        this.flags = flags;
    }

    /**
     * Returns true if a network is present (network speed is non-zero).
     */
    public boolean networkPresent() {
        // Any speed other than zero counts as present, negative values too.
        return networkSpeed != 0;
    }

}

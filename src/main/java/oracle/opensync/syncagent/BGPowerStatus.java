package oracle.opensync.syncagent;

/** <HR>
 * Represents the power status of the client. The information may be taken from
 * platform APIs where possible.
 *  </HR>
*/
public class BGPowerStatus {

    /** Indicates that there is no battery. */
    public static final int NO_BATTERY = 1;
    /** Indicates that we don't know the battery state. */
    public static final int BATTERY_UNKNOWN = 2;
    /** Indicates that AC is connected. */
    public static final int AC_ON = 4;
    /** Indicates that battery is low. */
    public static final int BATTERY_LOW = 0x8;
    /** Indicates that battery is critical. */
    public static final int BATTERY_CRITICAL = 0x10;
    /** Indicates that battery is charging. */
    public static final int BATTERY_CHARGING = 0x20;

    /**
     * Information about the battery and AC state.
     * Bitmap of the following flags:
     * NO_BATTERY, BATTERY_UNKNOWN, AC_ON, BATTERY_LOW, BATTERY_CRITICAL,
     * BATTERY_CHARGING
     */
    public final int batteryState;

    /**
     * Battery level.
     */
    public final int batteryLevel;

    /**
     * Create a new BGPowerStatus object
     */
    public BGPowerStatus(int batteryState, int batteryLevel) {
        this.batteryState = batteryState;
        this.batteryLevel = batteryLevel;
    }

    /**
     * Indicates whether systems has a battery or not.
     * @return <code>true</code> signifies there is a battery, <code>false</code>
     * signifies there is no battery.
     */
    public final boolean hasBattery() {
        // The flags are single bits and may be combined; a state of 0 reports a battery that is
        // neither low nor on AC.
        return (batteryState & NO_BATTERY) == 0;
    }

    /**
     * Indicates whether the battery status is unknown.
     * @return <code>true</code> signifies battery status is unknown,
     * <code>false</code> signifies battery status is known.
     */
    public final boolean unknownBattery() {
        return (batteryState & BATTERY_UNKNOWN) != 0;
    }

    /**
     * Indicates whether machine is on low battery or not.
     * @return <code>true</code> signifies battery is low or critical,
     * <code>false</code> signifies otherwise.
     */
    public final boolean lowBattery() {
        // Critical also counts as low.
        return (batteryState & (BATTERY_LOW | BATTERY_CRITICAL)) != 0;
    }

    /**
     * Indicates whether machine is plugged or not.
     * @return <code>true</code> signifies machine is on charger,
     * <code>false</code> signifies it is running on battery.
     */
    public final boolean isACOn() {
        return (batteryState & AC_ON) != 0;
    }
}

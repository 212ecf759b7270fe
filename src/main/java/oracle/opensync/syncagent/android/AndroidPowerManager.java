/*
 * Turns ACTION_BATTERY_CHANGED broadcasts into a bit set of BGPowerStatus flags plus a charge
 * percentage. It signals the inherited event ev after each update. batteryChanged and getPwrStatus
 * synchronize on the same object, so a caller never reads a half-built state and level pair. start
 * registers the receiver and finish removes it.
 */
package oracle.opensync.syncagent.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import oracle.opensync.syncagent.BGPowerStatus;
import oracle.opensync.syncagent.PowerManager;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.android.AndroidPlatformFactory;

class AndroidPowerManager extends PowerManager {
    private Context ctx;
    /**
     * state holds OR-ed BGPowerStatus flags; level is a percentage that stays 100 when the level
     * is unknown.
     */
    private int state;
    private int level;
    private BroadcastReceiver bcr = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            batteryChanged(context, intent);
        }
    };
    private static final int LOW_LEVEL = 10;

    /**
     * Both fields are reset first, so flags from an earlier broadcast never carry over. For
     * example, lev 8 with scale 100 gives level 8, which is at or below LOW_LEVEL and sets
     * BATTERY_LOW. lev 45 with scale 200 gives 22 through integer division.
     */
    private synchronized void batteryChanged(Context context, Intent intent) {
        String s = "Entered batteryChanged()";
        
        lw.trace(s);
        
        state = 0;
        level = 100;

        // A broadcast without EXTRA_PRESENT is treated as having a battery.
        boolean present = intent.getBooleanExtra(
                                BatteryManager.EXTRA_PRESENT, true);
        
        if (present) {
            int lev = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            
            // Only a missing level (-1) counts as not available; 0 is an empty battery.
            if (lev >= 0 && scale > 0) {
                // level as a percentage
                level = (lev * 100) / scale;
                
                if (level <= LOW_LEVEL)
                    state |= BGPowerStatus.BATTERY_LOW;
                
            } else {
                state |= BGPowerStatus.BATTERY_UNKNOWN;
            }

            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
            
            if (health == BatteryManager.BATTERY_HEALTH_DEAD)
                state |= BGPowerStatus.BATTERY_CRITICAL;
        
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            
            // Any positive plug code (AC, USB or wireless) sets AC_ON; a missing extra reads as -1
            // and sets nothing.
            if (plugged > 0)
                state |= BGPowerStatus.AC_ON;

            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                state |= BGPowerStatus.BATTERY_CHARGING;
            }
        
        } else {
            // Plain assignment replaces every flag, and level keeps the 100 set above.
            state = BGPowerStatus.NO_BATTERY;
        } 
        
        // ev is set only after state and level are both final for this broadcast.
        ev.set();
    }
    
    protected void start() throws Exception {
        IntentFilter inf = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        
        // ACTION_BATTERY_CHANGED is sticky, so the last battery status reaches the receiver soon
        // after registration, without waiting for a change.
        ctx.registerReceiver(bcr, inf);
    }
    
    protected void finish() {
        ctx.unregisterReceiver(bcr);  
    }
    
    protected synchronized BGPowerStatus getPwrStatus() throws Exception {
        return new BGPowerStatus(state, level);
    }

    public AndroidPowerManager() {
        PlatformFactory pf = PlatformFactory.getInstance();
        ctx = ((AndroidPlatformFactory)pf).getContext().getApplicationContext();
    }
}

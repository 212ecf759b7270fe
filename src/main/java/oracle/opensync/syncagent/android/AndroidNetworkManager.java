/*
 * Reports the current network connection to the sync agent as a BGNetworkStatus holding a display
 * name, an estimated bandwidth in bit/s and an optional HTTP ping time. Each connectivity
 * broadcast and each telephony data-connection or service-state change calls signalNetChange, and
 * getNetStatus then reads the active network afresh. start registers both watchers and finish
 * removes them, so calls must pair. The constructor gets the system services from the application
 * context. It hands the creation of the phone-state listener to AndroidFormApp.invoke, and start
 * relies on that listener having been set.
 */
package oracle.opensync.syncagent.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

import oracle.opensync.syncagent.BGNetworkStatus;
import oracle.opensync.syncagent.NetworkManager;
import oracle.opensync.util.MessageBundle;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.android.AndroidPlatformFactory;

class AndroidNetworkManager extends NetworkManager {
    /**
     * Copies of the ConnectivityManager type codes, compared against NetworkInfo.getType() and
     * used as case labels in getBandwidth.
     */
    private static final int TYPE_MOBILE = ConnectivityManager.TYPE_MOBILE;
    private static final int TYPE_WIFI = ConnectivityManager.TYPE_WIFI;
    private static final int TYPE_MOBILE_MMS = ConnectivityManager.TYPE_MOBILE_MMS;
    private static final int TYPE_MOBILE_SUPL = ConnectivityManager.TYPE_MOBILE_SUPL;
    private static final int TYPE_MOBILE_DUN = ConnectivityManager.TYPE_MOBILE_DUN;
    private static final int TYPE_MOBILE_HIPRI = ConnectivityManager.TYPE_MOBILE_HIPRI;
    private static final int TYPE_WIMAX = ConnectivityManager.TYPE_WIMAX;
    private static final int TYPE_BLUETOOTH = ConnectivityManager.TYPE_BLUETOOTH;
    private static final int TYPE_DUMMY = ConnectivityManager.TYPE_DUMMY;
    private static final int TYPE_ETHERNET = ConnectivityManager.TYPE_ETHERNET;

    private static final int NETWORK_TYPE_1xRTT 	= TelephonyManager.NETWORK_TYPE_1xRTT;		// 7
    private static final int NETWORK_TYPE_CDMA 		= TelephonyManager.NETWORK_TYPE_CDMA; 		// 4
    private static final int NETWORK_TYPE_EDGE 		= TelephonyManager.NETWORK_TYPE_EDGE; 		// 2
    private static final int NETWORK_TYPE_EHRPD 	= TelephonyManager.NETWORK_TYPE_EHRPD;		// 14
    private static final int NETWORK_TYPE_EVDO_0 	= TelephonyManager.NETWORK_TYPE_EVDO_0;		// 5
    private static final int NETWORK_TYPE_EVDO_A 	= TelephonyManager.NETWORK_TYPE_EVDO_A;		// 6
    private static final int NETWORK_TYPE_EVDO_B 	= TelephonyManager.NETWORK_TYPE_EVDO_B;		// 12
    private static final int NETWORK_TYPE_GPRS 		= TelephonyManager.NETWORK_TYPE_GPRS;		// 1
    private static final int NETWORK_TYPE_HSDPA 	= TelephonyManager.NETWORK_TYPE_HSDPA;		// 8
    private static final int NETWORK_TYPE_HSPA 		= TelephonyManager.NETWORK_TYPE_HSPA;		// 10
    private static final int NETWORK_TYPE_HSPAP 	= TelephonyManager.NETWORK_TYPE_HSPAP;		// 15
    private static final int NETWORK_TYPE_HSUPA 	= TelephonyManager.NETWORK_TYPE_HSUPA;		// 9
    private static final int NETWORK_TYPE_IDEN 		= TelephonyManager.NETWORK_TYPE_IDEN;		// 11
    private static final int NETWORK_TYPE_LTE 		= TelephonyManager.NETWORK_TYPE_LTE;		// 13
    private static final int NETWORK_TYPE_UMTS 		= TelephonyManager.NETWORK_TYPE_UMTS;		// 3
    private static final int NETWORK_TYPE_UNKNOWN 	= TelephonyManager.NETWORK_TYPE_UNKNOWN;    // 0

    /**
     * Fallback bandwidths in bit/s, the unit the Wi-Fi conversion below produces; BW_DEFAULT stays
     * as the result for any type getBandwidth has no case for.
     */
    private static final int BW_DEFAULT 		= 56000;
    private static final int BW_BLUETOOTH		= 3000000;
    private static final int BW_ETHERNET		= 1000000000;

    /**
     * Fixed per-technology estimates in bit/s, chosen by getMobileBandwidth from the telephony
     * subtype code.
     */
    private static final int BW_MOBILE_DEFAULT 	= 56000;
    private static final int BW_MOBILE_GSM 		= 14400;
    private static final int BW_MOBILE_IDEN 	= 25000;
    private static final int BW_MOBILE_HSCSD 	= 43200;
    private static final int BW_MOBILE_GPRS 	= 80000;
    private static final int BW_MOBILE_1xRTT 	= 153000;
    private static final int BW_MOBILE_EDGE 	= 236800;
    private static final int BW_MOBILE_EVDO_0 	= 1000000;
    private static final int BW_MOBILE_EVDO_A 	= 1400000;
    private static final int BW_MOBILE_CDMA 	= 2400000;
    private static final int BW_MOBILE_UMTS 	= 1920000;
    private static final int BW_MOBILE_EHRPD 	= 2000000;
    private static final int BW_MOBILE_EVDO_B 	= 5000000;
    private static final int BW_MOBILE_HSDPA 	= 14400000;
    private static final int BW_MOBILE_HSUPA 	= 14400000;
    private static final int BW_MOBILE_HSPA 	= 14400000;
    private static final int BW_MOBILE_HSPAP	= 42000000;
    private static final int BW_MOBILE_LTE 		= 300000000;

    /**
     * BW_WIFI is used only when WifiManager gives no connection info; otherwise the real link
     * speed wins.
     */
    private static final int BW_WIFI			= 100000000;
    private static final int BW_WIMAX			= 1000000000;

    /**
     * Every service handle comes from the application context in the constructor and is kept for
     * the object's life.
     */
    private Context ctx;
    private ConnectivityManager cMgr;
    private WifiManager wMgr;
    private TelephonyManager tMgr;

    /**
     * Receives CONNECTIVITY_ACTION broadcasts once start has registered it; the intent is ignored,
     * because getNetStatus re-reads the state itself.
     */
    private BroadcastReceiver bcr = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            signalNetChange();
        }
    };

    /**
     * Assigned inside the task the constructor passes to AndroidFormApp.invoke, not in a field
     * initializer.
     */
    private PhoneStateListener psl;

    private static byte[] host2ip(String host) {
        try {
            return InetAddress.getByName(host).getAddress();

        } catch (UnknownHostException e) {
            return null;
        }
    }

    /**
     * Builds the subtype label that getNetStatus puts in brackets after the type name, e.g. code
     * 13 gives "LTE". NETWORK_TYPE_UNKNOWN and any code without a case fall to the localized text.
     */
    private static String getMobileNetworkName(int subType) {
        switch (subType) {
        case NETWORK_TYPE_GPRS:
            return "GPRS";

        case NETWORK_TYPE_EDGE:
            return "EDGE";

        case NETWORK_TYPE_UMTS:
            return "UMTS";

        case NETWORK_TYPE_HSDPA:
            return "HSDPA";

        case NETWORK_TYPE_HSUPA:
            return "HSUPA";

        case NETWORK_TYPE_HSPA:
            return "HSPA";

        case NETWORK_TYPE_CDMA:
            return "CDMA";

        case NETWORK_TYPE_EVDO_0:
            return "EVDO revision 0";

        case NETWORK_TYPE_EVDO_A:
            return "EVDO revision A";
        
        case NETWORK_TYPE_1xRTT:
            return "1xRTT";

        case NETWORK_TYPE_IDEN:
            return "iDen";
        
        case NETWORK_TYPE_LTE:
        	return "LTE";
        	
        case NETWORK_TYPE_EVDO_B:
        	return "EVDO revision B";
        	
        case NETWORK_TYPE_EHRPD:
        	return "eHRPD";
        	          	
        case NETWORK_TYPE_HSPAP:
        	return "HSPAP";
        	
        default:
            // message id of the "unknown network type" text
            return MessageBundle.getMainBundle().getString(12015);
        }
    }

    /**
     * Maps a telephony subtype to a fixed bandwidth estimate, e.g. NETWORK_TYPE_EDGE gives 236800.
     * Unknown and unlisted codes give BW_MOBILE_DEFAULT.
     */
    private static int getMobileBandwidth(int subType) {
        switch (subType) {

        case NETWORK_TYPE_GPRS:
            return BW_MOBILE_GPRS;

        case NETWORK_TYPE_EDGE:
            return BW_MOBILE_EDGE;

        case NETWORK_TYPE_UMTS:
            return BW_MOBILE_UMTS;

        case NETWORK_TYPE_HSDPA:
            return BW_MOBILE_HSDPA;

        case NETWORK_TYPE_HSUPA:
            return BW_MOBILE_HSUPA;

        case NETWORK_TYPE_HSPA:
            return BW_MOBILE_HSPA;

        case NETWORK_TYPE_CDMA:
            return BW_MOBILE_CDMA;

        case NETWORK_TYPE_EVDO_0:
            return BW_MOBILE_EVDO_0;

        case NETWORK_TYPE_EVDO_A:
            return BW_MOBILE_EVDO_A;
        
        case NETWORK_TYPE_1xRTT:
            return BW_MOBILE_1xRTT;

        case NETWORK_TYPE_IDEN:
            return BW_MOBILE_IDEN;
        
        case NETWORK_TYPE_LTE:
        	return BW_MOBILE_LTE;
        	
        case NETWORK_TYPE_EVDO_B:
        	return BW_MOBILE_EVDO_B;
        	
        case NETWORK_TYPE_EHRPD:
        	return BW_MOBILE_EHRPD;
        	          	
        case NETWORK_TYPE_HSPAP:
        	return BW_MOBILE_HSPAP;
        
        case NETWORK_TYPE_UNKNOWN:
        default:
            return BW_MOBILE_DEFAULT;
        }
    }

    /**
     * Starts from BW_DEFAULT and replaces it by connection type. Only TYPE_MOBILE and
     * TYPE_MOBILE_HIPRI look at subType, and only Wi-Fi asks the system for a live value.
     * TYPE_DUMMY and unlisted types return 56000.
     */
    private int getBandwidth(int type, int subType) {
        int rc = BW_DEFAULT;

        switch (type) {
        case TYPE_MOBILE:
        case TYPE_MOBILE_HIPRI:
            rc = getMobileBandwidth(subType);
            break;

        case TYPE_WIMAX:
            rc = BW_WIMAX;
            break;

        case TYPE_BLUETOOTH:
            rc = BW_BLUETOOTH;
            break;

        case TYPE_WIFI: {
            // The link speed is read at call time, so two calls can give different results on the
            // same network.
            WifiInfo wInfo = wMgr.getConnectionInfo();
            // getLinkSpeed is in Mbit/s, so 54 becomes 54000000 bit/s; above about 2147 Mbit/s
            // the largest int is reported.
            rc = (wInfo != null) ? (int) Math.min(wInfo.getLinkSpeed() * 1000000L, Integer.MAX_VALUE) : BW_WIFI;
        }
        	break;

        case TYPE_ETHERNET:
            rc = BW_ETHERNET;
            break;

        case TYPE_DUMMY:
        default:
            break;
        }

        return rc;
    }

    /**
     * Registers both change sources. Calling start twice would register the receiver twice, so it
     * must alternate with finish.
     */
    protected void start() throws Exception {
        IntentFilter inf = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);

        ctx.registerReceiver(bcr, inf);
        // Both data-connection and service-state events are requested, so a loss of cell service
        // also triggers a re-check.
        tMgr.listen(psl, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                | PhoneStateListener.LISTEN_SERVICE_STATE);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException if bcr is not registered, so finish must
     * only follow a successful start.
     */
    protected void finish() {
        ctx.unregisterReceiver(bcr);
        tMgr.listen(psl, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Returns noNetStatus() when there is no active network or it is not connected. Otherwise it
     * builds the name, the bandwidth and an optional ping from the active connection.
     */
    protected BGNetworkStatus getNetStatus() throws Exception {
        NetworkInfo info = cMgr.getActiveNetworkInfo();

        if (info == null || !info.isConnected())
            return noNetStatus();

        int type = info.getType();

        // DUN, MMS and SUPL are special-purpose mobile types, so the status describes the main
        // mobile network instead. If that network is not connected, the result is no network even
        // though the special type was active.
        if (type == TYPE_MOBILE_DUN || type == TYPE_MOBILE_MMS
                || type == TYPE_MOBILE_SUPL) {
            type = TYPE_MOBILE;
            info = cMgr.getNetworkInfo(type);

            if (info == null || !info.isConnected())
                return noNetStatus();
        }

        // For mobile, the subtype comes from TelephonyManager and the label from
        // getMobileNetworkName. Other types use NetworkInfo's own subtype and subtype name.
        int subType = ((type != TYPE_MOBILE) ? info.getSubtype() : tMgr
                .getNetworkType());
        String name = info.getTypeName();
        String sub = (type != TYPE_MOBILE) ? info.getSubtypeName()
                : getMobileNetworkName(subType);

        // A null or empty subtype leaves the bare type name, e.g. a type name with an empty
        // subtype name stays unchanged. Mobile on LTE instead gets "(LTE)" appended.
        if (sub != null && sub.length() != 0)
            name += '(' + sub + ')';

        int speed = getBandwidth(type, subType);
        int ping = -1;

        // pingTimeout and httpPing come from the base class; a timeout of zero or less skips the
        // probe and reports -1.
        if (pingTimeout > 0) {
            ping = httpPing();
        }

        return new BGNetworkStatus(name, proxy, speed, ping, 0);
    }

    /**
     * Throws if PlatformFactory's instance is not an AndroidPlatformFactory, because of the cast.
     */
    public AndroidNetworkManager() throws Exception {

        PlatformFactory pf = PlatformFactory.getInstance();
        ctx = ((AndroidPlatformFactory) pf).getContext()
                .getApplicationContext();
        cMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        wMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        tMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        AndroidFormApp app = AndroidFormApp.getInstance();
        // The listener forwards both telephony callbacks to signalNetChange; its parameters are
        // ignored, as with bcr.
        Runnable task = new Runnable() {

            public void run() {
                psl = new PhoneStateListener() {

                    public void onDataConnectionStateChanged(int state, int netType) {
                        signalNetChange();
                    }

                    public void onServiceStateChanged(ServiceState serviceState) {
                        signalNetChange();
                    }
                };
            }
        };

        app.invoke(task);
    }
}

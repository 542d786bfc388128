/*
 * Turns connectivity broadcasts into one network code (disconnected, Wi-Fi, 2G, 3G, 4G or unknown)
 * and passes it to a NetChangeListener. onReceive reads the mobile and Wi-Fi network states on
 * each broadcast. The static getNetworkType derives the same codes from the active network for
 * callers that poll instead. Both map a mobile subtype through getNetworkGeneration.
 */
package com.live.genseelib.glivesdk.glive;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.gensee.utils.GenseeLog;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * <p>
 * Title: ConnectionReceiver
 * 系统网络广播接收
 * <p>
 */
public class ConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The analytics hook sees the broadcast before the network state is read.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        checkNetworkState(context);
    }

    public IntentFilter createIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @SuppressLint("WrongConstant")
    public void checkNetworkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isConnectMobileNetwork = mMobileInfo != null
                && mMobileInfo.isConnected();
        NetworkInfo mWiFiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isConnectWiFiNetwork = mWiFiInfo != null
                && mWiFiInfo.isConnected();
        GenseeLog.d("onNetChanged 1");
        // An explicitly set listener wins. If none is set, the context is used when it implements
        // NetChangeListener; with neither, no callback is made.
        NetChangeListener tmpLis = netListener;
        if (null == tmpLis && context instanceof NetChangeListener) {
            tmpLis = (NetChangeListener) context;
        }
        GenseeLog.d("onNetChanged 2");
        if (null != tmpLis) {
            // Wi-Fi takes precedence: with both Wi-Fi and mobile connected, the result is
            // NET_WIFI. Only a connected mobile network without Wi-Fi reaches the subtype branch,
            // where mMobileInfo is therefore non-null.
            if (!isConnectMobileNetwork && !isConnectWiFiNetwork) {
                tmpLis.onNetworkChanged(NetChangeListener.NET_DISCONNECT);
                GenseeLog.d("onNetChanged 3");
            } else if (isConnectWiFiNetwork) {
                tmpLis.onNetworkChanged(NetChangeListener.NET_WIFI);
                GenseeLog.d("onNetChanged 4");
            } else {
                int subtype = mMobileInfo.getSubtype();
                tmpLis.onNetworkChanged(getNetworkGeneration(subtype));
                GenseeLog.d("onNetChanged 5 = " + getNetworkGeneration(subtype));
            }
        }
    }

    public void setNetListener(NetChangeListener netListener) {
        this.netListener = netListener;
    }

    public NetChangeListener netListener;

    /**
     * Uses only the active network. Each of the five mobile types maps through its subtype. Any
     * other connected type, Wi-Fi or not, returns NET_WIFI. No active network, or one not
     * connected, returns NET_DISCONNECT.
     */
    public static int getNetworkType(Context context) {

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_MOBILE
                    || type == ConnectivityManager.TYPE_MOBILE_MMS
                    || type == ConnectivityManager.TYPE_MOBILE_SUPL
                    || type == ConnectivityManager.TYPE_MOBILE_DUN
                    || type == ConnectivityManager.TYPE_MOBILE_HIPRI) {
                return getNetworkGeneration(networkInfo.getSubtype());
            }
            return NetChangeListener.NET_WIFI;
        } else {
            return NetChangeListener.NET_DISCONNECT;
        }
    }

    /**
     * Codes 0 to 5 are what onNetworkChanged receives and getNetworkType returns;
     * NetStatusActivity switches on them.
     */
    public interface NetChangeListener {
        int NET_UNKNOWN = 0;
        int NET_2G = 1;
        int NET_3G = 2;
        int NET_4G = 3;
        int NET_WIFI = 4;
        int NET_DISCONNECT = 5;

        void onNetworkChanged(int networkType);
    }

    /**
     * Maps a TelephonyManager subtype to a generation code: for example, NETWORK_TYPE_HSPA gives
     * NET_3G (2) and NETWORK_TYPE_LTE gives NET_4G (3). Any subtype not listed, including
     * NETWORK_TYPE_UNKNOWN, gives NET_UNKNOWN (0).
     */
    public static int getNetworkGeneration(int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetChangeListener.NET_2G;

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetChangeListener.NET_3G;

            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetChangeListener.NET_4G;

            default:
                return NetChangeListener.NET_UNKNOWN;
        }
    }
}

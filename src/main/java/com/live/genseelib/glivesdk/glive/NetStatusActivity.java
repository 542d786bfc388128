/*
 * Base for screens that must check the network before going on. checkNetwork reads the current
 * code through ConnectionReceiver.getNetworkType. Wi-Fi goes straight to onNetworkAvailable, no
 * network shows a one-button alert leading to onNetworkExit, and any other code asks the user
 * whether to continue or exit. The class is also a NetChangeListener and can register a
 * ConnectionReceiver, which is unregistered in onDestroy.
 */
package com.live.genseelib.glivesdk.glive;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class NetStatusActivity extends BaseServiceActivity implements ConnectionReceiver.NetChangeListener {

    /**
     * Stays NET_WIFI until checkNetwork stores a measured value.
     */
    public int networkType = NET_WIFI;
    public ConnectionReceiver connectionReceiver;

    /**
     * Text for the continue-or-exit prompt; NET_UNKNOWN and NET_WIFI fall to the default branch
     * and get the 2G text.
     */
    public String getNetworkName(int networkType) {
        switch (networkType) {
            case NET_2G:
                return getString(R.string.gl_net_2g);
            case NET_3G:
                return getString(R.string.gl_net_3g);
            case NET_4G:
                return getString(R.string.gl_net_4g);
            case NET_DISCONNECT:
                return getString(R.string.gl_net_disconnect);
            default:
                return getString(R.string.gl_net_2g);
        }
    }

    public void checkNetwork() {
        GenseeLog.i(tag, "joinCheckNetwork");
        networkType = ConnectionReceiver.getNetworkType(this);
        if (networkType == NET_WIFI) {
            onNetworkAvailable();
        } else if (networkType == NET_DISCONNECT) {
            showNoNetworkDialog(getString(R.string.gl_net_no_network), getString(R.string.gl_i_known));
        } else// mobile network
        {
            // NET_UNKNOWN also reaches this branch. The continue button runs onNetworkAvailable
            // and the exit button runs onNetworkExit.
            showNetworkErrorDialog(getNetworkName(networkType), new DialogInterface.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    onNetworkAvailable();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        }
    }
    
    public void registerNetReceiver() {
        // At most one receiver is registered; repeated calls while one is held do nothing, which
        // keeps the single unregister in unregisterNetReceiver balanced.
        if (connectionReceiver == null) {
            connectionReceiver = new ConnectionReceiver();
            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // 注册广播
            this.registerReceiver(connectionReceiver, myIntentFilter);
        }
    }

    /**
     * Called when the user may go on with the current network.
     */
    public abstract void onNetworkAvailable();

    /**
     * Called when the user leaves because of the network state.
     */
    public abstract void onNetworkExit();

    public void unregisterNetReceiver() {
        GenseeLog.d(tag, "unRegisterReceiver");
        if (connectionReceiver != null) {
            this.unregisterReceiver(connectionReceiver);
            // Cleared after unregistering, so a second call does not unregister again (which would
            // throw IllegalArgumentException) and registerNetReceiver can register anew.
            connectionReceiver = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetReceiver();
    }

    /**
     * 弹出网络切换/错误对话框
     *
     * @param msg
     * @param onClick
     */
    public void showNetworkErrorDialog(String msg, DialogInterface.OnClickListener onClick) {
        // No title. The positive button is gl_exit, which dismisses and runs onNetworkExit; the
        // negative button, gl_continues, runs the caller's listener.
        showDialogWithOptions(null, msg, getString(R.string.gl_exit), new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onNetworkExit();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, getString(R.string.gl_continues), onClick, null);
    }

    public void showNoNetworkDialog(String msg, String btnText) {
        // The button only calls onNetworkExit; the alert stays open until that method or a later
        // alert closes it.
        showDialog("", msg, btnText, new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                onNetworkExit();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }
}

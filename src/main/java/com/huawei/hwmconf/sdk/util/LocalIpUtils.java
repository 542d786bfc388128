/*
 * Sends the device's current IP address to the private native SDK on every call, and registers the
 * SDK's network observer with NetworkChangeReceiver the first time. The enum singleton holds no
 * state of its own. Whether registration has already happened is tracked by NetworkChangeReceiver,
 * not by this class.
 */
package com.huawei.hwmconf.sdk.util;

import android.app.Application;
import android.os.Build;

import com.huawei.hwmfoundation.utils.network.NetworkChangeReceiver;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.common.NetworkObserver;

/**
 * local ip set
 *
 */
public enum LocalIpUtils {
    INSTANCE;

    public static final String TAG = "LocalIpUtils";

    /**
     * 将本机IP设置给SDK，并在未注册时注册网络变化监听
     *
     * @param application 应用
     */
    public void setIpToSdk(Application application) {
        PrivateNativeSDK.getPrivateNetworkApi().setLocalIp(NetworkUtils.getIpAddress(application));
        // 注册网络监听以更新LocalIP
        NetworkObserver observer = NetworkObserver.getInstance(application);
        // The IP is pushed on every call, but the observer and the system hook are added only when
        // the receiver does not already know the observer. This keeps repeated calls from stacking
        // registrations.
        if (!NetworkChangeReceiver.isObserverRegistered(observer)) {
            HCLog.i(TAG, "start registerNetworkChangeReceiver");
            NetworkChangeReceiver.registerObserver(observer);
            registerNetworkChangeReceiver(application);
        }
    }

    private void registerNetworkChangeReceiver(Application application) {
        // Above Android 10 (API 29, Q) a network callback is registered; on Q and older a
        // broadcast receiver is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            NetworkChangeReceiver.registerNetworkCallback(application);
        } else {
            NetworkChangeReceiver.registerReceiver(application);
        }
        HCLog.i(TAG, "end registerNetworkChangeReceiver");
    }
}

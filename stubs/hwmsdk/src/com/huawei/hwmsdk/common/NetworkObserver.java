package com.huawei.hwmsdk.common;

import android.app.Application;

import com.huawei.hwmfoundation.utils.network.NetworkChangeObserver;
import com.huawei.hwmfoundation.utils.network.NetworkType;
import com.huawei.hwmfoundation.utils.network.NetworkUtils;
import com.huawei.hwmsdk.jni.IHwmPrivateNetwork;

/**
 * Stand-in for the meeting SDK's network observer (package com.huawei.hwmsdk.common, which the tree
 * does not hold): one per process, made with the application; it keeps the last network type and,
 * when a network comes up, gives the SDK the device's new local IP.
 */
public class NetworkObserver implements NetworkChangeObserver {
    private static NetworkObserver instance;

    private final Application application;
    private volatile NetworkType networkType;

    private NetworkObserver(Application application) {
        this.application = application;
    }

    /** The observer, made with the application on first use. */
    public static synchronized NetworkObserver getInstance(Application application) {
        if (instance == null) {
            instance = new NetworkObserver(application);
        }
        return instance;
    }

    /** The observer, or null while none has been made. */
    public static synchronized NetworkObserver getInstance() {
        return instance;
    }

    public void updateNetworkType(NetworkType type) {
        networkType = type;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    @Override
    public void onNetworkConnected(NetworkType type) {
        networkType = type;
        IHwmPrivateNetwork.getInstance().setLocalIp(NetworkUtils.getIpAddress(application));
    }

    @Override
    public void onNetworkDisconnected() {
        networkType = NetworkType.NETWORK_NO;
    }
}

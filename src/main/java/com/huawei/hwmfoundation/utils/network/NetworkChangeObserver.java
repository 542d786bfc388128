package com.huawei.hwmfoundation.utils.network;

/**
 * Hears NetworkChangeReceiver: a connection of a type, or no connection.
 */
public interface NetworkChangeObserver {
    void onNetworkConnected(NetworkType type);

    void onNetworkDisconnected();
}

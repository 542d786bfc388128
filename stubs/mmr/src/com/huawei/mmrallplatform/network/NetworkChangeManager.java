/*
 * Stand-in for the media engine platform's network watch (com.huawei.mmrallplatform.network, which
 * the tree does not hold): the observer that tells the engine each new network type.
 */
package com.huawei.mmrallplatform.network;

import com.huawei.mmrallplatform.HRTCPlatFormAndroid;

public class NetworkChangeManager implements NetworkChangeReceiver.Observer {
    @Override
    public void onNetworkChanged(int networkType) {
        HRTCPlatFormAndroid.jniNetworkChanged(networkType);
    }
}

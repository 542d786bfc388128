package com.huawei.imsdk;

/**
 * The state of the connection to the message server.
 */
public interface HwMListener {
    void onConnectSuccess();

    void onConnectError(int errorCode, String errorDesc);
}

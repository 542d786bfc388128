package com.huawei.hwmsdk.jni.callback;

/**
 * Stand-in for the private native SDK's JSON message listener (package
 * com.huawei.hwmsdk.jni.callback, which the tree does not hold; see NativeSDK): an event number
 * and its data.
 */
public interface IHwmPrivateJsonCallback {
    void notifyMsgFunPtr(int eventType, String data);
}

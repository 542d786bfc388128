package com.huawei.hwmsdk.jni.callback;

/**
 * Stand-in for a listener type of the private native SDK (package com.huawei.hwmsdk.jni.callback,
 * which the tree does not hold; see NativeSDK). The stand-in sends no such events, and the code
 * overrides none of them, so it names no method.
 */
public interface IHwmPrivateConfDeviceNotifyCallback {
}

package com.huawei.hwmsdk.jni.callback;

/**
 * Stand-in for the meeting SDK's login result listener (package com.huawei.hwmsdk.jni.callback,
 * which the tree does not hold). Login results reach their callers through CallbackManager, so
 * the listener has no methods of its own.
 */
public interface IHwmPrivateLoginResultCallback {
}

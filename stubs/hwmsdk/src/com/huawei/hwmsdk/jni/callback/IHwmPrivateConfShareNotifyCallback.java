package com.huawei.hwmsdk.jni.callback;

import com.huawei.hwmsdk.enums.ShareType;

/**
 * Stand-in for the meeting SDK's IHwmPrivateConfShareNotifyCallback listener (package
 * com.huawei.hwmsdk.jni.callback, which the tree does not hold): what the SDK tells the code, one
 * method a notification.
 */
public interface IHwmPrivateConfShareNotifyCallback {
    void onAnnotationAvailableChanged(ShareType type, boolean annotationAvailable);

    void onReconnectTimeout();

    void onScreenShareStarted();
}

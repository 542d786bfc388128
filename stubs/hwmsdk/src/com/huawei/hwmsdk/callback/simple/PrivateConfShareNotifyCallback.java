package com.huawei.hwmsdk.callback.simple;

import com.huawei.hwmsdk.enums.ShareType;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfShareNotifyCallback;

/**
 * Stand-in for the meeting SDK's PrivateConfShareNotifyCallback (package
 * com.huawei.hwmsdk.callback.simple, which the tree does not hold): the
 * IHwmPrivateConfShareNotifyCallback listener with nothing done for each notification, so a
 * subclass overrides only the ones it needs.
 */
public class PrivateConfShareNotifyCallback implements IHwmPrivateConfShareNotifyCallback {
    @Override
    public void onAnnotationAvailableChanged(ShareType type, boolean annotationAvailable) {
    }

    @Override
    public void onReconnectTimeout() {
    }

    @Override
    public void onScreenShareStarted() {
    }
}

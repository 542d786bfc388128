/*
 * Wraps the IHwmPrivateConfState JNI singleton for private-conference state. Getters read
 * annotation permission and AI-record support directly. Notify listeners are kept in a list whose
 * bridge callback is installed on the singleton at construction, and they are changed through the
 * synchronized add and remove methods.
 */
package com.huawei.hwmprivatesdk;

import com.huawei.hwmsdk.callback.IPrivateConfStateNotifyCallback;
import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.enums.AnnotationPermission;
import com.huawei.hwmsdk.jni.IHwmPrivateConfState;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfStateNotifyCallback;

import java.util.concurrent.CopyOnWriteArrayList;

public class IPrivateConfState extends SdkApi {
    public CopyOnWriteArrayList<IHwmPrivateConfStateNotifyCallback> mPrivateConfStateNotifyCallbacks;

    public IPrivateConfState(long nativeObject) {
        super(nativeObject);
        // The list exists before the bridge is built, because the bridge receives this same
        // instance.
        mPrivateConfStateNotifyCallbacks = new CopyOnWriteArrayList<>();
        IHwmPrivateConfState.getInstance()
                .setPrivateConfStateNotifyCallback(
                        new IPrivateConfStateNotifyCallback(mPrivateConfStateNotifyCallbacks).getcPointer());
    }

    public AnnotationPermission getAnnotationPermission() {
        // The native int is mapped to AnnotationPermission through enumOf.
        return AnnotationPermission.enumOf(IHwmPrivateConfState.getInstance().getAnnotationPermission());
    }

    public boolean getConfSupportAiRecord() {
        return IHwmPrivateConfState.getInstance().getConfSupportAiRecord();
    }

    public boolean getSupportAnnotationPermission() {
        return IHwmPrivateConfState.getInstance().getSupportAnnotationPermission();
    }

    /**
     * register Callback.
     *
     * @param callback IHwmPrivateConfStateNotifyCallback
     */
    public synchronized void addPrivateConfStateNotifyCallback(IHwmPrivateConfStateNotifyCallback callback) {
        // The synchronized check-then-add keeps each listener listed once; null is ignored.
        if (null != callback && !mPrivateConfStateNotifyCallbacks.contains(callback)) {
            mPrivateConfStateNotifyCallbacks.add(callback);
        }
    }

    /**
     * unregister Callback.
     *
     * @param callback IHwmPrivateConfStateNotifyCallback
     */
    public synchronized void removePrivateConfStateNotifyCallback(IHwmPrivateConfStateNotifyCallback callback) {
        // An absent or null listener leaves the list unchanged.
        mPrivateConfStateNotifyCallbacks.remove(callback);
    }
}

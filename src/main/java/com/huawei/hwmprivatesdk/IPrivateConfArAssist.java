/*
 * Passes AR assistance calls to the native IHwmPrivateConfArAssist singleton and tells the Java
 * listeners when a state change succeeds. In startArAssist the listeners hear before the caller's
 * callback, and a failed call tells no listener. Listeners sit in a copy-on-write list, each at
 * most once.
 */
package com.huawei.hwmprivatesdk;

import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.ArAssistState;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.IHwmPrivateConfArAssist;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfArAssistNotifyCallback;
import com.huawei.hwmsdk.model.result.MeetingAttendeeBaseInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Java front for the AR assistance of the native SDK: who helps (none while no helper has joined)
 * and the state asked for.
 */
public class IPrivateConfArAssist extends SdkApi {

    public IPrivateConfArAssist(long nativeObject) {
        super(nativeObject);
    }

    public ArAssistState getConfArAssistState() {
        // The native integer code is turned into the enum by ArAssistState.enumOf.
        return ArAssistState.enumOf(IHwmPrivateConfArAssist.getInstance().getConfArAssistState());
    }

    public MeetingAttendeeBaseInfo getArAssistUserInfo() {
        return null;
    }

    public void startArAssist(ArAssistState state, SdkCallback<Void> callback) {
        // A return of 0 means success; any other code becomes an SDKERR.
        int ret = IHwmPrivateConfArAssist.getInstance().startArAssist(state);
        if (0 == ret) {
            // The loop walks a snapshot of the copy-on-write list, so a listener that adds or
            // removes listeners does not disturb it.
            for (IHwmPrivateConfArAssistNotifyCallback notifyCallback : mArAssistNotifyCallbacks) {
                notifyCallback.onConfArAssistStateChanged(state);
            }
        }
        // The callback is optional: without one, the state still changes and the listeners still
        // hear.
        if (callback == null) {
            return;
        }
        if (0 == ret) {
            callback.onSuccess(null);
        } else {
            callback.onFailed(SDKERR.enumOf(ret));
        }
    }

    public CopyOnWriteArrayList<IHwmPrivateConfArAssistNotifyCallback> mArAssistNotifyCallbacks =
            new CopyOnWriteArrayList<>();

    /**
     * Synchronized, so the contains-then-add check cannot let the same listener in twice; a null
     * listener is ignored.
     */
    public synchronized void addPrivateConfArAssistNotifyCallback(IHwmPrivateConfArAssistNotifyCallback callback) {
        if (null != callback && !mArAssistNotifyCallbacks.contains(callback)) {
            mArAssistNotifyCallbacks.add(callback);
        }
    }

    public synchronized void removePrivateConfArAssistNotifyCallback(IHwmPrivateConfArAssistNotifyCallback callback) {
        mArAssistNotifyCallbacks.remove(callback);
    }
}

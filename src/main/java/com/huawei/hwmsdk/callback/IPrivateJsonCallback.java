/*
 * Takes JSON events from the private native SDK and replays each one on the main thread to every
 * listener in the shared list, with event type and raw JSON unchanged.
 */
package com.huawei.hwmsdk.callback;

import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmsdk.common.BaseCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateJsonCallback;

import java.util.List;

/**
 * Hands the private native SDK's JSON messages to the registered listeners, on the main thread.
 */
public class IPrivateJsonCallback extends BaseCallback {

    /**
     * Shared with whoever built this bridge; listeners added to it later are reached at the next
     * delivery.
     */
    public List<IHwmPrivateJsonCallback> callbacks;

    public IPrivateJsonCallback(List<IHwmPrivateJsonCallback> callbacks) {
        super("IHwmPrivateJsonCallback");
        this.callbacks = callbacks;
    }

    /**
     * The lock covers only the posting of the task; the listeners run inside the posted task, on
     * the main thread.
     */
    public synchronized void notifyMsgFunPtr(int eventType, String data) {
        HwmContext.getInstance().runOnMainThread(() -> {
            // The list is read when the task runs, not when it is posted.
            for (IHwmPrivateJsonCallback callback : callbacks) {
                callback.notifyMsgFunPtr(eventType, data);
            }
        });
    }
}

package com.huawei.hwmsdk.jni;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hwmsdk.callback.IPrivateConfStateNotifyCallback;
import com.huawei.hwmsdk.common.BaseCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfStateNotifyCallback;
import com.huawei.hwmsdk.model.result.VoteInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the private half of the native conferencing SDK (IHwmPrivateConfState; package
 * com.huawei.hwmsdk.jni, which the tree does not hold; see NativeSDK): a device and server that
 * can't be had. Each call is accepted (0, success) and what a setter is given is kept, so that
 * the getters answer it; a vote the host opens (publishVote) is told to the registered listeners.
 */
public final class IHwmPrivateConfState {
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private static final IHwmPrivateConfState INSTANCE = new IHwmPrivateConfState();

    private IHwmPrivateConfState() {
    }

    public static IHwmPrivateConfState getInstance() {
        return INSTANCE;
    }

    public int getAnnotationPermission() {
        Object value = values.get("AnnotationPermission");
        return value instanceof Integer ? (Integer) value : 0;
    }

    public boolean getConfSupportAiRecord() {
        Object value = values.get("ConfSupportAiRecord");
        return value instanceof Boolean ? (Boolean) value : false;
    }

    public boolean getSupportAnnotationPermission() {
        Object value = values.get("SupportAnnotationPermission");
        return value instanceof Boolean ? (Boolean) value : false;
    }

    /** The listener the Java front registered, by its pointer. */
    public void setPrivateConfStateNotifyCallback(long pointer) {
        values.put("PrivateConfStateNotifyCallback", pointer);
    }

    /**
     * The conference's host opens a vote whose page is at pageUrl (a test's call: no other device
     * joins the stand-in's conferences): the listeners are told, as the service tells them.
     */
    public void publishVote(String pageUrl) {
        VoteInfo info = new VoteInfo()
                .setVoteEnable(true).setHasVote(true).setPageUrl(pageUrl);
        values.put("VoteInfo", info);
        Object pointer = values.get("PrivateConfStateNotifyCallback");
        BaseCallback front = pointer instanceof Long
                ? BaseCallback.fromPointer((Long) pointer) : null;
        if (front instanceof IPrivateConfStateNotifyCallback) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (IHwmPrivateConfStateNotifyCallback callback
                        : ((IPrivateConfStateNotifyCallback) front).callbacks) {
                    callback.onVoteInfoNotify(info);
                }
            });
        }
    }
}

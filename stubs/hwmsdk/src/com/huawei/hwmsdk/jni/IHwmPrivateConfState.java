package com.huawei.hwmsdk.jni;


import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the private half of the native conferencing SDK (IHwmPrivateConfState; package
 * com.huawei.hwmsdk.jni, which the tree does not hold; see NativeSDK): a device and server that
 * can't be had. Each call is accepted (0, success) and what a setter is given is kept, so that
 * the getters answer it; asks that only a server could answer get no later result.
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
}

package com.huawei.hwmsdk.jni;

import com.huawei.hwmsdk.model.param.LogParam;
import com.huawei.hwmsdk.model.result.AndroidAppInfoParamPrivate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the private half of the native conferencing SDK (HwmPrivateNativeSDK; package
 * com.huawei.hwmsdk.jni, which the tree does not hold; see NativeSDK): a device and server that
 * can't be had. Each call is accepted (0, success) and what a setter is given is kept, so that
 * the getters answer it; asks that only a server could answer get no later result.
 */
public final class HwmPrivateNativeSDK {
    private static final Map<String, Object> values = new ConcurrentHashMap<>();

    private HwmPrivateNativeSDK() {
    }

    public static long getPrivateCallApi() {
        return 995;
    }

    public static long getPrivateConfArAssistApi() {
        return 92104;
    }

    public static long getPrivateConfCtrlApi() {
        return 73731;
    }

    public static long getPrivateConfMgrApi() {
        return 94788;
    }

    public static long getPrivateConfStateApi() {
        return 5950;
    }

    public static long getPrivateDeviceMgrApi() {
        return 55149;
    }

    public static long getPrivateLoginApi() {
        return 86864;
    }

    public static long getPrivateNetworkApi() {
        return 29303;
    }

    public static long getPrivateUtilsApi() {
        return 58557;
    }

    public static int initPrivate(AndroidAppInfoParamPrivate p0) {
        return 0;
    }

    public static int sendPrivateJsonMsg(int p0, String p1) {
        return 0;
    }

    public static int setAndroidObjects(Object p0) {
        values.put("AndroidObjects", p0);
        return 0;
    }

    public static int setLog(LogParam p0) {
        values.put("Log", p0);
        return 0;
    }

    /** The listener the Java front registered, by its pointer. */
    public static void setPrivateJsonCallback(long pointer) {
        values.put("PrivateJsonCallback", pointer);
    }
}

package com.huawei.hwmsdk.jni;

import com.huawei.hwmsdk.model.param.UtilSpecialParam;
import com.huawei.hwmsdk.model.param.UtilsCustomParam;
import com.huawei.hwmsdk.model.param.UtilsPublicParam;
import com.huawei.hwmsdk.model.result.ProxyInfo;
import com.huawei.hwmsdk.model.result.UtilsNetDetectSrvs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the private half of the native conferencing SDK (IHwmPrivateUtils; package
 * com.huawei.hwmsdk.jni, which the tree does not hold; see NativeSDK): a device and server that
 * can't be had. Each call is accepted (0, success) and what a setter is given is kept, so that
 * the getters answer it; asks that only a server could answer get no later result.
 */
public final class IHwmPrivateUtils {
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private static final IHwmPrivateUtils INSTANCE = new IHwmPrivateUtils();

    private IHwmPrivateUtils() {
    }

    public static IHwmPrivateUtils getInstance() {
        return INSTANCE;
    }

    public int addConfMediaTrack(int p0, String p1) {
        return 0;
    }

    public int addMediaTrack(UtilSpecialParam p0) {
        return 0;
    }

    public int addUserTrack(UtilSpecialParam p0) {
        return 0;
    }

    public int autoTestBegin(String p0) {
        return 0;
    }

    public int autoTestEnd(String p0) {
        return 0;
    }

    public void configCustomParam(UtilsCustomParam p0) {
    }

    public void configPublicParam(UtilsPublicParam p0) {
    }

    public int finishEvent(String p0, UtilSpecialParam p1) {
        return 0;
    }

    public String getDeviceGuid() {
        Object value = values.get("DeviceGuid");
        return value instanceof String ? (String) value : "";
    }

    public int getProxy() {
        Object value = values.get("Proxy");
        return value instanceof Integer ? (Integer) value : 0;
    }

    public int httpProxyConnect(int p0, String p1, int p2) {
        return 0;
    }

    public int httpSetProxy(ProxyInfo p0) {
        return 0;
    }

    public int netDetect(int p0) {
        return 0;
    }

    public void networkChange(String p0) {
    }

    public int setLocalIp(String p0, String p1) {
        values.put("LocalIp", new Object[] {p0, p1});
        return 0;
    }

    public int setNetDetectSrvs(UtilsNetDetectSrvs p0) {
        values.put("NetDetectSrvs", p0);
        return 0;
    }

    public int startEvent(String p0) {
        return 0;
    }

    public int uploadData() {
        return 0;
    }

    /** The listener the Java front registered, by its pointer. */
    public void setPrivateUtilsResultCallback(long pointer) {
        values.put("PrivateUtilsResultCallback", pointer);
    }

    /** The listener the Java front registered, by its pointer. */
    public void setPrivateUtilsNotifyCallback(long pointer) {
        values.put("PrivateUtilsNotifyCallback", pointer);
    }
}

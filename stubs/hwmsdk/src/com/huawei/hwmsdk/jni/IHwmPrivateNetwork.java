package com.huawei.hwmsdk.jni;

import com.huawei.hwmsdk.model.param.VerifyParam;
import com.huawei.hwmsdk.model.result.AccessInfo;
import java.util.List;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the private half of the native conferencing SDK (IHwmPrivateNetwork; package
 * com.huawei.hwmsdk.jni, which the tree does not hold; see NativeSDK): a device and server that
 * can't be had. Each call is accepted (0, success) and what a setter is given is kept, so that
 * the getters answer it; asks that only a server could answer get no later result.
 */
public final class IHwmPrivateNetwork {
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private static final IHwmPrivateNetwork INSTANCE = new IHwmPrivateNetwork();

    private IHwmPrivateNetwork() {
    }

    public static IHwmPrivateNetwork getInstance() {
        return INSTANCE;
    }

    public String getMsUrl() {
        Object value = values.get("MsUrl");
        return value instanceof String ? (String) value : "";
    }

    public String getSvnUrl() {
        Object value = values.get("SvnUrl");
        return value instanceof String ? (String) value : "";
    }

    public int setLocalIp(String p0) {
        values.put("LocalIp", p0);
        return 0;
    }

    public int setSignalProxy(String p0) {
        values.put("SignalProxy", p0);
        return 0;
    }

    public int setTlsVerify(VerifyParam p0) {
        values.put("TlsVerify", p0);
        return 0;
    }

    public int updateAccessDesc(List<AccessInfo> p0) {
        return 0;
    }
}

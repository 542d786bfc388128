/*
 * Holds one render proxy per server type, built once when the class loads; the MCU entry is the
 * smart-rooms or mobile variant, chosen by the client type at that moment.
 */
package com.huawei.hwmconf.sdk.model.device;

import com.huawei.hwmsdk.SdkPreInit;
import com.huawei.hwmsdk.enums.ClientType;
import com.huawei.hwmsdk.enums.ConfServerType;

import java.util.HashMap;
import java.util.Map;

public class RenderProxyFactory {

    public static final Map<ConfServerType, RenderProxy> PROXYS = new HashMap<>();

    static {
        PROXYS.put(ConfServerType.MCU, isSmartRooms() ? new SmartRoomsMcuRenderProxy() : new MobileMcuRenderProxy());
        PROXYS.put(ConfServerType.MMR, new MmrRenderProxy());
        PROXYS.put(ConfServerType.RTC, new RtcRenderProxy());
    }

    public static RenderProxy getRenderProxy(ConfServerType confServerType) {
        // A null server type falls back to the MCU proxy.
        if (confServerType == null) {
            return PROXYS.get(ConfServerType.MCU);
        }
        return PROXYS.get(confServerType);
    }

    public static boolean isSmartRooms() {
        return SdkPreInit.getInstance().getClientType() == ClientType.CLIENT_SAMRTROOMS;
    }
}

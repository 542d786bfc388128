package com.huawei.hwmsdk;

import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.ServerInfo;

/**
 * Stand-in for the SDK's network part (see NativeSDK): it keeps the server address it is given.
 */
public class INetwork {
    private volatile ServerInfo serverInfo;

    public SDKERR setServerAddress(ServerInfo serverInfo) {
        if (serverInfo == null || serverInfo.serverAddr == null || serverInfo.serverAddr.isEmpty()) {
            return SDKERR.RTC_SDK_PARAM_ERROR;
        }
        this.serverInfo = serverInfo;
        return SDKERR.SDKERR_SUCCESS;
    }
}

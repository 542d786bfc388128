package com.huawei.hwmbiz.im;

import com.huawei.hwmbiz.login.model.config.SwitchConfig;
import com.huawei.hwmbiz.setting.cache.USGConfigCache;
import com.huawei.hwmconf.sdk.util.Utils;

/**
 * Whether chat in the waiting room is on: the server's switch configuration turns it off.
 */
public final class WaitingRoomChatConfig {
    private WaitingRoomChatConfig() {
    }

    public static boolean isEnabled() {
        SwitchConfig switchConfig = USGConfigCache.getInstance(Utils.getApp()).getSwitchConfig();
        return switchConfig != null && switchConfig.getDisableWaitingRoomChat() == 0;
    }
}

/*
 * Holds a mode and a RouterChangeHelper, and when action() runs it asks the helper to switch the
 * audio route to that mode, reporting the outcome as a DeviceReturnType.
 */
package com.huawei.hwrouter.audiorouter.command;

import com.huawei.hwrouter.audiorouter.RouterChangeHelper;
import com.huawei.hwrouter.audiorouter.entity.DeviceReturnType;

/**
 * DeviceReceiver
 */
public class DeviceReceiver {
    /**
     * 调用底层接口的接口类
     */
    public RouterChangeHelper routerChangeHelper;

    /**
     * RouterChangeHelper
     * @param mode mode
     * @param routerChangeHelper routerChangeHelper
     */
    public DeviceReceiver(int mode, RouterChangeHelper routerChangeHelper) {
        this.mode = mode;
        this.routerChangeHelper = routerChangeHelper;
    }

    /**
     * 使用接口类调用底层接口
     */
    public DeviceReturnType action() {
        // Without a helper nothing can be switched, so EXECUTE_FAIL is returned instead of
        // throwing.
        if(routerChangeHelper == null){
            return DeviceReturnType.EXECUTE_FAIL;
        }
        // EXECUTE_OK below reflects only that this call returned normally; the helper's own
        // outcome is not checked.
        routerChangeHelper.AudioRouteChangeWithMode(this.mode);
        return DeviceReturnType.EXECUTE_OK;
    }

    /**
     * mode
     */
    public int mode;
}

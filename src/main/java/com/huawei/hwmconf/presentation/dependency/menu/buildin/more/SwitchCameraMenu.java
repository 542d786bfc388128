/*
 * Supplies fixed resource values for a switch-camera entry in the more menu, with its own drawable
 * and one string for all states.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

/**
 * 切换摄像头
 */
@OpenSdkClass(name = "SwitchCameraMenu")
public class SwitchCameraMenu implements IConfMenu {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_more_menu_switch_camera;
    }

    /**
     * The drawable and id come from com.huawei.hwmmobileconfui.R, and the text comes from
     * com.huawei.cloudlink.permission.R.
     */
    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_more_item_switch_camera;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_switch_camera;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_switch_camera;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_switch_camera;
    }
}

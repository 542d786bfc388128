/*
 * Supplies fixed resource values for a virtual-background menu entry, with its own drawable and
 * one string for all states.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

/**
 * 虚拟背景
 */
@OpenSdkClass(name = "VirtualBackgroundMenu")
public class VirtualBackgroundMenu implements IConfMenu {

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_virtual_bg;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_virtual_bg;
    }

    /**
     * Default, unchecked and checked text are the same string, so the label does not depend on
     * state.
     */
    @Override
    public int getTextRes() {
        return R.string.hwmconf_virtual_background;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_virtual_background;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_virtual_background;
    }
}

/*
 * Defines the hands-up menu entry with fixed id, icon and text resources; it holds no attendee
 * state, so the caller that tracks checked state decides which text shows.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

/**
 * 参会者举手菜单
 */
@OpenSdkClass(name = "HandsMenu")
public class HandsMenu implements IConfMenu {

    @Override
    public int getId() {
        return R.id.hwmconf_menu_hands;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_hands_up;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_handup;
    }

    /**
     * Checked reuses the default hwmconf_handup text, while the unchecked state below switches to
     * hwmconf_put_hands_down.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_handup;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_put_hands_down;
    }
}

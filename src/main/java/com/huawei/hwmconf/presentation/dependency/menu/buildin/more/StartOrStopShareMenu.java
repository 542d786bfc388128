/*
 * Supplies resource values for a share menu entry with a drawable. Its text switches between
 * start-share and stop-share wording according to state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "StartOrStopShareMenu")
public class StartOrStopShareMenu implements IConfMenu {

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_more_menu_start_or_stop_share;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_share_normal;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_toolbar_btn_share_str;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_toolbar_btn_share_str;
    }

    /**
     * Checked maps to the stop-share string. Default and unchecked use the share string, so the
     * entry reads as share until it is checked.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_toolbar_btn_stop_share_str;
    }
}

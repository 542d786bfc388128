/*
 * Supplies a stateless menu entry with a fixed share icon, one label string and a view id, all
 * taken from Android resource classes.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "ShareMenu")
public class ShareMenu implements IConfMenu {
    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_share;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_toolbar_btn_share_str;
    }

    /**
     * The checked and unchecked labels repeat the default text, so toggling the entry leaves its
     * caption unchanged.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_toolbar_btn_share_str;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_toolbar_btn_share_str;
    }

    @Override
    public int getId() {
        // The view id is shared with other code that looks up this entry, so changing it changes
        // which control the menu maps to.
        return com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_share_screen;
    }
}

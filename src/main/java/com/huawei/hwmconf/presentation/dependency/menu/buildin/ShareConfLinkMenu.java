/*
 * Supplies a stateless menu entry whose icon, share label and view id are fixed Android resource
 * ids, so every call returns the same constants.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "ShareConfLinkMenu")
public class ShareConfLinkMenu implements IConfMenu {
    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_share_conf_link;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_share;
    }

    /**
     * The checked, unchecked and default labels are all the same string, so the entry's text never
     * changes with its state.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_share;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_share;
    }

    @Override
    public int getId() {
        // The drawable and the id come from the fully qualified R class, while the strings come
        // from the imported R, so a renamed resource must be edited in the matching module.
        return com.huawei.hwmmobileconfui.R.id.hwmconf_menu_share_conf_link;
    }
}

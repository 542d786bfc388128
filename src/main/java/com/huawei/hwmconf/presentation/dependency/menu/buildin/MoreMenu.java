/*
 * Defines the more button that ends the conference toolbar list built by DefaultConfMenuHandle;
 * its id, icon and all its texts are constants.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

/**
 * 更多菜单
 */
@OpenSdkClass(name = "MoreMenu")
public class MoreMenu implements IConfMenu {

    @Override
    public int getId() {
        return R.id.hwmconf_inmeeting_more_btn;
    }

    @Override
    public int getImage() {
        return  com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_more;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_toolbar_btn_more_str;
    }

    /**
     * Every text method returns hwmconf_toolbar_btn_more_str, so the label does not depend on
     * checked state.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_toolbar_btn_more_str;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_toolbar_btn_more_str;
    }
}

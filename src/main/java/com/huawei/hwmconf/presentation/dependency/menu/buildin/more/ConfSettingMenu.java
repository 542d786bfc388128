/*
 * Supplies a stateless conference-settings menu entry whose drawable, label and view id are
 * constant resource ids.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "ConfSettingMenu")
public class ConfSettingMenu implements IConfMenu {

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_more_item_setting;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_set_fixed;
    }

    /**
     * All three label getters return the same settings string, so toggling state never changes the
     * caption.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_set_fixed;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_set_fixed;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_conf_setting;
    }
}

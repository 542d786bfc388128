/*
 * Supplies fixed resource values for a network-check menu entry, with one string for every state
 * and no image.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

/**
 * 网络检测
 */
@OpenSdkClass(name = "NetworkCheckMenu")
public class NetworkCheckMenu implements IConfMenu {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_more_menu_network_check;
    }

    /**
     * Returning 0 supplies no drawable, since Android never gives 0 to a resource. The entry
     * therefore relies on its text alone.
     */
    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_network_check;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_network_check;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_network_check;
    }
}

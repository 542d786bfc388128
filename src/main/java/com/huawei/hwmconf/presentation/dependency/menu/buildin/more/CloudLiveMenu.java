/*
 * Supplies a stateless live-streaming menu entry, exposed under the annotation name LiveMenu
 * rather than its class name.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "LiveMenu")
public class CloudLiveMenu implements IConfMenu {
    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_cloud_live;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_live;
    }

    /**
     * The checked and unchecked captions repeat the default live string.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_live;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_live;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_cloud_live;
    }
}

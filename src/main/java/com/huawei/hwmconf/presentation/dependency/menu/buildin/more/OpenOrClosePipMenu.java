/*
 * Supplies resource values for a two-state picture-in-picture menu entry with no image, whose text
 * flips between the open and close strings.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "OpenOrClosePipMenu")
public class OpenOrClosePipMenu implements IConfMenu {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_more_menu_open_or_close_pip;
    }

    @Override
    public int getImage() {
        return 0;
    }

    /**
     * Default text is the close string, matching the checked text rather than the unchecked open
     * text.
     */
    @Override
    public int getTextRes() {
        return R.string.hwmconf_close_pip_fixed;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_open_pip_fixed;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_close_pip_fixed;
    }
}

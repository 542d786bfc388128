/*
 * Supplies resource values for a two-state howl-detection menu entry with no image, whose text
 * flips between the open and close strings.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "OpenOrCloseHowlDetectMenu")
public class OpenOrCloseHowlDetectMenu implements IConfMenu {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_more_menu_open_or_close_howl_detect;
    }

    @Override
    public int getImage() {
        return 0;
    }

    /**
     * Default text is the close string. It is the same as the checked text and unlike the
     * unchecked text, which is open.
     */
    @Override
    public int getTextRes() {
        return R.string.hwmconf_close_detect;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_open_detect;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_close_detect;
    }
}

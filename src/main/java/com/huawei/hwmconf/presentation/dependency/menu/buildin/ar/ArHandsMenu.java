/*
 * Supplies a stateless hand-raise menu entry whose drawable, labels and view id are fixed resource
 * ids.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.ar;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "ArHandsMenu")
public class ArHandsMenu implements IConfMenu {
    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_hands_up;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_handup;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_handup;
    }

    /**
     * Only this label differs: the unchecked state shows the put-hands-down string, while the
     * default and checked states show the hand-up string.
     */
    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_put_hands_down;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_ar_menu_hands;
    }
}

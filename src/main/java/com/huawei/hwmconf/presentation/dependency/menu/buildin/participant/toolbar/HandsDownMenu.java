/*
 * Supplies the constant hands-down toolbar entry, pairing an id from the hwmmobileconfui R class
 * with one label string from the permission R class for all three text getters.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "HandsDownMenu")
public class HandsDownMenu implements IConfMenu {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id_2.hwmconf_participant_bottom_hands_down;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_put_hands_down;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_put_hands_down;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_put_hands_down;
    }

    @Override
    public int getImage() {
        // Returns 0 for the icon, a value Android never uses as a resource id, unlike the real
        // string ids returned above.
        return 0;
    }
}

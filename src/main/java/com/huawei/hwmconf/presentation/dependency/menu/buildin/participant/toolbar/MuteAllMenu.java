/*
 * Supplies the constant mute-all toolbar entry. The id resolves through the hwmmobileconfui R
 * class, and one permission R string backs all three label getters.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "MuteAllMenu")
public class MuteAllMenu implements IConfMenu {

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id_2.hwmconf_participant_mute_all;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_mute_all;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_mute_all;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_mute_all;
    }

    @Override
    public int getImage() {
        // Returns 0 for the icon, a value Android never assigns to a resource, so this entry
        // carries text only; it comes first in the toolbar list.
        return 0;
    }
}

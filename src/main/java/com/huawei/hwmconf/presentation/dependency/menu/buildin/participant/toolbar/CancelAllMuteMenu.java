/*
 * Supplies the constant unmute-all toolbar entry. The id resolves through the hwmmobileconfui R
 * class, and every label getter returns the same cancel-mute-all string from the permission R
 * class.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "CancelAllMuteMenu")
public class CancelAllMuteMenu implements IConfMenu {

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id_2.hwmconf_participant_unmute_all;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_cancel_mute_all;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_cancel_mute_all;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_cancel_mute_all;
    }

    @Override
    public int getImage() {
        // Returns 0, which is never a valid Android resource id, so no icon is given;
        // ParticipantMenuHandle lists this entry second in its toolbar.
        return 0;
    }
}

/*
 * Describes a fixed menu entry whose id and icon come from the fully qualified hwmmobileconfui R
 * class, while all three label getters return one string from the imported permission R class.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "ContantMenu")
public class ContantMenu implements IConfMenu {

    @Override
    public int getId() {
        // ParticipantMenuHandle adds this entry second in its participant more-menu list, after
        // the share entry.
        return com.huawei.hwmmobileconfui.R.id_2.hwmconf_participant_participants_add;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_contacts;
    }

    @Override
    public int getCheckedText() {
        // The checked and unchecked labels repeat getTextRes, so a state change never alters the
        // shown text.
        return R.string.hwmconf_contacts;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_contacts;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_add_participant;
    }

}

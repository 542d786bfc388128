/*
 * Defines the participants button, which DefaultConfMenuHandle puts in the conference toolbar only
 * when the user is host, in the slot InviteMenu fills otherwise.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

/**
 * 参会者菜单
 */
@OpenSdkClass(name = "ParticipantMenu")
public class ParticipantMenu implements IConfMenu {

    @Override
    public int getId() {
        return R.id.hwmconf_inmeeting_participants_btn;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_toolbar_btn_participant;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_toolbar_btn_participant_str;
    }

    /**
     * All three text methods share hwmconf_toolbar_btn_participant_str, while the icon comes from
     * the UI module's R class.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_toolbar_btn_participant_str;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_toolbar_btn_participant_str;
    }
}

/*
 * Defines the invite entry used in the audio-call toolbar and, for non-hosts, in the conference
 * toolbar; it has no state, and its id, icon and texts are constant.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

/**
 * 邀请菜单
 */
@OpenSdkClass(name = "InviteMenu")
public class InviteMenu implements IConfMenu {

    @Override
    public int getId() {
        return R.id.hwmconf_menu_invite;
    }

    /**
     * The icon is the participant-add drawable from the UI module's R class, not the permission
     * module's R class used for the id and strings.
     */
    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_add;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_toolbar_btn_invite_str;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_toolbar_btn_invite_str;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_toolbar_btn_invite_str;
    }
}

/*
 * Supplies a constant share entry for the participant more menu. The id and drawable resolve
 * through the hwmmobileconfui R class, and the label resolves through the imported permission R
 * class.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

/**
 * SDK侧配置：管理视图，参会成员基本工具栏-更多-分享 ParticipantShareMenu
 */
@OpenSdkClass(name = "ParticipantShareMenu")
public class ParticipantShareMenu implements IConfMenu {

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id_2.hwmconf_participant_download_link_share;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_share;
    }

    @Override
    public int getCheckedText() {
        // The checked and unchecked labels both repeat the plain label, so a state change never
        // alters the text shown for this entry.
        return R.string.hwmconf_share;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_share;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_share;
    }
}

/*
 * Supplies fixed resource values for an invite-participant menu entry, including a drawable. It is
 * marked with OpenSdkClass under its own class name.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "InviteMoreMenu")
public class InviteMoreMenu implements IConfMenu {

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_invite_btn;
    }

    /**
     * Ids and drawables are taken from com.huawei.hwmmobileconfui.R, while every text value is
     * taken from com.huawei.cloudlink.permission.R.
     */
    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_more_item_invite;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_invite_participant;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_invite_participant;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_invite_participant;
    }
}

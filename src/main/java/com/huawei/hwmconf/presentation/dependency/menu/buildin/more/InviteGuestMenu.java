/*
 * Supplies fixed resource values for an invite-guest menu entry, with the same text in every state
 * and no image.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

public class InviteGuestMenu implements IConfMenu {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_invite_guest_btn;
    }

    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_invite_guest;
    }

    /**
     * Unchecked, checked and default text all name one string, so the label stays the same
     * whatever state the menu is in.
     */
    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_invite_guest;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_invite_guest;
    }
}

/*
 * Supplies the fixed resource values for an invite-audience menu entry: an id, one text string for
 * every state, and no image.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

public class InviteAudienceMenu implements IConfMenu {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_invite_audience_btn;
    }

    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_invite_audience;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_invite_audience;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_invite_audience;
    }
}

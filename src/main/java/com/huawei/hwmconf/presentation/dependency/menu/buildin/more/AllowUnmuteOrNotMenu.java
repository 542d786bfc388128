/*
 * Supplies a stateless unmute-permission entry with no icon, whose caption flips between the allow
 * and the not-allow strings by checked state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "AllowUnmuteOrNotMenu")
public class AllowUnmuteOrNotMenu implements IConfMenu {
    @Override
    public int getImage() {
        // Returns 0, the null resource id, so no drawable is supplied.
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_allow_unmute_fixed;
    }

    /**
     * Checked shows the not-allow string and unchecked shows the allow string, which is also the
     * default.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_not_allow_unmute;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_allow_unmute_fixed;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_participant_allow_unmute_self;
    }
}

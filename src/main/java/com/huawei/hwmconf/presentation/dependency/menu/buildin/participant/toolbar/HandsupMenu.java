/*
 * Supplies the constant hands-up toolbar entry. Its id comes from the hwmmobileconfui R class, and
 * one permission R string serves as the plain, checked and unchecked label.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.toolbar;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "HandsupMenu")
public class HandsupMenu implements IConfMenu {

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id_2.hwmconf_participant_bottom_hands_up;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_handup;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_handup;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_handup;
    }

    @Override
    public int getImage() {
        // Returns 0, never a real resource id, so this entry names no icon; only the text getters
        // carry resources.
        return 0;
    }
}

/*
 * Supplies a stateless menu entry for voting whose drawable, guest button label and view id are
 * fixed resource ids.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "VoteBtnMenu")
public class VoteBtnMenu implements IConfMenu {

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_more_item_vote;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_vote_guest_button;
    }

    /**
     * All three label getters return the same string, so the caption does not switch between
     * checked and unchecked states.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_vote_guest_button;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_vote_guest_button;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_vote_btn;
    }
}

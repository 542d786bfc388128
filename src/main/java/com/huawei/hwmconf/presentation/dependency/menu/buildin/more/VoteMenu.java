/*
 * Supplies fixed resource values for an in-meeting vote entry, with a drawable and the guest vote
 * button text in every state.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

@OpenSdkClass(name = "VoteMenu")
public class VoteMenu implements IConfMenu {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_vote;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_more_item_vote;
    }

    /**
     * One text resource serves all states, so the label does not change when the entry is checked.
     */
    @Override
    public int getTextRes() {
        return R.string.hwmconf_vote_guest_button;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_vote_guest_button;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_vote_guest_button;
    }
}

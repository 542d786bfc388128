/*
 * Shows the end-conference action only when the local user is the host, reading the role from the
 * conference state API and ignoring the attendee passed in. It has fixed labels, no icon, no
 * checked state and a null item type.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

public class EndConfMenu implements IConfMenuWithState {

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_ctrl_end_conf;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_pop_item_end_conf;
    }

    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_pop_item_end_conf;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_pop_item_end_conf;
    }

    @Override
    public boolean isVisible(AttendeeInfo attendeeInfo) {
        // Cohosts do not qualify here, unlike the return-to-main-room entry that accepts both
        // roles; only ROLE_HOST returns true.
        return NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST;
    }

    @Override
    public boolean isChecked(AttendeeInfo attendeeInfo) {
        return false;
    }

    @Override
    public String getItemType(AttendeeInfo attendeeInfo) {
        return null;
    }
}

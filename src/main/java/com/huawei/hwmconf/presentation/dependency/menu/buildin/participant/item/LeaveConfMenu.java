/*
 * Gives the leave action a label that depends on the join status from the conference state API: a
 * guest still waiting before the conference starts sees the leave-waiting string, and everyone
 * else sees the leave-conference string. The same choice is repeated in getTextRes and both state
 * label methods, so all three must change together. The item is always visible, never checked, has
 * no icon and has a null type.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

public class LeaveConfMenu implements IConfMenuWithState {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_ctrl_leave_conf;
    }

    @Override
    public int getTextRes() {
        // The status is read on each call, so the label follows a change from waiting to in
        // conference without the menu being recreated.
        if (NativeSDK.getConfStateApi().getJoinStatus() == JoinStatusType.JOIN_STATUS_GUEST_WAITING_BEFORE_CONF) {
            return R.string.hwmconf_joinbeforehost_leave_waiting;
        } else {
            return R.string.hwmconf_pop_item_leave_conf;
        }
    }

    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getUnCheckedText() {
        if (NativeSDK.getConfStateApi().getJoinStatus() == JoinStatusType.JOIN_STATUS_GUEST_WAITING_BEFORE_CONF) {
            return R.string.hwmconf_joinbeforehost_leave_waiting;
        } else {
            return R.string.hwmconf_pop_item_leave_conf;
        }
    }

    @Override
    public int getCheckedText() {
        if (NativeSDK.getConfStateApi().getJoinStatus() == JoinStatusType.JOIN_STATUS_GUEST_WAITING_BEFORE_CONF) {
            return R.string.hwmconf_joinbeforehost_leave_waiting;
        } else {
            return R.string.hwmconf_pop_item_leave_conf;
        }
    }

    @Override
    public boolean isVisible(AttendeeInfo attendeeInfo) {
        return true;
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

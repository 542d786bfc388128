/*
 * Describes the admit action in a participant's popup menu, with fixed resource ids for its item,
 * icon and label, and is shown only for attendees whose role is waiting. The item has no toggle
 * state, so the checked and unchecked labels are the same string and isChecked is always false,
 * while getItemType reports one constant tag.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "AdmitMenu")
public class AdmitMenu implements IConfMenuWithState {
    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_admit;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_waiting_room_admit;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_popup_admit;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_waiting_room_admit;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_waiting_room_admit;
    }

    @Override
    public boolean isVisible(AttendeeInfo attendeeInfo) {
        // The role is read without a null check, so a non-null attendee is expected; any other
        // role, host included, hides the item.
        return attendeeInfo.getRole() == ConfRole.ROLE_WAITING;
    }

    @Override
    public boolean isChecked(AttendeeInfo attendeeInfo) {
        return false;
    }

    /**
     * 获取菜单项item类型
     */
    @Override
    public String getItemType(AttendeeInfo attendeeInfo) {
        return "CONF_CONTROL_WAITING_ROOM_ADMIT";
    }
}

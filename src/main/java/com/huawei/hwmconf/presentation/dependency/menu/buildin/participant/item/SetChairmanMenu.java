/*
 * Provides the participant-list entry for handing the host role to another attendee. Visibility is
 * delegated to MenuVisibleUtil, the entry has no checked state, and its labels, icon and id are
 * constant.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "SetChairmanMenu")
public class SetChairmanMenu implements IConfMenuWithState {
    /**
     * The decision rests entirely on MenuVisibleUtil.isSetChairmanMenuVisible for this attendee.
     */
    @Override
    public boolean isVisible(AttendeeInfo item) {
        return MenuVisibleUtil.isSetChairmanMenuVisible(item);
    }

    @Override
    public boolean isChecked(AttendeeInfo item) {
        return false;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_set_chair;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_popup_requestchair;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_set_chairman;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_set_chairman;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_set_chairman;
    }

    /**
     * The tag is CONF_CONTROL_TRANSFER_CHAIRMAN for every attendee, whatever that attendee's
     * current role.
     */
    @Override
    public String getItemType(AttendeeInfo item) {
        return "CONF_CONTROL_TRANSFER_CHAIRMAN";
    }
}

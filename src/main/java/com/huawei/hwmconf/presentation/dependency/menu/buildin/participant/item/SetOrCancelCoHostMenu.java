/*
 * Provides a single participant-list entry that either grants or revokes the co-host role.
 * Visibility comes from MenuVisibleUtil. The checked state follows the attendee's own role and
 * selects between the revoke and grant labels, while the action tag stays the same in both cases.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "SetOrCancelCoHostMenu")
public class SetOrCancelCoHostMenu implements IConfMenuWithState {
    @Override
    public boolean isVisible(AttendeeInfo item) {
        return MenuVisibleUtil.isCoHostMenuVisible(item);
    }

    /**
     * For example, an attendee whose role is ROLE_COHOST is checked, so the revoke label applies,
     * and any other role shows the grant label.
     */
    @Override
    public boolean isChecked(AttendeeInfo item) {
        return item.getRole() == ConfRole.ROLE_COHOST;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_set_cohost;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_popup_setcohost;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_rescinded_co_host;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_rescinded_co_host;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_set_co_host;
    }

    /**
     * One tag covers both directions, so the tag alone does not say whether to set or to cancel.
     */
    @Override
    public String getItemType(AttendeeInfo item) {
        return "CONF_CONTROL_SET_OR_CANCLE_COHOST";
    }
}

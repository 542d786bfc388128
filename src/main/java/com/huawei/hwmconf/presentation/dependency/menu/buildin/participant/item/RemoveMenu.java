/*
 * Supplies the participant-list entry for removing an attendee from the conference. Visibility is
 * decided per attendee by MenuVisibleUtil. Every other getter returns a constant, and since the
 * entry has no checked state, all three label getters return the same string.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "RemoveMenu")
public class RemoveMenu implements IConfMenuWithState {
    /**
     * Whether the entry shows rests entirely on MenuVisibleUtil.isRemoveMenuVisible.
     */
    @Override
    public boolean isVisible(AttendeeInfo item) {
        return MenuVisibleUtil.isRemoveMenuVisible(item);
    }

    @Override
    public boolean isChecked(AttendeeInfo item) {
        return false;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_remove;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_popup_remove;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_remove_participant;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_remove_participant;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_remove_participant;
    }

    /**
     * The returned type tag ignores the attendee and never changes.
     */
    @Override
    public String getItemType(AttendeeInfo item) {
        return "CONF_CONTROL_REMOVE_PARTICIPANT";
    }
}

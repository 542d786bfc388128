/*
 * Supplies a per-attendee entry that grants or revokes local recording permission. The attendee's
 * local-record permission flag decides the checked state, the label and the item type, and a null
 * attendee yields an empty type and unchecked. Visibility is delegated entirely to
 * MenuVisibleUtil, so any rule about who may see the entry lives there.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.more;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

@OpenSdkClass(name = "GrantOrCancelLocalRecordMenu")
public class GrantOrCancelLocalRecordMenu implements IConfMenuWithState {
    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_record_grant_permission;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_record_grant_permission;
    }

    /**
     * Checked means the permission is already held, so the label offers cancelling; unchecked and
     * the default offer granting.
     */
    @Override
    public int getCheckedText() {
        return R.string.hwmconf_record_cancel_permission;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_record_grant_permission;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_local_record;
    }

    @Override
    public String getItemType(AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null) {
            return "";
        }
        // Permission true yields CONF_CONTROL_LOCAL_RECORD_CANCEL and false yields
        // CONF_CONTROL_LOCAL_RECORD_GRANT, the reverse of the current state, which matches
        // isChecked.
        return attendeeInfo.getHasLocalRecordPermission() ?
                "CONF_CONTROL_LOCAL_RECORD_CANCEL" : "CONF_CONTROL_LOCAL_RECORD_GRANT";
    }

    @Override
    public boolean isVisible(AttendeeInfo attendeeInfo) {
        return MenuVisibleUtil.isLocalRecordMenuVisible(attendeeInfo);
    }

    @Override
    public boolean isChecked(AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null) {
            return false;
        }
        return attendeeInfo.getHasLocalRecordPermission();
    }
}

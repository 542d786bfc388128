/*
 * Describes a participant-list menu entry for calling an attendee again. MenuVisibleUtil decides
 * visibility from the selected attendee, while the id, icon, label and action type are fixed
 * constants. The entry has no toggled state, so isChecked is always false and the checked,
 * unchecked and default labels all point at the same string.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import java.util.List;

@OpenSdkClass(name = "RecallMenu")
public class RecallMenu implements IConfMenuWithState {
    /**
     * Visibility comes wholly from MenuVisibleUtil.isRecallMenuVisible, and this class adds no
     * condition of its own.
     */
    @Override
    public boolean isVisible(AttendeeInfo item) {
        return MenuVisibleUtil.isRecallMenuVisible(item);
    }

    @Override
    public boolean isChecked(AttendeeInfo item) {
        return false;
    }

    @Override
    public int getId() {
        // The view id and icon come from the mobile conference UI resources, whereas the label
        // strings come from the permission module's R class imported above.
        return com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_redial;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_popup_callother;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_recall;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_recall;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_recall;
    }

    @Override
    public String getItemType(AttendeeInfo item) {
        // The type tag is the same for every attendee, and the argument is not read.
        return "CONF_CONTROL_RECALL";
    }

    @SuppressWarnings("unused")
    private boolean existMultiTerminal(AttendeeInfo attendee) {
        List<AttendeeInfo> videoAttendeeList = NativeSDK.getConfStateApi().getVideoAttendeeList();
        if (null != videoAttendeeList && !videoAttendeeList.isEmpty()) {
            int videoCount = videoAttendeeList.size();
            for (int i = 0; i < videoCount; i++) {
                AttendeeInfo videoAttendee = videoAttendeeList.get(i);
                if (videoAttendee != null && videoAttendee.getNumber().equals(attendee.getNumber())) {
                    return true;
                }
            }
        }
        return false;
    }
}

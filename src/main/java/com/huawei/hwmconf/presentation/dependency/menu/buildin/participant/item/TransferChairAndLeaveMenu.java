/*
 * Describes the control-menu entry that lets the host hand over the chair and leave the
 * conference. Its visibility reads the local role and attendee counts from the native SDK, plus a
 * capability flag from ConfUI, and ignores the attendee argument.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.AttendeeSizeInfo;

public class TransferChairAndLeaveMenu implements IConfMenuWithState {
    /**
     * Sums the video and audio attendee sizes from the SDK. When no size info is available the
     * count stays 0, which keeps the entry hidden. For example, 1 video plus 1 audio attendee
     * gives 2.
     */
    private int getAttendeeCount() {
        int attendeeoriGinalCount = 0;
        AttendeeSizeInfo attendeeSizeInfo = NativeSDK.getConfStateApi().getConfAttendeeSize();
        if (attendeeSizeInfo != null) {
            attendeeoriGinalCount = attendeeSizeInfo.getVideoAttendeeSize() + attendeeSizeInfo.getAudioAttendeeSize();
        }
        return attendeeoriGinalCount;
    }

    @Override
    public boolean isVisible(AttendeeInfo item) {
        // Requires the local user to be host, at least two attendees in total, and support for
        // transferring the chair on leave. For example, a host alone in the conference (count 1)
        // does not see the entry.
        return NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST && getAttendeeCount() >= 2 && ConfUI.isSupportTransferChairOnLeave();
    }

    @Override
    public boolean isChecked(AttendeeInfo item) {
        return false;
    }

    @Override
    public int getId() {
        return com.huawei.hwmmobileconfui.R.id.hwmconf_ctrl_trans_chair_and_leave_conf;
    }

    @Override
    public int getImage() {
        return 0;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_set_host_leave_item;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_set_host_leave_item;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_set_host_leave_item;
    }

    @Override
    public String getItemType(AttendeeInfo item) {
        return null;
    }
}

package com.huawei.hwmconf.presentation.model;

import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

/**
 * The header over the people in the meeting, shown when others wait in the waiting room.
 */
public class AttendeeInMeetingHeader extends AttendeeInfo implements IAttendeeHeaderModel {
    @Override
    public int getTitleStringResourceId() {
        return R.string.hwmconf_participant_in_meeting_num;
    }

    @Override
    public boolean isShowArrowImage() {
        return false;
    }

    @Override
    public boolean isShowAdmitButton() {
        return false;
    }

    @Override
    public boolean isShowMoreButton() {
        return false;
    }
}

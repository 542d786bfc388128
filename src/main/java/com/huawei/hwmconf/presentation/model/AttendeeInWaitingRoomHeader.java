package com.huawei.hwmconf.presentation.model;

import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

/**
 * The header over the people in the waiting room: it folds the list and admits or handles them
 * all at once.
 */
public class AttendeeInWaitingRoomHeader extends AttendeeInfo implements IAttendeeHeaderModel {
    @Override
    public int getTitleStringResourceId() {
        return R.string.hwmconf_participant_in_waiting_room_num;
    }

    @Override
    public boolean isShowArrowImage() {
        return true;
    }

    @Override
    public boolean isShowAdmitButton() {
        return true;
    }

    @Override
    public boolean isShowMoreButton() {
        return true;
    }
}

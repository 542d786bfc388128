package com.huawei.hwmconf.presentation.dependency;

import com.huawei.hwmsdk.model.result.AttendeeInfo;

/**
 * Shows the profile of a participant.
 */
public interface IUserProfileHandle {
    void showUserProfile(AttendeeInfo attendeeInfo);
}

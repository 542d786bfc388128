package com.huawei.hwmconf.presentation.dependency;

/**
 * An add-attendees handle that also checks the attendees of another server before they are
 * added.
 */
public interface AddOtherServerAttendeesHandle extends IAddAttendeesHandle {
    void checkAttendees();
}

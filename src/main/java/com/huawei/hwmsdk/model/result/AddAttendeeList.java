package com.huawei.hwmsdk.model.result;

import java.util.List;

/**
 * AddAttendeeList: a record the meeting SDK hands over or takes, field by field.
 */
public class AddAttendeeList {
    public int attendeeSize;
    public List<AttendeeBaseInfo> attendees;

    public int getAttendeeSize() {
        return attendeeSize;
    }

    public AddAttendeeList setAttendeeSize(int attendeeSize) {
        this.attendeeSize = attendeeSize;
        return this;
    }

    public List<AttendeeBaseInfo> getAttendees() {
        return attendees;
    }

    public AddAttendeeList setAttendees(List<AttendeeBaseInfo> attendees) {
        this.attendees = attendees;
        return this;
    }
}

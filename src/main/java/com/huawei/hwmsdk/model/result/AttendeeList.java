/*
 * Holds two attendee lists, one of AttendeeInfo and one of AttendeeBaseInfo, plus an attendeeSize
 * count. Setters store the list references as given and return this. Nothing here keeps
 * attendeeSize equal to either list's size, so a list of 3 entries with attendeeSize 0 is
 * possible.
 */
package com.huawei.hwmsdk.model.result;

import java.util.List;

/**
 * AttendeeList: a record the meeting SDK hands over or takes, field by field.
 */
public class AttendeeList {
    public List<AttendeeInfo> attendeeInfos;
    public int attendeeSize;
    public List<AttendeeBaseInfo> attendees;

    public List<AttendeeInfo> getAttendeeInfos() {
        return attendeeInfos;
    }

    public AttendeeList setAttendeeInfos(List<AttendeeInfo> attendeeInfos) {
        this.attendeeInfos = attendeeInfos;
        return this;
    }

    public int getAttendeeSize() {
        return attendeeSize;
    }

    public AttendeeList setAttendeeSize(int attendeeSize) {
        this.attendeeSize = attendeeSize;
        return this;
    }

    public List<AttendeeBaseInfo> getAttendees() {
        return attendees;
    }

    public AttendeeList setAttendees(List<AttendeeBaseInfo> attendees) {
        this.attendees = attendees;
        return this;
    }
}

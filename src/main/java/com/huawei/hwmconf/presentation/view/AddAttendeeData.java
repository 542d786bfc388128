package com.huawei.hwmconf.presentation.view;

import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendees picked on the contact pages, handed from the pages to the conference that adds
 * them. Never null.
 */
public class AddAttendeeData {
    private static List<AttendeeModel> attendeeModels = new ArrayList<>();

    private AddAttendeeData() {
    }

    public static synchronized List<AttendeeModel> getAttendeeModels() {
        return attendeeModels;
    }

    public static synchronized void setAttendeeModels(List<AttendeeModel> models) {
        attendeeModels = models == null ? new ArrayList<>() : models;
    }
}

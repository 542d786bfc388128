/*
 * Groups meeting entries under one date label with a start time. All three values come from the
 * constructor, which stores the list reference as passed, and there are no setters.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

public class MeetingHistoryListBean {
    public String date;
    public long startTime;
    public List<MeetingCourseBean.DataDTO> meetings;

    public MeetingHistoryListBean(String date, long startTime, List<MeetingCourseBean.DataDTO> meetings) {
        this.date = date;
        this.startTime = startTime;
        this.meetings = meetings;
    }

    public String getDate() {
        return date;
    }

    public List<MeetingCourseBean.DataDTO> getMeetings() {
        return meetings;
    }

    public long getStartTime() {
        return startTime;
    }
}

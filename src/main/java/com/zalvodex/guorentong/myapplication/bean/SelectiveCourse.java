package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/**
 * One page of elective courses to choose from: each course with its cover, teachers, duration in
 * minutes (and as text), and whether the user has already chosen it (chkState, with chkMsg
 * telling why it can't be chosen again); the page carries the total count.
 */
public class SelectiveCourse {
    public int resultCode;
    public String message;
    public List<DataBean> data;
    public PageBean page;

    public List<DataBean> getData() {
        return data;
    }

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {
        public String totalCount;

        public String getTotalCount() {
            return totalCount;
        }
    }

    public static class DataBean {
        public String id;
        public String name;
        public String logoPath;
        public String duration;
        public String durationTxt;
        public List<String> teacherName;
        public boolean chkState;
        public String chkMsg;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogoPath() {
            return logoPath;
        }

        public String getDuration() {
            return duration;
        }

        public String getDurationTxt() {
            return durationTxt;
        }

        public List<String> getTeacherName() {
            return teacherName;
        }

        public boolean isChkState() {
            return chkState;
        }

        public String getChkMsg() {
            return chkMsg;
        }
    }
}

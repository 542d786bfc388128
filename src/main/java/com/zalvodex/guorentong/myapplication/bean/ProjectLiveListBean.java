/*
 * Holds one page of live courses as read from a response, with the result code, message and
 * success flag beside the data. The fields are public and also have getters, so a value can be
 * read either way. No method here changes them after parsing.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/**
 * One page of a project stage's live courses: each live with its cover, state, times, the
 * user's study time in seconds (progress) and its lessons, and the page with the total count.
 */
public class ProjectLiveListBean {
    public int resultCode;
    public String message;
    public boolean success;
    public List<DataBean> data;
    public PageBean page;

    public List<DataBean> getData() {
        return data;
    }

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {
        /**
         * The count is text, so parse it before using it as a number.
         */
        public String totalCount;

        public String getTotalCount() {
            return totalCount;
        }
    }

    public static class DataBean {
        public String id;
        public String name;
        public String logoPath;
        public String orgName;
        public int liveState;
        public int lessonState;
        public int lessonCount;
        /**
         * startTime, endTime and nextStartTime are independent longs, and nothing here orders or
         * checks them.
         */
        public long startTime;
        public long endTime;
        public long nextStartTime;
        /**
         * The seconds arrive as text, so a caller turning them into minutes must parse first. For
         * example, "150" gives 2 whole minutes by integer division.
         */
        public String progress;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogoPath() {
            return logoPath;
        }

        public String getOrgName() {
            return orgName;
        }

        public int getLiveState() {
            return liveState;
        }

        public int getLessonState() {
            return lessonState;
        }

        public int getLessonCount() {
            return lessonCount;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getNextStartTime() {
            return nextStartTime;
        }

        public String getProgress() {
            return progress;
        }
    }
}

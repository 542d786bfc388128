/*
 * Pairs a page header with the page's rows: getPage().getTotalCount() gives the whole count and
 * getData() gives this page's projects. Either is null when unset, since nothing here assigns
 * them.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/** A page of the open training projects, as the train project list reads it. */
public class TrainProjectListBean {
    private PageBean page;
    private List<DataBean> data;

    public PageBean getPage() {
        return page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class PageBean {
        /**
         * The total count arrives as text, so a pager has to parse it, and null or non-numeric
         * text makes Integer.parseInt throw.
         */
        private String totalCount;

        public String getTotalCount() {
            return totalCount;
        }
    }

    public static class DataBean {
        private String id;
        private String name;
        private String orgName;
        private String logoImage;
        private String price;
        /**
         * publishState is text here while the other states are int, so it is compared as a string.
         */
        private String publishState;
        /**
         * The project's start and end as longs; each is 0 when unset.
         */
        private long startTime;
        private long endTime;
        private int state;
        private int enrollState;
        private int enrollType;
        private int studyNum;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getLogoImage() {
            return logoImage;
        }

        public String getPrice() {
            return price;
        }

        public String getPublishState() {
            return publishState;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getState() {
            return state;
        }

        public int getEnrollState() {
            return enrollState;
        }

        public int getEnrollType() {
            return enrollType;
        }

        public int getStudyNum() {
            return studyNum;
        }
    }
}

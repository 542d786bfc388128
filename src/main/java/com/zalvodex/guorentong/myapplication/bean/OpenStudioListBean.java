/*
 * Holds one page of open studios from a response: the total count in page and, per studio, its id,
 * name, logo, portal domain, praise count, the student's like state and student count. The two
 * setters let a caller update praiseNum and studentLikeState on a row in place without reloading
 * the page. Every other field is read-only here.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/** A page of the open studios, as the open studio list reads it. */
public class OpenStudioListBean {
    private PageBean page;
    private List<DataBean> data;

    public PageBean getPage() {
        return page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class PageBean {
        private String totalCount;

        public String getTotalCount() {
            return totalCount;
        }
    }

    public static class DataBean {
        private String id;
        private String insName;
        private String logoPath;
        private int portalDomainType;
        private String portalDomainUrl;
        private int praiseNum;
        private int studentLikeState;
        private int studentNum;

        public String getId() {
            return id;
        }

        public String getInsName() {
            return insName;
        }

        public String getLogoPath() {
            return logoPath;
        }

        public int getPortalDomainType() {
            return portalDomainType;
        }

        public String getPortalDomainUrl() {
            return portalDomainUrl;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public int getStudentLikeState() {
            return studentLikeState;
        }

        public int getStudentNum() {
            return studentNum;
        }

        /**
         * Stores the value as given, and nothing here ties it to studentLikeState. A caller that
         * changes one must set the other itself if the two are to agree.
         */
        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public void setStudentLikeState(int studentLikeState) {
            this.studentLikeState = studentLikeState;
        }
    }
}

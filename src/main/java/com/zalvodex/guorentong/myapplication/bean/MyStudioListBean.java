/*
 * Holds one page of the student's studios as parsed from a response. page carries the total count,
 * and data carries the rows, each with a studio's id, name, logo, state, apply and join times and
 * portal domain. No method here writes a field, so every value comes from deserialization and
 * nothing here changes it afterwards. A caller must cope with page or data being null when the
 * response leaves them out.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/** A page of the studios the student has joined or applied to, as the my-studio list reads it. */
public class MyStudioListBean {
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
         * The count is kept as text, so a pager must parse it before comparing it with a number of
         * rows.
         */
        private String totalCount;

        public String getTotalCount() {
            return totalCount;
        }
    }

    public static class DataBean {
        private String id;
        private String insName;
        private String logoPath;
        private String state;
        private long applyTime;
        private long joinTime;
        private int portalDomainType;
        private String portalDomainUrl;

        public String getId() {
            return id;
        }

        public String getInsName() {
            return insName;
        }

        public String getLogoPath() {
            return logoPath;
        }

        public String getState() {
            return state;
        }

        public long getApplyTime() {
            return applyTime;
        }

        public long getJoinTime() {
            return joinTime;
        }

        public int getPortalDomainType() {
            return portalDomainType;
        }

        public String getPortalDomainUrl() {
            return portalDomainUrl;
        }
    }
}

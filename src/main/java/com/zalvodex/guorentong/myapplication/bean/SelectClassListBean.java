/*
 * Reads one page of joinable classes: the total count as text, an extra block holding the
 * project's card rule as an int, and class entries with name, slogan, size and a full flag. Only
 * getters exist, so anything absent reads as null, 0 or false.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/** A page of the classes of a project that a student may join, with the project's card rule in extra. */
public class SelectClassListBean {
    private PageBean page;
    private ExtraBean extra;
    private List<DataBean> data;

    public PageBean getPage() {
        return page;
    }

    public ExtraBean getExtra() {
        return extra;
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

    public static class ExtraBean {
        /**
         * Reads 0 when the extra block omits it.
         */
        private int cardRestrict;

        public int getCardRestrict() {
            return cardRestrict;
        }
    }

    public static class DataBean {
        private String id;
        private String name;
        private String classSlogan;
        private int classNum;
        /**
         * False when absent, so a missing flag reads as a class that still has room.
         */
        private boolean enrollMax;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getClassSlogan() {
            return classSlogan;
        }

        public int getClassNum() {
            return classNum;
        }

        public boolean isEnrollMax() {
            return enrollMax;
        }
    }
}

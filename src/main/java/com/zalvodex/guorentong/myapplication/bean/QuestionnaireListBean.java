/*
 * Holds one page of questionnaires: a page header whose total count arrives as text, and a list of
 * entries, each with an id, title, link, time window and several integer codes. Neither class has
 * setters or a constructor that fills fields, so values come only from whatever populates them
 * reflectively. A field missing from that source stays null for objects, 0 for ints and 0 for the
 * lone boxed Integer's absence shows as null.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/** A page of the questionnaires the student is asked to fill in, as the questionnaire list reads it. */
public class QuestionnaireListBean {
    private PageBean page;
    /**
     * Null when the source carries no list, so check it before iterating.
     */
    private List<DataDTO> data;

    public PageBean getPage() {
        return page;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class PageBean {
        /**
         * Kept as text, so a caller wanting a number must parse it and handle null.
         */
        private String totalCount;

        public String getTotalCount() {
            return totalCount;
        }
    }

    public static class DataDTO {
        private String questionnaireId;
        private String questionnaireTitle;
        private String questionnaireUrl;
        private String sourceFlag;
        /**
         * Start and end times are stored unparsed; nothing here compares or orders them.
         */
        private String startTime;
        private String endTime;
        /**
         * These codes are primitive ints, so an absent value reads as 0 and cannot be told apart
         * from an explicit 0.
         */
        private int state;
        private int type;
        private int mode;
        private int origin;
        private int scopeType;
        /**
         * Boxed Integer, unlike the other codes, so it stays null when absent rather than turning
         * into 0.
         */
        private Integer targetSorce;
        private String wiId;
        private String projectId;
        private String projectCategory;
        private String projectYear;
        private String categoryFlag;

        public String getQuestionnaireId() {
            return questionnaireId;
        }

        public String getQuestionnaireTitle() {
            return questionnaireTitle;
        }

        public String getQuestionnaireUrl() {
            return questionnaireUrl;
        }

        public String getSourceFlag() {
            return sourceFlag;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getState() {
            return state;
        }

        public int getType() {
            return type;
        }

        public int getMode() {
            return mode;
        }

        public int getOrigin() {
            return origin;
        }

        public int getScopeType() {
            return scopeType;
        }

        public Integer getTargetSorce() {
            return targetSorce;
        }

        public String getWiId() {
            return wiId;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getProjectCategory() {
            return projectCategory;
        }

        public String getProjectYear() {
            return projectYear;
        }

        public String getCategoryFlag() {
            return categoryFlag;
        }
    }
}

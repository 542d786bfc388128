/*
 * Carries the course detail three levels deep, data then course, so a reader goes
 * getData().getCourse() and has to check each step for null: nothing in this class assigns a
 * field, so an unset object stays null. The course block gathers its identity and organisation
 * text, its enrolment window and type, its free and audition settings, its study-time settings and
 * four Integer flags. Each int state is a bare number whose meaning lives with the code that reads
 * it.
 */
package com.zalvodex.guorentong.myapplication.bean;

/** The detail of an open course: its enrolment, study time and price rules and the student's standing in it. */
public class TrainLessonDetailBean {
    /**
     * Null until filled from outside; no constructor or setter here sets it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CourseBean course;

        public CourseBean getCourse() {
            return course;
        }

        /**
         * Read-only: every field has a getter and none has a setter, so a CourseBean keeps
         * whatever values it was filled with, and an int or long left unset reads 0.
         */
        public static class CourseBean {
            private String id;
            private String name;
            private String orgName;
            private String logoPath;
            private String teachers;
            private String keywords;
            /**
             * The price stays text, so any sum or comparison has to parse it first, and a missing
             * price is null, not zero.
             */
            private String price;
            private String tenantId;
            private int studentNum;
            private int state;
            private int publishState;
            private int parentPublishState;
            private int validityState;
            private int enrollState;
            private int enrollType;
            private int enrollTimeConfig;
            /**
             * The enrolment window's bounds; each reads 0 when unset.
             */
            private long enrollStartTime;
            private long enrollEndTime;
            private int freeConfig;
            private int auditionState;
            private int studyTimeConfig;
            private int studyTimeState;
            private int studyDays;
            /**
             * The study window's bounds; each reads 0 when unset.
             */
            private long studyStartTime;
            private long studyEndTime;
            private int term;
            /**
             * These four are Integer, not int, so each is null when unset; unboxing a null one, as
             * in Java's getShopCartState() == 1, throws NullPointerException, so a comparison
             * needs a null check or Integer.valueOf(1).equals(...).
             */
            private Integer shopCartState;
            private Integer needLoginState;
            private Integer loginViewState;
            private Integer isCourseMember;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getOrgName() {
                return orgName;
            }

            public String getLogoPath() {
                return logoPath;
            }

            public String getTeachers() {
                return teachers;
            }

            public String getKeywords() {
                return keywords;
            }

            public String getPrice() {
                return price;
            }

            public String getTenantId() {
                return tenantId;
            }

            public int getStudentNum() {
                return studentNum;
            }

            public int getState() {
                return state;
            }

            public int getPublishState() {
                return publishState;
            }

            public int getParentPublishState() {
                return parentPublishState;
            }

            public int getValidityState() {
                return validityState;
            }

            public int getEnrollState() {
                return enrollState;
            }

            public int getEnrollType() {
                return enrollType;
            }

            public int getEnrollTimeConfig() {
                return enrollTimeConfig;
            }

            public long getEnrollStartTime() {
                return enrollStartTime;
            }

            public long getEnrollEndTime() {
                return enrollEndTime;
            }

            public int getFreeConfig() {
                return freeConfig;
            }

            public int getAuditionState() {
                return auditionState;
            }

            public int getStudyTimeConfig() {
                return studyTimeConfig;
            }

            public int getStudyTimeState() {
                return studyTimeState;
            }

            public int getStudyDays() {
                return studyDays;
            }

            public long getStudyStartTime() {
                return studyStartTime;
            }

            public long getStudyEndTime() {
                return studyEndTime;
            }

            public int getTerm() {
                return term;
            }

            public Integer getShopCartState() {
                return shopCartState;
            }

            public Integer getNeedLoginState() {
                return needLoginState;
            }

            public Integer getLoginViewState() {
                return loginViewState;
            }

            public Integer getIsCourseMember() {
                return isCourseMember;
            }
        }
    }
}

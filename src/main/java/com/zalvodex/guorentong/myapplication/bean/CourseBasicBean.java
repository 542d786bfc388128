/*
 * Keeps the course fields in private fields with getters only, so Gson sets them by reflection and
 * nothing here changes them afterwards; any level may be null when its key is absent.
 */
package com.zalvodex.guorentong.myapplication.bean;

/**
 * A course's basic information, as the platform answers it (Gson): {"data":{"course":{...}}}.
 * A course opens only when published (publishState "1") and not expired.
 */
public class CourseBasicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CourseBean course;

        public CourseBean getCourse() {
            return course;
        }

        public static class CourseBean {
            private String publishState;
            /**
             * Its getter is isIsExpire because the field name already starts with is; renaming the
             * field changes the key Gson reads.
             */
            private boolean isExpire;
            private String thirdCourseUrl;
            /**
             * Integer rather than int, so an absent source stays null instead of 0; unboxing it to
             * int throws when null.
             */
            private Integer source;
            private String teachers;

            public String getPublishState() {
                return publishState;
            }

            public boolean isIsExpire() {
                return isExpire;
            }

            public String getThirdCourseUrl() {
                return thirdCourseUrl;
            }

            public Integer getSource() {
                return source;
            }

            public String getTeachers() {
                return teachers;
            }
        }
    }
}

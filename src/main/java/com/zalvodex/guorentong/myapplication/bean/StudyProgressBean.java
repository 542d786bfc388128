/*
 * Holds a progress query's outcome in two nested levels: success and message on top, then
 * DataBeanX wrapping the inner DataBean with the actual figures. Reaching a figure means walking
 * getData().getData(), and either level may be null when absent. The inner bean mixes int codes
 * with values kept as strings, such as hours, counts and conversions, which callers must parse
 * themselves.
 */
package com.zalvodex.guorentong.myapplication.bean;

/**
 * The user's progress in one project item, as the platform answers it (Gson):
 * {"success":..,"message":..,"data":{"data":{...}}}.
 */
public class StudyProgressBean {
    private boolean success;
    private String message;
    private DataBeanX data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {
        /**
         * The inner figures; null when the inner data object is missing.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            private String title;
            // 进度状态 0 未开始, 1 进行中, 2 已结束
            private int progressState;
            /**
             * A whole-number int; no range is checked here.
             */
            private int userPercentage;
            private String userHour;
            private String userFinishNum;
            private String assessNumTimes;
            /**
             * The only inner field with a setter, so a caller can change it after reading.
             */
            private int checkAssessment;
            private int centralizationExam;
            private int publishAdminsOnlyFlag;
            // 学时配置 0 固定学时, 1 累计学时, 2 不累计学时
            private int hourConfig;
            /**
             * An int, while the fixed and converted hours beside it are strings.
             */
            private int cumulativeHour;
            private String fixedHour;
            /**
             * Conversion count and hours arrive as text and are null when absent.
             */
            private String convertNum;
            private String convertHour;

            public String getTitle() {
                return title;
            }

            public int getProgressState() {
                return progressState;
            }

            public int getUserPercentage() {
                return userPercentage;
            }

            public String getUserHour() {
                return userHour;
            }

            public String getUserFinishNum() {
                return userFinishNum;
            }

            public String getAssessNumTimes() {
                return assessNumTimes;
            }

            public int getCheckAssessment() {
                return checkAssessment;
            }

            public void setCheckAssessment(int checkAssessment) {
                this.checkAssessment = checkAssessment;
            }

            public int getCentralizationExam() {
                return centralizationExam;
            }

            public int getPublishAdminsOnlyFlag() {
                return publishAdminsOnlyFlag;
            }

            public int getHourConfig() {
                return hourConfig;
            }

            public int getCumulativeHour() {
                return cumulativeHour;
            }

            public String getFixedHour() {
                return fixedHour;
            }

            public String getConvertNum() {
                return convertNum;
            }

            public String getConvertHour() {
                return convertHour;
            }

            // 学分规则 1 考试合格
            private int creditRule;

            /**
             * Reads 0 when absent, a value distinct from the exam-pass rule 1.
             */
            public int getCreditRule() {
                return creditRule;
            }
        }
    }
}

package com.zalvodex.guorentong.myapplication.bean;

/**
 * A project module's study progress for the current user (title, state, percentage, hours and
 * assessment counts), as Gson reads it from the progress answer: data.data holds the figures.
 */
public class StudyProgressBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String title; // 项目名称
            private int progressState; // 阶段状态 0:未开始;1:进行中;2:已结束
            private int userPercentage; // 项目进度 (百分比)
            private String userFinishNum; // 已完成次数
            private String userHour; // 已获得学时
            private String assessNumTimes; // 考核要求次数
            private int centralizationExam; // 是否集中考试
            private int hourConfig; // 学时配置 (0: 固定学时, 1: 累计学时, 2: 不累计学时)
            private int cumulativeHour; // 累计学时的考核标志
            private String fixedHour; // 固定学时说明
            private String convertNum; // 折算次数
            private String convertHour; // 折算学时
            private int checkAssessment; // 是否考核

            public String getTitle() {
                return title;
            }

            public int getProgressState() {
                return progressState;
            }

            public int getUserPercentage() {
                return userPercentage;
            }

            public String getUserFinishNum() {
                return userFinishNum;
            }

            public String getUserHour() {
                return userHour;
            }

            public String getAssessNumTimes() {
                return assessNumTimes;
            }

            public int getCentralizationExam() {
                return centralizationExam;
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

            public int getCheckAssessment() {
                return checkAssessment;
            }
        }
    }
}

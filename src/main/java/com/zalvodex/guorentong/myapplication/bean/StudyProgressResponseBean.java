package com.zalvodex.guorentong.myapplication.bean;

/**
 * The answer to a video progress upload, as Gson reads it: whether the progress counted, the
 * position and percentage the server keeps, and the clock-in due now (id, type, countdown in
 * minutes and image code), if any.
 */
public class StudyProgressResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int validProgress; // 1: the progress counted
        private String videoProgress; // position kept by the server, in seconds
        private String progress; // percentage watched
        private String id; // the clock-in due now; empty when none is
        private int clockinType;
        private int countDown; // minutes left for the clock-in
        private String imageCode;

        public int getValidProgress() {
            return validProgress;
        }

        public String getVideoProgress() {
            return videoProgress;
        }

        public String getProgress() {
            return progress;
        }

        public String getId() {
            return id;
        }

        public int getClockinType() {
            return clockinType;
        }

        public int getCountDown() {
            return countDown;
        }

        public String getImageCode() {
            return imageCode;
        }
    }
}

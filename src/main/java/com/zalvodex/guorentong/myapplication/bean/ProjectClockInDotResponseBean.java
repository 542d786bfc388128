package com.zalvodex.guorentong.myapplication.bean;

import app.api.ApiResponse;

/**
 * The platform's answer to a clock-in dot (the moment a clock-in falls due while studying): the
 * clock-in record it opened, and the image code that a verify-code clock-in shows.
 */
public class ProjectClockInDotResponseBean extends ApiResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String imageCode;

        public String getId() {
            return id;
        }

        public String getImageCode() {
            return imageCode;
        }
    }
}

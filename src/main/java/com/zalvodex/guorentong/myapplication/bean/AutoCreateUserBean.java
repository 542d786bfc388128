package com.zalvodex.guorentong.myapplication.bean;

import app.api.ApiResponse;

/**
 * The answer to creating (or finding) the platform account of a user authorised by a partner
 * platform: a one-time token that the app then logs in with (AutoLoginBean).
 */
public class AutoCreateUserBean extends ApiResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String autoToken;

        public String getAutoToken() {
            return autoToken;
        }
    }
}

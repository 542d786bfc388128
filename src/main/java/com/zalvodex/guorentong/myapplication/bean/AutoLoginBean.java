package com.zalvodex.guorentong.myapplication.bean;

import app.api.ApiResponse;

/**
 * The answer to a login made for the user by another app or a third party: the platform's token
 * for the account, which the app then keeps as its own login.
 */
public class AutoLoginBean extends ApiResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}

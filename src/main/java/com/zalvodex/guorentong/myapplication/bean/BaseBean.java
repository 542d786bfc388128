package com.zalvodex.guorentong.myapplication.bean;

import app.api.ApiResponse;

/**
 * The platform's answer envelope as the AsyncHttpClient screens parse it, with its data, which
 * they read further only where they need it.
 */
public class BaseBean extends ApiResponse {
    private Object data;

    public Object getData() {
        return data;
    }
}

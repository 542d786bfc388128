package com.zalvodex.guorentong.myapplication.bean;

/** The partner study platform's answer to a request for a login code by SMS (code 0 sent). */
public class AchieveMobileVerifyCodeBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

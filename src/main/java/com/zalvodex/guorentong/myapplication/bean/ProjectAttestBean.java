package com.zalvodex.guorentong.myapplication.bean;

/**
 * Whether the project asks the user to certify their identity before studying (isAttest), as the
 * project home reads it on opening.
 */
public class ProjectAttestBean {
    public int resultCode;
    public String message;
    public boolean success;
    public DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public int isAttest;

        public int getIsAttest() {
            return isAttest;
        }
    }
}

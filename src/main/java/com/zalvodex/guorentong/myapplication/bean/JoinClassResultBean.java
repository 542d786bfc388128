package com.zalvodex.guorentong.myapplication.bean;

/** The answer to joining a project's class. */
public class JoinClassResultBean {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}

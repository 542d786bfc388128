/*
 * Holds a response made of a success flag, a numeric result code and a data object whose only
 * field is a state string, all as public fields with getters and setters.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class EnrollLessonBean {

    public DataBean data;
    public int resultCode;
    public boolean success;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Stays null on a fresh instance until setData is called, so readers check it before calling
     * getState().
     */
    public static class DataBean {

        public String state;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}

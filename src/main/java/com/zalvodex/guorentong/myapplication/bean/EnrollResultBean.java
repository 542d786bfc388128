/*
 * Holds a response with a success flag, a numeric result code and a data object carrying one
 * message string; the fields are public and also exposed through getters and setters.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class EnrollResultBean {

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
     * The message is stored as a plain string; nothing here checks or translates it.
     */
    public static class DataBean {

        public String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}

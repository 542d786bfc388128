/*
 * Holds a response with a success flag, a numeric result code and a data object carrying one
 * entrance-state string, with public fields plus getters and setters.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class EntranceStateBean {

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

    public static class DataBean {

        /**
         * Kept as a string, so callers compare it by value with equals rather than as a number or
         * enum.
         */
        public String entranceState;

        public String getEntranceState() {
            return entranceState;
        }

        public void setEntranceState(String entranceState) {
            this.entranceState = entranceState;
        }
    }
}

/*
 * Holds the answer to a request for a new clock-in image as parsed: success, resultCode and
 * message report the outcome, and data.imageCode holds the image as a string.
 */
package com.zalvodex.guorentong.myapplication.bean;

/**
 * A fresh clock-in verification image.
 */
public class ChangeVerificationCodeBean {
    public DataBean data;
    public String message;
    public int resultCode;
    public boolean success;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class DataBean {
        public String imageCode;

        public String getImageCode() {
            return imageCode;
        }
    }
}

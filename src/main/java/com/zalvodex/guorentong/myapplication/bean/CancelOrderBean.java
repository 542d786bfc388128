package com.zalvodex.guorentong.myapplication.bean;

/**
 * The answer to cancelling (or deleting) orders: data.count is how many of them the server changed.
 */
public class CancelOrderBean {
    public DataBean data;
    public String message;
    public boolean success;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class DataBean {
        public int count;

        public int getCount() {
            return count;
        }
    }
}

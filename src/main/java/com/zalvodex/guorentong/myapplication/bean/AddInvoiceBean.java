package com.zalvodex.guorentong.myapplication.bean;

/**
 * The answer to an invoice application: data.count 1 when it was filed, 2 when one already was.
 */
public class AddInvoiceBean {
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

package com.zalvodex.guorentong.myapplication.bean;

import app.api.ApiResponse;

/** The order check after a payment: the order's status and what was bought (dataId, dataType). */
public class OrderCheckBean extends ApiResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        private String dataId;
        private int dataType;

        public int getStatus() {
            return status;
        }

        public String getDataId() {
            return dataId;
        }

        public int getDataType() {
            return dataType;
        }
    }
}

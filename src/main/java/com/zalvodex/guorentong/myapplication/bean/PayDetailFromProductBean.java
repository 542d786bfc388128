package com.zalvodex.guorentong.myapplication.bean;

import app.api.ApiResponse;

/**
 * The order made from a product for a payment method: msg tells the outcome, p is the payment
 * order to hand to WeChat or Alipay.
 */
public class PayDetailFromProductBean extends ApiResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int msg;
        private String dataId;
        private String orderId;
        private String p;

        public int getMsg() {
            return msg;
        }

        public String getDataId() {
            return dataId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getP() {
            return p;
        }
    }
}

package com.zalvodex.guorentong.myapplication.bean;

/**
 * Whether an order can still be paid: data.msg is the server's verdict, data.orderId the order to
 * pay, and data.ids the products to carry on with when some are no longer on sale.
 */
public class OrderValidBean {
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
        public int msg;
        public String orderId;
        public String ids;

        public int getMsg() {
            return msg;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getIds() {
            return ids;
        }
    }
}

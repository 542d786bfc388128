/*
 * Wraps an order's details one level deeper than the response's data: data holds a voEntity, which
 * carries the product, order id, tenant, logo, seller, expiry days, sale price and two int codes.
 * Callers reach a value through getData().getVoEntity(), and either level may be null when the
 * response leaves it out.
 */
package com.zalvodex.guorentong.myapplication.bean;

import app.api.ApiResponse;

/** An order to pay, as the order-confirm screen shows it. */
public class OrderDetailBean extends ApiResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private VoEntity voEntity;

        public VoEntity getVoEntity() {
            return voEntity;
        }
    }

    public static class VoEntity {
        private String productName;
        private String orderId;
        private String tenantId;
        private String logo;
        private String sellerName;
        /**
         * daysExpire and salePrice are text as received, so any arithmetic on them needs parsing
         * first.
         */
        private String daysExpire;
        private String salePrice;
        private int studyTimeConfig;
        private int productType;

        public String getProductName() {
            return productName;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getTenantId() {
            return tenantId;
        }

        public String getLogo() {
            return logo;
        }

        public String getSellerName() {
            return sellerName;
        }

        public String getDaysExpire() {
            return daysExpire;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public int getStudyTimeConfig() {
            return studyTimeConfig;
        }

        public int getProductType() {
            return productType;
        }
    }
}

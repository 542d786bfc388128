/*
 * Nests the project's data as data then info, so readers go getData().getInfo() with a null check
 * at each step. Nothing here assigns a field, so an unset object or String is null and an unset
 * int is 0. Info holds the project's identity, its organisation and tenant, its image and
 * description text, and eight int flags covering the cart, the invoice, enrolment and its button,
 * requirements, reading the description and payment.
 */
package com.zalvodex.guorentong.myapplication.bean;

/** One open training project as its detail page reads it: the project's info block. */
public class TrainProjectDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private String id;
            private String name;
            private String orgId;
            private String orgName;
            private String tenantId;
            private String imagePath;
            private String description;
            /**
             * Unlike the course detail's Integer shopCartState, this one is a plain int, so it
             * reads 0 rather than null when unset and can't tell a missing value from zero.
             */
            private int shopCartState;
            private int invoiceState;
            private int enrollState;
            private int enrollBtnState;
            private int requireState;
            private int readDescFlag;
            private int payService;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getOrgId() {
                return orgId;
            }

            public String getOrgName() {
                return orgName;
            }

            public String getTenantId() {
                return tenantId;
            }

            public String getImagePath() {
                return imagePath;
            }

            public String getDescription() {
                return description;
            }

            public int getShopCartState() {
                return shopCartState;
            }

            public int getInvoiceState() {
                return invoiceState;
            }

            public int getEnrollState() {
                return enrollState;
            }

            public int getEnrollBtnState() {
                return enrollBtnState;
            }

            public int getRequireState() {
                return requireState;
            }

            public int getReadDescFlag() {
                return readDescFlag;
            }

            public int getPayService() {
                return payService;
            }
        }
    }
}

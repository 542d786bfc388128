/*
 * Holds one page of the member's orders as nested beans with public fields. The top level carries
 * the order list, page info, message, result code and success flag. Each order carries its prices
 * as strings, its trade state and its product list. It also has setters for invoicePrice,
 * tradeStatus and selected, so a screen can change an order in place. Each product is Parcelable
 * and writes its twelve fields in a fixed order that its parcel constructor reads back the same
 * way.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of the member's orders, with the total count in page. Each order holds its items; an
 * item travels to the refund screen as a Parcelable.
 */
public class MineOrderListBean {
    public List<DataBean> data;
    public PageBean page;
    public String message;
    public int resultCode;
    public boolean success;

    public List<DataBean> getData() {
        return data;
    }

    public PageBean getPage() {
        return page;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class PageBean {
        /**
         * totalCount is a string. Comparing it with the number of loaded orders needs parsing
         * first, and Integer.parseInt throws on null or non-numeric text.
         */
        public String totalCount;

        public String getTotalCount() {
            return totalCount;
        }
    }

    /**
     * tradeStatus 0 unpaid, 1 paid, 2 cancelled, 3 closed. selected is the invoice list's own
     * check mark and never comes from the server.
     */
    public static class DataBean {
        public String id;
        public String orderNo;
        public long createTime;
        public long tradeTime;
        /**
         * All prices here are strings and are never converted. Any sum over them, such as an
         * invoice total across selected orders, has to parse each value first.
         */
        public String tradePrice;
        public String salePrice;
        public String invoicePrice;
        public String turnover;
        public int tradeStatus;
        public int payforNode;
        public String sellerName;
        public String tenantId;
        public List<OrderListBean> orderList;
        public boolean selected;
        /** Whether the seller is an organisation that issues invoices for the whole order. */
        public boolean orgInvoiceFlag;

        public String getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getTradeTime() {
            return tradeTime;
        }

        public String getTradePrice() {
            return tradePrice;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getInvoicePrice() {
            return invoicePrice;
        }

        /**
         * These setters only assign the field in this object; nothing here sends the change
         * anywhere.
         */
        public void setInvoicePrice(String invoicePrice) {
            this.invoicePrice = invoicePrice;
        }

        public String getTurnover() {
            return turnover;
        }

        public int getTradeStatus() {
            return tradeStatus;
        }

        public void setTradeStatus(int tradeStatus) {
            this.tradeStatus = tradeStatus;
        }

        public boolean isOrgInvoiceFlag() {
            return orgInvoiceFlag;
        }

        public int getPayforNode() {
            return payforNode;
        }

        public String getSellerName() {
            return sellerName;
        }

        public String getTenantId() {
            return tenantId;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        /**
         * selected is false unless set, so a freshly built order starts unticked in the invoice
         * list.
         */
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * One product of an order. refundState 0 none, 1 refund possible, 2 to 4 a refund under
         * way or done; the two invoice flags are 0 when an invoice may be given and is not yet paid.
         */
        public static class OrderListBean implements Parcelable {
            public String id;
            public String dataId;
            public String productName;
            public int productType;
            public String salePrice;
            public String maxPrice;
            public int allowCustomPrice;
            public String appUrl;
            public int refundState;
            public int provideInvoiceFlag;
            public int payInvoiceFlag;
            public int showEnrollInvoice;

            public String getId() {
                return id;
            }

            public String getDataId() {
                return dataId;
            }

            public String getProductName() {
                return productName;
            }

            public int getProductType() {
                return productType;
            }

            public String getSalePrice() {
                return salePrice;
            }

            public int getRefundState() {
                return refundState;
            }

            public int getProvideInvoiceFlag() {
                return provideInvoiceFlag;
            }

            public int getPayInvoiceFlag() {
                return payInvoiceFlag;
            }

            /**
             * Leaves strings null and ints 0. By the class comment, refundState 0 then reads as no
             * refund, and both invoice flags at 0 read as invoice allowed and not yet paid.
             */
            public OrderListBean() {
            }

            /**
             * Reads in the order writeToParcel writes: id, dataId, productName, productType,
             * salePrice, maxPrice, allowCustomPrice and appUrl. Then come the four ints:
             * refundState, provideInvoiceFlag, payInvoiceFlag and showEnrollInvoice. maxPrice,
             * allowCustomPrice, appUrl and showEnrollInvoice have no getters but still make the
             * round trip as public fields.
             */
            protected OrderListBean(Parcel in) {
                id = in.readString();
                dataId = in.readString();
                productName = in.readString();
                productType = in.readInt();
                salePrice = in.readString();
                maxPrice = in.readString();
                allowCustomPrice = in.readInt();
                appUrl = in.readString();
                refundState = in.readInt();
                provideInvoiceFlag = in.readInt();
                payInvoiceFlag = in.readInt();
                showEnrollInvoice = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(dataId);
                dest.writeString(productName);
                dest.writeInt(productType);
                dest.writeString(salePrice);
                dest.writeString(maxPrice);
                dest.writeInt(allowCustomPrice);
                dest.writeString(appUrl);
                dest.writeInt(refundState);
                dest.writeInt(provideInvoiceFlag);
                dest.writeInt(payInvoiceFlag);
                dest.writeInt(showEnrollInvoice);
            }

            @Override
            public int describeContents() {
                // 0 since no file descriptors are written.
                return 0;
            }

            /**
             * Android uses this static field to rebuild a product from a parcel; newArray gives
             * typed arrays for parcelled product arrays.
             */
            public static final Creator<OrderListBean> CREATOR = new Creator<OrderListBean>() {
                @Override
                public OrderListBean createFromParcel(Parcel in) {
                    return new OrderListBean(in);
                }

                @Override
                public OrderListBean[] newArray(int size) {
                    return new OrderListBean[size];
                }
            };
        }
    }
}

/*
 * Holds the server's invoice details; the top level carries the success flag and message, and data
 * wraps a single invoice. The invoice bean writes its eleven fields (ten strings and one int) in a
 * fixed order. Its parcel constructor reads them back in the same order, so a rebuilt copy holds
 * the same values.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An invoice as the server describes it. The invoice travels to the invoice dialog as a
 * Parcelable; orderIds and dataIds name the orders and items it is asked for.
 */
public class InvoiceDescResponseBean {
    public DataBean data;
    public String message;
    public boolean success;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        public InvoiceBean invoice;

        public InvoiceBean getInvoice() {
            return invoice;
        }

        /**
         * invoiceType 1 is a company invoice with tax number, address, bank and phone; any other
         * value a personal one.
         */
        public static class InvoiceBean implements Parcelable {
            public String id;
            public String invoiceTitle;
            public int invoiceType;
            public String bankCard;
            public String bankName;
            public String email;
            public String orgPhone;
            public String orgAddress;
            public String orgCode;
            public String orderIds;
            public String dataIds;

            /**
             * Leaves every string null and invoiceType 0. By the class comment, 0 counts as a
             * personal invoice, so a bean built this way shows as personal until invoiceType is
             * set to 1.
             */
            public InvoiceBean() {
            }

            public String getId() {
                return id;
            }

            public String getInvoiceTitle() {
                return invoiceTitle;
            }

            public int getInvoiceType() {
                return invoiceType;
            }

            public String getBankCard() {
                return bankCard;
            }

            public String getBankName() {
                return bankName;
            }

            public String getEmail() {
                return email;
            }

            public String getOrgPhone() {
                return orgPhone;
            }

            public String getOrgAddress() {
                return orgAddress;
            }

            public String getOrgCode() {
                return orgCode;
            }

            public String getOrderIds() {
                return orderIds;
            }

            public String getDataIds() {
                return dataIds;
            }

            /**
             * Must read in the same order as writeToParcel, with the int invoiceType third,
             * between invoiceTitle and bankCard. Reading it at another position would shift every
             * later value. readString returns null where null was written, so company fields left
             * empty on a personal invoice come back as null rather than as empty text.
             */
            protected InvoiceBean(Parcel in) {
                id = in.readString();
                invoiceTitle = in.readString();
                invoiceType = in.readInt();
                bankCard = in.readString();
                bankName = in.readString();
                email = in.readString();
                orgPhone = in.readString();
                orgAddress = in.readString();
                orgCode = in.readString();
                orderIds = in.readString();
                dataIds = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(invoiceTitle);
                dest.writeInt(invoiceType);
                dest.writeString(bankCard);
                dest.writeString(bankName);
                dest.writeString(email);
                dest.writeString(orgPhone);
                dest.writeString(orgAddress);
                dest.writeString(orgCode);
                dest.writeString(orderIds);
                dest.writeString(dataIds);
            }

            @Override
            public int describeContents() {
                // 0 because no file descriptors are written.
                return 0;
            }

            /**
             * Android looks up this static field to rebuild the invoice from a parcel. newArray
             * gives typed arrays when invoices are parcelled as an array.
             */
            public static final Creator<InvoiceBean> CREATOR = new Creator<InvoiceBean>() {
                @Override
                public InvoiceBean createFromParcel(Parcel in) {
                    return new InvoiceBean(in);
                }

                @Override
                public InvoiceBean[] newArray(int size) {
                    return new InvoiceBean[size];
                }
            };
        }
    }
}

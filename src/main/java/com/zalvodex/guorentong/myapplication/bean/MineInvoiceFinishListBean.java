/*
 * Holds a paged list response of invoice records: result code, success flag, page info, an untyped
 * extra value and a list of DataBean rows, each with plain getter and setter pairs. Unlike
 * MeetingCourseBean it uses primitive int, long and boolean fields. An absent value therefore
 * reads as 0 or false rather than null and cannot be told apart from a real 0 or false.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

public class MineInvoiceFinishListBean {

    /**
     * Typed Object, so readers must check the runtime type before casting.
     */
    public Object extra;
    public PageBean page;
    public int resultCode;
    public boolean success;
    /**
     * Unlike the primitive fields above, this list is null when not set, so check it before
     * iterating.
     */
    public List<DataBean> data;

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Same shape as MeetingCourseBean.PageDTO, except that pageSize is a primitive int that
     * defaults to 0.
     */
    public static class PageBean {

        public int pageSize;
        /**
         * Held as a String, so parse it before arithmetic; Integer.parseInt("8") gives 8, and null
         * or non-numeric text makes it throw NumberFormatException.
         */
        public String totalCount;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }

    /**
     * One invoice row; identifiers are Strings and state values are plain ints whose meanings are
     * not defined in this class.
     */
    public static class DataBean {

        /**
         * The amount is kept as text, so parse it before any sum; for example, new
         * BigDecimal("12.50") keeps the two decimals exactly where a double may not.
         */
        public String amount;
        public long createTime;
        public String email;
        public String errorInfo;
        /**
         * fastState, invoiceStatus and saveState are ints, so a missing value reads as 0.
         */
        public int fastState;
        public String id;
        public int invoiceStatus;
        public String invoiceTitle;
        public String invoiceUrl;
        public String name;
        public int saveState;
        public String sellerName;
        public String tenantId;
        /**
         * A String here, while LoginResult.userId is a long, so comparing the two needs a
         * conversion such as Long.toString.
         */
        public String userId;
        /**
         * Typed Object unlike name, so a cast is needed to read it as text.
         */
        public Object userName;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getErrorInfo() {
            return errorInfo;
        }

        public void setErrorInfo(String errorInfo) {
            this.errorInfo = errorInfo;
        }

        public int getFastState() {
            return fastState;
        }

        public void setFastState(int fastState) {
            this.fastState = fastState;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getInvoiceStatus() {
            return invoiceStatus;
        }

        public void setInvoiceStatus(int invoiceStatus) {
            this.invoiceStatus = invoiceStatus;
        }

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public void setInvoiceTitle(String invoiceTitle) {
            this.invoiceTitle = invoiceTitle;
        }

        public String getInvoiceUrl() {
            return invoiceUrl;
        }

        public void setInvoiceUrl(String invoiceUrl) {
            this.invoiceUrl = invoiceUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSaveState() {
            return saveState;
        }

        public void setSaveState(int saveState) {
            this.saveState = saveState;
        }

        public String getSellerName() {
            return sellerName;
        }

        public void setSellerName(String sellerName) {
            this.sellerName = sellerName;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Object getUserName() {
            return userName;
        }

        public void setUserName(Object userName) {
            this.userName = userName;
        }
    }
}

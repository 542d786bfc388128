/*
 * Holds a paged list response as public fields with getters and setters: a list of strings, page
 * details, an untyped extra value, a result code and a success flag.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

public class ExOrgBean{

    public Object extra;
    public List<String> data;
    public PageDTO page;
    /**
     * Boxed types let these stay null when unset, so unboxing getResultCode() or getSuccess() into
     * int or boolean throws NullPointerException in that case.
     */
    public Integer resultCode;
    public Boolean success;

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public PageDTO getPage() {
        return page;
    }

    public void setPage(PageDTO page) {
        this.page = page;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public static class PageDTO {

        /**
         * The total count is a string while pageSize is an Integer, so arithmetic with both needs
         * a parse first.
         */
        public String totalCount;
        public Integer pageSize;

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public Integer getPageSize() {
            return pageSize;
        }

        public void setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
        }
    }
}

/*
 * Carries one page of a corporate contact search: the contacts found plus the page index, page
 * size and total count, with setters that return the model for chaining.
 */
package com.huawei.hwmbiz.contact.cache.model;

import java.util.List;

/**
 * CorporateContactInfoSearchResultModel: a record the meeting SDK hands over or takes, field by field.
 */
public class CorporateContactInfoSearchResultModel {
    /**
     * Null until setCorporateContactInfoModelList is called, as no constructor sets it; the int
     * fields start at 0 the same way.
     */
    public List<CorporateContactInfoModel> corporateContactInfoModelList;
    public int pageIndex;
    public int pageSize;
    public int totalCount;

    public List<CorporateContactInfoModel> getCorporateContactInfoModelList() {
        return corporateContactInfoModelList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show here.
     */
    public CorporateContactInfoSearchResultModel setCorporateContactInfoModelList(List<CorporateContactInfoModel> corporateContactInfoModelList) {
        this.corporateContactInfoModelList = corporateContactInfoModelList;
        return this;
    }

    public CorporateContactInfoSearchResultModel setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public CorporateContactInfoSearchResultModel setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public CorporateContactInfoSearchResultModel setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        return this;
    }
}

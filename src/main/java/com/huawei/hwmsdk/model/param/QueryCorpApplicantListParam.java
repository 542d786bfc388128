/*
 * Carries limit and offset integers and a CorpApplicantStatus, set through chaining setters. limit
 * has a setter but no getter, so it is read through the public field. Both ints default to 0 and
 * status defaults to null.
 */
package com.huawei.hwmsdk.model.param;

import com.huawei.hwmsdk.enums.CorpApplicantStatus;

/**
 * QueryCorpApplicantListParam: a record the meeting SDK hands over or takes, field by field.
 */
public class QueryCorpApplicantListParam {
    public int limit;
    public int offset;
    public CorpApplicantStatus status;

    public QueryCorpApplicantListParam setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public QueryCorpApplicantListParam setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public CorpApplicantStatus getStatus() {
        return status;
    }

    public QueryCorpApplicantListParam setStatus(CorpApplicantStatus status) {
        this.status = status;
        return this;
    }
}

package com.huawei.hwmsdk.model.result;

/**
 * CorpApplicantList: a record the meeting SDK hands over or takes, field by field.
 */
public class CorpApplicantList {
    public int count;

    public int getCount() {
        return count;
    }

    public CorpApplicantList setCount(int count) {
        this.count = count;
        return this;
    }
}

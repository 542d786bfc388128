package com.huawei.hwmsdk.model.result;

/**
 * SetCohostResult: a record the meeting SDK hands over or takes, field by field.
 */
public class SetCohostResult {
    public boolean isSetCoHost;

    public boolean getIsSetCoHost() {
        return isSetCoHost;
    }
}

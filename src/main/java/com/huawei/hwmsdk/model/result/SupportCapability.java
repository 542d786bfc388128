package com.huawei.hwmsdk.model.result;

/**
 * SupportCapability: a record the meeting SDK hands over or takes, field by field.
 */
public class SupportCapability {
    public boolean isSupportBreakoutConf;
    public boolean isSupportMmrInterpret;

    public boolean getIsSupportBreakoutConf() {
        return isSupportBreakoutConf;
    }

    public boolean getIsSupportMmrInterpret() {
        return isSupportMmrInterpret;
    }

    public SupportCapability setIsSupportMmrInterpret(boolean isSupportMmrInterpret) {
        this.isSupportMmrInterpret = isSupportMmrInterpret;
        return this;
    }
}

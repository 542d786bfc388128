package com.huawei.hwmsdk.model.result;

/**
 * AICapability: a record the meeting SDK hands over or takes, field by field.
 */
public class AICapability {
    public boolean supportBackgroundProcess;
    public boolean supportSuperResolution;

    public boolean getSupportBackgroundProcess() {
        return supportBackgroundProcess;
    }

    public boolean getSupportSuperResolution() {
        return supportSuperResolution;
    }
}

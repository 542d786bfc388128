package com.huawei.hwmsdk.model.param;

/**
 * VideoControlParam: a record the meeting SDK hands over or takes, field by field.
 */
public class VideoControlParam {
    public int module;
    public int operation;

    public int getModule() {
        return module;
    }

    public VideoControlParam setModule(int module) {
        this.module = module;
        return this;
    }

    public VideoControlParam setOperation(int operation) {
        this.operation = operation;
        return this;
    }
}

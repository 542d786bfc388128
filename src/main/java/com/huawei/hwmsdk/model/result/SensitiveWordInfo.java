package com.huawei.hwmsdk.model.result;

/**
 * SensitiveWordInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class SensitiveWordInfo {
    public String sensitiveWords;

    public String getSensitiveWords() {
        return sensitiveWords;
    }
}

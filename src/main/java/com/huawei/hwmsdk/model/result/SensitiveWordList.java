package com.huawei.hwmsdk.model.result;

import java.util.List;

/**
 * SensitiveWordList: a record the meeting SDK hands over or takes, field by field.
 */
public class SensitiveWordList {
    public List<SensitiveWordInfo> sensitiveWordList;

    public List<SensitiveWordInfo> getSensitiveWordList() {
        return sensitiveWordList;
    }
}

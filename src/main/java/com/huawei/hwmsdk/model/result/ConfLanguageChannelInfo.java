package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ConfSupportLanguageType;

/**
 * ConfLanguageChannelInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class ConfLanguageChannelInfo {
    public ConfSupportLanguageType languageCode;

    public ConfSupportLanguageType getLanguageCode() {
        return languageCode;
    }

    public ConfLanguageChannelInfo setLanguageCode(ConfSupportLanguageType languageCode) {
        this.languageCode = languageCode;
        return this;
    }
}

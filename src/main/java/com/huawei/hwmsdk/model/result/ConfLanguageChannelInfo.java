package com.huawei.hwmsdk.model.result;

/**
 * ConfLanguageChannelInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class ConfLanguageChannelInfo {
    public String languageCode;

    public String getLanguageCode() {
        return languageCode;
    }

    public ConfLanguageChannelInfo setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
        return this;
    }
}

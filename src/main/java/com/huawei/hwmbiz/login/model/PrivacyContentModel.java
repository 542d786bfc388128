package com.huawei.hwmbiz.login.model;

/**
 * PrivacyContentModel: a record the meeting SDK hands over or takes, field by field.
 */
public class PrivacyContentModel {
    public String content;
    public String version;

    public String getContent() {
        return content;
    }

    public PrivacyContentModel setContent(String content) {
        this.content = content;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public PrivacyContentModel setVersion(String version) {
        this.version = version;
        return this;
    }
}

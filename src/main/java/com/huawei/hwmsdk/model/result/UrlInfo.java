package com.huawei.hwmsdk.model.result;

/**
 * UrlInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class UrlInfo {
    public String url;

    public String getUrl() {
        return url;
    }

    public UrlInfo setUrl(String url) {
        this.url = url;
        return this;
    }
}

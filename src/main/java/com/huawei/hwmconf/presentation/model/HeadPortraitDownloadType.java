/*
 * Three head-portrait download policies, codes 0 to 2: never download, download only without a
 * local cache, or always download.
 */
package com.huawei.hwmconf.presentation.model;

public enum HeadPortraitDownloadType {
    NOT_DOWNLOAD(0, "不下载头像"),
    DOWNLOAD_WHEN_NO_CACHE(1, "无本地缓存时下载头像"),
    FORCE_DOWNLOAD(2, "强制下载头像");

    public int type;
    public String description;

    HeadPortraitDownloadType(int type, String des) {
        this.type = type;
        this.description = des;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }
}

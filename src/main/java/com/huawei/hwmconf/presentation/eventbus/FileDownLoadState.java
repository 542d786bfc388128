/*
 * Pairs a url with a success flag; url is marked @NonNull on the constructor and the getter, but
 * nothing here checks it at runtime.
 */
package com.huawei.hwmconf.presentation.eventbus;

import androidx.annotation.NonNull;

public class FileDownLoadState {

    public String url;

    public boolean success;

    public FileDownLoadState(@NonNull String url, boolean success) {
        this.url = url;
        this.success = success;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return success;
    }
}

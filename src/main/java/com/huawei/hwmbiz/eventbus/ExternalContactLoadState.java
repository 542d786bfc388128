package com.huawei.hwmbiz.eventbus;

/**
 * Event object carrying one flag telling whether external contacts need loading.
 */
public class ExternalContactLoadState {

    public boolean needLoad;

    public ExternalContactLoadState(boolean needLoad) {
        this.needLoad = needLoad;
    }

    public boolean isNeedLoad() {
        return needLoad;
    }
}

package com.huawei.hwmbiz.eventbus;

/**
 * Event object carrying one CTD URL string, which can be replaced later through setCtdUrl.
 */
public class CtdUrlState {
    public String ctdUrl;

    public CtdUrlState(String ctdUrl) {
        this.ctdUrl = ctdUrl;
    }

    public String getCtdUrl() {
        return ctdUrl;
    }

    public void setCtdUrl(String ctdUrl) {
        this.ctdUrl = ctdUrl;
    }
}

package com.huawei.hwmbiz.eventbus;

/**
 * Event object carrying one app edition string, readable by getter or public field.
 */
public class AppEditionState {
    public String appEdition;

    public AppEditionState(String appEdition) {
        this.appEdition = appEdition;
    }

    public String getAppEdition() {
        return appEdition;
    }
}

package com.huawei.hwmbiz.eventbus;

/**
 * Event object carrying one CA certificate path string, set only at construction.
 */
public class CaCertPathState {
    public String caCertPath;

    public CaCertPathState(String caCertPath) {
        this.caCertPath = caCertPath;
    }

    public String getCaCertPath() {
        return caCertPath;
    }
}

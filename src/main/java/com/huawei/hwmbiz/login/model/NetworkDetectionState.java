/*
 * Enumerates three network detection stages, each with a numeric code from 1 to 3 and a Chinese
 * label; getCode returns the number.
 */
package com.huawei.hwmbiz.login.model;

public enum NetworkDetectionState {
    INTERNET_DETECTION(1, "internet探测"),
    SERVER_DETECTION(2, "服务器探测"),
    FIREWALL_DETECTION(3, "防火墙探测"),
    ;
    public int code;
    public String desc;

    NetworkDetectionState(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return this.code;
    }
}

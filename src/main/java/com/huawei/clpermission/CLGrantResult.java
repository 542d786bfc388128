/*
 * Permission grant outcomes, each with an int code read through getValue: 0, -1 or -2.
 */
package com.huawei.clpermission;

public enum CLGrantResult {
    GRANT(0),
    DENIED(-1),
    IGNORE(-2);

    public int type;

    private CLGrantResult(int type) {
        this.type = type;
    }

    public int getValue() {
        return type;
    }
}

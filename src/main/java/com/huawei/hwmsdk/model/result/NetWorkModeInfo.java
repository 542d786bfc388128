/*
 * Wraps a single NetworkAccessType value with a getter and a fluent setter. An unset instance
 * returns null.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.NetworkAccessType;

public class NetWorkModeInfo {
    public NetworkAccessType accessType;

    public NetworkAccessType getAccessType() {
        return accessType;
    }

    public NetWorkModeInfo setAccessType(NetworkAccessType accessType) {
        this.accessType = accessType;
        return this;
    }
}

package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ServerDomainStrategyMode;

/**
 * ServerDomainStrategy: a record the meeting SDK hands over or takes, field by field.
 */
public class ServerDomainStrategy {
    public ServerDomainStrategyMode mode;
    public String strategy;

    public ServerDomainStrategyMode getMode() {
        return mode;
    }

    public ServerDomainStrategy setMode(ServerDomainStrategyMode mode) {
        this.mode = mode;
        return this;
    }

    public String getStrategy() {
        return strategy;
    }
}

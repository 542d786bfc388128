package com.huawei.hwmsdk.model.result;

/**
 * ServerDomainStrategy: a record the meeting SDK hands over or takes, field by field.
 */
public class ServerDomainStrategy {
    public int mode;
    public String strategy;

    public int getMode() {
        return mode;
    }

    public ServerDomainStrategy setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public String getStrategy() {
        return strategy;
    }

    public ServerDomainStrategy setStrategy(String strategy) {
        this.strategy = strategy;
        return this;
    }
}

/*
 * Root of the configuration tree: four public sections, each its own class, with getters and
 * chaining setters. A new Configuration has all four null and nothing here creates them, so a read
 * such as getBizConfig().getConf() needs a null check at each level.
 */
package com.huawei.hwmbiz.login.model.config;

/**
 * Configuration: a record the meeting SDK hands over or takes, field by field.
 */
public class Configuration {
    public AddressConfig addressConfig;
    public BizConfig bizConfig;
    public DynamicResConfig dynamicResConfig;
    public SwitchConfig switchConfig;

    public AddressConfig getAddressConfig() {
        return addressConfig;
    }

    /**
     * Keeps the reference, so later edits to that AddressConfig show through here.
     */
    public Configuration setAddressConfig(AddressConfig addressConfig) {
        this.addressConfig = addressConfig;
        return this;
    }

    public BizConfig getBizConfig() {
        return bizConfig;
    }

    public Configuration setBizConfig(BizConfig bizConfig) {
        this.bizConfig = bizConfig;
        return this;
    }

    public DynamicResConfig getDynamicResConfig() {
        return dynamicResConfig;
    }

    public Configuration setDynamicResConfig(DynamicResConfig dynamicResConfig) {
        this.dynamicResConfig = dynamicResConfig;
        return this;
    }

    public SwitchConfig getSwitchConfig() {
        return switchConfig;
    }

    public Configuration setSwitchConfig(SwitchConfig switchConfig) {
        this.switchConfig = switchConfig;
        return this;
    }
}

package com.huawei.hwmsdk.enums;

/**
 * ServerDomainStrategyMode: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ServerDomainStrategyMode {
    SERVER_DOMAIN_STRATEGY_MODE_CN(0, "SERVER_DOMAIN_STRATEGY_MODE_CN"),
    SERVER_DOMAIN_STRATEGY_MODE_COM(1, "SERVER_DOMAIN_STRATEGY_MODE_COM");

    public int value;
    public String description;

    ServerDomainStrategyMode(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ServerDomainStrategyMode enumOf(int value) {
        for (ServerDomainStrategyMode item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return null;
    }

    public String getDescription() {
        return this.description;
    }

    public int getValue() {
        return value;
    }
}

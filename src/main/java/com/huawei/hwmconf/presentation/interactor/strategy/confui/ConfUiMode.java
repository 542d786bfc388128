package com.huawei.hwmconf.presentation.interactor.strategy.confui;

/**
 * Whether the meeting screen shows the main conference or a breakout room. The value travels in
 * intents.
 */
public enum ConfUiMode {
    MODE_MAIN_CONF(0),
    MODE_BREAK_OUT_CONF(1);

    private final int value;

    ConfUiMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Null for a value that names no mode. */
    public static ConfUiMode enumOf(int value) {
        for (ConfUiMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return null;
    }
}

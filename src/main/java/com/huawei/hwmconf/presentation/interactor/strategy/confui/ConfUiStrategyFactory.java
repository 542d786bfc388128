/*
 * The two strategies are created once and shared. getConfUiStrategy picks one from the mode on
 * each call, so changing the mode switches the strategy for every later caller.
 */
package com.huawei.hwmconf.presentation.interactor.strategy.confui;

/**
 * Holds whether the meeting screen shows the main conference or a breakout room, and hands out
 * the matching strategy.
 */
public class ConfUiStrategyFactory {
    private static final ConfUiStrategy MAIN_CONF_STRATEGY = new MainConfUiStrategy();
    private static final ConfUiStrategy BREAKOUT_CONF_STRATEGY = new BreakoutConfUiStrategy();

    /**
     * volatile, so a mode set on one thread is seen by the others; it starts as the main
     * conference.
     */
    private static volatile ConfUiMode currentConfUiMode = ConfUiMode.MODE_MAIN_CONF;

    private ConfUiStrategyFactory() {
    }

    public static ConfUiMode getCurrentConfUiMode() {
        return currentConfUiMode;
    }

    public static void setCurrentConfUiMode(ConfUiMode mode) {
        // A null mode falls back to the main conference, so getCurrentConfUiMode never returns
        // null.
        currentConfUiMode = mode == null ? ConfUiMode.MODE_MAIN_CONF : mode;
    }

    public static void resetCurrentConfUiMode() {
        currentConfUiMode = ConfUiMode.MODE_MAIN_CONF;
    }

    public static ConfUiStrategy getConfUiStrategy() {
        return currentConfUiMode == ConfUiMode.MODE_BREAK_OUT_CONF ? BREAKOUT_CONF_STRATEGY : MAIN_CONF_STRATEGY;
    }
}

/*
 * Carries one boolean flag, set at construction, in a public field.
 */
package com.huawei.hwmconf.presentation.eventbus.breakout;

public class BreakoutConfShowListEvent {
    public boolean show;

    public BreakoutConfShowListEvent(boolean show) {
        this.show = show;
    }
}

/*
 * Carries one boolean flag, set at construction, in a public field.
 */
package com.huawei.hwmconf.presentation.eventbus.breakout;

public class BreakoutConfDisabledEvent {
    public boolean disabled;
    public BreakoutConfDisabledEvent(boolean disabled) {
        this.disabled = disabled;
    }
}

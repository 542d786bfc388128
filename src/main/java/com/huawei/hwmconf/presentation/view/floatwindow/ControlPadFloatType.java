package com.huawei.hwmconf.presentation.view.floatwindow;

/**
 * Selects the control pad style; only TYPE_SHARE also stops casting on tap.
 */
public enum ControlPadFloatType {
    TYPE_NORMAL,
    TYPE_SHARE
}

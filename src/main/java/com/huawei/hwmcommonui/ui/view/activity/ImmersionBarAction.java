package com.huawei.hwmcommonui.ui.view.activity;

/**
 * What a screen offers for its status bar (its font colour and whether it shows) and for its own
 * teardown.
 */
public interface ImmersionBarAction {
    void setFontDark(boolean isDark);

    void setStatusBarVisible(boolean visible);

    void destroy();
}

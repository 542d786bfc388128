package com.huawei.hwmconf.sdk.dependency;

import android.content.res.Configuration;

/**
 * Told of configuration changes the meeting screens see: the theme, and the orientation while a
 * screen is shared.
 */
public interface UiConfigChangeHandler {
    void onThemeChanged(Configuration configuration);

    void onShareScreenOrientationChanged(Configuration configuration);
}

package com.huawei.hwmconf.presentation.dependency;

import android.widget.TextView;

/**
 * Applies the host app's font to the meeting's texts.
 */
public interface IThemeHandle {
    void setThemeFont(TextView textView);
}

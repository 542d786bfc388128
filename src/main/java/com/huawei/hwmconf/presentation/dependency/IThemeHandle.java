package com.huawei.hwmconf.presentation.dependency;

import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 * Applies the host app's font and art to the meeting's views.
 */
public interface IThemeHandle {
    void setThemeFont(TextView textView);

    /**
     * Background of the experience meeting's video; 0 for none.
     */
    @DrawableRes
    int getExperienceConfVideoBackgroundRes();
}

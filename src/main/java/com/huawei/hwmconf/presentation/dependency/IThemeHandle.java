package com.huawei.hwmconf.presentation.dependency;

import android.widget.TextView;

/**
 * Applies the host app's font to the meeting's texts, and gives the background of the experience
 * meeting's video.
 */
public interface IThemeHandle {
    void setThemeFont(TextView textView);

    int getExperienceConfVideoBackgroundRes();
}

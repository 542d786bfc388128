package com.huawei.hwmconf.presentation.view.floatwindow;

import android.view.WindowManager;

/**
 * A floating window of the meeting: its size, and the window parameters that place it, which are
 * rebuilt when the screen turns.
 */
public interface FloatWindowInterface {
    int getViewWidth();

    int getViewHeight();

    void setParams(WindowManager.LayoutParams params);
}

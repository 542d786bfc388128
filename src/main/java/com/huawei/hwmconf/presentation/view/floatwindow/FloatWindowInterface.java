package com.huawei.hwmconf.presentation.view.floatwindow;

import android.view.WindowManager;

/**
 * A floating window of the meeting: its size, and the window parameters that place it, which are
 * rebuilt when the screen turns; it listens to the meeting while it shows and lets go of what it
 * holds when it closes.
 */
public interface FloatWindowInterface {
    int getViewWidth();

    int getViewHeight();

    void setParams(WindowManager.LayoutParams params);

    void addListener();

    void removeListener();

    void onRelease();
}

package com.huawei.hwmconf.presentation.dependency.inmeeting;

import com.huawei.hwmconf.presentation.view.component.ConfTitlebarPopwindow;

/**
 * Fills the popup under the meeting's title bar.
 */
public interface IConfTitleBarPopwindowHandle {
    void buildConfTitleBarPopwindow(ConfTitlebarPopwindow popwindow);
}

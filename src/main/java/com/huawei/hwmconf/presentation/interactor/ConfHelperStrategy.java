package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.presentation.view.InMeetingView;

/**
 * What the meeting screen shows when the user asks to leave the conference.
 */
public interface ConfHelperStrategy {
    void showWhenLeaveConf(InMeetingView inMeetingView, ConfHelper confHelper);
}

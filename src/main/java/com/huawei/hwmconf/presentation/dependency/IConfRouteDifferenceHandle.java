package com.huawei.hwmconf.presentation.dependency;

import com.huawei.hwmconf.presentation.view.InMeetingView;

/**
 * Where the client goes when a call or conference ends, or when screen sharing starts.
 */
public interface IConfRouteDifferenceHandle {
    void doBackToVideo();

    void goRouteAfterCallEnded(InMeetingView activity, int refuseReason);

    void goRouteAfterConfEndedOrLeaveConf(InMeetingView activity, int refuseReason, String errorMsg);

    void startScreenShareReturnMainView(InMeetingView activity);
}

package com.huawei.hwmconf.presentation.presenter;

import com.huawei.hwmconf.presentation.view.NetworkDetectionView;

/**
 * The presenter of the network detection screen. The screen runs the detection itself; as on
 * every in-meeting screen, the presenter closes it when the conference ends.
 */
public class NetworkDetectionPresenter extends InMeetingBasePresenter {
    public NetworkDetectionPresenter(NetworkDetectionView view) {
        super(view);
    }
}

package com.huawei.hwmconf.presentation.view;

/**
 * What the network detection presenter asks of its screen.
 */
public interface NetworkDetectionView extends InMeetingBaseView {
}

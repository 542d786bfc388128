package com.huawei.hwmconf.presentation.view;

/**
 * What the virtual background presenter asks of its screen.
 */
public interface VirtualBackgroundView extends InMeetingBaseView {
}

package com.huawei.hwmconf.presentation.view;

/**
 * The virtual background screen, as its presenter holds it.
 */
public interface VirtualBackgroundView extends InMeetingBaseView {
}

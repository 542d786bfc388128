package com.huawei.hwmconf.presentation.view;

/**
 * What the waiting room presenter asks of its fragment.
 */
public interface WaitingRoomView {

}

package com.huawei.hwmconf.presentation.view;

/**
 * What the waiting page presenter asks of its fragment.
 */
public interface WaitingRoomView {
    void setWaitingRoomPageVisibility(int visibility);

    void setHalfTimePageVisibility(int visibility);

    void loadWaitingRoomPage(String url);
}

package com.huawei.hwmconf.presentation.interactor;

/**
 * The meeting screen's part for the waiting room: the count of who waits and their admission.
 */
public interface WaitingRoomHelper {
    void addListener();

    void removeListener();

    void returnConfInitData();

    void updateWaitingCountView();
}

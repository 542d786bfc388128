package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmsdk.model.result.AttendeeList;

/**
 * The meeting screen's part for the waiting room: the count of who waits and their admission.
 */
public interface WaitingRoomHelper {
    void addListener();

    void removeListener();

    void returnConfInitData();

    void updateWaitingCountView();

    void handleWaitingListChanged(AttendeeList waitingList);
}

/*
 * Gives access to the in-meeting helpers, with one getter for each area: call, chat, common,
 * conference, recording, data conference, device, share and waiting room.
 */
package com.huawei.hwmconf.presentation.interactor;

public interface InMeetingHelper {

    CallHelper getCallHelper();

    ChatHelper getChatHelper();

    CommonHelper getCommonHelper();

    ConfHelper getConfHelper();

    ConfRecordHelper getConfRecordHelper();

    DataConfHelper getDataConfHelper();

    DeviceHelper getDeviceHelper();

    ShareHelper getShareHelper();

    WaitingRoomHelper getWaitingRoomHelper();
}

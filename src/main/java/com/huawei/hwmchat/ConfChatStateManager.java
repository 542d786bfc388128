/*
 * Passes conference SDK notifications on to the chat layer through three callback objects that
 * registerConfNotifyListener attaches to the conference state, control and manager APIs. Most
 * handlers forward roster, meeting-info, join-status, breakout, self-name and waiting-room-manager
 * events to the ImChatManager singleton, after logging and dropping null payloads. Conference end
 * instead clears the saved waiting-room nickname. One shared instance is exposed through
 * getInstance, and this class forwards no events until registerConfNotifyListener has run.
 */
package com.huawei.hwmchat;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmconf.presentation.util.CheckNickNameUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfCtrlNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfMgrNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.enums.BreakoutConfStatus;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.AttendeeList;
import com.huawei.hwmsdk.model.result.ConfEndInfo;
import com.huawei.hwmsdk.model.result.ConfInfoInBreakoutConf;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwmsdk.model.result.WaitingRoomManagerList;

public class ConfChatStateManager {
    public static final String TAG = ConfChatStateManager.class.getSimpleName();

    /**
     * Handles conference state events. Attendee, audience and waiting lists are unwrapped to their
     * attendee info lists before forwarding.
     */
    public final ConfStateNotifyCallback confStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onAttendeeListChanged(AttendeeList attendeeList) {
            if (attendeeList == null) {
                HCLog.e(TAG, "attendeeSet is null");
                return;
            }
            ImChatManager.getInstance().processAttendeeListUpdate(attendeeList.getAttendeeInfos());
        }

        @Override
        public void onMeetingInfoChanged(MeetingInfo info) {
            HCLog.i(TAG, "onMeetingInfoChanged start.");
            ImChatManager.getInstance().handleConfDetailNotify(info);
        }

        @Override
        public void onJoinStatusChanged(JoinStatusType joinStatusType) {
            if (!TupConfig.isNeedConfChat()) {
                return;
            }

            if (joinStatusType == JoinStatusType.JOIN_STATUS_WAITINGROOM) {
                HCLog.i(TAG, "onJoinStatusChanged: joinStatusType is JOIN_STATUS_WAITINGROOM");
                ImChatManager.getInstance().clearOtherChannelInWaitingRoomGroup();
                ImChatManager.getInstance().handleSelfNameInWaitingRoom();
                return;
            }
            ImChatManager.getInstance().handleConfDetailNotify(NativeSDK.getConfStateApi().getMeetingInfo());
        }

        @Override
        public void onAudienceListChanged(AttendeeList attendeeList) {
            if (attendeeList == null) {
                HCLog.e(TAG, "audienceList is null");
                return;
            }
            ImChatManager.getInstance().processAudienceListUpdate(attendeeList.getAttendeeInfos());
        }

        @Override
        public void onWaitingListChanged(AttendeeList waitingInfoList) {
            if (waitingInfoList == null) {
                HCLog.e(TAG, "waitingInfoList is null");
                return;
            }
            ImChatManager.getInstance().processWaitingListUpdate(waitingInfoList.getAttendeeInfos());
        }

        @Override
        public void onBreakoutConfStateChanged(BreakoutConfStatus breakoutConfStatus) {
            if (breakoutConfStatus == null) {
                HCLog.e(TAG, "breakoutConfStatus is null");
                return;
            }

            HCLog.i(TAG, "onBreakoutConfStateChanged + " + breakoutConfStatus.getValue());
            if (breakoutConfStatus == BreakoutConfStatus.BC_STATUS_NOT_START) {
                ImChatManager.getInstance().handleLeaveBroadcastGroup();
            }
        }

        @Override
        public void onSelfNameChanged(String selfName) {
            ImChatManager.getInstance().handleSelfNameChanged(selfName);
        }
    };

    public final ConfCtrlNotifyCallback confCtrlNotifyCallback = new ConfCtrlNotifyCallback() {
        @Override
        public void onSubConfListInBreakoutConfNotify(ConfInfoInBreakoutConf confInfoInBreakoutConf) {
            if (confInfoInBreakoutConf == null) {
                HCLog.e(TAG, "confInfoInBreakoutConf is null");
                return;
            }

            HCLog.i(TAG, " onSubConfListInBreakoutConfNotify, broadcastIMGroupID = "
                    + confInfoInBreakoutConf.getBroadcastIMGroupID());
            // Converts the group id string with StringUtil.string2Long, passing 0L as the fallback
            // argument, and hands the number to ImChatManager.
            long broadcastIMGroupId = StringUtil.string2Long(confInfoInBreakoutConf.getBroadcastIMGroupID(), 0L);
            ImChatManager.getInstance().handleBroadcastGroupIdChanged(broadcastIMGroupId);
        }
    };


    /**
     * Manager API callback covering conference end and waiting-room manager list changes.
     */
    public final ConfMgrNotifyCallback mgrNotifyCallback = new ConfMgrNotifyCallback() {
        @Override
        public void onConfEndedNotify(SDKERR reason, String reasonInfo, ConfEndInfo info) {
            // On any conference end, whatever the reason, the saved waiting-room nickname is reset
            // by saving an empty string.
            CheckNickNameUtil.saveNicknameForWaitingRoom("");
        }

        @Override
        public void onWaitingRoomManagerListChangedNotify(WaitingRoomManagerList waitingRoomManagerList) {
            if (waitingRoomManagerList == null) {
                HCLog.e(TAG, "waitingRoomManager is null");
                return;
            }
            ImChatManager.getInstance().processWaitingMangerListUpdate(waitingRoomManagerList.getManagerInfos());
        }
    };

    /**
     * Eagerly created shared instance; its callback fields are built along with it.
     */
    public static final ConfChatStateManager INSTANCE = new ConfChatStateManager();

    public static ConfChatStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Attaches all three callbacks. Each call passes the same callback objects to the SDK again.
     */
    public void registerConfNotifyListener() {
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(confStateNotifyCallback);
        NativeSDK.getConfCtrlApi().addConfCtrlNotifyCallback(confCtrlNotifyCallback);
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(mgrNotifyCallback);
    }

}

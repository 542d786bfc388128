package com.huawei.hwmsdk.jni.callback;

import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.AnswerHelpParam;
import com.huawei.hwmsdk.model.param.AnswerParam;
import com.huawei.hwmsdk.model.param.AskHelpParam;
import com.huawei.hwmsdk.model.param.RecordRequestParam;
import com.huawei.hwmsdk.model.result.BreakoutConfAttendeesList;
import com.huawei.hwmsdk.model.result.BreakoutConfSetting;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;
import com.huawei.hwmsdk.model.result.ConfInfoInBreakoutConf;
import com.huawei.hwmsdk.model.result.MoveBreakoutConfAttendeeInfo;
import com.huawei.hwmsdk.model.result.RealTimeSubtitle;
import com.huawei.hwmsdk.model.result.RecordNotifyWhenConfEndInfo;
import com.huawei.hwmsdk.model.result.SubtitleRecordInfo;
import com.huawei.hwmsdk.model.result.SwitchRoleInfo;

/**
 * Stand-in for the meeting SDK's IHwmConfCtrlNotifyCallback listener (package com.huawei.hwmsdk.jni.callback,
 * which the tree does not
 * hold): what the SDK tells the code, one method a notification.
 */
public interface IHwmConfCtrlNotifyCallback {
    void onWebsocketAuthFail();

    void onAsynAddAttendeeNotify(SDKERR result, String reasonDesc);

    void onSpecifiedAttendeeLeaveNotify(int userId);

    void onStartCloudRecordRequestNotify(RecordRequestParam recordRPPram);

    void onLocalRecordPermissionRequestNotify(RecordRequestParam recordRPPram);

    void onAnswerStartCloudRecordRequestNotify(AnswerParam answerParam);

    void onAnswerLocalRecordPermissionRequestNotify(AnswerParam answerParam);

    void onRecordWhenEndConfNotify(RecordNotifyWhenConfEndInfo recordNotifyWhenConfEndInfo);

    void onAnswerShareNotify(int userId, SDKERR result);

    void onInviteShareNotify(boolean isShare);

    void onAskHelpNotify(AskHelpParam askHelpParam);

    void onAnswerHelpNotify(AnswerHelpParam answerHelpParam);

    void onRealTimeSubtitleInfoNotify(RealTimeSubtitle realTime);

    void onSubtitleRecordNotify(SubtitleRecordInfo subtitleRecordInfo);

    void onSwitchRoleNotify(SwitchRoleInfo switchRoleInfo);

    void onMoveAttendeeInBreakoutConfNotify(MoveBreakoutConfAttendeeInfo moveBreakoutConfAttendeeInfoFinal);

    void onOnlineAttendeeListInBreakoutConfNotify(BreakoutConfAttendeesList dynamicBreakoutConfAttendeesList);

    void onStopBreakoutConfNotify();

    void onBreakoutConfConnectedNotify(ConfConnectedInfo confConnectedInfoFinal);

    void onSubConfListInBreakoutConfNotify(ConfInfoInBreakoutConf confInfoInBreakoutConfFinal);

    void onBreakoutConfSettingNotify(BreakoutConfSetting breakoutConfSetting);

    void onAttendeesListBeforeBreakoutConfNotify(BreakoutConfAttendeesList attendeesList);

    void onAttendeeListSupportBreakoutConfNotify(BreakoutConfAttendeesList attendeesList);
}

package com.huawei.hwmsdk.callback.simple;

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
import com.huawei.hwmsdk.jni.callback.IHwmConfCtrlNotifyCallback;

/**
 * Stand-in for the meeting SDK's ConfCtrlNotifyCallback (package com.huawei.hwmsdk.callback.simple, which the
 * tree does not hold): the IHwmConfCtrlNotifyCallback listener with nothing done for each notification, so a
 * subclass overrides only the ones it needs.
 */
public class ConfCtrlNotifyCallback implements IHwmConfCtrlNotifyCallback {
    @Override
    public void onWebsocketAuthFail() {
    }

    @Override
    public void onAsynAddAttendeeNotify(SDKERR result, String reasonDesc) {
    }

    @Override
    public void onSpecifiedAttendeeLeaveNotify(int userId) {
    }

    @Override
    public void onStartCloudRecordRequestNotify(RecordRequestParam recordRPPram) {
    }

    @Override
    public void onLocalRecordPermissionRequestNotify(RecordRequestParam recordRPPram) {
    }

    @Override
    public void onAnswerStartCloudRecordRequestNotify(AnswerParam answerParam) {
    }

    @Override
    public void onAnswerLocalRecordPermissionRequestNotify(AnswerParam answerParam) {
    }

    @Override
    public void onRecordWhenEndConfNotify(RecordNotifyWhenConfEndInfo recordNotifyWhenConfEndInfo) {
    }

    @Override
    public void onAnswerShareNotify(int userId, SDKERR result) {
    }

    @Override
    public void onInviteShareNotify(boolean isShare) {
    }

    @Override
    public void onAskHelpNotify(AskHelpParam askHelpParam) {
    }

    @Override
    public void onAnswerHelpNotify(AnswerHelpParam answerHelpParam) {
    }

    @Override
    public void onRealTimeSubtitleInfoNotify(RealTimeSubtitle realTime) {
    }

    @Override
    public void onSubtitleRecordNotify(SubtitleRecordInfo subtitleRecordInfo) {
    }

    @Override
    public void onSwitchRoleNotify(SwitchRoleInfo switchRoleInfo) {
    }

    @Override
    public void onMoveAttendeeInBreakoutConfNotify(MoveBreakoutConfAttendeeInfo moveBreakoutConfAttendeeInfoFinal) {
    }

    @Override
    public void onOnlineAttendeeListInBreakoutConfNotify(BreakoutConfAttendeesList dynamicBreakoutConfAttendeesList) {
    }

    @Override
    public void onStopBreakoutConfNotify() {
    }

    @Override
    public void onBreakoutConfConnectedNotify(ConfConnectedInfo confConnectedInfoFinal) {
    }

    @Override
    public void onSubConfListInBreakoutConfNotify(ConfInfoInBreakoutConf confInfoInBreakoutConfFinal) {
    }

    @Override
    public void onBreakoutConfSettingNotify(BreakoutConfSetting breakoutConfSetting) {
    }

    @Override
    public void onAttendeesListBeforeBreakoutConfNotify(BreakoutConfAttendeesList attendeesList) {
    }

    @Override
    public void onAttendeeListSupportBreakoutConfNotify(BreakoutConfAttendeesList attendeesList) {
    }
}

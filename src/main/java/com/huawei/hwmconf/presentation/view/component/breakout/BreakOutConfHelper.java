/*
 * Static helpers for breakout rooms. They build confirmation dialogs, send ask-help, answer-help
 * and stop requests to the native SDK, and move the UI between main and breakout modes through
 * ConfTransitionActivity, using a Bundle keyed by the EX_ constants. State is read from
 * NativeSDK.getConfStateApi(). Results leave as toasts, EventBus posts and writes to the
 * ConfUIState singleton, which also holds the cached attendee and help-request maps. The one piece
 * of static state is the finish-confirmation dialog, guarded by a lock object and cleared both on
 * demand and by its own dismiss listener.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder.DialogAction;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutConfShowListEvent;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutMainConfTipEvent;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutRoomFinishedMsgEvent;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutSubConfTipEvent;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiMode;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiStrategyFactory;
import com.huawei.hwmconf.presentation.view.activity.ConfTransitionActivity;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakoutSubConfBubbleTipMenuLayout.BreakoutSubConfTipMode;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.AnswerHelpType;
import com.huawei.hwmsdk.enums.AskHelpStateType;
import com.huawei.hwmsdk.enums.AskHelpType;
import com.huawei.hwmsdk.enums.AutoStopType;
import com.huawei.hwmsdk.enums.BreakoutConfStatus;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ControlBreakoutType;
import com.huawei.hwmsdk.enums.FreeAccessType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.StopCountdownType;
import com.huawei.hwmsdk.model.param.AnswerHelpParam;
import com.huawei.hwmsdk.model.param.AskHelpParam;
import com.huawei.hwmsdk.model.result.AnswerHelpResult;
import com.huawei.hwmsdk.model.result.AskHelpResult;
import com.huawei.hwmsdk.model.result.BasicConfInfoInBreakoutConf;
import com.huawei.hwmsdk.model.result.BreakoutConfAttendeeInfo;
import com.huawei.hwmsdk.model.result.BreakoutConfBasicSetting;
import com.huawei.hwmsdk.model.result.BreakoutMainConfInfo;
import com.huawei.hwmsdk.model.result.MoveBreakoutConfAttendeeInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class BreakOutConfHelper {
    /**
     * Log tag, also used by the close and keep button listeners in this package.
     */
    public static final String TAG = BreakOutConfHelper.class.getSimpleName();

    /**
     * Bundle keys passed through ConfTransitionActivity: the target breakout id, the target room
     * name, and two flags marking a move caused by answering a help request or by a forced move.
     */
    public static final String EX_BREAKOUT_ID = "ex_breakout_id";

    public static final String EX_BREAKOUT_TARGET_NAME = "ex_breakout_target_name";

    public static final String EX_BREAKOUT_BY_ANSWER_HELP = "ex_breakout_by_answer_help";

    public static final String EX_BREAKOUT_BY_FORCE_MOVE = "ex_breakout_by_force_move";

    /**
     * Finish-confirmation dialog shown by confirmToFinishBreakoutConf, or null; it is set when
     * shown and set back to null when dismissed.
     */
    public static Dialog confirmFinishBreakoutDialog;

    public static Object confirmFinishBreakoutDialogLock = new Object();

    /**
     * Leaves the breakout UI for the main meeting UI with an empty Bundle, so none of the EX_ keys
     * are set.
     */
    public static void backToMainConf() {
        Bundle bundle = new Bundle();
        ConfTransitionActivity.transitionConfUiMode(ConfUiMode.MODE_BREAK_OUT_CONF, ConfUiMode.MODE_MAIN_CONF, bundle);
    }

    /**
     * Builds, without showing, the two-button prompt asking the host to join; the callbacks are
     * attached as given and all text comes from the resource context, not from the passed Context.
     */
    public static BaseDialogBuilder buildAskHelpBaseDialogBuilder(Context context,
        ButtonParams.OnDialogButtonClick onCancelClick, ButtonParams.OnDialogButtonClick onOkClick) {
        String message = Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_ask_host_to_join);
        String cancelText = Utils.getResContext().getString(R.string.hwmconf_cancel_text);
        String okText = Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_invite_host);

        DialogAction cancelAction = new DialogAction();
        cancelAction.buttonId = com.huawei.hwmmobileconfui.R.id.hwmconf_breakout_confirm_dialog_attendee_invite_cancel_btn;
        cancelAction.buttonStyle = com.mapp.hccommonui.R.style.hwmconf_ClBtnGrayNoBg;
        cancelAction.buttonText = cancelText;
        cancelAction.listener = onCancelClick;

        DialogAction okAction = new DialogAction();
        okAction.buttonId = com.huawei.hwmmobileconfui.R.id.hwmconf_breakout_confirm_dialog_attendee_invite_host_btn;
        okAction.buttonStyle = com.mapp.hccommonui.R.style.hwmconf_ClBtnBlueNoBg;
        okAction.buttonText = okText;
        okAction.listener = onOkClick;

        return buildDialogBuilder(context, message, cancelAction, okAction);
    }

    /**
     * Message-only dialog that the back key and outside taps cannot close, so the user must press
     * one of the actions; cancelAction is added before okAction.
     */
    public static BaseDialogBuilder buildDialogBuilder(Context context,
        String message, DialogAction cancelAction, DialogAction okAction) {
        return new BaseDialogBuilder(context)
            .setMessage(message)
            .setMessageSize(16)
            .setMessagePosition(Gravity.CENTER)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .addAction(cancelAction)
            .addAction(okAction);
    }

    /**
     * Same as the message-only overload, plus a title at size 20 and the message at 14 instead of
     * 16.
     */
    public static BaseDialogBuilder buildDialogBuilder(Context context,
        String title, String message, DialogAction cancelAction, DialogAction okAction) {
        return new BaseDialogBuilder(context)
            .setMessage(message)
            .setTitle(title)
            .setTitleTextSize(20)
            .setMessageSize(14)
            .setMessagePosition(Gravity.CENTER)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .addAction(cancelAction)
            .addAction(okAction);
    }

    /**
     * 点击结束分组按钮，弹出确认框
     *
     * @param context context
     * @param onCancelClick 取消
     * @param onOkClick 确定
     * @return BaseDialogBuilder
     */
    public static BaseDialogBuilder buildEndBreakoutBaseDialogBuilder(Context context,
        ButtonParams.OnDialogButtonClick onCancelClick, ButtonParams.OnDialogButtonClick onOkClick) {
        String title = Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_confirm_end);
        String defaultMsg = Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_confirm_end_1);
        String cancelText = Utils.getResContext().getString(R.string.hwmconf_cancel_text);
        String okText = Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_finish);
        // A positive countdown switches to the text variant that carries the number, e.g. 60 is
        // formatted into the _2 string, while 0 (no countdown configured or no setting readable)
        // keeps the default _1 text.
        int countDownSeconds = getCountdownSecondsOfBreakoutEnd();
        String message = (countDownSeconds > 0)
            ? String.format(Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_confirm_end_2), countDownSeconds) : defaultMsg;
        DialogAction cancelAction = new DialogAction();
        cancelAction.buttonId = com.huawei.hwmmobileconfui.R.id.hwmconf_end_breakout_confirm_dialog_cancel_btn;
        cancelAction.buttonStyle = com.mapp.hccommonui.R.style.hwmconf_ClBtnGrayNoBg;
        cancelAction.buttonText = cancelText;
        cancelAction.listener = onCancelClick;

        DialogAction okAction = new DialogAction();
        okAction.buttonId = com.huawei.hwmmobileconfui.R.id.hwmconf_end_breakout_confirm_dialog_ok_btn;
        okAction.buttonStyle = com.mapp.hccommonui.R.style.hwmconf_ClBtnBlueNoBg;
        okAction.buttonText = okText;
        okAction.listener = onOkClick;

        return buildDialogBuilder(context, title, message, cancelAction, okAction);
    }

    /**
     * Dismisses and forgets the dialog only while it is showing; a stored reference to a dialog
     * that is not showing stays in place.
     */
    public static void clearConfirmFinishBreakoutDialog() {
        synchronized (confirmFinishBreakoutDialogLock) {
            if (confirmFinishBreakoutDialog != null && confirmFinishBreakoutDialog.isShowing()) {
                confirmFinishBreakoutDialog.dismiss();
                confirmFinishBreakoutDialog = null;
            }
        }
    }

    /**
     * Shows the prompt offering to keep the rooms open or close them now.
     */
    public static void confirmToFinishBreakoutConf() {
        // Any earlier prompt that is still showing is dismissed first, so this method does not
        // stack two of them.
        clearConfirmFinishBreakoutDialog();
        // Fallback of 30 used only when the breakout setting cannot be read; otherwise the
        // configured duration replaces it before being formatted into the text.
        int shutDownTime = 30; // 关闭分组时间
        BreakoutConfBasicSetting breakoutConfBasicSetting = NativeSDK.getConfStateApi().getBreakoutConfSetting();
        if (breakoutConfBasicSetting != null) {
            shutDownTime = breakoutConfBasicSetting.getDuration();
        } else {
            HCLog.e(TAG, "get BreakoutPureSettingInfo null");
        }

        String okText = Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_open);
        String closeText = Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_close_now);

        DialogAction keepAction = new DialogAction();
        keepAction.buttonId = com.huawei.hwmmobileconfui.R.id.hwmconf_finish_breakout_confirm_dialog_keep_btn;
        keepAction.buttonStyle = com.mapp.hccommonui.R.style.hwmconf_ClBtnGrayNoBg;
        keepAction.buttonText = okText;
        keepAction.listener = new KeepOnClickListener();

        DialogAction closeAction = new DialogAction();
        closeAction.buttonId = com.huawei.hwmmobileconfui.R.id.hwmconf_finish_breakout_confirm_dialog_close_btn;
        closeAction.buttonStyle = com.mapp.hccommonui.R.style.hwmconf_ClBtnBlueNoBg;
        closeAction.buttonText = closeText;
        closeAction.listener = new CloseClickListener();

        String title = String.format(Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_time_to_close), shutDownTime);

        // The formatted text goes in as the message of the message-only overload, so the dialog
        // has no separate title; keep is the first action and close the second.
        BaseDialogBuilder dialogBuilder = buildDialogBuilder(Utils.getResContext(),
            title, keepAction, closeAction);
        // Shown and stored under the lock, so clearConfirmFinishBreakoutDialog sees either no
        // dialog or the fully shown new one.
        synchronized (confirmFinishBreakoutDialogLock) {
            confirmFinishBreakoutDialog = dialogBuilder.show();
            // Every way the dialog closes, including both button listeners calling dismiss, drops
            // the static reference.
            confirmFinishBreakoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    confirmFinishBreakoutDialog = null;
                }
            });
        }
    }

    /**
     * Replies to a room's help request; accept picks both the answer type and which failure toast
     * appears.
     */
    public static void doAnswerHelp(final boolean accept, final AskHelpParam askHelpParam) {
        HCLog.d(TAG, "doAnswerHelp in");
        AnswerHelpParam answerHelpParam = new AnswerHelpParam();
        // Only the asker's breakout id is copied into the reply.
        answerHelpParam.setAskerBreakoutId(askHelpParam.getAskerBreakoutId());
        answerHelpParam.setAnswerHelpType(accept ? AnswerHelpType.ANSWER_ACCEPT : AnswerHelpType.ANSWER_REJECT);
        NativeSDK.getConfCtrlApi()
            .answerHelp(answerHelpParam, new SdkCallback<AnswerHelpResult>() {
                @Override
                public void onFailed(SDKERR sdkerr) {
                    HCLog.e(TAG, "doAnswerHelp failed " + sdkerr);
                    String acceptTip = Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_accept_request_failed);
                    String rejectTip = Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_reject_request_failed);
                    ToastBuilder.showToast(accept ? acceptTip : rejectTip, Toast.LENGTH_SHORT, Gravity.CENTER);
                }

                @Override
                public void onSuccess(AnswerHelpResult answerHelpResult) {
                    HCLog.d(TAG, "doAnswerHelp success " + accept);
                    // Rejecting ends here on success; accepting moves this user into the asking
                    // room, with EX_BREAKOUT_BY_ANSWER_HELP set in the Bundle.
                    if (accept) {
                        joinSubConf(askHelpParam.getAskerBreakoutId(), askHelpParam.getAskFromBreakoutName(), true);
                    }
                }
            });
    }

    /**
     * 成员端请求主持人帮助
     *
     * @param allowChoose 是否可以选择子会议
     */
    public static void doAskHelp(final boolean allowChoose) {
        HCLog.d(TAG, "doAskHelp in " + allowChoose);
        AskHelpParam askHelpParam = new AskHelpParam();
        // The request is sent for the room id currently held in ConfUIState.
        askHelpParam.setAskerBreakoutId(ConfUIState.getInstance().getBreakoutId());
        askHelpParam.setAskHelpType(AskHelpType.ASK_TYPE_HELP);
        NativeSDK.getConfCtrlApi().askHelp(askHelpParam, new SdkCallback<AskHelpResult>() {
            @Override
            public void onFailed(SDKERR sdkerr) {
                HCLog.e(TAG, "askHelp failed " + sdkerr);
                ToastBuilder.showToast(Utils.getResContext()
                        .getString(R.string.hwmconf_breakoutrooms_request_failed), Toast.LENGTH_SHORT, Gravity.CENTER);
            }

            @Override
            public void onSuccess(AskHelpResult askHelpResult) {
                HCLog.d(TAG, "askHelp success");
                // The ask-help state in ConfUIState changes only after the SDK confirms, so a
                // failed request leaves it untouched.
                ConfUIState.getInstance().setAskHelpState(AskHelpStateType.ASK_STATE_HELP);

                ToastBuilder.showToast(Utils.getResContext()
                    .getString(R.string.hwmconf_breakoutrooms_send_invitation_successfully),
                    Toast.LENGTH_SHORT, Gravity.CENTER);
                // When rooms can be chosen, the common tip is shown and the room list hidden;
                // otherwise the tip switches to the one offering to cancel the request.
                if (allowChoose) {
                    EventBus.getDefault().post(new BreakoutSubConfTipEvent(BreakoutSubConfTipMode.MODE_SUB_CONF_COMMON_TIP));
                    EventBus.getDefault().post(new BreakoutConfShowListEvent(false));
                } else {
                    EventBus.getDefault().post(new BreakoutSubConfTipEvent(BreakoutSubConfTipMode.MODE_ATTENDEE_CANCEL_REQ_HELP_TIP));
                }
            }
        });
    }

    /**
     * 成员端取消请求主持人帮助
     *
     * @param allowChoose 是否可以选择子会议
     */
    public static void doCancelAskHelp(final boolean allowChoose) {
        HCLog.d(TAG, "doCancelAskHelp in " + allowChoose);
        AskHelpParam askHelpParam = new AskHelpParam();
        askHelpParam.setAskerBreakoutId(ConfUIState.getInstance().getBreakoutId());
        askHelpParam.setAskHelpType(AskHelpType.ASK_TYPE_CANCEL);
        NativeSDK.getConfCtrlApi().askHelp(askHelpParam, new SdkCallback<AskHelpResult>() {
            @Override
            public void onFailed(SDKERR sdkerr) {
                HCLog.e(TAG, "doCancelAskHelp failed " + sdkerr);
                ToastBuilder.showToast(Utils.getResContext()
                    .getString(R.string.hwmconf_breakoutrooms_cancel_request_failed), Toast.LENGTH_SHORT, Gravity.CENTER);
            }

            @Override
            public void onSuccess(AskHelpResult askHelpResult) {
                HCLog.d(TAG, "doCancelAskHelp success");
                // Reset only on success, mirroring doAskHelp.
                ConfUIState.getInstance().setAskHelpState(AskHelpStateType.ASK_STATE_NO_HELP);

                ToastBuilder.showToast(Utils.getResContext()
                    .getString(R.string.hwmconf_breakoutrooms_invitation_cancelled_successfully),
                    Toast.LENGTH_SHORT, Gravity.CENTER);
                // Common tip when rooms can be chosen, else back to the tip that offers asking for
                // help again.
                if (allowChoose) {
                    EventBus.getDefault().post(new BreakoutSubConfTipEvent(BreakoutSubConfTipMode.MODE_SUB_CONF_COMMON_TIP));
                } else {
                    EventBus.getDefault().post(new BreakoutSubConfTipEvent(BreakoutSubConfTipMode.MODE_ATTENDEE_REQ_HELP_TIP));
                }
            }
        });
    }

    /**
     * Counts a stopping session as still in progress: IN and STOPPING give true, every other
     * status false.
     */
    public static boolean fakeInBreakoutConfState(BreakoutConfStatus status) {
        return status == BreakoutConfStatus.BC_STATUS_IN || status == BreakoutConfStatus.BC_STATUS_STOPPING;
    }

    public static void finishRooms(final boolean showMsg) {
        // Read before the stop request so the finished notice carries the countdown configured at
        // that moment.
        final int countDownSeconds = getCountdownSecondsOfBreakoutEnd();
        HCLog.i(TAG, "enter finishRooms " + countDownSeconds);
        NativeSDK.getConfCtrlApi().controlBreakoutConf(ControlBreakoutType.BREAKOUT_CONF_STOP, new SdkCallback<ControlBreakoutType>() {
            @Override
            public void onFailed(SDKERR sdkerr) {
                HCLog.e(TAG, "finishRooms failed " + sdkerr);
                ToastBuilder.showToast(Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_end_failed), Toast.LENGTH_SHORT, Gravity.CENTER);
                // The room list is hidden whether the stop succeeds or fails.
                EventBus.getDefault().post(new BreakoutConfShowListEvent(false));
            }

            @Override
            public void onSuccess(ControlBreakoutType controlBreakoutType) {
                EventBus.getDefault().post(new BreakoutConfShowListEvent(false));
                HCLog.i(TAG, "finishRooms success");
                // Only callers passing showMsg get the finished notice; the close-now button
                // passes false.
                if (showMsg) {
                    EventBus.getDefault().post(new BreakoutRoomFinishedMsgEvent(countDownSeconds));
                }
            }
        });
    }

    /**
     * 强制移动
     *
     * @param moveBreakoutConfAttendeeInfo 移动目标子会议信息
     */
    public static void forceMove(MoveBreakoutConfAttendeeInfo moveBreakoutConfAttendeeInfo) {
        if (moveBreakoutConfAttendeeInfo == null) {
            HCLog.e(TAG, "moveBreakoutConfAttendeeInfo null");
            return;
        }

        // The transition always starts from breakout mode, whatever the current mode is.
        ConfUiMode fromUiMode = ConfUiMode.MODE_BREAK_OUT_CONF;
        ConfUiMode toUiMode;
        // Target id "0" stands for the main meeting, so a move there while the UI is already in
        // main mode does nothing.
        if (ConfUiStrategyFactory.getCurrentConfUiMode() == ConfUiMode.MODE_MAIN_CONF
            && "0".equals(moveBreakoutConfAttendeeInfo.getTargetBreakoutId())) {
            HCLog.e(TAG, "has in main conf");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean(EX_BREAKOUT_BY_FORCE_MOVE, true);
        bundle.putString(EX_BREAKOUT_TARGET_NAME, moveBreakoutConfAttendeeInfo.getTargetBreakoutName());

        // An empty or null target id stops the move before any transition.
        if (TextUtils.isEmpty(moveBreakoutConfAttendeeInfo.getTargetBreakoutId())) {
            HCLog.e(TAG, "blank move to");
            return;
        }

        // Moving to main leaves EX_BREAKOUT_ID out; moving to a room adds it, so the id key is
        // present only for room targets.
        if ("0".equals(moveBreakoutConfAttendeeInfo.getTargetBreakoutId())) {
            toUiMode = ConfUiMode.MODE_MAIN_CONF;
            ConfTransitionActivity.transitionConfUiMode(fromUiMode, toUiMode, bundle);
        } else {
            bundle.putString(EX_BREAKOUT_ID, moveBreakoutConfAttendeeInfo.getTargetBreakoutId());
            toUiMode = ConfUiMode.MODE_BREAK_OUT_CONF;
            ConfTransitionActivity.transitionConfUiMode(fromUiMode, toUiMode, bundle);
        }
    }

    /**
     * getBreakoutAttendeesMap
     *
     * @param useCache use cache
     * @return Map
     */
    @NonNull
    public static Map<String, List<BreakoutConfAttendeeInfo>> getBreakoutAttendeesMap(boolean useCache) {
        // With useCache and a cached map present, that map is returned as is; otherwise the list
        // is fetched from the SDK and the cache replaced.
        if (useCache && ConfUIState.getInstance().getBreakoutAttendeesMap() != null) {
            return ConfUIState.getInstance().getBreakoutAttendeesMap();
        }

        List<BreakoutConfAttendeeInfo> attendeeInfoList = NativeSDK.getConfStateApi().getAttendeeListInBreakoutConf();
        Map<String, List<BreakoutConfAttendeeInfo>> breakoutAttendeesMap = buildBreakoutAttendeesMap(attendeeInfoList);

        ConfUIState.getInstance().setBreakoutAttendeesMap(breakoutAttendeesMap);
        return breakoutAttendeesMap;
    }

    @NonNull
    public static Map<String, List<BreakoutConfAttendeeInfo>> buildBreakoutAttendeesMap(List<BreakoutConfAttendeeInfo> attendeeInfoList) {
        // Groups attendees by breakout id, keeping input order within each list, e.g. A in "1", B
        // in "2", C in "1" gives {"1": [A, C], "2": [B]}; a null input yields an empty map, never
        // null.
        if (attendeeInfoList == null) {
            return new HashMap<>();
        }

        Map<String, List<BreakoutConfAttendeeInfo>> breakoutAttendeesMap = new HashMap<>();
        for (BreakoutConfAttendeeInfo attendee : attendeeInfoList) {
            if (!breakoutAttendeesMap.containsKey(attendee.getBreakoutID())) {
                breakoutAttendeesMap.put(attendee.getBreakoutID(), new ArrayList<BreakoutConfAttendeeInfo>());
            }

            breakoutAttendeesMap.get(attendee.getBreakoutID()).add(attendee);
        }
        return breakoutAttendeesMap;
    }

    /**
     * Milliseconds left in the breakout session, or 0 when the session info or the setting is
     * missing.
     */
    public static long getBreakoutLeftTime() {
        // Local clock shifted by the stored difference to estimate server time.
        long serverTime = System.currentTimeMillis() + ConfUIState.getInstance().getDiffTime();
        BasicConfInfoInBreakoutConf dynamicPureBreakoutConfInfo = NativeSDK.getConfStateApi().getBreakoutConfInfo();
        if (dynamicPureBreakoutConfInfo == null) {
            HCLog.e(TAG, "get DynamicPureBreakoutConfInfo null");
            return 0;
        }
        BreakoutConfBasicSetting breakoutConfBasicSetting = NativeSDK.getConfStateApi().getBreakoutConfSetting();
        if (breakoutConfBasicSetting == null) {
            HCLog.e(TAG, "get BreakoutPureSettingInfo null");
            return 0;
        }
        long startTime = dynamicPureBreakoutConfInfo.getStartBCTime();
        long spentTime = serverTime - startTime;
        // Clamped so a start time later than the estimated server time counts as nothing spent.
        if (spentTime < 0) {
            spentTime = 0;
        }
        // Duration is converted from minutes, e.g. 30 becomes 1,800,000 ms and with 600,000 ms
        // spent 1,200,000 is returned; once the duration is passed the result goes negative.
        long duration = breakoutConfBasicSetting.getDuration() * 60L * 1000L;

        HCLog.d(TAG, "serverTime " + serverTime + " startTime " + startTime + " spentTime " + spentTime + " duration " + duration);
        return duration - spentTime;
    }

    @Nullable
    public static BreakoutMainConfInfo getBreakoutMainConfInfo() {
        // Null when breakout info is unavailable, otherwise its main-meeting part.
        BasicConfInfoInBreakoutConf dynamicPureBreakoutConfInfo = NativeSDK.getConfStateApi().getBreakoutConfInfo();
        if (dynamicPureBreakoutConfInfo == null) {
            HCLog.e(TAG, "getDynamicPureBreakoutConfInfo null");
            return null;
        }
        return dynamicPureBreakoutConfInfo.getMainConfInfo();
    }

    /**
     * 获取关闭会议的倒计时
     *
     * @return 倒计时
     */
    public static int getCountdownSecondsOfBreakoutEnd() {
        // Returns seconds only when the setting asks for a countdown; a missing setting or any
        // other stop mode gives 0.
        BreakoutConfBasicSetting breakoutConfBasicSetting = NativeSDK.getConfStateApi().getBreakoutConfSetting();
        if (breakoutConfBasicSetting != null
            && breakoutConfBasicSetting.getStopCountdown() == StopCountdownType.STOP_NEED_COUNTDOWN) {
            return breakoutConfBasicSetting.getCountdownSeconds();
        }
        return 0;
    }

    @NonNull
    public static Map<String, BreakoutConfAttendeeInfo> getHelpRequestMap(boolean useCache) {
        // useCache returns the map held in ConfUIState without rebuilding it.
        if (useCache) {
            return ConfUIState.getInstance().getRequestHelpMap();
        }

        // Built from the cached attendee map when one exists, so the result reflects the last
        // fetch rather than a fresh SDK read.
        Map<String, List<BreakoutConfAttendeeInfo>> attendeesMap = getBreakoutAttendeesMap(true);
        Map<String, BreakoutConfAttendeeInfo> requestHelpMap = new HashMap<>();
        for (Map.Entry<String, List<BreakoutConfAttendeeInfo>> entry : attendeesMap.entrySet()) {
            for (BreakoutConfAttendeeInfo attendee : entry.getValue()) {
                // At most one asker per room is recorded, the first in that room's list with an
                // active help state; rooms without one get no entry.
                if (attendee.getAskHelpStatus() == AskHelpStateType.ASK_STATE_HELP) {
                    requestHelpMap.put(entry.getKey(), attendee);
                    break;
                }
            }
        }
        ConfUIState.getInstance().setRequestHelpMap(requestHelpMap);
        return requestHelpMap;
    }

    /**
     * 获取我的子会议信息
     *
     * @return 子会议信息
     */
    @Nullable
    public static BreakoutConfAttendeeInfo getMyAssignedBreakoutConfAttendeeInfo() {
        // Valid means non-null with a non-empty breakout id; an empty room name is only logged and
        // the info is still returned.
        BreakoutConfAttendeeInfo breakoutConfAttendeeInfo = NativeSDK.getConfStateApi().getSelfBreakoutConfInfo();
        if (isValidBreakoutConfAttendeeInfo(breakoutConfAttendeeInfo)) {
            if (TextUtils.isEmpty(breakoutConfAttendeeInfo.getBreakoutName())) {
                HCLog.e(TAG, "getSelfBreakoutConfInfo BreakoutName null");
            }
            return breakoutConfAttendeeInfo;
        }

        HCLog.i(TAG, "no valid BreakoutConfAttendeeInfo");
        return null;
    }

    /**
     * 获取我的子会议ID
     *
     * @return 子会议ID
     */
    public static String getMyAssignedBreakoutId() {
        BreakoutConfAttendeeInfo breakoutConfAttendeeInfo = getMyAssignedBreakoutConfAttendeeInfo();
        if (breakoutConfAttendeeInfo != null) {
            return breakoutConfAttendeeInfo.getBreakoutID();
        }

        // Returns an empty string rather than null when nothing is assigned, which
        // hasAssignedBreakoutConf checks for.
        HCLog.e(TAG, "no breakout id found");
        return "";
    }

    public static boolean hasAssignedBreakoutConf() {
        String assignedBreakoutId = getMyAssignedBreakoutId();
        return !TextUtils.isEmpty(assignedBreakoutId);
    }

    /**
     * 是否是自动关闭分组
     *
     * @return true or false
     */
    public static boolean isBreakoutAutoStop() {
        // False when the setting is missing; true only for timeout-based auto stop.
        BreakoutConfBasicSetting breakoutConfBasicSetting = NativeSDK.getConfStateApi().getBreakoutConfSetting();
        if (breakoutConfBasicSetting != null) {
            return breakoutConfBasicSetting.getAutoStop() == AutoStopType.AUTO_STOP_BY_TIMEOUT;
        }

        HCLog.e(TAG, "isBreakoutAutoStop getBreakoutPureSettingInfo null");
        return false;
    }

    /**
     * 是否是自由访问
     *
     * @return true or false
     */
    public static boolean isFreeAccess() {
        BreakoutConfBasicSetting breakoutConfBasicSetting = NativeSDK.getConfStateApi().getBreakoutConfSetting();
        if (breakoutConfBasicSetting != null) {
            // A co-host counts as having free access even when the setting disallows it, but a
            // missing setting gives false for everyone.
            return breakoutConfBasicSetting.getFreeAccess() == FreeAccessType.FREE_ACCESS_ALLOWED
                || NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_COHOST;
        }
        HCLog.e(TAG, "isFreeAccess settingInfo null");
        return false;
    }

    public static boolean isSameAskHelp(@NonNull AskHelpParam askHelpParam1, @NonNull AskHelpParam askHelpParam2) {
        // Two requests match when call number, asker room id and user agent are all equal, with
        // nulls compared without throwing.
        return Objects.equals(askHelpParam1.getCallNumber(), askHelpParam2.getCallNumber())
            && Objects.equals(askHelpParam1.getAskerBreakoutId(), askHelpParam2.getAskerBreakoutId())
            && Objects.equals(askHelpParam1.getUserAgent(), askHelpParam2.getUserAgent());
    }

    /**
     * 是否支持分组会议
     *
     * @return 是否支持分组会议
     */
    public static boolean isSupportBreakoutCapability() {
        // A null capability object is treated as supporting breakout rooms.
        return ConfUI.getSupportCapability() == null
            || ConfUI.getSupportCapability().getIsSupportBreakoutConf();
    }

    /**
     * 是否是有效的BreakoutConfAttendeeInfo
     *
     * @param breakoutConfAttendeeInfo 子会议信息
     * @return true or false
     */
    public static boolean isValidBreakoutConfAttendeeInfo(BreakoutConfAttendeeInfo breakoutConfAttendeeInfo) {
        return breakoutConfAttendeeInfo != null && !TextUtils.isEmpty(breakoutConfAttendeeInfo.getBreakoutID());
    }

    public static void joinSubConf(final String breakoutId, final String breakoutName) {
        // Plain join, without the answer-help flag.
        joinSubConf(breakoutId, breakoutName, false);
    }

    public static void joinSubConf(final String breakoutId, final String breakoutName, boolean byAnswerHelp) {
        Bundle bundle = new Bundle();
        bundle.putString(BreakOutConfHelper.EX_BREAKOUT_ID, breakoutId);
        bundle.putString(BreakOutConfHelper.EX_BREAKOUT_TARGET_NAME, breakoutName);
        // The flag is put only when true, so receivers find it absent otherwise.
        if (byAnswerHelp) {
            bundle.putBoolean(BreakOutConfHelper.EX_BREAKOUT_BY_ANSWER_HELP, true);
        }
        // Always moves from the main UI into the given room.
        ConfTransitionActivity.transitionConfUiMode(ConfUiMode.MODE_MAIN_CONF, ConfUiMode.MODE_BREAK_OUT_CONF, bundle);
    }

    /**
     * 分组会议状态下是否隐藏入口
     *
     * @param status 会议状态
     * @return true or false
     */
    public static boolean shouldHideEntranceInBreakoutConfState(BreakoutConfStatus status) {
        // Hides the entrance only while rooms are stopping, and only for a non-host without free
        // access; a co-host with a readable setting always keeps it because isFreeAccess is true
        // for co-hosts.
        return status == BreakoutConfStatus.BC_STATUS_STOPPING
            && NativeSDK.getConfStateApi().getSelfRole() != ConfRole.ROLE_HOST
            && !isFreeAccess();
    }

    public static void switchMainConfTipMode(BreakoutMainConfTipMode mode) {
        // The mode is stored before the event is posted, so subscribers reading ConfUIState during
        // delivery see the new mode.
        ConfUIState.getInstance().setBreakoutMainConfTipMode(mode);
        EventBus.getDefault().post(new BreakoutMainConfTipEvent(mode));
    }

    public static void switchSubConf(final String breakoutId, final String breakoutName) {
        Bundle bundle = new Bundle();
        bundle.putString(BreakOutConfHelper.EX_BREAKOUT_ID, breakoutId);
        bundle.putString(BreakOutConfHelper.EX_BREAKOUT_TARGET_NAME, breakoutName);
        // Room-to-room move: both modes are breakout, with the new target id and name in the
        // Bundle.
        ConfTransitionActivity.transitionConfUiMode(ConfUiMode.MODE_BREAK_OUT_CONF, ConfUiMode.MODE_BREAK_OUT_CONF, bundle);
    }

    public static void switchSubConfTipMode(BreakoutSubConfTipMode mode) {
        // Same store-then-post order as switchMainConfTipMode.
        ConfUIState.getInstance().setBreakoutSubConfTipMode(mode);
        EventBus.getDefault().post(new BreakoutSubConfTipEvent(mode));
    }
}

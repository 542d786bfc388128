/*
 * Runs the in-meeting screen-share flow. A share tap passes through onClickShare, checkShareMode,
 * doClickShare, checkIsOtherSharing, checkIsInviteShare and shareAction, then asks for the
 * float-window and screen-capture permissions; startShareScreen hands a capture Intent to the SDK.
 * If the share channel of the data conference is not connected yet, doClickShare arms a 10-second
 * joinTimer. When the SDK then reports a successful connection, the flow resumes at
 * checkIsOtherSharing; if the timer fires first, it reports a timeout instead. Observed message
 * ids 100001 and 100002 drive start and stop handling: the float window, the share button,
 * LocalScreenShareState events and bringing the meeting task back to the front.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.widget.Button;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.setting.api.PrivateConfigApi;
import com.huawei.hwmbiz.setting.api.impl.PrivateConfigImpl;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.checkbox.CheckboxDialog;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.CommonUiConfig;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.eventbus.LocalScreenShareState;
import com.huawei.hwmconf.presentation.util.ArUtil;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.common.IViewDataObserver;
import com.huawei.hwmconf.sdk.constant.DataConfConstant;
import com.huawei.hwmconf.sdk.constant.FunctionInterruptUTConstant;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.ConfShareUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.TimerUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfShareNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.common.DataConfManager;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfShareMode;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.ShareConnectStatus;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.InviteShareResult;
import com.huawei.hwmsdk.model.result.SelfConstantInfo;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会中共享处理
 *
 */
public class ShareHelperImpl implements ShareHelper , IViewDataObserver {
    public static final String TAG = "ShareHelperImpl";

    /**
     * Cleared by stopTimer on stop-share (API 28 and up) and in destroy. This class never creates
     * it.
     */
    public TimerUtil timer = null;

    /**
     * Non-null only while a share tap waits for the share connection. handleContinueShare uses
     * that state as its flag, so a connection event resumes only a share that is actually pending.
     */
    public Timer joinTimer;
    public InMeetingView mInMeetingView;

    /**
     * Registered in addListener and removed in removeListener. Only SHARE_CONNECTED_SUCCESS
     * matters; it resumes a pending share, and any other status is ignored.
     */
    public final ConfShareNotifyCallback mConfShareNotifyCallback = new ConfShareNotifyCallback(){

        @Override
        public void onShareConnectStatusChanged(ShareConnectStatus connectStatus) {
            if (connectStatus == ShareConnectStatus.SHARE_CONNECTED_SUCCESS) {
                handleContinueShare();
            }
        }
    };

    /**
     * Keeps the share-lock indicator in line with the SDK's share mode. When sharing becomes
     * unsupported, it also cancels a pending wait, so a later connection event cannot resume a
     * share that is no longer allowed.
     */
    public ConfStateNotifyCallback confStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onSelfShareModeChanged(ConfShareMode shareMode) {
            if (mInMeetingView != null) {
                mInMeetingView.setShareLockStatus(shareMode == ConfShareMode.MODE_NOT_SUPPORT_SHARE);
            }
            if (shareMode == ConfShareMode.MODE_NOT_SUPPORT_SHARE){
                stopJoinDataConfTimer();
            }
        }
    };

    public ShareHelperImpl(InMeetingView inMeetingView) {
        mInMeetingView = inMeetingView;
    }

    /**
     * 将会议任务栈切换到前端
     */
    private void bringTaskBackToFront() {
        // With neither a private call nor a conference active, there is nothing to return to, so
        // the view is finished instead of relaunching InMeetingActivity.
        if (mInMeetingView != null && !PrivateNativeSDK.getPrivateCallApi().isInCall()
            && !NativeSDK.getConfMgrApi().isInConf()) {
            // 不在通话也不在会议中时直接关闭当前界面
            mInMeetingView.justFinish();
            return;
        }
        Intent intent = new Intent(Utils.getApp(), InMeetingActivity.class);
        // The activity is started from the application context rather than from an activity, which
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tries to use a stronger generator for the request code below. If the algorithm is
        // missing, the exception is only logged and the existing secureRandom instance is kept, so
        // nextInt still has an object to call.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                secureRandom = SecureRandom.getInstanceStrong();
            } else {
                secureRandom = SecureRandom.getInstance("SHA1PRNG");
            }
        } catch (NoSuchAlgorithmException e) {
            HCLog.e(TAG, " NoSuchAlgorithmException use default");
        }
        PendingIntent pendingIntent;
        // Apps targeting Android 12 (S) or later must declare a mutability flag on a
        // PendingIntent, so FLAG_IMMUTABLE is added on that branch.
        if (Utils.getApp().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S) {
            // The request code is random in 0 to 99. The system reuses an existing PendingIntent
            // when both the Intent and the request code match, so a random code makes such a match
            // with an earlier one less likely.
            pendingIntent = PendingIntent.getActivity(Utils.getApp(),
                secureRandom.nextInt(100),
                intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(Utils.getApp(),
                secureRandom.nextInt(100),
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_ONE_SHOT);
        }
        try {
            // Sending the PendingIntent launches the activity. If it has been cancelled, the
            // failure is only logged.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            HCLog.e(TAG, e.toString());
        }
    }

    /**
     * Builds the analytics payload for the fraud-warning dialog: true gives {"no_swindle_warn":1}
     * and false gives 0. On a JSONException the method returns the empty object.
     */
    final JSONObject buildSwindleJSON(boolean noSwindlePromptFlag) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("no_swindle_warn", noSwindlePromptFlag ? 1 : 0);
        } catch (JSONException e) {
            HCLog.e(TAG, "buildSwindleJSON failed");
        }
        return jsonObject;
    }


    /**
     * Reached after the other-sharer check. Normally it goes straight to shareAction. A co-host
     * blocked by the share lock first sends a share invitation to itself and continues only if
     * that succeeds.
     */
    private void checkIsInviteShare() {
        HCLog.i(TAG, "checkIsInviteShare");
        // All four conditions must hold. The conference supports invitations, self is a co-host,
        // sharing is locked, and self holds no invitation yet. Any other case skips the
        // self-invitation.
        if (NativeSDK.getConfStateApi().getConfSupportInviteShare()
                && NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_COHOST
                && NativeSDK.getConfStateApi().getConfIsShareLocked()
                && !NativeSDK.getConfStateApi().getSelfIsInvitedShare()) { // 是联席主持人、主持人已经上锁、自己未被邀请共享
            SelfConstantInfo selfConstantInfo = NativeSDK.getConfStateApi().getSelfConstantInfo();
            // Falls back to user id 0 when the SDK returns no self info.
            int receiverId = 0;
            if (selfConstantInfo != null) {
                receiverId = selfConstantInfo.getUserId();
            }
            NativeSDK.getConfCtrlApi().inviteShare(receiverId, true, new SdkCallback<InviteShareResult>() {
                @Override
                public void onSuccess(InviteShareResult inviteShareResult) {
                    HCLog.i(TAG, "Sharing initiated by the co-host,inviteShare success");
                    // shareAction checks again whether sharing is blocked. For a co-host that
                    // check is false because of the role, so it moves on to the permission
                    // requests.
                    shareAction();
                }

                @Override
                public void onFailed(SDKERR error) {
                    HCLog.i(TAG,"Sharing initiated by the co-host, inviteShare failed, reCode：" + error);
                    if (mInMeetingView == null) {
                        HCLog.e(TAG, "mInMeetingView is null.");
                        Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                                FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_INMEETING_VIEW_INVALID
                                        .getErrorCode(),
                                FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_INMEETING_VIEW_INVALID
                                        .getErrorDesc());
                        return;
                    }
                    // Only a timeout gets a toast and an interrupt record. Other failures are only
                    // logged, and the flow ends silently.
                    if (error == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                        String toast = Utils.getResContext()
                                .getString(R.string.hwmconf_poor_network_share_time_out);
                        mInMeetingView.showToast(toast, 2000, Gravity.CENTER);
                        Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                                FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_TIME_OUT
                                        .getErrorCode(),
                                FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_TIME_OUT
                                        .getErrorDesc());
                    }
                }
            });
        } else {
            shareAction();
        }
    }

    /**
     * Decides what happens when someone else is already sharing. A host or co-host gets a
     * confirmation dialog whose button continues to checkIsInviteShare. Any other role gets a
     * toast naming the current sharer, and the flow stops there. With no other sharer, it goes
     * straight on.
     */
    private void checkIsOtherSharing() {
        HCLog.i(TAG, "checkIsOtherSharing");
        // Either check is enough. A non-zero sharing user id counts as another sharer, even when
        // ConfShareUtil reports none.
        if (ConfShareUtil.isOtherSharing() || NativeSDK.getConfShareApi().getSharingUserInfo().getUserId() != 0) {
            if (mInMeetingView == null) {
                HCLog.e(TAG, "mInMeetingView is null.");
                Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                        FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_INMEETING_VIEW_INVALID
                                .getErrorCode(),
                        FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_INMEETING_VIEW_INVALID
                                .getErrorDesc());
                return;
            }
            ConfRole role = NativeSDK.getConfStateApi().getSelfRole();
            boolean isHostRole = role == ConfRole.ROLE_COHOST || role == ConfRole.ROLE_HOST;
            if (isHostRole) {
                // 主持人角色，弹框确认后继续共享
                mInMeetingView.showBaseDialog(Utils.getResContext().getString(R.string.hwmconf_other_sharing_dialog_tip),
                        Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                        (dialog, button, index) -> {
                            dialog.dismiss();
                            checkIsInviteShare();
                        });
            } else {
                String formatString = String.format(Utils.getResContext()
                        .getString(R.string.hwmconf_other_sharing_tips),
                        NativeSDK.getConfShareApi().getSharingUserInfo().getName());
                mInMeetingView.showToast(formatString, 2000, Gravity.CENTER);
                Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                        FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_OTHER_IS_SHARING
                                .getErrorCode(),
                        FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_OTHER_IS_SHARING
                                .getErrorDesc());
            }
        } else {
            checkIsInviteShare();
        }
    }

    private void checkShareMode() {
        // Branches on the SDK share mode. MODE_NOT_SUPPORT_SHARE ends the flow with a warning.
        // MODE_SHARE_NEED_TIPS consults a stored preference first. Every other mode goes straight
        // to doClickShare.
        ConfShareMode shareMode = NativeSDK.getConfStateApi().getSelfShareMode();
        HCLog.i(TAG, "checkShareMode " + shareMode);
        if (shareMode == ConfShareMode.MODE_NOT_SUPPORT_SHARE) {
            // A pending share invitation is declined, because sharing is not possible in this
            // mode.
            if (NativeSDK.getConfStateApi().getSelfIsInvitedShare()) {
                doRejectInviteShare();
            }
            // The warning is shown on whatever activity is on top of the stack, not through
            // mInMeetingView. Its button only dismisses the dialog and records the click.
            ConfUI.getiBaseDailogHandle().promptDialog(Utils.getResContext().getString(R.string.hwmconf_swindle_warn),
                    Utils.getResContext().getString(R.string.hwmconf_shared_alarms),
                    Utils.getResContext().getString(R.string.hwmconf_conflict_i_know),
                    new ButtonParams.OnDialogButtonClick() {
                        @Override
                        public void onClick(Dialog dialog, Button button, int index) {
                            dialog.dismiss();
                            Foundation.getUTHandle().addUTUiUserClick("ShareTypeSelect",
                                    "swindle_warn_know", null);
                        }
                    }, (Context) HCActivityManager.getActivityStack().peek());
            Foundation.getUTHandle().addUTActionCounter("swindle_tip", "");
        } else if (shareMode == ConfShareMode.MODE_SHARE_NEED_TIPS) {
            PrivateConfigApi privateConfig = PrivateConfigImpl.getInstance(Utils.getApp());
            // The preference is read asynchronously, and the result is observed on the main thread
            // because it opens a dialog or toasts. If the read fails, the error is only logged and
            // the share does not proceed.
            privateConfig.isShowShareAlarmDialog().observeOn(AndroidSchedulers.mainThread()).subscribe(isShowShareAlarm -> {
                if (isShowShareAlarm) {
                    showShareAlarmDialog();
                } else {
                    doClickShare();
                }
            }, throwable -> {
                HCLog.e(TAG, throwable.toString());
            });
        } else {
            doClickShare();
        }
    }

    private void createScreenShareFloatWindow() {
        HCLog.i(TAG, " enter createScreenShareFloatWindow ");
        // Runs later on the global handler. Sharing is checked again at run time because it may
        // have stopped between posting and execution.
        ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
            if (NativeSDK.getConfShareApi().getSharingInfo().getIsSharing()) {
                FloatWindowsManager.getInstance().createScreenShareFloatWindow(Utils.getResContext());
            }
        });
    }

    /**
     * Gate before the share checks. An active cast blocks sharing. A joined, connected data
     * conference whose share channel reports success continues to checkIsOtherSharing. Otherwise
     * it shows a 10-second waiting toast and starts waitJoinDataConf.
     */
    final void doClickShare() {
        if (ConfUIConfig.getInstance().isCasting()) {
            HCLog.i(TAG, "onClickShare while casting");
            mInMeetingView.showToast(Utils.getResContext().getString(R.string.hwmconf_wirelessdisplay_conflict_toast),
                    1, Gravity.CENTER);
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_WHITE_BOARD_CASTING.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_WHITE_BOARD_CASTING.getErrorDesc());
        } else if (DataConfManager.getIns().isDataConfJoined() && !DataConfManager.getIns().isDisconnected()
                && ShareConnectStatus.SHARE_CONNECTED_SUCCESS == NativeSDK.getConfShareApi().getShareConnectStatus()) {
            checkIsOtherSharing();
        } else {
            HCLog.i(TAG, "click share before component load:" + NativeSDK.getConfShareApi().getShareConnectStatus());
            ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
                ToastBuilder.getInstance().setmContextReference(Utils.getApp())
                        .setmText(Utils.getResContext().getString(R.string.hwmconf_prepare_share_waiting))
                        .setmDuration(10000)
                        .showToast();
            });
            waitJoinDataConf();
        }
    }

    /**
     * Called on every share-connected event. It acts only while joinTimer is set, which means a
     * tap is waiting. The timer is stopped before resuming so that its timeout cannot also fire.
     * Resuming at checkIsOtherSharing skips the casting and connection checks already passed in
     * doClickShare.
     */
    private void handleContinueShare() {
        if (joinTimer != null) {
            stopJoinDataConfTimer();
            checkIsOtherSharing();
        }
    }

    private void handleJoinTimerCompleted() {
        // Called from the Timer's background thread, so the toast is posted to the global handler.
        ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
            if (mInMeetingView != null) {
                String toast = Utils.getResContext().getString(R.string.hwmconf_poor_network_share_time_out);
                mInMeetingView.showToast(toast, 2000, Gravity.CENTER);
            }
        });
    }


    /**
     * Handles message 100001. The share button is switched on unconditionally. The float window
     * and the START event follow only if the SDK already reports an active share.
     */
    private void handleStartScreenShare() {
        HCLog.i(TAG, " enter handleStartScreenShare ");
        if (mInMeetingView != null) {
            mInMeetingView.updateShareBtn(true);
        }
        if (NativeSDK.getConfShareApi().getSharingInfo().getIsSharing()) {
            createScreenShareFloatWindow();
            EventBus.getDefault().post(new LocalScreenShareState(LocalScreenShareState.State.START));
        }
    }

    private void handleStopScreenShare() {
        HCLog.i(TAG, " enter handleStopScreenShare ");
        // The STOP event is posted before the view check, so subscribers receive it even after
        // destroy has cleared the view.
        EventBus.getDefault().post(new LocalScreenShareState(LocalScreenShareState.State.STOP));
        if (mInMeetingView == null) {
            HCLog.e(TAG, "mInMeetingView is null");
            return;
        }
        mInMeetingView.updateShareBtn(false);
        // 更新状态
        mInMeetingView.setShareLockStatus(ConfUIConfig.getInstance().isShareLocked());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            stopTimer();
        }
        // 会议任务栈返回前端
        bringTaskBackToFront();
        // 取消浮窗窗口
        ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
            FloatWindowsManager.getInstance().removeAllScreenShareFloatWindow(Utils.getApp());
        });
    }
    /**
     * True only for a participant who is neither host nor co-host while sharing is locked, no
     * invitation is held and no share is active. For example, an attendee in a locked meeting
     * without an invitation gets true, while the same attendee with an invitation gets false.
     */
    private boolean isNeedShowUnAllowShareTips() {
        ConfRole role = NativeSDK.getConfStateApi().getSelfRole();
        boolean isHostRole = role == ConfRole.ROLE_COHOST || role == ConfRole.ROLE_HOST;
        return !isHostRole && NativeSDK.getConfStateApi().getConfIsShareLocked()
                && !NativeSDK.getConfStateApi().getSelfIsInvitedShare()
                && !NativeSDK.getConfShareApi().getSharingInfo().getIsSharing();
    }

    @TargetApi(21)
    private void requestScreenSharePermission() {
        HCLog.i(TAG, " enter requestScreenSharePermission ");
        // Nothing happens if the view is gone. A toast and an interrupt record appear only when
        // ConfShareUtil reports that the request could not be made.
        if (mInMeetingView != null && !ConfShareUtil.requestScreenSharePermission(mInMeetingView.getActivity())) {
            // 不支持共享进行提示
            ToastBuilder.getInstance()
                    .setmContextReference(mInMeetingView.getActivity())
                    .setmText(Utils.getResContext().getString(R.string.hwmconf_device_no_support_share))
                    .showToast();
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_DEVICE_NOT_SUPPORT.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_DEVICE_NOT_SUPPORT.getErrorDesc());
        }
    }

    /**
     * Last policy check before the permission requests. This check records an interrupt; the
     * similar check in onClickShare does not. The messages differ depending on whether the
     * conference supports share invitations.
     */
    private void shareAction() {
        if (isNeedShowUnAllowShareTips()) {
            if (mInMeetingView != null) {
                String toast;
                if (NativeSDK.getConfStateApi().getConfSupportInviteShare()) {
                    toast = Utils.getResContext().getString(R.string.hwmconf_unallow_share_tips);
                } else {
                    toast = Utils.getResContext().getString(R.string.hwmconf_unallow_share_success_nosupprot_inviteshare);
                }
                mInMeetingView.showToast(toast, 1, Gravity.CENTER);
            }
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_NOT_ALLOW_SHARE.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_NOT_ALLOW_SHARE.getErrorDesc());
        } else {
            // 检查共享权限
            checkPermissionForScreenShare();
        }
    }

    /**
     * Fraud-warning dialog with a "don't show again" checkbox. Cancel declines any pending
     * invitation. Confirm continues with doClickShare and stores the negated checkbox state.
     * Ticking the box therefore stores false, and checkShareMode then goes straight to
     * doClickShare next time.
     */
    private void showShareAlarmDialog() {
        HCLog.i(TAG, "showShareAlarmDialog");
        if (mInMeetingView != null) {
            mInMeetingView.showCheckboxDialog(Utils.getResContext().getString(R.string.hwmconf_swindle_warn),
                    Utils.getResContext().getString(R.string.hwmconf_prohibited_share),
                    Utils.getResContext().getString(R.string.hwmconf_secure_checkbos_message),
                    com.huawei.hwmmobileconfui.R.color.hwmconf_color_gray_666666, false,
                    new ButtonParams.OnDialogButtonClick() {
                        @Override
                        public void onClick(Dialog dialog, Button button, int index) {
                            dialog.dismiss();
                            if (NativeSDK.getConfStateApi().getSelfIsInvitedShare()) {
                                doRejectInviteShare();
                            }
                            Foundation.getUTHandle().addUTUiUserClick("ShareTypeSelect", "swindle_warn_cancel", null);
                        }
                    }, new ButtonParams.OnDialogButtonClick() {
                        @Override
                        public void onClick(Dialog dialog, Button button, int index) {
                            dialog.dismiss();
                            doClickShare();
                            // The cast relies on showCheckboxDialog handing its CheckboxDialog to
                            // this callback.
                            CheckboxDialog checkboxDialog = ((CheckboxDialog) dialog);
                            boolean isShowAlarmDialog = !checkboxDialog.isChecked();
                            // The store runs independently of the share that has already started.
                            // A failure is only logged, and the dialog appears again next time.
                            PrivateConfigImpl.getInstance(Utils.getApp()).setShowShareAlarmDialog(isShowAlarmDialog)
                                    .subscribe(result -> HCLog.i(TAG, "setShowShareAlarmDialog succeeded"),
                                            throwable -> HCLog.e(TAG, throwable.toString()));
                            Foundation.getUTHandle().addUTUiUserClick("ShareTypeSelect", "swindle_warn_ok",
                                    buildSwindleJSON(checkboxDialog.isChecked()));
                        }
                    });
            Foundation.getUTHandle().addUTActionCounter("swindle_tip", "");
        }
    }

    /**
     * Safe to call repeatedly. Resetting the timer to null is what tells handleContinueShare that
     * nothing is pending.
     */
    private void stopJoinDataConfTimer() {
        if (joinTimer != null) {
            joinTimer.purge();
            joinTimer.cancel();
            joinTimer = null;
        }
    }

    private void stopTimer() {
        HCLog.i(TAG, " enter stopTimer ");
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Keeps at most one wait: any earlier timer is cancelled before a new one-shot task is
     * scheduled for 10000 ms, that is 10 seconds. A connection success before then cancels the
     * task through handleContinueShare.
     */
    private void waitJoinDataConf() {
        stopJoinDataConfTimer();
        joinTimer = new Timer();
        joinTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ConfBaseInfo info = NativeSDK.getConfStateApi().getMeetingInfo();
                // An empty conference id is recorded when the SDK returns no meeting info.
                String confId = info != null ? info.getConfId() : "";
                HCLog.i(TAG, "start sharing timeout addUTDataConfState");
                Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                        FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_TIME_OUT.getErrorCode(),
                        FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_TIME_OUT.getErrorDesc());
                Foundation.getUTHandle().addUTDataConfState(confId,
                        DataConfConstant.DataConfStateType.HWM_START_SCREEN_SHARE.getTypeCode(), 1,
                        DataConfConstant.ConfShareErrorCode.START_SHARING_TIME_OUT.getErrorCode());
                handleJoinTimerCompleted();
                // Clearing joinTimer from inside its own task means a connection that arrives
                // after the timeout no longer resumes the share.
                stopJoinDataConfTimer();
            }
        }, 10000);
    }

    // ------------------------------------------------------------------------------------------------
    //                                       implements ShareHelper
    // ------------------------------------------------------------------------------------------------
    @Override
    public void addListener() {
        HCLog.i(TAG, " addListener " + this);
        registerListenerService();
        NativeSDK.getConfShareApi().addConfShareNotifyCallback(mConfShareNotifyCallback);
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(confStateNotifyCallback);
    }

    /**
     * Screen sharing here depends on the float-window permission. If it is granted, the
     * screen-capture request follows. If not, the permission is requested from the meeting
     * activity with request code 118. With no view, nothing happens.
     */
    @Override
    public void checkPermissionForScreenShare() {
        HCLog.i(TAG, " onClickStartScreenShare ");
        if (FloatWindowsManager.getInstance().checkPermission(Utils.getApp())) {
            requestScreenSharePermission();
        } else if (mInMeetingView != null) {
            FloatWindowsManager.getInstance().applyPermission(mInMeetingView.getActivity(), 118);
        }
    }

    @Override
    public void destroy() {
        // Listener removal is left to removeListener. With the view cleared, callbacks that check
        // mInMeetingView skip their UI work.
        stopTimer();
        mInMeetingView = null;
    }

    /**
     * Declines a share invitation. Only a failure is shown to the user.
     */
    public void doRejectInviteShare() {
        HCLog.i(TAG, "doRejectInviteShare");
        NativeSDK.getConfCtrlApi().answerInviteShare(false, 0, new SdkCallback<InviteShareResult>() {
            @Override
            public void onSuccess(InviteShareResult inviteShareResult) {
                HCLog.i(TAG, "answerInviteShare success isAccept: false");
            }

            @Override
            public void onFailed(SDKERR error) {
                HCLog.e(TAG, "answerInviteShare failed isAccept: false");
                // Message precedence on failure: a timeout always uses the timeout text. Otherwise
                // the mapped error message is used, and the generic text only when that mapping is
                // empty.
                String tip = ErrorMessageFactory.create(error);
                if (StringUtil.isEmpty(tip)) {
                    tip = Utils.getResContext().getString(R.string.hwmconf_reject_invited_share_fail_tips);
                }
                if (error == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    tip = Utils.getResContext().getString(R.string.hwmconf_reject_invited_share_timeout_tips);
                }
                ToastBuilder.getInstance()
                        .setmContextReference(Utils.getApp())
                        .setmText(tip)
                        .setmDuration((int) TimeUnit.SECONDS.toMillis(5))
                        .showToast();
            }
        });
    }

    @Override
    public void onClickShare() {
        // 没有mInMeetingView 点击共享异常情况，直接返回
        if (mInMeetingView == null) {
            HCLog.e(TAG, " onClickShare mInMeetingView is null ");
            return;
        }

        if (!ConfUI.getScreenShareNotificationHandle().canScreenShare()) {
            return;
        }

        if (ArUtil.isArAssisting()) {
            mInMeetingView.showToast(Utils.getResContext().getString(R.string.hwmconf_ar_status_not_support_operation),
                    1, Gravity.CENTER);
            return;
        }

        if (!CommonUiConfig.getInstance().isHasSharePermission()) {
            mInMeetingView.showAlertDialog(Utils.getResContext().getString(R.string.hwmconf_no_share_data_permission), null);
            return;
        }
        if (NativeSDK.getConfShareApi().getSharingInfo().getIsSharing()) {
            NativeSDK.getConfShareApi().stopShare();
            return;
        }

        if (isNeedShowUnAllowShareTips()) {
            HCLog.i(TAG, "onClickShare,  unAllow to share.");
            String toast;
            if (NativeSDK.getConfStateApi().getConfSupportInviteShare()) {
                toast = Utils.getResContext().getString(R.string.hwmconf_unallow_share_tips);
            } else {
                toast = Utils.getResContext().getString(R.string.hwmconf_unallow_share_success_nosupprot_inviteshare);
            }
            mInMeetingView.showToast(toast, 1, Gravity.CENTER);
            return;
        }
        checkShareMode();
    }

    @Override
    public void registerListenerService() {
        HCLog.i(TAG, " registerListenerService " + this);
        ConfMsgHandler.getInstance().registerObserver(100001, this);
        ConfMsgHandler.getInstance().registerObserver(100002, this);
    }

    @Override
    public void removeListener() {
        HCLog.i(TAG, " removeListener " + this);
        unRegisterListenService();
        NativeSDK.getConfShareApi().removeConfShareNotifyCallback(mConfShareNotifyCallback);
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(confStateNotifyCallback);
    }

    @Override
    public void startShareScreen(Intent data) {
        ConfRole role = NativeSDK.getConfStateApi().getSelfRole();
        boolean isHostRole = role == ConfRole.ROLE_COHOST || role == ConfRole.ROLE_HOST;
        if (!NativeSDK.getConfStateApi().getConfIsShareLocked() || isHostRole
                || NativeSDK.getConfStateApi().getSelfIsInvitedShare()) {
            // 判断是否有人正在共享.
            if ((ConfShareUtil.isOtherSharing()
                    || NativeSDK.getConfShareApi().getSharingUserInfo().getUserId() != 0)
                    && !isHostRole) {
                if (mInMeetingView != null) {
                    String formatString = String.format(Utils.getResContext()
                            .getString(R.string.hwmconf_other_sharing_tips),
                            NativeSDK.getConfShareApi().getSharingUserInfo().getName());
                    mInMeetingView.showToast(formatString, 2000, Gravity.CENTER);
                }
                Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                        FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_OTHER_IS_SHARING.getErrorCode(),
                        FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_OTHER_IS_SHARING.getErrorDesc());
            } else {
                // 启动屏幕共享
                NativeSDK.getConfShareApi().startShareScreen(
                    data,
                    new SdkCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            ConfUI.getScreenShareNotificationHandle().startScreenShareNotification();
                        }

                        @Override
                        public void onFailed(SDKERR error) {
                            // 失败不处理
                        }
                    }
                );
            }
        } else {
            HCLog.i(TAG, "Meeting share is locked, can not start sharing");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf_ctrl",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_LOCKED.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.SHARE_LOCKED.getErrorDesc());
        }
    }

    @Override
    public void unRegisterListenService() {
        HCLog.i(TAG, " unRegisterListenService " + this);
        ConfMsgHandler.getInstance().unregistDataChangeListenerObj(this);
    }


    @Override
    public void viewDataChanged(int msgID, Object data) {
        switch (msgID) {
            case 100001: {
                handleStartScreenShare();
                break;
            }

            case 100002: {
                handleStopScreenShare();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Initialised at construction, like any field initializer, despite its position.
     * bringTaskBackToFront may replace it with a stronger instance.
     */
    public SecureRandom secureRandom = new SecureRandom();
}

/*
 * Receives conference-control notifications from the native SDK and turns them into client state,
 * prompts and navigation. A single lazily created instance registers itself with the conf-ctrl API
 * in its constructor, so no notification arrives here until getInstance is first called. Most
 * handlers write pending requests or statuses into ConfUIConfig or ConfUIState, then refresh the
 * float window's invite image, switch a breakout bubble tip mode through BreakOutConfHelper, or
 * show a toast or dialog on the current activity. Several handlers share one gate: a pending
 * request is stored only when it is not the case that the float view is hidden in the foreground
 * while the app is alive.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.cloudlink.permission.R;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.CommonUiConfig;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutUpdateAttendeeMapEvent;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiMode;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiStrategyFactory;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.activity.InMeetingBaseActivity;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakOutConfHelper;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakoutMainConfBubbleTipMenuLayout;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakoutSubConfBubbleTipMenuLayout;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfCtrlNotifyCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.AskHelpStateType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.MoveGroupType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.SwitchRoleStatusType;
import com.huawei.hwmsdk.enums.VideoWndDisplayMode;
import com.huawei.hwmsdk.model.param.AnswerHelpParam;
import com.huawei.hwmsdk.model.param.AskHelpParam;
import com.huawei.hwmsdk.model.param.RecordRequestParam;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.BreakoutConfAttendeeInfo;
import com.huawei.hwmsdk.model.result.BreakoutConfAttendeesList;
import com.huawei.hwmsdk.model.result.BreakoutConfSetting;
import com.huawei.hwmsdk.model.result.ConfInfoInBreakoutConf;
import com.huawei.hwmsdk.model.result.InviteShareResult;
import com.huawei.hwmsdk.model.result.MoveBreakoutConfAttendeeInfo;
import com.huawei.hwmsdk.model.result.SwitchRoleInfo;

import org.greenrobot.eventbus.EventBus;

public class ConfCtrlObserver extends ConfCtrlNotifyCallback {
    public static final String TAG = ConfCtrlObserver.class.getSimpleName();

    /**
     * Uses the holder idiom: the JVM initializes ConfCtrlObserverHolder on its first access, so
     * INSTANCE is built exactly once and thread-safely, and callback registration happens with it.
     */
    public static ConfCtrlObserver getInstance() {
        return ConfCtrlObserverHolder.INSTANCE;
    }

    public static class ConfCtrlObserverHolder {
        public static final ConfCtrlObserver INSTANCE = new ConfCtrlObserver();
    }

    /**
     * The constructor is private, so the holder's single instance is the only object that ever
     * registers with the SDK.
     */
    private ConfCtrlObserver() {
        init();
    }

    private void init() {
        NativeSDK.getConfCtrlApi().addConfCtrlNotifyCallback(this);
    }

    @Override
    public void onInviteShareNotify(boolean isInviteShare) {
        HCLog.i(TAG, " onInviteShareNotify isInviteShare: " + isInviteShare);

        if (isInviteShare) {
            // 不需要屏幕共享时无法共享，直接拒绝
            if (!TupConfig.isNeedScreenShare()) {
                HCLog.i(TAG, "not need screen share or is HiCar. isInviteShare: " + isInviteShare);
                // The rejection carries the APP_CANNOT_ACCEPT_INVITE_SHARE value, the same code
                // onAnswerShareNotify maps through ErrorMessageFactory instead of building the
                // rejected-by-name text.
                doRejectInviteShare(SDKERR.APP_CANNOT_ACCEPT_INVITE_SHARE.getValue());
                return;
            }

            // When the float view is hidden in the foreground and the app is alive, neither the
            // permission check nor the pending flag runs, and the invite is left unanswered here.
            if (!(ConfUIConfig.getInstance().isForegroundHideFloatView() && DeviceUtil.isAppAlive(Utils.getApp()))) {
                // 没有共享权限，直接拒绝
                if (!CommonUiConfig.getInstance().isHasSharePermission()) {
                    HCLog.i(TAG, "app background recv onInviteShare but haveNoSharePermission, reject.");
                    // Here 0 is passed as the answer's second argument, where the
                    // screen-share-disabled case above passes an SDK error value.
                    doRejectInviteShare(0);
                    return;
                }
                // Sets the pending-invite flag first, then asks FloatWindowsManager to refresh the
                // invite image.
                ConfUIConfig.getInstance().setInviteShare(true);
                FloatWindowsManager.getInstance().refreshInviteOperateImageVisibility();
            }
        } else { // 主持人取消共享，去掉邀请框
            ToastBuilder.getInstance()
                    .setmContextReference(Utils.getApp())
                    .setmText(Utils.getResContext().getString(R.string.hwmconf_stopped_share_tips))
                    .setmDuration(5000)
                    .showToast();
            // The dialog is hidden only when the current activity is an InMeetingBaseActivity; in
            // any other case only the toast and the cleared flag take effect.
            Activity currentActivity = HCActivityManager.getInstance().getCurActivity();
            if (currentActivity instanceof InMeetingBaseActivity) {
                ((InMeetingBaseActivity)currentActivity).hideInviteShareDialog();
            }
            ConfUIConfig.getInstance().setInviteShare(false);
        }
    }

    @Override
    public void onAnswerShareNotify(int userId, SDKERR result) {
        HCLog.i(TAG, " onAnswerShareNotify result: " + result);
        // The attendee is looked up before checking the result; it is used only on failure and may
        // be null.
        AttendeeBaseInfo attendee = NativeSDK.getConfStateApi().getAttendeeByUserId(userId);
        if (result != SDKERR.SDKERR_SUCCESS) {
            String tips;
            // Example: a result of APP_CANNOT_ACCEPT_INVITE_SHARE gives the factory's message,
            // while any other failure gives the formatted rejection text with the attendee's name
            // or the remote-participant string.
            if (result == SDKERR.APP_CANNOT_ACCEPT_INVITE_SHARE) {
                tips = ErrorMessageFactory.create(result);
            } else {
                // 取不到与会者时使用"远端与会者"代替名字
                tips = String.format(Utils.getResContext().getString(R.string.hwmconf_rejected_invition_share),
                        attendee != null ? attendee.getName()
                                : Utils.getResContext().getString(R.string.hwmconf_remote_participant));
            }
            ToastBuilder.getInstance()
                    .setmContextReference(Utils.getApp())
                    .setmText(tips)
                    .setmDuration(1)
                    .showToast();
        }
    }

    @Override
    public void onMoveAttendeeInBreakoutConfNotify(MoveBreakoutConfAttendeeInfo moveBreakoutConfAttendeeInfo) {
        HCLog.i(TAG, "receive onMoveBreakoutConfAttendeeNotify");
        // A null info or an empty target breakout id ends the handler before any state is stored.
        if (moveBreakoutConfAttendeeInfo == null) {
            HCLog.e(TAG, "moveBreakoutConfAttendeeInfo null");
            return;
        }
        if (TextUtils.isEmpty(moveBreakoutConfAttendeeInfo.getTargetBreakoutId())) {
            HCLog.e(TAG, "moveBreakoutConfAttendeeInfo fake move to " + moveBreakoutConfAttendeeInfo.getTargetBreakoutId());
            return;
        }
        // Forced moves are handed to BreakOutConfHelper.forceMove and skip the pending-invite and
        // tip-mode steps below.
        if (moveBreakoutConfAttendeeInfo.getMoveType() == MoveGroupType.MOVE_BY_FORCE) {
            BreakOutConfHelper.forceMove(moveBreakoutConfAttendeeInfo);
            return;
        }
        if (!(ConfUIConfig.getInstance().isForegroundHideFloatView() && DeviceUtil.isAppAlive(Utils.getApp()))) {
            // Only non-hosts get a pending invite; the help request is cleared at the same time so
            // these handlers keep at most one of the two pending items.
            if (NativeSDK.getConfStateApi().getSelfRole() != ConfRole.ROLE_HOST) {
                ConfUIConfig.getInstance().setReceivedInviteJoinBreakoutConf(moveBreakoutConfAttendeeInfo);
                ConfUIConfig.getInstance().setReceivedHelpRequest(null);
                FloatWindowsManager.getInstance().refreshInviteOperateImageVisibility();
            } else {
                HCLog.e(TAG, "host do not process invite move InBreakoutConf");
            }
        }

        // Stored regardless of the gate and role above, so hosts and hidden-float cases still
        // record the latest move info.
        ConfUIState.getInstance().setMoveBreakoutConfAttendeeInfo(moveBreakoutConfAttendeeInfo);
        // 根据当前所在会场切换提示模式
        if (ConfUiStrategyFactory.getCurrentConfUiMode() == ConfUiMode.MODE_BREAK_OUT_CONF) {
            // setData runs before the switch so the tip mode already holds this move info when it
            // is activated; inside a breakout room the sub-conference dialog mode is used,
            // otherwise the main-conference join mode.
            BreakoutSubConfBubbleTipMenuLayout.BreakoutSubConfTipMode.MODE_ATTENDEE_SHOW_DIALOG_ON_MOVE_TO_SUB_CONF
                    .setData(moveBreakoutConfAttendeeInfo);
            BreakOutConfHelper.switchSubConfTipMode(
                    BreakoutSubConfBubbleTipMenuLayout.BreakoutSubConfTipMode.MODE_ATTENDEE_SHOW_DIALOG_ON_MOVE_TO_SUB_CONF);
        } else {
            BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode.MODE_ATTENDEE_SHOW_DIALOG_TO_JOIN_SUB_CONF
                    .setData(moveBreakoutConfAttendeeInfo);
            BreakOutConfHelper.switchMainConfTipMode(
                    BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode.MODE_ATTENDEE_SHOW_DIALOG_TO_JOIN_SUB_CONF);
        }
    }

    @Override
    public void onStopBreakoutConfNotify() {
        HCLog.i(TAG, "onStopBreakoutConfNotify");
        // Only the host is asked to confirm finishing the breakout conference; other roles just
        // log the event.
        if (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST) {
            BreakOutConfHelper.confirmToFinishBreakoutConf();
        }
    }

    @Override
    public void onSubConfListInBreakoutConfNotify(ConfInfoInBreakoutConf confInfoInBreakoutConf) {
        // The list is stored as received, including null.
        ConfUIState.getInstance().setBreakoutConfInfo(confInfoInBreakoutConf);
    }

    @Override
    public void onAskHelpNotify(AskHelpParam askHelpParam) {
        HCLog.i(TAG, "onAskHelpNotify");
        // Without breakout capability the request is dropped before the gate and role checks.
        if (!BreakOutConfHelper.isSupportBreakoutCapability()) {
            HCLog.e(TAG, "not SupportBreakoutCapability");
            return;
        }
        if (!(ConfUIConfig.getInstance().isForegroundHideFloatView() && DeviceUtil.isAppAlive(Utils.getApp()))) {
            if (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST) {
                // Mirror of the invite handler: the breakout invite is cleared so only the help
                // request stays pending for the host.
                ConfUIConfig.getInstance().setReceivedInviteJoinBreakoutConf(null);
                ConfUIConfig.getInstance().setReceivedHelpRequest(askHelpParam);
                FloatWindowsManager.getInstance().refreshInviteOperateImageVisibility();
            } else {
                HCLog.i(TAG, "not host do not process ask help");
            }
        }
    }

    @Override
    public void onBreakoutConfSettingNotify(BreakoutConfSetting breakoutConfSetting) {
        // 仅处理主会场中非主持人的场景
        if (ConfUiStrategyFactory.getCurrentConfUiMode() == ConfUiMode.MODE_MAIN_CONF) {
            if (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST) {
                return;
            }

            BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode mainConfTipMode =
                    ConfUIState.getInstance().getBreakoutMainConfTipMode();
            // A null current tip mode means there is no tip to replace.
            if (mainConfTipMode == null) {
                return;
            }

            BreakoutConfAttendeeInfo selfBreakoutConfInfo = NativeSDK.getConfStateApi().getSelfBreakoutConfInfo();
            // Continues only when the self breakout id is "0" or empty, per isInvalidBreakoutId; a
            // null self info or any other id returns.
            if (selfBreakoutConfInfo == null || !isInvalidBreakoutId(selfBreakoutConfInfo)) {
                return;
            }

            HCLog.i(TAG, "has canceled BreakoutConf");
            BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode mainConfTipMode1 =
                    BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode.MODE_UNKNOWN;
            // The replacement tip is MODE_ATTENDEE_ALLOW_CHOOSE_JOIN_SUB_CONF under free access,
            // otherwise MODE_UNKNOWN.
            if (BreakOutConfHelper.isFreeAccess()) {
                mainConfTipMode1 =
                        BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode.MODE_ATTENDEE_ALLOW_CHOOSE_JOIN_SUB_CONF;
            }
            // Skips the switch when the current tip already equals the replacement, so an
            // unchanged tip is not re-applied.
            if (mainConfTipMode1 == mainConfTipMode) {
                return;
            }

            BreakOutConfHelper.switchMainConfTipMode(mainConfTipMode1);
        }
    }

    /**
     * 与会者申请帮助被应答通知
     * @param answerHelpParam AnswerHelpParam
     */
    @Override
    public void onAnswerHelpNotify(AnswerHelpParam answerHelpParam) {
        HCLog.i(TAG, "onAnswerHelpNotify");

        // 子会场中的非主持人回到申请帮助提示
        if (ConfUiStrategyFactory.getCurrentConfUiMode() == ConfUiMode.MODE_BREAK_OUT_CONF
                && NativeSDK.getConfStateApi().getSelfRole() != ConfRole.ROLE_HOST) {
            // A non-host in a breakout room returns to the request-help tip once the help request
            // has been answered.
            BreakOutConfHelper.switchSubConfTipMode(
                    BreakoutSubConfBubbleTipMenuLayout.BreakoutSubConfTipMode.MODE_ATTENDEE_REQ_HELP_TIP);
        }

        // The ask-help state is reset for every caller, whatever the mode or role.
        ConfUIState.getInstance().setAskHelpState(AskHelpStateType.ASK_STATE_NO_HELP);
    }
    @Override
    public void onStartCloudRecordRequestNotify(RecordRequestParam recordRequestParam){
        if (recordRequestParam == null) {
            return;
        }
        // Cloud and local record requests both set the same requestRecord flag, under the same
        // gate as share invites.
        if (!(ConfUIConfig.getInstance().isForegroundHideFloatView() && DeviceUtil.isAppAlive(Utils.getApp()))) {
            HCLog.i(TAG, " onLocalRecordPermissionRequestNotify refreshInviteOperateImageVisibility ");
            ConfUIConfig.getInstance().setRequestRecord(true);
            FloatWindowsManager.getInstance().refreshInviteOperateImageVisibility();
        }
    }

    @Override
    public void onLocalRecordPermissionRequestNotify(RecordRequestParam recordRequestParam) {
        if (recordRequestParam == null) {
            return;
        }
        if (!(ConfUIConfig.getInstance().isForegroundHideFloatView() && DeviceUtil.isAppAlive(Utils.getApp()))) {
            HCLog.i(TAG, " onLocalRecordPermissionRequestNotify refreshInviteOperateImageVisibility ");
            ConfUIConfig.getInstance().setRequestRecord(true);
            FloatWindowsManager.getInstance().refreshInviteOperateImageVisibility();
        }
    }

    /**
     * 获取与会者列表状态变化回调
     * @param breakoutConfAttendees BreakoutConfAttendeesList
     */
    @Override
    public void onOnlineAttendeeListInBreakoutConfNotify(BreakoutConfAttendeesList breakoutConfAttendees) {
        // Both helper maps are reloaded before the event is posted, so the event goes out only
        // after both calls have returned.
        BreakOutConfHelper.getBreakoutAttendeesMap(false);
        BreakOutConfHelper.getHelpRequestMap(false);
        EventBus.getDefault().post(new BreakoutUpdateAttendeeMapEvent());
    }

    @Override
    public void onSpecifiedAttendeeLeaveNotify(int userid) {
        HCLog.i(TAG, "Specified Attendee Leave in general ConfCtrlObserver " + userid);
        // The watch-lock user id is cleared to 0 for any leaving user id, not only the one being
        // watched.
        ConfUIConfig.getInstance().setWatchLockUserId(0);
    }

    /**
     * 返回到会议中实现
     * 角色切换监听
     * @param switchRoleInfo SwitchRoleInfo
     */
    @Override
    public void onSwitchRoleNotify(SwitchRoleInfo switchRoleInfo) {
        if (switchRoleInfo == null) {
            return;
        }

        HCLog.i(TAG, " destRole:" + switchRoleInfo.getDestRole()
                + ", status:" + switchRoleInfo.getStatus());

        // Brings the in-meeting screen to the front when it is not current; FLAG_ACTIVITY_NEW_TASK
        // is required because the start uses the application context rather than an activity.
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (!(activity instanceof InMeetingActivity)) {
            Intent openIntent = new Intent(Utils.getApp(), InMeetingActivity.class);
            openIntent.setAction(ConfRouter.ACTION_RETURN_TO_CONF);
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(openIntent);
        }

        if (switchRoleInfo.getDestRole() == ConfRole.ROLE_ATTENDEE) {
            // When a switch to attendee ends, the local render window is updated with its own
            // index and surface in crop display mode.
            if (SwitchRoleStatusType.SWITCH_ROLE_END == switchRoleInfo.getStatus()) {
                int localVideoWindowIndex = RenderManager.getIns().getLocalRenderIndex();
                RenderManager.getIns().updateVideoWindow(1, localVideoWindowIndex,
                        RenderManager.getIns().getSurfaceViewFromIndex(localVideoWindowIndex), VideoWndDisplayMode.VIDEO_WND_DISPLAY_CROP);
            }
            // The attendee status takes the new value while the audience status is reset to
            // SWITCH_ROLE_BUTT, so only one switch direction appears active.
            ConfUIConfig.getInstance().setSwitchAttendeeStatus(switchRoleInfo.getStatus());
            ConfUIConfig.getInstance().setSwitchAudienceStatus(SwitchRoleStatusType.SWITCH_ROLE_BUTT);
        } else if (switchRoleInfo.getDestRole() == ConfRole.ROLE_AUDIENCE) {
            // At the start of a switch to audience, an active share is stopped; other statuses
            // only update the stored statuses.
            if (SwitchRoleStatusType.SWITCH_ROLE_START == switchRoleInfo.getStatus()
                && NativeSDK.getConfShareApi().getSharingInfo().getIsSharing()) {
                // 切换为观众时，主动结束共享
                NativeSDK.getConfShareApi().stopShare();
            }
            // Mirror of the attendee branch: audience status is set and attendee status reset;
            // other destination roles change nothing after the activity launch.
            ConfUIConfig.getInstance().setSwitchAudienceStatus(switchRoleInfo.getStatus());
            ConfUIConfig.getInstance().setSwitchAttendeeStatus(SwitchRoleStatusType.SWITCH_ROLE_BUTT);
        }
    }

    @Override
    public void onAsynAddAttendeeNotify(SDKERR reason, String failAttendeeParamString) {
        HCLog.i(TAG, "onAsynAddAttendeeNotify " + reason);
        // Only the participant-limit reason, and only for the host or a co-host, produces the
        // dialog; every other reason is just logged.
        if (reason == SDKERR.CMS_MMR_PARTICIPANT_REACH_MAX_NUM && ConfRoleUtil.isHostOrCoHostSelf()) {
            // 提示参会人数已达上限
            HwmContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    String error = ErrorMessageFactory.create(reason);

                    showAlertDialog(error, Utils.getResContext().getString(
                            com.huawei.hwmmobileconfui.R.string.hwmconf_conflict_i_know),
                            3, null);
                }
            }, 500);
        }
    }

    /**
     * Returns true for a null, empty or "0" breakout id; for example "0" gives true, "" gives true
     * through TextUtils.isEmpty, and "3" gives false.
     */
    private boolean isInvalidBreakoutId(BreakoutConfAttendeeInfo selfBreakoutConfInfo) {
        return "0".equals(selfBreakoutConfInfo.getBreakoutID())
                || TextUtils.isEmpty(selfBreakoutConfInfo.getBreakoutID());
    }

    /**
     * Always answers the invitation with false; the int argument is passed through as the answer's
     * second parameter.
     */
    private void doRejectInviteShare(int isAccept) {
        HCLog.i(TAG, "doRejectInviteShare");
        NativeSDK.getConfCtrlApi().answerInviteShare(          // 查看回调处理
                false, isAccept,
                new SdkCallback<InviteShareResult>() {
                    @Override
                    public void onSuccess(InviteShareResult result) {
                        HCLog.i(TAG, "answerInviteShare success isAccept: " + false);
                    }

                    @Override
                    public void onFailed(SDKERR sdkerr) {
                        HCLog.i(TAG, "answerInviteShare failed isAccept: " + false);
                        String tips = ErrorMessageFactory.create(sdkerr);
                        if (StringUtil.isEmpty(tips)) {
                            tips = Utils.getResContext().getString(R.string.hwmconf_reject_invited_share_fail_tips);
                        }
                        if (sdkerr == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                            tips = Utils.getResContext().getString(R.string.hwmconf_reject_invited_share_timeout_tips);
                        }
                        ToastBuilder.getInstance()
                                .setmContextReference(Utils.getApp())
                                .setmText(tips)
                                .setmDuration(5000)
                                .showToast();
                    }
                });
    }

    private void showAlertDialog(String content, String rightText,
                                 int btnColor, ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        // No dialog is shown when there is no current activity or it is finishing or destroyed;
        // the content is then only logged as missing.
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            HCLog.e(TAG, "showAlertDialog. activity not exists");
            return;
        }

        // The dialog handle from ConfUI shows a single confirm button with the given text and
        // color; the click callback may be null, as the participant-limit caller passes.
        ConfUI.getiBaseDailogHandle().confirmAlertDialog(content, rightText, btnColor,
                onDialogButtonClick, activity);
    }
}

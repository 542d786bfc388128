/*
 * Receives conference state notifications from the native SDK, and vote notifications from the
 * private SDK, as a single process-wide listener, and turns them into UI-side state, toasts,
 * dialogs and EventBus events. Most handlers compare the incoming value with the previous value
 * cached in ConfUIConfig or ConfUIState, act on the difference, and then store the new value, so
 * the order of reading before writing matters throughout. Breakout-room tip modes are derived from
 * the current role, the breakout settings and the UI mode, and are only switched through
 * BreakOutConfHelper when they actually change. Waiting-room moves, roll calls and mic or camera
 * invitations also finish activities, refresh float windows or reroute to the conference screen.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmchat.view.activity.ConfMsgActivity;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.constant.LanguageManager;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.eventbus.AllowRenameState;
import com.huawei.hwmconf.presentation.eventbus.SpeakerState;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutConfDisabledEvent;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiMode;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiStrategyFactory;
import com.huawei.hwmconf.presentation.model.LanguageModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.InMeetingUtils;
import com.huawei.hwmconf.presentation.view.activity.ConfBaseActivity;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.activity.InMeetingBaseActivity;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakOutConfHelper;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakoutSubConfBubbleTipMenuLayout.BreakoutSubConfTipMode;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.callback.simple.PrivateConfStateNotifyCallback;
import com.huawei.hwmsdk.common.DataConfManager;
import com.huawei.hwmsdk.enums.BreakoutConfStatus;
import com.huawei.hwmsdk.enums.CommercialStatusType;
import com.huawei.hwmsdk.enums.ConfAttendeeState;
import com.huawei.hwmsdk.enums.ConfModeType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfShareMode;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.InviteOpenMicType;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.VideoWndDisplayMode;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.AttendeeList;
import com.huawei.hwmsdk.model.result.BroadcastInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.InterpreterInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwmsdk.model.result.RollCallInfo;
import com.huawei.hwmsdk.model.result.SelfConstantInfo;
import com.huawei.hwmsdk.model.result.VoteInfo;

import org.greenrobot.eventbus.EventBus;

public class ConfStateObserver extends ConfStateNotifyCallback {
    public static final String TAG = "ConfStateObserver";

    /**
     * The constructor is private so the only instance is the holder's. Field initializers run
     * before this body, so mPrivateConfStateNotifyCallback is already non-null when init()
     * registers it.
     */
    private ConfStateObserver() {
        init();
    }

    /**
     * The holder class is loaded on the first call, so the instance, and with it the SDK
     * registration, is created lazily and exactly once under JVM class-initialization locking.
     */
    public static ConfStateObserver getInstance() {
        return ConfStateObserverHolder.INSTANCE;
    }

    public static class ConfStateObserverHolder {
        public static final ConfStateObserver INSTANCE = new ConfStateObserver();
    }

    /**
     * Registers this object for public conference events and the inner callback for private ones.
     * Without this, none of the overrides would ever be called.
     */
    private void init() {
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(this);
        PrivateNativeSDK.getPrivateConfStateApi().addPrivateConfStateNotifyCallback(mPrivateConfStateNotifyCallback);
    }

    @Override
    public void onMeetingInfoChanged(MeetingInfo meetingInfo) {
        // Stores the server-minus-device clock offset: a server time of 10,000 ms against a local
        // 9,400 ms gives 600 ms, which can be added to local time to estimate server time.
        ConfUIState.getInstance().setDiffTime(meetingInfo.getServerCurrentTime() - System.currentTimeMillis());
        ConfUIState.getInstance().setSupportBreakoutConf(meetingInfo.getSupportBreakoutConf());
        ConfType confType = meetingInfo.getIsWebinar() ? ConfType.WEBINAR : ConfType.NORMAL;
        ConfUIConfig.getInstance().setConfType(confType);
    }

    @Override
    public void onMainVideoUserIdChanged(int majorVideoUserId) {
        HCLog.i(TAG, " OnMainVideoUserIdChanged userId: " + majorVideoUserId);
        // A locked watch target survives only while it is still the main video user. Any other
        // main speaker clears the lock to 0.
        if (ConfUIConfig.getInstance().getWatchLockUserId() != majorVideoUserId) {
            ConfUIConfig.getInstance().setWatchLockUserId(0);
        }
        boolean mainSpeakerIsAudience = false;
        // An unknown user id yields null here, so the speaker-is-audience flag falls back to
        // false.
        AttendeeBaseInfo attendee = NativeSDK.getConfStateApi().getAttendeeByUserId(majorVideoUserId);
        if (attendee != null && attendee.getRole() == ConfRole.ROLE_AUDIENCE) {
            mainSpeakerIsAudience = true;
        }
        ConfUIConfig.getInstance().setSpeakerAudience(mainSpeakerIsAudience);
    }

    @Override
    public void onJoinStatusChanged(JoinStatusType joinStatus) {
        if (joinStatus == null) {
            HCLog.e(TAG, " onJoinStatusChanged joinStatus is null! ");
            return;
        }
        HCLog.i(TAG, " onJoinStatusChanged joinStatus: " + joinStatus.getDescription());

        // The two helpers read the previous join status from ConfUIState, so they must run before
        // the new status is stored below. Otherwise they would always see the new value and never
        // detect the transition.
        switch (joinStatus) {
            case JOIN_STATUS_INCONF:
                handleEnterInConfFromWaitingRoom();
                break;
            case JOIN_STATUS_WAITINGROOM:
                handleEnterWaitingRoomFromInConf();
                break;
            default:
                break;
        }
        ConfUIState.getInstance().setJoinStatus(joinStatus);
    }

    @Override
    public void onAttendeeListChanged(AttendeeList attendees) {
        // A null list is ignored and leaves the last known attendee count in place.
        if (attendees != null) {
            ConfUIConfig.getInstance().setAttendeeSize(attendees.getAttendeeSize());
        }

    }

    @Override
    public void onAudienceListChanged(AttendeeList audienceList) {
        // This is only rechecked while the main speaker is flagged as an audience member. The flag
        // stays set only if the current major video user is in the list, has not left and may
        // still speak; a null or empty list clears it.
        if (ConfUIConfig.getInstance().isSpeakerAudience()) {
            if (audienceList != null && audienceList.getAttendeeInfos() != null && !audienceList.getAttendeeInfos().isEmpty()) {
                int majorVideoUserId = NativeSDK.getConfStateApi().getMajorVideoUserId();
                for (AttendeeInfo info : audienceList.getAttendeeInfos()) {
                    if (info != null && info.getUserId() == majorVideoUserId
                        && info.getState() != ConfAttendeeState.CONF_ATTENDEE_STATE_LEAVED
                        && info.getAllowSpeaking()) {
                        HCLog.i(TAG, "Audience list updated, current speaker is audience!");
                        return;
                    }
                }
            }
            // 当前主讲人已不是可发言的观众
            ConfUIConfig.getInstance().setSpeakerAudience(false);
            // Listeners are told the audience speaker is gone so the view can drop its
            // audience-speaker layout.
            EventBus.getDefault().post(new SpeakerState(false));
        }
    }

    @Override
    public void onSelfRoleChanged(ConfRole confRole) {
        //主持人/联席主持人->与会者
        if (confRole != ConfRole.ROLE_HOST && confRole != ConfRole.ROLE_COHOST) {
            //共享控制撤销 停止共享
            if (ConfUIConfig.getInstance().isShareLocked() && NativeSDK.getConfShareApi().getSharingInfo().getIsSharing()) {
                NativeSDK.getConfShareApi().stopShare();
            }
            // The previous role is still the cached one here, because setConfRole runs later. That
            // lets the toast fire only when the co-host role was taken away.
            if (ConfUIConfig.getInstance().getConfRole() == ConfRole.ROLE_COHOST) {
                showToast(Utils.getResContext().getString(R.string.hwmconf_host_have_rescinded_co_host), 5000);
            }
        } else {
            //与会者->主持人/联席主持人
            if (ConfUIConfig.getInstance().getConfRole() != confRole) {
                String tip = Utils.getResContext().getString(R.string.hwmconf_role_change_host);
                if (confRole == ConfRole.ROLE_COHOST) {
                    tip = Utils.getResContext().getString(R.string.hwmconf_you_are_co_host);
                }
                showToast(tip, 5000);
            }
        }

        // The layout needs a reset when either the old or the new role is audience, since the
        // audience view differs. For example, audience to attendee gives true, and attendee to
        // host gives false.
        if (!(ConfUIConfig.getInstance().getConfRole() == ConfRole.ROLE_AUDIENCE || confRole == ConfRole.ROLE_AUDIENCE)) {
            ConfUIConfig.getInstance().setNeedSwitchView(false);
        } else {
            // 切换为观众或从观众切换时需重置布局
            ConfUIConfig.getInstance().setNeedSwitchView(true);
            ConfUIConfig.getInstance().setShareWindowSwitched(false);
            ConfUIConfig.getInstance().setWindowSwitched(false);
            HCLog.i(TAG, "reset ShareWindowSwitched while change role");
        }
        // The new role is stored only after every comparison above has used the old one.
        ConfUIConfig.getInstance().setConfRole(confRole);

        if (ConfUIConfig.getInstance().getConfType() == ConfType.WEBINAR) {
            // In webinars every role except host gets the inactive-account dialog closed.
            ConfUIConfig.getInstance().setCloseInactiveDialog(confRole != ConfRole.ROLE_HOST);
        }

        processRoleChangedForBreakout(confRole);
    }

    /**
     * Keeps the main-conference breakout tip in line with the new role while breakout rooms are in
     * progress. Any pending confirm-finish dialog is cleared first, whatever the breakout state.
     */
    private void processRoleChangedForBreakout(ConfRole confRole) {
        if (ConfUIState.getInstance().isSupportBreakoutConf() && BreakOutConfHelper.isSupportBreakoutCapability()) {
            BreakOutConfHelper.clearConfirmFinishBreakoutDialog();
            // The tip modes are only adjusted while breakout rooms are in progress.
            if (NativeSDK.getConfStateApi().getBreakoutConfState() != BreakoutConfStatus.BC_STATUS_IN) {
                return;
            }
            if (confRole != ConfRole.ROLE_HOST) {
                // A non-host left holding a host-only tip mode has the mode rebuilt from its own
                // role and settings. Other tip modes are left as they are.
                if (ConfUIState.getInstance().getBreakoutMainConfTipMode() == BreakoutMainConfTipMode.MODE_HOST_JOIN_SUB_CONF
                    || ConfUIState.getInstance().getBreakoutMainConfTipMode() == BreakoutMainConfTipMode.MODE_HOST_HAS_HELP_REQ_TIP) {
                    BreakoutMainConfTipMode breakoutMainConfTipMode = buildMainBreakoutTipMode();
                    if (breakoutMainConfTipMode != null) {
                        BreakOutConfHelper.switchMainConfTipMode(breakoutMainConfTipMode);
                    }
                }
            } else {
                BreakOutConfHelper.switchMainConfTipMode(BreakoutMainConfTipMode.MODE_HOST_JOIN_SUB_CONF);
            }
        } else {
            HCLog.d(TAG, "not SupportBreakoutCapability");
        }
    }

    @Override
    public void onConfIsAllMutedChanged(boolean isAllMuted) {
        // 与会者接收到非静音状态入会时，不提示
        if (System.currentTimeMillis() - ConfUIConfig.getInstance().getStartTime() > 1000
            && NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_ATTENDEE) {
            boolean isAllowUnmute = NativeSDK.getConfStateApi().getConfIsAllowUnmute();
            // The text depends on both flags: muted with self-unmute allowed, muted without it, or
            // unmuted, in which case the unmute permission is ignored.
            String contentStr = isAllMuted ? (isAllowUnmute ? Utils.getResContext().getString(com.huawei.hwmmobileconfui.R.string.hwmconf_all_mute_participant_can_unmute_toast) :
                Utils.getResContext().getString(com.huawei.hwmmobileconfui.R.string.hwmconf_all_mute_participant_can_not_unmute_toast)) :
                Utils.getResContext().getString(com.huawei.hwmmobileconfui.R.string.hwmconf_all_unmute_participant_toast);
            showToast(contentStr, 2000);
        }
        // Muting everyone makes any pending invite-to-unmute prompt pointless, so it is dismissed
        // even when no toast was shown.
        if (isAllMuted) {
            handleCancelInviteOpenMicDialog();
        }
    }

    @Override
    public void onConfIsShareLockedChanged(boolean isLocked) {
        HCLog.i(TAG, " onConfIsShareLockedChanged isLocked: " + isLocked);
        // Audience members only record the flag, with no toast and no stop of sharing.
        if (ConfUIConfig.getInstance().isAudience()) {
            HCLog.i(TAG, " onConfIsShareLockedChanged audience not deal ");
            ConfUIConfig.getInstance().setShareLocked(isLocked);
            return;
        }
        String toast;
        // When the conference supports share invitations, locking only changes the toast and
        // running shares are left alone.
        if (NativeSDK.getConfStateApi().getConfSupportInviteShare()) {
            HCLog.i(TAG, " onConfIsShareLockedChanged getConfSupportInviteShare is true ");
            if (isLocked) {
                toast = Utils.getResContext().getString(R.string.hwmconf_unallow_share_success);
            } else {
                toast = Utils.getResContext().getString(R.string.hwmconf_allow_share_success);
            }
        } else {
            HCLog.i(TAG, " onConfIsShareLockedChanged getConfSupportInviteShare is false ");

            ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
            boolean bHost = confRole == ConfRole.ROLE_COHOST || confRole == ConfRole.ROLE_HOST;

            // 主持人/联席不收回共享
            if (!bHost && NativeSDK.getConfShareApi().getSharingInfo().getIsSharing() && isLocked) {
                NativeSDK.getConfShareApi().stopShare();
            }
            if (isLocked) {
                toast = Utils.getResContext().getString(R.string.hwmconf_unallow_share_success_nosupprot_inviteshare);
            } else {
                toast = Utils.getResContext().getString(R.string.hwmconf_allow_share_success);
            }
        }
        showToast(toast, 2000);
        // The cached flag is updated last, after the role and sharing checks that depend on the
        // live SDK state.
        ConfUIConfig.getInstance().setShareLocked(isLocked);
    }


    @Override
    public void onConfIsLockedChanged(boolean isLocked) {
        HCLog.i(TAG, " onConfIsLockedChanged isLocked: " + isLocked);
        if (ConfUIConfig.getInstance().isAudience()) {
            HCLog.i(TAG, " onConfIsLockedChanged audience not deal ");
            ConfUIConfig.getInstance().setConfLocked(isLocked);
            return;
        }
        // A toast is shown only when the lock state differs from the cached one, so repeated
        // notifications stay silent. The unlock text differs for host or co-host.
        if (ConfUIConfig.getInstance().isConfLocked() != isLocked) {
            String tipSecond = Utils.getResContext().getString(
                    ConfRoleUtil.isHostOrCoHostSelf() ? R.string.hwmconf_been_unlock_success : R.string.hwmconf_unlock_success);
            String toast = isLocked ? Utils.getResContext().getString(R.string.hwmconf_been_lock_success) : tipSecond;
            showToast(toast, 2000);
        }
        ConfUIConfig.getInstance().setConfLocked(isLocked);
    }

    /**
     * The toast is shown for every notification, including repeats of the same state, since
     * nothing is cached here.
     */
    @Override
    public void onConfIsSimuInterpretOpenedChanged(boolean isOpen) {
        String onStartText = Utils.getResContext().getString(R.string.hwmconf_simultaneous_interpretation_enabled);
        String finishText = Utils.getResContext().getString(R.string.hwmconf_host_end_interpretation);
        String toast = isOpen ? onStartText : finishText;
        showToast(toast, 2000);
    }

    @Override
    public void onSelfShareModeChanged(ConfShareMode confShareMode) {
        HCLog.i(TAG, "onSelfShareModeChanged " + confShareMode);
        // Sharing is stopped only when this client is actually sharing and the mode no longer
        // permits it. A warning dialog is then shown on the top activity of the stack, and both
        // the dialog's acknowledgement and its display are counted as UT events.
        if (confShareMode == ConfShareMode.MODE_NOT_SUPPORT_SHARE && NativeSDK.getConfShareApi().getSharingInfo().getIsSharing()) {
            HCLog.i(TAG, "Stop sharing cause share mode changed to MODE_NOT_SUPPORT_SHARE");
            NativeSDK.getConfShareApi().stopShare();
            ConfUI.getiBaseDailogHandle().promptDialog(
                    Utils.getResContext().getString(R.string.hwmconf_swindle_warn),
                    Utils.getResContext().getString(R.string.hwmconf_shared_alarms),
                    Utils.getResContext().getString(R.string.hwmconf_conflict_i_know),
                    new ButtonParams.OnDialogButtonClick() {
                        @Override
                        public void onClick(Dialog dialog, Button button, int index) {
                            dialog.dismiss();
                            Foundation.getUTHandle()
                                    .addUTUiUserClick("ShareTypeSelect", "swindle_warn_know", null);
                        }
                    }, (Context) HCActivityManager.getActivityStack().peek());

            Foundation.getUTHandle()
                    .addUTActionCounter("swindle_tip", "");

        }

    }

    @Override
    public void onSelfAllowSpeakChanged(boolean bAllowSpeak) {
        // Only the loss of speaking rights is announced. Regaining them is silent.
        if (!bAllowSpeak) {
            showToast(Utils.getResContext().getString(R.string.hwmconf_webinar_disabled_mic_prompt), 5000);
        }
    }

    @Override
    public void onConfModeTypeChanged(ConfModeType confModeType) {
        HCLog.i(TAG, "onConfModeTypeChanged " + confModeType);
        // The current roll-call or broadcast details are fetched from the SDK rather than carried
        // in the event, then handled as if their own change notification had arrived.
        if (confModeType == ConfModeType.MODE_TYPE_ROLLCALL) {
            handleOnConfRollCallInfoChanged(NativeSDK.getConfStateApi().getConfRollCallInfo());
        } else if (confModeType == ConfModeType.MODE_TYPE_BROADCAST) {
            handleOnConfBroadcastInfoChanged(NativeSDK.getConfStateApi().getConfBroadcastInfo());
        }
        // 会议已不是点名模式时，取消点名的邀请开麦框
        if (confModeType != null && confModeType != ConfModeType.MODE_TYPE_ROLLCALL
            && ConfUIConfig.getInstance().getLatestInviteOpenMicType() == InviteOpenMicType.OPEN_MIC_ROLLCALL) {
            handleCancelInviteOpenMicDialog();
        }

    }

    @Override
    public void onConfIsAllowAudienceJoinChanged(boolean isAudienceAllowed) {
        boolean isPaused = NativeSDK.getConfStateApi().getConfIsPaused();
        String confWebinarPrompt = "";
        // The "view started" prompt needs both audience entry allowed and the conference not
        // paused. Any other combination uses the paused text.
        if (isAudienceAllowed && !isPaused) {
            confWebinarPrompt = Utils.getResContext().getString(R.string.hwmconf_webinar_attendee_view_start);
        } else {
            confWebinarPrompt = Utils.getResContext().getString(R.string.hwmconf_webinar_pause_attendee_view);
        }
        boolean confRole = NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE;
        ConfBaseInfo info = NativeSDK.getConfStateApi().getMeetingInfo();
        boolean isWebinar = info != null && info.getIsWebinar();
        // Only non-audience participants of a webinar see this toast.
        if (isWebinar && !confRole) {
            showToast(confWebinarPrompt, 5000);
        }
    }

    @Override
    public void onConfIsPausedChanged(boolean isPaused) {
        String pauseText = Utils.getResContext().getString(R.string.hwmconf_webinar_pause_attendee_view);
        String startText = Utils.getResContext().getString(R.string.hwmconf_webinar_attendee_view_start);
        String confWebinarPrompt = isPaused ? pauseText : startText;
        boolean confRole = NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE;
        HCLog.i(TAG, " onConfIsPausedChanged isPaused: " + isPaused + " isAudience: " + confRole);
        // An audience member leaves the data conference when the webinar is paused. The joined
        // flag is cleared before the actual leave.
        if (confRole && isPaused) {
            DataConfManager.getIns().setDataConfJoined(false);
            DataConfManager.getIns().leaveDataConference();
        }
        ConfBaseInfo info = NativeSDK.getConfStateApi().getMeetingInfo();
        boolean isWebinar = info != null && info.getIsWebinar();
        if (isWebinar && !confRole) {
            showToast(confWebinarPrompt, 5000);
        }

    }

    @Override
    public void onConfIsAllowRenameChanged(boolean isAllow) {
        HCLog.i(TAG, "onConfIsAllowRenameChanged isAllow : " + isAllow);
        // The event is posted only when renaming is revoked while no in-meeting activity is in
        // front. It is delayed 500 ms on the global handler, and isAllow is captured for the
        // delayed runnable.
        if (!(HCActivityManager.getInstance().getCurrentActivity() instanceof InMeetingBaseActivity) && !isAllow) {
            ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new AllowRenameState(isAllow));
                }
            }, 500);
        }
    }

    /**
     * Whether this client was host at the previous host notification. It is used to detect losing
     * the host role, and it keeps its value across notifications whose host id is 0.
     */
    public boolean isSelfHostLastTime;

    @Override
    public void onConfHostChanged(int hostUserId) {
        HCLog.i(TAG, "onConfHostChanged, hostUserId: " + hostUserId);

        // A host id of 0 is treated as no host. It returns early without updating
        // isSelfHostLastTime, so a later real host change is still compared with the last real
        // host.
        if (hostUserId == 0) {
            HCLog.i(TAG, "empty hostUserId, return");
            return;
        }
        AttendeeBaseInfo hostInfo = NativeSDK.getConfStateApi().getAttendeeByUserId(hostUserId);
        SelfConstantInfo selfInfo = NativeSDK.getConfStateApi().getSelfConstantInfo();

        boolean isSelfHost = selfInfo != null && selfInfo.getUserId() == hostUserId;
        // The toast fires only on the transition from self-host to someone else. For example, last
        // time true and a new host id 42 that differs from the own id gives true, and the new
        // host's name is shown if known.
        boolean showSelfFirst = !isSelfHost && isSelfHostLastTime;
        if (hostInfo != null && !TextUtils.isEmpty(hostInfo.getName()) && showSelfFirst) {
            showToast(String.format(Utils.getResContext().getString(com.huawei.hwmmobileconfui.R.string.hwmconf_retrieve_host_notify_name),
                    hostInfo.getName()), 2000);
        }

        isSelfHostLastTime = isSelfHost;

    }

    @Override
    public void onVideoAttendeeListChanged(AttendeeList attendeeList) {
        printVideoAttendeeList(attendeeList);

    }

    /**
     * Only logs the video attendee list, with names passed through StringUtil.formatName. Null
     * entries are skipped and null or empty lists log a warning.
     */
    private void printVideoAttendeeList(AttendeeList attendeeList) {
        if (attendeeList == null || attendeeList.getAttendeeInfos() == null || attendeeList.getAttendeeInfos().isEmpty()) {
            HCLog.w(TAG, " printVideoAttendeeList attendeeSet is empty ");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(" onVideoAttendeeListChanged size: ");
        sb.append(attendeeList.getAttendeeSize());
        sb.append(" ");
        for (AttendeeInfo info : attendeeList.getAttendeeInfos()) {
            if (info == null) {
                continue;
            }
            sb.append("[");
            sb.append("name: ");
            sb.append(StringUtil.formatName(info.getName()));
            sb.append(" ");
            sb.append("userId: ");
            sb.append(info.getUserId());
            sb.append("]");
        }
        HCLog.i(TAG, sb.toString());
    }

    @Override
    public void onWaitingListChanged(AttendeeList waitingList) {
        // Any non-null list, even an empty one, raises the flag that asks the UI to show the
        // waiting-room dialog.
        if (waitingList != null && waitingList.getAttendeeInfos() != null) {
            StringBuilder sb = new StringBuilder();
            for (AttendeeInfo info : waitingList.getAttendeeInfos()) {
                sb.append(StringUtil.formatName(info.getName()) + " ");
            }
            HCLog.i(TAG, "onWaitingListChanged " + sb.toString());
            ConfUIConfig.getInstance().setNeedShowWaitingDialog(true);
        }
    }

    @Override
    public void onCommercialStatusChanged(CommercialStatusType statusType) {
        HCLog.i(TAG, " onCommercialStatusChanged statusType:" + statusType);
        // Activation always closes the inactive dialog, and only webinar hosts additionally get
        // the activated confirmation.
        boolean isActivated = (statusType == CommercialStatusType.COMMERCIAL_STATUS_ACTIVATE);
        if (isActivated) {
            ConfUIConfig.getInstance().setCloseInactiveDialog(true);
        }
        if (isActivated && ConfUIConfig.getInstance().isWebinarHost()) {
            ConfUI.getiBaseDailogHandle().confirmAlertDialog(Utils.getResContext().getString(R.string.hwmconf_activated_webinar),
                    false, null, Utils.getResContext());
        }
    }

    @Override
    public void onBreakoutConfStateChanged(BreakoutConfStatus breakoutConfStatus) {
        HCLog.i(TAG, "onBreakoutConfStateChanged " + breakoutConfStatus);
        // Any state other than in-progress resets the shown-tip set, so tips reappear the next
        // time breakout rooms start.
        if (breakoutConfStatus != BreakoutConfStatus.BC_STATUS_IN) {
            // 离开独立小会要重新显示tip
            ConfUIState.getInstance().resetBreakoutTipSet();
            HCLog.i(TAG, "resetBreakoutTipSet");
        }
        if (ConfUIState.getInstance().isSupportBreakoutConf() && BreakOutConfHelper.isSupportBreakoutCapability()) {
            HCLog.d(TAG, "isSupportBreakoutConf");
            //需要判断一下当前是否为IN 状态 或者 独立小会弹框状态
            if (BreakOutConfHelper.fakeInBreakoutConfState(breakoutConfStatus)) {
                boolean shouldHide = BreakOutConfHelper.shouldHideEntranceInBreakoutConfState(breakoutConfStatus);
                if (shouldHide) {
                    clearEntrance();
                    return;
                }
                //show tip
                if (hasValidTipMode()) {
                    if (ConfUiStrategyFactory.getCurrentConfUiMode() == ConfUiMode.MODE_MAIN_CONF) {
                        // publish final mode
                        publishMainConfBreakoutTipMode(buildMainBreakoutTipMode());
                    }
                }
                // Returning here keeps the clearEntrance below for states outside breakout only.
                return;
            }
            clearEntrance();
        } else {
            HCLog.e(TAG, "not SupportBreakoutConf");
        }
    }

    /**
     * Returns true when no real tip mode has been chosen yet, that is null or MODE_UNKNOWN, so
     * only an unset tip is replaced and an existing one is kept.
     */
    private boolean hasValidTipMode() {
        return ConfUIState.getInstance().getBreakoutMainConfTipMode() == null
            || ConfUIState.getInstance().getBreakoutMainConfTipMode() == BreakoutMainConfTipMode.MODE_UNKNOWN;

    }

    /**
     * Resets the tip of whichever view is active, main or breakout sub-conference. Any other UI
     * mode is left untouched.
     */
    private void clearEntrance() {
        if (ConfUiStrategyFactory.getCurrentConfUiMode() == ConfUiMode.MODE_MAIN_CONF) {
            publishMainConfBreakoutTipMode(BreakoutMainConfTipMode.MODE_UNKNOWN);
        } else if (ConfUiStrategyFactory.getCurrentConfUiMode() == ConfUiMode.MODE_BREAK_OUT_CONF) {
            publishBreakoutSubConfTipMode(BreakoutSubConfTipMode.MODE_UNKNOWN);
        }
    }

    /**
     * Skips null and unchanged modes, so BreakOutConfHelper only switches when the visible tip
     * really changes.
     */
    private void publishMainConfBreakoutTipMode(BreakoutMainConfTipMode breakoutMainConfTipMode) {
        if (breakoutMainConfTipMode != null && ConfUIState.getInstance().getBreakoutMainConfTipMode() != breakoutMainConfTipMode) {
            BreakOutConfHelper.switchMainConfTipMode(breakoutMainConfTipMode);
        } else {
            HCLog.i(TAG, "publishMainConfBreakoutTipMode same tipMode " + breakoutMainConfTipMode);
        }
    }

    /**
     * Same rule as the main-conference version, applied to the sub-conference tip.
     */
    private void publishBreakoutSubConfTipMode(BreakoutSubConfTipMode breakoutSubConfTipMode) {
        if (breakoutSubConfTipMode != null && ConfUIState.getInstance().getBreakoutSubConfTipMode() != breakoutSubConfTipMode) {
            BreakOutConfHelper.switchSubConfTipMode(breakoutSubConfTipMode);
        } else {
            HCLog.i(TAG, "publishBreakoutSubConfTipMode same tipMode " + breakoutSubConfTipMode);
        }
    }

    /**
     * Checks in priority order: host, then free access, then an existing assignment, and finally
     * waiting to be assigned. For example, an attendee without free access but with a room
     * assigned gets MODE_ATTENDEE_COMMON_JOIN_SUB_CONF.
     */
    private BreakoutMainConfTipMode buildMainBreakoutTipMode() {
        if (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST) {
            return BreakoutMainConfTipMode.MODE_HOST_JOIN_SUB_CONF;
        }
        if (BreakOutConfHelper.isFreeAccess()) {
            return BreakoutMainConfTipMode.MODE_ATTENDEE_ALLOW_CHOOSE_JOIN_SUB_CONF;
        }
        HCLog.d(TAG, "breakout setting not FREE_ACCESS_ALLOWED");
        if (BreakOutConfHelper.hasAssignedBreakoutConf()) {
            return BreakoutMainConfTipMode.MODE_ATTENDEE_COMMON_JOIN_SUB_CONF;
        }
        return BreakoutMainConfTipMode.MODE_ATTENDEE_SHOW_DIALOG_TO_WAIT_ASSIGNED;
    }

    @Override
    public void onRefuseOpenMicNotify(int refuseUserId) {
        // getAttendeeName falls back to a generic participant label when the refusing user is not
        // in the attendee list.
        String content = String.format(Utils.getResContext().getString(R.string.hwmconf_reject_unmute_require), getAttendeeName(refuseUserId));
        showToast(content, 2000);
    }

    @Override
    public void onInviteOpenMicNotify(boolean isInviteOpenMic, InviteOpenMicType inviteOpenMicType, int inviterUserId) {
        HCLog.i(TAG, "onInviteOpenMicNotify isOpen : " + isInviteOpenMic + " inviteOpenMicType : " + inviteOpenMicType + " inviterUserId : " + inviterUserId);

        // The latest invitation type is recorded before any branch so onConfModeTypeChanged can
        // later tell a roll-call invitation apart.
        ConfUIConfig.getInstance().setLatestInviteOpenMicType(inviteOpenMicType);

        //关闭麦克风
        if (!isInviteOpenMic) {
            NativeSDK.getDeviceMgrApi().muteMicrophone(true);
            return;
        }

        //自己是主持人且不是全体静音类型的邀请时，不弹开麦框，直接打开麦克风
        boolean isHost = NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST;

        // A host is unmuted immediately for any invitation except the mute-all kind. Mute-all
        // invitations fall through to the prompt path.
        if (isInviteOpenMic && inviteOpenMicType != InviteOpenMicType.OPEN_MIC_MUTE_ALL && isHost) {
            NativeSDK.getDeviceMgrApi().muteMicrophone(false);
            return;
        }

        // In audio or video float mode the invitation is shown as an icon on the float window
        // instead of a dialog. A common invitation does not overwrite one already pending, so an
        // earlier roll-call or mute-all request is kept.
        if (isInviteOpenMic && (FloatWindowsManager.getInstance().isAudioFloatMode() || FloatWindowsManager.getInstance().isVideoFloatMode())) {
            if (ConfUIConfig.getInstance().getInviteOpenMicType() != null && inviteOpenMicType == InviteOpenMicType.OPEN_MIC_COMMON) {
                HCLog.w(TAG, "Do not refresh InviteOpenMicType");
                return;
            }
            ConfUIConfig.getInstance().setInviterMicUserId(inviterUserId);
            ConfUIConfig.getInstance().setInviteOpenMicType(inviteOpenMicType);
            FloatWindowsManager.getInstance().setInviteOperateImageVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInviteOpenCameraNotify(boolean isInviteOpenCamera, int inviterUserId) {
        HCLog.i(TAG, "onInviteOpenCameraNotify isOpen : " + isInviteOpenCamera + " inviterUserId : " + inviterUserId);

        // The flag is stored for both outcomes before branching.
        ConfUIConfig.getInstance().setInviteOpenCamera(isInviteOpenCamera);

        //直接关闭摄像头
        if (!isInviteOpenCamera) {
            NativeSDK.getDeviceMgrApi().openCamera(false);
            showToast(String.format(Utils.getResContext().getString(R.string.hwmconf_host_close_video)), 2000);
            return;
        }

        // The float-window camera prompt appears only when the camera is currently off and a float
        // window is active. Otherwise nothing is shown from here.
        if (NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_OFF && (FloatWindowsManager.getInstance().isAudioFloatMode() || FloatWindowsManager.getInstance().isVideoFloatMode())) {
            ConfUIConfig.getInstance().setInviterCameraUserId(inviterUserId);
            ConfUIConfig.getInstance().setInviteCamera(true);
            FloatWindowsManager.getInstance().setInviteOperateImageVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefuseOpenCameraNotify(int refuseUserId) {
        String content = String.format(Utils.getResContext().getString(R.string.hwmconf_reject_open_video_require), getAttendeeName(refuseUserId));
        showToast(content, 2000);
    }

    @Override
    public void onConfCloudRecordErrorNotify(SDKERR errorCode, String recordId) {
        // Only host or co-host are told about cloud recording errors, with the text built from the
        // SDK error code.
        if (ConfRoleUtil.isHostOrCoHostSelf()) {
            showToast(ErrorMessageFactory.create(errorCode), 2000);
        }
    }

    @Override
    public void onSelfInterpreterChanged(InterpreterInfo interpreterInfo) {
        boolean isSimuInterpret = NativeSDK.getConfStateApi().getConfIsSimuInterpretOpened();
        // Nothing happens while simultaneous interpretation is closed or the info is null, so the
        // cached channel stays unchanged.
        if (isSimuInterpret && interpreterInfo != null) {
            LanguageModel languageModel = LanguageManager.findLanguageByCode(interpreterInfo.getListenChannel());
            // The toast needs a known language code and a channel different from the cached one.
            // The cache is updated even when the language is unknown.
            if (null != languageModel && ConfUIConfig.getInstance().getSelfListenChannel() != interpreterInfo.getListenChannel()) {
                String content = String.format(Utils.getResContext().getString(R.string.hwmconf_set_listen_channel), languageModel.getLanguageName());
                showToast(content, 2000);
            }
            ConfUIConfig.getInstance().setSelfListenChannel(interpreterInfo.getListenChannel());
        }
    }

    /**
     * Public so it can be driven from the mode-type change as well as from elsewhere. A roll call
     * clears any watch lock before announcing the called user.
     */
    public void handleOnConfRollCallInfoChanged(RollCallInfo rollCallInfo) {
        if (rollCallInfo != null) {
            ConfUIConfig.getInstance().setWatchLockUserId(0);
            handleRollCallChangeNotify(rollCallInfo.getRollCalledUserId());
        } else {
            HCLog.i(TAG, "handleOnConfRollCallInfoChanged rollCallInfo null");
        }
    }

    /**
     * A broadcast only clears the watch lock. A null info is just logged.
     */
    public void handleOnConfBroadcastInfoChanged(BroadcastInfo broadcastInfo) {
        if (broadcastInfo != null) {
            ConfUIConfig.getInstance().setWatchLockUserId(0);
        } else {
            HCLog.i(TAG, "handleOnConfBroadcastInfoChanged broadcastInfo null");
        }
    }

    /**
     * Returns the attendee's name or, for an unknown user id, the localized remote-participant
     * string, so the result is never taken from a null record.
     */
    private String getAttendeeName(int userId) {
        AttendeeBaseInfo attendeeInfo = NativeSDK.getConfStateApi().getAttendeeByUserId(userId);
        String userName;
        if (attendeeInfo != null) {
            userName = attendeeInfo.getName();
        } else {
            userName = Utils.getResContext().getString(R.string.hwmconf_remote_participant);
        }
        return userName;
    }

    /**
     * The audience receives no roll-call toast. Anyone not being called has a pending unmute
     * invitation withdrawn, even an audience member.
     */
    private void handleRollCallChangeNotify(int rollCalledUserId) {
        HCLog.i(TAG, " handleRollCallChangeNotify isRollCalling  rollCalledUserId: " + rollCalledUserId);
        SelfConstantInfo selfConstantInfo = NativeSDK.getConfStateApi().getSelfConstantInfo();
        boolean isSelf = selfConstantInfo != null && selfConstantInfo.getUserId() == rollCalledUserId;
        ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
        if (confRole != ConfRole.ROLE_AUDIENCE) {
            handleRollCall(confRole, isSelf);
        }
        if (!isSelf) {
            handleCancelInviteOpenMicDialog();
        }
    }

    /**
     * Chooses a toast from called-self, mic state and host role. A called user with the mic on
     * gets the call notice, a host called with the mic off gets a floor-and-unmute notice, and a
     * host who is not called sees that the floor went to someone else. Every other case yields an
     * empty string and no toast.
     */
    private void handleRollCall(ConfRole confRole, boolean isSelf) {
        String content = "";
        boolean micState = NativeSDK.getDeviceMgrApi().getMicState();
        boolean isHost = confRole == ConfRole.ROLE_HOST;
        if (isSelf) {
            if (micState) {
                content = Utils.getResContext().getString(R.string.hwmconf_call_inform);
            } else if (isHost) {
                content = Utils.getResContext().getString(R.string.hwmconf_participant_receive_given_floor_and_unmute);
            }
        } else {
            if (isHost) {
                content = Utils.getResContext().getString(R.string.hwmconf_host_give_floor_to_participant);
            }
        }
        if (!TextUtils.isEmpty(content)) {
            showToast(content, 3000);
        }
    }

    /**
     * Uses the application context so a toast still shows when no activity is in front. The second
     * argument is the display duration in milliseconds.
     */
    private void showToast(String content, int delayTime) {
        ToastBuilder.getInstance().setmContextReference(Utils.getApp()).setmText(content).setmDuration(delayTime).showToast();
    }

    private void handleEnterInConfFromWaitingRoom() {
        JoinStatusType lastState = ConfUIState.getInstance().getJoinStatus();
        // Only the waiting-room-to-conference transition is handled. The cached status still holds
        // the previous value because onJoinStatusChanged stores the new one afterwards.
        if (lastState == JoinStatusType.JOIN_STATUS_WAITINGROOM) {
            Activity activity = HCActivityManager.getInstance().getCurActivity();
            if (activity instanceof ConfMsgActivity) {
                HCLog.i(TAG, "JOIN_STATUS_INCONF finish CurActivity : " + activity.getClass().getSimpleName());
                activity.finish();
            }
            // Breakout features are re-enabled, and the local render window is refreshed with crop
            // display at the local render index.
            EventBus.getDefault().post(new BreakoutConfDisabledEvent(false));
            HCLog.i(TAG, "post cancel BreakoutConfDisabledEvent");
            int screenIndex = RenderManager.getIns().getLocalRenderIndex();
            RenderManager.getIns().updateVideoWindow(1, screenIndex,
                    RenderManager.getIns().getSurfaceViewFromIndex(screenIndex), VideoWndDisplayMode.VIDEO_WND_DISPLAY_CROP);
        }
    }

    private void handleEnterWaitingRoomFromInConf() {
        JoinStatusType lastState = ConfUIState.getInstance().getJoinStatus();
        // The toast and the breakout-disable event apply only when coming straight from the
        // conference. The cleanup below runs on every move into the waiting room.
        if (lastState == JoinStatusType.JOIN_STATUS_INCONF) {
            EventBus.getDefault().post(new BreakoutConfDisabledEvent(true));
            HCLog.i(TAG, "post BreakoutConfDisabledEvent");
            showToast(Utils.getResContext().getString(R.string.hwmconf_waiting_room_you_move_to_waiting_room_by_host), 2000);
        }
        Activity activity = HCActivityManager.getInstance().getCurActivity();
        // In-meeting sub-screens are closed, while InMeetingActivity itself stays open. Share
        // float windows are removed before routing back to the conference view.
        if (activity != null && activity instanceof InMeetingBaseActivity && !(activity instanceof InMeetingActivity)) {
            HCLog.i(TAG, "JOIN_STATUS_WAITINGROOM getCurActivity : " + activity.getClass().getSimpleName());
            activity.finish();
        }
        FloatWindowsManager.getInstance().removeAllScreenShareFloatWindow(Utils.getApp());
        ConfRouter.returnToConf();
    }

    /**
     * Hides the invite dialog if the current in-meeting activity shows one. In float mode the
     * pending invitation type is also cleared and the float window icon refreshed, since no dialog
     * is used there.
     */
    private void handleCancelInviteOpenMicDialog() {
        Activity curActivity = HCActivityManager.getInstance().getCurActivity();
        if (curActivity instanceof InMeetingBaseActivity) {
            ConfBaseActivity inMeetingBaseActivity = (InMeetingBaseActivity) curActivity;
            if (inMeetingBaseActivity.isInviteOpenMicDialogShowing()) {
                inMeetingBaseActivity.hideInviteOpenMicDialog();
            }
        }

        if (FloatWindowsManager.getInstance().isAudioFloatMode() || FloatWindowsManager.getInstance().isVideoFloatMode()) {
            ConfUIConfig.getInstance().setInviteOpenMicType(null);
            FloatWindowsManager.getInstance().refreshInviteOperateImageVisibility();
        }
    }

    /**
     * Handles private SDK callbacks. It is registered in init(), and vote notifications are passed
     * on to InMeetingUtils for display.
     */
    public PrivateConfStateNotifyCallback mPrivateConfStateNotifyCallback = new PrivateConfStateNotifyCallback() {
        @Override
        public void onVoteInfoNotify(VoteInfo voteInfo) {
            HCLog.i(TAG, "onVoteInfoNotify in confStateObserver");
            InMeetingUtils.handleVoteDisplay(voteInfo);
        }
    };
}

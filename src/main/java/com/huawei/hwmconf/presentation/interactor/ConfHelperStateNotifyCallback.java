/*
 * Turns conference state notifications from the native SDK into updates on an in-meeting view:
 * toolbar buttons, the bottom tip bar, bubbles, toasts and the interpretation bar. Each overridden
 * on... callback routes into a private handler. The handler checks the held view, reads the
 * current state from NativeSDK's conference, share and device APIs, and pushes the result to the
 * view. Role-specific work is handed to the strategy returned by ConfRoleStrategyFactory.
 * Cross-call flags live in the ConfUIConfig singleton, such as the chairman flag,
 * invite-bubble-shown, interpretation-reminded and recall. A role change runs
 * handleSelfRoleChanged before handleConfRoleChanged.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.huawei.cloudlink.permission.R;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.eventbus.ArAssistingState;
import com.huawei.hwmchat.model.ChatMessageRemindType;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmcommonui.ui.popup.dialog.base.DialogUsageType;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.constant.LanguageManager;
import com.huawei.hwmconf.presentation.model.BubbleUsageType;
import com.huawei.hwmconf.presentation.model.LanguageModel;
import com.huawei.hwmconf.presentation.util.ArUtil;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmconf.sdk.util.ConfShareUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.enums.ArAssistState;
import com.huawei.hwmsdk.enums.AudienceLayoutType;
import com.huawei.hwmsdk.enums.ChatPermission;
import com.huawei.hwmsdk.enums.CloudLiveStatus;
import com.huawei.hwmsdk.enums.CommercialStatusType;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfModeType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfShareMode;
import com.huawei.hwmsdk.enums.ConfSupportLanguageType;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.enums.ShareConnectStatus;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.AttendeeList;
import com.huawei.hwmsdk.model.result.BroadcastInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.ConfHandupInfo;
import com.huawei.hwmsdk.model.result.ConfSpeaker;
import com.huawei.hwmsdk.model.result.InterpreterInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwmsdk.model.result.RollCallInfo;
import com.huawei.hwmsdk.model.result.SelfConstantInfo;
import com.huawei.hwmsdk.model.result.ShowAudienceSizeInfo;
import com.huawei.hwmsdk.model.result.SpeakerList;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Keeps no state of its own besides the view reference; everything else is read from NativeSDK or
 * ConfUIConfig at the moment a notification arrives.
 */
public class ConfHelperStateNotifyCallback extends ConfStateNotifyCallback {
    public static final String TAG = "ConfHelperStateNotifyCallback";

    /**
     * May be null. Most handlers return early when it is, but refreshToAttendeeWaitingRoom,
     * refreshToInConfToolbar, resetHowlingMuteState, setChatRemindMethod and handleRollCall
     * dereference it directly and rely on their callers having checked it first.
     */
    public InMeetingView mInMeetingView;

    public ConfHelperStateNotifyCallback(InMeetingView inMeetingView) {
        mInMeetingView = inMeetingView;
    }

    /**
     * Width limit for single-name bottom tips: the screen's short edge minus 236 dp converted to
     * pixels. For example, with a 1080 px short edge and dp2px scaling by a density of 3, 236 dp
     * becomes 708 px, leaving 372 px.
     */
    private int getMaxWidthOfBottomTips() {
        Context resContext = Utils.getResContext();
        return LayoutUtil.getScreenShortEdge(resContext) - DensityUtil.dp2px(236.0F);
    }

    /**
     * onAudienceInfoSizeChanged already filters out null info, so only the view is checked here
     * before delegating to the role strategy.
     */
    private void handleAudienceInfoSizeChanged(ShowAudienceSizeInfo audienceSizeInfo) {
        if (mInMeetingView == null) {
            return;
        }
        ConfRoleStrategyFactory.getStrategy().updateBeforeConfAudienceSize(mInMeetingView, audienceSizeInfo);
    }

    /**
     * Audience members get no bottom tip with the broadcast name, but the role strategy is
     * notified for every role. This tip is set with 5 as its second argument.
     */
    private void handleBroadcastChangeNotify(int broadcastedUserId, String broadcastedName, int watchUserId) {
        HCLog.i(TAG, " handleBroadcastChangeNotify isBroadcast broadcastUserId: " + broadcastedUserId + " broadcastName: " + StringUtil.formatName(broadcastedName)
                + " watchUserId: " + watchUserId);
        if (mInMeetingView == null) {
            HCLog.e(TAG, " handleBroadcastChangeNotify mInMeetingView is null ");
            return;
        }
        if (NativeSDK.getConfStateApi().getSelfRole() != ConfRole.ROLE_AUDIENCE) {
            mInMeetingView.setBottomTipsParams(broadcastedName, 5, getMaxWidthOfBottomTips());
        }
        ConfRoleStrategyFactory.getStrategy().handleBroadcastChanged(mInMeetingView);
    }

    /**
     * updateConfInfo runs for every conference, and the subject is copied into the title only when
     * the media type is audio.
     */
    private void handleConfDetailNotify(MeetingInfo meetingInfo) {
        HCLog.i(TAG, " handleConfDetailNotify ");
        if (mInMeetingView == null || meetingInfo == null) {
            return;
        }
        // 音频会议需要更新主题
        mInMeetingView.updateConfInfo(meetingInfo);
        if (meetingInfo.getMediaType() == ConfMediaType.CONF_MEDIA_AUDIO) {
            mInMeetingView.setAudioConfTitle(meetingInfo.getConfSubject());
        }
    }

    /**
     * Lock icon is shown for true and fully removed (GONE) for false.
     */
    private void handleConfLockStateChanged(boolean isLocked) {
        HCLog.i(TAG, " handleConfLockStateChanged " + isLocked);
        if (null != mInMeetingView) {
            mInMeetingView.updateLockImageVisibility(isLocked ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only webinars do anything past the log line. The toolbar menu is rebuilt first so the
     * following button initialisers act on the new menu. The mic button receives the negation of
     * getMicState.
     */
    private void handleConfRoleChanged(ConfRole confRole) {
        if (mInMeetingView == null) {
            HCLog.e(TAG, " handleConfRoleChanged mInMeetingView is null ");
            return;
        }
        HCLog.i(TAG, " handleConfRoleChanged confRole: " + confRole);
        boolean isWebinar = ConfUIConfig.getInstance().getConfType() == ConfType.WEBINAR;
        if (!isWebinar) {
            return;
        }
        mInMeetingView.reloadToolbarMenu();
        // 麦克风按钮状态
        mInMeetingView.updateMicBtn(!NativeSDK.getDeviceMgrApi().getMicState());
        // 摄像头按钮状态
        initCameraBtn();
        // 加入会议按钮
        initAudienceJoinBtn();
        // 共享按钮
        initShareBtn();
        // Chat按钮
        initChatBtn();

        // When the new role may still switch to audience, the conference info shown in the view is
        // refreshed from the SDK's current meeting info.
        if (NativeSDK.getConfStateApi().getSelfCanSwitchToAudience()) {
            mInMeetingView.updateConfInfo(NativeSDK.getConfStateApi().getMeetingInfo());
        }

        if (ConfUIConfig.getInstance().isNeedSwitchView()) {
            ConfRoleStrategyFactory.getStrategy().initView(mInMeetingView, false);
        }
        // Audience size is re-read from the SDK right away rather than waiting for the next size
        // notification, so the count matches the new role.
        ShowAudienceSizeInfo audienceSizeInfo = NativeSDK.getConfStateApi().getAudienceSizeInfo();
        ConfRoleStrategyFactory.getStrategy().updateBeforeConfAudienceSize(mInMeetingView, audienceSizeInfo);
    }

    /**
     * Only host and co-host see hands-up tips. For other roles this returns without clearing
     * anything; handleSelfRoleChanged clears the tip when a manager loses the role.
     */
    private void handleHandsUpChanged(ConfHandupInfo handupInfo) {
        ConfRole selfRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isManager = selfRole == ConfRole.ROLE_COHOST || selfRole == ConfRole.ROLE_HOST;
        if (!isManager) {
            return;
        }
        setHandsUpBottomTips(handupInfo);
    }

    /**
     * Opening always sets the interpretation red dot. The bubble shows at most once, because the
     * reminded flag is set before the menu check: if the more-menu lacks the interpretation item
     * at that moment, the bubble is not offered again on later openings.
     */
    private void handleLanguageInterpretationStatusChanged(boolean isOpen) {
        if (mInMeetingView == null) {
            return;
        }
        if (isOpen) {
            ConfUIConfig.getInstance().setShowInterpretRedDot(true);
            if (!ConfUIConfig.getInstance().isLanguageInterpretationReminded()) {
                ConfUIConfig.getInstance().setLanguageInterpretationReminded(true);
                if (isContainSimulInterpret()) {
                    mInMeetingView.showBubbleTips(Utils.getResContext()
                                    .getString(R.string.hwmconf_simultaneous_interpretation_in_multiple_language),
                            BubbleUsageType.LANGUAGE_INTERPRETATION);
                }
            }
        } else {
            ConfUIConfig.getInstance().setShowInterpretRedDot(false);
            mInMeetingView.setInterpretingTipVisibility(View.GONE); // 结束同传时隐藏同传提示条
            mInMeetingView.hideBubbleTips(); //结束同声传译负责隐藏虫泡
        }
    }

    /**
     * Only a roll call of someone else produces a tip, formatted into the roll-call string and set
     * with 7 as its second argument. When the user themselves is called, the bottom tip is left as
     * it was.
     */
    private void handleRollCall(ConfRole confRole, boolean isRollCallMe, String rollCalledName) {
        if (!isRollCallMe) {
            // 主持人点名他人时，展示底部提示条
            String rollCallTips = String.format(Utils.getResContext().getString(R.string.hwmconf_call_by_host),
                    StringUtil.formatContent(rollCalledName));
            mInMeetingView.setBottomTipsParams(rollCallTips,
                    7,
                    getMaxWidthOfBottomTips());
        }
    }

    /**
     * The user counts as called only when self constant info exists and its user id equals the
     * called id; missing self info means not called. Audience members get no tip, but the strategy
     * is told in every case.
     */
    private void handleRollCallChangeNotify(int rollCalledUserId, String rollCalledName, int watchUserId) {
        HCLog.i(TAG, " handleRollCallChangeNotify isRollCalling rollCalledUserId: " + rollCalledUserId + " rollCalledName: " + StringUtil.formatName(rollCalledName) + " watchUserId: " + watchUserId);
        if (mInMeetingView == null) {
            HCLog.e(TAG, " handleRollCallChangeNotify mInMeetingView is null ");
            return;
        }
        SelfConstantInfo selfConstantInfo = NativeSDK.getConfStateApi().getSelfConstantInfo();
        boolean isRollCallMe = selfConstantInfo != null && selfConstantInfo.getUserId() == rollCalledUserId;
        ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
        if (confRole != ConfRole.ROLE_AUDIENCE) {
            handleRollCall(confRole, isRollCallMe, rollCalledName);
        }
        ConfRoleStrategyFactory.getStrategy().handleRollCallChanged(mInMeetingView);
    }

    /**
     * Reflects the user's own raised-hand state on the hands button.
     */
    private void handleSelfHandsStatusChanged(boolean isHandsUp) {
        HCLog.i(TAG, " handleSelfHandsStatusChanged " + isHandsUp);
        if (null != mInMeetingView) {
            mInMeetingView.updateHandsBtn(isHandsUp);
        }
    }

    /**
     * Must run before handleConfRoleChanged, which onSelfRoleChanged guarantees. Host and co-host
     * recompute the hands-up tip from the SDK, because the previous role may not have shown it.
     * All other roles clear the tip by setting empty text with 3, the same second argument the
     * hands-up tips use.
     */
    private void handleSelfRoleChanged(ConfRole confRole) {
        if (mInMeetingView == null) {
            HCLog.e(TAG, "handleSelfRoleChanged mInMeetingView is null");
            return;
        }

        HCLog.i(TAG, " handleSelfRoleChanged confRole: " + confRole);
        if (confRole == ConfRole.ROLE_HOST || confRole == ConfRole.ROLE_COHOST) {
            // 如果自己是主持人或联席主持人，再次处理举手状态
            handleHandsUpChanged(NativeSDK.getConfStateApi().getConfHandupInfo());
            mInMeetingView.hideInMeetingTopDialog(DialogUsageType.MEETING_VOTE_TIPS);
        } else {
            // 底部提示条处理，主持人在头像栏转为非主持人等情况时，底部提示条需要消失
            mInMeetingView.setBottomTipsParams("", 3);
        }
        // Commercial status and webinar type are read once and used by both branches below.
        CommercialStatusType commercialStatus = NativeSDK.getConfStateApi().getCommercialStatus();
        boolean isWebinar = ConfUIConfig.getInstance().getConfType() == ConfType.WEBINAR;
        if (confRole != ConfRole.ROLE_HOST) {
            // isChairMan still holds the previous role here, because setChairMan is called only
            // further down. So this toast fires when a former host who had share locked stops
            // being host. Moving setChairMan above this check would suppress the toast.
            if (ConfUIConfig.getInstance().isChairMan() && ConfUIConfig.getInstance().isShareLocked()) {
                Context resContext = Utils.getResContext();
                String toastText = NativeSDK.getConfStateApi().getConfSupportInviteShare() ?
                        resContext.getString(R.string.hwmconf_unallow_share_success) :
                        resContext.getString(R.string.hwmconf_unallow_share_success_nosupprot_inviteshare);
                mInMeetingView.showToast(toastText,
                        2000, Gravity.CENTER);
            }
            if (isWebinar && commercialStatus == CommercialStatusType.COMMERCIAL_STATUS_INACTIVE) {
                mInMeetingView.dismissResourceInactivePromptDialog();
            }
        } else {
            // 如果自己是Webinar会议的主持人，需要更新商用状态下资源弹窗
            if (isWebinar) {
                mInMeetingView.updateResourceInactivePromptStatus(
                        commercialStatus == CommercialStatusType.COMMERCIAL_STATUS_ACTIVATE);
            }
        }
        // Records whether the user is now host; the next role change reads this value as the
        // previous role.
        ConfUIConfig.getInstance().setChairMan(confRole == ConfRole.ROLE_HOST);
        // Clears overlays, re-initialises tips, then refreshes the share button so it reflects the
        // new role's share mode and lock state.
        hideExtraDialog();
        initTipsLayout();
        initShareBtn();
    }

    /**
     * While sharing is active, a host or co-host's lock icon is not changed. Any other case
     * mirrors the new lock state.
     */
    private void handleShareLockStateChanged(boolean isLock) {
        HCLog.i(TAG, " handleShareLockStateChanged isLock: " + isLock);
        if (null != mInMeetingView) {
            ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
            boolean isManager = confRole == ConfRole.ROLE_COHOST || confRole == ConfRole.ROLE_HOST;
            if (NativeSDK.getConfShareApi().getSharingInfo().getIsSharing() && isManager) {
                HCLog.i(TAG, " handleShareLockStateChanged host do not process share lock in sharing");
            } else {
                mInMeetingView.setShareLockStatus(isLock);
            }

            // On unlock with a successful share connection, the share button is resynced to the
            // current sharing flag and enabled.
            if (!isLock && ShareConnectStatus.SHARE_CONNECTED_SUCCESS == NativeSDK.getConfShareApi().getShareConnectStatus()) {
                mInMeetingView.updateShareBtn(NativeSDK.getConfShareApi().getSharingInfo().getIsSharing());
                mInMeetingView.setShareBtnEnable(true);
            }
        }
    }

    /**
     * A null list is replaced with an empty one so the speaker tip is cleared rather than skipped.
     */
    private void handleSpeakersListNotify(SpeakerList speakerList) {
        if (speakerList != null) {
            setSpeakerBottomTips(speakerList.getSpeakers());
        } else {
            setSpeakerBottomTips(Collections.<ConfSpeaker>emptyList());
        }
    }

    /**
     * Called only while the AR fragment is shown. If every attendee reports AR_ASSIST_STATE_STOP,
     * a "join" ArAssistingState event is posted. An empty attendee list counts as all stopped and
     * also posts it.
     */
    private void handleUnExpectedArStop(AttendeeList attendeeInfos) {
        if(attendeeInfos == null) {
            return;
        }
        boolean isArAssisting = false;
        for (AttendeeInfo attendeeInfo : attendeeInfos.getAttendeeInfos()) {
            if(attendeeInfo.getArAssistState() != ArAssistState.AR_ASSIST_STATE_STOP){
                isArAssisting = true;
                break;
            }
        }
        if(!isArAssisting){
            HCLog.i(TAG,"Attendee detect ar has stopped");
            EventBus.getDefault().post(new ArAssistingState("join"));
        }
    }

    /**
     * Hides the QoS panel, popup dialogs and the detail page, which may carry content tied to the
     * previous role.
     */
    private void hideExtraDialog() {
        if (null != mInMeetingView) {
            mInMeetingView.setQosVisibility(View.GONE);
            mInMeetingView.setPopupDialogHidden();
            mInMeetingView.setDetailPageVisibility(View.GONE);
        }
    }

    /**
     * The recording view is refreshed unconditionally. The interpretation bar is evaluated only
     * when simultaneous interpretation is open, and is hidden otherwise.
     */
    private void initTipsLayout() {
        if (mInMeetingView != null) {
            mInMeetingView.setRecordingView();
            if (NativeSDK.getConfStateApi().getConfIsSimuInterpretOpened()) {
                processInterpretBar();
            } else {
                mInMeetingView.setInterpretingTipVisibility(View.GONE);
            }
        }
    }

    /**
     * A fresh CommonHelperImpl is built on each call to get the more-menu items. The result is
     * true only if an item's id matches the simultaneous interpretation menu id.
     */
    private boolean isContainSimulInterpret() {
        if (mInMeetingView == null) {
            return false;
        }

        CommonHelperImpl commonHelper = new CommonHelperImpl(mInMeetingView);
        List<PopWindowItem> allMenuList = commonHelper.getMoreItemList();
        for (PopWindowItem menu : allMenuList) {
            if (menu.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_simul_interpret) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the invite bubble once per conference state held in ConfUIConfig: only when the user
     * is host and the attendee count is exactly 1. The flag is set only after showing, so earlier
     * calls that fail the check keep re-evaluating.
     */
    private void processAttendee(AttendeeList attendeeInfos) {
        if (mInMeetingView == null || attendeeInfos == null || ConfUIConfig.getInstance().isHasInviteBubbleShowed()) {
            return;
        }
        int attendeeSize = attendeeInfos.getAttendeeSize();
        boolean isHost = NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST;
        if (attendeeSize == 1 && isHost) {
            HCLog.i(TAG, " processAttendee isHost and attendeeSize is 1");
            mInMeetingView.showParticipantInviteBubble();
            ConfUIConfig.getInstance().setHasInviteBubbleShowed(true);
        }
    }

    /**
     * The listen channel defaults to ORIGIN when the SDK has no self interpreter info. Any other
     * channel means an interpreted language is being heard.
     */
    private void processInterpretBar() {
        if (mInMeetingView == null) {
            HCLog.i(TAG, "mInMeetingView is null");
            return;
        }
        ConfSupportLanguageType conncectionType = ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_ORIGIN;
        InterpreterInfo selfInfo = NativeSDK.getConfStateApi().getSelfInterpreter();
        // 获取本端听到语言
        if (selfInfo != null) {
            conncectionType = selfInfo.getListenChannel();
        }
        HCLog.i(TAG, "self listen channel: " + conncectionType);
        boolean isInterpreting = conncectionType != ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_ORIGIN;
        if (isInterpreting) {
            LanguageModel languageModel = LanguageManager.findLanguageByCode(conncectionType);
            // Custom languages pass their abbreviation as text; built-in ones pass null and rely
            // on the image id. If the language lookup returns null, the bar's visibility is left
            // unchanged.
            if (languageModel != null) {
                mInMeetingView.setInterpretingTip(languageModel.isCustom() ? languageModel.getAbbreviation() : null,
                        languageModel.getInMeetingImageId());
                mInMeetingView.setInterpretingTipVisibility(View.VISIBLE);
            }
        } else {
            mInMeetingView.setInterpretingTipVisibility(View.GONE);
        }
    }

    /**
     * The strategy runs first, even when the view is null. The recall flag is one-shot: it
     * restarts the multi-stream scan for the current page and is then cleared, so later attendee
     * updates skip this.
     */
    private void processOnlineAttendee(AttendeeList attendeeList) {
        ConfRoleStrategyFactory.getStrategy().processOnlineAttendee(mInMeetingView, attendeeList);
        if (ConfUIConfig.getInstance().isRecall() && mInMeetingView != null) {
            HCLog.i(TAG, " processOnlineAttendee now is Recall ");
            mInMeetingView.startMultiStreamScanRequest(mInMeetingView.getViewPageCurrentItem());
            ConfUIConfig.getInstance().setRecall(false);
        }
    }

    /**
     * Caller has already checked the view for null. The view moves to page 0 and switches the
     * toolbar into waiting mode before hiding it. The bottom tip is cleared with 0, and every
     * in-conference overlay is hidden so nothing from the meeting stays visible in the waiting
     * room.
     */
    private void refreshToAttendeeWaitingRoom() {
        mInMeetingView.switchOnlyAttendeeWaitingRoom();
        mInMeetingView.refreshPageIndex(0);
        mInMeetingView.switchAttendeeWaitingBeforeConfOrWaitingRoomToolbar(true);
        mInMeetingView.setToolbarVisibility(View.GONE);
        mInMeetingView.setBottomTipsParams("", 0);
        mInMeetingView.setQosVisibility(View.GONE);
        mInMeetingView.setBulletScreenLayoutVisibility(View.GONE);
        mInMeetingView.setPopupDialogHidden();
        mInMeetingView.setDetailPageVisibility(View.GONE);
        mInMeetingView.hideInMeetingTopDialog(DialogUsageType.MEETING_VOTE_TIPS);
        mInMeetingView.dismissInWaitingRoomDialog();
    }

    /**
     * Reverses the waiting-room toolbar switch, shows the toolbar and syncs the share button with
     * the SDK's current sharing flag.
     */
    private void refreshToInConfToolbar() {
        mInMeetingView.switchAttendeeWaitingBeforeConfOrWaitingRoomToolbar(false);
        mInMeetingView.setToolbarVisibility(View.VISIBLE);
        mInMeetingView.updateShareBtn(NativeSDK.getConfShareApi().getSharingInfo().getIsSharing());
    }

    /**
     * Hides the howling-mute dialog only when ConfUIState says that mute state is active.
     */
    private void resetHowlingMuteState() {
        if (ConfUIState.getInstance().isOnHowlingMuteState()) {
            mInMeetingView.hideInMeetingTopDialog(DialogUsageType.MEETING_HOWLING_MUTE_TIPS);
        }
    }

    /**
     * The preference value selects bullet screen or chat bubble; any other id hides both chat
     * displays.
     */
    private void setChatRemindMethod(int chatMessageRemindId) {
        if (chatMessageRemindId == ChatMessageRemindType.BULLET_SCREEN.getId()) {
            mInMeetingView.setBulletScreenLayoutVisibility(View.VISIBLE);
            mInMeetingView.setBottomChatShow(false);
        } else if (chatMessageRemindId == ChatMessageRemindType.CHAT_BUBBLE.getId()) {
            mInMeetingView.setBulletScreenLayoutVisibility(View.GONE);
            mInMeetingView.setBottomChatShow(true);
        } else {
            mInMeetingView.setBulletScreenLayoutVisibility(View.GONE);
            mInMeetingView.setBottomChatShow(false);
        }
    }

    /**
     * A null info or a zero count clears the tip with empty text. With a count of 1, the single
     * name is shown capped at the bottom-tip width. With a count of 3, the tip is the two-or-more
     * string formatted with 3; Locale.ROOT keeps the digit independent of the device locale. A
     * negative count leaves the text empty.
     */
    private void setHandsUpBottomTips(ConfHandupInfo handupInfo) {
        String handupName = "";
        String handupTips = handupName;
        if (handupInfo == null || handupInfo.getHandupCount() == 0) {
            if (mInMeetingView != null) {
                mInMeetingView.setBottomTipsParams(handupTips, 3);
            }
            HCLog.e(TAG, "handupInfo is null or handupInfo.getHandupCount() is 0");
            return;
        }
        int num = handupInfo.getHandupCount();
        handupName = handupInfo.getHandupName();

        HCLog.i(TAG, " setHandsUpBottomTips num: " + num + " name: " + StringUtil.formatName(handupName));
        if (mInMeetingView != null) {
            if (num > 0) {
                if (num > 1) {
                    handupTips = String.format(Locale.ROOT, Utils.getResContext().getString(R.string.hwmconf_hand_up_tips_two), num);
                } else {
                    handupTips = handupName;
                }
            }
            // 多人举手时提示条宽度随内容自适应
            int width = num > 1 ? -2 : getMaxWidthOfBottomTips();
            mInMeetingView.setBottomTipsParams(handupTips, 3, width);
        }
    }

    /**
     * Only the first speaker's name is used, and an empty or null list gives an empty name. While
     * someone else is sharing, the tip text stays empty, so speaker names are hidden during
     * another user's share.
     */
    private void setSpeakerBottomTips(List<ConfSpeaker> speakerList) {
        String speakerName = "";
        String speakerTips = speakerName;
        if (speakerList != null && !speakerList.isEmpty()) {
            speakerName = speakerList.get(0).getName();
        }

        if (!ConfShareUtil.isOtherSharing()) {
            speakerTips = speakerName;
        }

        if (null != mInMeetingView) {
            mInMeetingView.setBottomTipsParams(speakerTips, 1, getMaxWidthOfBottomTips());
        }
    }

    /**
     * Unpacks the broadcast info for the shared broadcast handler; null info is only logged.
     */
    public void handleOnConfBroadcastInfoChanged(BroadcastInfo broadcastInfo) {
        if (broadcastInfo == null) {
            HCLog.i(TAG, "handleOnConfBroadcastInfoChanged broadcastInfo null");
            return;
        }
        handleBroadcastChangeNotify(broadcastInfo.getBroadcastedUserId(), broadcastInfo.getBroadcastedName(),
                broadcastInfo.getWatchUserId());
    }

    /**
     * Unpacks the roll-call info for the shared roll-call handler; null info is only logged.
     */
    public void handleOnConfRollCallInfoChanged(RollCallInfo rollCallInfo) {
        if (rollCallInfo == null) {
            HCLog.i(TAG, "handleOnConfRollCallInfoChanged rollCallInfo null");
            return;
        }
        handleRollCallChangeNotify(rollCallInfo.getRollCalledUserId(), rollCallInfo.getRollCalledName(),
                rollCallInfo.getWatchUserId());
    }

    /**
     * The audience join button is on only when audience joining is allowed and the conference is
     * not paused.
     */
    public void initAudienceJoinBtn() {
        HCLog.i(TAG, " initAudienceJoinBtn ");
        if (mInMeetingView == null) {
            return;
        }
        boolean isAllowAudienceJoin = NativeSDK.getConfStateApi().getConfIsAllowAudienceJoin();
        boolean isConfPaused = NativeSDK.getConfStateApi().getConfIsPaused();
        mInMeetingView.updateAudienceJoinBtn(isAllowAudienceJoin && !isConfPaused);
    }

    /**
     * Missing meeting info is treated as video, so the camera button is shown. The button is
     * disabled while ConfUIConfig reports low video bandwidth.
     */
    public void initCameraBtn() {
        HCLog.i(TAG, " initCameraBtn ");
        if (mInMeetingView == null) {
            return;
        }
        ConfBaseInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        // 会议信息缺失时按视频会议处理
        boolean isVideoConf = meetingInfo == null || meetingInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
        if (isVideoConf) {
            mInMeetingView.setCameraBtnVisibility(View.VISIBLE);
            mInMeetingView.updateCameraBtn(NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON);
            mInMeetingView.setCameraBtnEnable(!ConfUIConfig.getInstance().isLowVideoBw());
        } else {
            mInMeetingView.setCameraBtnVisibility(View.GONE);
        }
    }

    /**
     * Chat is enabled only when the IM group id parses to a positive long; missing info or an
     * unparsable id falls back to 0 and disables it. The chat menu also reflects whether the user
     * is muted in private chat.
     */
    public void initChatBtn() {
        HCLog.i(TAG, " initChatBtn ");
        if (mInMeetingView == null) {
            return;
        }
        MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        long imGroupId = meetingInfo != null ? StringUtil.string2Long(meetingInfo.getImGroupId(), 0L) : 0L;
        mInMeetingView.setChatBtnEnable(imGroupId > 0L);
        mInMeetingView.updateChatMenuStatus(PrivateChatManager.isSelfInMute());
    }

    /**
     * Chat display needs three things: the user is not in the waiting room, TupConfig wants
     * conference chat, and an IM group id is non-zero. When all hold, the stored remind preference
     * picks the display, defaulting to bullet screen; otherwise both displays are hidden.
     */
    public void initChatMessageLayout() {
        if (mInMeetingView == null) {
            HCLog.e(TAG, " mInMeetingView is null ");
            return;
        }
        MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        long imGroupId = meetingInfo != null ? StringUtil.string2Long(meetingInfo.getImGroupId(), 0L) : 0L;
        JoinStatusType joinStatus = NativeSDK.getConfStateApi().getJoinStatus();
        HCLog.i(TAG, "isInWaitingRoom joinStatusType : " + joinStatus);
        boolean isInWaitingRoom = joinStatus == JoinStatusType.JOIN_STATUS_WAITINGROOM;
        HCLog.i(TAG, " imGroupId: " + imGroupId);
        if (!isInWaitingRoom && TupConfig.isNeedConfChat() && imGroupId != 0L) {
            int chatMessageRemindId = PreferenceUtils.read("mjet_preferences", "chat_message_remind",
                    ChatMessageRemindType.BULLET_SCREEN.getId(), mInMeetingView.getActivity());
            HCLog.i(TAG, "chatMessageRemindId: " + chatMessageRemindId);
            setChatRemindMethod(chatMessageRemindId);
        } else {
            mInMeetingView.setBulletScreenLayoutVisibility(View.GONE);
            mInMeetingView.setBottomChatShow(false);
        }
    }

    /**
     * The button is always made visible. If the user's share mode does not support sharing, it is
     * locked and nothing else is touched.
     */
    public void initShareBtn() {
        HCLog.i(TAG, " initShareBtn ");
        if (mInMeetingView == null) {
            return;
        }
        mInMeetingView.setShareBtnVisibility(View.VISIBLE);
        if (NativeSDK.getConfStateApi().getSelfShareMode() == ConfShareMode.MODE_NOT_SUPPORT_SHARE) {
            HCLog.i(TAG, "initShareBtn set share menu locked");
            mInMeetingView.setShareLockStatus(true);
            return;
        }
        // With a successful share connection, an active share shows the sharing state without
        // touching the lock. No active share applies the conference share lock. Without a
        // connection, only a log line is written and the enabled state is left as is.
        if (ShareConnectStatus.SHARE_CONNECTED_SUCCESS == NativeSDK.getConfShareApi().getShareConnectStatus()) {
            if (NativeSDK.getConfShareApi().getSharingInfo().getIsSharing()) {
                mInMeetingView.updateShareBtn(true);
            } else {
                mInMeetingView.updateShareBtn(false);
                mInMeetingView.setShareLockStatus(NativeSDK.getConfStateApi().getConfIsShareLocked());
            }
            mInMeetingView.setShareBtnEnable(true);
        } else {
            HCLog.i(TAG, " initShareBtn run else");
        }
    }

    /**
     * Attendee list changes are used only to decide whether to show the invite bubble.
     */
    @Override
    public void onAttendeeListChanged(AttendeeList attendeeInfos) {
        processAttendee(attendeeInfos);
    }

    @Override
    public void onAudienceInfoSizeChanged(ShowAudienceSizeInfo audienceSizeInfo) {
        if (audienceSizeInfo != null) {
            handleAudienceInfoSizeChanged(audienceSizeInfo);
        }
    }

    @Override
    public void onChatPermissionChanged(ChatPermission permission) {
        initChatBtn();
    }

    /**
     * Only a webinar host's resource prompt follows commercial status; the prompt is marked active
     * only for COMMERCIAL_STATUS_ACTIVATE.
     */
    @Override
    public void onCommercialStatusChanged(CommercialStatusType type) {
        HCLog.i(TAG, "onCommercialStatusChanged: " + type);
        if (mInMeetingView != null && ConfUIConfig.getInstance().isWebinarHost()) {
            mInMeetingView.updateResourceInactivePromptStatus(CommercialStatusType.COMMERCIAL_STATUS_ACTIVATE == type);
        }
    }

    @Override
    public void onConfAudienceVideoLayoutChanged(AudienceLayoutType layoutType) {
        ConfRoleStrategyFactory.getStrategy().handleLayoutTypeChanged(mInMeetingView, layoutType);
    }

    /**
     * The base class handler runs first. The cloud-live indicator shows only while live is
     * running.
     */
    @Override
    public void onConfCloudLiveChanged(CloudLiveStatus cloudLiveStatus) {
        super.onConfCloudLiveChanged(cloudLiveStatus);
        HCLog.i(TAG, "onConfCloudLiveChanged:" + cloudLiveStatus);
        if (mInMeetingView == null) {
            HCLog.e(TAG, " onConfCloudLiveChanged mInMeetingView is null, return! ");
            return;
        }
        mInMeetingView.setCloudLiveVisibility(cloudLiveStatus == CloudLiveStatus.CLOUD_LIVE_RUNNING ?
                View.VISIBLE : View.GONE);
    }

    @Override
    public void onConfHandupInfoChanged(ConfHandupInfo confHandupInfo) {
        handleHandsUpChanged(confHandupInfo);
    }

    @Override
    public void onConfIsAllowAudienceJoinChanged(boolean isAllowAudienceJoin) {
        ConfRoleStrategyFactory.getStrategy().handleAllowAudienceJoinStateChanged(mInMeetingView, isAllowAudienceJoin);
    }

    /**
     * The toast is shown only when the current foreground activity is the in-meeting activity, so
     * the notification is ignored on other screens.
     */
    @Override
    public void onConfIsAllowRenameChanged(boolean isAllowRename) {
        HCLog.i(TAG, "onConfIsAllowRenameChanged isAllow : " + isAllowRename);
        Activity activity = HCActivityManager.getInstance().getCurrentActivity();
        if (mInMeetingView != null && activity instanceof InMeetingActivity) {
            Context resContext = Utils.getResContext();
            String toastText = isAllowRename ? resContext.getString(R.string.hwmconf_allow_participant_rename) :
                    resContext.getString(R.string.hwmconf_not_allow_participant_rename);
            mInMeetingView.showToast(toastText, 2000, Gravity.CENTER);
        }
    }

    @Override
    public void onConfIsLockedChanged(boolean isConfLocked) {
        handleConfLockStateChanged(isConfLocked);
    }

    @Override
    public void onConfIsPausedChanged(boolean isConfPaused) {
        ConfRoleStrategyFactory.getStrategy().handleWebinarStateChanged(mInMeetingView, isConfPaused);
    }

    @Override
    public void onConfIsShareLockedChanged(boolean isShareLocked) {
        handleShareLockStateChanged(isShareLocked);
    }

    @Override
    public void onConfIsSimuInterpretOpenedChanged(boolean isConfSimuInterpretOpened) {
        HCLog.i(TAG, "onConfIsSimuInterpretOpenedChanged: " + isConfSimuInterpretOpened);
        handleLanguageInterpretationStatusChanged(isConfSimuInterpretOpened);
    }

    /**
     * Roll-call and broadcast modes fetch their current info from the SDK rather than relying on a
     * separate info notification. Free mode goes to the strategy, and any other mode is ignored.
     */
    @Override
    public void onConfModeTypeChanged(ConfModeType confModeType) {
        HCLog.i(TAG, "onConfModeTypeChanged " + confModeType);
        if (confModeType == ConfModeType.MODE_TYPE_ROLLCALL) {
            handleOnConfRollCallInfoChanged(NativeSDK.getConfStateApi().getConfRollCallInfo());
        } else if (confModeType == ConfModeType.MODE_TYPE_BROADCAST) {
            handleOnConfBroadcastInfoChanged(NativeSDK.getConfStateApi().getConfBroadcastInfo());
        } else if (confModeType == ConfModeType.MODE_TYPE_FREE) {
            ConfRoleStrategyFactory.getStrategy().handleFreeConfMode(mInMeetingView);
        }
    }

    /**
     * Only in-conference and waiting-room states change the UI. Entering the waiting room first
     * clears a howling-mute dialog and then hides the in-conference UI.
     */
    @Override
    public void onJoinStatusChanged(final JoinStatusType joinStatus) {
        if (joinStatus == null) {
            HCLog.e(TAG, " onJoinStatusChanged joinStatus is null, return! ");
            return;
        }
        if (mInMeetingView == null) {
            HCLog.e(TAG, " onJoinStatusChanged mInMeetingView is null, return! ");
            return;
        }
        HCLog.i(TAG, " onJoinStatusChanged joinStatus: " + joinStatus.getDescription());
        switch (joinStatus) {
            case JOIN_STATUS_INCONF:
                refreshToInConfToolbar();
                break;
            case JOIN_STATUS_WAITINGROOM:
                resetHowlingMuteState();
                refreshToAttendeeWaitingRoom();
                break;
            default:
                break;
        }
    }

    /**
     * Chat button and chat layout are refreshed from the SDK before the detail handler applies the
     * passed meeting info.
     */
    @Override
    public void onMeetingInfoChanged(MeetingInfo meetingInfo) {
        initChatBtn();
        initChatMessageLayout();
        handleConfDetailNotify(meetingInfo);
    }

    @Override
    public void onSelfAllowSpeakChanged(boolean isAllowSpeak) {
        ConfRoleStrategyFactory.getStrategy().handleSelfSpeakStateChanged(mInMeetingView, isAllowSpeak);
    }

    @Override
    public void onSelfHandupChanged(boolean isHandup) {
        handleSelfHandsStatusChanged(isHandup);
    }

    /**
     * Listen-channel changes are ignored unless simultaneous interpretation is open, so the bar is
     * not shown after interpretation ends.
     */
    @Override
    public void onSelfInterpreterChanged(InterpreterInfo selfInterpreterInfo) {
        if (!NativeSDK.getConfStateApi().getConfIsSimuInterpretOpened() || selfInterpreterInfo == null) {
            HCLog.e(TAG, "getConfIsSimuInterpretOpened false or selfInterpreterInfo is null");
            return;
        }
        HCLog.i(TAG, "onSelfListenChannelChanged: " + selfInterpreterInfo.getListenChannel());
        processInterpretBar();
    }

    /**
     * While sharing, the lock is left alone. Otherwise the share is locked only when the
     * conference is share-locked and the user has not been invited to share.
     */
    @Override
    public void onSelfIsInviteShareChanged(boolean isSelfInviteShare) {
        if (!NativeSDK.getConfShareApi().getSharingInfo().getIsSharing()) {
            HCLog.i(TAG, "onSelfInviteShareStateChanged refresh shareLockStatus, isInviteShare: " + isSelfInviteShare);
            boolean shareLocked = NativeSDK.getConfStateApi().getConfIsShareLocked() && !isSelfInviteShare;
            if (mInMeetingView != null) {
                mInMeetingView.setShareLockStatus(shareLocked);
            }
        }
    }

    /**
     * Order matters: the self-role handler must record the chairman flag and refresh tips before
     * the webinar-only toolbar rebuild.
     */
    @Override
    public void onSelfRoleChanged(ConfRole role) {
        handleSelfRoleChanged(role);
        handleConfRoleChanged(role);
    }

    @Override
    public void onSpeakerListChanged(SpeakerList speakerList) {
        handleSpeakersListNotify(speakerList);
    }

    /**
     * In the waiting room, video attendee updates are dropped. While the AR fragment is shown, the
     * update only checks whether AR has stopped. Otherwise attendees are processed, and if AR
     * assisting is still on, an "ar_back_to_meeting" event is posted.
     */
    @Override
    public void onVideoAttendeeListChanged(AttendeeList attendeeList) {
        if (NativeSDK.getConfStateApi().getJoinStatus() == JoinStatusType.JOIN_STATUS_WAITINGROOM) {
            HCLog.i(TAG, "do not process onVideoAttendeeListChanged isInWaitingRoom");
            return;
        }

        if (ArUtil.isInArFragment(mInMeetingView)) {
            HCLog.e(TAG, "In the Ar Assisting, not process online attendee change");
            handleUnExpectedArStop(attendeeList);
            return;
        }
        processOnlineAttendee(attendeeList);
        if (ArUtil.isArAssisting()) {
            EventBus.getDefault().post(new ArAssistingState("ar_back_to_meeting"));
        }
    }
}

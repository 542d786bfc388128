/*
 * Holds the conference UI state as one shared, lazily created instance of public mutable fields
 * with plain getters and setters. The constructor and clearConfUIResource both restore defaults
 * through resetConfUIConfig, and clearConfUIResource also tears down floating windows, chat data
 * and the virtual background status. The incoming call and conference flags are stamped with the
 * time they were set and expire after INCOMING_TIMEOUT; changes to them post an IncomingState
 * event on the default EventBus. Outgoing display numbers and the share-lock permission are
 * refreshed asynchronously from UsgConfigImpl. Virtual background choices are saved as Gson JSON
 * in the "mjet_preferences" store under keys prefixed by an account id, and are checked before
 * they are read back.
 */
package com.huawei.hwmconf.presentation;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.eventbus.IncomingState;
import com.huawei.hwmconf.presentation.model.CallRecordModel;
import com.huawei.hwmconf.presentation.model.VirtualBackgroundItem;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.SimCallStateHelper;
import com.huawei.hwmconf.presentation.util.VirtualBackgroundUtils;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakOutConfHelper;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.presentation.view.fragment.DataFragment;
import com.huawei.hwmconf.sdk.model.call.entity.PeerInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfType;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.AskHelpType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfSupportLanguageType;
import com.huawei.hwmsdk.enums.InviteOpenMicType;
import com.huawei.hwmsdk.enums.SwitchRoleStatusType;
import com.huawei.hwmsdk.model.param.AskHelpParam;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.CallInComingInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.ConfIncomingInfo;
import com.huawei.hwmsdk.model.result.MoveBreakoutConfAttendeeInfo;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

/**
 * Every field is public as well as reachable through accessors, so a direct write skips setter
 * side effects such as the timestamp and EventBus post in setCallIncoming and setConfIncoming.
 */
public class ConfUIConfig {
    /**
     * Used as the preference key prefix when getAccountID returns empty, so anonymous joins and
     * logged-out sessions all read and write the same stored background entries.
     */
    public static final String ANONYMOUS_ACCOUNT_ID = "anonymous_account_id";

    public static final String TAG = "ConfUIConfig";

    /**
     * Written only by getInstance; it is null until the first getInstance call, and volatile makes
     * the assigned instance visible to threads that read the field directly.
     */
    public static volatile ConfUIConfig mInstance;

    /**
     * In milliseconds, so 30,000 ms: isCallIncoming and isConfIncoming report false once this much
     * time has passed since the matching setter ran, even if the flag is still true.
     */
    public static final long INCOMING_TIMEOUT = 30 * 1000L;

    public boolean isAnnotationStart;

    public boolean isOpenPip;

    /**
     * resetConfUIConfig sets this to true, and the constructor calls it, so a new instance
     * actually starts with true rather than this initializer's false.
     */
    public boolean isOpenBeauty = false;

    public String shareName;

    public CallRecordModel callRecordModel;

    /**
     * Reset to 0 on each resetConfUIConfig.
     */
    public int watchLockUserId;

    public CallInComingInfo callInComingInfo;

    public ConfIncomingInfo confIncomingInfo;

    /**
     * Assigned together with confIncomingInfo, but clearIncomingCall nulls only confIncomingInfo,
     * so this reference outlives a cleared incoming conference until the next setConfIncomingInfo
     * or reset.
     */
    public ConfIncomingInfo confIncomingInfoBackup;

    /**
     * Not touched by resetConfUIConfig, so its value carries across clearConfUIResource calls.
     */
    public boolean canAddVideoRequest = true;

    /**
     * Held only so dismissAddVideoRequestDialog can close it later; it is not cleared by
     * resetConfUIConfig.
     */
    public Dialog addVideoRequestDialog;

    public boolean isLowVideoBw;

    public boolean isNeedResumeCamera = false;

    public boolean isEncryptCall = false;

    public boolean isRecall = false;

    /**
     * Only changed by setViewType, which picks DATA or VIDEO from the fragment type; the reset
     * leaves it as it is.
     */
    public Constants.ViewType viewType = Constants.ViewType.VIDEO;

    public boolean isRemoveAttendeesShow = false;

    public boolean isOpenCameraBackup;

    /**
     * Filled by refreshOutgoingShowNumber with either the corporate PSTN number or the first entry
     * of a two-item list; the reset does not clear either number.
     */
    public String outGoingShowNumberCN = "";

    public String outGoingShowNumberCNAndEN = "";

    public boolean confLocked;

    public ConfType confType = ConfType.NORMAL;

    public ConfRole confRole = ConfRole.ROLE_ATTENDEE;

    public boolean isForeground;

    public boolean foregroundHideFloatView = false;

    public boolean isFirstAllowSpeak = true;

    public boolean isLanguageInterpretationReminded = false;

    public boolean isShowInterpretRedDot = false;

    public boolean isSpeakerAudience = false;

    public boolean dontShowTopDialog = false;

    public boolean needShowWaitingDialog = false;

    public boolean isSharingLockEnable;

    /**
     * Both switch statuses go back to SWITCH_ROLE_BUTT on each reset through one chained
     * assignment.
     */
    public SwitchRoleStatusType switchAttendeeStatus = SwitchRoleStatusType.SWITCH_ROLE_BUTT;

    public SwitchRoleStatusType switchAudienceStatus = SwitchRoleStatusType.SWITCH_ROLE_BUTT;

    public boolean isNeedSwitchView = false;

    public boolean isWindowSwitched = false;

    public boolean shareWindowSwitched = false;

    public long startTime;

    public boolean isCallIncoming = false;

    public boolean isConfIncoming = false;

    public boolean isPairConfJoining = false;

    /**
     * Stamped by setCallIncoming on every call, including when the flag is set to false;
     * isCallIncoming compares against it.
     */
    public long callIncomingTime;

    /**
     * Stamped by setConfIncoming the same way and read by isConfIncoming.
     */
    public long confIncomingTime;

    public PeerInfo peerInfo;

    public boolean isCasting;

    public boolean needClickShare = false;

    public boolean isHowlingAutoMute;

    public boolean isOpenHowlingDetection;

    public boolean isShowBulletScreen = true;

    public boolean hasInviteBubbleShowed;

    public boolean hasDataReceived;

    public boolean isCloseInactiveDialog = false;

    @Deprecated
    public volatile boolean shareLocked;

    /**
     * volatile makes writes to this flag visible across threads; the neighbouring non-volatile
     * flags get no such guarantee.
     */
    public volatile boolean isChairMan;

    public boolean hasInviteVoteShown;

    /**
     * Stored separately from attendeeList and never derived from its size, so the two can differ
     * unless callers keep them in step.
     */
    public int attendeeSize;

    /**
     * Not included in resetConfUIConfig, so a page index set in one conference is still returned
     * after clearConfUIResource.
     */
    public int restorePageIndex;

    /**
     * Keeps the caller's list reference as given and is not reset, so it stays until
     * setAttendeeList replaces it.
     */
    public List<AttendeeBaseInfo> attendeeList;

    public ConfSupportLanguageType selfListenChannel;

    public InviteOpenMicType inviteOpenMicType = null;

    public InviteOpenMicType latestInviteOpenMicType = null;

    public boolean isInviteCamera = false;

    public boolean isInviteShare = false;

    public boolean isRequestRecord = false;

    public MoveBreakoutConfAttendeeInfo receivedInviteJoinBreakoutConf = null;

    /**
     * Maintained by setReceivedHelpRequest, where a cancel request clears a matching stored
     * request instead of being stored itself.
     */
    public AskHelpParam receivedHelpRequest = null;

    public boolean isInviteOpenCamera = false;

    public int inviterCameraUserId;

    public int inviterMicUserId;

    /**
     * Returns to NONE on each reset.
     */
    public Constants.ViewType floatWindowType = Constants.ViewType.NONE;

    public boolean isSimInComing = false;

    public boolean enableHowlingNotice = true;

    public boolean isFirstAudioShare = true;

    /**
     * The constructor is public, so callers can create instances beside the singleton; each one
     * starts from the reset values, which override field initializers where they differ
     * (isOpenPip, isOpenBeauty, isOpenHowlingDetection and isHowlingAutoMute all become true).
     */
    public ConfUIConfig() {
        resetConfUIConfig();
    }

    /**
     * Synchronizing on the class makes the null check and the creation one step, so concurrent
     * first calls build only one instance; every later call still takes the lock.
     */
    public static synchronized ConfUIConfig getInstance() {
        if (mInstance == null) {
            mInstance = new ConfUIConfig();
        }
        return mInstance;
    }

    /**
     * Restores only the fields listed here; isForeground, viewType, the outgoing numbers,
     * isSharingLockEnable, attendeeList, restorePageIndex, canAddVideoRequest and the dialog keep
     * their values. It clears the incoming flags without posting an IncomingState event, whereas
     * clearIncomingCall does post one.
     */
    private void resetConfUIConfig() {
        HCLog.i(TAG, " resetConfUIConfig ");
        isOpenPip = true;
        isAnnotationStart = false;
        shareName = "";
        isOpenHowlingDetection = true;
        callRecordModel = null;
        watchLockUserId = 0;
        isRecall = false;
        callInComingInfo = null;
        confIncomingInfo = null;
        confIncomingInfoBackup = null;
        isLowVideoBw = false;
        isEncryptCall = false;
        confType = ConfType.NORMAL;
        confRole = ConfRole.ROLE_ATTENDEE;
        isFirstAllowSpeak = true;
        isNeedResumeCamera = false;
        isHowlingAutoMute = true;
        confLocked = false;
        shareLocked = false;
        isChairMan = false;
        isOpenBeauty = true;
        isSpeakerAudience = false;
        isLanguageInterpretationReminded = false;
        switchAudienceStatus = switchAttendeeStatus = SwitchRoleStatusType.SWITCH_ROLE_BUTT;
        isNeedSwitchView = false;
        startTime = 0L;
        isCallIncoming = false;
        isConfIncoming = false;
        peerInfo = null;
        dontShowTopDialog = false;
        needShowWaitingDialog = false;
        isWindowSwitched = false;
        shareWindowSwitched = false;
        needClickShare = false;
        isShowBulletScreen = true;
        hasDataReceived = false;
        hasInviteBubbleShowed = false;
        hasInviteVoteShown = false;
        isCloseInactiveDialog = false;
        attendeeSize = 0;
        // The listen channel falls back to the original-language channel on each reset.
        selfListenChannel = ConfSupportLanguageType.SUPPORT_LANGUAGE_TYPE_ORIGIN;
        inviteOpenMicType = null;
        latestInviteOpenMicType = null;
        isInviteCamera = false;
        isInviteShare = false;
        isRequestRecord = false;
        isInviteOpenCamera = false;
        receivedInviteJoinBreakoutConf = null;
        receivedHelpRequest = null;
        inviterCameraUserId = 0;
        inviterMicUserId = 0;
        floatWindowType = Constants.ViewType.NONE;
        isSimInComing = false;
        enableHowlingNotice = true;
        isFirstAudioShare = true;
    }

    /**
     * Order matters: the fields and ConfUIState are reset synchronously first, then the
     * floating-window cleanup is posted to the global handler, so those windows may still exist
     * when this method returns. Chat data is cleared only when TupConfig says conference chat is
     * in use.
     */
    public void clearConfUIResource() {
        HCLog.i(TAG, " clearConfUIResource ");
        resetConfUIConfig();
        ConfUIState.getInstance().resetConfUIState();
        // The posted lambda reads no field of this object, so the reset above cannot change what
        // it removes.
        ConfMsgHandler.getInstance().getGlobalHandler().post(() -> {
            FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
            FloatWindowsManager.getInstance().removeAllScreenShareFloatWindow(Utils.getApp());
            FloatWindowsManager.getInstance().setInviteOperateImageVisibility(View.GONE);
        });
        if (TupConfig.isNeedConfChat()) {
            ImChatManager.getInstance().clearChatDataResources();
        }
        VirtualBackgroundUtils.resetInitStatus();
        SimCallStateHelper.getInstance().dismissInSimCallDialog();
    }

    public void setCallRecordModel(CallRecordModel callRecordModel) {
        this.callRecordModel = callRecordModel;
    }

    public void setAnnotationStart(boolean annotationStart) {
        isAnnotationStart = annotationStart;
    }

    public boolean isAnnotationStart() {
        return isAnnotationStart;
    }

    public void setOpenPip(boolean openPip) {
        isOpenPip = openPip;
    }

    public boolean isOpenPip() {
        return isOpenPip;
    }

    public void setOpenBeauty(boolean openBeauty) {
        isOpenBeauty = openBeauty;
    }

    public boolean isOpenBeauty() {
        return isOpenBeauty;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getShareName() {
        return shareName;
    }

    public void setOpenHowlingDetection(boolean isOpenHowlingDetection) {
        this.isOpenHowlingDetection = isOpenHowlingDetection;
    }

    public boolean isOpenHowlingDetection() {
        return isOpenHowlingDetection;
    }

    public CallRecordModel getCallRecordModel() {
        return callRecordModel;
    }

    public CallInComingInfo getCallInComingInfo() {
        return callInComingInfo;
    }

    /**
     * Stores only the call details; it sets neither isCallIncoming nor callIncomingTime, so
     * setCallIncoming has to be called separately.
     */
    public void setInComingCallModel(CallInComingInfo callInComingInfo) {
        this.callInComingInfo = callInComingInfo;
    }

    public ConfIncomingInfo getConfIncomingInfo() {
        return confIncomingInfo;
    }

    public ConfIncomingInfo getConfIncomingInfoBackup() {
        return confIncomingInfoBackup;
    }

    /**
     * Both fields get the same reference rather than a copy, so changes made through the object
     * reached from one field are visible through the other.
     */
    public void setConfIncomingInfo(ConfIncomingInfo confIncomingInfo) {
        this.confIncomingInfo = confIncomingInfo;
        this.confIncomingInfoBackup = confIncomingInfo;
    }

    public boolean isRecall() {
        return isRecall;
    }

    public void setRecall(boolean recall) {
        isRecall = recall;
    }

    public int getWatchLockUserId() {
        return watchLockUserId;
    }

    public void setWatchLockUserId(int watchLockUserId) {
        this.watchLockUserId = watchLockUserId;
    }

    public boolean isLowVideoBw() {
        return isLowVideoBw;
    }

    public void setLowVideoBw(boolean isLowVideoBw) {
        this.isLowVideoBw = isLowVideoBw;
    }

    public boolean isEncryptCall() {
        return isEncryptCall;
    }

    public void setEncryptCall(boolean isEncryptCall) {
        this.isEncryptCall = isEncryptCall;
    }

    public boolean isNeedResumeCamera() {
        return isNeedResumeCamera;
    }

    public void setNeedResumeCamera(boolean needResumeCamera) {
        isNeedResumeCamera = needResumeCamera;
    }

    public boolean isConfLocked() {
        return confLocked;
    }

    public void setConfLocked(boolean confLocked) {
        this.confLocked = confLocked;
    }

    @Deprecated
    public void setShareLocked(boolean shareLocked) {
        this.shareLocked = shareLocked;
    }

    @Deprecated
    public boolean isShareLocked() {
        return shareLocked;
    }

    public ConfType getConfType() {
        return confType;
    }

    public void setConfType(ConfType confType) {
        this.confType = confType;
    }

    public ConfRole getConfRole() {
        return confRole;
    }

    public void setConfRole(ConfRole confRole) {
        this.confRole = confRole;
    }

    public boolean isForeground() {
        return isForeground;
    }

    public void setForeground(boolean foreground) {
        isForeground = foreground;
    }

    public boolean isForegroundHideFloatView() {
        return foregroundHideFloatView;
    }

    public void setForegroundHideFloatView(boolean isForegroundHideFloatView) {
        this.foregroundHideFloatView = isForegroundHideFloatView;
    }

    public boolean isFirstAllowSpeak() {
        return isFirstAllowSpeak;
    }

    public void setFirstAllowSpeak(boolean firstAllowSpeak) {
        isFirstAllowSpeak = firstAllowSpeak;
    }

    public boolean isLanguageInterpretationReminded() {
        return isLanguageInterpretationReminded;
    }

    public void setLanguageInterpretationReminded(boolean isLanguageInterpretationReminded) {
        this.isLanguageInterpretationReminded = isLanguageInterpretationReminded;
    }

    public boolean isShowInterpretRedDot() {
        return isShowInterpretRedDot;
    }

    public void setShowInterpretRedDot(boolean showInterpretRedDot) {
        isShowInterpretRedDot = showInterpretRedDot;
    }

    public boolean isSpeakerAudience() {
        return isSpeakerAudience;
    }

    public void setSpeakerAudience(boolean speakerAudience) {
        isSpeakerAudience = speakerAudience;
    }

    public SwitchRoleStatusType getSwitchAudienceStatus() {
        return switchAudienceStatus;
    }

    public void setSwitchAudienceStatus(SwitchRoleStatusType status) {
        this.switchAudienceStatus = status;
    }

    public SwitchRoleStatusType getSwitchAttendeeStatus() {
        return switchAttendeeStatus;
    }

    public void setSwitchAttendeeStatus(SwitchRoleStatusType status) {
        this.switchAttendeeStatus = status;
    }

    public boolean isNeedSwitchView() {
        return isNeedSwitchView;
    }

    public boolean isWindowSwitched() {
        return isWindowSwitched;
    }

    public void setWindowSwitched(boolean windowSwitched) {
        isWindowSwitched = windowSwitched;
    }

    public boolean isShareWindowSwitched() {
        return shareWindowSwitched;
    }

    public void setShareWindowSwitched(boolean shareWindowSwitched) {
        this.shareWindowSwitched = shareWindowSwitched;
    }

    public void setNeedSwitchView(boolean isNeedSwitchView) {
        this.isNeedSwitchView = isNeedSwitchView;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isCallIncoming() {
        // Needs the flag set and a fresh timestamp. Example: setCallIncoming(true) at 1,000,000 ms
        // gives true at 1,029,999 ms and false at 1,030,000 ms, because 30,000 is not less than
        // INCOMING_TIMEOUT.
        return isCallIncoming && System.currentTimeMillis() - callIncomingTime < INCOMING_TIMEOUT;
    }

    /**
     * The time is refreshed and the event posted on every call, whatever the value; setting true
     * twice posts two events and restarts the 30-second window.
     */
    public void setCallIncoming(boolean isCallIncoming) {
        this.isCallIncoming = isCallIncoming;
        this.callIncomingTime = System.currentTimeMillis();
        EventBus.getDefault().post(new IncomingState(isCallIncoming));
    }

    /**
     * Clears both call and conference incoming state at once and posts a single false event; the
     * timestamps stay, but the getters still return false because the flags are now false.
     */
    public void clearIncomingCall() {
        this.callInComingInfo = null;
        this.confIncomingInfo = null;
        this.isCallIncoming = false;
        this.isConfIncoming = false;
        EventBus.getDefault().post(new IncomingState(false));
    }

    /**
     * Same rule as isCallIncoming, measured from confIncomingTime.
     */
    public boolean isConfIncoming() {
        return isConfIncoming && System.currentTimeMillis() - confIncomingTime < INCOMING_TIMEOUT;
    }

    /**
     * Like setCallIncoming, it posts an IncomingState event and restarts the timeout on every
     * call.
     */
    public void setConfIncoming(boolean isConfIncoming) {
        this.isConfIncoming = isConfIncoming;
        this.confIncomingTime = System.currentTimeMillis();
        EventBus.getDefault().post(new IncomingState(isConfIncoming));
    }

    public boolean isPairConfJoining() {
        return isPairConfJoining;
    }

    public void setPairConfJoining(boolean setPairConfJoining) {
        this.isPairConfJoining = setPairConfJoining;
    }

    public PeerInfo getPeerInfo() {
        return peerInfo;
    }

    public void setPeerInfo(PeerInfo peerInfo) {
        this.peerInfo = peerInfo;
    }

    public boolean isDontShowTopDialog() {
        return dontShowTopDialog;
    }

    public void setDontShowTopDialog(boolean dontShowTopDialog) {
        this.dontShowTopDialog = dontShowTopDialog;
    }

    public boolean isNeedShowWaitingDialog() {
        return needShowWaitingDialog;
    }

    public void setNeedShowWaitingDialog(boolean needShowWaitingDialog) {
        this.needShowWaitingDialog = needShowWaitingDialog;
    }

    public boolean isCasting() {
        return isCasting;
    }

    public void setCasting(boolean casting) {
        isCasting = casting;
    }

    public boolean isShowBulletScreen() {
        return isShowBulletScreen;
    }

    public void setShowBulletScreen(boolean showBulletScreen) {
        isShowBulletScreen = showBulletScreen;
    }

    public boolean isHowlingAutoMute() {
        return isHowlingAutoMute;
    }

    public void setHowlingAutoMute(boolean howlingAutoMute) {
        isHowlingAutoMute = howlingAutoMute;
    }

    public void setNeedClickShare(boolean needClickShare) {
        this.needClickShare = needClickShare;
    }

    public boolean isNeedClickShare() {
        return needClickShare;
    }

    public boolean isHasInviteBubbleShowed() {
        return hasInviteBubbleShowed;
    }

    public void setHasInviteBubbleShowed(boolean isHasInviteBubbleShowed) {
        this.hasInviteBubbleShowed = isHasInviteBubbleShowed;
    }

    public boolean isHasDataReceived() {
        return hasDataReceived;
    }

    public void setHasDataReceived(boolean isHasDataReceived) {
        this.hasDataReceived = isHasDataReceived;
    }

    public boolean isCloseInactiveDialog() {
        return isCloseInactiveDialog;
    }

    public void setCloseInactiveDialog(boolean isCloseInactiveDialog) {
        this.isCloseInactiveDialog = isCloseInactiveDialog;
    }

    public boolean isChairMan() {
        return isChairMan;
    }

    public void setChairMan(boolean chairMan) {
        isChairMan = chairMan;
    }

    public List<AttendeeBaseInfo> getAttendeeList() {
        return attendeeList;
    }

    public void setAttendeeList(List<AttendeeBaseInfo> attendeeList) {
        this.attendeeList = attendeeList;
    }

    public void setHasInviteVoteShown(boolean hasInviteVoteShown) {
        this.hasInviteVoteShown = hasInviteVoteShown;
    }

    /**
     * Reads hasInviteVoteShown, the field written by setHasInviteVoteShown.
     */
    public boolean hasInviteVoteShowed() {
        return hasInviteVoteShown;
    }

    public int getAttendeeSize() {
        return attendeeSize;
    }

    public void setAttendeeSize(int attendeeSize) {
        this.attendeeSize = attendeeSize;
    }

    public int getRestorePageIndex() {
        return restorePageIndex;
    }

    /**
     * Logs each new index before storing it; the value is not range-checked here.
     */
    public void setRestorePageIndex(int restorePageIndex) {
        HCLog.i(TAG, " setRestorePageIndex restorePageIndex: " + restorePageIndex);
        this.restorePageIndex = restorePageIndex;
    }

    public ConfSupportLanguageType getSelfListenChannel() {
        return selfListenChannel;
    }

    public void setSelfListenChannel(ConfSupportLanguageType selfListenChannel) {
        this.selfListenChannel = selfListenChannel;
    }

    public InviteOpenMicType getInviteOpenMicType() {
        return inviteOpenMicType;
    }

    public void setInviteOpenMicType(InviteOpenMicType inviteOpenMicType) {
        this.inviteOpenMicType = inviteOpenMicType;
    }

    public InviteOpenMicType getLatestInviteOpenMicType() {
        return latestInviteOpenMicType;
    }

    public void setLatestInviteOpenMicType(InviteOpenMicType latestInviteOpenMicType) {
        this.latestInviteOpenMicType = latestInviteOpenMicType;
    }

    public boolean isInviteCamera() {
        return isInviteCamera;
    }

    public void setInviteCamera(boolean inviteCamera) {
        isInviteCamera = inviteCamera;
    }

    public boolean isInviteShare() {
        return isInviteShare;
    }

    public void setInviteShare(boolean inviteShare) {
        isInviteShare = inviteShare;
    }

    public boolean isRequestRecord() {
        return isRequestRecord;
    }

    public void setRequestRecord(boolean requestRecord) {
        isRequestRecord = requestRecord;
    }

    public MoveBreakoutConfAttendeeInfo getReceivedInviteJoinBreakoutConf() {
        return receivedInviteJoinBreakoutConf;
    }

    public void setReceivedInviteJoinBreakoutConf(MoveBreakoutConfAttendeeInfo receivedInviteJoinBreakoutConf) {
        this.receivedInviteJoinBreakoutConf = receivedInviteJoinBreakoutConf;
    }

    public AskHelpParam getReceivedHelpRequest() {
        return receivedHelpRequest;
    }

    /**
     * Three cases: null is stored and clears any pending request; a cancel request is never stored
     * and only clears the stored request when BreakOutConfHelper.isSameAskHelp matches them; any
     * other type replaces the stored request. Example: with request A stored, a cancel for A
     * leaves null, while a cancel for another request B leaves A in place.
     */
    public void setReceivedHelpRequest(AskHelpParam receivedHelpRequest) {
        if (receivedHelpRequest != null && receivedHelpRequest.getAskHelpType() == AskHelpType.ASK_TYPE_CANCEL) {
            if (this.receivedHelpRequest != null
                && BreakOutConfHelper.isSameAskHelp(this.receivedHelpRequest, receivedHelpRequest)) {
                this.receivedHelpRequest = null;
                HCLog.i(TAG, "cancel breakout ask help tips");
            }
        } else {
            this.receivedHelpRequest = receivedHelpRequest;
        }
    }

    public boolean isRemoveAttendeesShow() {
        return isRemoveAttendeesShow;
    }

    public void setRemoveAttendeesShow(boolean removeAttendeesShow) {
        isRemoveAttendeesShow = removeAttendeesShow;
    }

    public boolean isOpenCameraBackup() {
        return isOpenCameraBackup;
    }

    public void setOpenCameraBackup(boolean openCameraBackup) {
        isOpenCameraBackup = openCameraBackup;
    }

    public boolean isCanAddVideoRequest() {
        return canAddVideoRequest;
    }

    public void setCanAddVideoRequest(boolean canAddVideoRequest) {
        this.canAddVideoRequest = canAddVideoRequest;
    }

    public void setAddVideoRequestDialog(Dialog addVideoRequestDialog) {
        this.addVideoRequestDialog = addVideoRequestDialog;
    }

    /**
     * The reference is dropped only when the dialog is showing, so a dialog that was already
     * hidden stays referenced until setAddVideoRequestDialog replaces it.
     */
    public void dismissAddVideoRequestDialog() {
        if (addVideoRequestDialog != null && addVideoRequestDialog.isShowing()) {
            addVideoRequestDialog.dismiss();
            addVideoRequestDialog = null;
        }
    }

    /**
     * 获取外显号码
     */
    public void refreshOutgoingShowNumber() {
        // A non-empty corporate PSTN number is applied at once and empties the combined number;
        // when the config is missing or its number is empty, the numbers are fetched
        // asynchronously and the getters return the old values until that completes.
        CorpConfigParam corpConfigInfo = NativeSDK.getLoginApi().getCorpConfigInfo();
        String pstnNumber = corpConfigInfo != null ? corpConfigInfo.getPstnNumber() : "";
        if ("".equals(pstnNumber)) {
            UsgConfigImpl.getInstance(Utils.getApp()).getOutgoingShowNumberList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(showNumber -> {
                        // Only a list of exactly two entries is applied. Example: ["x","y"] gives
                        // CN "x" and CNAndEN "y"; a list of one or three entries leaves both
                        // fields unchanged.
                        if (showNumber.size() == 2) {
                            outGoingShowNumberCN = showNumber.get(0);
                            outGoingShowNumberCNAndEN = showNumber.get(1);
                        }
                    }, (e) -> {
                        // On error the previous numbers stay in place; the failure is only logged.
                        HCLog.e(TAG, "getOutgoingShowNumberList error: " + e.toString());
                    });
        } else {
            outGoingShowNumberCN = pstnNumber;
            outGoingShowNumberCNAndEN = "";
        }
    }

    public String getOutGoingShowNumberCN() {
        return outGoingShowNumberCN;
    }

    public String getOutGoingShowNumberCNAndEN() {
        return outGoingShowNumberCNAndEN;
    }

    //会议中屏幕共享是否可以镜头跟随
    public void refreshSharingLockEnable() {
        // A result of 1 enables the lock and any other value disables it. There is no observeOn
        // here, so the field is written on whatever thread the source emits on, and an error keeps
        // the previous value.
        UsgConfigImpl.getInstance(Utils.getApp()).isLockShareAllowed().subscribe(result -> {
            isSharingLockEnable = (result == 1);
        }, e -> {
            HCLog.e(TAG, e.toString());
        });
    }

    public boolean isSharingLockEnable() {
        return isSharingLockEnable;
    }

    /**
     * Asks the native SDK for live meeting info and self role rather than using the cached
     * confType and confRole, so it can give a different answer from isAudience; missing meeting
     * info counts as not a webinar.
     */
    public boolean isWebinarHost() {
        ConfBaseInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        boolean isWebinar = meetingInfo != null && meetingInfo.getIsWebinar();
        boolean isHost = NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST;
        return isWebinar && isHost;
    }

    public boolean isAudience() {
        // Relies only on the cached confRole and confType fields, so it is only as current as the
        // last setConfRole and setConfType calls.
        return (confRole == ConfRole.ROLE_AUDIENCE) && confType == ConfType.WEBINAR;
    }

    public Constants.ViewType getViewType() {
        return viewType;
    }

    /**
     * Anything other than a DataFragment, null included, selects VIDEO.
     */
    public void setViewType(Fragment fragment) {
        if (fragment instanceof DataFragment) {
            viewType = Constants.ViewType.DATA;
        } else {
            viewType = Constants.ViewType.VIDEO;
        }
    }

    public boolean isInviteOpenCamera() {
        return isInviteOpenCamera;
    }

    public void setInviteOpenCamera(boolean inviteOpenCamera) {
        isInviteOpenCamera = inviteOpenCamera;
    }

    public int getInviterCameraUserId() {
        return inviterCameraUserId;
    }

    public void setInviterCameraUserId(int inviterCameraUserId) {
        this.inviterCameraUserId = inviterCameraUserId;
    }

    public int getInviterMicUserId() {
        return inviterMicUserId;
    }

    public void setInviterMicUserId(int inviterMicUserId) {
        this.inviterMicUserId = inviterMicUserId;
    }

    public Constants.ViewType getFloatWindowType() {
        return floatWindowType;
    }

    public void setFloatWindowType(Constants.ViewType floatWindowType) {
        this.floatWindowType = floatWindowType;
    }

    public boolean isSimInComing() {
        return isSimInComing;
    }

    public void setSimInComing(boolean simInComing) {
        isSimInComing = simInComing;
    }

    public boolean isEnableHowlingNotice() {
        return enableHowlingNotice;
    }

    public void setEnableHowlingNotice(boolean enableHowlingNotice) {
        this.enableHowlingNotice = enableHowlingNotice;
    }

    public boolean isFirstAudioShare() {
        return isFirstAudioShare;
    }

    public void setFirstAudioShare(boolean firstAudioShare) {
        isFirstAudioShare = firstAudioShare;
    }

    /**
     * A null item returns early and leaves any stored status in place. The key is the account id
     * plus "virtual_background_status", e.g. "u1virtual_background_status" for uuid "u1", or
     * ANONYMOUS_ACCOUNT_ID followed by the same suffix when there is no id.
     */
    public void setBackgroundStatus(VirtualBackgroundItem item) {
        HCLog.i(TAG, " setBackgroundStatus start.");
        if (item == null) {
            HCLog.i(TAG, " setBackgroundStatus item == null!");
            return;
        }

        String accountID = getAccountID();
        if (TextUtils.isEmpty(accountID)) {
            // 匿名会议 或 未登录场景
            HCLog.i(TAG, " setBackgroundStatus accountID = null, so anonymous conf!");
            accountID = ANONYMOUS_ACCOUNT_ID;
        }
        // The whole item is serialized with Gson, so whatever fields VirtualBackgroundItem carries
        // are what convertJSON later checks for "a" and "id".
        String value = new Gson().toJson(item);
        PreferenceUtils.save("mjet_preferences", accountID + "virtual_background_status",
            value, Utils.getApp());
    }

    /**
     * Reads the raw string with "" as default and passes it through convertJSON. Null is returned
     * when nothing is stored, when the JSON fails to parse, or when convertJSON rejects the item;
     * otherwise the stored text is deserialized unchanged.
     */
    public VirtualBackgroundItem getBackgroundStatus() {
        HCLog.i(TAG, " getBackgroundStatus start.");
        String accountID = getAccountID();
        if (TextUtils.isEmpty(accountID)) {
            // 匿名会议 或 未登录场景
            HCLog.i(TAG, " getBackgroundStatus accountID = null, so anonymous conf!");
            accountID = ANONYMOUS_ACCOUNT_ID;
        }
        String value = convertJSON(PreferenceUtils.read("mjet_preferences",
            accountID + "virtual_background_status", "", Utils.getApp()));
        if (StringUtil.isEmpty(value)) {
            HCLog.i(TAG, " getBackgroundStatus is null!");
            return null;
        }
        // The anonymous TypeToken subclass supplies the target type for Gson at runtime.
        return new Gson().fromJson(value, new TypeToken<VirtualBackgroundItem>() {}.getType());
    }

    /**
     * A null or empty list returns early, so this method cannot overwrite a stored list with an
     * empty one.
     */
    public void setBackgroundList(List<VirtualBackgroundItem> backgrounds) {
        if (backgrounds == null || backgrounds.size() <= 0) {
            HCLog.i(TAG, " setBackgroundList list check invalid!");
            return;
        }

        String accountID = getAccountID();
        if (TextUtils.isEmpty(accountID)) {
            // 匿名会议 或 未登录场景
            HCLog.i(TAG, " setBackgroundStatus accountID = null, so anonymous conf!");
            accountID = ANONYMOUS_ACCOUNT_ID;
        }
        String value = new Gson().toJson(backgrounds);
        PreferenceUtils.save("mjet_preferences", accountID + "virtual_background_list",
            value, Utils.getApp());
    }

    /**
     * Uses the same account-prefixed key scheme as setBackgroundList. convertJSONArray rejects the
     * whole stored list when any one element fails its checks, and then this method returns null
     * instead of a partial list.
     */
    public List<VirtualBackgroundItem> getBackgroundList() {
        HCLog.i(TAG, " getBackgroundList start.");
        String accountID = getAccountID();
        if (TextUtils.isEmpty(accountID)) {
            // 匿名会议 或 未登录场景
            HCLog.i(TAG, " getBackgroundList accountID = null, so anonymous conf!");
            accountID = ANONYMOUS_ACCOUNT_ID;
        }
        String value = convertJSONArray(PreferenceUtils.read("mjet_preferences",
            accountID + "virtual_background_list", "", Utils.getApp()));
        if (StringUtil.isEmpty(value)) {
            HCLog.i(TAG, " getBackgroundList list is null!");
            return null;
        }
        return new Gson().fromJson(value, new TypeToken<List<VirtualBackgroundItem>>() {}.getType());
    }

    /**
     * Returns "" for anonymous joins or when no login state exists, and otherwise the login uuid.
     * A null uuid also counts as empty under TextUtils.isEmpty, so every caller here falls back to
     * ANONYMOUS_ACCOUNT_ID in each of these cases.
     */
    public String getAccountID() {
        HCLog.i(TAG, " getAccountID start. ");
        String account = "";
        if (!ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)
            && NativeSDK.getLoginApi().getLoginStateInfo() != null) {
            account = NativeSDK.getLoginApi().getLoginStateInfo().getUuid();
        }
        HCLog.i(TAG, " getAccountID account = " + account);
        return account;
    }

    // Rejects stored items that carry an "a" key or have an id of 0.
    private String convertJSON(String json) {
        // Covers both a missing entry (the "" default from PreferenceUtils.read) and null, and
        // tells callers that nothing usable is stored.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject item = new JSONObject(json);
            if (item.has("a")) {
                return null;
            }
            if (item.getInt("id") == 0) {
                return null;
            }
            return json;
        } catch (JSONException e) {
            HCLog.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * All or nothing. Example: [{"id":1},{"id":0}] gives null even though the first element
     * passes. An element that is not an object makes getJSONObject throw, which also gives null,
     * while "[]" comes back as "[]" and leads to an empty list.
     */
    private String convertJSONArray(String jsonArray) {
        if (TextUtils.isEmpty(jsonArray)) {
            return null;
        }

        try {
            JSONArray backgrounds = new JSONArray(jsonArray);
            JSONArray convertedBackgrounds = new JSONArray();
            for (int i = 0; i < backgrounds.length(); i++) {
                JSONObject backgroundItem = backgrounds.getJSONObject(i);
                // Each element goes back to text so the single-object checks in convertJSON can be
                // reused; the accepted text is parsed again so the result is rebuilt as a JSON
                // array string.
                String convertedItem = convertJSON(backgroundItem.toString());
                if (convertedItem != null) {
                    convertedBackgrounds.put(new JSONObject(convertedItem));
                } else {
                    return null;
                }
            }
            // The array is re-serialized instead of returning the input, so spacing may differ
            // from the stored text while the content is the same.
            return convertedBackgrounds.toString();
        } catch (JSONException e) {
            HCLog.e(TAG, e.toString());
            return null;
        }
    }
}

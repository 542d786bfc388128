package com.huawei.hwmsdk;

import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.common.SdkCallbackWithErrorData;
import com.huawei.hwmsdk.enums.ClientRecordMode;
import com.huawei.hwmsdk.enums.CloudLiveStatus;
import com.huawei.hwmsdk.enums.CloudLiveType;
import com.huawei.hwmsdk.enums.CloudRecordState;
import com.huawei.hwmsdk.enums.CloudRecordType;
import com.huawei.hwmsdk.enums.ConfAllowJoinUserType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ControlBreakoutType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.SetLanguageChannelType;
import com.huawei.hwmsdk.jni.callback.IHwmConfCtrlNotifyCallback;
import com.huawei.hwmsdk.model.param.AnswerHelpParam;
import com.huawei.hwmsdk.model.param.AnswerParam;
import com.huawei.hwmsdk.model.param.AskHelpParam;
import com.huawei.hwmsdk.model.param.GeneralWatchItemParamEx;
import com.huawei.hwmsdk.model.param.JoinBreakoutConfByIdParam;
import com.huawei.hwmsdk.model.param.LanguageChannelParam;
import com.huawei.hwmsdk.model.param.ReturnConfParam;
import com.huawei.hwmsdk.model.result.AddAttendeeList;
import com.huawei.hwmsdk.model.result.AnswerHelpResult;
import com.huawei.hwmsdk.model.result.AskHelpResult;
import com.huawei.hwmsdk.model.result.CloudRecordInfo;
import com.huawei.hwmsdk.model.result.GrantAttendRecordResult;
import com.huawei.hwmsdk.model.result.InviteShareResult;
import com.huawei.hwmsdk.model.result.BreakoutConfAttendeeInfo;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;
import com.huawei.hwmsdk.model.result.JoinConfFailedInfo;
import com.huawei.hwmsdk.model.result.JoinConfResultInfo;
import com.huawei.hwmsdk.model.result.LocalRecordInfo;
import com.huawei.hwmsdk.model.result.SetCohostResult;
import com.huawei.hwmsdk.model.result.SwitchRoleResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's conference control (see NativeSDK). What changes the conference or the
 * user is kept in the conference state (IConfState) and told to its listeners; what is done to
 * another attendee finds only those the conference state holds; the people the host calls in join
 * its attendee list; what only the host may do is refused to others.
 */
public class IConfCtrl {
    private final IConfMgr confMgr;

    IConfCtrl(IConfMgr confMgr) {
        this.confMgr = confMgr;
    }

    public void leaveConf(SdkCallback<Void> callback) {
        if (!confMgr.isInConf()) {
            callback.onFailed(SDKERR.CMS_PARTICIPANT_CONF_NOT_EXIST);
            return;
        }
        confMgr.leave();
        callback.onSuccess(null);
    }

    /** Ends the conference for everyone: it is gone, and the user is in none. */
    public void endConf(SdkCallback<Void> callback) {
        if (!confMgr.isInConf()) {
            callback.onFailed(SDKERR.CMS_PARTICIPANT_CONF_NOT_EXIST);
            return;
        }
        confMgr.end();
        callback.onSuccess(null);
    }

    private final CopyOnWriteArrayList<IHwmConfCtrlNotifyCallback> notifyCallbacks = new CopyOnWriteArrayList<>();
    private final List<GeneralWatchItemParamEx> watched = new ArrayList<>();

    public void addConfCtrlNotifyCallback(IHwmConfCtrlNotifyCallback callback) {
        if (callback != null && !notifyCallbacks.contains(callback)) {
            notifyCallbacks.add(callback);
        }
    }

    public void removeConfCtrlNotifyCallback(IHwmConfCtrlNotifyCallback callback) {
        notifyCallbacks.remove(callback);
    }

    private static IConfState state() {
        return NativeSDK.getConfStateApi();
    }

    /** In a conference, else the callback is told there is none. */
    private boolean inConf(SdkCallback<?> callback) {
        if (!confMgr.isInConf()) {
            if (callback != null) {
                callback.onFailed(SDKERR.CMS_PARTICIPANT_CONF_NOT_EXIST);
            }
            return false;
        }
        return true;
    }

    /** In a conference as its host or co-host, else the callback is told why not. */
    private boolean asHost(SdkCallback<?> callback) {
        if (!inConf(callback)) {
            return false;
        }
        ConfRole role = state().getSelfRole();
        if (role != ConfRole.ROLE_HOST && role != ConfRole.ROLE_COHOST) {
            callback.onFailed(SDKERR.CMS_GUEST_NO_PERMISSION_OPERATION);
            return false;
        }
        return true;
    }

    /** The user themselves, the only attendee of the stand-in's conferences. */
    private boolean isOther(int userId, SdkCallback<?> callback) {
        if (state().other(userId) == null) {
            callback.onFailed(SDKERR.CMS_PARTICIPANT_NOT_EXIST);
            return false;
        }
        return true;
    }

    private boolean isSelf(int userId, SdkCallback<?> callback) {
        if (userId != IConfState.SELF_USER_ID) {
            callback.onFailed(SDKERR.CMS_PARTICIPANT_NOT_EXIST);
            return false;
        }
        return true;
    }

    public void lockConf(boolean isLock, SdkCallback<Void> callback) {
        if (asHost(callback)) {
            state().setConfLocked(isLock);
            callback.onSuccess(null);
        }
    }

    public void pauseConf(boolean isPause, SdkCallback<Boolean> callback) {
        if (asHost(callback)) {
            state().setConfPaused(isPause);
            callback.onSuccess(isPause);
        }
    }

    public void lockShare(boolean isLock, SdkCallback<Boolean> callback) {
        if (asHost(callback)) {
            state().setShareLocked(isLock);
            callback.onSuccess(isLock);
        }
    }

    public void allowAttendeeUnMute(boolean isAllow, SdkCallback<Boolean> callback) {
        if (asHost(callback)) {
            state().setAllowUnmute(isAllow);
            callback.onSuccess(isAllow);
        }
    }

    public void allowAttendeeRename(boolean isAllow, SdkCallback<Boolean> callback) {
        if (asHost(callback)) {
            state().setAllowRename(isAllow);
            callback.onSuccess(isAllow);
        }
    }

    public void allowAttendeeOpenCamera(boolean isAllow, SdkCallback<Void> callback) {
        if (asHost(callback)) {
            state().setAllowOpenCamera(isAllow);
            callback.onSuccess(null);
        }
    }

    public void allowAudienceJoin(boolean isAllow, SdkCallback<Boolean> callback) {
        if (asHost(callback)) {
            state().setAllowAudienceJoin(isAllow);
            callback.onSuccess(isAllow);
        }
    }

    public void openWaitingRoom(boolean isOpen, SdkCallback<Boolean> callback) {
        if (asHost(callback)) {
            state().setOpenWaitingRoom(isOpen);
            callback.onSuccess(isOpen);
        }
    }

    public void updateAllowJoinUserType(ConfAllowJoinUserType type, SdkCallback<ConfAllowJoinUserType> callback) {
        if (asHost(callback)) {
            state().setAllowJoinUserType(type);
            callback.onSuccess(type);
        }
    }

    /** Mutes everyone but the host: in the stand-in, the host is alone, so nobody is muted. */
    public void muteAllAttendee(boolean isMute, boolean allowUnmute, SdkCallback<Set<Integer>> callback) {
        if (asHost(callback)) {
            state().setConfAllMuted(isMute);
            state().setAllowUnmute(allowUnmute);
            callback.onSuccess(new HashSet<>());
        }
    }

    /** The user's own microphone, or, by the host, another attendee's. */
    public void muteAttendee(int userId, boolean isMute, SdkCallback<Boolean> callback) {
        if (userId != IConfState.SELF_USER_ID && asHost(callback) && isOther(userId, callback)) {
            state().other(userId).isMute = isMute;
            state().notifyAttendees();
            callback.onSuccess(isMute);
        } else if (userId == IConfState.SELF_USER_ID && inConf(callback)) {
            NativeSDK.getDeviceMgrApi().muteMicrophone(isMute);
            callback.onSuccess(isMute);
        }
    }

    public void attendeeHandsup(int userId, boolean isHandsUp, SdkCallback<Boolean> callback) {
        if (inConf(callback) && isSelf(userId, callback)) {
            state().setSelfHandup(isHandsUp);
            callback.onSuccess(isHandsUp);
        }
    }

    public void rename(int userId, String name, SdkCallback<Void> callback) {
        if (!inConf(callback) || !isSelf(userId, callback)) {
            return;
        }
        if (name == null || name.trim().isEmpty()) {
            callback.onFailed(SDKERR.SDK_CONFCTRL_WRONG_RENAME_TEXT);
            return;
        }
        if (!state().getConfIsAllowRename() && state().getSelfRole() != ConfRole.ROLE_HOST) {
            callback.onFailed(SDKERR.CMS_GUEST_NO_PERMISSION_OPERATION);
            return;
        }
        state().setSelfName(name);
        callback.onSuccess(null);
    }

    /** The host's password makes the user the host. */
    public void requestHostRole(String password, SdkCallback<Void> callback) {
        if (!inConf(callback)) {
            return;
        }
        if (password == null || !password.equals(confMgr.getCurrentConf().hostPwd)) {
            callback.onFailed(SDKERR.CMS_CONF_ROLE_AUTHENTICATION_FAILED);
            return;
        }
        state().setSelfRole(ConfRole.ROLE_HOST);
        callback.onSuccess(null);
    }

    public void releaseHostRole(SdkCallback<Void> callback) {
        if (asHost(callback)) {
            state().setSelfRole(ConfRole.ROLE_ATTENDEE);
            callback.onSuccess(null);
        }
    }

    /** Only a host taken away can be retrieved, and the stand-in's conferences have no other host. */
    public void retrieveHostRole(SdkCallback<Void> callback) {
        if (inConf(callback)) {
            callback.onFailed(SDKERR.CMS_GUEST_NO_PERMISSION_OPERATION);
        }
    }

    // What is done to another attendee: only to those a test added (IConfState.addAttendee).

    /** The host hands the host role to another attendee and becomes an attendee. */
    public void grantHostRole(int userId, SdkCallback<Void> callback) {
        if (!asHost(callback)) {
            return;
        }
        if (userId == IConfState.SELF_USER_ID) {
            callback.onSuccess(null);
        } else if (isOther(userId, callback)) {
            state().other(userId).role = ConfRole.ROLE_HOST;
            state().setSelfRole(ConfRole.ROLE_ATTENDEE);
            state().notifyAttendees();
            callback.onSuccess(null);
        }
    }

    public void setCohostRight(int userId, boolean isCohost, SdkCallback<SetCohostResult> callback) {
        if (asHost(callback) && isSelf(userId, callback)) {
            callback.onFailed(SDKERR.CMS_PARTICIPANT_NOT_SUPPORT_COHOST);
        }
    }

    public void hangupAttendee(int userId, SdkCallback<Void> callback) {
        if (asHost(callback) && isSelf(userId, callback)) {
            callback.onFailed(SDKERR.CMS_GUEST_NO_PERMISSION_OPERATION);
        }
    }

    public void removeAttendee(int userId, SdkCallback<Void> callback) {
        hangupAttendee(userId, callback);
    }

    public void moveToWaitingRoom(int userId, SdkCallback<Void> callback) {
        hangupAttendee(userId, callback);
    }

    public void broadcastAttendee(int userId, boolean isBroadcast, SdkCallback<Boolean> callback) {
        if (asHost(callback) && isSelf(userId, callback)) {
            callback.onSuccess(isBroadcast);
        }
    }

    public void inviteOpenCamera(int userId, boolean isOpen, SdkCallback<Void> callback) {
        if (asHost(callback) && isSelf(userId, callback)) {
            callback.onSuccess(null);
        }
    }

    public void inviteShare(int userId, boolean isInvite, SdkCallback<InviteShareResult> callback) {
        if (asHost(callback) && isSelf(userId, callback)) {
            callback.onFailed(SDKERR.CMS_PARTICIPANT_NOT_SUPPORT_INVITE_SHARE);
        }
    }

    public void answerInviteShare(boolean isAccept, int inviterId, SdkCallback<InviteShareResult> callback) {
        if (inConf(callback) && isSelf(inviterId, callback)) {
            callback.onFailed(SDKERR.APP_CANNOT_ACCEPT_INVITE_SHARE);
        }
    }

    public void refuseOpenCamera(int inviterId, SdkCallback<Void> callback) {
        if (inConf(callback) && isSelf(inviterId, callback)) {
            callback.onSuccess(null);
        }
    }

    public void refuseOpenMic(int inviterId, SdkCallback<Void> callback) {
        refuseOpenCamera(inviterId, callback);
    }

    /** Only a webinar has an audience to move guests to and from. */
    public void switchRoleByHost(int userId, ConfRole role, SdkCallback<SwitchRoleResult> callback) {
        if (!asHost(callback)) {
            return;
        }
        if (state().getMeetingInfo().getIsWebinar()) {
            if (state().switchRole(userId, role)) {
                callback.onSuccess(new SwitchRoleResult());
            } else {
                callback.onFailed(SDKERR.CMS_PARTICIPANT_NOT_EXIST);
            }
        } else if (isSelf(userId, callback)) {
            callback.onFailed(SDKERR.CMS_DISABLE_ROLE_SWITCH_OVER);
        }
    }

    public void allowAudienceSpeak(int userId, boolean isAllow, SdkCallback<Boolean> callback) {
        if (asHost(callback)) {
            callback.onFailed(SDKERR.CMS_PARTICIPANT_NOT_EXIST);
        }
    }

    public void localRecordGrantAttendee(int userId, boolean isGrant, SdkCallback<GrantAttendRecordResult> callback) {
        if (asHost(callback) && isSelf(userId, callback)) {
            callback.onSuccess(new GrantAttendRecordResult());
        }
    }

    /** The host calls these people into the conference, each at its number (all need one). */
    public void addAttendee(AddAttendeeList attendees, SdkCallback<Void> callback) {
        if (!asHost(callback)) {
            return;
        }
        for (com.huawei.hwmsdk.model.result.AttendeeBaseInfo person : attendees.getAttendees()) {
            if (person.number == null || person.number.isEmpty()) {
                callback.onFailed(SDKERR.CMS_SITE_CALL_NUMBER_IS_EMPTY);
                return;
            }
        }
        state().invite(attendees.getAttendees());
        callback.onSuccess(null);
    }

    // The waiting room of the stand-in's conferences is empty.

    public void allowWaitingAttendeeEnter(int userId, SdkCallback<Void> callback) {
        if (asHost(callback)) {
            callback.onFailed(SDKERR.CMS_PARTICIPANT_NOT_EXIST);
        }
    }

    public void allowAllWaitingAttendeeEnter(SdkCallback<Void> callback) {
        if (asHost(callback)) {
            callback.onSuccess(null);
        }
    }

    public void removeWaitingAttendee(int userId, SdkCallback<Void> callback) {
        allowWaitingAttendeeEnter(userId, callback);
    }

    public void removeAllWaitingAttendee(SdkCallback<Void> callback) {
        allowAllWaitingAttendeeEnter(callback);
    }

    // Recording and live streaming: kept as the conference's state.

    public void operateCloudRecord(CloudRecordType type, SdkCallback<Boolean> callback) {
        if (!asHost(callback)) {
            return;
        }
        CloudRecordInfo info = new CloudRecordInfo();
        if (type == CloudRecordType.CLOUD_RECORD_START || type == CloudRecordType.CLOUD_RECORD_CONTINUE) {
            info.cloudRecordState = CloudRecordState.CLOUD_RECORD_RUNNING;
        } else if (type == CloudRecordType.CLOUD_RECORD_PAUSE) {
            info.cloudRecordState = CloudRecordState.CLOUD_RECORD_SUSPEND;
        } else {
            info.cloudRecordState = CloudRecordState.CLOUD_RECORD_STOPPED;
        }
        state().setCloudRecord(info);
        callback.onSuccess(true);
    }

    /** Asks the host to record: sent when the conference has a host, refused when it has none. */
    public void requestStartCloudRecord(SdkCallback<Void> callback) {
        if (!inConf(callback)) {
            return;
        }
        if (state().getConfHasHost()) {
            callback.onSuccess(null);
        } else {
            callback.onFailed(SDKERR.SDK_CONFCTRL_E_ERR_NO_COHOST_AND_CHAIRMAN);
        }
    }

    public void answerStartCloudRecordRequest(AnswerParam param) {
    }

    public void answerLocalRecordPermissionRequest(AnswerParam param) {
    }

    public void setLocalRecordMode(ClientRecordMode mode, SdkCallback<ClientRecordMode> callback) {
        if (!asHost(callback)) {
            return;
        }
        LocalRecordInfo info = new LocalRecordInfo();
        LocalRecordInfo old = state().getConfLocalRecord();
        info.localRecordState = old == null ? null : old.localRecordState;
        info.clientRecMode = mode;
        state().setLocalRecord(info);
        callback.onSuccess(mode);
    }

    public void operateCloudLive(CloudLiveType type, SdkCallback<CloudLiveType> callback) {
        if (asHost(callback)) {
            state().setCloudLive(type == CloudLiveType.CLOUD_LIVE_START ? CloudLiveStatus.CLOUD_LIVE_RUNNING : null);
            callback.onSuccess(type);
        }
    }

    /** Interpretation channels: the stand-in's conferences have no interpreters. */
    public void setLanguageChannel(LanguageChannelParam param, SdkCallback<SetLanguageChannelType> callback) {
        if (inConf(callback) && confMgr.confState.getConfIsSimuInterpretOpened()) {
            confMgr.confState.setListenChannel(param.getListenChannel());
            callback.onSuccess(null);
        } else if (confMgr.isInConf()) {
            callback.onFailed(SDKERR.CMS_CLIENT_NOT_SUPPORT);
        }
    }

    /** The video streams the user watches, kept until the next call. */
    public void generalWatch(List<GeneralWatchItemParamEx> items) {
        synchronized (watched) {
            watched.clear();
            if (items != null) {
                watched.addAll(items);
            }
        }
    }

    // Breakout rooms: a test starts them (IConfState.startBreakout); the user can enter the room
    // assigned to it. Ending them is not done by the stand-in.

    public void controlBreakoutConf(ControlBreakoutType type, SdkCallback<ControlBreakoutType> callback) {
        if (asHost(callback)) {
            callback.onFailed(SDKERR.CMS_BREAKOUT_CONF_END_OR_NOT_START);
        }
    }

    public void joinBreakoutConfById(JoinBreakoutConfByIdParam param,
            SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo> callback) {
        BreakoutConfAttendeeInfo assigned = confMgr.confState.getSelfBreakoutConfInfo();
        if (!confMgr.isInConf() || assigned == null || param == null
                || !assigned.getBreakoutID().equals(param.getBreakoutID())) {
            callback.onFailed(SDKERR.CMS_BREAKOUT_CONF_END_OR_NOT_START, new JoinConfFailedInfo());
            return;
        }
        callback.onSuccess(new JoinConfResultInfo());
        for (IHwmConfCtrlNotifyCallback notify : notifyCallbacks) {
            notify.onBreakoutConfConnectedNotify(new ConfConnectedInfo());
        }
    }

    public void returnMainconf(ReturnConfParam param,
            SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo> callback) {
        callback.onFailed(SDKERR.CMS_BREAKOUT_CONF_END_OR_NOT_START, new JoinConfFailedInfo());
    }

    public void askHelp(AskHelpParam param, SdkCallback<AskHelpResult> callback) {
        if (inConf(callback)) {
            callback.onFailed(SDKERR.CMS_BREAKOUT_CONF_END_OR_NOT_START);
        }
    }

    public void answerHelp(AnswerHelpParam param, SdkCallback<AnswerHelpResult> callback) {
        if (inConf(callback)) {
            callback.onFailed(SDKERR.CMS_BREAKOUT_CONF_END_OR_NOT_START);
        }
    }
}

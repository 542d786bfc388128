package com.huawei.hwmsdk;

import com.huawei.hwmsdk.enums.AudienceLayoutType;
import com.huawei.hwmsdk.enums.BreakoutConfStatus;
import com.huawei.hwmsdk.enums.ChatPermission;
import com.huawei.hwmsdk.enums.CloudLiveStatus;
import com.huawei.hwmsdk.enums.CloudRecordState;
import com.huawei.hwmsdk.enums.CommercialStatusType;
import com.huawei.hwmsdk.enums.ConfAllowJoinUserType;
import com.huawei.hwmsdk.enums.ConfModeType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfShareMode;
import com.huawei.hwmsdk.enums.ConfSupportLanguageType;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.enums.LocalRecordState;
import com.huawei.hwmsdk.enums.RecordType;
import com.huawei.hwmsdk.enums.StreamType;
import com.huawei.hwmsdk.jni.IHwmPrivateLogin;
import com.huawei.hwmsdk.jni.callback.IHwmConfStateNotifyCallback;
import com.huawei.hwmsdk.jni.callback.IHwmVideoInfoNotifyCallback;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.AttendeeList;
import com.huawei.hwmsdk.model.result.AttendeeSizeInfo;
import com.huawei.hwmsdk.model.result.AudioStatsInfo;
import com.huawei.hwmsdk.model.result.BasicConfInfoInBreakoutConf;
import com.huawei.hwmsdk.model.result.BreakoutConfAttendeeInfo;
import com.huawei.hwmsdk.model.result.BreakoutConfBasicSetting;
import com.huawei.hwmsdk.model.result.BreakoutSubConfInfo;
import com.huawei.hwmsdk.model.result.BroadcastInfo;
import com.huawei.hwmsdk.model.result.CloudRecordInfo;
import com.huawei.hwmsdk.model.result.ConfHandupInfo;
import com.huawei.hwmsdk.model.result.ConfLanguageChannelInfo;
import com.huawei.hwmsdk.model.result.ConfSpeaker;
import com.huawei.hwmsdk.model.result.GuestWaitingBeforeConfInfo;
import com.huawei.hwmsdk.model.result.InterpreterInfo;
import com.huawei.hwmsdk.model.result.LocalRecordInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwmsdk.model.result.NameInfo;
import com.huawei.hwmsdk.model.result.RecordAbility;
import com.huawei.hwmsdk.model.result.RollCallInfo;
import com.huawei.hwmsdk.model.result.SelfConstantInfo;
import com.huawei.hwmsdk.model.result.ShowAudienceSizeInfo;
import com.huawei.hwmsdk.model.result.SimuInterpretInfo;
import com.huawei.hwmsdk.model.result.VideoStatsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SDK's conference state (see NativeSDK): read from the conference the conference
 * manager has the user in. The stand-in conference has the user in it, the other users a test
 * adds (no other device joins) and the people the host calls in (being called: no device answers):
 * the user is its host when the user created it or joined with the host password, else an attendee.
 * The users the service signs in are of its one corporation (IConfMgr.CORP_ID), as are its
 * conferences. What conference control
 * changes (lock, pause, mute all, rename, hands...) is kept here and told to the registered
 * listeners, as the native SDK does.
 */
public class IConfState {
    /** The user's own id in every conference of the stand-in. */
    static final int SELF_USER_ID = 1;

    private final IConfMgr confMgr;
    private final CopyOnWriteArrayList<IHwmConfStateNotifyCallback> notifyCallbacks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IHwmVideoInfoNotifyCallback> localVideoCallbacks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IHwmVideoInfoNotifyCallback> majorVideoCallbacks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IHwmVideoInfoNotifyCallback> normalVideoCallbacks = new CopyOnWriteArrayList<>();

    private volatile ConfRole selfRole;
    private volatile String selfName;
    private volatile boolean selfHandup;
    private volatile boolean confLocked;
    private volatile boolean confPaused;
    private volatile boolean confAllMuted;
    private volatile boolean allowUnmute = true;
    private volatile boolean allowRename = true;
    private volatile boolean allowOpenCamera = true;
    private volatile boolean allowAudienceJoin;
    private volatile boolean openWaitingRoom;
    private volatile boolean shareLocked;
    private volatile boolean selfSharing;
    private volatile CloudLiveStatus cloudLive;
    private volatile CloudRecordInfo cloudRecord;
    private volatile LocalRecordInfo localRecord;
    /** The other users in the conference: those a test adds (addAttendee) and those the host calls (invite). */
    private final CopyOnWriteArrayList<AttendeeInfo> others = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextUserId = new AtomicInteger(SELF_USER_ID + 1);
    private volatile BreakoutConfStatus breakoutStatus = BreakoutConfStatus.BC_STATUS_NOT_START;
    private volatile BreakoutConfAttendeeInfo selfBreakout;
    private volatile boolean simuInterpretOpened;
    private volatile List<ConfLanguageChannelInfo> languageChannels = Collections.emptyList();
    private volatile InterpreterInfo selfInterpreter;
    private volatile ConfAllowJoinUserType allowJoinUserType = ConfAllowJoinUserType.CONF_ALLOW_JOIN_ANYONE;

    IConfState(IConfMgr confMgr) {
        this.confMgr = confMgr;
        confMgr.confState = this;
    }

    /** The conference the user is in, or null; the host password is handed to its host alone. */
    public MeetingInfo getMeetingInfo() {
        MeetingInfo conf = confMgr.getCurrentConf();
        if (conf == null || selfRole == ConfRole.ROLE_HOST) {
            return conf;
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        MeetingInfo shown = gson.fromJson(gson.toJson(conf), MeetingInfo.class);
        shown.hostPwd = "";
        return shown;
    }

    public boolean getSelfIsAnonymous() {
        return confMgr.isSelfAnonymous();
    }

    public void addConfStateNotifyCallback(IHwmConfStateNotifyCallback callback) {
        if (callback != null && !notifyCallbacks.contains(callback)) {
            notifyCallbacks.add(callback);
        }
    }

    public void removeConfStateNotifyCallback(IHwmConfStateNotifyCallback callback) {
        notifyCallbacks.remove(callback);
    }

    // Listeners of the video windows: the user's own, the main one, the small ones.

    public void addLocalVideoInfoNotifyCallback(IHwmVideoInfoNotifyCallback callback) {
        localVideoCallbacks.addIfAbsent(callback);
    }

    public void removeLocalVideoInfoNotifyCallback(IHwmVideoInfoNotifyCallback callback) {
        localVideoCallbacks.remove(callback);
    }

    public void addMajorVideoInfoNotifyCallback(IHwmVideoInfoNotifyCallback callback) {
        majorVideoCallbacks.addIfAbsent(callback);
    }

    public void removeMajorVideoInfoNotifyCallback(IHwmVideoInfoNotifyCallback callback) {
        majorVideoCallbacks.remove(callback);
    }

    public void addNormalVideoInfoNotifyCallback(IHwmVideoInfoNotifyCallback callback) {
        normalVideoCallbacks.addIfAbsent(callback);
    }

    public void removeNormalVideoInfoNotifyCallback(IHwmVideoInfoNotifyCallback callback) {
        normalVideoCallbacks.remove(callback);
    }

    /** The user has entered a conference (by the conference manager). */
    void onEnter(boolean host, String name) {
        selfRole = host ? ConfRole.ROLE_HOST : ConfRole.ROLE_ATTENDEE;
        // Without a nickname of its own, the user is named by the account signed in (with none, no name).
        String account = IHwmPrivateLogin.getInstance().getSignedInAccount();
        selfName = name != null ? name : account != null ? account : "";
        selfHandup = false;
        confLocked = false;
        confPaused = false;
        confAllMuted = false;
        allowUnmute = true;
        allowRename = true;
        allowOpenCamera = true;
        allowAudienceJoin = false;
        openWaitingRoom = false;
        shareLocked = false;
        selfSharing = false;
        cloudLive = null;
        cloudRecord = null;
        localRecord = null;
        allowJoinUserType = ConfAllowJoinUserType.CONF_ALLOW_JOIN_ANYONE;
        others.clear();
        audience.clear();
        breakoutStatus = BreakoutConfStatus.BC_STATUS_NOT_START;
        selfBreakout = null;
        simuInterpretOpened = false;
        languageChannels = Collections.emptyList();
        selfInterpreter = null;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onJoinStatusChanged(JoinStatusType.JOIN_STATUS_INCONF);
            callback.onSelfRoleChanged(selfRole);
            callback.onSelfNameChanged(selfName);
            callback.onAttendeeListChanged(attendees());
        }
    }

    /** The user has left the conference (by the conference manager). */
    void onLeave() {
        selfRole = null;
        selfHandup = false;
        selfSharing = false;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onJoinStatusChanged(JoinStatusType.JOIN_STATUS_NOT_INCONF);
        }
    }

    public boolean getConfIsConnected() {
        return confMgr.isInConf();
    }

    public JoinStatusType getJoinStatus() {
        return confMgr.isInConf() ? JoinStatusType.JOIN_STATUS_INCONF : JoinStatusType.JOIN_STATUS_NOT_INCONF;
    }

    public ConfRole getSelfRole() {
        return selfRole;
    }

    public SelfConstantInfo getSelfConstantInfo() {
        if (!confMgr.isInConf()) {
            return null;
        }
        SelfConstantInfo info = new SelfConstantInfo();
        info.userId = SELF_USER_ID;
        return info;
    }

    public NameInfo getSelfName() {
        NameInfo info = new NameInfo();
        info.name = selfName;
        return info;
    }

    /** The user, as the attendee list shows them. */
    private AttendeeInfo self() {
        AttendeeInfo info = new AttendeeInfo();
        info.userId = SELF_USER_ID;
        info.isSelf = true;
        info.name = selfName;
        // the stand-in's sign-in gives the user no number of their own
        info.number = "";
        // a member of the service's corporation, unless joined anonymously
        info.orgId = confMgr.isSelfAnonymous() ? "" : IConfMgr.CORP_ID;
        info.role = selfRole;
        info.isHandup = selfHandup;
        info.isSharing = selfSharing;
        info.isAnonymous = confMgr.isSelfAnonymous();
        info.allowSpeaking = true;
        info.isMute = !NativeSDK.getDeviceMgrApi().getMicState();
        // in the conference, from this phone
        info.state = com.huawei.hwmsdk.enums.ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF;
        info.clientDeviceType = com.huawei.hwmsdk.enums.ClientDeviceType.CLIENT_DEVICE_MOBILE;
        info.type = com.huawei.hwmsdk.enums.AttendeeType.ATTENDEE_TYPE_NORMAL;
        return info;
    }

    private AttendeeList attendees() {
        AttendeeList list = new AttendeeList();
        list.attendeeInfos = getAttendeeList();
        list.attendeeSize = list.attendeeInfos.size();
        return list;
    }

    public List<AttendeeInfo> getAttendeeList() {
        List<AttendeeInfo> list = new ArrayList<>();
        if (confMgr.isInConf()) {
            list.add(self());
            list.addAll(others);
        }
        return list;
    }

    public AttendeeInfo getAttendeeByUserId(int userId) {
        return !confMgr.isInConf() ? null : userId == SELF_USER_ID ? self() : other(userId);
    }

    public List<AttendeeInfo> getVideoAttendeeList() {
        return getAttendeeList();
    }

    /** A webinar's audience: those the host moved there (nobody joins as audience by himself). */
    public List<AttendeeInfo> getAudienceList() {
        return new ArrayList<>(audience);
    }

    public List<AttendeeInfo> getWaitingList() {
        return new ArrayList<>();
    }

    public List<BreakoutConfAttendeeInfo> getAttendeeListInBreakoutConf() {
        return new ArrayList<>();
    }

    public List<BreakoutSubConfInfo> getSubConfListInBreakoutConf() {
        return new ArrayList<>();
    }

    public BreakoutConfAttendeeInfo getSelfBreakoutConfInfo() {
        return selfBreakout;
    }

    public BasicConfInfoInBreakoutConf getBreakoutConfInfo() {
        return null;
    }

    public BreakoutConfBasicSetting getBreakoutConfSetting() {
        return null;
    }

    public BreakoutConfStatus getBreakoutConfState() {
        return breakoutStatus;
    }

    public AttendeeSizeInfo getConfAttendeeSize() {
        AttendeeSizeInfo info = new AttendeeSizeInfo();
        int size = getAttendeeList().size();
        // each attendee is counted once: by video in a video conference, else by audio
        boolean video = size > 0 && getMeetingInfo().getMediaType() == com.huawei.hwmsdk.enums.ConfMediaType.CONF_MEDIA_VIDEO;
        info.audioAttendeeSize = video ? 0 : size;
        info.videoAttendeeSize = video ? size : 0;
        return info;
    }

    public int getConfAudienceSize() {
        return audience.size();
    }

    public ShowAudienceSizeInfo getAudienceSizeInfo() {
        return new ShowAudienceSizeInfo();
    }

    public AudienceLayoutType getConfAudienceVideoLayout() {
        return AudienceLayoutType.AUDIENCE_GALLERY;
    }

    public List<ConfSpeaker> getSpeakerList() {
        return new ArrayList<>();
    }

    public int getMajorVideoUserId() {
        return confMgr.isInConf() ? SELF_USER_ID : 0;
    }

    public ChatPermission getChatPermission() {
        return ChatPermission.CHAT_PERMISSION_FREE_TALK;
    }

    public CommercialStatusType getCommercialStatus() {
        return CommercialStatusType.COMMERCIAL_STATUS_ACTIVATE;
    }

    public ConfModeType getConfModeType() {
        return ConfModeType.MODE_TYPE_FREE;
    }

    public BroadcastInfo getConfBroadcastInfo() {
        return new BroadcastInfo();
    }

    public RollCallInfo getConfRollCallInfo() {
        return new RollCallInfo();
    }

    public ConfHandupInfo getConfHandupInfo() {
        return new ConfHandupInfo();
    }

    public GuestWaitingBeforeConfInfo getGuestWaitingBeforeConfInfo() {
        return new GuestWaitingBeforeConfInfo();
    }

    public boolean getConfHasHost() {
        return selfRole == ConfRole.ROLE_HOST || others.stream().anyMatch(a -> a.role == ConfRole.ROLE_HOST);
    }

    public boolean getSelfHandup() {
        return selfHandup;
    }

    public boolean getConfIsPaused() {
        return confPaused;
    }

    public boolean getConfIsAllMuted() {
        return confAllMuted;
    }

    public boolean getConfIsAllowUnmute() {
        return allowUnmute;
    }

    public boolean getConfIsAllowRename() {
        return allowRename;
    }

    public boolean getIsAllowOpenCamera() {
        return allowOpenCamera;
    }

    public boolean getConfIsAllowAudienceJoin() {
        return allowAudienceJoin;
    }

    public boolean getConfIsOpenWaitingRoom() {
        return openWaitingRoom;
    }

    public boolean getConfIsShareLocked() {
        return shareLocked;
    }

    public ConfAllowJoinUserType getConfAllowJoinUserType() {
        return allowJoinUserType;
    }

    public CloudLiveStatus getConfCloudLive() {
        return cloudLive;
    }

    public CloudRecordInfo getConfCloudRecord() {
        return cloudRecord;
    }

    public LocalRecordInfo getConfLocalRecord() {
        return localRecord;
    }

    /**
     * What the host can do to a recording of the kind: pause one that runs, stop one that runs or
     * is paused.
     */
    public RecordAbility getRecordAbility(RecordType recordType) {
        boolean running;
        boolean paused;
        if (recordType == RecordType.RECORD_TYPE_LOCAL) {
            LocalRecordState state = localRecord == null ? null : localRecord.localRecordState;
            running = state == LocalRecordState.LOCAL_RECORD_RUNNING;
            paused = state == LocalRecordState.LOCAL_RECORD_SUSPEND;
        } else {
            CloudRecordState state = cloudRecord == null ? null : cloudRecord.cloudRecordState;
            running = state == CloudRecordState.CLOUD_RECORD_RUNNING;
            paused = state == CloudRecordState.CLOUD_RECORD_SUSPEND;
        }
        boolean host = selfRole == ConfRole.ROLE_HOST || selfRole == ConfRole.ROLE_COHOST;
        RecordAbility ability = new RecordAbility();
        ability.isPauseEnable = host && running;
        ability.isStopEnable = host && (running || paused);
        return ability;
    }

    public boolean getSelfAllowSpeak() {
        return true;
    }

    public boolean getSelfIsInvitedShare() {
        return false;
    }

    public ConfShareMode getSelfShareMode() {
        return ConfShareMode.MODE_SHARE_NEED_TIPS;
    }

    public boolean getSelfCanSwitchToAudience() {
        return false;
    }

    public boolean getSelfHasCloudLivePermission() {
        return selfRole == ConfRole.ROLE_HOST;
    }

    public boolean getSelfHasRetrieveHostPermission() {
        return false;
    }

    public InterpreterInfo getSelfInterpreter() {
        return selfInterpreter;
    }

    public boolean getConfIsSimuInterpretOpened() {
        return simuInterpretOpened;
    }

    public List<ConfLanguageChannelInfo> getConfSimuInterpret() {
        return new ArrayList<>(languageChannels);
    }

    public boolean getEnableOriginVoice() {
        return false;
    }

    /** What the conference supports: the stand-in's conferences have no webinar extras. */
    public boolean getConfSupportCohost() {
        return true;
    }

    public boolean getConfSupportInviteShare() {
        return false;
    }

    public boolean getConfEnableCancelShare() {
        return false;
    }

    public boolean getConfSupportWaitingRoom() {
        return false;
    }

    public boolean getConfSupportWatermark() {
        return false;
    }

    public boolean getEnableAllowOpenCamera() {
        return true;
    }

    public boolean getEnableForceCloseCamera() {
        return false;
    }

    public boolean getSupportInviteCamera() {
        return false;
    }

    public boolean getSupportInviteMic() {
        return false;
    }

    public boolean getIsInviteOpenMic() {
        return false;
    }

    public boolean getLocalVideoIsCoverImage() {
        return false;
    }

    public boolean getLocalVideoIsLoading() {
        return false;
    }

    public boolean getVideoIsHandupByUserId(int userId, boolean isSmall) {
        return userId == SELF_USER_ID && selfHandup;
    }

    public boolean getVideoIsLoadingByUserId(int userId, boolean isSmall) {
        return false;
    }

    public boolean getVideoIsMaxSpeakerByUserId(int userId) {
        return false;
    }

    public boolean getVideoIsMuteByUserId(int userId, boolean isSmall) {
        return userId == SELF_USER_ID && !NativeSDK.getDeviceMgrApi().getMicState();
    }

    public NameInfo getVideoNameByUserId(int userId, boolean isSmall) {
        NameInfo info = new NameInfo();
        info.name = userId == SELF_USER_ID ? selfName : null;
        return info;
    }

    public StreamType getVideoStreamTypeByUserId(int userId, boolean isSmall) {
        return userId == SELF_USER_ID && NativeSDK.getDeviceMgrApi().isCameraOn()
            ? StreamType.STREAM_TYPE_VIDEO : StreamType.STREAM_TYPE_NONE;
    }

    /** No media flows through the stand-in: no stream statistics. */
    public List<VideoStatsInfo> getVideoQOSInfo() {
        return Collections.emptyList();
    }

    public List<AudioStatsInfo> getAudioQOSInfo() {
        return Collections.emptyList();
    }

    // Changes made through conference control (IConfCtrl), each told to the listeners.

    void setSelfRole(ConfRole role) {
        selfRole = role;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onSelfRoleChanged(role);
            callback.onConfHasHostChanged(getConfHasHost());
            // the details as the new role sees them: the host password comes or goes with the chair
            callback.onMeetingInfoChanged(getMeetingInfo());
        }
        // the attendee list shows the user's new role, as the service's attendee update does
        notifyAttendees();
    }

    void setSelfName(String name) {
        selfName = name;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onSelfNameChanged(name);
        }
        for (IHwmVideoInfoNotifyCallback callback : localVideoCallbacks) {
            callback.onVideoNameChanged(SELF_USER_ID, name);
        }
        notifyAttendees();
    }

    void setSelfHandup(boolean handup) {
        selfHandup = handup;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onSelfHandupChanged(handup);
        }
        for (IHwmVideoInfoNotifyCallback callback : localVideoCallbacks) {
            callback.onVideoIsHandupChanged(SELF_USER_ID, handup);
        }
        notifyAttendees();
    }

    void setConfLocked(boolean locked) {
        confLocked = locked;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onConfIsLockedChanged(locked);
        }
    }

    void setConfPaused(boolean paused) {
        confPaused = paused;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onConfIsPausedChanged(paused);
        }
    }

    void setConfAllMuted(boolean allMuted) {
        confAllMuted = allMuted;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onConfIsAllMutedChanged(allMuted);
        }
    }

    void setAllowUnmute(boolean allow) {
        allowUnmute = allow;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onConfIsAllowUnmuteChanged(allow);
        }
    }

    void setAllowRename(boolean allow) {
        allowRename = allow;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onConfIsAllowRenameChanged(allow);
        }
    }

    void setAllowOpenCamera(boolean allow) {
        allowOpenCamera = allow;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onIsAllowOpenCameraChanged(allow);
        }
    }

    void setAllowAudienceJoin(boolean allow) {
        allowAudienceJoin = allow;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onConfIsAllowAudienceJoinChanged(allow);
        }
    }

    void setOpenWaitingRoom(boolean open) {
        openWaitingRoom = open;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onConfIsOpenWaitingRoomChanged(open);
        }
    }

    void setShareLocked(boolean locked) {
        shareLocked = locked;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onConfIsShareLockedChanged(locked);
        }
    }

    void setSelfSharing(boolean sharing) {
        selfSharing = sharing;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onSelfShareStateChanged(sharing);
        }
    }

    void setAllowJoinUserType(ConfAllowJoinUserType type) {
        allowJoinUserType = type;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onConfAllowJoinTypeChanged(type);
        }
    }

    void setCloudLive(CloudLiveStatus status) {
        cloudLive = status;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onConfCloudLiveChanged(status);
        }
    }

    void setCloudRecord(CloudRecordInfo info) {
        cloudRecord = info;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onConfCloudRecordChanged(info);
        }
    }

    void setLocalRecord(LocalRecordInfo info) {
        localRecord = info;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onConfLocalRecordChanged(info);
        }
    }

    /** The details of the conference the user has entered have come (by the conference manager). */
    void onMeetingInfoArrived() {
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onMeetingInfoChanged(getMeetingInfo());
        }
    }

    /**
     * The host opens simultaneous interpretation on these language channels (a test's call: no
     * other device joins the stand-in's conferences); the listeners are told.
     */
    public void openSimuInterpret(List<ConfLanguageChannelInfo> channels) {
        languageChannels = new ArrayList<>(channels);
        simuInterpretOpened = true;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onConfIsSimuInterpretOpenedChanged(true);
            callback.onConfSimuInterpretChanged(new SimuInterpretInfo());
        }
    }

    /** The host ends simultaneous interpretation (a test's call); the listeners are told. */
    public void closeSimuInterpret() {
        simuInterpretOpened = false;
        languageChannels = Collections.emptyList();
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onConfIsSimuInterpretOpenedChanged(false);
        }
    }

    /** The channel the user listens to, set through conference control. */
    void setListenChannel(ConfSupportLanguageType channel) {
        selfInterpreter = new InterpreterInfo().setListenChannel(channel).setSpeakChannel(channel);
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onSelfInterpreterChanged(selfInterpreter);
        }
    }

    /**
     * The host starts breakout rooms and assigns the user to the room of that id and name, or to
     * none yet when the id is null (a test's call: no other device joins the stand-in's
     * conferences); the listeners are told.
     */
    public void startBreakout(String breakoutId, String breakoutName) {
        MeetingInfo conf = confMgr.getCurrentConf();
        conf.setSupportBreakoutConf(true);
        selfBreakout = breakoutId == null ? null
                : new BreakoutConfAttendeeInfo().setBreakoutID(breakoutId).setBreakoutName(breakoutName);
        breakoutStatus = BreakoutConfStatus.BC_STATUS_IN;
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onMeetingInfoChanged(getMeetingInfo());
            callback.onBreakoutConfStateChanged(breakoutStatus);
        }
    }

    /**
     * Another user joins the conference from a phone, as an attendee (a test's call), signed in
     * under an account of its own and able to take private messages; the listeners see the new
     * list. Returns the user's id.
     */
    public int addAttendee(String name) {
        AttendeeInfo info = new AttendeeInfo();
        info.userId = nextUserId.getAndIncrement();
        info.name = name;
        info.number = "";
        info.orgId = IConfMgr.CORP_ID;
        info.userUuid = java.util.UUID.randomUUID().toString();
        info.hasPrivateChatCapability = true;
        info.role = ConfRole.ROLE_ATTENDEE;
        info.canBeSetAsAudience = getMeetingInfo() != null && getMeetingInfo().getIsWebinar();
        info.allowSpeaking = true;
        info.state = com.huawei.hwmsdk.enums.ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF;
        info.clientDeviceType = com.huawei.hwmsdk.enums.ClientDeviceType.CLIENT_DEVICE_MOBILE;
        info.type = com.huawei.hwmsdk.enums.AttendeeType.ATTENDEE_TYPE_NORMAL;
        others.add(info);
        notifyAttendees();
        return info.userId;
    }

    /**
     * The host invites these people (by conference control): each is called at its number and is
     * in the attendee list, being called, until its device answers (none does in the stand-in); one
     * with the number of an attendee already there is not called again. A person with an account is
     * a member of the corporation, one called only at a number is external. The listeners see the
     * new list.
     */
    void invite(List<com.huawei.hwmsdk.model.result.AttendeeBaseInfo> people) {
        for (com.huawei.hwmsdk.model.result.AttendeeBaseInfo person : people) {
            boolean there = false;
            for (AttendeeInfo info : others) {
                there |= person.number.equals(info.number);
            }
            if (there) {
                continue;
            }
            AttendeeInfo info = new AttendeeInfo();
            info.userId = nextUserId.getAndIncrement();
            info.name = person.name;
            info.number = person.number;
            info.accountId = person.accountId;
            info.userUuid = person.userUuid;
            info.orgId = person.accountId == null || person.accountId.isEmpty() ? "" : IConfMgr.CORP_ID;
            info.role = ConfRole.ROLE_ATTENDEE;
            info.state = com.huawei.hwmsdk.enums.ConfAttendeeState.CONF_ATTENDEE_STATE_CALLING;
            info.clientDeviceType = com.huawei.hwmsdk.enums.ClientDeviceType.CLIENT_DEVICE_UNKNOWN;
            info.type = com.huawei.hwmsdk.enums.AttendeeType.ATTENDEE_TYPE_NORMAL;
            others.add(info);
        }
        notifyAttendees();
    }

    /** Another user in the conference, or null. */
    AttendeeInfo other(int userId) {
        for (AttendeeInfo info : others) {
            if (info.userId == userId) {
                return info;
            }
        }
        return null;
    }

    void notifyAttendees() {
        for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
            callback.onAttendeeListChanged(attendees());
        }
    }

    /** The audience of a webinar (switchRole). */
    private final CopyOnWriteArrayList<AttendeeInfo> audience = new CopyOnWriteArrayList<>();

    /**
     * The host moves another user of a webinar to its audience (ROLE_AUDIENCE) or back among its
     * guests (by conference control); the listeners see both lists. False when there is no such
     * user on the side the move starts from.
     */
    boolean switchRole(int userId, ConfRole role) {
        List<AttendeeInfo> from = role == ConfRole.ROLE_AUDIENCE ? others : audience;
        List<AttendeeInfo> to = role == ConfRole.ROLE_AUDIENCE ? audience : others;
        for (AttendeeInfo info : from) {
            if (info.userId == userId) {
                from.remove(info);
                info.role = role;
                to.add(info);
                AttendeeList list = new AttendeeList();
                list.attendeeInfos = getAudienceList();
                list.attendeeSize = audience.size();
                for (IHwmConfStateNotifyCallback callback : notifyCallbacks) {
                    callback.onAttendeeListChanged(attendees());
                    callback.onAudienceListChanged(list);
                    callback.onConfAudienceSizeChanged(audience.size());
                }
                return true;
            }
        }
        return false;
    }
}

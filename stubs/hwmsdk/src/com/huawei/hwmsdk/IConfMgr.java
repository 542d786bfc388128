package com.huawei.hwmsdk;

import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.common.SdkCallbackWithErrorData;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.callback.IHwmConfMgrNotifyCallback;
import com.huawei.hwmsdk.model.param.AcceptConfParam;
import com.huawei.hwmsdk.model.param.AnonymousJoinConfParam;
import com.huawei.hwmsdk.model.param.CreateConfParam;
import com.huawei.hwmsdk.model.param.JoinConfByIdParam;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;
import com.huawei.hwmsdk.model.result.CreateConfResult;
import com.huawei.hwmsdk.model.result.JoinConfFailedInfo;
import com.huawei.hwmsdk.model.result.JoinConfResultInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.huawei.hwmsdk.model.result.SupportCapability;
import com.huawei.hwmsdk.model.result.WaitingRoomManagerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the SDK's conference manager (see NativeSDK): it holds the conferences created on
 * this device, the one the user is in, and tells the registered listeners when one is joined.
 * Results come back at once, on the caller's thread.
 */
public class IConfMgr {
    private static final AtomicLong NEXT_CONF_ID = new AtomicLong(900000001L);
    /**
     * The one corporation of the stand-in's meeting service: the users it signs in (the platform's,
     * by app id or account) are its members, and the conferences booked or created are its.
     */
    static final String CORP_ID = "corp-1";

    private final Map<String, MeetingInfo> conferences = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<IHwmConfMgrNotifyCallback> notifyCallbacks = new CopyOnWriteArrayList<>();
    private volatile MeetingInfo currentConf;
    private volatile boolean selfAnonymous;
    private SupportCapability clientCapability;
    private String ivrLanguage;
    /** The conference state front (IConfState), told when the user enters or leaves. */
    IConfState confState;

    public boolean isInConf() {
        return currentConf != null;
    }

    public void addConfMgrNotifyCallback(IHwmConfMgrNotifyCallback callback) {
        if (callback != null && !notifyCallbacks.contains(callback)) {
            notifyCallbacks.add(callback);
        }
    }

    public SDKERR setClientCapability(SupportCapability capability) {
        clientCapability = capability;
        return SDKERR.SDKERR_SUCCESS;
    }

    public SDKERR setIvrLanguage(String language) {
        ivrLanguage = language;
        return SDKERR.SDKERR_SUCCESS;
    }

    /** Creates the conference, keeps it, and puts its creator in it. */
    public void createConf(CreateConfParam param, SdkCallback<CreateConfResult> callback) {
        if (isInConf()) {
            callback.onFailed(SDKERR.CMS_CONF_MODIFY_FAIL_AS_CONF_ALREADY_STARTED);
            return;
        }
        MeetingInfo conf = new MeetingInfo();
        conf.confId = String.valueOf(NEXT_CONF_ID.getAndIncrement());
        conf.confUuid = java.util.UUID.randomUUID().toString();
        conf.hostPwd = pin(conf.confId, 7);
        conf.orgId = CORP_ID;
        if (param != null && param.confCommonParam != null) {
            conf.confSubject = param.confCommonParam.subject;
            conf.guestPwd = param.confCommonParam.guestPwd;
            conf.mediaType = param.confCommonParam.confMediaType;
        }
        conferences.put(conf.confId, conf);
        CreateConfResult result = new CreateConfResult();
        result.confId = conf.confId;
        result.confSubject = conf.confSubject;
        result.hostPwd = conf.hostPwd;
        result.guestPwd = conf.guestPwd;
        enter(conf, false, true, null);
        callback.onSuccess(result);
    }

    public void joinConfById(JoinConfByIdParam param,
            SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo> callback) {
        join(param.confId, param.confPassword, false, param.nickname, callback);
    }

    public void joinConfAnonymouslyById(AnonymousJoinConfParam param,
            SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo> callback) {
        join(param.confId, null, true, param.nickname, callback);
    }

    private void join(String confId, String password, boolean anonymous, String nickname,
            SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo> callback) {
        MeetingInfo conf = confId == null ? null : conferences.get(confId);
        if (conf == null) {
            callback.onFailed(SDKERR.CMS_PARTICIPANT_CONF_NOT_EXIST, new JoinConfFailedInfo());
            return;
        }
        // Without the host's or the guests' password only a conference that has none lets one in.
        boolean passwordOk = conf.guestPwd == null || conf.guestPwd.isEmpty()
                || conf.guestPwd.equals(password) || conf.hostPwd.equals(password);
        if (!passwordOk && !anonymous) {
            callback.onFailed(SDKERR.CMS_CONF_AUTHEN_NEED_PASSWORD, new JoinConfFailedInfo());
            return;
        }
        // The host's password makes the one who joins with it the host.
        enter(conf, anonymous, !anonymous && conf.hostPwd.equals(password), nickname);
        callback.onSuccess(new JoinConfResultInfo());
    }

    private void enter(MeetingInfo conf, boolean anonymous, boolean host, String nickname) {
        // each conference chats in its own message group, numbered as the conference is
        conf.imGroupId = conf.confId;
        currentConf = conf;
        selfAnonymous = anonymous;
        if (confState != null) {
            confState.onEnter(host, nickname);
        }
        ConfConnectedInfo info = new ConfConnectedInfo();
        info.confId = conf.confId;
        info.confSubject = conf.confSubject;
        info.confMediaType = conf.mediaType;
        for (IHwmConfMgrNotifyCallback notifyCallback : notifyCallbacks) {
            notifyCallback.onConfConnectedNotify(info);
        }
        // the conference's details follow its connection, as the service sends them
        if (confState != null) {
            confState.onMeetingInfoArrived();
        }
    }

    /** The conference left (by IConfCtrl): the user is in none. */
    void leave() {
        currentConf = null;
        selfAnonymous = false;
        if (confState != null) {
            confState.onLeave();
        }
    }

    /** The conference ended (by IConfCtrl): it is removed, and the user is in none. */
    void end() {
        conferences.remove(currentConf.confId);
        leave();
    }

    MeetingInfo getCurrentConf() {
        return currentConf;
    }

    boolean isSelfAnonymous() {
        return selfAnonymous;
    }

    public void removeConfMgrNotifyCallback(IHwmConfMgrNotifyCallback callback) {
        notifyCallbacks.remove(callback);
    }

    /**
     * Incoming conferences come from other devices, which the stand-in has none of: there is never
     * one to accept or reject.
     */
    public void acceptConf(AcceptConfParam param, SdkCallback<Void> callback) {
        callback.onFailed(SDKERR.CMS_PARTICIPANT_CONF_NOT_EXIST);
    }

    public void rejectConf(int confHandle, SdkCallback<Void> callback) {
        callback.onFailed(SDKERR.CMS_PARTICIPANT_CONF_NOT_EXIST);
    }

    public void rejectConf(String confHandle, SdkCallback<Void> callback) {
        callback.onFailed(SDKERR.CMS_PARTICIPANT_CONF_NOT_EXIST);
    }

    /** The waiting room's managers: the stand-in's conferences have no waiting room. */
    public List<WaitingRoomManagerInfo> getWaitingRoomManagerList() {
        return new ArrayList<>();
    }

    // A host password computed from the conference id, so that each conference has its own.
    private static String pin(String confId, int salt) {
        return String.format(java.util.Locale.ROOT, "%06d", Math.abs((confId.hashCode() * 31L + salt) % 1000000));
    }

    /**
     * A test's call: a conference that another user booked on the conference service, which the
     * user is not in. Returns its id.
     */
    public String bookConf(String subject, String guestPwd) {
        MeetingInfo conf = new MeetingInfo();
        conf.confId = String.valueOf(NEXT_CONF_ID.getAndIncrement());
        conf.confUuid = java.util.UUID.randomUUID().toString();
        conf.hostPwd = pin(conf.confId, 7);
        conf.confSubject = subject;
        conf.guestPwd = guestPwd;
        conf.orgId = CORP_ID;
        conf.mediaType = com.huawei.hwmsdk.enums.ConfMediaType.CONF_MEDIA_VIDEO;
        conferences.put(conf.confId, conf);
        return conf.confId;
    }

    /** The conference of that id the service holds, or null. */
    public MeetingInfo getConf(String confId) {
        return confId == null ? null : conferences.get(confId);
    }
}

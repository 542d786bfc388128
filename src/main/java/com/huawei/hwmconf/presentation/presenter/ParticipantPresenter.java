/*
 * Drives the participant list screen during a conference or a one-to-one call. It turns SDK
 * conference-state callbacks, private-call callbacks and a sticky corporate-type EventBus event
 * into view updates: the speaker list, share and add-attendee button visibility, and bottom tips.
 * The constructor registers all three listeners and onDestroy removes them and nulls the view,
 * which is why handlers check the view for null. Static helpers convert a call into a conference
 * in this order: addAttendeesPageInCall picks invitees, checkPstnAccess gates them, transToConf
 * appends the looked-up peer, and doTransToConf puts the local user first as host and submits the
 * create parameters. createChatFromConf posts a chat request over EventBus and matches the reply
 * by serial number.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.cloudlink.permission.R;
import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.eventbus.CorpTypeState;
import com.huawei.hwmbiz.util.ConfInfoUtil;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.dependency.share.model.ShareTypeEnum;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.interactor.ParticipantAddHelper;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.ParticipantView;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.callback.simple.PrivateConfCallNotifyCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.AttendeeType;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfModeType;
import com.huawei.hwmsdk.enums.ConfPromptLanguageType;
import com.huawei.hwmsdk.enums.ConfRecordMode;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.ConfCommonParam;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.huawei.hwmsdk.model.param.CreateConfParam;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.BroadcastInfo;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;
import com.huawei.hwmsdk.model.result.ConfDeviceConfig;
import com.huawei.hwmsdk.model.result.ConfSpeaker;
import com.huawei.hwmsdk.model.result.CreateConfResult;
import com.huawei.hwmsdk.model.result.RollCallInfo;
import com.huawei.hwmsdk.model.result.SelfConstantInfo;
import com.huawei.hwmsdk.model.result.SpeakerList;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.ServerMessage;
import app.model.KeyValuePair;

/**
 * 与会者列表界面 参会者主控制类
 *
 */
public class ParticipantPresenter extends InMeetingBasePresenter {
    public static final String TAG = "ParticipantPresenter";

    /**
     * Screen this presenter updates; onDestroy sets it to null, so callbacks arriving late must
     * check it before use.
     */
    public ParticipantView mParticipantView;

    /**
     * Written only by subscriberEnterpriseTypeState; when true, the add-attendee button is hidden
     * in the in-call path of initDataWithIntent and in the host path of handleSelfRoleChanged.
     */
    public boolean isPersonalUser;

    public ParticipantPresenter(ParticipantView participantView) {
        super(participantView);
        mParticipantView = participantView;
        // Each registration here is paired with a removal in onDestroy; without it the SDK would
        // keep calling into a destroyed presenter.
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
        PrivateNativeSDK.getPrivateCallApi().addPrivateCallNotifyCallback(privateConfCallNotifyCallback);
        // The subscription is sticky, so a CorpTypeState posted before this registration is still
        // delivered and can set isPersonalUser.
        EventBus.getDefault().register(this);
    }

    /**
     * Conference-state listener: role changes refresh the buttons, speaker-list changes refresh
     * the speaker area, and roll-call or broadcast mode changes set a bottom tip.
     */
    public ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onSelfRoleChanged(ConfRole confRole) {
            handleSelfRoleChanged(confRole);
        }

        @Override
        public void onSpeakerListChanged(SpeakerList speakerList) {
            // A null notification is ignored here and leaves the current speakers shown, whereas a
            // non-null empty list clears them in handleSpeakersListNotify.
            if (speakerList != null) {
                handleSpeakersListNotify(speakerList.getSpeakers());
            }
        }

        @Override
        public void onConfModeTypeChanged(ConfModeType modeType) {
            HCLog.i(TAG, "onConfModeTypeChanged " + modeType);
            // The mode callback carries no details, so the current roll-call or broadcast info is
            // read back from the SDK. Any other mode type only logs and leaves the tip unchanged.
            if (modeType == ConfModeType.MODE_TYPE_ROLLCALL) {
                handleOnConfRollCallInfoChanged(NativeSDK.getConfStateApi().getConfRollCallInfo());
            } else if (modeType == ConfModeType.MODE_TYPE_BROADCAST) {
                handleOnConfBroadcastInfoChanged(NativeSDK.getConfStateApi().getConfBroadcastInfo());
            }
        }

        // Called only from onConfModeTypeChanged; a null info object is logged and no tip is set.
        public void handleOnConfBroadcastInfoChanged(BroadcastInfo broadcastInfo) {
            if (broadcastInfo != null) {
                handleBroadcastChangeNotify(broadcastInfo.getBroadcastedUserId(), broadcastInfo.getBroadcastedName(),
                        broadcastInfo.getWatchUserId());
            } else {
                HCLog.i(TAG, "handleOnConfBroadcastInfoChanged broadcastInfo null");
            }
        }

        public void handleOnConfRollCallInfoChanged(RollCallInfo rollCallInfo) {
            if (rollCallInfo != null) {
                handleRollCallChangeNotify(rollCallInfo.getRollCalledUserId(), rollCallInfo.getRollCalledName(),
                        rollCallInfo.getWatchUserId());
            } else {
                HCLog.i(TAG, "handleOnConfRollCallInfoChanged rollCallInfo null");
            }
        }
    };

    private void handleBroadcastChangeNotify(int broadcastUserId, String broadcastName, int watchUserId) {
        HCLog.i(TAG, " handleBroadcastChangeNotify isBroadcast broadcastUserId: " + broadcastUserId
                + " broadcastName: " + StringUtil.formatName(broadcastName) + " watchUserId: " + watchUserId);
        // Shows the broadcast name as the bottom tip. The 133dp offset is converted to pixels so
        // it scales with screen density.
        mParticipantView.setBottomTipsParams(broadcastName, 5, DensityUtil.dp2px(133.0F));
    }

    private void handleRollCallChangeNotify(int rollCalledUserId, String rollCalledName, int watchUserId) {
        HCLog.i(TAG, " handleRollCallChangeNotify isRollCalling rollCalledUserId: " + rollCalledUserId
                + " rollCalledName: " + StringUtil.formatName(rollCalledName) + " watchUserId: " + watchUserId);
        // When the self info is missing, isSelfRollCall is false and the tip is still shown.
        SelfConstantInfo selfConstantInfo = NativeSDK.getConfStateApi().getSelfConstantInfo();
        // Example: own user id 12 and roll-called id 12 gives no tip, because the local user is
        // the one called; roll-called id 34 gives the host-call tip with that attendee's name.
        boolean isSelfRollCall = selfConstantInfo != null && selfConstantInfo.getUserId() == rollCalledUserId;
        if (!isSelfRollCall) {
            mParticipantView.setBottomTipsParams(
                    String.format(Utils.getResContext().getString(R.string.hwmconf_call_by_host),
                            StringUtil.formatContent(rollCalledName)), 7,
                    DensityUtil.dp2px(133.0F));
        }
    }

    /**
     * When the SDK reports that the private call became a conference, the speaker area that
     * initDataWithIntent hid for the call is shown again.
     */
    public PrivateConfCallNotifyCallback privateConfCallNotifyCallback = new PrivateConfCallNotifyCallback() {
        @Override
        public void onCallTransToConfNotify(ConfConnectedInfo info) {
            handleCallTransToConf();
        }
    };

    /**
     * Callbacks fire only on changes, so when the screen opens in a conference the current speaker
     * list and own role are read from the SDK directly. Outside a conference the screen belongs to
     * a call: the speaker area is hidden and the buttons get their call-mode visibility.
     */
    public void initDataWithIntent() {
        if (mParticipantView == null) {
            return;
        }
        if (NativeSDK.getConfMgrApi().isInConf()) {
            handleSpeakersListNotify(NativeSDK.getConfStateApi().getSpeakerList());
            handleSelfRoleChanged(NativeSDK.getConfStateApi().getSelfRole());
        } else {
            if (!PrivateNativeSDK.getPrivateCallApi().isInCall()) {
                // Outside both a conference and a call, share-invite support hides the separate
                // share button, because the add-attendee button then opens a share popup. During a
                // call the share button's visibility is left as it is.
                mParticipantView.setShareBtnVisibility(ConfUI.isSupportShareInvite() ? View.GONE : View.VISIBLE);
            }
            mParticipantView.setAddAttendeesBtnVisibility(
                    (isPersonalUser && !ConfUI.isSupportShareInvite()) ? View.GONE : View.VISIBLE);
            mParticipantView.setSpeakerAreaVisibility(View.GONE);
        }
    }

    public void onBackPressed() {
        // 点击物理返回按钮，尝试回退到会中界面；
        if (mParticipantView != null) {
            mParticipantView.leaveParticipantActivity(false);
        }
    }

    public void onClickShareBtn() {
        shareConf();
    }

    /**
     * Three mutually exclusive paths, checked in this order: share-invite popup,
     * call-to-conference conversion while in a call, or the plain add-attendee page.
     */
    public void onClickAddAttendeesBtn() {
        if (ConfUI.isSupportShareInvite()) {
            ConfInfo confInfo = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());
            // The invite entry inside the popup is offered only to the host or a co-host. Clicking
            // it runs handleInviteAttendee and records the click for tracking.
            boolean isShowInviteAttendee = ConfRoleUtil.isHostOrCoHostSelf();
            mParticipantView.showSharePopWindow(confInfo, ShareTypeEnum.SHARE_IN_ADDRESS_INVITE, isShowInviteAttendee,
                    v -> {
                        handleInviteAttendee(isPersonalUser);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
            HCLog.i(TAG, "isSupportShareInvite true");
            return;
        }
        // In a call, picking attendees converts the call into a conference. Success needs nothing
        // here, because the private-call callback shows the speaker area; failure shows an alert.
        if (PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            addAttendeesPageInCall(mParticipantView.getParticipantActivity(), new SdkCallback() {
                @Override
                public void onSuccess(Object o) {
                }

                @Override
                public void onFailed(SDKERR retCode) {
                    handleCallTransToConfResult(retCode);
                }
            });
            return;
        }
        // Reached only in a conference without share-invite support.
        ParticipantAddHelper.goRouteAddAttendeesPage(mParticipantView.getParticipantActivity());
    }

    @Override
    public void handleParticipantReachMaxNumNotify(SDKERR reason) {
        // The base class handles the notice first; this override adds the blocking dialog.
        super.handleParticipantReachMaxNumNotify(reason);
        String tip = ErrorMessageFactory.create(reason);
        // When the error code maps to no message, the generic maximum-participants text is used,
        // so the dialog is never empty.
        if (TextUtils.isEmpty(tip)) {
            tip = Utils.getResContext()
                    .getString(com.huawei.hwmmobileconfui.R.string.hwmconf_participant_reach_max_num);
        }
        mParticipantView.confirmAlertDialog(tip,
                Utils.getResContext().getString(com.huawei.hwmmobileconfui.R.string.hwmconf_conflict_i_know),
                Gravity.CENTER, null);
    }

    private void handleCallTransToConf() {
        if (mParticipantView != null) {
            mParticipantView.setSpeakerAreaVisibility(View.VISIBLE);
        }
    }

    private void handleCallTransToConfResult(SDKERR retCode) {
        HCLog.i(TAG, " handleCallTransToConfResult ");
        if (mParticipantView != null) {
            String tip = ErrorMessageFactory.create(retCode);
            // A blank mapped message, including whitespace only, falls back to the generic
            // conversion-failure text.
            if (StringUtil.isBlank(tip)) {
                tip = Utils.getResContext().getString(R.string.hwmconf_error_trans_to_conf_fail);
            }
            mParticipantView.showAlertDialog(tip, null);
        }
    }

    /**
     * Host or co-host sees the add-attendee button, with exceptions for anonymous joins and
     * personal users. Any other role sees only the share button.
     */
    private void handleSelfRoleChanged(ConfRole confRole) {
        if (mParticipantView == null) {
            return;
        }
        HCLog.i(TAG, " handleSelfRoleChanged confRole: " + confRole);
        if (confRole == ConfRole.ROLE_HOST || confRole == ConfRole.ROLE_COHOST) {
            // With share-invite support the add button opens the share popup, so the separate
            // share button is hidden for hosts.
            if (ConfUI.isSupportShareInvite()) {
                mParticipantView.setAddAttendeesBtnVisibility(View.VISIBLE);
                mParticipantView.setShareBtnVisibility(View.GONE);
                HCLog.i(TAG, "isSupportShareInvite true");
                return;
            }
            // An anonymous join hides the add button unless its sub-type is the nonce join. The
            // share button's visibility is not changed in this branch.
            if (ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)
                    && !ConfRouter.getSubJoinConfType().equals(ConfRouter.ACTION_NONCE_JOIN_CONF)) {
                mParticipantView.setAddAttendeesBtnVisibility(View.GONE);
            } else {
                // During a call the share button is not shown, which matches the call-mode setup
                // in initDataWithIntent.
                if (!PrivateNativeSDK.getPrivateCallApi().isInCall()) {
                    mParticipantView.setShareBtnVisibility(View.VISIBLE);
                }
                mParticipantView.setAddAttendeesBtnVisibility(isPersonalUser ? View.GONE : View.VISIBLE);
            }
        } else {
            // Non-host roles never see the add button, whatever isPersonalUser is.
            mParticipantView.setShareBtnVisibility(View.VISIBLE);
            mParticipantView.setAddAttendeesBtnVisibility(View.GONE);
        }
    }

    private void handleSpeakersListNotify(List<ConfSpeaker> speakerList) {
        if (mParticipantView == null) {
            HCLog.e(TAG, " handleSpeakersListNotify mParticipantView is null ");
            return;
        }
        if (null == speakerList || speakerList.isEmpty()) {
            // Passing an empty list rather than returning makes the view clear speakers left over
            // from an earlier notification.
            mParticipantView.updateParticipantSpeaker(Collections.emptyList());
        } else {
            printSpeakers(speakerList);
            mParticipantView.updateParticipantSpeaker(speakerList);
        }
    }

    /**
     * Logs each speaker's name and number through StringUtil formatting rather than raw, so log
     * output goes through the same formatting as the other name logs here.
     */
    private void printSpeakers(List<ConfSpeaker> speakerList) {
        if (null != speakerList && !speakerList.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (ConfSpeaker speaker : speakerList) {
                stringBuilder.append(" name: " + StringUtil.formatName(speaker.getName()));
                stringBuilder.append(" number: " + StringUtil.formatString(speaker.getNumber()));
            }
            HCLog.i(TAG, " printSpeakers:" + stringBuilder);
        }
    }

    private void shareConf() {
        ConfInfo confInfo = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());
        // Nothing is shown when the view is gone or the meeting info gives no ConfInfo.
        if (mParticipantView != null && confInfo != null) {
            mParticipantView.showSharePopWindow(confInfo, ShareTypeEnum.SHARE_IN_CONF);
        }
    }

    /**
     * 通话中打开添加与会者页面，选择后将通话转为会议
     *
     * @param activity Activity
     * @param callback Callback
     */
    public static void addAttendeesPageInCall(@NonNull Activity activity, SdkCallback callback) {
        // Every failure path clears InMeetingPresenter.isDoingTransToConf so another conversion
        // can start. The success path leaves the flag set while the conversion continues.
        ConfRouter.goRouteAddAttendeesPageInCall(activity, new HwmCallback<List<AttendeeModel>>() {
            @Override
            public void onFailed(int reason, String msg) {
                InMeetingPresenter.isDoingTransToConf = false;
            }

            @Override
            public void onSuccess(List<AttendeeModel> result) {
                // A null selection or a blocked PSTN invite ends the attempt; checkPstnAccess has
                // already shown its own warning toast.
                if (result == null || !checkPstnAccess(AttendeeModel.transform(result))) {
                    InMeetingPresenter.isDoingTransToConf = false;
                    return;
                }
                transToConf(result, callback);
            }
        });
    }

    /**
     * 将通话转会议
     *
     * @param attendeeList 被邀参会者，对端参会者信息添加在其后
     * @param callback Callback
     */
    public static void transToConf(@NonNull List<AttendeeModel> attendeeList, SdkCallback callback) {
        // A new list is built so the peer and the local user can be appended without changing the
        // list returned by transform.
        List<AttendeeBaseInfo> infoList = new ArrayList<>();
        infoList.addAll(AttendeeModel.transform(attendeeList));
        AttendeeBaseInfo peer = new AttendeeBaseInfo();
        // Without peer info the peer keeps default fields, and the contact lookup receives its
        // unset number.
        if (PrivateNativeSDK.getPrivateCallApi().getPeerInfo() != null) {
            peer.setNumber(PrivateNativeSDK.getPrivateCallApi().getPeerInfo().getNumber());
            peer.setName(PrivateNativeSDK.getPrivateCallApi().getPeerInfo().getName());
        }
        //查询对端参会者信息 拼装参会者列表
        ConfUI.getInstance().getInMeetingDifferenceHandle()
                .queryUserDetailByNumber(peer.getNumber())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(corporateContactInfoModel -> {
                    // Contact details found for the peer's number overwrite the call's name and
                    // number. The peer is added after the invitees, and then the cached local user
                    // info is loaded.
                    fillPeerInfoFromUsgData(peer, corporateContactInfoModel);
                    infoList.add(peer);
                    return MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myInfoModel -> {
                    // Runs on the main thread once both the peer lookup and the local user info
                    // have resolved.
                    doTransToConf(callback, infoList, myInfoModel);
                }, throwable -> {
                    // A failure in either the lookup or the cache read clears the in-progress flag
                    // and reports a common error. A null callback is skipped.
                    HCLog.i(TAG, " actionCreateConf getMyInfo error ");
                    InMeetingPresenter.isDoingTransToConf = false;
                    if (callback != null) {
                        callback.onFailed(SDKERR.UISDK_COMMON_ERROR);
                    }
                });
    }

    /**
     * Final list order is: local user as host, then the invitees, then the peer. Example: invitees
     * A and B with peer P gives [me, A, B, P] and an attendee count of 4.
     */
    public static void doTransToConf(SdkCallback callback, List<AttendeeBaseInfo> infoList, MyInfoModel myInfoModel) {
        // 本端作为主持人，放在参会者列表首位
        AttendeeBaseInfo me = new AttendeeBaseInfo();
        me.setAccountId(myInfoModel.getAccount());
        me.setEmail(myInfoModel.getEmail());
        // The local user joins muted exactly when the microphone is currently off, so the
        // conference keeps the call's mic state.
        me.setIsMute(!NativeSDK.getDeviceMgrApi().getMicState());
        me.setName(myInfoModel.getName());
        me.setNumber(myInfoModel.getBindNum());
        me.setRole(ConfRole.ROLE_HOST);
        // A null mobile number becomes an empty string.
        me.setSms(myInfoModel.getMobile() == null ? "" : myInfoModel.getMobile());
        me.setType(AttendeeType.ATTENDEE_TYPE_NORMAL);
        infoList.add(0, me);
        //拼装创会参数
        CreateConfParam createConfParam = new CreateConfParam();
        ConfCommonParam confCommonParam = new ConfCommonParam();
        // Guests must supply the password to join the created conference.
        confCommonParam.setIsGuestJoinConfWithoutPwd(false);
        confCommonParam.setAttendees(infoList);
        ConfDeviceConfig confDeviceConfig = new ConfDeviceConfig();
        // 视频通话且摄像头开启时，入会开启摄像头
        confDeviceConfig.setIsCamOn(PrivateNativeSDK.getPrivateCallApi().isVideoCall()
                && NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON);
        // Microphone and speaker states carry over from the call unchanged.
        confDeviceConfig.setIsMicOn(NativeSDK.getDeviceMgrApi().getMicState());
        confDeviceConfig.setIsSpkOn(NativeSDK.getDeviceMgrApi().getSpeakState());
        createConfParam.setDevice(confDeviceConfig);
        // Any language whose lowercase code starts with "zh" selects Chinese prompts, and anything
        // else English. For example, "zh-TW" gives CONF_PROMPT_LANGUAGE_ZH_CN and "fr" gives
        // CONF_PROMPT_LANGUAGE_EN_US.
        if (LanguageUtil.getLanguage(Utils.getApp()).toLowerCase().startsWith("zh")) {
            confCommonParam.setPromptLanguage(ConfPromptLanguageType.CONF_PROMPT_LANGUAGE_ZH_CN);
        } else {
            confCommonParam.setPromptLanguage(ConfPromptLanguageType.CONF_PROMPT_LANGUAGE_EN_US);
        }
        // 会议媒体类型跟随通话类型
        confCommonParam.setConfMediaType(PrivateNativeSDK.getPrivateCallApi().isVideoCall() ? ConfMediaType.CONF_MEDIA_VIDEO : ConfMediaType.CONF_MEDIA_AUDIO);
        CorpConfigParam corpConfigInfo = NativeSDK.getLoginApi().getCorpConfigInfo();
        // Recording is allowed only when the corporate config exists and grants record permission;
        // a missing config disables it. Auto-record is always off.
        boolean hasRecordPerm = corpConfigInfo != null && corpConfigInfo.getHasRecordPerm();
        confCommonParam.setRecordMode(
                hasRecordPerm ? ConfRecordMode.CONF_RECORD_RECORD : ConfRecordMode.CONF_RECORD_DISABLE);
        confCommonParam.setIsAutoRecord(false);
        // Counted after the local user is inserted, so it includes host, invitees and peer.
        confCommonParam.setNumOfAttendee(infoList.size());
        // The subject is the default subject template filled with the local user's name.
        confCommonParam.setSubject(String.format(Utils.getResContext().getString(R.string.hwmconf_default_subject),
                myInfoModel.getName()));
        createConfParam.setConfCommonParam(confCommonParam);
        // Success shows a short toast and reports 0 to the caller; failure clears the in-progress
        // flag and forwards the SDK error code.
        SdkCallback transCallback = new SdkCallback<CreateConfResult>() {
            @Override
            public void onSuccess(CreateConfResult ret) {
                HCLog.i(TAG, "transToConf onSuccess");
                ToastBuilder.getInstance()
                        .setmContextReference(Utils.getApp())
                        .setmText(Utils.getResContext().getString(R.string.hwmconf_call_to_meeting))
                        .setmDuration(1)
                        .showToast();
                if (callback != null) {
                    callback.onSuccess(0);
                }
            }

            @Override
            public void onFailed(SDKERR retCode) {
                HCLog.i(TAG, "transToConf onFailed retCode" + retCode);
                InMeetingPresenter.isDoingTransToConf = false;
                if (callback != null) {
                    callback.onFailed(retCode);
                }
            }
        };
        // Hands the assembled parameters to the private-call API, which turns the active call into
        // a conference and answers through transCallback.
        PrivateNativeSDK.getPrivateCallApi().callTransferToConf(createConfParam, transCallback);
    }

    /**
     * 补充对端参会者信息
     *
     * @param peerInfo 对端参会者
     * @param usgInfo 对端参会者信息
     */
    public static void fillPeerInfoFromUsgData(AttendeeBaseInfo peerInfo, CorporateContactInfoModel usgInfo) {
        // A null lookup result leaves the peer as built from the call. Otherwise only non-empty
        // contact fields overwrite it, and the peer always becomes an unmuted normal attendee.
        if (usgInfo != null) {
            HCLog.i(TAG, "transToConf number: " + StringUtil.formatString(usgInfo.getBindNum()));
            if (!TextUtils.isEmpty(usgInfo.getAccount())) {
                peerInfo.setAccountId(usgInfo.getAccount());
            }
            if (!TextUtils.isEmpty(usgInfo.getEmail())) {
                peerInfo.setEmail(usgInfo.getEmail());
            }
            peerInfo.setIsMute(false);
            if (!TextUtils.isEmpty(usgInfo.getName())) {
                peerInfo.setName(usgInfo.getName());
            }
            if (!TextUtils.isEmpty(usgInfo.getBindNum())) {
                peerInfo.setNumber(usgInfo.getBindNum());
            }
            peerInfo.setRole(ConfRole.ROLE_ATTENDEE);
            peerInfo.setSms(usgInfo.getMobile() == null ? "" : usgInfo.getMobile());
            peerInfo.setType(AttendeeType.ATTENDEE_TYPE_NORMAL);
        }
    }

    /**
     * 检查是否能进行PSTN呼叫
     *
     * @param attendees List<AttendeeBaseInfo>
     */
    public static boolean checkPstnAccess(List<AttendeeBaseInfo> attendees) {
        // Blocks only when the list contains a PSTN number and PSTN is not enabled; a missing
        // corporate config counts as disabled. Example: a PSTN invitee with no config gives the
        // toast and false; a list without PSTN numbers always gives true.
        CorpConfigParam corpConfigInfo = NativeSDK.getLoginApi().getCorpConfigInfo();
        boolean enablePstn = corpConfigInfo != null && corpConfigInfo.getEnablePstn();
        if (ConfInfoUtil.containPstnNumber(attendees) && !enablePstn) {
            ToastBuilder.getInstance()
                    .setmContextReference(Utils.getApp())
                    .setmText(Utils.getResContext().getString(R.string.hwmconf_corp_pstn_warn))
                    .setmDuration(3000)
                    .showToast();
            return false;
        }
        return true;
    }

    /**
     * Sends the attendees' names and account ids as a contact list in a createChatFromConf server
     * message. The reply is matched by serial number in createChatSubscriber and passed on to
     * hwmCallback.
     */
    public static void createChatFromConf(List<HwmAttendeeInfo> attendeeList, HwmCallback hwmCallback) {
        HCLog.i(TAG, "createChatFromConf start");
        try {
            if (attendeeList != null && !attendeeList.isEmpty()) {
                HCLog.i(TAG, "createChatFromConf attendeesList size=" + attendeeList.size());
                // The serial number links this request to its reply. The subscriber is registered
                // before posting, so a reply delivered while the post is still running is still
                // matched.
                final int sno = Sno.buildSno();
                Object subscriber = createChatSubscriber(sno, hwmCallback);
                EventBus.getDefault().register(subscriber);
                JSONArray jsonArray = new JSONArray();
                for (HwmAttendeeInfo attendee : attendeeList) {
                    // The account id is sent under the key "account" and the display name under
                    // "name".
                    String uuid = attendee.getAcountId();
                    HCLog.i(TAG, "createChatFromConf attendee uuid=" + uuid);
                    JSONObject jo = new JSONObject();
                    jo.put("name", attendee.getName());
                    jo.put("account", uuid);
                    jsonArray.put(jo);
                }
                JSONObject dataObj = new JSONObject().put("contactList", jsonArray);
                EventBus.getDefault().post(new ServerMessage("createChatFromConf", sno, dataObj));
            } else {
                // A null or empty list fails at once with a common error, and no subscriber is
                // registered.
                hwmCallback.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(), "list is empty:列表为空");
            }
        } catch (JSONException e) {
            // A JSON build error is reported to the caller as a common error.
            hwmCallback.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(), "JSONException:Json异常");
            HCLog.e(TAG, "[createChatFromConf]: " + e.toString());
        }
    }

    /**
     * Returns an anonymous EventBus subscriber. It handles only the KeyValuePair whose key equals
     * the given serial number and unregisters itself after handling it.
     */
    public static Object createChatSubscriber(final int sno, HwmCallback callback) {
        // 按序列号匹配结果事件，处理后注销自身
        return new Object() {
            @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
            public void subscriberSnoEvent(KeyValuePair resultEvent) {
                // Results for other requests are ignored, and the subscriber stays registered
                // until its own result arrives.
                if (sno == resultEvent.getKey()) {
                    HCLog.i(TAG, "createChatFromConf get result success");
                    String groupChatInfo;
                    try {
                        // The result value is parsed as JSON text; a missing "resultData" field
                        // counts as success with an empty string.
                        JSONObject object = new JSONObject(resultEvent.getValue().toString());
                        if (object.has("resultData")) {
                            groupChatInfo = object.getString("resultData");
                        } else {
                            groupChatInfo = "";
                        }
                        callback.onSuccess(groupChatInfo);
                    } catch (JSONException e) {
                        callback.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(), "JSONException:Json异常");
                    }
                    // Unregisters after both success and parse failure, so each subscriber handles
                    // at most one matching result.
                    EventBus.getDefault().unregister(this);
                }
            }
        };
    }

    @Override
    public void onResume() {
        HCLog.i(TAG, "start onResume");
        // Once the call and the conference have both ended, the screen is closed. This check runs
        // before the base class's resume handling.
        if (!PrivateNativeSDK.getPrivateCallApi().isInCall() && !NativeSDK.getConfMgrApi().isInConf()) {
            // 结束会后及所有通话结束后，结束与会者列表界面
            if (mParticipantView != null) {
                mParticipantView.finishUi();
            }
        }
        super.onResume();
    }

    /**
     * The empty body does not call the base class, so the base onPause handling is not run for
     * this screen.
     */
    @Override
    public void onPause() {

    }

    /**
     * Same as onPause: the empty body skips the base class's onStop handling.
     */
    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Removes the SDK listeners and nulls the view, so later callbacks find no view, and then
        // drops the EventBus registration made in the constructor.
        super.onDestroy();
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
        PrivateNativeSDK.getPrivateCallApi().removePrivateCallNotifyCallback(privateConfCallNotifyCallback);
        mParticipantView = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery means the latest corporate type arrives as soon as the presenter registers.
     * Only the field is updated; buttons are not refreshed until the next role change or
     * initDataWithIntent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subscriberEnterpriseTypeState(CorpTypeState corpTypeState) {
        HCLog.i(TAG, "subscriberEnterpriseTypeState. type:" + corpTypeState.getType());
        boolean isPersonalUser = corpTypeState.isPersonalUser();
        if (this.isPersonalUser != isPersonalUser) {
            this.isPersonalUser = isPersonalUser;
        }
    }
}

/*
 * Creates an instant conference and reports the outcome through the supplied cancelable callback.
 * createConf2 refuses when a conference or call is already active, then runs a network check,
 * reads the conference server type from the login cache and loads the user's own contact info.
 * From these it builds the SDK create parameter, with attendees and the user added as host, and
 * calls the native createConf. Success routes into the conference screen and returns a ConfInfo;
 * failure reports the SDK error. The server type is kept in mConfServerType between the flatMap
 * step and the moment the contact info arrives, so those two steps must run in that order.
 */
package com.huawei.cloudlink.openapi.api.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.huawei.cloudlink.openapi.api.param.ConfType;
import com.huawei.cloudlink.openapi.api.param.CreateConfParam;
import com.huawei.conflogic.HwmAttendeeInfo;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.impl.IAction;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmconf.presentation.mapper.AttendeeModelMapper;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.sdk.constant.FunctionInterruptUTConstant;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.MediaServerType;
import com.huawei.hwmconf.sdk.util.UTHandleForJoinConfTimeout;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmconf.sdk.util.timezone.TimeZoneUtil;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.AttendeeType;
import com.huawei.hwmsdk.enums.ConfAllowJoinUserType;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfPromptLanguageType;
import com.huawei.hwmsdk.enums.ConfRecordMode;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.Timezone;
import com.huawei.hwmsdk.enums.VmrIdType;
import com.huawei.hwmsdk.model.param.ConfCommonParam;
import com.huawei.hwmsdk.model.result.AppIdAuthInfo;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.ConfDeviceConfig;
import com.huawei.hwmsdk.model.result.CreateConfResult;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.ObservableSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Create meeting action
 */
@OpenSdkClass(name = "CreateConfAction")
public class CreateConfAction implements IAction {
    public static final String TAG = "CreateConfAction";

    /**
     * Caller's request; every later step reads it, from network handling through building the SDK
     * parameter to routing on success.
     */
    public CreateConfParam mParam;

    /**
     * Receives the single final outcome: success, failure, or cancel when the network check fails.
     */
    public HwmCancelableCallBack<ConfInfo> mCallBack;

    /**
     * Set in resolveServerType and read in onMyInfoReady once the contact info has loaded; it is
     * null before the chain reaches the flatMap.
     */
    public ConfServerType mConfServerType;

    public CreateConfAction(CreateConfParam param, HwmCancelableCallBack<ConfInfo> callBack) {
        this.mParam = param;
        this.mCallBack = callBack;
    }

    @Override
    public void createConf2() {
        // Guard against starting a second session: an active conference or call fails at once,
        // before any network or cache work.
        if (NativeSDK.getConfMgrApi().isInConf() || PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            if (mCallBack != null) {
                mCallBack.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(), "conf or call has existed:已存在会议或呼叫");
            }
            // The interruption is recorded even when no callback was supplied, so the statistic
            // does not depend on the caller.
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.CREATE_CONF_OR_CALL_EXISTED.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.CREATE_CONF_OR_CALL_EXISTED.getErrorDesc());
            HCLog.i(TAG, "CreateConfAction create conf failed since conf or call has existed");
            return;
        }
        Activity activity = HCActivityManager.getInstance().getCurrentActivity();
        // The network check result is observed on the main thread, so onNetworkChecked and the
        // error lambda both run there.
        PreMeetingCheck.getInstance().checkNetworkTypeV1(activity)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onNetworkChecked, e -> {
                HCLog.e(TAG, "create conf failed: " + e.toString());
                if (mCallBack != null) {
                    mCallBack.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(),
                        SDKERR.UISDK_COMMON_ERROR.getDescription());
                }
            });
    }

    private void onNetworkChecked(Boolean isConnected) throws Throwable {
        // A null result is treated the same as false, so only an explicit true continues the flow.
        if (isConnected != null && isConnected) {
            fetchServerTypeAndCreate(mParam, mCallBack);
        } else {
            HCLog.i(TAG, "create conf canceled.");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf",
                FunctionInterruptUTConstant.FunctionInterruptErrorCode.CREATE_CONF_NETWORK_ERROR.getErrorCode(),
                FunctionInterruptUTConstant.FunctionInterruptErrorCode.CREATE_CONF_NETWORK_ERROR.getErrorDesc());
            // A lost network ends in onCancel rather than onFailed, so callers can tell it apart
            // from an SDK error.
            mCallBack.onCancel();
        }
    }

    @SuppressLint("CheckResult")
    private void fetchServerTypeAndCreate(CreateConfParam param, HwmCancelableCallBack<ConfInfo> callback) {
        // Chain: the login cache yields a server type code, resolveServerType stores the chosen
        // type and switches to the contact-info load, and the loaded info goes to onMyInfoReady on
        // the main thread.
        LoginInfoCache.getInstance(Utils.getApp())
            .getConfServerType()
            .<MyInfoModel>flatMap(confServerType -> resolveServerType(param, confServerType))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onMyInfoReady, error -> {
                Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.CREATE_CONF_MYINFO_CACHE_FAILED.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.CREATE_CONF_MYINFO_CACHE_FAILED.getErrorDesc());
                // The error callback is posted explicitly to the main thread, matching where the
                // success path delivers its result.
                HwmContext.getInstance().runOnMainThread(() ->
                    callback.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(),
                        SDKERR.UISDK_COMMON_ERROR.getDescription()));
                HCLog.e(TAG, "getConfServerType onError");
            });
    }

    private ObservableSource<MyInfoModel> resolveServerType(CreateConfParam param, Integer type) throws Throwable{
        // Defaults to MCU. The cached type is used only when it is not MCU and the request did not
        // ask for AV_TYPE_MCU media. For example, a non-MCU cached code with no MCU media request
        // gives enumOf(code), while an MCU media request always gives MCU.
        mConfServerType = ConfServerType.MCU;
        if (type != ConfServerType.MCU.getValue()
            && !MediaServerType.AV_TYPE_MCU.equals(param.getMediaServerType())) {
            mConfServerType = ConfServerType.enumOf(type);
        }
        // The value emitted by this observable is what onMyInfoReady receives.
        return MyInfoCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock();
    }

    private void onMyInfoReady(MyInfoModel myInfo) throws Throwable{
        startCreateConf(myInfo, mConfServerType);
    }

    private void startCreateConf(@NonNull MyInfoModel myInfo, @NonNull ConfServerType serverType) {
        com.huawei.hwmsdk.model.param.CreateConfParam sdkParam = buildCreateConfParam(myInfo, serverType);
        doCreateConf(sdkParam);
    }

    private com.huawei.hwmsdk.model.param.CreateConfParam buildCreateConfParam(MyInfoModel myInfo,
        @NonNull ConfServerType serverType) {
        // Only CONF_VIDEO and CONF_VIDEO_AND_DATA count as video; every other conference type
        // becomes an audio conference.
        boolean videoFlag = mParam.getConfType() == ConfType.CONF_VIDEO ||
            mParam.getConfType() == ConfType.CONF_VIDEO_AND_DATA;
        com.huawei.hwmsdk.model.param.CreateConfParam sdkParam = new com.huawei.hwmsdk.model.param.CreateConfParam();

        ConfCommonParam commonParam = new ConfCommonParam();
        commonParam.setConfMediaType(videoFlag ? ConfMediaType.CONF_MEDIA_VIDEO : ConfMediaType.CONF_MEDIA_AUDIO);
        // The caller's join restriction is converted through its call type code into the SDK enum.
        commonParam.setConfAllowJoinUser(
            ConfAllowJoinUserType.enumOf(mParam.getJoinConfRestrictionType().getCallTypeCode()));
        // Guests may join without a password exactly when the caller did not ask for one.
        commonParam.setIsGuestJoinConfWithoutPwd(!mParam.isNeedPassword());

        // Any language code starting with "zh", such as "zh-TW" or "zh", selects the Chinese
        // prompt; all others fall back to English.
        if (LanguageUtil.getLanguage(Utils.getApp()).toLowerCase().startsWith("zh")) {
            commonParam.setPromptLanguage(ConfPromptLanguageType.CONF_PROMPT_LANGUAGE_ZH_CN);
        } else {
            commonParam.setPromptLanguage(ConfPromptLanguageType.CONF_PROMPT_LANGUAGE_EN_US);
        }
        commonParam.setIsAutoRecord(mParam.isAutoRecord());

        ConfDeviceConfig deviceConfig = new ConfDeviceConfig();
        // The camera stays off in audio conferences even if cameraOn is requested; for example, an
        // audio type with cameraOn true gives false.
        deviceConfig.setIsCamOn(videoFlag && mParam.isCameraOn());
        deviceConfig.setIsMicOn(mParam.isMicOn());
        // The speaker is always enabled, regardless of the request.
        deviceConfig.setIsSpkOn(true);
        sdkParam.setDevice(deviceConfig);

        // Recording is enabled if either auto-record or record-on is set; only both false disables
        // it.
        commonParam.setRecordMode(mParam.isAutoRecord() || mParam.isRecordOn() ?
            ConfRecordMode.CONF_RECORD_RECORD : ConfRecordMode.CONF_RECORD_DISABLE);
        // The timezone is the id found at the default timezone position, converted to the SDK
        // enum.
        commonParam.setTimezone(Timezone.enumOf(TimeZoneUtil.getInstance().getTimeZoneIdByPos(TimeZoneUtil.getInstance().getDefaultTimeZonePos())));
        commonParam.setSubject(mParam.getSubject());
        commonParam.setIsOpenWaitingRoom(mParam.isOpenWaitingRoom());
        commonParam.setGuestPwd(mParam.getGuestPwd());

        List<AttendeeBaseInfo> inviteesList = buildAttendees(myInfo);
        // Only the first attendee marked as self, whether taken from the caller's list or appended
        // by buildAttendees, has auto-invite turned off.
        for (AttendeeBaseInfo attendee : inviteesList) {
            if (attendee.getIsSelf()) {
                attendee.setIsAutoInvite(false);
                break;
            }
        }
        commonParam.setAttendees(inviteesList);
        // The count includes the self entry; for example, two invitees without the user give 3.
        commonParam.setNumOfAttendee(inviteesList.size());
        // VMR meeting parameters
        if (mParam.isVmrFlag()) {
            // The VMR fields are set only when the flag is on; otherwise they are left unset on
            // the common parameter.
            commonParam.setVmrFlag(true);
            commonParam.setVmrId(mParam.getVmrId());
            commonParam.setVmrIdType(VmrIdType.enumOf(mParam.getVmrConfIdType().getVmrIdType()));
        }
        sdkParam.setConfCommonParam(commonParam);
        return sdkParam;
    }

    @SuppressLint("IfLackElseCheck")
    private List<AttendeeBaseInfo> buildAttendees(MyInfoModel myInfo) {
        List<AttendeeBaseInfo> list = new ArrayList<>();
        AttendeeModelMapper attendeeModelMapper = new AttendeeModelMapper();
        // Both member sources clear the list first, so when both are given, getAttendeeMembers
        // replaces anything added from getMembers.
        if (mParam.getMembers() != null) {
            list.clear();
            for (HwmAttendeeInfo info : mParam.getMembers()) {
                AttendeeBaseInfo sdkInfo = attendeeModelMapper.transform(info);
                // Members whose mapping returns null are skipped rather than added.
                if (sdkInfo != null) {
                    list.add(sdkInfo);
                }
            }
        }
        if (mParam.getAttendeeMembers() != null) {
            list.clear();
            for (AttendeeModel model : mParam.getAttendeeMembers()) {
                if (AttendeeModel.transform(model) != null) {
                    list.add(AttendeeModel.transform(model));
                }
            }
        }
        // The cast throws ClassCastException if the cached info is not a
        // CorporateContactInfoModel.
        CorporateContactInfoModel corporateContactInfoModel = (CorporateContactInfoModel) myInfo;
        AttendeeBaseInfo selfAttendee = buildSelfAttendee(corporateContactInfoModel);
        // For app-id logins, the self entry also carries the third-party user id.
        if (LoginStatusCache.getsLoginAccountInfo() instanceof AppIdAuthInfo) {
            selfAttendee.setThirdAccount(((AppIdAuthInfo) LoginStatusCache.getsLoginAccountInfo()).getThirdUserId());
        }
        // The self entry is appended only when findInList finds no match for it; otherwise the
        // list is returned as is.
        if (AttendeeModel.findInList(list, selfAttendee) == null) {
            list.add(selfAttendee);
        } else {
            HCLog.i(TAG, "has myInfo in attendees");
        }
        return list;
    }

    private AttendeeBaseInfo buildSelfAttendee(CorporateContactInfoModel myInfo) {
        AttendeeBaseInfo attendeeBaseInfo = new AttendeeBaseInfo();
        attendeeBaseInfo.setAccountId(myInfo.getAccount());
        attendeeBaseInfo.setEmail(myInfo.getEmail());
        attendeeBaseInfo.setIsMute(false);
        attendeeBaseInfo.setName(myInfo.getName());
        attendeeBaseInfo.setNumber(myInfo.getBindNum());
        // The creating user joins as host, unmuted, as a normal attendee.
        attendeeBaseInfo.setRole(ConfRole.ROLE_HOST);
        // A null mobile becomes an empty string.
        attendeeBaseInfo.setSms(myInfo.getMobile() == null ? "" : myInfo.getMobile());
        attendeeBaseInfo.setType(AttendeeType.ATTENDEE_TYPE_NORMAL);
        attendeeBaseInfo.setIsSelf(true);
        return attendeeBaseInfo;
    }

    private void doCreateConf(com.huawei.hwmsdk.model.param.CreateConfParam sdkParam) {
        // The event and timeout tracking start before the native call; the failure path reports to
        // the same timeout handler.
        PrivateNativeSDK.getPrivateUtilsApi().startEvent("ut_index_common_join_conf");
        UTHandleForJoinConfTimeout.instance().prepare();
        HCLog.i(TAG, " enter createCommonConf ");
        NativeSDK.getConfMgrApi().createConf(sdkParam, new SdkCallback<CreateConfResult>() {
            @Override
            public void onSuccess(CreateConfResult result) {
                // A null result, or one with an empty conference id, gives a null ConfInfo, and
                // onConfCreated then returns without routing or calling the callback.
                ConfInfo info = toConfInfo(result);
                CreateConfAction.this.onConfCreated(info);
            }

            @Override
            public void onFailed(SDKERR error) {
                UTHandleForJoinConfTimeout.instance().onActionFailed(error, null);
                CreateConfAction.this.handleCreateFailure(error);
            }
        });
    }

    private void onConfCreated(ConfInfo info) {
        if (info == null) {
            return;
        }
        // Recomputed the same way as in buildCreateConfParam, so the UI opens with the same media
        // choice that was sent to the SDK.
        boolean videoFlag = mParam.getConfType() == ConfType.CONF_VIDEO ||
            mParam.getConfType() == ConfType.CONF_VIDEO_AND_DATA;
        // The conference screen is started before success is reported to the caller.
        ConfRouter.actionStartConf(mParam.getSubject(), videoFlag, mParam.isCameraOn(), mParam.isMicOn());
        mCallBack.onSuccess(info);
    }

    public static ConfInfo toConfInfo(CreateConfResult result) {
        if (result == null) {
            return null;
        }

        String confId = result.getConfId();
        ConfInfo confInfo = null;
        // Without a conference id, no ConfInfo is built and null is returned.
        if (!TextUtils.isEmpty(confId)) {
            confInfo = new ConfInfo();
            confInfo.setConfId(confId);
            // Each optional field is copied only when non-empty, so an empty string from the SDK
            // leaves the ConfInfo field untouched.
            if (!TextUtils.isEmpty(result.getGuestPwd())) {
                confInfo.setConfPwd(result.getGuestPwd());
            }

            if (!TextUtils.isEmpty(result.getHostPwd())) {
                confInfo.setConfChairPwd(result.getHostPwd());
            }

            if (!TextUtils.isEmpty(result.getConfSubject())) {
                confInfo.setConfSubject(result.getConfSubject());
            }

            if (!TextUtils.isEmpty(result.getAccessNumber())) {
                confInfo.setConfAccessNum(result.getAccessNumber());
            }

            if (!TextUtils.isEmpty(result.getGuestJoinUri())) {
                confInfo.setConfGuestUri(result.getGuestJoinUri());
            }

            if (!TextUtils.isEmpty(result.getStartTime())) {
                confInfo.setConfStartTime(result.getStartTime());
            }

            if (!TextUtils.isEmpty(result.getEndTime())) {
                confInfo.setConfEndTime(result.getEndTime());
            }

            if (!TextUtils.isEmpty(result.getSchedUserName())) {
                confInfo.setConfScheduserName(result.getSchedUserName());
            }
            // The media type is always set, even when the result reports none.
            confInfo.setMediaType(toMediaType(result.getConfMediaType()));

            if (!TextUtils.isEmpty(result.getVmrConfId())) {
                confInfo.setVmrConferenceId(result.getVmrConfId());
            }
        }
        return confInfo;
    }

    public static int toMediaType(ConfMediaType confMediaType) {
        // Video maps to 21; anything else, including null, maps to 17.
        return confMediaType == ConfMediaType.CONF_MEDIA_VIDEO ?
            21 : 17;
    }

    @SuppressLint("IfLackElseCheck")
    private void handleCreateFailure(SDKERR sdkErr) {
        HCLog.i(TAG, " handleCreateConfFailed retCode: " + sdkErr);
        Foundation.getUTHandle().addUTCommonJoinConf(
            "", 7, String.valueOf(sdkErr.getValue()), sdkErr.getDescription());
        // A token authentication failure starts a token refresh, but the caller still receives the
        // failure for this attempt.
        if (sdkErr == SDKERR.CMS_USER_TOKEN_AUTH_FAILED) {
            HWMBizSdk.getLoginApiV2().refreshToken();
        }
        mCallBack.onFailed(sdkErr.getValue(), sdkErr.getDescription());
    }
}

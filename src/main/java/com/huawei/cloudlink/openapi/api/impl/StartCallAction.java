/*
 * Starts a one-to-one audio or video call from a CallParam. startCall2 refuses when a conference
 * or call is already active, then runs the network check and the SIP check. startCallWithParam
 * resolves the callee by third-party account ID, by number or by account, querying the corporate
 * contact cache where needed. Each path stores a CallRecordModel in ConfUIConfig and posts
 * startCallWithPeer to the main thread, which reads that stored name and calls the private call
 * API. On success, handleStartCallSuccess plays a ring, routes to the call screen and applies the
 * beauty and howling-detection settings.
 */
package com.huawei.cloudlink.openapi.api.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.cloudlink.openapi.api.param.CallParam;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.impl.IAction;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.CallRecordModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.MediaUtil;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.sdk.model.call.entity.PeerInfo;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.CallType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.CallBasicMemberInfo;
import com.huawei.hwmsdk.model.result.StartCallInfo;
import com.huawei.hwmsdk.model.result.StartCallResult;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

@OpenSdkClass(name = "StartCallAction")
public class StartCallAction implements IAction {

    public static final String TAG = "StartCallAction";
    public CallParam callParam;
    /**
     * Gets success, failure or cancel; onCancel is used when the network check returns false.
     */
    public HwmCancelableCallBack<Void> callback;

    public StartCallAction(CallParam callParam, HwmCancelableCallBack<Void> callback) {
        this.callParam = callParam;
        this.callback = callback;
    }

    /**
     * Fails with UISDK_COMMON_ERROR when either the conference manager or the private call API
     * reports an active session, before any check runs. Otherwise the network result is observed
     * on the main thread. An error from the check reports UISDK_COMMON_ERROR with the exception
     * text.
     */
    public void startCall2() {
        if (NativeSDK.getConfMgrApi().isInConf()
                || PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            if (callback != null) {
                callback.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(),
                        "conf or call has existed:已存在会议或呼叫");
            }
            HCLog.i(TAG, "StartCallAction startCall failed since conf or call has existed");
            return;
        }
        // The current activity, rather than the resumed one used for link joins, is the network
        // check's context.
        Activity activity = HCActivityManager.getInstance().getCurrentActivity();
        PreMeetingCheck.getInstance().checkNetworkTypeV1(activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSipCheckResult,
                        e -> {
                            HCLog.e(TAG, "start call failed: " + e.toString());
                            callback.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(), e.toString());
                        });
    }

    /**
     * A null or false result is reported as a cancellation, not as a failure.
     */
    private void onSipCheckResult(Boolean result) throws Throwable {
        if (result != null && result) {
            checkSipThenStart();
        } else {
            HCLog.i(TAG, "start call canceled.");
            callback.onCancel();
        }
    }

    /**
     * Success continues into startCallWithParam on whatever thread the SIP check calls back on.
     * Failures are posted to the main thread with the check's code and description.
     */
    private void checkSipThenStart() {
        PreMeetingCheck.getInstance().checkSip(HWMBizSdk.getApplication(), new HwmCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                startCallWithParam(callParam, callback);
            }

            @Override
            public void onFailed(int code, String description) {
                HwmContext.getInstance().runOnMainThread(() -> notifyFailed(code, description));
            }

            private void notifyFailed(int code, String description) {
                callback.onFailed(code, description);
            }
        });
    }

    /**
     * A non-empty third-party account ID wins, then a non-empty number, then the account. Example:
     * a number with an empty third-party ID goes to startCallByNumber even if an account is also
     * set. PeerInfo starts with the caller's name, number and third-party ID, and later steps may
     * replace its number.
     */
    private void startCallWithParam(CallParam callParam, HwmCallback<Void> callback) {
        String number = callParam.getNumber();
        String cUuid = callParam.getCalleeUuid();
        String account = callParam.getAccount();
        String name = callParam.getNickName();
        boolean video = callParam.isVideo();

        PeerInfo peerInfo = new PeerInfo();
        peerInfo.setPeerName(name);
        peerInfo.setPeerNumber(number);
        peerInfo.setPeerThirdAccountId(callParam.getThirdAccountId());

        if (!TextUtils.isEmpty(callParam.getThirdAccountId())) {
            queryThirdAccountContact(number, name, cUuid, peerInfo, video);
            return;
        }

        if (!TextUtils.isEmpty(number)) {
            startCallByNumber(number, name, cUuid, peerInfo, video);
        } else {
            startCallByAccount(account, name, peerInfo, video);
        }
    }

    private void queryThirdAccountContact(String number, String name, String cUuid, PeerInfo peerInfo, boolean video) {
        CorporateContactInfoImpl.getInstance(HWMBizSdk.getApplication())
                .queryUserDetailByThirdAccount(callParam.getThirdAccountId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> onThirdAccountContactFound(peerInfo, name, number, cUuid, video, value),
                        this::onStartByThirdAccountError);
    }

    /**
     * Name preference for the record is the caller's name, then the contact's name, then the
     * original number, with the third-party ID attached in every case. A null contact returns
     * before any record is stored.
     */
    private void onThirdAccountContactFound(PeerInfo peerInfo, String name, String number,
                                            String cUuid, boolean video, CorporateContactInfoModel value) throws Throwable {
        if (value == null) {
            return;
        }

        // The peer is dialled on the contact's bound number, while the record keeps the caller's
        // original number.
        peerInfo.setPeerNumber(value.getBindNum());
        if (TextUtils.isEmpty(name)) {
            if(!TextUtils.isEmpty(value.getName())) {
                ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(value.getName(), number,
                        callParam.getThirdAccountId()));
            } else {
                ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(number, number,
                        callParam.getThirdAccountId()));
            }
        } else {
            ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(name, number,
                    callParam.getThirdAccountId()));
        }

        if (StringUtil.isNotEmpty(cUuid) && StringUtil.isEmpty(value.getAccount())) {
            value.setAccount(cUuid);
        }

        dispatchStartCallOnMain(peerInfo, video);
    }

    private void onStartByThirdAccountError(Throwable e) throws Throwable {
        HCLog.e(TAG, "handleStartCallByThirdAccountId throwable" + e.toString());
        reportContactNotExisted();
    }

    /**
     * With a caller-supplied name, the record is stored at once and no contact query is made. Only
     * an empty name triggers a lookup by number.
     */
    private void startCallByNumber(String number, String name, String cUuid, PeerInfo peerInfo, boolean video) {
        if (!TextUtils.isEmpty(name)) {
            ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(name, number));
            dispatchStartCallOnMain(peerInfo, video);
            return;
        }
        CorporateContactInfoImpl.getInstance(HWMBizSdk.getApplication())
                .queryUserDetailByNumber(number)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> onNumberContactFound(number, peerInfo, video, value),
                        this::onStartByNumberError);
    }

    /**
     * Uses the contact's name when present, otherwise the number for both record fields. The peer
     * number stays as given, unlike on the account and third-party paths.
     */
    private void onNumberContactFound(String number, PeerInfo peerInfo, boolean video,
                                      CorporateContactInfoModel value) throws Throwable {
        if (value != null && !TextUtils.isEmpty(value.getName())) {
            ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(value.getName(), number));
        } else {
            ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(number, number));
        }

        dispatchStartCallOnMain(peerInfo, video);
    }

    private void onStartByNumberError(Throwable e) throws Throwable {
        HCLog.e(TAG, "handleStartCallByNum throwable" + e.toString());
        reportContactNotExisted();
    }

    /**
     * Every resolution path ends here so the native start request runs on the main thread.
     */
    private void dispatchStartCallOnMain(PeerInfo peerInfo, boolean video) {
        HwmContext.getInstance().runOnMainThread(() -> startCallWithPeer(peerInfo, video));
    }

    /**
     * A contact query is made only for a non-empty account.
     */
    private void startCallByAccount(String account, String name, PeerInfo peerInfo, boolean video) {
        if (!TextUtils.isEmpty(account)) {
            CorporateContactInfoImpl.getInstance(HWMBizSdk.getApplication())
                    .queryUserDetailByAccount(account)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(value -> onAccountContactFound(peerInfo, name, video, value),
                            this::onStartByAccountError);
        }
    }

    /**
     * The contact's bound number becomes both the peer number and the record number. Name
     * preference is the caller's name, then the contact's name, then the bound number.
     */
    private void onAccountContactFound(PeerInfo peerInfo, String name, boolean video,
                                       CorporateContactInfoModel value) throws Throwable {
        if (value == null) {
            return;
        }

        String number = value.getBindNum();
        peerInfo.setPeerNumber(number);
        if (TextUtils.isEmpty(name)) {
            if(!TextUtils.isEmpty(value.getName())) {
                ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(value.getName(), number));
            } else {
                ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(number, number));
            }
        } else {
            ConfUIConfig.getInstance().setCallRecordModel(new CallRecordModel(name, number));
        }

        dispatchStartCallOnMain(peerInfo, video);
    }

    private void onStartByAccountError(Throwable e) throws Throwable {
        HCLog.e(TAG, "handleStartCallByAccount throwable" + e.toString());
        reportContactNotExisted();
    }

    /**
     * Shared by the three query error handlers, which log first. The callback then gets
     * Contact_CONTACT_NotExisted on the main thread.
     */
    private void reportContactNotExisted() {
        HwmContext.getInstance().runOnMainThread(this::notifyContactNotExisted);
    }

    private void notifyContactNotExisted() {
        callback.onFailed(com.huawei.hwmbiz.exception.Error.Contact_CONTACT_NotExisted.getCode(),
                com.huawei.hwmbiz.exception.Error.Contact_CONTACT_NotExisted.getMessage());
    }

    /**
     * The record name stored by the resolution step is read now, for routing after success. The
     * callee info sent to the SDK uses PeerInfo's name and number instead. Camera and mic flags
     * come from runtime permissions alone, while video only sets the call type.
     */
    private void startCallWithPeer(PeerInfo peerInfo, boolean video) {
        String peerName = ConfUIConfig.getInstance().getCallRecordModel().getName();
        CallBasicMemberInfo callBasicMemberInfo = new CallBasicMemberInfo();
        callBasicMemberInfo.setName(peerInfo.getPeerName());
        callBasicMemberInfo.setNumber(peerInfo.getPeerNumber());

        StartCallInfo startCallInfo = new StartCallInfo();
        startCallInfo.setCallType(video ? CallType.VIDEO : CallType.AUDIO);
        startCallInfo.setCalleeInfo(callBasicMemberInfo);
        startCallInfo.setIsCamOn(PermissionUtil.hasPermission("CAMERA_PERMISSION"));
        startCallInfo.setIsMicOn(PermissionUtil.hasPermission("AUDIO_PERMISSION"));

        // PeerInfo is stored in ConfUIConfig before the start request is sent.
        ConfUIConfig.getInstance().setPeerInfo(peerInfo);

        // On success the callback is told before routing to the call screen. On failure it gets
        // the error value and description.
        PrivateNativeSDK.getPrivateCallApi().startCall(startCallInfo, new SdkCallback<StartCallResult>() {
            @Override
            public void onSuccess(StartCallResult startCallResult) {
                callback.onSuccess(null);
                notifyCallStarted(video, peerName);
            }

            @Override
            public void onFailed(SDKERR retCode) {
                callback.onFailed(retCode.getValue(), retCode.getDescription());
            }
        });
    }

    /**
     * Public static entry that only delegates to handleStartCallSuccess.
     */
    public static void notifyCallStarted(boolean video, String name) {
        handleStartCallSuccess(video, name);
    }

    /**
     * Plays the response ring with a first argument of 0 and opens the call screen for the given
     * name. It then reads two private config flags asynchronously. Each emitted value enables or
     * disables beauty and howling detection, and errors are only logged.
     */
    public static void handleStartCallSuccess(boolean video, String name) {
        HCLog.i(TAG, " handleStartCallSuccess ");
        MediaUtil.getInstance().playResponseRing(0, "conf_ring.wav");
        ConfRouter.actionStartCall(video, name);

        HWMBizSdk.getPrivateConfigApi().isOpenBeauty()
                .subscribe(value -> NativeSDK.getDeviceMgrApi().enableBeauty(value),
                        error -> HCLog.e(TAG, "handleStartCallSuccess isOpenBeauty error "+ error));
        HWMBizSdk.getPrivateConfigApi().isHowlAutoMute()
                .subscribe(value -> NativeSDK.getDeviceMgrApi().enableHowlingDetection(value),
                        error -> HCLog.e(TAG, "isHowlAutoMute error "+ error));
    }
}

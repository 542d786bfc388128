/*
 * Joins a meeting on the user's behalf and reports the outcome through a cancelable callback.
 * joinConf rejects a bad meeting ID, then checks the network, and on success dispatchJoin picks
 * one of three native join routes. A logged-in user or one with account info joins by ID;
 * otherwise a nonce selects the nonce join, and its absence selects the anonymous join. The two
 * login-free routes may first load a stored nickname, then save it, push server and TLS settings,
 * and call the native SDK. The instance stays subscribed to EventBus only during the pre-join
 * phase, so a permission-cancel event can abort it.
 */
package com.huawei.cloudlink.openapi.api.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.JoinConfParam;
import com.huawei.cloudlink.openapi.api.param.PasswordJoinConfParam;
import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.impl.IAction;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.eventbus.PermissionCancel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.sdk.constant.FunctionInterruptUTConstant;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.util.UTHandleForJoinConfTimeout;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallbackWithErrorData;
import com.huawei.hwmsdk.enums.LoginClientType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.VerifyMode;
import com.huawei.hwmsdk.model.param.AnonymousJoinConfParam;
import com.huawei.hwmsdk.model.param.JoinConfByIdParam;
import com.huawei.hwmsdk.model.param.NonceJoinConfParam;
import com.huawei.hwmsdk.model.param.VerifyParam;
import com.huawei.hwmsdk.model.result.JoinConfFailedInfo;
import com.huawei.hwmsdk.model.result.JoinConfResultInfo;
import com.huawei.hwmsdk.model.result.ServerInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each instance drives one join attempt. Its state is the caller's parameters, the optional nonce
 * and the caller's callback, which every join route reads.
 */
@OpenSdkClass(name = "JoinConfAction")
/**
 * 加入会议
 */
public class JoinConfAction implements IAction {
    public static final String tag = "JoinConfAction";
    /**
     * The constructor casts the given JoinConfParam to this type, so any other subclass fails with
     * ClassCastException there.
     */
    public PasswordJoinConfParam joinParam;
    public HwmCancelableCallBack<Void> cancelableCallback;
    /**
     * A nonce is used only when the user is neither logged in nor holds account info; there a
     * non-null nonce selects the nonce join over the anonymous one.
     */
    public String nonce;

    public JoinConfAction(JoinConfParam param, HwmCancelableCallBack<Void> cancelableCallback) {
        this(param, null, cancelableCallback);
    }

    /**
     * param must be non-null because toString is called on it for the log. Registering here lets a
     * PermissionCancel post cancel the attempt until one of the pre-join paths unregisters.
     */
    public JoinConfAction(JoinConfParam param, String nonce, HwmCancelableCallBack<Void> cancelableCallback) {
        joinParam = (PasswordJoinConfParam) param;
        this.cancelableCallback = cancelableCallback;
        this.nonce = nonce;
        HCLog.i(tag, "on init with param : " + param.toString());
        EventBus.getDefault().register(this);
    }

    public void joinConf() {
        PrivateNativeSDK.getPrivateUtilsApi().startEvent("ut_index_common_join_conf");
        HCLog.i(tag, " userClick enter conf by id confId: " + StringUtil.formatString(joinParam.getConfId()));
        // A rejected ID ends the attempt before any network work. It reports UISDK_COMMON_ERROR
        // and unregisters, because no later step runs to do so.
        if (!StringUtil.onlyContainNum(joinParam.getConfId())) {
            HCLog.i(tag, "confId contain other character");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.JOIN_CONF_CONF_ID_INVALID.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.JOIN_CONF_CONF_ID_INVALID.getErrorDesc());
            if (cancelableCallback != null) {
                cancelableCallback.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(), "confId contain other character");
            }
            EventBus.getDefault().unregister(this);
            return;
        }

        // The network check runs against the current activity, and its result is observed on the
        // main thread, so both handlers below run there.
        Activity activity = HCActivityManager.getInstance().getCurrentActivity();

        // 检查网络
        PreMeetingCheck.getInstance().checkNetworkTypeV1(activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNetworkChecked, this::onNetworkCheckError);
    }

    /**
     * 根据网络的结果进行处理
     * @param b 网络检查是否通过
     */
    private void onNetworkChecked(Boolean b) throws Throwable {
        // A null result counts as a failed check, the same as false.
        if (b != null && b) {
            dispatchJoin();
            // Unregistering follows the dispatch, which only starts the asynchronous join. A
            // permission-cancel event posted later no longer reaches this object.
            EventBus.getDefault().unregister(this);
        } else {
           Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.CONFID_NETWORK_ERROR.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.CONFID_NETWORK_ERROR.getErrorDesc());
            // A failed network check reports a cancel rather than a failure, after recording the
            // interrupt.
            cancelableCallback.onCancel();
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A check that errors is handled like a failed one: it records the interrupt, cancels and
     * unregisters, then logs the cause.
     */
    private void onNetworkCheckError(Throwable throwable) throws Throwable {
        Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf",
                FunctionInterruptUTConstant.FunctionInterruptErrorCode.CONFID_NETWORK_ERROR.getErrorCode(),
                FunctionInterruptUTConstant.FunctionInterruptErrorCode.CONFID_NETWORK_ERROR.getErrorDesc());
        cancelableCallback.onCancel();
        EventBus.getDefault().unregister(this);
        HCLog.e(tag, "join conf failed: " + throwable.toString());
    }

    private void dispatchJoin() {
        // For example, isLogin false with hasAccountInfo true still joins by ID; only when both
        // are false does the nonce decide between the nonce join and the anonymous join.
        if (!LoginStatusCache.isLogin() && !LoginStatusCache.hasAccountInfo()) {
            if (nonce != null) {
                joinConfByNonce2();
            } else {
                joinConfAnonymously();
            }
        } else {
            joinConfById2();
        }
    }

    /**
     * 使用nonce加入会议
     */
    private void joinConfByNonce2() {
        HCLog.i(tag, " nonceJoinConf id: " + joinParam.getConfId());
        NonceJoinConfParam nonceJoinConfParam = new NonceJoinConfParam();
        // The nonce request wraps an ordinary by-ID parameter set built from joinParam, with the
        // speaker always on.
        JoinConfByIdParam param = new JoinConfByIdParam();
        param.setNickname(joinParam.getNickname());
        param.setConfId(joinParam.getConfId());
        param.setConfPassword(joinParam.getPassword());
        param.setIsStopConflictConf(joinParam.isStopConflictConf());
        param.setIsCamOn(joinParam.isCameraOn());
        param.setIsSpkOn(true);
        param.setIsMicOn(joinParam.isMicOn());

        nonceJoinConfParam.setClientType(LoginClientType.LOGINLOGIC_E_CLOUDLINK_MOBILE);
        nonceJoinConfParam.setNonce(nonce);
        nonceJoinConfParam.setBaseJoinConfParam(param);
        // 初始化登录接口
        HWMBizSdk.getLoginApiV2().init();

        // 昵称为空时从本地获取昵称
        if (StringUtil.isEmpty(joinParam.getNickname())) {
            // With no nickname supplied, the stored one is loaded first. Both parameter objects
            // are handed on so the resolved name can be applied before the join.
            ConfSysDaoImpl.getInstance(Utils.getApp()).getNickName()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(nonceNickName -> onNonceNickNameResolved(param, nonceJoinConfParam, nonceNickName),
                            exception -> onNickNameError(exception));
        } else {
            performNonceJoin(nonceJoinConfParam, nonceJoinCallback);
        }
    }

    /**
     * A failed nickname lookup goes through nonceJoinCallback. handleJoinFailed then maps
     * UISDK_COMMON_ERROR to its message, and the text passed here only reaches the log.
     */
    private void onNickNameError(Throwable throwable) throws Throwable {
        HCLog.e(tag, throwable.toString());
        Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf",
                FunctionInterruptUTConstant.FunctionInterruptErrorCode.JOIN_CONF_GET_NICKNAME_FAILED.getErrorCode(),
                FunctionInterruptUTConstant.FunctionInterruptErrorCode.JOIN_CONF_GET_NICKNAME_FAILED.getErrorDesc());
        if (nonceJoinCallback != null) {
            nonceJoinCallback.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(), "getNickName failed:获取昵称失败");
        }
    }


    /**
     * The nonce join reports through this callback. Success reports onSuccess(null) and then
     * routes into the meeting, both only when a caller callback exists. Failures go to the shared
     * handleJoinFailed.
     */
    public HwmCallback<JoinConfResultInfo> nonceJoinCallback = new HwmCallback<JoinConfResultInfo>() {
        @Override
        public void onSuccess(JoinConfResultInfo joinConfResultInfo) {
            HCLog.i(tag, "nonceJoinConf onSuccess ");
            if (cancelableCallback != null) {
                cancelableCallback.onSuccess(null);
                ConfRouter.actionNonceJoinConf(joinConfResultInfo);
            }
        }

        @Override
        public void onFailed(int code, String desc) {
            JoinConfAction.this.handleJoinFailed(code, desc);
        }
    };


    private void joinConfAnonymously() {

        PrivateNativeSDK.getPrivateUtilsApi().startEvent("ut_index_common_join_conf");
        HCLog.i(tag, " anonymousJoinConf id: " + joinParam.getConfId());
        AnonymousJoinConfParam param = new AnonymousJoinConfParam();
        param.setNickname(joinParam.getNickname());
        // Whether an SMS check is requested comes from the anonymous-join difference handler, not
        // from the caller's parameters.
        param.setIsNeedSmsVerify(ConfUI.getAnonymousJoinConfDifferenceHandle().isNeedPhoneVerfication());
        param.setConfId(joinParam.getConfId());
        param.setConfPassword(joinParam.getPassword());
        param.setIsCamOn(joinParam.isCameraOn());
        param.setIsSpkOn(true);
        param.setIsMicOn(joinParam.isMicOn());

        // 初始化登录接口
        HWMBizSdk.getLoginApiV2().init();

        // 昵称为空时从本地获取昵称
        if (StringUtil.isEmpty(joinParam.getNickname())) {
            // Same empty-nickname lookup as the nonce path, resolving into the anonymous
            // parameters.
            ConfSysDaoImpl.getInstance(Utils.getApp()).getNickName()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(anonymousNickName -> onAnonymousNickNameResolved(param, anonymousNickName),
                            exception -> onAnonymousNickNameError(exception));
        } else {
            performAnonymousJoin(param, anonymousJoinCallback);
        }

    }

    /**
     * Routes the lookup failure through anonymousJoinCallback, so the caller sees the shared
     * failure mapping.
     */
    private void onAnonymousNickNameError(Throwable throwable) throws Throwable {
        HCLog.e(tag, throwable.toString());
        Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf",
                FunctionInterruptUTConstant.FunctionInterruptErrorCode.JOIN_CONF_GET_NICKNAME_FAILED.getErrorCode(),
                FunctionInterruptUTConstant.FunctionInterruptErrorCode.JOIN_CONF_GET_NICKNAME_FAILED.getErrorDesc());
        if (anonymousJoinCallback != null) {
            anonymousJoinCallback.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(), "getNickName failed:获取昵称失败");
        }
    }

    /**
     * Mirrors nonceJoinCallback for the anonymous join, but routes into the meeting through the
     * anonymous action.
     */
    public HwmCallback<JoinConfResultInfo> anonymousJoinCallback = new HwmCallback<JoinConfResultInfo>() {
        @Override
        public void onSuccess(JoinConfResultInfo joinConfResultInfo) {
            HCLog.i(tag, " anonymousJoinConf onSuccess ");

            if (cancelableCallback != null) {
                cancelableCallback.onSuccess(null);
                ConfRouter.actionAnonymousJoinConf(joinConfResultInfo);
            }
        }

        @Override
        public void onFailed(int code, String desc) {
            JoinConfAction.this.handleJoinFailed(code, desc);
        }
    };

    /**
     * 用id方式加入会议
     */
    private void joinConfById2() {
        HCLog.i(tag, "enter joinConfById " + StringUtil.formatString(joinParam.getConfId()));
        // The camera is requested only if the caller asked for it and camera permission is held.
        // For example, isCameraOn true without permission joins with the camera off.
        final JoinConfByIdParam byIdParam = new JoinConfByIdParam().setConfId(joinParam.getConfId())
                .setConfPassword(joinParam.getPassword())
                .setIsCamOn(joinParam.isCameraOn() && PermissionUtil.hasCamPermission())
                .setIsMicOn(joinParam.isMicOn())
                .setIsSpkOn(true)
                .setIsStopConflictConf(joinParam.isStopConflictConf())
                .setNickname(joinParam.getNickname());
        // The timeout tracker is prepared before the native call; a failure is reported to it
        // below with the same meeting ID.
        UTHandleForJoinConfTimeout.instance().prepare();
        NativeSDK.getConfMgrApi().joinConfById(byIdParam, new SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo>() {
            @Override
            public void onFailed(SDKERR errorCode, JoinConfFailedInfo joinConfFailedInfo) {
                HCLog.i(tag, " enterConfById onFailed retCode: " + errorCode);
                String confId;
                if (byIdParam != null) {
                    confId = byIdParam.getConfId();
                } else {
                    confId = "";
                }
                Foundation.getUTHandle().addUTCommonJoinConf(confId,
                        0,
                        String.valueOf(errorCode.getValue()),
                        errorCode.getDescription());
                UTHandleForJoinConfTimeout.instance().onActionFailed(errorCode, confId);

                // Password-related codes get their own handling. A not-found or auth-failed code
                // is rewritten as the fixed ID-or-password error, and any other code passes
                // through unchanged.
                if (errorCode == SDKERR.CMS_CONF_AUTHEN_NEED_PASSWORD) {
                    JoinConfAction.this.notifyPasswordRequired();
                } else if(errorCode == SDKERR.CMS_CONF_DATA_NOT_FOUND || errorCode == SDKERR.CMS_CONF_NOT_FOUND_OR_AUTH_FAILED) {
                    JoinConfAction.this.showPasswordError();
                } else {
                    if (cancelableCallback != null) {
                        cancelableCallback.onFailed(errorCode.getValue(), errorCode.getDescription());
                    }
                }

            }

            @Override
            public void onSuccess(JoinConfResultInfo result) {
                HCLog.i(tag, " enterConfById onSuccess  ");
                if (cancelableCallback != null) {
                    cancelableCallback.onSuccess(null);
                    ConfRouter.actionJoinConfById(result);
                }
            }
        });
    }

    /**
     * Both codes that lead here are reported to the caller as CMS_CONF_NOT_FOUND_OR_AUTH_FAILED
     * with one fixed message.
     */
    private void showPasswordError() {
        HCLog.i(tag, " handleJoinConfPwdErrorNotify ");
        if (cancelableCallback != null) {
            cancelableCallback.onFailed(SDKERR.CMS_CONF_NOT_FOUND_OR_AUTH_FAILED.getValue(),
                    "会议ID或密码错误");
        }
    }

    private void notifyPasswordRequired() {
        HCLog.i(tag, " handleJoinConfNeedPwdNotify ");
        // With no password supplied, the caller gets UISDK_JOINCONF_NEED_PASSWORD and can ask for
        // one. If a password was sent and the server still demands one, it is reported as an
        // ID-or-password error instead.
        if (TextUtils.isEmpty(joinParam.getPassword())) {
            if (cancelableCallback != null) {
                cancelableCallback.onFailed(SDKERR.UISDK_JOINCONF_NEED_PASSWORD.getValue(),
                        SDKERR.UISDK_JOINCONF_NEED_PASSWORD.getDescription());
            }
        } else {
            if (cancelableCallback != null) {
                cancelableCallback.onFailed(SDKERR.CMS_CONF_NOT_FOUND_OR_AUTH_FAILED.getValue(),
                        "会议id或者密码错误");
            }
        }
    }

    @SuppressLint("IfLackElseCheck")
    private void handleJoinFailed(int code, String desc) {
        HCLog.i(tag, " handleAnonymousJoinConfFailed retCode: " + code + ", desc:" + desc);

        // An invalid UUID finishes the current activity and opens the phone verification route.
        // The caller's callback is not notified on this branch.
        if (code == SDKERR.CMS_AUTH_INVALID_UUID.getValue()) {
            // 去手机号验证
            HCActivityManager.getInstance().getCurrentActivity().finish();
            Router.openUrl("cloudlink://hwmeeting/conf?action=phoneverification");
        } else if (code == SDKERR.CMS_CONF_AUTHEN_NEED_PASSWORD.getValue()) {
            if (cancelableCallback != null) {
                cancelableCallback.onFailed(SDKERR.CMS_CONF_AUTHEN_NEED_PASSWORD.getValue(),
                        Utils.getResContext().getString(R.string.hwmconf_id_psd_not_exist));
            }
        } else {
            // Other codes use the factory's message when it gives a non-empty one, otherwise the
            // generic join-failure string.
            String tipText = ErrorMessageFactory.create(code);
            if (TextUtils.isEmpty(tipText)) {
                //其余错误码，加入会议失败。
                tipText = Utils.getResContext().getString(R.string.hwmconf_join_fail_tip);
            }
            if (cancelableCallback != null) {
                cancelableCallback.onFailed(code, tipText);
            }

        }
    }

    /**
     * Runs on the main thread while registered. It cancels the attempt whatever isCancelPermission
     * returns, then unregisters so later events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberPermissionCancel(PermissionCancel permission) {
        HCLog.i(tag, "subscriberPermissionCancel ：" + permission.isCancelPermission());
        if (cancelableCallback != null) {
            cancelableCallback.onCancel();
        }
        EventBus.getDefault().unregister(this);
    }

    private void performAnonymousJoin(AnonymousJoinConfParam param, HwmCallback<JoinConfResultInfo> callback) {

        // Saving the nickname is not awaited and not observed on the main thread; its result is
        // only logged, and the join goes ahead regardless.
        ConfSysDaoImpl.getInstance(Utils.getApp()).saveNickName(param.getNickname())
                .subscribe(s -> HCLog.i(tag, "saveNickName"),
                        throwable -> HCLog.e(tag, throwable.toString()));
        // 配置服务器地址和证书校验
        configureServer();

        NativeSDK.getConfMgrApi().joinConfAnonymouslyById(param, new SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo>() {
            @Override
            public void onSuccess(JoinConfResultInfo info) {
                HCLog.i(tag, " anonymousEnterConfWithConfId success");

                // A null result is recorded with an empty meeting ID rather than dereferenced.
                Foundation.getUTHandle().addUTCommonJoinConf(info != null ? info.getConfId() : "",
                        2, "0", "");

                callback.onSuccess(info);
            }

            @Override
            public void  onFailed(SDKERR sdkerr, JoinConfFailedInfo info) {
                HCLog.i(tag, " anonymousEnterConfWithConfId failed");
                // Failure records take the meeting ID from the request, since the failure info is
                // not read.
                Foundation.getUTHandle().addUTCommonJoinConf(param.getConfId(),
                        2, String.valueOf(sdkerr.getValue()), sdkerr.getDescription());
                // 加入会议失败
                callback.onFailed(sdkerr.getValue(), sdkerr.getDescription());
            }
        });
    }

    private void onAnonymousNickNameResolved(AnonymousJoinConfParam param, String nickName) throws Throwable {
        // An empty stored nickname falls back to the Bluetooth adapter name. With no adapter it
        // stays empty and is still sent.
        if (TextUtils.isEmpty(nickName)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                nickName = adapter.getName();
            }
        }
        param.setNickname(nickName);
        // The resolved name is written back to joinParam as well, so later reads of joinParam see
        // the same nickname.
        joinParam.setNickname(nickName);
        performAnonymousJoin(param, anonymousJoinCallback);
    }

    private void onNonceNickNameResolved(JoinConfByIdParam param, NonceJoinConfParam nonceJoinConfParam, String nonceNickName) throws Throwable {
        if (TextUtils.isEmpty(nonceNickName)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                nonceNickName = adapter.getName();
            }
        }
        param.setNickname(nonceNickName);
        // Same write-back as the anonymous path, applied to the base parameters inside the nonce
        // request.
        joinParam.setNickname(nonceNickName);
        performNonceJoin(nonceJoinConfParam, nonceJoinCallback);
    }

    /**
     * Like performAnonymousJoin it saves the nickname and configures the server first. Unlike it,
     * this path records no join event itself and only forwards the result.
     */
    private void performNonceJoin(NonceJoinConfParam param, HwmCallback<JoinConfResultInfo> callback) {
        ConfSysDaoImpl.getInstance(Utils.getApp()).saveNickName(param.getBaseJoinConfParam().getNickname())
                .subscribe(s -> HCLog.i(tag, "saveNickName"),
                        throwable -> HCLog.e(tag, throwable.toString()));
        configureServer();

        PrivateNativeSDK.getPrivateConfMgrApi().joinConfByNonce(param, new SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo>() {
            @Override
            public void onFailed(SDKERR sdkerr, JoinConfFailedInfo info) {
                HCLog.i(tag, " NonceEnterConfWithConfId failed");
                callback.onFailed(sdkerr.getValue(), sdkerr.getDescription());
            }

            @Override
            public void onSuccess(JoinConfResultInfo info) {
                HCLog.i(tag, " nonceEnterConfWithConfId success");
                callback.onSuccess(info);
            }
        });
    }

    private void configureServer() {
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setServerAddr(HWMSdk.getSdkConfig().getServerAddress());
        serverInfo.setServerPort(HWMSdk.getSdkConfig().getServerPortIntValue());
        NativeSDK.getNetworkApi().setServerAddress(serverInfo);

        VerifyParam verifyParam = new VerifyParam();
        // Server certificates are checked only when the CA handle reports a verified state; a null
        // CA path is sent as an empty string.
        verifyParam.setVerifyMode(Login.getServerCaHandle().isVerified() ? VerifyMode.VERIFY_MODE_SERVER
                : VerifyMode.VERIFY_MODE_NONE);
        verifyParam.setCertPath(Login.getServerCaHandle().getCaPath() == null ? "" : Login.getServerCaHandle()
                .getCaPath());
        PrivateNativeSDK.getPrivateNetworkApi().setTlsVerify(verifyParam);
    }
}

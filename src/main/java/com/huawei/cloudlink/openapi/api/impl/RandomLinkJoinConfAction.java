/*
 * Joins a conference from a link's server URL and random value. startJoin checks the inputs and
 * the resumed activity, then runs a network check. After that, prepareLinkJoin builds a
 * ConfJoinByLinkParam and waits for the cached login setting, and sendJoinByLink hands the param
 * to the private native conference manager. The native result comes back through one of two
 * handlers. handleJoinSuccess records usage data, reports success and routes to the conference
 * screen. handleJoinFailed reports the error code and opens a follow-up flow for two specific
 * errors. Every notification is guarded by a null check on the callback.
 */
package com.huawei.cloudlink.openapi.api.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.JoinConfParam;
import com.huawei.cloudlink.tup.TupManager;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.impl.IAction;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmbiz.login.model.LoginSetting;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.presenter.JoinConfHelper;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.util.PreMeetingCheck;
import com.huawei.hwmconf.sdk.constant.FunctionInterruptUTConstant;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.common.SdkCallbackWithErrorData;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.ConfJoinByLinkParam;
import com.huawei.hwmsdk.model.result.JoinConfFailedInfo;
import com.huawei.hwmsdk.model.result.JoinConfResultInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

@OpenSdkClass(name = "RandomLinkJoinConfAction")
public class RandomLinkJoinConfAction implements IAction {
    public static final String TAG = "RandomLinkJoinConfAction";
    /**
     * startJoin requires serverUrl and random to be non-empty, while confIdPrefix is optional. All
     * three are reset to empty strings once prepareLinkJoin has copied them, so calling startJoin
     * again on the same instance stops at its empty check.
     */
    public String serverUrl;
    public String random;
    public String confIdPrefix;
    public JoinConfParam joinParam;
    /**
     * Picks the anonymous or one-key route after success, and the usage join type: 6 when true, 3
     * otherwise.
     */
    public boolean anonymous;
    /**
     * May be null, so every call site that notifies it checks for null first.
     */
    public HwmCancelableCallBack<Void> callback;

    public RandomLinkJoinConfAction(String serverUrl, String random, String confIdPrefix, boolean anonymous,
                                    JoinConfParam joinParam, HwmCancelableCallBack<Void> callback) {
        this.serverUrl = serverUrl;
        this.random = random;
        this.confIdPrefix = confIdPrefix;
        this.anonymous = anonymous;
        this.joinParam = joinParam;
        this.callback = callback;
    }

    @SuppressLint("CheckResult")
    private void prepareLinkJoin() {
        // Camera and mic are on only when the caller asked for them and the matching runtime
        // permission is held. The speaker is always on, and a null CA path is sent as an empty
        // string.
        ConfJoinByLinkParam param = new ConfJoinByLinkParam()
                .setIsCamOn(joinParam.isCameraOn() && PermissionUtil.hasCamPermission())
                .setIsMicOn(joinParam.isMicOn() && PermissionUtil.hasPermission("AUDIO_PERMISSION"))
                .setIsSpkOn(true)
                .setNickName(joinParam.getNickname())
                .setCaPath(Login.getServerCaHandle().getCaPath() == null ? "" : Login.getServerCaHandle().getCaPath())
                .setIsVerify(Login.getServerCaHandle().isVerified())
                .setConfServerUrl(serverUrl)
                .setRandom(random);
        // A null or empty prefix is left unset on the param and only logged.
        if (!TextUtils.isEmpty(confIdPrefix)) {
            param.setConfIdPrefix(confIdPrefix);
        } else {
            HCLog.i(TAG, "idPrefix is empty!");
        }
        // The values already live in param, so clearing the fields here does not change this join.
        this.serverUrl = "";
        this.random = "";
        this.confIdPrefix = "";
        // Native initialisation and login API init are requested before the asynchronous
        // login-setting fetch, so both come before any join request is sent.
        TupManager.getInstance().checkInit();
        HWMBizSdk.getLoginApiV2().init();
        // The join is sent on the main thread once the cached login setting arrives. If the cache
        // fails, the error is logged and the callback is told of the failure.
        LoginSettingCache.getInstance(Utils.getApp())
                .getCacheDataAsyncBlock()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginSetting -> sendJoinByLink(param, loginSetting),
                        e -> {
                            HCLog.i(TAG, " handleLinkJoinConf error ");
                            if (callback != null) {
                                notifyArgsError();
                            }
                        });
    }

    /**
     * Reports Common_Api_ArgsError with its code and message.
     */
    private void notifyArgsError() {
        callback.onFailed(com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError.getCode(),
                com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError.getMessage());
    }

    /**
     * Sends the same ArgsError code and message as notifyArgsError; it is used when no resumed
     * activity exists.
     */
    private void notifyArgsErrorNoActivity() {
        callback.onFailed(com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError.getCode(),
                com.huawei.hwmbiz.exception.Error.Common_Api_ArgsError.getMessage());
    }

    private void notifyNetworkDisconnected() {
        callback.onFailed(com.huawei.hwmbiz.exception.Error.Common_Network_Disconnected.getCode(),
                com.huawei.hwmbiz.exception.Error.Common_Network_Disconnected.getMessage());
    }

    /**
     * Records usage with the result's conference ID, or an empty ID when the result is null. It
     * reports success before routing, then opens the joined-conference screen with the same
     * result.
     */
    private void handleJoinSuccess(JoinConfResultInfo param) {
        HCLog.i(TAG, " handleLinkJoinConfSuccess ");
        String confId = param != null ? param.getConfId() : "";
        Foundation.getUTHandle().addUTCommonJoinConf(confId, anonymous ? 6 : 3, "0", "");
        if (callback != null) {
            this.callback.onSuccess(null);
        }
        routeJoinedConf(param);
    }

    /**
     * The start event and action counter are recorded first, so an attempt is counted even when
     * checks fail. A failed check posts its error to the main thread and returns. Otherwise the
     * network check result drives onNetworkChecked on the main thread.
     */
    public void startJoin() {
        PrivateNativeSDK.getPrivateUtilsApi().startEvent("ut_index_common_join_conf");
        Foundation.getUTHandle().addUTActionCounter("ut_event_common_random_join_conf", null, joinParam.getConfId());
        if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(random)) {
            HCLog.e(TAG, " RandomLinkJoinConfAction siteUrl or random is empty");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf",
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.RANDOM_LINK_JOIN_CONF_PARAM_INVALID.getErrorCode(),
                    FunctionInterruptUTConstant.FunctionInterruptErrorCode.RANDOM_LINK_JOIN_CONF_PARAM_INVALID.getErrorDesc());
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(this::notifyArgsError);
            }
            return;
        }
        // The resumed activity is the context for the network check. Without one, the join stops
        // with an argument error.
        Activity activity = HCActivityManager.getInstance().getResumeActivity();
        if (activity == null) {
            HCLog.e(TAG, " RandomLinkJoinConfAction activity is null ");
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(this::notifyArgsErrorNoActivity);
            }
            return;
        }
        HCLog.i(TAG, " RandomLinkJoinConfAction activity: " + activity);
        // An error from the network check is logged and reported to the callback as no network.
        PreMeetingCheck.getInstance().checkNetworkTypeV1(activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNetworkChecked, e -> {
                    HCLog.e(TAG, "link join conf failed: " + e.toString());
                    if (callback != null) {
                        notifyNetworkDisconnected();
                    }
                });
    }

    /**
     * A null or false result counts as no network. The callback gets Common_Network_Disconnected
     * on the main thread, and usage is recorded with an empty result code.
     */
    private void onNetworkChecked(Boolean result) throws Throwable {
        if (result != null && result) {
            prepareLinkJoin();
        } else {
            HCLog.i(TAG, "no network!");
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(this::notifyNetworkDisconnected);
            }
            Foundation.getUTHandle().addUTCommonJoinConf(joinParam.getConfId(), anonymous ? 6 : 3, "", "检查网络连接失败");
        }
    }

    /**
     * Runs on the main thread once the login setting arrives. Server port and address come from
     * the SDK config, separately from the link's conference server URL set in prepareLinkJoin.
     */
    private void sendJoinByLink(ConfJoinByLinkParam param, LoginSetting loginSetting) throws Throwable {
        HCLog.i(TAG, " handleLinkJoinConf loginSetting ");
        param.setServerPort(HWMSdk.getSdkConfig().getServerPortIntValue());
        param.setServerUrl(HWMSdk.getSdkConfig().getServerAddress());
        param.setIsNeedSmsVerify(ConfUI.getAnonymousJoinConfDifferenceHandle().isNeedPhoneVerfication());
        // The native callback forwards failures to handleJoinFailed and successes to
        // handleJoinSuccess.
        PrivateNativeSDK.getPrivateConfMgrApi().joinConfByLink(param, new SdkCallbackWithErrorData<JoinConfResultInfo, JoinConfFailedInfo>() {
            @Override
            public void onFailed(SDKERR error, JoinConfFailedInfo failInfo) {
                HCLog.i(TAG, "link join conf failed: " + error);
                handleJoinFailed(error, failInfo);
            }

            @Override
            public void onSuccess(JoinConfResultInfo param) {
                HCLog.i(TAG, " joinConfByLink success");
                handleJoinSuccess(param);
            }
        });
    }

    @SuppressLint("IfLackElseCheck")
    private void handleJoinFailed(SDKERR retCode, JoinConfFailedInfo errorParam) {
        HCLog.i(TAG, " handleLinkJoinConfFailed retCode: " + retCode);
        String confId = errorParam != null ? errorParam.getConfId() : "";
        Foundation.getUTHandle().addUTCommonJoinConf(confId, anonymous ? 6 : 3, String.valueOf(retCode.getValue()), retCode.getDescription());
        if (callback != null) {
            HwmContext.getInstance().runOnMainThread(() -> notifyFailedCode(retCode));
        }
        if (retCode == SDKERR.CMS_AUTH_INVALID_UUID) {
            Router.openUrl("cloudlink://hwmeeting/conf?action=phoneverification");
            return;
        }
        if (retCode == SDKERR.CMS_ONLINE_CONF_IN_COMMUNAL) {
            JoinConfHelper.joinConfConflict(errorParam);
        }
    }

    private void notifyFailedCode(SDKERR retCode) {
        callback.onFailed(retCode.getValue(), "");
    }

    /**
     * anonymous selects the anonymous-join route; otherwise the one-key join route is used.
     */
    private void routeJoinedConf(JoinConfResultInfo result) {
        if (anonymous) {
            ConfRouter.actionAnonymousJoinConf(result);
        } else {
            ConfRouter.actionJoinConfOneKey(result);
        }
    }

}

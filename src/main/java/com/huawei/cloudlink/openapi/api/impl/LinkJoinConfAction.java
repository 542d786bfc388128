/*
 * Joins a conference from a conference ID and an optional random. It refuses while a conference or
 * call is already active, then checks the ID and the random. After that it queries the auth
 * endpoint that matches the login state. A response that holds both siteUrl and random is handed,
 * with idPrefix, to RandomLinkJoinConfAction, which carries the join on. A failure or a missing
 * field ends in callback.onFailed plus a UT record.
 */
package com.huawei.cloudlink.openapi.api.impl;

import android.text.TextUtils;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.JoinConfParam;
import com.huawei.cloudlink.openapi.api.param.RandomJoinConfParam;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmbiz.impl.IAction;
import com.huawei.hwmbiz.login.cache.LoginSettingCache;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmconf.sdk.constant.FunctionInterruptUTConstant.FunctionInterruptErrorCode;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.SDKERR;

import rxhttp.wrapper.exception.HttpStatusCodeException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tf.d;
import tf.g;

@OpenSdkClass(name = "LinkJoinConfAction")
public class LinkJoinConfAction implements IAction {
    public static final String TAG = LinkJoinConfAction.class.getSimpleName();

    /**
     * 随机加入会议参数
     */
    public RandomJoinConfParam randomJoinParam;

    /**
     * 回调
     */
    public HwmCancelableCallBack<Void> callback;

    /**
     * The param is cast to RandomJoinConfParam, so any other JoinConfParam subtype throws
     * ClassCastException at construction. The callback may be null, and every failure path checks
     * it before calling or posting.
     */
    public LinkJoinConfAction(JoinConfParam param, HwmCancelableCallBack<Void> callback) {
        this.randomJoinParam = (RandomJoinConfParam) param;
        this.callback = callback;
    }

    /**
     * Each early return records a func_interrupt_join_conf UT event with its own error code before
     * stopping.
     */
    public void joinConf() {
        // This check runs first, so while a conference is active even a malformed ID is reported
        // as this failure. That failure is delivered on the caller's thread rather than posted to
        // the main thread.
        if (NativeSDK.getConfMgrApi().isInConf() || PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            if (callback != null) {
                callback.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(), "conf or call has existed:" + "已存在会议或呼叫");
            }
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf",
                    FunctionInterruptErrorCode.JOIN_CONF_CONF_OR_CALL_EXISTED.getErrorCode(),
                    FunctionInterruptErrorCode.JOIN_CONF_CONF_OR_CALL_EXISTED.getErrorDesc());
            HCLog.i(TAG, "LinkJoinConfAction join conf failed since conf or call has existed");
            return;
        }

        HCLog.i(TAG, " userClick enter conf by id confId: " + StringUtil.formatString(randomJoinParam.getConfId()));
        PrivateNativeSDK.getPrivateUtilsApi().startEvent(("ut_index_common_join_conf"));
        // The ID check comes before the random check, so when both are bad only the ID failure is
        // reported.
        if (!StringUtil.onlyContainNum(randomJoinParam.getConfId())) {
            HCLog.i(TAG, "confId contain other character");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf",
                    FunctionInterruptErrorCode.JOIN_CONF_CONF_ID_INVALID.getErrorCode(),
                    FunctionInterruptErrorCode.JOIN_CONF_CONF_ID_INVALID.getErrorDesc());
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(this::onConfIdInvalid);
            }
            return;
        }

        // Both conditions must hold to reject, so an empty random skips the character check and
        // the join goes on without it.
        if (!StringUtil.onlyContainNumOrLetter(randomJoinParam.getRandom()) && !TextUtils.isEmpty(randomJoinParam.getRandom())) {
            HCLog.i(TAG, "random contains illegal character!");
            Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf",
                    FunctionInterruptErrorCode.JOIN_CONF_INVALID_RANDOM.getErrorCode(),
                    FunctionInterruptErrorCode.JOIN_CONF_INVALID_RANDOM.getErrorDesc());
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(this::onRandomInvalid);
            }
            return;
        }

        String url = LoginStatusCache.isLogin() ? "https://%s:%s/v1/mmc/management/conferences/authConf"
                : "https://%s:%s/v1/mmc/management/conferences/anonymous/auth";
        // The login settings are awaited first, but the lambda never reads loginSetting; they only
        // delay the chain. The formatted URL, the random and the conference ID are fed into the
        // chain built on d. Its emitted string goes to handleAuthResponse and any error to
        // onAuthFailed, both on the Android main thread.
        LoginSettingCache.getInstance(Utils.getApp()).getCacheDataAsyncBlock()
                .flatMap(loginSetting -> ((g) d.J(
                        String.format(Locale.ENGLISH, url, HWMSdk.getSdkConfig().getServerAddress(),
                                HWMSdk.getSdkConfig().getServerPortIntValue())).
                        h0("X-Password", randomJoinParam.getRandom()).
                        h0("Content-Type", "application/json").
                        a("conferenceID", randomJoinParam.getConfId()).
                        a("guestWaiting", 1)).C())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::handleAuthResponse,
                        this::onAuthFailed
                );
    }

    private void handleAuthResponse(String response) throws Throwable {
        joinWithResponse(response);
    }

    /**
     * Records the request-failed UT interrupt and logs the throwable before reportAuthFailure
     * chooses the code handed back.
     */
    private void onAuthFailed(Throwable throwable) throws Throwable {
        Foundation.getUTHandle().addUTFuncInterrupt("func_interrupt_join_conf",
                FunctionInterruptErrorCode.JOIN_CONF_GET_RANDOM_REQUEST_FAILED.getErrorCode(),
                FunctionInterruptErrorCode.JOIN_CONF_GET_RANDOM_REQUEST_FAILED.getErrorDesc());
        HCLog.e(TAG, throwable.toString());
        reportAuthFailure(throwable);
    }

    private void reportAuthFailure(Throwable throwable) {
        // These empty defaults mean a non-HTTP error, or an HTTP error whose code lacks the MMC.
        // prefix, falls through to the generic failure below.
        String errorCode = "";
        String errorMsg = "";
        if (throwable instanceof HttpStatusCodeException) {
            HttpStatusCodeException e = (HttpStatusCodeException) throwable;
            if (!TextUtils.isEmpty(e.getErrorCode()) && e.getErrorCode().startsWith("MMC.")) {
                // Strips the four-character "MMC." prefix, so MMC.111 becomes 111, which is later
                // parsed into the integer failure code.
                errorCode = e.getErrorCode().substring(4);
            }

            if (!TextUtils.isEmpty(e.getErrorMsg())) {
                errorMsg = e.getErrorMsg();
            }
        } else {
            HCLog.e(TAG, throwable.toString());
        }

        if (callback != null) {
            // A 429 takes priority, so a busy server is reported as SDK_CONFCTRL_E_ERR_HTTP_BUSY
            // even when an MMC code was extracted.
            if (ServerException.isHttpError429(throwable)) {
                callback.onFailed(SDKERR.SDK_CONFCTRL_E_ERR_HTTP_BUSY.getValue(), SDKERR.SDK_CONFCTRL_E_ERR_HTTP_BUSY.getDescription());
            } else if (!TextUtils.isEmpty(errorCode)) {
                callback.onFailed(Integer.parseInt(errorCode), errorMsg);
            } else {
                callback.onFailed(SDKERR.UISDK_COMMON_ERROR.getValue(), "failed to get random url:" + "获取随机会议链接失败");
            }
        }
        // Written even when the callback is null, carrying the stripped code or an empty string.
        Foundation.getUTHandle().addUTCommonJoinConf(randomJoinParam.getConfId(), 5, errorCode, "查询random失败");
    }

    /**
     * new JSONObject throws JSONException on a body that is not JSON. parseRandomInfo turns
     * missing keys into empty strings, so a response lacking random or siteUrl lands in the
     * failure branch. An empty idPrefix still proceeds.
     */
    private void joinWithResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        RandomJoinInfo randomJoinInfo = parseRandomInfo(json);
        if (TextUtils.isEmpty(randomJoinInfo.random) || TextUtils.isEmpty(randomJoinInfo.siteUrl)) {
            HCLog.e(TAG, "cannot get random and siteUrl!");
            if (callback != null) {
                HwmContext.getInstance().runOnMainThread(this::onQueryParamFailed);
            }
            Foundation.getUTHandle().addUTCommonJoinConf(randomJoinParam.getConfId(), 5, "", "查询random失败");
        } else {
            // The anonymous-conference-login flag is read at this moment. The original param and
            // callback are passed on, so the next action reports to the same caller.
            RandomLinkJoinConfAction action = new RandomLinkJoinConfAction(randomJoinInfo.siteUrl, randomJoinInfo.random,
                    randomJoinInfo.idPrefix, LoginStatusCache.isIsAnonymousConfLogin(), randomJoinParam, callback);
            action.startJoin();
        }
    }

    /**
     * Reached only through runOnMainThread after a null check, so callback is non-null here. The
     * same holds for the two handlers below.
     */
    private void onRandomInvalid() {
        callback.onFailed(Error.Common_Api_ArgsError.getCode(), "Random只能由字母或数字组成！");
    }

    private void onConfIdInvalid() {
        callback.onFailed(Error.Common_Api_ArgsError.getCode(), "会议id只能由数字组成！");
    }

    private void onQueryParamFailed() {
        callback.onFailed(Error.Common_Api_ServerUnknowError.getCode(), "查询链接入会参数失败！");
    }

    /**
     * Holds the three strings read from the auth response. They start null, but parseRandomInfo
     * always sets each to at least an empty string.
     */
    public static class RandomJoinInfo {
        public String random = null;
        public String siteUrl = null;
        public String idPrefix = null;
    }

    private RandomJoinInfo parseRandomInfo(JSONObject obj) {
        RandomJoinInfo info = new RandomJoinInfo();
        info.siteUrl = obj.optString("siteUrl", "");
        info.random = obj.optString("random", "");
        info.idPrefix = obj.optString("idPrefix", "");
        return info;
    }
}

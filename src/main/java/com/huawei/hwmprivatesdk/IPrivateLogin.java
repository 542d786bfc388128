/*
 * Wraps the native private login singleton. The constructor hands the native side two bridge
 * objects, one for results and one for notifications, each wrapping a list that this class owns.
 * Each login or query first stores its callback in CallbackManager under a fixed action name, then
 * calls the native method. The call helper reads the immediate return code: 0 leaves the callback
 * waiting for the later result, and any other code removes the callback and fails it at once. The
 * token-style logins share one native entry and differ only in their auth info and action name.
 */
package com.huawei.hwmprivatesdk;

import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.callback.IPrivateLoginNotifyCallback;
import com.huawei.hwmsdk.callback.IPrivateLoginResultCallback;
import com.huawei.hwmsdk.common.CallbackManager;
import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.IHwmPrivateLogin;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateLoginNotifyCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateLoginResultCallback;
import com.huawei.hwmsdk.model.param.QueryCorpApplicantListParam;
import com.huawei.hwmsdk.model.result.AccountAuthInfo;
import com.huawei.hwmsdk.model.result.AppIdAuthInfo;
import com.huawei.hwmsdk.model.result.AuthCodeAuthInfo;
import com.huawei.hwmsdk.model.result.CorpApplicantList;
import com.huawei.hwmsdk.model.result.LoginPrivateResultInfo;
import com.huawei.hwmsdk.model.result.LoginStateInfo;
import com.huawei.hwmsdk.model.result.MiddleTokenAuthInfo;
import com.huawei.hwmsdk.model.result.NonceAuthInfo;
import com.huawei.hwmsdk.model.result.RegisterAuthInfo;
import com.huawei.hwmsdk.model.result.SSOAuthInfo;
import com.huawei.hwmsdk.model.result.UsgTokenAuthInfo;
import com.huawei.hwmsdk.model.result.VerifyCodeAuthInfo;
import com.huawei.hwmsdk.model.result.WechatAuthInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Java front for the private login of the native SDK. Each login stores its callback under its
 * action name before the native call; the native result reaches it through CallbackManager. A
 * call the native side refuses at once fails the callback at once.
 */
public class IPrivateLogin extends SdkApi {
    /**
     * Handed to the result bridge in the constructor; nothing in this class adds to it.
     */
    public CopyOnWriteArrayList<IHwmPrivateLoginResultCallback> mPrivateLoginResultCallbacks;
    public CopyOnWriteArrayList<IHwmPrivateLoginNotifyCallback> mPrivateLoginNotifyCallbacks;

    public IPrivateLogin(long nativeObject) {
        super(nativeObject);
        // Each list is created before its bridge so that the bridge wraps this same list object.
        // The native side gets the bridge through its getcPointer value.
        mPrivateLoginResultCallbacks = new CopyOnWriteArrayList<>();
        IHwmPrivateLogin.getInstance()
                .setPrivateLoginResultCallback(new IPrivateLoginResultCallback(mPrivateLoginResultCallbacks).getcPointer());
        mPrivateLoginNotifyCallbacks = new CopyOnWriteArrayList<>();
        // Because the notify bridge holds this list, listeners added later through
        // addPrivateLoginNotifyCallback are reached without registering again with the native
        // side.
        IHwmPrivateLogin.getInstance()
                .setPrivateLoginNotifyCallback(new IPrivateLoginNotifyCallback(mPrivateLoginNotifyCallbacks).getcPointer());
    }

    /**
     * Synchronized, so the contains-then-add check keeps each listener at most once; a null
     * listener is ignored.
     */
    public synchronized void addPrivateLoginNotifyCallback(IHwmPrivateLoginNotifyCallback callback) {
        if (null != callback && !mPrivateLoginNotifyCallbacks.contains(callback)) {
            mPrivateLoginNotifyCallbacks.add(callback);
        }
    }

    /**
     * With ret 0 nothing happens and the stored callback waits. With any other code the entry
     * under name is removed, even when callback is null, and then onFailed gets
     * SDKERR.enumOf(ret). So a refused call leaves nothing behind in CallbackManager.
     */
    private <T> void call(String name, SdkCallback<T> callback, int ret) {
        if (0 != ret) {
            CallbackManager.getInstance().removeCallback(callback, name);
            if (null != callback) {
                callback.onFailed(SDKERR.enumOf(ret));
            }
        }
    }

    public void loginByAccount(AccountAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> callback) {
        // The callback is stored before the native call, so it is already under its name when the
        // native result comes back.
        CallbackManager.getInstance().putCallback("loginByAccount", callback);
        call("loginByAccount", callback, IHwmPrivateLogin.getInstance().loginByAccount(authInfo));
    }

    public void loginByAppIdPrivate(AppIdAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> callback) {
        CallbackManager.getInstance().putCallback("loginByAppIdPrivate", callback);
        call("loginByAppIdPrivate", callback, IHwmPrivateLogin.getInstance().loginByAppIdPrivate(authInfo));
    }

    /**
     * Shared path for the token-style logins. The name picks the CallbackManager entry. authInfo
     * is typed Object because one native loginByToken takes every one of these auth kinds.
     */
    private void loginByToken(String name, Object authInfo, SdkCallback<LoginPrivateResultInfo> callback) {
        CallbackManager.getInstance().putCallback(name, callback);
        call(name, callback, IHwmPrivateLogin.getInstance().loginByToken(authInfo));
    }

    /**
     * Each token kind stores its callback under its own action name, so logins of different kinds
     * keep separate entries.
     */
    public void loginByAuthCode(AuthCodeAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> callback) {
        loginByToken("loginByAuthCode", authInfo, callback);
    }

    public void loginByRegister(RegisterAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> callback) {
        loginByToken("loginByRegister", authInfo, callback);
    }

    public void loginByUsgToken(UsgTokenAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> callback) {
        loginByToken("loginByUsgToken", authInfo, callback);
    }

    public void loginByVerifyCode(VerifyCodeAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> callback) {
        loginByToken("loginByVerifyCode", authInfo, callback);
    }

    public void loginByMiddleToken(MiddleTokenAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> callback) {
        loginByToken("loginByMiddleToken", authInfo, callback);
    }

    public void loginByWechat(WechatAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> callback) {
        loginByToken("loginByWechat", authInfo, callback);
    }

    public void loginBySSO(SSOAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> callback) {
        loginByToken("loginBySSO", authInfo, callback);
    }

    public void loginByNonce(NonceAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> callback) {
        loginByToken("loginByNonce", authInfo, callback);
    }

    /**
     * Returns only the immediate native code; no callback is stored or called.
     */
    public SDKERR refreshAccessToken() {
        return SDKERR.enumOf(IHwmPrivateLogin.getInstance().refreshAccessToken());
    }

    /**
     * The login state as the native SDK keeps it; an unreadable state gives an empty one.
     */
    public LoginStateInfo getLoginPrivateStateInfo() {
        // The native side returns the state as JSON, which is parsed into LoginStateInfo; a null
        // result means the text could not be read.
        LoginStateInfo info = GsonUtil.fromJson(IHwmPrivateLogin.getInstance().getLoginPrivateStateInfo(), LoginStateInfo.class);
        if (info == null) {
            HCLog.e("SDK", "getLoginPrivateStateInfo: no state");
            // An empty object is returned instead of null, so callers can read its fields without
            // a null check.
            return new LoginStateInfo();
        }
        return info;
    }

    public void queryCorpApplicantList(QueryCorpApplicantListParam param, SdkCallback<CorpApplicantList> callback) {
        // Same store-then-call pattern as the logins, under its own action name and with a result
        // of another type.
        CallbackManager.getInstance().putCallback("queryCorpApplicantList", callback);
        call("queryCorpApplicantList", callback, IHwmPrivateLogin.getInstance().queryCorpApplicantList(param));
    }

    public void acceptCorpApplicant(String id, SdkCallback<Void> callback) {
        CallbackManager.getInstance().putCallback("acceptCorpApplicant", callback);
        call("acceptCorpApplicant", callback, IHwmPrivateLogin.getInstance().acceptCorpApplicant(id));
    }
}

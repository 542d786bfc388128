/*
 * Logs in with account and password through the business login API and reports the outcome through
 * the callback held by BaseLoginAction. cancelLogin registers the SIP subscriber and pushes the
 * server address, port and TLS verification settings into the native SDK. Unless the auth type is
 * Huawei_Account_Accessoken, it then validates the password and starts the login. On success the
 * result is stored and reported at once if SIP is ready; otherwise message 1001 is queued 10
 * seconds out. On failure that message is removed and the subscriber unregistered.
 */
package com.huawei.cloudlink.openapi.api.impl;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.cloudlink.openapi.api.param.LoginAuthType;
import com.huawei.cloudlink.openapi.api.param.LoginParam;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.VerifyMode;
import com.huawei.hwmsdk.model.param.VerifyParam;
import com.huawei.hwmsdk.model.result.AccountAuthInfo;
import com.huawei.hwmsdk.model.result.LoginPrivateResultInfo;
import com.huawei.hwmsdk.model.result.ServerInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 云会议登录
 *
 */

@OpenSdkClass(name = "LoginAction")
public class LoginAction extends BaseLoginAction {
    public static final String TAG3 = "LoginAction";

    public LoginParam loginParam;
    public Application application;


    public LoginAction(Application application, LoginParam param, HwmCallback<LoginResult> loginResultHwmCallback) {
        super(loginResultHwmCallback);
        this.application = application;
        this.loginParam = param;
    }

    /**
     * Reports the invalid-password-parameter error. It is posted to the handler when the password
     * check below fails.
     */
    private void onConnectionTimeout() {
        getCallback().onFailed(SDKERR.UISDK_LOGIN_INVALID_PASSWORD_PARAMETER.getValue(), SDKERR.UISDK_LOGIN_INVALID_PASSWORD_PARAMETER.getDescription());
    }

    @SuppressLint("IfLackElseCheck")
    private void loginWithPassword() {
        // Empty passwords and those over 32 characters are rejected before any SDK call: a
        // 32-character password is sent, a 33-character one is not.
        if (TextUtils.isEmpty(loginParam.getPassword()) || loginParam.getPassword().length() > 32) {
            getHandler().post(this::onConnectionTimeout);
        } else {
            AccountAuthInfo accountAuthInfo = new AccountAuthInfo();
            accountAuthInfo.setAccount(loginParam.getAccount());
            accountAuthInfo.setPassword(loginParam.getPassword());
            HWMBizSdk.getLoginApiV2().login(accountAuthInfo, getLoginCallback());
        }
    }

    @NonNull
    @Override
    public SdkCallback<LoginPrivateResultInfo> getLoginCallback() {
        return loginCallback2;
    }

    /**
     * A field initializer, so it exists before the constructor body runs. Its callbacks read
     * application and loginParam, which the constructor sets before any login can start.
     */
    public SdkCallback<LoginPrivateResultInfo> loginCallback2 = new SdkCallback<LoginPrivateResultInfo>() {
        @Override
        public void onSuccess(LoginPrivateResultInfo data) {
            // The account is stored as the display name before the result is posted.
            LoginInfoCache.getInstance(application).setDisplayName(loginParam.getAccount());
            HCLog.i(TAG3, "LoginApi login onSuccess " + LoginAction.this.hashCode());
            getHandler().post(() -> {
                setLoginResult(new LoginResult(data));
                // When SIP is not ready, success is not reported here. Message 1001 is queued with
                // a 10000 ms delay instead, and the SIP subscriber stays registered.
                if (!isSipReady()) {
                    getHandler().sendEmptyMessageDelayed(1001, 10000L);
                } else {
                    // SIP was already ready: success is reported here.
                    EventBus.getDefault().unregister(getSipSubscriber());
                    getCallback().onSuccess(loginResult);
                }
            });
        }

        @Override
        public void onFailed(SDKERR sdkerr) {
            // Removing message 1001 first means a queued 1001 is not delivered after the failure.
            // The subscriber is unregistered before the failure is posted.
            getHandler().removeMessages(1001);
            EventBus.getDefault().unregister(getSipSubscriber());

            getHandler().post(() -> notifyFailure(sdkerr));
        }

        private void notifyFailure(SDKERR sdkerr) {
            getCallback().onFailed(sdkerr.getValue(), sdkerr.getDescription());
        }
    };

    public void cancelLogin() {
        // Registered before any network setup, so SIP events during login reach the subscriber. It
        // is unregistered on failure, or on success when SIP is already ready.
        EventBus.getDefault().register(getSipSubscriber());

        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setServerAddr(HWMSdk.getSdkConfig().getServerAddress());
        serverInfo.setServerPort(HWMSdk.getSdkConfig().getServerPortIntValue());
        NativeSDK.getNetworkApi().setServerAddress(serverInfo);
        VerifyParam verifyParam = new VerifyParam();
        // Server verification is used only when the CA handle reports verified. A null CA path is
        // passed as an empty string.
        verifyParam.setVerifyMode(Login.getServerCaHandle().isVerified()
                ? VerifyMode.VERIFY_MODE_SERVER : VerifyMode.VERIFY_MODE_NONE);
        verifyParam.setCertPath(Login.getServerCaHandle().getCaPath() == null ? "" : Login.getServerCaHandle().getCaPath());
        PrivateNativeSDK.getPrivateNetworkApi().setTlsVerify(verifyParam);
        // For the access-token auth type this method stops after the network and TLS setup. It
        // starts no login, invokes no callback, and leaves the subscriber registered.
        if (loginParam.getLoginAuthType() == LoginAuthType.Huawei_Account_Accessoken) {
            return;
        }
        loginWithPassword();
    }
}

/*
 * Logs in by single sign-on with stored SSO auth info. The overridden cancelLogin registers the
 * base class's SIP subscriber with EventBus and calls loginWithServer. That method points the
 * native network layer at the configured server, sets TLS verification from the server CA handle,
 * then starts the v2 login with the base class's login callback.
 */
package com.huawei.cloudlink.openapi.api.impl;

import androidx.annotation.NonNull;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.VerifyMode;
import com.huawei.hwmsdk.model.param.VerifyParam;
import com.huawei.hwmsdk.model.result.LoginPrivateResultInfo;
import com.huawei.hwmsdk.model.result.SSOAuthInfo;
import com.huawei.hwmsdk.model.result.ServerInfo;

import org.greenrobot.eventbus.EventBus;

@OpenSdkClass(name = "SsoLoginAction")
public class SsoLoginAction extends BaseLoginAction {
    public static final String TAG4 = "SsoLoginAction";

    /**
     * Passed unchanged to the login API. Only its domain and code are logged, after
     * StringUtil.formatString.
     */
    public SSOAuthInfo ssoAuthInfo;

    public SsoLoginAction(@NonNull SSOAuthInfo ssoAuthInfo, @NonNull HwmCallback<LoginResult> callback) {
        super(callback);
        this.ssoAuthInfo = ssoAuthInfo;
        HCLog.i(TAG4, "SSOAuthInfo domain: " + StringUtil.formatString(ssoAuthInfo.getDomain())
                + " code:" + StringUtil.formatString(ssoAuthInfo.getCode()));
    }

    /**
     * Registers the SIP subscriber on EventBus.getDefault(), then logs in with the stored auth info. The
     * server address comes from the SDK config and the port from DBConfig.
     */
    @Override
    public void cancelLogin() {
        EventBus.getDefault().register(getSipSubscriber());
        loginWithServer(ssoAuthInfo, HWMSdk.getSdkConfig().getServerAddress(),
                DBConfig.Default.getInstance().getServerPort(), getLoginCallback());
    }

    /**
     * The server address and TLS settings are applied before login so the request uses them.
     * serverPort goes through Integer.parseInt, so a null or non-numeric value throws
     * NumberFormatException before any native call. The mode is VERIFY_MODE_SERVER only when the
     * CA handle reports verified, else VERIFY_MODE_NONE, and a null CA path is sent as an empty
     * string.
     */
    private void loginWithServer(SSOAuthInfo authInfo, String serverAddress, String serverPort,
                                 SdkCallback<LoginPrivateResultInfo> callback) {
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setServerAddr(serverAddress);
        serverInfo.setServerPort(Integer.parseInt(serverPort));
        NativeSDK.getNetworkApi().setServerAddress(serverInfo);
        VerifyParam verifyParam = new VerifyParam();
        verifyParam.setVerifyMode(Login.getServerCaHandle().isVerified() ? VerifyMode.VERIFY_MODE_SERVER :
                VerifyMode.VERIFY_MODE_NONE);
        verifyParam.setCertPath(Login.getServerCaHandle().getCaPath() == null ? "" : Login.getServerCaHandle().getCaPath());
        PrivateNativeSDK.getPrivateNetworkApi().setTlsVerify(verifyParam);
        HWMBizSdk.getLoginApiV2().login(authInfo, callback);
    }

}

/*
 * Runs the AppId login. cancelLogin registers the base class's SIP subscriber, then calls
 * loginWithServer. That method points the native SDK at the configured server, sets TLS
 * verification from the server CA handle and submits the AppId credentials. The login result goes
 * to the base class's loginCallback, which waits for SIP readiness before reporting to the caller.
 */
package com.huawei.cloudlink.openapi.api.impl;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.login.api.AppIdAuthParam;
import com.huawei.hwmconf.sdk.constant.FunctionInterruptUTConstant;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.VerifyMode;
import com.huawei.hwmsdk.model.param.VerifyParam;
import com.huawei.hwmsdk.model.result.AppIdAuthInfo;
import com.huawei.hwmsdk.model.result.LoginPrivateResultInfo;
import com.huawei.hwmsdk.model.result.ServerInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * AppId 登录处理
 *
 */
@OpenSdkClass(name = "AppIdLoginAction")
public class AppIdLoginAction extends BaseLoginAction {
    public static final String TAG = AppIdLoginAction.class.getSimpleName();

    public AppIdAuthParam authParam;

    public AppIdLoginAction(AppIdAuthParam authParam, HwmCallback<LoginResult> callback) {
        super(callback);
        this.authParam = authParam;
        HCLog.i(TAG, "AppIdAuthParam : " + authParam);
    }


    private void loginWithServer(AppIdAuthParam param, String server, String port,
        SdkCallback<LoginPrivateResultInfo> callback) {
        // Invalid input is only recorded as a function-interrupt event; the caller's callback is
        // not invoked and the SIP subscriber stays registered.
        if (param == null || callback == null) {
            Foundation.getUTHandle().addUTFuncInterrupt(
                "func_interrupt_login",
                FunctionInterruptUTConstant.FunctionInterruptErrorCode.APP_ID_LOGIN_PARAM_INVALID.getErrorCode(),
                FunctionInterruptUTConstant.FunctionInterruptErrorCode.APP_ID_LOGIN_PARAM_INVALID.getErrorDesc());
            return;
        }
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setServerAddr(server);
        // The port string must be numeric; null or text such as "abc" makes parseInt throw
        // NumberFormatException.
        serverInfo.setServerPort(Integer.parseInt(port));
        NativeSDK.getNetworkApi().setServerAddress(serverInfo);

        // Server and TLS settings are applied before the login call so the login request uses
        // them; a missing CA path becomes an empty string.
        VerifyParam verifyParam = new VerifyParam();
        verifyParam.setVerifyMode(
            Login.getServerCaHandle().isVerified() ? VerifyMode.VERIFY_MODE_SERVER : VerifyMode.VERIFY_MODE_NONE);
        verifyParam.setCertPath(
            Login.getServerCaHandle().getCaPath() == null ? "" : Login.getServerCaHandle().getCaPath());
        PrivateNativeSDK.getPrivateNetworkApi().setTlsVerify(verifyParam);

        AppIdAuthInfo authInfo = param.toAppIdAuthorizeInfo();
        HWMBizSdk.getLoginApiV2().login(authInfo,callback);
    }


    /**
     * Starts the login. The subscriber is registered first so that a SIP state posted while login
     * runs, or a sticky one posted earlier, is not missed.
     */
    @Override
    public void cancelLogin() {
        EventBus.getDefault().register(getSipSubscriber());
        loginWithServer(authParam, HWMSdk.getSdkConfig().getServerAddress(),
            DBConfig.Default.getInstance().getServerPort(), getLoginCallback());
    }
}

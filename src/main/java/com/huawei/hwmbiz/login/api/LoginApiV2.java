/*
 * Declares the login interface: init, ten login overloads that each take one kind of auth info and
 * report a LoginPrivateResultInfo through an SdkCallback, a logout reported through an
 * SdkCallback<Void>, and a synchronous refreshToken that returns a boolean.
 */
package com.huawei.hwmbiz.login.api;

import com.huawei.hwmfoundation.hook.api.UnClearableApi;

import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.model.result.AccountAuthInfo;
import com.huawei.hwmsdk.model.result.AppIdAuthInfo;
import com.huawei.hwmsdk.model.result.AuthCodeAuthInfo;
import com.huawei.hwmsdk.model.result.LoginPrivateResultInfo;
import com.huawei.hwmsdk.model.result.MiddleTokenAuthInfo;
import com.huawei.hwmsdk.model.result.NonceAuthInfo;
import com.huawei.hwmsdk.model.result.RegisterAuthInfo;
import com.huawei.hwmsdk.model.result.SSOAuthInfo;
import com.huawei.hwmsdk.model.result.UsgTokenAuthInfo;
import com.huawei.hwmsdk.model.result.VerifyCodeAuthInfo;
import com.huawei.hwmsdk.model.result.WechatAuthInfo;

/**
 * The LoginApiV2 calls that its implementation in the tree serves.
 */
public interface LoginApiV2 extends UnClearableApi {
    void init();

    /**
     * The overload is chosen at compile time from the argument's static type, so a null argument
     * needs a cast or the call is ambiguous.
     */
    void login(AccountAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback);

    void login(AppIdAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback);

    void login(AuthCodeAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback);

    void login(RegisterAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback);

    void login(UsgTokenAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback);

    void login(VerifyCodeAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback);

    void login(MiddleTokenAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback);

    void login(WechatAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback);

    void login(SSOAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback);

    void login(NonceAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback);

    void logout(SdkCallback<Void> sdkCallback);

    /**
     * Unlike login and logout, refreshToken gives its outcome as a return value rather than
     * through a callback.
     */
    boolean refreshToken();
}

/*
 * Implements both the app-facing open API and the business layer's IBizOpenApi in one object.
 * Login, conference and call requests each build a fresh action object around the caller's params
 * and callback and start it. Leave, end and logout go straight to the native or business SDK and
 * are answered on the main thread. The UI setters write public fields with no validation or
 * locking.
 */
package com.huawei.cloudlink.openapi.api.impl;

import android.app.Application;

import com.huawei.cloudlink.openapi.api.ICloudLinkOpenApi;
import com.huawei.cloudlink.openapi.api.param.CallParam;
import com.huawei.cloudlink.openapi.api.param.CreateConfParam;
import com.huawei.cloudlink.openapi.api.param.JoinConfParam;
import com.huawei.cloudlink.openapi.api.param.LanguageType;
import com.huawei.cloudlink.openapi.api.param.LoginParam;
import com.huawei.cloudlink.openapi.api.param.RandomJoinConfParam;
import com.huawei.cloudlink.openapi.api.param.ToolbarMenuType;
import com.huawei.cloudlink.openapi.model.HWMUserState;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.IBizOpenApi;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.eventbus.LogoutResult;
import com.huawei.hwmbiz.login.api.AppIdAuthParam;
import com.huawei.hwmbiz.login.api.SsoAuthParam;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.SSOAuthInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The open API the app reaches through HWMSdk.getOpenApi: each call starts the action of its job
 * (login, conference creation and join, call) or goes to the conference control of the SDK. The
 * UI options are kept here for the conference screens.
 */
public class CloudLinkOpenApiImpl implements ICloudLinkOpenApi, IBizOpenApi {
    public static final String TAG = "CloudLinkOpenApiImpl";

    public Application application;

    /**
     * Both bars are shown until the app turns them off. The float window position and orientation
     * start at 0, and languageType and countryCode at null, until their setters run.
     */
    public boolean showConfTopBar = true;

    public boolean showConfToolBar = true;

    public int floatWindowX;

    public int floatWindowY;

    public int floatWindowOrientation;

    public LanguageType languageType;

    public String countryCode;

    /**
     * Holds only the menus the app has set, so a ToolbarMenuType never passed to setMenuVisible
     * has no entry and get returns null for it. A repeated call for the same type overwrites the
     * earlier flag.
     */
    public Map<ToolbarMenuType, Boolean> menuVisible = new HashMap<>();

    public CloudLinkOpenApiImpl(Application application) {
        this.application = application;
    }

    @Override
    public void login(LoginParam loginParam, HwmCallback<LoginResult> callback) {
        new LoginAction(application, loginParam, callback).cancelLogin();
    }

    @Override
    public void loginBySSO(SsoAuthParam ssoAuthParam, HwmCallback<LoginResult> callback) {
        // Only the code and domain of the SSO param are copied into the native auth info; nothing
        // else of the param is passed on.
        SSOAuthInfo authInfo = new SSOAuthInfo().setCode(ssoAuthParam.getCode()).setDomain(ssoAuthParam.getDomain());
        new SsoLoginAction(authInfo, callback).cancelLogin();
    }

    @Override
    public void loginByAppId(AppIdAuthParam authParam, HwmCallback<LoginResult> callback) {
        new AppIdLoginAction(authParam, callback).cancelLogin();
    }

    @Override
    public HWMUserState getHWMUserState() {
        // Read from the login cache at each call; a false from isLogin maps to NOT_LOGGED_IN.
        return LoginStatusCache.isLogin() ? HWMUserState.LOGGED_IN : HWMUserState.NOT_LOGGED_IN;
    }

    @Override
    public void logout(HwmCallback<LogoutResult> logoutResultHwmCallback) {
        HWMBizSdk.getLoginApiV2().logout(new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Both outcomes are posted to the main thread whichever thread the SDK answers on;
                // a failure is handed on as the SDKERR's numeric value and description.
                HwmContext.getInstance().runOnMainThread(() -> logoutResultHwmCallback.onSuccess(new LogoutResult()));
            }

            @Override
            public void onFailed(SDKERR error) {
                HwmContext.getInstance().runOnMainThread(
                    () -> logoutResultHwmCallback.onFailed(error.getValue(), error.getDescription()));
            }
        });
    }

    @Override
    public void createConf(CreateConfParam conferenceParam, HwmCancelableCallBack<ConfInfo> callback) {
        new CreateConfAction(conferenceParam, callback).createConf2();
    }

    /**
     * A random (link) param joins through the link action; every other param joins by id and
     * password.
     */
    @Override
    public void joinConf(JoinConfParam joinConfParam, HwmCancelableCallBack<Void> callback) {
        // The param's toString is logged; for a PasswordJoinConfParam it shows only whether a
        // password is present.
        HCLog.i(TAG, "joinConf " + joinConfParam);
        // A subclass of RandomJoinConfParam also matches here; a null param fails instanceof and
        // goes to JoinConfAction.
        if (joinConfParam instanceof RandomJoinConfParam) {
            new LinkJoinConfAction(joinConfParam, callback).joinConf();
        } else {
            new JoinConfAction(joinConfParam, callback).joinConf();
        }
    }

    @Override
    public void leaveConf(HwmCallback<Integer> callback) {
        NativeSDK.getConfCtrlApi().leaveConf(resultCallback(callback));
    }

    @Override
    public void endConf(HwmCallback<Integer> callback) {
        NativeSDK.getConfCtrlApi().endConf(resultCallback(callback));
    }

    /**
     * Adapts the Void-typed SDK callback of leave and end to the app's Integer callback. Success
     * is reported as 0 and failure as the error's value and description, both on the main thread.
     */
    private static SdkCallback<Void> resultCallback(HwmCallback<Integer> callback) {
        return new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                HwmContext.getInstance().runOnMainThread(() -> callback.onSuccess(0));
            }

            @Override
            public void onFailed(SDKERR error) {
                HwmContext.getInstance().runOnMainThread(() -> callback.onFailed(error.getValue(), error.getDescription()));
            }
        };
    }

    @Override
    public void startCall(CallParam callParam, HwmCancelableCallBack<Void> callback) {
        new StartCallAction(callParam, callback).startCall2();
    }

    @Override
    public void showConfTopBar(boolean isShow) {
        showConfTopBar = isShow;
    }

    @Override
    public void showConfToolBar(boolean isShow) {
        showConfToolBar = isShow;
    }

    @Override
    public void setFloatWindowInitialPosition(int x, int y) {
        floatWindowX = x;
        floatWindowY = y;
    }

    @Override
    public void setFloatWindowInitialOrientation(int orientation) {
        floatWindowOrientation = orientation;
    }

    @Override
    public void setLanguage(LanguageType type, String countryCode) {
        this.languageType = type;
        this.countryCode = countryCode;
    }

    /**
     * With neither notice wanted, the conference UI shows no incoming notification.
     */
    @Override
    public void changeInComingNotice(boolean isCallIncomingNotice, boolean isBusinessCallIncomingNotice,
        HwmCallback<Boolean> callback) {
        // Notifications are disabled only when both flags are false: (false, false) disables them,
        // while (true, false) or (false, true) keeps them on.
        ConfUI.setDisableIncomingNotification(!isCallIncomingNotice && !isBusinessCallIncomingNotice);
        // The callback always reports true on the main thread; this method has no failure path.
        HwmContext.getInstance().runOnMainThread(() -> callback.onSuccess(true));
    }

    @Override
    public void setMenuVisible(ToolbarMenuType toolbarMenuType, boolean isVisible) {
        menuVisible.put(toolbarMenuType, isVisible);
    }
}

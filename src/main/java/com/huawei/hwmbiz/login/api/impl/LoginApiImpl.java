/*
 * Drives login, logout and token refresh through the private native SDK and keeps the login caches
 * in step with the state the SDK reports. Each login overload takes instanceLock and runs
 * prepareLogin, which rejects null input, resets cached state and calls init. It then hands the
 * auth info to the matching SDK login call, with the caller's callback wrapped in
 * LoginCallbackWrapper. init registers privateLoginNotifyCallback, whose updates are applied under
 * the same lock and dropped while LoginStatusCache marks a logout in progress. refreshToken takes
 * a stored login record's refresh token and logs in again with it as a USG token.
 */
package com.huawei.hwmbiz.login.api.impl;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.eventbus.PrivacyState;
import com.huawei.hwmbiz.login.LoginCallbackWrapper;
import com.huawei.hwmbiz.login.LogoutCallbackWrapper;
import com.huawei.hwmbiz.login.api.LoginApiV2;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmbiz.login.impl.LoginSettingImpl;
import com.huawei.hwmbiz.login.model.LoginRecord;
import com.huawei.hwmconf.sdk.util.LocalIpUtils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.SdkPreInit;
import com.huawei.hwmsdk.callback.simple.PrivateLoginNotifyCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.AuthTypePrivate;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.AccountAuthInfo;
import com.huawei.hwmsdk.model.result.AppIdAuthInfo;
import com.huawei.hwmsdk.model.result.AuthCodeAuthInfo;
import com.huawei.hwmsdk.model.result.LoginPrivateResultInfo;
import com.huawei.hwmsdk.model.result.LoginPrivateStateInfo;
import com.huawei.hwmsdk.model.result.MiddleTokenAuthInfo;
import com.huawei.hwmsdk.model.result.NonceAuthInfo;
import com.huawei.hwmsdk.model.result.RegisterAuthInfo;
import com.huawei.hwmsdk.model.result.SSOAuthInfo;
import com.huawei.hwmsdk.model.result.UsgTokenAuthInfo;
import com.huawei.hwmsdk.model.result.VerifyCodeAuthInfo;
import com.huawei.hwmsdk.model.result.WechatAuthInfo;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

public class LoginApiImpl implements LoginApiV2 {
    public static final String TAG = LoginApiImpl.class.getSimpleName();

    /**
     * Monitor that refreshTokenSubThread waits on and that its result subscriber notifies.
     */
    public final Object tokenLock = new Object();

    /**
     * Alias for this instance, so the synchronized blocks below share the monitor of the object
     * itself, not the class monitor that getInstance locks.
     */
    public final Object instanceLock = this;

    /**
     * Set by the first init call; later calls return at once, so init registers the notify
     * callback at most once per instance. Logout does not reset it.
     */
    public boolean hasInited = false;

    public Application application;

    public LoginApiImpl(Application app) {
        this.application = app;
    }

    public static synchronized LoginApiV2 getInstance(Application app) {
        return ApiFactory.getInstance().getApiInstance(LoginApiImpl.class, app, true);
    }

    @Override
    public void init() {
        if (hasInited) {
            return;
        }

        hasInited = true;
        PrivateNativeSDK.getPrivateLoginApi().addPrivateLoginNotifyCallback(privateLoginNotifyCallback);

        // Runs only on the first init, like the callback registration above.
        LocalIpUtils.INSTANCE.setIpToSdk(application);
    }

    public PrivateLoginNotifyCallback privateLoginNotifyCallback = new PrivateLoginNotifyCallback() {
        @Override
        public void onLoginPrivateStateInfoChanged(LoginPrivateStateInfo loginPrivateStateInfo) {
            if (loginPrivateStateInfo == null) {
                return;
            }

            HCLog.i(TAG, "onLoginPrivateStateInfoChanged ");
            // Taking instanceLock makes a state update wait for any running login or logout call.
            // The logout flag check inside then drops updates from the start of a logout until the
            // next prepareLogin clears the flag.
            synchronized (instanceLock) {
                if (LoginStatusCache.isIsInLogout()) {
                    return;
                }

                LoginInfoCache.getInstance(application).updateLoginInfoV1(loginPrivateStateInfo);
                LoginStatusCache.setIsAnonymousConfLogin(loginPrivateStateInfo.getIsAnonymousConfLogin());

                // check whether privacy sign version is same with latest version, if not , notify upper layer
                String signedVersion = PreferenceUtils.read("mjet_preferences", "privacy_version", "", application);
                if (loginPrivateStateInfo == null || TextUtils.isEmpty(loginPrivateStateInfo.getPrivacyVersion())) {
                    return;
                }

                HCLog.i(TAG, "latest privacy version:" + loginPrivateStateInfo.getPrivacyVersion());
                // Example: with "2" stored as privacy_version and "3" reported, "3" is saved as
                // privacy_not_sign_version and a sticky PrivacyState is posted. With nothing
                // stored, the default "" never equals a non-empty version, so the event is posted
                // too. An empty reported version has already returned above and posts nothing.
                // postSticky keeps the event for subscribers that register later.
                if (!loginPrivateStateInfo.getPrivacyVersion().equals(signedVersion)) {
                    PreferenceUtils.asyncSave("mjet_preferences", "privacy_not_sign_version",
                            loginPrivateStateInfo.getPrivacyVersion(), application);
                    EventBus.getDefault().postSticky(new PrivacyState());
                }
            }
        }
    };

    /**
     * Shared first step of every login overload. It returns false for a null auth info or auth
     * type, and the caller then returns without calling the SDK or the callback.
     */
    private boolean prepareLogin(Object authInfo, AuthTypePrivate privateAuthType) {
        if (authInfo == null || privateAuthType == null) {
            return false;
        }
        // Drops ApiFactory's cached MyInfoCache instance before the new account's info is stored.
        ApiFactory.getInstance().releaseCacheInstance(MyInfoCache.class);
        LoginStatusCache.setLoginAccountInfo(authInfo);
        HCLog.i(TAG, " login auth type: " + privateAuthType);
        HCLog.i(TAG, " login ClientType : " + SdkPreInit.getInstance().getClientType());
        HCLog.i(TAG, " login isWeLink : " + (privateAuthType == AuthTypePrivate.AUTH_MIDDLE_TOKEN_PRIVATE));
        // init runs before the SDK login call, so the state callback is already registered when
        // the SDK login starts.
        init();
        // Clearing the logout flag before the SDK call lets privateLoginNotifyCallback apply state
        // updates from this login.
        LoginStatusCache.setIsInLogout(false);

        return true;
    }

    @Override
    public void login(AccountAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        // The whole check-and-call runs under instanceLock, so within this class two logins, or a
        // login and a logout, cannot interleave their cache resets and SDK calls.
        synchronized (instanceLock) {
            if (!prepareLogin(authInfo, AuthTypePrivate.AUTH_ACCOUNT_PRIVATE)) {
                return;
            }
            PrivateNativeSDK.getPrivateLoginApi().loginByAccount(authInfo,
                    new LoginCallbackWrapper(application, sdkCallback));
        }
    }

    @Override
    public void login(AppIdAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        synchronized (instanceLock) {
            if (!prepareLogin(authInfo, AuthTypePrivate.AUTH_APPID_PRIVATE)) {
                return;
            }
            HCLog.i(TAG, "login app id " + authInfo.getThirdClientType());
            PrivateNativeSDK.getPrivateLoginApi().loginByAppIdPrivate(authInfo,
                    new LoginCallbackWrapper(application, sdkCallback));
        }
    }

    @Override
    public void login(AuthCodeAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        synchronized (instanceLock) {
            if (!prepareLogin(authInfo, AuthTypePrivate.AUTH_AUTHCODE_PRIVATE)) {
                return;
            }
            PrivateNativeSDK.getPrivateLoginApi().loginByAuthCode(authInfo,
                    new LoginCallbackWrapper(application, sdkCallback));
        }
    }

    @Override
    public void login(RegisterAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        synchronized (instanceLock) {
            if (!prepareLogin(authInfo, AuthTypePrivate.AUTH_REGISTER_TOKEN_PRIVATE)) {
                return;
            }
            PrivateNativeSDK.getPrivateLoginApi().loginByRegister(authInfo,
                    new LoginCallbackWrapper(application, sdkCallback));
        }
    }

    @Override
    public void login(UsgTokenAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        synchronized (instanceLock) {
            if (!prepareLogin(authInfo, AuthTypePrivate.AUTH_USG_TOKEN_PRIVATE)) {
                return;
            }
            PrivateNativeSDK.getPrivateLoginApi().loginByUsgToken(authInfo,
                    new LoginCallbackWrapper(application, sdkCallback));
        }
    }

    @Override
    public void login(VerifyCodeAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        synchronized (instanceLock) {
            if (!prepareLogin(authInfo, AuthTypePrivate.AUTH_VERIFYCODE_PRIVATE)) {
                return;
            }
            PrivateNativeSDK.getPrivateLoginApi().loginByVerifyCode(authInfo,
                    new LoginCallbackWrapper(application, sdkCallback));
        }
    }

    @Override
    public void login(MiddleTokenAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        synchronized (instanceLock) {
            if (!prepareLogin(authInfo, AuthTypePrivate.AUTH_MIDDLE_TOKEN_PRIVATE)) {
                return;
            }
            PrivateNativeSDK.getPrivateLoginApi().loginByMiddleToken(authInfo,
                    new LoginCallbackWrapper(application, sdkCallback));
        }
    }

    @Override
    public void login(WechatAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        synchronized (instanceLock) {
            if (!prepareLogin(authInfo, AuthTypePrivate.AUTH_WECHAT_PRIVATE)) {
                return;
            }
            PrivateNativeSDK.getPrivateLoginApi().loginByWechat(authInfo,
                    new LoginCallbackWrapper(application, sdkCallback));
        }
    }

    @Override
    public void login(SSOAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        synchronized (instanceLock) {
            if (!prepareLogin(authInfo, AuthTypePrivate.AUTH_SSO_PRIVATE)) {
                return;
            }
            PrivateNativeSDK.getPrivateLoginApi().loginBySSO(authInfo,
                    new LoginCallbackWrapper(application, sdkCallback));
        }
    }

    @Override
    public void login(NonceAuthInfo authInfo, SdkCallback<LoginPrivateResultInfo> sdkCallback) {
        synchronized (instanceLock) {
            if (!prepareLogin(authInfo, AuthTypePrivate.AUTH_NONCE_PRIVATE)) {
                return;
            }
            PrivateNativeSDK.getPrivateLoginApi().loginByNonce(authInfo,
                    new LoginCallbackWrapper(application, sdkCallback));
        }
    }

    @Override
    public void logout(SdkCallback<Void> sdkCallback) {
        // Sets the logout flag and clears the stored account info before the SDK logout, so state
        // updates arriving from then until the next prepareLogin are ignored by the callback. init
        // is called first so the callback is registered even if no login ran on this instance.
        synchronized (instanceLock) {
            init();
            LoginStatusCache.setIsInLogout(true);
            LoginStatusCache.setLoginAccountInfo(null);
            NativeSDK.getLoginApi().logout(new LogoutCallbackWrapper(application, sdkCallback));
        }
    }

    @SuppressLint("RxjavaEmitterDetector")
    @Override
    public boolean refreshToken() {
        // isSuccess[0] starts false, and refreshToken returns whatever the subscriber has written
        // by the time subscribe returns. The refresh itself runs through refreshTokenSubThread on
        // the sub-thread scheduler.
        final boolean[] isSuccess = new boolean[1];

        Observable.create(em -> em.onNext(refreshTokenSubThread())).subscribeOn(
                Foundation.getThreadHandle().getSubThreadSchedule()).subscribe(result -> {
            isSuccess[0] = (boolean) result;
        }, error -> {
            isSuccess[0] = false;
            HCLog.e(TAG, error.toString());
        });

        return isSuccess[0];
    }

    private boolean refreshTokenSubThread() {
        // tokenLock is held from subscribe until wait releases it. A subscriber running on another
        // thread therefore cannot reach its synchronized notifyAll before this thread is waiting.
        synchronized (tokenLock) {
            final boolean[] isSuccess = new boolean[1];
            // The inner chain loads all login records and passes them, with this emitter, to
            // handleRefreshToken, which emits the outcome. A failed record query goes to onError.
            Observable.create(em -> LoginSettingImpl.getInstance(application)
                    .queryAllLoginRecord()
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .subscribe(loginRecords -> handleRefreshToken(loginRecords, em), em::onError))
                    .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .subscribe(tokenSubscribeResult -> {
                        // Each emitted outcome, success or failure, writes the result and wakes
                        // the waiting thread.
                        isSuccess[0] = (boolean) tokenSubscribeResult;
                        synchronized (tokenLock) {
                            tokenLock.notifyAll();
                        }
                    }, emError -> {
                        isSuccess[0] = false;
                        synchronized (tokenLock) {
                            tokenLock.notifyAll();
                        }

                        HCLog.e(TAG, emError.toString());
                    });

            try {
                // wait releases tokenLock until notifyAll. On interrupt the error is logged and
                // the value written so far, false if none, is returned.
                tokenLock.wait();
            } catch (InterruptedException ex) {
                HCLog.e(TAG, ex.toString());
            }

            return isSuccess[0];
        }
    }

    /**
     * Picks the first record flagged for auto login, or the last record when none is flagged, and
     * logs in again with its refresh token as a UsgTokenAuthInfo. Example: [A, B(auto), C(auto)]
     * picks B, and [A, B] with no flag picks B as the last. A null or empty list, or an empty
     * refresh token, emits false at once.
     */
    private Boolean handleRefreshToken(@NonNull List<LoginRecord> loginRecord, ObservableEmitter<Object> emitter) {
        LoginRecord logInRecord = null;
        if (loginRecord != null && loginRecord.size() > 0) {
            for (int i = 0; i < loginRecord.size(); i++) {
                if (loginRecord.get(i).isIsAutoLogin()) {
                    logInRecord = loginRecord.get(i);
                    break;
                }
            }

            if (logInRecord == null) {
                logInRecord = loginRecord.get(loginRecord.size() - 1);
            }
        }

        if (logInRecord == null) {
            HCLog.e(TAG, "loginRecord is null");
            emitter.onNext(false);
            return false;
        }

        String refreshToken = logInRecord.getRefreshToken();

        if (TextUtils.isEmpty(refreshToken)) {
            emitter.onNext(false);
            return false;
        }

        UsgTokenAuthInfo authInfo = new UsgTokenAuthInfo();
        authInfo.setUsgToken(refreshToken);
        // The login outcome reaches the emitter later through this callback. The true returned
        // below only means the login was started, and the calling lambda ignores that return
        // value.
        login(authInfo, new SdkCallback<LoginPrivateResultInfo>() {
            @Override
            public void onFailed(SDKERR error) {
                HCLog.e(TAG, " onFailed " + error);
                emitter.onNext(false);
            }

            @Override
            public void onSuccess(LoginPrivateResultInfo result) {
                emitter.onNext(true);
            }
        });

        return true;
    }
}

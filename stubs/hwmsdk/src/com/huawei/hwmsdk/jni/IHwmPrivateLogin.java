package com.huawei.hwmsdk.jni;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hwmsdk.common.BaseCallback;
import com.huawei.hwmsdk.enums.LoginState;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.AccountAuthInfo;
import com.huawei.hwmsdk.model.result.AppIdAuthInfo;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the private native SDK's login (package com.huawei.hwmsdk.jni, which the tree does
 * not hold; see NativeSDK): a sign-in service that can't be had. It knows no account, so every
 * login answers not signed in (the user does not exist), until a test's own call to acceptAccount
 * makes an account known: then a login by that account and its password, or by an app id for
 * that third-party user id, signs in (logging out of the SDK signs out). The answer comes later, on the main thread, to the result
 * listener the Java front registered, as the native library answers.
 */
public final class IHwmPrivateLogin {
    private static final IHwmPrivateLogin INSTANCE = new IHwmPrivateLogin();

    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile long resultCallback;
    private volatile long notifyCallback;
    private volatile String signedIn;

    private IHwmPrivateLogin() {
    }

    public static IHwmPrivateLogin getInstance() {
        return INSTANCE;
    }

    /**
     * A test's call: the service knows the account, with its password (null for one that signs in
     * only by app id or token).
     */
    public void acceptAccount(String account, String password) {
        accounts.put(account, password == null ? "" : password);
    }

    public void setPrivateLoginResultCallback(long pointer) {
        resultCallback = pointer;
    }

    public void setPrivateLoginNotifyCallback(long pointer) {
        notifyCallback = pointer;
    }

    public int loginByAccount(AccountAuthInfo authInfo) {
        String password = accounts.get(String.valueOf(authInfo.getAccount()));
        if (password == null) {
            return answer(SDKERR.USG_USER_NOT_EXIST, null);
        }
        return password.equals(authInfo.getPassword()) ? answer(SDKERR.SDKERR_SUCCESS, authInfo.getAccount())
            : answer(SDKERR.USG_ERR_PASSWORD, null);
    }

    public int loginByAppIdPrivate(AppIdAuthInfo authInfo) {
        String user = String.valueOf(authInfo.getThirdUserId());
        return accounts.containsKey(user) ? answer(SDKERR.SDKERR_SUCCESS, user) : answer(SDKERR.USG_APPID_AUTH_FAILED, null);
    }

    /** The sign-ins by a token of another service (SSO, WeChat, nonce ...): none is known. */
    public int loginByToken(Object authInfo) {
        return answer(SDKERR.USG_INVALID_TOKEN, null);
    }

    public boolean isSignedIn() {
        return signedIn != null;
    }

    public String getSignedInAccount() {
        return signedIn;
    }

    public void signOut() {
        signedIn = null;
        mainHandler.post(() -> notifyLoginState(null));
    }

    /** A new access token is only had while signed in. */
    public int refreshAccessToken() {
        return signedIn != null ? 0 : SDKERR.USG_INVALID_TOKEN.getValue();
    }

    /** The state as the native SDK gives it, in JSON (enums by their codes). */
    public String getLoginPrivateStateInfo() {
        try {
            return new JSONObject().put("loginState", (signedIn != null ? LoginState.LOGIN_STATUS_LOGINED
                : LoginState.LOGIN_STATUS_UN_LOGIN).getValue())
                .put("account", signedIn == null ? "" : signedIn).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /** The applicants who ask to join the signed-in user's corporation: the service has none. */
    public int queryCorpApplicantList(Object param) {
        if (signedIn == null) {
            return SDKERR.USG_INVALID_TOKEN.getValue();
        }
        String json = "{\"result\":0,\"corpApplicantList\":{\"count\":0}}";
        mainHandler.post(() -> deliver(resultCallback, "onQueryCorpApplicantListResult", json));
        return 0;
    }

    /** With no applicant, the one named is not there to accept. */
    public int acceptCorpApplicant(String id) {
        String json = "{\"result\":" + SDKERR.USG_USER_NOT_EXIST.getValue() + "}";
        mainHandler.post(() -> deliver(resultCallback, "onAcceptCorpApplicantResult", json));
        return 0;
    }

    private int answer(SDKERR result, String account) {
        String json;
        try {
            JSONObject answer = new JSONObject().put("result", result.getValue());
            if (account != null) {
                answer.put("loginPrivateResultInfo", new JSONObject().put("uuid", "uuid-" + account)
                    .put("thirdAccount", account).put("usgToken", "token-" + account));
            }
            json = answer.toString();
        } catch (JSONException e) {
            return SDKERR.UISDK_COMMON_ERROR.getValue();
        }
        mainHandler.post(() -> {
            if (result == SDKERR.SDKERR_SUCCESS) {
                signedIn = account;
            }
            deliver(resultCallback, "onLoginPrivateResult", json);
            if (result == SDKERR.SDKERR_SUCCESS) {
                notifyLoginState(account);
            }
        });
        return 0;
    }

    // The native library calls its listener by the pointer it was given.
    private static void deliver(long pointer, String method, String json) {
        BaseCallback callback = BaseCallback.fromPointer(pointer);
        if (callback == null) {
            return;
        }
        try {
            Method target = callback.getClass().getMethod(method, String.class);
            target.invoke(callback, json);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(method, e);
        }
    }

    /**
     * Tells the login listener the new state, as the native library does after a sign-in or out.
     * The conference chat logs in to its message server with the user, token and message server
     * address in it; that server is the in-process IM client, so its address is only a name.
     */
    private void notifyLoginState(String account) {
        try {
            JSONObject state = new JSONObject().put("loginState", (account != null ? LoginState.LOGIN_STATUS_LOGINED
                : LoginState.LOGIN_STATUS_UN_LOGIN).getValue());
            if (account != null) {
                state.put("account", account).put("uuid", "uuid-" + account).put("accessToken", "token-" + account)
                    .put("maaUri", "localhost:27443");
            }
            deliver(notifyCallback, "onLoginPrivateStateInfoChanged",
                new JSONObject().put("loginStatusInfo", state).toString());
        } catch (JSONException e) {
            // a state that can't be written is not told
        }
    }
}

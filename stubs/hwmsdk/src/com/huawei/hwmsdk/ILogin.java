package com.huawei.hwmsdk;

import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.LoginState;
import com.huawei.hwmsdk.jni.IHwmPrivateLogin;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.huawei.hwmsdk.model.result.LoginStateInfo;

/**
 * Stand-in for the SDK's login part (see NativeSDK): the corporation's settings of the account
 * logged in, which logging out clears, and the private sign-in it ends.
 */
public class ILogin {
    private volatile CorpConfigParam corpConfig = new CorpConfigParam();

    public CorpConfigParam getCorpConfigInfo() {
        return corpConfig;
    }

    public void logout(SdkCallback<Void> callback) {
        corpConfig = new CorpConfigParam();
        IHwmPrivateLogin.getInstance().signOut();
        callback.onSuccess(null);
    }

    private volatile boolean inBackground;

    /** Who is signed in through the private sign-in, as the SDK reports it. */
    public LoginStateInfo getLoginStateInfo() {
        IHwmPrivateLogin login = IHwmPrivateLogin.getInstance();
        LoginStateInfo info = new LoginStateInfo();
        info.loginState = login.isSignedIn() ? LoginState.LOGIN_STATUS_LOGINED : LoginState.LOGIN_STATUS_UN_LOGIN;
        info.account = login.getSignedInAccount();
        info.userName = info.account;
        info.uuid = info.account;
        return info;
    }

    /** The app went to the background or came back: the SDK keeps its heartbeat rate by it. */
    public void switchToBackground() {
        inBackground = true;
    }

    public void switchToForeground() {
        inBackground = false;
    }
}

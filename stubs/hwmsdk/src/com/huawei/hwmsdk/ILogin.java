package com.huawei.hwmsdk;

import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.jni.IHwmPrivateLogin;
import com.huawei.hwmsdk.model.param.CorpConfigParam;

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
}

package com.huawei.hwmprivatesdk;

import com.huawei.hwmconf.sdk.model.im.IMManager;
import com.huawei.hwmsdk.callback.simple.PrivateLoginNotifyCallback;
import com.huawei.hwmsdk.common.ConfChatHelper;
import com.huawei.hwmsdk.enums.LoginState;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfChatNotifyCallback;
import com.huawei.hwmsdk.model.result.LoginPrivateStateInfo;

/**
 * Facade of the conference chat. Created once, it logs the chat in to the message server with
 * the login the SDK holds, and again (or out) each time that login changes; listeners go to the
 * IMManager singleton, which tells them what arrives.
 */
public class IPrivateConfChat {
    public IPrivateConfChat() {
        IMManager.getInstance().login(ConfChatHelper.getLoginState());
        PrivateNativeSDK.getPrivateLoginApi().addPrivateLoginNotifyCallback(new PrivateLoginNotifyCallback() {
            @Override
            public void onLoginPrivateStateInfoChanged(LoginPrivateStateInfo loginPrivateStateInfo) {
                if (loginPrivateStateInfo != null
                    && loginPrivateStateInfo.getLoginState() == LoginState.LOGIN_STATUS_UN_LOGIN) {
                    IMManager.getInstance().logout();
                } else {
                    IMManager.getInstance().login(loginPrivateStateInfo);
                }
            }
        });
    }

    public void addConfChatNotifyCallback(IHwmPrivateConfChatNotifyCallback callback) {
        IMManager.getInstance().addListener(callback);
    }
}

package com.huawei.hwmprivatesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.LoginState;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.IHwmPrivateLogin;
import com.huawei.hwmsdk.model.result.AccountAuthInfo;
import com.huawei.hwmsdk.model.result.LoginPrivateResultInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Signing in to the meeting service by account: the result of the native login reaches the
 * caller's callback through the front's result listener, typed; an unknown account or a wrong
 * password gets the service's own error, and the state says who is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class IPrivateLoginTest {
    private LoginPrivateResultInfo success;
    private SDKERR failure;

    @Test
    public void signsInOnlyAKnownAccountWithItsPassword() {
        IPrivateLogin login = new IPrivateLogin(1L);

        login(login, "zhang", "secret");
        assertEquals(SDKERR.USG_USER_NOT_EXIST, failure);
        assertEquals(LoginState.LOGIN_STATUS_UN_LOGIN, login.getLoginPrivateStateInfo().getLoginState());

        IHwmPrivateLogin.getInstance().acceptAccount("zhang", "secret");
        login(login, "zhang", "wrong");
        assertEquals(SDKERR.USG_ERR_PASSWORD, failure);

        login(login, "zhang", "secret");
        assertNull(failure);
        assertEquals("uuid-zhang", success.getUuid());
        assertEquals(LoginState.LOGIN_STATUS_LOGINED, login.getLoginPrivateStateInfo().getLoginState());
        assertEquals(SDKERR.SDKERR_SUCCESS, login.refreshAccessToken());
    }

    private void login(IPrivateLogin login, String account, String password) {
        success = null;
        failure = null;
        login.loginByAccount(new AccountAuthInfo().setAccount(account).setPassword(password),
            new SdkCallback<LoginPrivateResultInfo>() {
                @Override
                public void onSuccess(LoginPrivateResultInfo result) {
                    success = result;
                }

                @Override
                public void onFailed(SDKERR error) {
                    failure = error;
                }
            });
        ShadowLooper.idleMainLooper();
    }
}

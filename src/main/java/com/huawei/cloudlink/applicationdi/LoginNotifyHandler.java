/*
 * Reacts to login-state notifications from the native SDK. A kick-out stops the foreground service
 * and posts sticky kick-out and SIP-offline states, unless a password-change relogin is in
 * progress. An invalid-login notice goes to LoginCallbackWrapper. A corp-info notice becomes an
 * EnterprisePushMessageState only while logged in successfully.
 */
package com.huawei.cloudlink.applicationdi;

import android.annotation.SuppressLint;

import com.huawei.hwmbiz.eventbus.EnterprisePushMessageState;
import com.huawei.hwmbiz.eventbus.KickOutState;
import com.huawei.hwmbiz.eventbus.SipState;
import com.huawei.hwmbiz.login.LoginCallbackWrapper;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmconf.presentation.util.ForegroundServiceUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.callback.simple.LoginNotifyCallback;
import com.huawei.hwmsdk.enums.KickoutReason;
import com.huawei.hwmsdk.enums.LoginState;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.UserCorpInfoNotifyType;
import com.huawei.hwmsdk.model.result.LoginStateInfo;

import org.greenrobot.eventbus.EventBus;

public class LoginNotifyHandler extends LoginNotifyCallback {
    public static final String TAG = "h";

    @Override
    public void onKickoutNotify(KickoutReason reason, String reasonDesc) {
        HCLog.i(TAG, "onKickout reason: " + reason + " reasonDesc: " + reasonDesc);
        // During a password-change relogin the kick-out is ignored, so no service stop and no
        // events follow.
        if (LoginStatusCache.isChangePwdReLogin()) {
            HCLog.i(TAG, "isChangePwdReLogin true");
            return;
        }

        ForegroundServiceUtil.stopForegroundService(Utils.getApp(), false);
        EventBus.getDefault().postSticky(new KickOutState("onKickOut", reason));
        // SipState(false) follows the kick-out state so subscribers also see the account as
        // unregistered.
        EventBus.getDefault().postSticky(new SipState(false));
    }

    @Override
    public void onLoginInvalidNotify(SDKERR result, String reasonDesc) {
        HCLog.i(TAG, " onLoginErrorNotify result: " + result);
        LoginCallbackWrapper.handleLoginFailed(result);
    }

    @SuppressLint("IfLackElseCheck")
    @Override
    public void onUserCorpInfoNotify(SDKERR sdkerr, UserCorpInfoNotifyType userCorpInfoNotifyType) {
        HCLog.i(TAG, " onUserCorpInfoNotify: " + sdkerr + " userCorpInfoNotifyType: " + userCorpInfoNotifyType);

        LoginStateInfo loginStateInfo = PrivateNativeSDK.getPrivateLoginApi().getLoginPrivateStateInfo();
        if (null == loginStateInfo) {
            HCLog.e(TAG, "loginStateInfo is null");
            return;
        }

        // Both conditions are required; a success code while not in LOGIN_STATUS_LOGINED is only
        // logged as a logout. This post is not sticky, so only subscribers registered now receive
        // it.
        if (loginStateInfo.getLoginState() == LoginState.LOGIN_STATUS_LOGINED && sdkerr == SDKERR.SDKERR_SUCCESS) {
            EventBus.getDefault().post(new EnterprisePushMessageState(LoginStatusCache.isRegisterCorp(), userCorpInfoNotifyType));
        } else {
            HCLog.i(TAG, "log out");
        }
        // This runs after the post, so the event above carries the register-corp flag as it was
        // before being cleared here. The flag is cleared whether or not the event was posted.
        if (UserCorpInfoNotifyType.USER_JOIN_THE_CORP == userCorpInfoNotifyType && LoginStatusCache.isRegisterCorp()) {
            LoginStatusCache.setRegisterCorp(false);
        }
    }
}

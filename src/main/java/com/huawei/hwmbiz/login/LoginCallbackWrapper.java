/*
 * Handles the SDK's private login result before the caller's callback receives it. On failure it
 * posts a sticky LoginFailState and then turns the error code into account-state events. Token
 * errors post at once; other errors first query the saved login records and post only when the
 * chosen record is an auto-login one. On success it posts any new site domain and, except on a
 * first private-account login, releases cached API instances, marks the status as logged in and
 * stores the completed-login result.
 */
package com.huawei.hwmbiz.login;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.cloudlink.tup.impl.TupLogin;
import com.huawei.hwmbiz.eventbus.AccountLockedState;
import com.huawei.hwmbiz.eventbus.AccountOrPasswordErrorState;
import com.huawei.hwmbiz.eventbus.AccountState;
import com.huawei.hwmbiz.eventbus.FeedbackType;
import com.huawei.hwmbiz.eventbus.LoginFailState;
import com.huawei.hwmbiz.eventbus.QuickFeedbackState;
import com.huawei.hwmbiz.eventbus.SiteDomainState;
import com.huawei.hwmbiz.eventbus.TokenInvalidState;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmbiz.login.impl.LoginSettingImpl;
import com.huawei.hwmbiz.login.model.LoginInfoModel;
import com.huawei.hwmbiz.login.model.LoginRecord;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.AuthTypePrivate;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.LoginPrivateResultInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class LoginCallbackWrapper extends CallbackWrapper<LoginPrivateResultInfo>
{
    public static final String TAG = "LoginCallbackWrapper";

    public LoginCallbackWrapper(Application application, SdkCallback sdkCallback)
    {
        super(application, sdkCallback);
    }

    /**
     * Picks the record to judge the failure by: the first record flagged as auto-login, otherwise
     * the last record in the list. For example, [A(auto=false), B(true), C(true)] gives B, and
     * [A(false), B(false)] gives B as the last one. It returns null for a null or empty list.
     */
    public static LoginRecord getLoginRecord(List<LoginRecord> loginRecords) {
        LoginRecord loginRecord = null;
        if (loginRecords != null && loginRecords.size() > 0) {
            for(int index = 0; index < loginRecords.size(); index++)
            {
                if(loginRecords.get(index).isIsAutoLogin()) {
                    loginRecord = loginRecords.get(index);
                    break;
                }
            }
            if(loginRecord == null && loginRecords.size() >= 1 ) {
                loginRecord = loginRecords.get(loginRecords.size() - 1);
            }
        }

        return loginRecord;
    }

    /**
     * Static so it can be called without a wrapper instance. The token check runs first and
     * returns before any database query. For other codes the events are posted later, from the
     * queryAllLoginRecord subscription.
     */
    public static void handleLoginFailed(SDKERR errorCode)
    {
        if (tokenInvalid(errorCode)) {
            String hwmErr = TokenInvalidState.transErrorValue(errorCode);
            EventBus.getDefault().post(new TokenInvalidState(hwmErr));
            return;
        }

        LoginSettingImpl.getInstance(Utils.getApp()).queryAllLoginRecord().subscribe(
                (records) -> {
                    LoginRecord loginRecord = getLoginRecord(records);

                    // With no saved records, no event is posted for this failure.
                    if(loginRecord == null)
                    {
                        return;
                    }
                    HCLog.i(TAG, "[handleLoginFailed] is auto login:" + loginRecord.isIsAutoLogin());
                    // For a record that is not auto-login, nothing is posted here; the sticky
                    // LoginFailState from handleFailed is the only signal.
                    if (loginRecord.isIsAutoLogin()) // 自动登录时错误，才有回调
                    {
                        if (errorCode == SDKERR.USG_APPID_ACCOUNT_DISABLED)
                        {
                            EventBus.getDefault().post(new AccountState("disable"));
                        }
                        else if (errorCode == SDKERR.USG_ERR_PASSWORD || errorCode == SDKERR.USG_USER_NOT_EXIST
                                || errorCode == SDKERR.USG_APPID_AUTH_FAILED)
                        {
                            EventBus.getDefault().post(new AccountOrPasswordErrorState(true));
                        }
                        else if (errorCode == SDKERR.USG_INVALID_TOKEN || errorCode == SDKERR.USG_ILLEGAL_REQ)
                        {
                            EventBus.getDefault().post(new TokenInvalidState(""));
                        }
                        else if (errorCode == SDKERR.SDK_LOGIN_ACCOUNT_LOCKED || errorCode == SDKERR.USG_USER_LOCKED)
                        {
                            EventBus.getDefault().post(new AccountLockedState(true));
                        }
                        else
                        {
                            // A login timeout during auto-login posts no event at all, unlike
                            // every other unmatched code.
                            if (errorCode == SDKERR.SDK_LOGIN_TIMEOUT) {
                                return;
                            }
                            // Sticky, so a subscriber that registers later still receives the
                            // feedback prompt until sticky events are removed.
                            EventBus.getDefault().postSticky(new QuickFeedbackState("", FeedbackType.QUICK_FEEDBACK_LOGIN_FAIL, ""));
                        }
                    }

                }, (error) -> {
                    HCLog.e(TAG, error.toString());
                }
        );
    }

    /**
     * These four codes skip the login-record query and post a TokenInvalidState built from
     * TokenInvalidState.transErrorValue.
     */
    public static boolean tokenInvalid(SDKERR errorCode) {
        return errorCode == SDKERR.USG_TOKEN_IS_CRATER_BY_OTHERSITE
                || errorCode == SDKERR.USG_ILLEGAL_REQ
                || errorCode == SDKERR.USG_TOKEN_IS_INVAILD_BY_KICKOFF
                || errorCode == SDKERR.USG_INVALID_TOKEN;
    }

    @Override
    public void handleFailed(SDKERR reason)
    {
        HCLog.i(TAG, " handleLoginFailed errorCode: " + reason);

        // Sticky so that screens registering after the failure still receive it.
        // LogoutUtil.resetLoginStatus later clears it with removeAllStickyEvents.
        EventBus.getDefault().postSticky(new LoginFailState(reason));

        handleLoginFailed(reason);
    }

    @Override
    public void handleSuccess(LoginPrivateResultInfo loginResultInfo)
    {
        // The base onSuccess still forwards this null to the wrapped callback after this return.
        if (loginResultInfo == null)
        {
            HCLog.e(TAG, "loginResultInfo is null");
            return;
        }

        String siteDomain = loginResultInfo.getSiteDomain();
        if (!TextUtils.isEmpty(siteDomain))
        {
            EventBus.getDefault().post(new SiteDomainState(siteDomain));
        }
        else
        {
            HCLog.i(TAG, "siteDomain is empty, site hasn't change");
        }

        // On a first login with a private account, the method stops here: the status is not set to
        // LOGIN_SUCCESS, no instances are released and the login cache is not updated.
        if (loginResultInfo.getAuthType() == AuthTypePrivate.AUTH_ACCOUNT_PRIVATE && loginResultInfo.getIsFirstLogin())
        {
            return;
        }

        HCLog.i(TAG, " login onSuccess " + StringUtil.formatString(loginResultInfo.getRefreshToken()));

        //清楚内存缓存
        ApiFactory.getInstance().releaseApiInstance(PrivateDB.class);
        //登录成功，标记sdk is in login
        LoginStatusCache.setLoginStatus(LoginInfoModel.LoginStatus.LOGIN_SUCCESS);
        HCLog.i(TAG, "<registerServerCollectLog> release TupLogin.class");
        ApiFactory.getInstance().releaseApiInstance(TupLogin.class);
        // The value of getUuid is what is stored as the access token, together with the free-user
        // flag.
        String accessToken = loginResultInfo.getUuid();
        boolean isFreeUser = loginResultInfo.getIsFreeUser();
        // The cache update runs asynchronously. A failure is only logged and does not reach the
        // wrapped callback, which has already been called by then.
        LoginInfoCache.getInstance(application).updateLoginCompletedResult(accessToken, isFreeUser).subscribe((updated) -> {
            HCLog.i(TAG, "updateLoginCompletedResult");
        }, (error) -> {
            HCLog.e(TAG, error.toString());
        });
    }
}

/*
 * Handles the login result for the evaluation flow that loginAndJoinEvaluation starts, with the
 * same steps as AuthLoginCallback. After login the loading indicator is hidden. On success, or on
 * either already-logged-in code, a display name is chosen and joinConf2 joins the stored
 * conference. The manager's userName wins when non-empty; otherwise the token data's user name is
 * used, with null becoming "". Any other failure is logged and toasted on the main thread.
 */
package app.meeting;

import android.app.Activity;

import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseData;

import app.util.CommonUtils;
import app.util.Logger2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AuthLoginRetryCallback implements HwmCallback<LoginResult> {
    public final Activity activity;
    public final MeetingSdkManager manager;
    public final AppAuthTokenResponseData appAuthTokenResponseData;
    public final String confId;
    public final String password;
    public AuthLoginRetryCallback(Activity activity, MeetingSdkManager manager, AppAuthTokenResponseData appAuthTokenResponseData, String confId, String password) {
        this.activity = activity;
        this.manager = manager;
        this.appAuthTokenResponseData = appAuthTokenResponseData;
        this.confId = confId;
        this.password = password;
    }

    public static final void showLoginError$lambda$0(int retCode, String $desc, Activity $activity) {
        Logger2.e("HwMeetingUtils","onFailed:retCode:" + retCode + "---desc:" + $desc);
        CommonUtils.showToast($activity,("会议登录错误：" + $desc));
    }

    @Override
    public void onSuccess(@Nullable LoginResult loginResult) {
        Logger2.e("HwMeetingUtils","onSuccess:Thread:" + Thread.currentThread().getName());
        // Hides the indicator shown by loginAndJoinEvaluation; joinConf2 shows it again before
        // joining.
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).dismissProgress();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).hideLoading();
        }
        String name;
        // A name of only spaces passes this length check, yet joinConf2 sees it as blank and
        // replaces it with its fallback.
        if(manager.getUserName().length() > 0){
            name = manager.getUserName();
        }else {
            name = appAuthTokenResponseData.getUserName();
            if (name == null){
                // Example: neither source has a name, so "" is passed and joinConf2 resolves
                // nickname, account, mobile, then a random id.
                name = "";
            }
        }
        manager.joinConf2(activity,confId,password,name);
    }

    @Override
    public void onFailed(int retCode, @NotNull String $desc) {
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).dismissProgress();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).hideLoading();
        }
        Logger2.e("HwMeetingUtils","onFailed:Thread:" + Thread.currentThread().getName());
        // Already logged in: go on and join the conference
        if (retCode == SDKERR.UISDK_REPEATED_LOGIN_ERROR.getValue() || retCode == SDKERR.SDK_CALL_AA_USERLOGINED_ERROR.getValue()){
            // Same name choice as in onSuccess, so an existing login joins exactly as a fresh one
            // does.
            String name;
            if(manager.getUserName().length() > 0){
                name = manager.getUserName();
            }else {
                name = appAuthTokenResponseData.getUserName();
                if (name == null){
                    name = "";
                }
            }
            manager.joinConf2(activity,confId,password,name);
        }else {
            // Only this error toast goes to the main thread; the join branch runs on the callback
            // thread.
            HwmContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showLoginError$lambda$0(retCode, $desc, activity);
                }
            });
        }
    }
}

/*
 * Reports the result of an app-id login with toasts only. Success shows the user id from the
 * result, and a null result shows an already-logged-in message. Failure logs the code and text,
 * then shows them from the main thread.
 */
package app.meeting;

import android.app.Activity;

import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCallback;

import app.util.CommonUtils;
import app.util.Logger2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppLoginCallback implements HwmCallback<LoginResult> {
    public final Activity activity;
    public AppLoginCallback(Activity activity) {
        this.activity = activity;
    }

    public static final void showLoginError$lambda$0(int retCode, String $desc, Activity $activity) {
        Logger2.e("HwMeetingUtils","onFailed:retCode:" + retCode + "---desc:" + $desc);
        CommonUtils.showToast($activity,("登录错误：" + $desc));
    }

    @Override
    public void onSuccess(@Nullable LoginResult loginResult) {
        // A null result counts as an existing login, not as an error.
        if (loginResult != null) {
            Logger2.e("HwMeetingUtils","onSuccess:loginResult:" + loginResult.getAccount());
            CommonUtils.showToast(activity,("登录成功" + loginResult.getUserUuid()));

        } else {
            CommonUtils.showToast(activity,("已登录"));

        }
    }

    @Override
    public void onFailed(int i, @NotNull String $desc) {
        // The failure toast is posted to the main thread through HwmContext. onSuccess does not
        // post; it toasts directly on whatever thread calls it.
        HwmContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showLoginError$lambda$0(i, $desc, activity);
            }
        });
    }

}

/*
 * Finishes a join-by-password request. Every outcome hides the loading indicator; success also
 * shows a toast, and cancel only logs. On failure, a conference-exists code leaves the current
 * conference with a RejoinAfterLeaveCallback, which calls joinConf2 again with the same id,
 * password and name. Other codes toast the SDK's message for the code, or a default text when none
 * is mapped.
 */
package app.meeting;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmsdk.enums.SDKERR;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;

import app.util.CommonUtils;
import app.util.Logger2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JoinConfCallback implements HwmCancelableCallBack<Void> {
    public final Activity activity;
    public final MeetingSdkManager manager;
    /**
     * Stored only so the same join can be rebuilt after leaving a conference.
     */
    public final String confId;
    public final String password;
    public final String name;

    public JoinConfCallback(Activity activity, MeetingSdkManager manager, String confId, String password, String name) {
        this.activity = activity;
        this.manager = manager;
        this.confId = confId;
        this.password = password;
        this.name = name;
    }

    @Override
    public void onSuccess(@Nullable Void result) {
        Logger2.e("HwMeetingUtils","加入会议成功");
        CommonUtils.showToast(activity,("加入会议成功"));
        // Only the first matching activity type is handled; other activities have no indicator to
        // hide.
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).dismissProgress();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).hideLoading();
        }

    }

    @Override
    public void onCancel() {
        Logger2.e("HwMeetingUtils","加入会议取消");
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).dismissProgress();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).hideLoading();
        }

    }

    @Override
    public void onFailed(int retCode, @NotNull String $desc) {
        // Example: a code with no mapped message gives an empty or null string, and
        // TextUtils.isEmpty then picks the default join-failed text.
        String errorMsg = ErrorMessageFactory.create(retCode);
        String toastMsg;
        if (TextUtils.isEmpty(errorMsg)) {
            toastMsg = "加入会议失败";
        } else {
            toastMsg = errorMsg;
        }

        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).dismissProgress();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).hideLoading();
        }

        // Already in a conference: leave it, then join again
        if (retCode == SDKERR.SDK_CONF_EXIST.getValue()){
            // This path shows no error toast. On rejoin, joinConf2 shows the indicator again, and
            // another conference-exists failure repeats the leave-and-rejoin cycle.
            HWMSdk.getOpenApi(activity.getApplication()).
                    leaveConf(new RejoinAfterLeaveCallback(manager,activity,confId,password,name));
        }else {
            Logger2.e("HwMeetingUtils","加入会议失败: " + toastMsg);
            CommonUtils.showToast(activity,("加入会议失败: " + toastMsg));

        }
    }
}

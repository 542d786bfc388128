/*
 * Completes the leave step of a rejoin. If leaving the current conference succeeds, it calls
 * joinConf2 with the saved id, password and name; if leaving fails, it shows a toast with the
 * error code.
 */
package app.meeting;

import android.app.Activity;

import com.huawei.hwmfoundation.callback.HwmCallback;

import app.util.CommonUtils;

import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

public final class RejoinAfterLeaveCallback implements HwmCallback<Integer> {
    public final MeetingSdkManager manager;
    public final Activity activity;
    public final String confId;
    public final String password;
    public final String name;
    public RejoinAfterLeaveCallback(MeetingSdkManager manager, Activity activity, String confId, String password, String name) {
        this.manager = manager;
        this.activity = activity;
        this.confId = confId;
        this.password = password;
        this.name = name;
    }

    @Override
    public void onSuccess(@Nullable Integer integer) {
        manager.joinConf2(activity, confId, password, name);
    }

    @Override
    public void onFailed(int i, @org.jetbrains.annotations.Nullable String desc) {
        // Example: code 7 with null or blank text shows only the code, while text "busy" makes the
        // toast end in "7:busy".
        if (desc == null || StringsKt.isBlank(desc)){
            CommonUtils.showToast(activity,("离开会议失败： " + i));
        }else {
            CommonUtils.showToast(activity,("离开会议失败： " + i +":" + desc));

        }
    }
}

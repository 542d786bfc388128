/*
 * Decides when the meeting float window is shown or removed by listening on the default EventBus
 * for app foreground and background changes, screen-off and unlock broadcasts, image-picker entry,
 * and end-of-conference recording notices. Every handler runs on the main thread. init must be
 * called for any of this to happen, and release stops it. The public flags are shared between
 * handlers: the screen-off and image-picker flags stop the float window from appearing on
 * backgrounding, and the record flag lets the recording prompt appear at most once per notice.
 * Foreground state is written to ConfUIConfig so the unlock handler can read it later.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.cloudlink.permission.R;
import com.huawei.conflogic.HwmConfOnRecordWhenEndConf;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.eventbus.ImagePickerState;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.eventbus.ApplicationState;
import com.huawei.hwmfoundation.eventbus.ScreenState;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处理浮窗的显示和隐藏问题的类
 */
public class ShowHideFloatWindowHandle {
    public static final String TAG = "ShowHideFloatWindowHandle";

    public boolean isScreenOff = false;

    public boolean isOpenedRecord = false;

    public boolean isEnterImagePicker = false;

    public void init() {
        // EventBus throws if the same subscriber registers twice, so repeated init calls are
        // guarded here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    public void release() {
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEndRecordDialog(HwmConfOnRecordWhenEndConf.Param param) {

        // Set before polling starts; the first tick that finds a non-meeting activity shows the
        // dialog and clears it, so later ticks do nothing.
        isOpenedRecord = true;
        final int finalRetryTimes = 10;
        final int retryTimeInterval = 100;

        // Emits 10 ticks, the first after 200 ms and then one every 100 ms, so checks span about
        // 200 to 1100 ms. If the current activity is an InMeetingView on every tick, no dialog
        // appears and the flag stays true.
        Observable.intervalRange(0, finalRetryTimes, 200, retryTimeInterval, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    final Activity currentActivity = HCActivityManager.getInstance().getCurActivity();
                    if (currentActivity instanceof InMeetingView || !isOpenedRecord) {
                        return;
                    }
                    isOpenedRecord = false;
                    String title = Utils.getResContext().getString(R.string.hwmconf_record_prompt);
                    // Only isCreator == 1 picks the creator message; any other value picks the
                    // alternative text.
                    String labelCurrentMsg = Utils.getResContext().getString(param.isCreator == 1 ?
                            R.string.hwmconf_record_end_show_msg : R.string.hwmconf_record_end_show_msg_not_scheduer);
                    String buttonText = Utils.getResContext().getString(R.string.hwmconf_record_end_i_know);
                    ConfUI.getInstance();
                    ConfUI.getiBaseDailogHandle().promptDialog(title, labelCurrentMsg,
                            buttonText, (dialog, button, which) -> dialog.dismiss(),
                            currentActivity);
                }, throwable -> {
                    // Errors from the polling chain are only logged, so a failure means no prompt.
                    HCLog.e(TAG, throwable.toString());
                });
    }


    /**
     * 监听application生命周期
     * @param state subject param
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeApplicationState(ApplicationState state) {
        // Stored before dispatching, so later unlock events can check whether the app is in the
        // background.
        ConfUIConfig.getInstance().setForeground(state.getState() == ApplicationState.State.FOREGROUND);
        // Any state other than BACKGROUND is handled as foreground.
        if (state.getState() == ApplicationState.State.BACKGROUND) {
            handleEnterBackground();
        } else {
            handleEnterForeground();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeScreenState(ScreenState state) {
        if (state == null || TextUtils.isEmpty(state.action)) {
            return;
        }

        // Screen-off only sets the flag, which makes a background transition during screen-off
        // skip the float window.
        if (Intent.ACTION_SCREEN_OFF.equals(state.action)) {
            isScreenOff = true;
        }

        // On unlock the flag is cleared, and if the app is still in the background the float
        // window is shown now, covering the case where backgrounding happened while the screen was
        // off.
        if (Intent.ACTION_USER_PRESENT.equals(state.action)) {
            isScreenOff = false;
            if (!ConfUIConfig.getInstance().isForeground()) {
                HCLog.i(TAG, "ACTION_USER_PRESENT in background");
                FloatWindowsManager.getInstance().showFloatWindow();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeScreenState(ImagePickerState state) {
        if (state == null) {
            return;
        }

        // Remembered so that leaving the app to pick an image does not pop up the float window.
        isEnterImagePicker = state.isEnterImagePicker();
    }

    private void handleEnterBackground() {
        // 监控APP进入后台的时间
        HCLog.i(TAG, " handleEnterBackground ");
        // The background start time is recorded before the checks, so it is set even when no
        // window is shown.
        FloatWindowsManager.getInstance().setBackgroundStartTime();
        Activity currentActivity = HCActivityManager.getInstance().getCurActivity();
        // No float window when the current activity is an InMeetingView, the screen is off, or the
        // image picker is open.
        if (currentActivity instanceof InMeetingView || isScreenOff || isEnterImagePicker) {
            return;
        } else {
            FloatWindowsManager.getInstance().showFloatWindow();
        }
    }

    private void handleEnterForeground() {
        HCLog.i(TAG, " handleEnterForeground ");
        // Float windows are removed on return only when this config flag is on; otherwise they
        // stay visible in the foreground.
        if (ConfUIConfig.getInstance().isForegroundHideFloatView()) {
            FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
        }
    }
}

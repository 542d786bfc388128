/*
 * Tracks whether the app is in the foreground or background from lifecycle ON_START and ON_STOP
 * events. On each switch it tells the native login API, when the SDK is initialised, then records
 * the state and posts an ApplicationState event on the default EventBus. A single shared instance
 * comes from getInstance.
 */
package com.huawei.hwmconf.presentation;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.huawei.hwmfoundation.eventbus.ApplicationState;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.SdkPreInit;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听应用前后台状态变化
 */
public class ApplicationObserver implements LifecycleObserver {

    public static final String TAG = "ApplicationObserver";

    /**
     * Null until the first ON_START or ON_STOP reaches this observer.
     */
    public ApplicationState.State appState;

    /**
     * The nested holder creates the instance only when getInstance first touches it, and class
     * initialisation makes that creation happen once.
     */
    public static class Holder {
        public static final ApplicationObserver INSTANCE = new ApplicationObserver();
    }

    private ApplicationObserver() {
        HCLog.v(TAG, "invoke ApplicationObserver constructor");
    }

    public static ApplicationObserver getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获取应用前后台状态
     *
     * @return 应用前后台状态
     */
    public ApplicationState.State getAppState() {
        return appState;
    }

    /**
     * 应用切换到后台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground() {
        HCLog.d(TAG, "onBackground!");
        if (SdkPreInit.getInstance().isInit()) {
            NativeSDK.getLoginApi().switchToBackground();
        } else {
            HCLog.w(TAG, " onBackground sdk is not init ");
        }
        // The state is recorded and the event posted even when the SDK is not initialised, so
        // EventBus listeners hear of the switch while the SDK does not.
        appState = ApplicationState.State.BACKGROUND;
        EventBus.getDefault().post(new ApplicationState(ApplicationState.State.BACKGROUND));
    }

    /**
     * 应用切换到前台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground() {
        HCLog.d(TAG, "onForeground!");
        if (SdkPreInit.getInstance().isInit()) {
            NativeSDK.getLoginApi().switchToForeground();
        } else {
            HCLog.w(TAG, " onForeground sdk is not init ");
        }
        appState = ApplicationState.State.FOREGROUND;
        EventBus.getDefault().post(new ApplicationState(ApplicationState.State.FOREGROUND));
    }
}

/*
 * Runs the app's foreground service. onCreate records the service in the static instance and, on
 * Android O and later, promotes it with a notification from HWNotificationManager. It then tells
 * each listener held by HWForegroundServiceManager and starts watching screen and call-state
 * changes. onDestroy undoes these steps and clears instance. Bound clients reach the service
 * through MyBinder, which reads that static field instead of holding its own reference. When the
 * app's last task is removed, the service stops itself and posts a close event on EventBus.
 */
package com.huawei.hwmfoundation.foregroundservice.service;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.AppTask;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.huawei.hwmfoundation.eventbus.FloatWindowState;
import com.huawei.hwmfoundation.foregroundservice.HWForegroundServiceManager;
import com.huawei.hwmfoundation.foregroundservice.HWNotificationManager;
import com.huawei.hwmfoundation.foregroundservice.ScreenBroadcastManage;
import com.huawei.hwmfoundation.foregroundservice.listener.IServiceStatusListener;
import com.huawei.hwmfoundation.foregroundservice.util.Utils;
import com.huawei.hwmfoundation.utils.SystemPermissionCheckUtil;
import com.huawei.hwmlogger.HCLog;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class HWForegroundService extends Service {
    public static final String TAG = HWForegroundService.class.getSimpleName();

    /**
     * Static handle to the live service: onCreate sets it and onDestroy clears it, so
     * MyBinder.getService yields null after destruction.
     */
    public static HWForegroundService instance;

    /**
     * Created lazily in onBind and dropped in onUnbind, so a later bind hands out a fresh
     * MyBinder.
     */
    public IBinder binder;
    /**
     * Created by registerScreenListener during onCreate; onDestroy calls unregisterListener on it
     * without a null check, so onCreate must have run first.
     */
    public ScreenBroadcastManage screenBroadcastManage;

    /**
     * Non-null only while call-state listening is active; unregisterPhoneStatListener detaches it
     * and then sets it back to null.
     */
    public PhoneStatListener mPhoneStatReceiver;

    private void registerPhoneStatListener(Context context) {
        HCLog.i(TAG, "registerPhoneStatListener");
        // Below API 23 (M) permissions are granted at install, so only the manifest declaration of
        // READ_PHONE_STATE is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                && !SystemPermissionCheckUtil.hasPermissionInManifest(context, Manifest.permission.READ_PHONE_STATE)) {
            HCLog.e(TAG, "registerPhoneStatListener failed, do not have phone permission in manifest");
            return;
        }
        // When the app targets API 31 (S) or later, the runtime grant is required before listen is
        // called; other target levels on API 23+ pass straight through.
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            HCLog.e(TAG, "cannot registerPhoneStatListener no READ_PHONE_STATE permission in android 12+");
            return;
        }

        // Reuses an existing listener, so a repeated call re-registers the same object instead of
        // creating a second one.
        if (mPhoneStatReceiver == null) {
            mPhoneStatReceiver = new PhoneStatListener();
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // LISTEN_CALL_STATE routes call changes to PhoneStatListener.onCallStateChanged, which
            // reposts them on EventBus.
            telephonyManager.listen(mPhoneStatReceiver, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void registerScreenListener() {
        screenBroadcastManage = new ScreenBroadcastManage(this);
        screenBroadcastManage.registerListener();
    }

    /**
     * On pre-M devices it repeats the manifest check from registration. Passing LISTEN_NONE
     * detaches the listener, and clearing the field makes a later register build a new one.
     */
    private void unregisterPhoneStatListener() {
        HCLog.i(TAG, "unregisterPhoneStatListener");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!SystemPermissionCheckUtil.hasPermissionInManifest(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
                HCLog.e(TAG, "unregisterPhoneStatListener failed, do not have phone permission in manifest");
                return;
            }
        }

        if (mPhoneStatReceiver != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(mPhoneStatReceiver, PhoneStateListener.LISTEN_NONE);
            }
            mPhoneStatReceiver = null;
        }
    }

    /**
     * Reads the static instance at call time rather than capturing it, so a binder kept past
     * onDestroy returns null.
     */
    public static class MyBinder extends Binder {
        public HWForegroundService getService() {
            return instance;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        HCLog.i(TAG, " start onBind ");
        if (binder == null) {
            binder = new MyBinder();
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the notification and listener callbacks, so code reached from them through
        // MyBinder sees this service.
        instance = this;
        // From Android O, a service started with startForegroundService must call startForeground
        // shortly after, so it happens first thing in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }
        // Utils.isEmpty covers both a null and an empty listener list, so neither case reaches the
        // loop.
        if (!Utils.isEmpty(HWForegroundServiceManager.getInstance().getListeners())) {
            for (IServiceStatusListener serviceStatusListener : HWForegroundServiceManager.getInstance().getListeners()) {
                serviceStatusListener.onCreate();
            }
        }
        registerScreenListener();
        HCLog.i(TAG, " start OnCreate ");
        // Passes the application context for the manifest and target-SDK checks; the runtime
        // permission check inside uses the service itself.
        registerPhoneStatListener(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        HCLog.i(TAG, " onDestroy ");
        // The true argument removes the notification as well as leaving the foreground state.
        stopForeground(true);
        if (!Utils.isEmpty(HWForegroundServiceManager.getInstance().getListeners())) {
            for (IServiceStatusListener serviceStatusListener : HWForegroundServiceManager.getInstance().getListeners()) {
                serviceStatusListener.onDestroy();
            }
        }
        unregisterPhoneStatListener();
        HWNotificationManager.getInstance().release();
        screenBroadcastManage.unregisterListener();
        // Cleared before super.onDestroy, so from here MyBinder.getService returns null.
        instance = null;
        super.onDestroy();
    }

    /**
     * 设置Service在后台被系统kill以后的重启策略
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // super.onStartCommand is called only to log its value; the method returns its own
        // constant instead.
        HCLog.i(TAG, " onStartCommand + " + super.onStartCommand(intent, flags, startId));
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        HCLog.i(TAG, " onTaskRemoved ");
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<AppTask> appTaskList = activityManager.getAppTasks();
        // Only an empty task list stops the service. A null list is treated as tasks still
        // present. Stopping also passes a FloatWindowState carrying the close action to EventBus.getDefault().post.
        if (appTaskList != null && appTaskList.size() == 0) {
            HCLog.i(TAG, "close service since all tasks removed ");
            this.stopSelf();
            EventBus.getDefault().post(new FloatWindowState("close_float_window_and_end_conf_action"));
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clearing the field here makes the next onBind create a new MyBinder.
        binder = null;
        return super.onUnbind(intent);
    }

    /**
     * 创建前台通知
     */
    public void startForegroundNotification() {
        HCLog.i(TAG, "HWM Service startForegroundNotification " + System.currentTimeMillis());
        // Any exception while building the notification or calling startForeground is logged and
        // swallowed, and a null notification skips startForeground, so in both cases the service
        // runs without foreground state.
        try {
            Notification notification = HWNotificationManager.getInstance().getNotification();
            if (notification != null) {
                // 110 is the notification id; updating or cancelling this notification needs the
                // same id.
                startForeground(110, notification);
            }
        }catch(Exception e){
            HCLog.e(TAG," startForegroundNotification error");
        }
    }
}

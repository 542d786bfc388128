package com.huawei.hwmfoundation.foregroundservice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.huawei.hwmfoundation.foregroundservice.entity.Message;
import com.huawei.hwmfoundation.foregroundservice.listener.IServiceStatusListener;
import com.huawei.hwmfoundation.foregroundservice.service.HWForegroundService;
import com.huawei.hwmlogger.HCLog;

/**
 * Starts and stops the foreground service (HWForegroundService) that keeps a conference alive in
 * the background, with the notification it shows; its listeners hear when it is created and
 * destroyed. The context is the one HCNotificationMgr was initialised with.
 */
public final class HCFgService {
    private static final String TAG = "HCFgService";

    private HCFgService() {
    }

    public static void addStatusChangeListener(IServiceStatusListener listener) {
        HWForegroundServiceManager.getInstance().addListener(listener);
    }

    public static void removeStatusChangeListener(IServiceStatusListener listener) {
        HWForegroundServiceManager.getInstance().removeListener(listener);
    }

    public static void startForegroundService(Message message, int level) {
        HWNotificationManager.getInstance().setNotification(message, level);
        Context context = HWNotificationManager.getInstance().mContext;
        if (context == null) {
            HCLog.e(TAG, "startForegroundService: notifications not initialised");
            return;
        }
        Intent intent = new Intent(context, HWForegroundService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stopForegroundService() {
        Context context = HWNotificationManager.getInstance().mContext;
        if (context != null) {
            context.stopService(new Intent(context, HWForegroundService.class));
        }
    }
}

/*
 * Drives the SDK foreground service through HCFgService and tracks its lifecycle in the shared
 * static foregroundServiceState. A status listener, registered once, moves the state to STARTED on
 * the service's onCreate and back to IDLE on its onDestroy; the start, stop and restart calls set
 * STARTING or STOPPING in between. buildMessage assembles the notification's PendingIntent, icon,
 * text and title from the current conference, call or incoming state, and getNotificationLevel
 * picks its importance. When a transition is still in flight, stop and restart poll the state
 * every 30 ms on a daemon Timer until the service reaches the state they need.
 */
package com.huawei.hwmconf.presentation.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;

import androidx.annotation.NonNull;

import com.huawei.hwmbiz.Login;
import com.huawei.hwmcommonui.utils.NotifyUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.model.HWMIncomingAnswerType;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.foregroundservice.HCFgService;
import com.huawei.hwmfoundation.foregroundservice.HWNotificationManager;
import com.huawei.hwmfoundation.foregroundservice.entity.Message;
import com.huawei.hwmfoundation.foregroundservice.listener.IServiceStatusListener;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.CallType;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.model.result.CallInComingInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.ConfIncomingInfo;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * SDK前台服务使用类
 */
public class ForegroundServiceUtil {
    public static final String TAG = "ForegroundServiceUtil";

    public static final int SERVICE_STATE_IDLE = 0;

    public static final int SERVICE_STATE_STARTING = 1;

    public static final int SERVICE_STATE_STARTED = 2;

    public static final int SERVICE_STATE_STOPPING = 3;

    /**
     * Lifecycle is IDLE → STARTING (startForegroundService) → STARTED (service onCreate) →
     * STOPPING (stop calls) → IDLE (service onDestroy); it is volatile because timer threads, the
     * Rx callback and service callbacks all read and write it.
     */
    public static volatile int foregroundServiceState = SERVICE_STATE_IDLE;

    /**
     * Guards addStatusChangeListener so the status listener is registered only once per process.
     */
    public static boolean hasInit = false;

    /**
     * Created lazily by wakeUp and reused for every later wake-up.
     */
    public static PowerManager.WakeLock wakeLock = null;

    public static void addStatusChangeListener() {
        if (hasInit) {
            HCLog.i(TAG, "addStatusChangeListener has been init: hasInit = " + hasInit);
            return;
        }
        hasInit = true;
        HCFgService.addStatusChangeListener(new IServiceStatusListener() {
            @Override
            public void onCreate() {
                // Marks the service as up; pending restart or stop timers wait for this STARTED
                // value before they stop the service.
                updateForeServiceState(SERVICE_STATE_STARTED);
                // 如果有来电，唤醒锁屏进入来电页面，但是前台服务仅可以在sdk内部展示,展示后通知会替换
                if (ConfUIConfig.getInstance().isConfIncoming() || ConfUIConfig.getInstance().isCallIncoming()) {
                    if (ConfUIConfig.getInstance().isConfIncoming()) {
                        vibrate(2000);
                    }
                    wakeUp();
                }
                if (Login.getPushApi() != null) {
                    Login.getPushApi().addUTPush();
                }
            }

            @Override
            public int onStartCommand(Intent intent, int flags, int startId) {
                return 0;
            }

            @Override
            public void onDestroy() {
                // This is where the state returns to IDLE after a stop, which is what ends the 30
                // ms polling loops.
                updateForeServiceState(SERVICE_STATE_IDLE);
            }
        });
    }

    public static Message buildMessage(final Context context) {
        Message message = new Message();
        // The intent targets InMeetingActivity; NEW_TASK is set because the activity is launched
        // from a notification, outside any existing activity task.
        Intent intent = buildPendingIntent(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi;
        // FLAG_IMMUTABLE exists only from API 23, so older releases use FLAG_UPDATE_CURRENT alone;
        // with request code 0 and the same action, a later call updates the extras of the earlier
        // PendingIntent instead of creating another one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0
            int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            // The PushAutoTrackHelper hooks wrap getActivity with the same arguments so that
            // analytics can record the pending intent; they do not change pi.
            PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, flag);
            pi = PendingIntent.getActivity(context, 0, intent, flag);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pi, context, 0, intent, flag);
        } else {
            PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pi, context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        }
        message.setIntent(pi);
        // Icon precedence: the default launcher icon, then the white variant when NotifyUtil asks
        // for a replacement, and any strategy icon other than -1 overrides both.
        int smallIcon = R.mipmap.hwmconf_ic_launcher;
        if (NotifyUtil.isReplacingSmallIcon()) {
            smallIcon = R.mipmap.hwmconf_ic_launcher_white;
        }
        if (ConfUI.getInstance().getNotificationStrategy().resSmallIcon() != -1) {
            smallIcon = ConfUI.getInstance().getNotificationStrategy().resSmallIcon();
        }
        // 设置显示icon
        message.setSmallIcon(smallIcon);

        // 设置内容
        message.setContentText(getNotificationContent());

        // 设置标题
        message.setContentTitle(getNotificationTitle());
        return message;
    }

    @NonNull
    public static Intent buildPendingIntent(Context context) {
        // Returns a plain Intent that buildMessage wraps; with no pending incoming conference or
        // call, it only opens InMeetingActivity, with no action and no extras.
        Intent intent = new Intent(context, InMeetingActivity.class);
        // 以下只针对前台服务收到来电广播后产生的消息有效
        ConfIncomingInfo confIncomingInfo = ConfUIConfig.getInstance().getConfIncomingInfo();
        // A pending incoming conference takes precedence over an incoming call; only the
        // conference branch adds confHandle, and is_auto_answer reflects the configured answer
        // type for that kind of incoming.
        if (ConfUIConfig.getInstance().isConfIncoming() && confIncomingInfo != null) {
            intent.setAction(ConfRouter.ACTION_NEW_INCOMING_CONF);
            intent.putExtra("subject", confIncomingInfo.getSubject());
            intent.putExtra("isVideo",
                confIncomingInfo.getConfMediaType() == ConfMediaType.CONF_MEDIA_VIDEO);
            intent.putExtra("confHandle", confIncomingInfo.getConfHandle());
            intent.putExtra("is_auto_answer",
                ConfUI.getInComingHandle().answerTypeOnConfIncoming()
                    == HWMIncomingAnswerType.HWM_INCOMING_AUTO_ANSWER);
        } else if (ConfUIConfig.getInstance().isCallIncoming()) {
            CallInComingInfo callInComingInfo = ConfUIConfig.getInstance().getCallInComingInfo();
            if (callInComingInfo != null) {
                intent.setAction(ConfRouter.ACTION_NEW_INCOMING_CALL);
                intent.putExtra("subject", callInComingInfo.getDisplayName());
                intent.putExtra("isVideo", callInComingInfo.getCallType() == CallType.VIDEO);
                intent.putExtra("is_auto_answer", ConfUI.getInComingHandle().answerTypeOnCallIncoming()
                    == HWMIncomingAnswerType.HWM_INCOMING_AUTO_ANSWER);
            }
        }
        return intent;
    }

    public static boolean callNotificationEnable() {
        return HWNotificationManager.getInstance().callNotificationEnable();
    }

    /**
     * Takes the first match in this order: connected conference, connected call (video or audio
     * text), incoming conference, incoming call; if none matches, the text stays empty.
     */
    public static String getNotificationContent() {
        String notificationContent = "";
        if (NativeSDK.getConfStateApi().getConfIsConnected()) {
            notificationContent = Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_float_conf_notify);
        } else if (PrivateNativeSDK.getPrivateCallApi().isCallConnected()) {
            notificationContent = Utils.getResContext().getString(PrivateNativeSDK.getPrivateCallApi().isVideoCall()
                ? com.huawei.cloudlink.permission.R.string.hwmconf_float_video_notify
                : com.huawei.cloudlink.permission.R.string.hwmconf_float_audio_notify);
        } else {
            ConfIncomingInfo confIncomingInfo = ConfUIConfig.getInstance().getConfIncomingInfo();
            if (ConfUIConfig.getInstance().isConfIncoming() && confIncomingInfo != null) {
                notificationContent = Utils.getResContext().getString(
                    confIncomingInfo.getConfMediaType() == ConfMediaType.CONF_MEDIA_VIDEO ?
                        com.huawei.cloudlink.permission.R.string.hwmconf_incoming_video_conf_desc
                        : com.huawei.cloudlink.permission.R.string.hwmconf_incoming_audio_conf_desc);
            } else {
                CallInComingInfo callInComingInfo = ConfUIConfig.getInstance().getCallInComingInfo();
                if (ConfUIConfig.getInstance().isCallIncoming() && callInComingInfo != null) {
                    notificationContent = Utils.getResContext()
                        .getString(callInComingInfo.getCallType() == CallType.VIDEO ?
                            com.huawei.cloudlink.permission.R.string.hwmconf_incoming_video_call_desc
                            : com.huawei.cloudlink.permission.R.string.hwmconf_incoming_audio_call_desc);
                }
            }
        }
        return notificationContent;
    }

    /**
     * HIGH importance while any incoming conference or call is pending, so the notification can
     * alert the user; LOW otherwise.
     */
    public static int getNotificationLevel() {
        return ConfUIConfig.getInstance().isCallIncoming()
            || ConfUIConfig.getInstance().isConfIncoming()
            ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW;
    }

    /**
     * Unlike the content, an incoming call is checked here before an incoming conference, so if
     * both flags are set the title is the peer name while the content describes the conference; a
     * connected conference with null meeting info leaves the title empty.
     */
    public static String getNotificationTitle() {
        String notificationTitle = "";

        if (NativeSDK.getConfStateApi().getConfIsConnected()) {
            ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
            if (null != confBaseInfo) {
                notificationTitle = confBaseInfo.getConfSubject();
            }
        } else if (PrivateNativeSDK.getPrivateCallApi().isCallConnected()
            || ConfUIConfig.getInstance().isCallIncoming()) {
            if (ConfUIConfig.getInstance().getPeerInfo() != null) {
                notificationTitle = ConfUIConfig.getInstance().getPeerInfo().getPeerName();
            }
        } else {
            ConfIncomingInfo confIncomingInfo = ConfUIConfig.getInstance().getConfIncomingInfo();
            if (ConfUIConfig.getInstance().isConfIncoming() && confIncomingInfo != null) {
                notificationTitle = confIncomingInfo.getSubject();
            }
        }
        return notificationTitle;
    }

    /**
     * 重启前台服务
     *
     * @param context 上下文
     */
    public static void restartForegroundService(Context context) {
        HCLog.w(TAG, " restartForegroundService  start, foregroundServiceState == "
            + foregroundServiceState);
        // From IDLE a plain start is enough; in any other state the service must first get back to
        // IDLE.
        if (foregroundServiceState == SERVICE_STATE_IDLE) {
            startForegroundService(context);
        } else {
            // A daemon timer runs first after 30 ms and then every 30 ms. It waits out STARTING,
            // stops the service once it is STARTED, and only waits while STOPPING. When onDestroy
            // has set IDLE, it cancels itself and starts the service again, so
            // startForegroundService then runs on the timer thread.
            Timer timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (foregroundServiceState == SERVICE_STATE_STARTED) {
                        foregroundServiceState = SERVICE_STATE_STOPPING;
                        HCFgService.stopForegroundService();
                        HCLog.w(TAG, " stopForegroundService  service stopping");
                    }
                    if (foregroundServiceState == SERVICE_STATE_IDLE) {
                        timer.cancel();
                        HCLog.w(TAG, " stopForegroundService  service stop successfully");
                        startForegroundService(context);
                    }
                }
            }, 30, 30); // 每30ms检查一次服务状态
        }
    }

    /**
     * 应用语言切换后重启前台服务，使通知内容生效
     * 前台服务处于空闲状态时无需重启
     */
    public static void restartWhileChangeLanguage() {
        HCLog.i(TAG, "restartWhileChangeLanguage");
        // Only a running or transitioning service is refreshed; sending startForegroundService
        // again with a newly built message redraws the notification in the new language without
        // changing foregroundServiceState.
        if (foregroundServiceState != SERVICE_STATE_IDLE) {
            // Waits 1000 ms on the SDK sub-thread scheduler, then builds the message on the main
            // thread; errors are only logged.
            Observable.just(1).subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> {
                        //再次判断，防止在1s 内前台服务状态已经变成SERVICE_STATE_IDLE
                        if (foregroundServiceState != SERVICE_STATE_IDLE) {
                            HCFgService.startForegroundService(buildMessage(Utils.getApp()),
                                    getNotificationLevel());
                        } else {
                            HCLog.i(TAG,
                                    "no need restartWhileChangeLanguage since SERVICE_STATE_IDLE after delay");
                        }
                    }, e -> HCLog.e(TAG, e.toString()));
        } else {
            HCLog.i(TAG,
                    "no need restartWhileChangeLanguage since SERVICE_STATE_IDLE");
        }
    }

    /**
     * 启动前台服务
     *
     * @param context 上下文
     */
    public static void startForegroundService(final Context context) {
        HCLog.i(TAG, "enter startForegroundService ");
        // The listener is registered before the start so that the service's onCreate can move the
        // state from STARTING to STARTED.
        addStatusChangeListener();
        try {
            // Any state other than IDLE rejects the start, including STOPPING;
            // restartForegroundService is the path that waits for IDLE first.
            if (foregroundServiceState != SERVICE_STATE_IDLE) {
                HCLog.w(TAG, " startForegroundService is already start ");
                return;
            }
            foregroundServiceState = SERVICE_STATE_STARTING;
            HCFgService.startForegroundService(buildMessage(context), getNotificationLevel());
            HCLog.i(TAG, "end startForegroundService ");
        } catch (Exception e) {
            // A failed start puts the state back to IDLE so that a later call can try again.
            foregroundServiceState = SERVICE_STATE_IDLE;
            HCLog.i(TAG, "startForegroundService error e: " + e.toString());
        }
    }

    /**
     * 关闭前台服务
     *
     * @param context 上下文
     * @param isLoginOut 为true时，通话或会议已连接则不关闭
     */
    public static void stopForegroundService(Context context, boolean isLoginOut) {
        HCLog.i(TAG, "enter stopForegroundService ");
        // During logout an active call or conference keeps the service running; with isLoginOut
        // false the service is stopped regardless.
        if (isLoginOut && (PrivateNativeSDK.getPrivateCallApi().isCallConnected()
                || NativeSDK.getConfStateApi().getConfIsConnected())) {
            HCLog.i(TAG, "no need to stop foreground service.call or conf is connect");
            return;
        }
        try {
            // Nothing to do if the service is already idle or a stop is in flight.
            if (foregroundServiceState == SERVICE_STATE_IDLE
                    || foregroundServiceState == SERVICE_STATE_STOPPING) {
                HCLog.w(TAG, " stopForegroundService  service is not start ");
                return;
            }
            // A stop cannot be sent while STARTING, so a 30 ms daemon poll waits for STARTED, then
            // sends the stop and cancels itself; if the state reaches IDLE first, it just cancels.
            // The STARTED check below does not run the stop in this case, because the state is
            // still STARTING.
            if (foregroundServiceState == SERVICE_STATE_STARTING) {
                HCLog.w(TAG, " stopForegroundService  service is starting ");
                Timer timer = new Timer(true);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (foregroundServiceState == SERVICE_STATE_STARTED) {
                            foregroundServiceState = SERVICE_STATE_STOPPING;
                            HCFgService.stopForegroundService();
                            timer.cancel();
                            HCLog.w(TAG, " stopForegroundService  service stopping");
                        }
                        if (foregroundServiceState == SERVICE_STATE_IDLE) {
                            timer.cancel();
                            HCLog.w(TAG, " stopForegroundService  service stop successfully");
                        }
                    }
                }, 30, 30); // 每30ms检查一次服务状态
            }
            if (foregroundServiceState == SERVICE_STATE_STARTED) {
                // The state becomes IDLE only later, in the listener's onDestroy.
                foregroundServiceState = SERVICE_STATE_STOPPING;
                HCFgService.stopForegroundService();
                HCLog.w(TAG, " stopForegroundService  service stop ");
            }
        } catch (Exception e) {
            HCLog.i(TAG, "stopForegroundService error e: " + e.toString());
        }
    }

    public static void updateForeServiceState(int state) {
        foregroundServiceState = state;
    }

    /**
     * duration is in milliseconds; a missing vibrator service is skipped and any exception is only
     * logged.
     */
    public static void vibrate(int duration) {
        try {
            Vibrator vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(duration);
            }
        } catch (Exception e) {
            HCLog.e(TAG, "vibrate: " + e.toString());
        }
    }

    /**
     * synchronized so that concurrent callers create and share a single wakeLock.
     */
    public static synchronized void wakeUp() {
        PowerManager powerManager = (PowerManager) Utils.getApp().getSystemService(Context.POWER_SERVICE);
        // Acts only when the screen is off; FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the
        // screen on, and the 1000 ms timeout releases the lock with no explicit release call.
        boolean isScreenOn = powerManager.isInteractive();
        if (!isScreenOn) {
            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "showNotification:StartupReceiver");
            }
            wakeLock.acquire(1000);
        }
    }
}

/*
 * Runs a one-second polling thread, started in onCreate, that keeps two clocks and drives login
 * callbacks from them. timePassed counts seconds since backgroundStartMillis whatever the app
 * state, and it triggers a background re-login about every 240 seconds while backgroundTime is
 * under 300. backgroundTime counts seconds spent in the background or behind the lock screen while
 * the user's own screen share is not playing. Its crossing of 300 s calls onLogout, and its
 * crossing of 600 s reports the maximum stay. Clients bind through LocalBinder and set listeners,
 * which are called on the polling thread.
 */
package com.live.genseelib.glivesdk.glive;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.gensee.as.AsEventImpl;
import com.gensee.room.RTRoom;
import com.gensee.utils.GenseeLog;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 后台运行计时Service
 */

public class BackgroundCountService extends Service {
    public static final String TAG = "BackgroundCountService";
    /** 后台超时秒数 */
    public static final long TIMEOUT_SECONDS = 5 * 60;
    /** 后台登陆10分钟后强制退出过程 */
    public static final int MAX_BACKGROUND_STAY_SECONDS = 10 * 60;
    public final int initialState = 1;
    /**
     * Checked once per tick; once it is false the thread exits, and setting it true again does not
     * restart it.
     */
    public AtomicBoolean running = new AtomicBoolean(true);
    public AtomicInteger timePassed = new AtomicInteger(0);
    /**
     * Start of the current re-login period in wall-clock milliseconds; 0 means unset, and the next
     * tick stamps it with the current time.
     */
    public AtomicLong backgroundStartMillis = new AtomicLong(0);

    /**
     * Written only by the polling thread and reset to 0 whenever the app is in the foreground or
     * its own screen share is playing.
     */
    public long backgroundTime = 0;

    public interface LoginListener {

        public void onBackgroundLogin();

        public void onLogout();

        public void onLoginStateChanged(boolean important);
    }

    public interface MaxStayListener {

        public void onMaxStayTimeReached();
    }

    /**
     * Read by the polling thread on every tick; when one is null, its events are skipped.
     */
    public LoginListener loginListener;
    public MaxStayListener maxStayListener;

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {

        public BackgroundCountService getService() {
            return BackgroundCountService.this;
        }
    }

    public BackgroundCountService() {
        super();
    }

    @Override
    public void onCreate() {
        GenseeLog.i(TAG, "onCreate");
        System.err.println("backGroundService onCreate");
        super.onCreate();
        //启动后台Loop.
        new Thread(){
            public void run() {
                try {
                    long backgroundStartTime = 0;
                    while (running.get()) {
                        // The sleep sets the tick length; an interrupt during it leaves the loop
                        // through the catch below.
                        Thread.sleep(1000);
                        // Kept so each threshold check can tell the tick on which a threshold is
                        // first crossed.
                        long previousBackgroundTime = backgroundTime;
                        long now = System.currentTimeMillis();
                        // Queried only to learn whether the user's own screen share is playing,
                        // which holds background counting at 0.
                        AsEventImpl impl = (AsEventImpl) RTRoom.getIns().getAsEvent();
                        if (backgroundStartMillis.get() == 0) {
                            backgroundStartMillis.set(now);
                        }
                        timePassed.set((int) ((now - backgroundStartMillis.get()) / 1000));
                        if (isServiceInBackground()) {
                            // Example: if the app goes to the background with no share playing,
                            // backgroundTime reads 120 two minutes later.
                            if(!impl.isSelfAsPlaying()) {
                                if (backgroundStartTime == 0) {
                                    backgroundStartTime = now;
                                }
                                backgroundTime = (now - backgroundStartTime) / 1000;
                            }else {
                                backgroundTime = 0;
                                backgroundStartTime = 0;
                            }
                            // Also true when backgroundTime is 0, so this logs on every tick while
                            // a share holds the clock at 0.
                            if (backgroundTime % 30 == 0) {
                                GenseeLog.i(TAG, "BackgroundRunning backGroundTime:" + backgroundTime + "s,timePassed:" + timePassed.get() + "s");
                            }
                        } else {
                            backgroundTime = 0;
                            backgroundStartTime = 0;
                        }
                        if(timePassed.get()%30 == 0)
                            GenseeLog.i(TAG, "-> backGroundTime:" + backgroundTime + "s,timePassed:" + timePassed.get() + "s");
                        // Fires once, on the first tick that reaches or passes 300. timePassed
                        // is set to 300, but the next tick recomputes it.
                        if (backgroundTime >= TIMEOUT_SECONDS && previousBackgroundTime < TIMEOUT_SECONDS) {
                            GenseeLog.i(TAG, "service at TIME_OUT_SECOND("+ TIMEOUT_SECONDS +"s) loginOut..");
                            timePassed.set((int)TIMEOUT_SECONDS);
                            if(loginListener != null){
                                loginListener.onLogout();
                            }
                        }

                        // TIMEOUT_SECONDS*4/5 is 240. Each time timePassed reaches it,
                        // onBackgroundLogin fires and both counters reset, so the next tick starts
                        // a new period. This stops while backgroundTime is 300 or more.
                        if (timePassed.get() >= (TIMEOUT_SECONDS*4/5)  && backgroundTime < TIMEOUT_SECONDS) {
                            //服务完成后续登陆动作
                            GenseeLog.i(TAG, "service at time(" + timePassed.get() + "s) backgroudLogin..");
                            // Reached when a period ran past 300 s without a re-login, for example
                            // on returning to the foreground after a logout, because re-logins
                            // pause while backgroundTime is 300 or more.
                            if(timePassed.get() >= TIMEOUT_SECONDS && loginListener != null){
                                loginListener.onLoginStateChanged(false);
                            }
                            if (loginListener != null) {
                                if(backgroundTime > TIMEOUT_SECONDS){
                                    GenseeLog.i(TAG, "backGroundLogin backGroundTime > TIME_OUT_SECOND... return");
                                    break;
                                }
                                loginListener.onBackgroundLogin();
                            }
                            // Reset even when no listener is set, so the period restarts either
                            // way.
                            timePassed.set(0);
                            backgroundStartMillis.set(0);
                        }
                        // Fires once, on the first tick that reaches or passes 600 s.
                        if (backgroundTime >= MAX_BACKGROUND_STAY_SECONDS && previousBackgroundTime < MAX_BACKGROUND_STAY_SECONDS
                                && maxStayListener != null) {
                            // The listener must be set on the crossing tick; if it is null then,
                            // the event is not raised later in the same background stretch.
                            GenseeLog.i(TAG, "service at DEFAULT_BACKGROUD_STAY_TIME("+ MAX_BACKGROUND_STAY_SECONDS+"s) "
                                    + "..onMaxBackgroudStayTime..");
                            //完成退出动作
                            maxStayListener.onMaxStayTimeReached();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the loop for good.
                    e.printStackTrace();
                }
            }

        }.start();
    }


    @Override
    public void onDestroy() {
        GenseeLog.i(TAG, "onDestroy");
        System.err.println("backGroundService onDestroy");
        // The loop sees this after its current one-second sleep, so one more tick may run after
        // onDestroy.
        running.set(false);
        super.onDestroy();
    }

    private boolean isServiceInBackground() {
        // A locked screen counts as background even when the app is on top.
        return GenseeUtils.isAppInBackground(this) || GenseeUtils.isKeyguardLocked(this);
    }

    public void showForegroundNotification(Activity currentActivity) {
        // Does nothing for a null activity. Otherwise the notification reopens that activity's
        // class, and the service goes to the foreground with notification id 10086; the analytics
        // helper calls get the same arguments as PendingIntent.getActivity.
        if(currentActivity != null) {
            final Intent notificationIntent = new Intent(this, currentActivity.getClass());
            // 设置PendingIntent
            PushAutoTrackHelper.hookIntentGetActivity(this, 0, notificationIntent, 0);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, this, 0, notificationIntent, 0);
            Notification notification = new Notification.Builder(this)
                    .setContentTitle("My title1")
                    .setContentText("My content1")
                    .setContentIntent(pendingIntent)
                    .build();
            startForeground(10086, notification);
        }
    }

    public void setRunning(boolean running){
        this.running.set(running);
    }

    /**
     * Replaces any previous listener; null stops the login callbacks.
     */
    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    public void setMaxStayListener(MaxStayListener listener) {
        this.maxStayListener = listener;
    }


}

package com.zalvodex.guorentong.myapplication;

import app.live.room.GenseeSdk;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.bokecc.sdk.mobile.drm.DRMServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.commonsdk.UMConfigure;

import app.callback.StateChangeListener;
import app.meeting.MeetingSdkManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The application. It keeps the context and the activity in front for the code that has neither
 * at hand, the launch URI that is waiting for a login, the mobile-network tip flags of the players,
 * and the screens that a later step closes together. At start it sets up the image loader that
 * every screen uses; the SDKs that need the privacy consent are set up by initSdks.
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    public static Context appContext;
    public static Context context;
    /** The activity last resumed, null once it is destroyed. */
    public static Activity currentActivity;

    /** The course player asks once before it plays over a mobile network. */
    public static boolean needMobileTip = true;
    /** The open-class player's copy of the same flag. */
    public static boolean mobileTipPending = true;
    /** The lesson menu's tip, cleared once the user has allowed mobile playback. */
    public static boolean showMobileNetworkTip = true;

    /** A launch URI (deep link) that waits until the user has logged in. */
    public Uri pendingUri;
    /** Set when a login is of another user than the one before. */
    public boolean userChanged;
    /** Whether the meeting SDK is set up, so that a later join need not set it up again. */
    public boolean skipSecret;
    /** Whether the study page shows its float. */
    public boolean flagF;
    /** The screen that is told when the app goes to the background and back (the exam's screen check). */
    public Activity helper;
    /** Screens that are closed together, e.g. the project screens opened one from another. */
    public final List<Activity> activities = new ArrayList<>();
    /** The one-key login SDK's set-up code (8000 once it is set up), read before a one-key login. */
    public int verifyState;

    private int startedActivities;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The CC player's local DRM server, started on first use and kept for the app's life. */
    private static DRMServer drmServer;

    public static synchronized DRMServer getDRMServer() {
        if (drmServer == null) {
            drmServer = new DRMServer();
            drmServer.start();
        }
        return drmServer;
    }

    /** The port the CC players hand to DWMediaPlayer.setDRMServerPort. */
    public static int getDrmServerPort() {
        return getDRMServer().getPort();
    }

    public static int getDRMServerPort() {
        return getDrmServerPort();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        context = appContext;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The live room reads its WebcastPrefs from the first screen on.
        GenseeSdk.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                if (startedActivities == 1 && helper instanceof StateChangeListener) {
                    ((StateChangeListener) helper).onStateChanged(true);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                if (startedActivities == 0 && helper instanceof StateChangeListener) {
                    ((StateChangeListener) helper).onStateChanged(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
                if (helper == activity) {
                    helper = null;
                }
                activities.remove(activity);
            }
        });
        // The meeting SDK opens its screens over the activity on top, so it follows them from the start.
        HCActivityManager.getInstance().init(this);
    }

    /** Sets up the SDKs that may only run after the user has agreed to the privacy terms. */
    public void initSdks() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "release", UMConfigure.DEVICE_TYPE_PHONE, null);
        // The meeting SDK is set up from the start, so that every sign-out can sign it out too;
        // a join sets it up again with the app id that the platform gives.
        MeetingSdkManager.getInstance().initSdk(this, "YOUR_HWM_APP_ID");
    }

    /**
     * The screen to tell, through StateChangeListener, when the app goes to the background (false)
     * and comes back (true).
     */
    public void setHelper(Activity activity) {
        helper = activity;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Finishes and forgets every kept screen of the given class. */
    public void removeActivityByClass(Class<?> type) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass() == type) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                it.remove();
            }
        }
    }

    /** Finishes and forgets every kept screen, as leaving the app does. */
    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}

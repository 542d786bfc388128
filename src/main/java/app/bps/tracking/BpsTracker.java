/*
 * Sends behaviour-tracking events to a remote endpoint, using one process-wide instance reached
 * through getInstance. init must run first: it stores the token, enabled flag and device id,
 * registers activity and fragment lifecycle callbacks, and posts an init request. trackEvent and
 * onPageLeave then build parameter maps tagged with an eventId, a pageId taken from getShowTime
 * and a leaveFlag (0 for events, 1 for leaving). Network calls run on fresh threads through
 * NLBpsUtil.request, and their exceptions are printed rather than passed to the caller. Page show
 * state and config fields come from BpsConfig.
 */
package app.bps.tracking;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quavevex.bps.listener.BpsFragmentLifeCycle;
import com.quavevex.bps.utils.NLBpsUtil;

import java.util.HashMap;
import java.util.Map;

import app.bps.AppIdConfig;
import app.bps.BpsConfig;
import app.bps.api.Tracker;
import app.bps.lifecycle.ActivityLifecycleTracker;

/**
 * 行为日志埋点SDK
 */
public class BpsTracker extends BpsConfig
        implements Tracker {
    /**
     * Marked volatile so a thread that skips the lock in getInstance still sees a fully
     * constructed object.
     */
    public volatile static BpsTracker instance;

    /**
     * 单例模式
     */
    public static BpsTracker getInstance() {
        // Double-checked locking: the outer check avoids locking once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (BpsTracker.class) {
                if (instance == null) {
                    instance = new BpsTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 日志输出（空实现）
     */
    @Override
    public void log(String message) {
        if (this.initialized) {
        }
    }

    /**
     * 跟踪页面事件
     */
    @Override
    public void trackEvent(Object page, String eventId, Map<String, Object> params) {
        // Calls made before a token is set fail here, before anything is recorded or sent.
        if (!this.hasToken()) {
            throw new IllegalArgumentException("NLBpsAndroidSdk未初始化！");
        }

        //是否已进入页面
        if (!this.wasShown(page)) {
            this.recordShow(page);
        }

        //追加参数
        String pageId = this.getShowTime(page);
        // The caller's map is changed in place and also handed to the background thread. A null
        // map throws NullPointerException here, and an unmodifiable one throws
        // UnsupportedOperationException.
        params.put("eventId", eventId);
        params.put("pageId", pageId);
        params.put("leaveFlag", 0);

        if (!this.initialized) {
            try {
                // The request runs on its own thread so the caller's thread never waits on the
                // network; a failure to start the thread is caught and printed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NLBpsUtil.request("https://tracking.example/api/event/trigger", "POST", null, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.log("触发事件：" + NLBpsUtil.toJson(params));
    }

    /**
     * 跟踪离开页面事件
     */
    @Override
    public void onPageLeave(Object page) {
        // Leaving uses the fixed eventId "learn_page" and leaveFlag 1, which sets it apart from
        // trackEvent's leaveFlag 0.
        String pageId = this.getShowTime(page);
        Map<String, Object> params = new HashMap<>();
        params.put("eventId", "learn_page");
        params.put("pageId", pageId);
        params.put("leaveFlag", 1);
        this.log("离开页面：" + NLBpsUtil.toJson(params));

        // When getShowTime gives null for the page, only the log line runs and no request is sent.
        if (!this.initialized && pageId != null) {
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NLBpsUtil.request("https://tracking.example/api/event/trigger", "POST", null, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化
     */
    @Override
    public void init(Activity activity, AppIdConfig config) {
        // Both arguments are checked before any field changes, so a failed call leaves earlier
        // state intact.
        if (activity == null || config == null) {
            throw new NullPointerException("Activity、NLBpsConfig不能为null!");
        }

        // These are set before the request maps are built, because token goes into the Cookie
        // header and lastEvent into the body.
        this.activity = activity;
        this.token = config.getAppId();
        this.initialized = config.isEnabled();
        this.lastEvent = this.getAndroidId();


        //初始化生命周期
        this.registerActivityLifecycle(activity);
        // Each init call registers new callbacks, and Android keeps all of them, so calling init
        // twice delivers every lifecycle event twice.
        this.registerFragmentLifecycle(activity);

        final Map<String, String> headers = new HashMap<>();
        // The app id travels as a cookie named appId, not in the body.
        headers.put("Cookie", "appId=" + this.token);
        final Map<String, Object> params = new HashMap<>();
        params.put("deviceId", this.lastEvent);
        params.put("frontType", this.maxRetry);
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        NLBpsUtil.request("https://tracking.example/api/event/init", "POST", headers, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.log("NLBpsAndroidSdk初始化成功！");
    }

    /**
     * 初始化生命周期
     */
    public void registerActivityLifecycle(Activity activity) {
        this.log("initActivityLifeCycle：" + activity.getClass().getSimpleName());
        // The callback is attached to the Application, so it fires for every activity in the
        // process, not only the one passed in.
        activity.getApplication()
                .registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    /**
     * 注册Fragment生命周期监听
     */
    public void registerFragmentLifecycle(Activity activity) {
        // Only FragmentActivity has a support FragmentManager; other activities get activity
        // tracking only.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }

        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        this.log("initFragmentLifeCycle：" + fragmentActivity.getClass().getSimpleName());
        // Passing true also delivers callbacks for fragments nested inside other fragments.
        fm.registerFragmentLifecycleCallbacks(new BpsFragmentLifeCycle(), true);
    }
}

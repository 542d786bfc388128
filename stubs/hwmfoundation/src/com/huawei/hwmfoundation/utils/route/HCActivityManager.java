package com.huawei.hwmfoundation.utils.route;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Stand-in for the meeting SDK foundation library's activity tracker (package
 * com.huawei.hwmfoundation.utils.route, which the tree does not hold). Once init has registered it
 * with the Application, it keeps the stack of created activities, the resumed one and the name of
 * the last paused one. Activities marked while the meeting asks for it are finished together.
 */
public final class HCActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final HCActivityManager INSTANCE = new HCActivityManager();
    private static final Stack<Activity> ACTIVITY_STACK = new Stack<>();

    private final List<Activity> markedActivities = new ArrayList<>();
    private Application application;
    private Activity resumeActivity;
    private String lastPausedActivity = "";
    private boolean markedWaitingForFinished;

    private HCActivityManager() {
    }

    public static HCActivityManager getInstance() {
        return INSTANCE;
    }

    public static Stack<Activity> getActivityStack() {
        return ACTIVITY_STACK;
    }

    /**
     * Registers the tracker once per Application.
     */
    public synchronized void init(Application app) {
        if (app != null && application != app) {
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * The activity on top of the stack, or null when none is alive.
     */
    public Activity getCurActivity() {
        return ACTIVITY_STACK.isEmpty() ? null : ACTIVITY_STACK.peek();
    }

    public Activity getCurrentActivity() {
        return getCurActivity();
    }

    public Activity getResumeActivity() {
        return resumeActivity;
    }

    /**
     * No car display is connected here.
     */
    public Activity getHiCarCurActivity() {
        return null;
    }

    public String getLastPausedActivity() {
        return lastPausedActivity;
    }

    public boolean contain(String simpleName) {
        for (Activity activity : ACTIVITY_STACK) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * While set, each activity created is marked, to be finished by finishAllMarkedActivity.
     */
    public void setMarkedWaitingForFinished(boolean markedWaitingForFinished) {
        this.markedWaitingForFinished = markedWaitingForFinished;
    }

    /**
     * Finishes the marked activities except the given one.
     */
    public void finishAllMarkedActivity(Activity except) {
        for (Activity activity : new ArrayList<>(markedActivities)) {
            if (activity != except && !activity.isFinishing()) {
                activity.finish();
            }
        }
        markedActivities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ACTIVITY_STACK.push(activity);
        if (markedWaitingForFinished) {
            markedActivities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumeActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        lastPausedActivity = activity.getClass().getSimpleName();
        if (resumeActivity == activity) {
            resumeActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ACTIVITY_STACK.remove(activity);
        markedActivities.remove(activity);
    }
}

/*
 * Forwards activity pauses to the shared BpsTracker as page leaves and logs resumes and pauses by
 * the activity's simple class name; create, start, stop, save-state and destroy are left empty.
 */
package app.bps.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bps.tracking.BpsTracker;

/**
 * Activity页面访问监听: the activity counterpart of BpsFragmentLifeCycle. A page the tracker
 * recorded as shown reports its leave when it pauses; the other steps only log.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Taken from BpsTracker.getInstance() once, when this callback object is built.
     */
    public BpsTracker tracker = BpsTracker.getInstance();

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        tracker.log("onActivityResumed：进入 " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Without this check, a pause would report a leave for an activity the tracker never
        // recorded as shown.
        if (tracker.wasShown(activity)) {
            tracker.onPageLeave(activity);
        }
        // Logged after any leave is reported, so this line follows the tracker's own handling of
        // the leave.
        tracker.log("onActivityPaused：离开 " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}

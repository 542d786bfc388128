/*
 * Reports fragment exits to the shared BpsTracker singleton and logs pause and resume with the
 * fragment's simple class name. The FragmentManager it is registered with makes every call.
 * Destroy and detach only pass on to the base class.
 */
package com.quavevex.bps.listener;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.bps.tracking.BpsTracker;

/**
 * Fragment页面访问监听
 */
public class BpsFragmentLifeCycle extends FragmentManager.FragmentLifecycleCallbacks {
    public BpsTracker tracker = BpsTracker.getInstance();

    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentDestroyed(fm, f);
    }

    @Override
    public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentDetached(fm, f);
    }

    @Override
    public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentPaused(fm, f);
        // A page leave is reported only for fragments the tracker says were shown, but the pause
        // is logged either way.
        if (tracker.wasShown(f)) {
            tracker.onPageLeave(f);
        }

        tracker.log("onFragmentPaused：离开 " + f.getClass().getSimpleName());
    }

    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentResumed(fm, f);

        tracker.log("onFragmentResumed：进入 " + f.getClass().getSimpleName());
    }

}

package com.zalvodex.guorentong.myapplication.util.lifecycle;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A helper that follows every step of a page's lifecycle (sign-in, clock-in, face checks, the
 * questionnaire float). It is tied to a page through FullLifecycleObserverAdapter.
 */
public interface FullLifecycleObserver extends LifecycleObserver {
    void onCreate(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);
}

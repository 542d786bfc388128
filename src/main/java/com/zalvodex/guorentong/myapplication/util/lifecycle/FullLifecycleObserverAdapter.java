/*
 * Turns the single onStateChanged callback into one call per lifecycle event on a
 * FullLifecycleObserver, passing the owner given at construction to each call rather than the
 * source the Lifecycle reports.
 */
package com.zalvodex.guorentong.myapplication.util.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Added to a page's Lifecycle, it hands each lifecycle event of that page (the owner) on to a
 * FullLifecycleObserver.
 */
public class FullLifecycleObserverAdapter implements LifecycleEventObserver {
    /**
     * The owner handed to every observer callback; onStateChanged never uses its own source
     * argument.
     */
    private final LifecycleOwner owner;
    private final FullLifecycleObserver observer;

    public FullLifecycleObserverAdapter(LifecycleOwner owner, FullLifecycleObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                observer.onCreate(owner);
                break;
            case ON_START:
                observer.onStart(owner);
                break;
            case ON_RESUME:
                observer.onResume(owner);
                break;
            case ON_PAUSE:
                observer.onPause(owner);
                break;
            case ON_STOP:
                observer.onStop(owner);
                break;
            case ON_DESTROY:
                observer.onDestroy(owner);
                break;
            // ON_ANY, or any other event, reaches no observer method and is dropped here.
            default:
                break;
        }
    }
}

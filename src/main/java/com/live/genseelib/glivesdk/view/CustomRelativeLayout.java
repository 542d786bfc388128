/*
 * A RelativeLayout that tells its registered listeners whenever its size changes. Each
 * notification is posted to the view's message queue, so it runs after the current layout pass
 * rather than inside onSizeChanged. The lazily created listener list is shared by addListener,
 * clearListeners and the posted Runnable. The notification is skipped when the hosting activity
 * has requested landscape but the new size is taller than it is wide. The context must be an
 * Activity, because the Runnable casts it to one.
 */
package com.live.genseelib.glivesdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.gensee.utils.GenseeLog;

import java.util.ArrayList;
import java.util.List;

public class CustomRelativeLayout extends RelativeLayout {
    public static final String TAG = "CustomRelativeLayout";

    /**
     * Stays null until the first addListener. Duplicates are kept, so a listener added twice is
     * called twice per notification.
     */
    public List<LayoutListener> listeners;


    public CustomRelativeLayout(final Context context) {
        super(context);
    }

    public CustomRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface LayoutListener {
        void onLayoutChanged();
    }

    public void addListener(LayoutListener listener){
        if (listeners == null){
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void clearListeners(){
        if (listeners != null){
            listeners.clear();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These final copies let the anonymous Runnable read the new size after onSizeChanged has
        // returned.
        final int width = w;
        final int height = h;

        GenseeLog.d(TAG, "onSizeChanged w = " + w + " h = " + h + " oldw = " + oldw + " oldh = " + oldh);

        // The Runnable reads the listener list when it runs, not when it is posted, so
        // clearListeners called in between suppresses the pending notification.
        post(new Runnable() {
            @Override
            public void run() {
                // A portrait-shaped size while locked to landscape is a transient layout pass
                if (((Activity)getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && width < height){
                    GenseeLog.d(TAG, "filter invalid data");
                    return;
                }

                // The null check covers the case where no listener was ever added.
                if (listeners != null && listeners.size() > 0){
                    for (LayoutListener listener : listeners){
                        listener.onLayoutChanged();
                    }
                }
            }
        });

    }
}

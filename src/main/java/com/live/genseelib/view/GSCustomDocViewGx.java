/*
 * Extends the document view so that an ACTION_UP seen during touch interception is reported to an
 * optional listener, while the interception decision stays with the superclass. Register the
 * callback with setOnClickUpListener; with no listener set the event is only logged.
 */
package com.live.genseelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import live.common.LiveLog;

import com.gensee.view.GSDocViewGx;

public class GSCustomDocViewGx extends GSDocViewGx {
    public GSCustomDocViewGx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GSCustomDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSCustomDocViewGx(Context context) {
        super(context);
    }

    public String tag = "GSCustomDocViewGx";

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Logged for every intercepted event; only the up action notifies.
        LiveLog.logWarn(tag, "onInterceptTouchEvent: ");
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                listener.onClickUp();
            }
        }
        // Returning the superclass's result leaves interception behaviour unchanged.
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnClickUpListener {
        void onClickUp();
    }

    public OnClickUpListener listener;

    public void setOnClickUpListener(OnClickUpListener listener) {
        this.listener = listener;
    }
}

/*
 * Lets the user drag the popup container down with a finger to dismiss it. When touch handling is
 * enabled, onInterceptTouchEvent takes the gesture from the children once vertical movement passes
 * the touch slop. onTouchEvent then scrolls the content to follow the finger, and on release it
 * either snaps the content back or asks the slide listener to dismiss.
 */
package com.huawei.hwmcommonui.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class PopupDialogContainerView extends FrameLayout {

    /**
     * touchDownY stays at the press point for the slop test, while startY moves with each drag
     * step.
     */
    public float touchDownY;
    public float startY;
    public boolean mScrolling;
    public SetOnSlideListener mSetOnSlideListener;
    public boolean enableTouchEvent = false;

    public interface SetOnSlideListener {

        void popupDialogDismiss();

    }

    public PopupDialogContainerView(Context context) {
        this(context, null);
    }

    public PopupDialogContainerView(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public PopupDialogContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableTouchEvent) {
            // With touch handling off, mScrolling keeps its last value, which can only have
            // changed while touch handling was enabled.
            return mScrolling;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                startY = event.getY();
                mScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mScrolling = Math.abs(touchDownY - event.getY()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop();
                break;
            case MotionEvent.ACTION_UP:
                mScrolling = false;
                break;
            default:
                break;
        }

        return mScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging works only in portrait; in other orientations the default FrameLayout handling
        // applies.
        if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true claims the gesture, so the later MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                // For example, with a height of 1000, a release at y 400 snaps back and a release
                // at y 700 dismisses.
                if (event.getY() < getHeight() / 2f) {
                    scrollTo(0, 0);
                } else {
                    if (mSetOnSlideListener != null) {
                        mSetOnSlideListener.popupDialogDismiss();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Scrolls by the negative finger movement, so a 30 px drag down gives scrollBy(0,
                // -30); the check below keeps content from being dragged above its resting place.
                scrollBy(0, -(int) (event.getY() - startY));
                startY = event.getY();
                if (getScrollY() > 0) {
                    scrollTo(0, 0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setEnableTouchEvent(boolean enableTouchEvent) {
        this.enableTouchEvent = enableTouchEvent;
    }

    public void setmSetOnSlideListener(SetOnSlideListener mSetOnSlideListener) {
        this.mSetOnSlideListener = mSetOnSlideListener;
    }
}

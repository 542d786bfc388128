/*
 * A ViewPager that decides per gesture, in onInterceptTouchEvent, whether to take touch moves away
 * from its children. At ACTION_DOWN it records the raw position, captures whether the drag-scale
 * listener is active, and resets the touch mode. Moves are never intercepted while drag-scaling or
 * while a second pointer is down. Mostly horizontal moves past the touch slop are intercepted, but
 * leftward ones only when scrollEnabled is true. onTouchEvent defers straight to ViewPager, so
 * scrollEnabled only affects interception.
 */
package com.live.genseelib.glivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    /**
     * Raw screen coordinates of ACTION_DOWN. They are not updated on move, so deltas are measured
     * from the start of the gesture.
     */
    public int lastTouchY;
    public int lastTouchX;
    public DragScaleListener dragScaleListener;
    /**
     * Both constructors reach the two-argument one, which replaces this default with the system's
     * scaled touch slop.
     */
    public int touchSlop = 5;
    public boolean scrollEnabled = true;
    public int touchMode = TOUCH_NONE;

    public static final int TOUCH_NONE = 0;
    public static final int TOUCH_SINGLE = 1;
    public static final int TOUCH_MULTI = 2;

    /**
     * Captured once at ACTION_DOWN, so the listener's state is frozen for the whole gesture.
     */
    public boolean dragScaling = false;


    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private boolean isDragScaleActive() {
        return dragScaleListener != null && dragScaleListener.isDragScale();
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (dragScaling) {
                    return false;
                }

                if (touchMode == TOUCH_MULTI) {
                    return false;
                }

                int changeY = ((int)ev.getRawY())-lastTouchY;
                int changeX = ((int)ev.getRawX())-lastTouchX;
                // For example, dx=-30 and dy=10 give delta 20. With slop ≤ 20 this leftward move
                // is taken only if scrollEnabled. Mostly-vertical moves past slop are left to the
                // page, so a vertical list in it scrolls.
                int delta = Math.abs(changeX)-Math.abs(changeY);
                // A move whose horizontal and vertical magnitudes differ by less than the slop
                // falls through to the ViewPager's own check.
                if (Math.abs(delta)>=touchSlop) {
                    if (Math.abs(changeX)>Math.abs(changeY)) {
                        if (changeX<0) {
                            return scrollEnabled;
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int)ev.getRawY();
                lastTouchX = (int)ev.getRawX();
                dragScaling = isDragScaleActive();
                touchMode = TOUCH_NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = TOUCH_MULTI;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Any pointer going up resets the mode, even if other extra pointers are still
                // down.
                touchMode = TOUCH_NONE;
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    //拖动缩放监听
    public interface DragScaleListener {
        boolean isDragScale();
    }

    //设置拖动缩放监听
    public void setOnDragScaleListener(DragScaleListener dragScaleListener) {
        this.dragScaleListener = dragScaleListener;
    }

    /**
     * Sets the flag read by onInterceptTouchEvent for leftward horizontal moves.
     */
    public void setbEnableScroll(boolean b) {
        scrollEnabled = b;
    }
}

package com.zalvodex.guorentong.myapplication.widget.photoView;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import listener.OnLongPressListener;

/**
 * Watches the touches of a PhotoView and tells its listener of a long press; the touches still
 * reach the view, so a tap keeps working as a click.
 */
public class PhotoViewAttacher {
    private final View view;
    private final GestureDetector gestureDetector;
    private OnLongPressListener onLongPressListener;

    public PhotoViewAttacher(View view) {
        this.view = view;
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (onLongPressListener != null) {
                    onLongPressListener.onLongPress(PhotoViewAttacher.this.view, e);
                }
            }
        });
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        this.onLongPressListener = listener;
    }

    void onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
    }
}

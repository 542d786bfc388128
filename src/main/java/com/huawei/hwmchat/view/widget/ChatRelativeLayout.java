/*
 * A RelativeLayout that gives a listener each touch event before normal dispatch. When the
 * listener returns true, the event counts as consumed and never reaches the children.
 */
package com.huawei.hwmchat.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 功能描述: 用于拦截触摸事件(使用dispatchTouchEvent来达到拦截效果)
 */

public class ChatRelativeLayout extends RelativeLayout {
    public ChatRelativeLayout(Context context) {
        super(context);
    }

    public ChatRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnInterruptListener {
        boolean onInterceptTouch(View view, MotionEvent event);
    }
    public OnInterruptListener mOnInterruptListener;

    public void setOnInterruptListener(OnInterruptListener listener) {
        mOnInterruptListener = listener;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With no listener, or when it returns false, the event takes the standard RelativeLayout
        // dispatch path.
        return (mOnInterruptListener != null && mOnInterruptListener.onInterceptTouch(this, event)) || super.dispatchTouchEvent(event);
    }
}

/*
 * Tells a listener when scrolling reaches the top or the bottom. Each edge has a sent flag that
 * blocks repeat callbacks and is cleared by a message posted 200 ms later, so each edge fires at
 * most once per 200 ms while scroll changes keep arriving there. Callbacks come only from
 * onScrollChanged, so nothing fires without a scroll change.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import app.util.LogUtils2;

public class MyNestedScrollView extends NestedScrollView
{

    public boolean toStartSent = false;
    public boolean toEndSent = false;
    public static final int toStartMessage = 1;
    public static final int toEndMessage = 2;

    public MyNestedScrollView(@NonNull Context context)
    {
        super(context);
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public static interface OnScrollEdgeListener
    {
        void onScrollToEnd();

        void onScrollToStart();
    }

    public OnScrollEdgeListener scrollListener;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener nothing is logged or flagged.
        if (scrollListener == null)
        {
            return;
        }
        LogUtils2.log("CustomScrollView", "scrollY:" + this.getScrollY());
        if (this.getScrollY() == 0)
        {
            if (!toStartSent)
            {
                toStartSent = true;
                handler.sendEmptyMessageDelayed(toStartMessage, 200);
                LogUtils2.e("CustomScrollView", "toStart");
                scrollListener.onScrollToStart();
            }
        }
        else
        {
            View view = this.getChildAt(0);
            // The bottom is detected only when the child's measured height equals the scroll
            // position plus this view's height exactly.
            if (view != null && view.getMeasuredHeight() == this.getScrollY() + this.getHeight())
            {
                if (!toEndSent)
                {
                    toEndSent = true;
                    handler.sendEmptyMessageDelayed(toEndMessage, 200);
                    LogUtils2.e("CustomScrollView", "toEnd,scrollY:" + this.getScrollY());
                    scrollListener.onScrollToEnd();
                }
            }
        }
    }

    public void setOnScrollChangeListener(OnScrollEdgeListener scrollChangeListener)
    {
        this.scrollListener = scrollChangeListener;
    }

    /**
     * Built with the looper of the thread constructing the view, normally the main thread, so flag
     * resets run on the same thread as onScrollChanged.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case toStartMessage:
                    toStartSent = false;
                    break;
                case toEndMessage:
                    toEndSent = false;
                    break;
            }
        }
    };
}

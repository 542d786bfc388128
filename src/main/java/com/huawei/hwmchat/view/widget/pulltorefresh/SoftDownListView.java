/*
 * Acts as its own scroll listener on the ListView, which lets it forward each scroll event to two
 * optional listeners. It reports height changes only after the first layout.
 */
package com.huawei.hwmchat.view.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The chat history list. It tells its owner when its size changes (the soft keyboard opens or
 * closes) and hands every scroll both to the scroll listener that is set and to the X scroll
 * listener.
 */
public class SoftDownListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnSizeChangeListener {
        void onSizeChange();
    }

    public interface OnXScrollListener {
        void onXScrollStateChanged(AbsListView view, int scrollState);

        void onXScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private OnScrollListener mScrollListener;
    private OnXScrollListener mXScrollListener;
    private OnSizeChangeListener mSizeChangeListener;
    private boolean mPullLoadEnable;

    public SoftDownListView(Context context) {
        super(context);
        // Calls the super method because the overridden setOnScrollListener only stores the
        // listener. Without this call the ListView would never deliver scroll events to this
        // class, and neither listener would hear them. Each constructor repeats it for that
        // reason.
        super.setOnScrollListener(this);
    }

    public SoftDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public SoftDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void savePullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    /**
     * Stores the caller's listener instead of registering it, so the list stays registered with
     * itself and forwards events to the stored listener. getOnScrollListener returns this stored
     * listener.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public OnScrollListener getOnScrollListener() {
        return mScrollListener;
    }

    public void setOnXScrollListener(OnXScrollListener listener) {
        mXScrollListener = listener;
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        mSizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A previous height of 0 means the first layout, so that layout does not count as a
        // change, and width-only changes are ignored as well. For example, going from 0 to 1200
        // makes no call, while going from 1200 to 700 calls onSizeChange.
        if (mSizeChangeListener != null && oldh != 0 && h != oldh) {
            mSizeChangeListener.onSizeChange();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Either listener may be null. The scroll listener that was set always hears the event
        // before the X scroll listener does.
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (mXScrollListener != null) {
            mXScrollListener.onXScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (mXScrollListener != null) {
            mXScrollListener.onXScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

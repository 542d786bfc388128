package com.zalvodex.guorentong.myapplication.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The stage list of the project home: an ExpandableListView that tells a listener each time it
 * scrolls, so the screen can fade its title bar in as the header scrolls away.
 */
public class ElvViewForScrollView extends ExpandableListView {

    public interface OnObservableScrollViewListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnObservableScrollViewListener listener;

    public ElvViewForScrollView(Context context) {
        super(context);
    }

    public ElvViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnObservableScrollViewListener(OnObservableScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}

/*
 * Changes the base class's behaviour in only two ways. It scales each vertical scroll step before
 * applying it, and it ends a layout pass quietly when that pass throws an index error. Horizontal
 * scrolling and every other method keep the base behaviour.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmlogger.HCLog;

/**
 * LinearLayoutManager whose vertical scrolling is scaled by a configurable speed ratio.
 * IndexOutOfBoundsException thrown while laying out children is logged instead of propagated.
 */
public class CustomLayoutManager extends LinearLayoutManager {

    public static final String TAG = "CustomLayoutManager";

    public double speedRatio;

    public CustomLayoutManager(Context context) {
        super(context);
    }

    public CustomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If an IndexOutOfBoundsException is thrown, it is logged and the layout pass ends,
            // leaving the children as the base class left them.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            HCLog.e(TAG, "IndexOutOfBoundsException: " + e.toString());
        }
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
    }

    @Override
    public int scrollVerticallyBy(int speed, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The cast truncates toward zero. With a ratio of 0.5 and a speed of 41, the base class is
        // asked for 20 px. If all 20 px are scrolled, the original 41 is returned, so the whole
        // gesture counts as consumed. If an edge stops it at 12, 12 is returned, and the shortfall
        // shows that the edge was reached.
        int scrolled = super.scrollVerticallyBy((int) (speedRatio * speed), recycler, state);
        if (scrolled == (int) (speedRatio * speed)) {
            return speed;
        } else {
            return scrolled;
        }
    }

    public void setSpeedRatio(double ratio) {
        speedRatio = ratio;
    }
}

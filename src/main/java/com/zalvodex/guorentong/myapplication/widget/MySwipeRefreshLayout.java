/*
 * Pulls to refresh, and decides itself whether a list child can still scroll up, leaving other
 * children to the default check.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout
{
    public MySwipeRefreshLayout(Context context)
    {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * A list can scroll up when it shows rows and either its first visible row is past position 0
     * or that row's top sits above the top padding; an empty list returns false, so the refresh
     * gesture is allowed.
     */
    @Override
    public boolean canChildScrollUp()
    {
        View child = getChildAt(0);
        if (child instanceof AbsListView)
        {
            AbsListView absListView = (AbsListView) child;
            return absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0
                    || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
        }
        else
        {
            return super.canChildScrollUp();
        }
    }

}

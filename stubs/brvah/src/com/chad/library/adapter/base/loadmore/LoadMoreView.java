/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x: the description of a list's load-more footer
 * (its layout and the views for loading, failed and ended).
 */
package com.chad.library.adapter.base.loadmore;

public abstract class LoadMoreView {

    public abstract int getLayoutId();

    public abstract int getLoadingViewId();

    public abstract int getLoadFailViewId();

    public abstract int getLoadEndViewId();

    public boolean isLoadEndGone() {
        return false;
    }
}

/*
 * Rebuilds its children from a BaseFlowAdapter whenever the adapter reports a change, then
 * measures and lays them out in wrapping rows that count each child's margins. onMeasure and
 * onLayout walk the children with the same row-breaking rule: the first sums the row widths and
 * heights, and the second places each child. Children must carry MarginLayoutParams, which the
 * overridden layout-param methods supply.
 */
package com.zalvodex.guorentong.myapplication.widget.CustomFlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.adapter3.BaseFlowAdapter;

/**
 * Lays its children out left to right, starting a new row when one does not fit, and takes them
 * from a BaseFlowAdapter: each change of the adapter's items rebuilds the views.
 */
public class FlowLayout extends ViewGroup implements BaseFlowAdapter.DataChangeListener {

    private BaseFlowAdapter<?> adapter;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseFlowAdapter<?> adapter) {
        this.adapter = adapter;
        // Registers this layout as the adapter's observer, then builds the views once so the
        // current items show without waiting for a change.
        adapter.setObserver(this);
        onDataSetChanged();
    }

    @Override
    public void onDataSetChanged() {
        // On every change all views are removed and getView is asked again for each position.
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            addView(adapter.getView(this, i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width, maxWidth means nothing, so every child stays on one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int w = childWidth(child);
            // A new row starts only when the current row already holds a child, so a child wider
            // than maxWidth still gets a row of its own. For example, with maxWidth 300 and widths
            // 120, 120 and 100, the third child would push x to 340, so it opens row two.
            if (bounded && x > 0 && x + w > maxWidth) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            // The width is the widest row, margins included; padding is added afterwards.
            width = Math.max(width, x);
            rowHeight = Math.max(rowHeight, childHeight(child));
        }
        // Adds the height of the last row, which the loop never closes.
        height += rowHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = childWidth(child);
            // Uses the same break test as onMeasure, but against the width actually laid out.
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Margins shift the child inside its slot, while x and y track the slot edges, margins
            // included.
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = getPaddingTop() + y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, childHeight(child));
        }
    }

    private static int childWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int childHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Makes sure children carry MarginLayoutParams, which childWidth, childHeight and onLayout
        // all cast to.
        return p instanceof MarginLayoutParams;
    }
}

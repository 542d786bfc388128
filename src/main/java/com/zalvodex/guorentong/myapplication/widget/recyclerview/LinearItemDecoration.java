/*
 * Each row's bottom offset reserves height pixels, and onDraw fills that gap with a rectangle. The
 * rectangle runs from the list's left padding plus marginLeft to its width minus its right padding
 * and marginRight. The optional top line for adapter position 0 works the same way above that row.
 * Offsets and drawing share the isFirst and hasLine checks, so lines land in the space reserved
 * for them. The setters only change fields and do not redraw the list.
 */
package com.zalvodex.guorentong.myapplication.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line of one colour and height under each row of a vertical list, inset by a left and a
 * right margin; the line under the last row is drawn only when asked. Each setter returns the
 * decoration, so a screen sets it up in one chain.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thickness in pixels, used both as the reserved offset and as the drawn rectangle's height.
     */
    private int height = 1;
    private int marginLeft;
    private int marginRight;
    private boolean showLast = true;
    private boolean showFirst;

    public LinearItemDecoration(Context context) {
        paint.setColor(0xFFEEEEEE);
    }

    public LinearItemDecoration setColor(int color) {
        paint.setColor(color);
        return this;
    }

    public LinearItemDecoration color(int color) {
        return setColor(color);
    }

    public LinearItemDecoration setDividerColor(int color) {
        return setColor(color);
    }

    public LinearItemDecoration setSize(int height) {
        this.height = height;
        return this;
    }

    public LinearItemDecoration setDividerHeight(int height) {
        return setSize(height);
    }

    public LinearItemDecoration dividerHeight(int height) {
        return setSize(height);
    }

    public LinearItemDecoration setMargins(int left, int right) {
        this.marginLeft = left;
        this.marginRight = right;
        return this;
    }

    public LinearItemDecoration margins(int left, int right) {
        return setMargins(left, right);
    }

    public LinearItemDecoration setShowLastDivider(boolean show) {
        this.showLast = show;
        return this;
    }

    public LinearItemDecoration setDrawLastDivider(boolean show) {
        return setShowLastDivider(show);
    }

    public LinearItemDecoration showLastLine(boolean show) {
        return setShowLastDivider(show);
    }

    /** A divider above the first item too, so the list starts with a gap. */
    public LinearItemDecoration setShowFirstLine(boolean show) {
        this.showFirst = show;
        return this;
    }

    private boolean isFirst(View view, RecyclerView parent) {
        // Only adapter position 0 qualifies, so the top line shows only while that row is
        // attached.
        return showFirst && parent.getChildAdapterPosition(view) == 0;
    }

    private boolean hasLine(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // A view with NO_POSITION gets no line. Without an adapter every row keeps its line. With
        // 5 items and showLast false, positions 0 to 3 get lines.
        return position != RecyclerView.NO_POSITION
                && (showLast || adapter == null || position < adapter.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Left and right stay 0, because the margins only shorten the drawn line and take no
        // space.
        outRect.set(0, isFirst(view, parent) ? height : 0, 0, hasLine(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isFirst(child, parent)) {
                // The line sits outside the child's margin, inside the reserved offset: top 100,
                // topMargin 8 and height 2 fill 90 to 92.
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                c.drawRect(left, bottom - height, right, bottom, paint);
            }
            if (hasLine(child, parent)) {
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                c.drawRect(left, top, right, top + height, paint);
            }
        }
    }
}

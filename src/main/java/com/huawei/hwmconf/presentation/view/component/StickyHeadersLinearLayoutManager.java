/*
 * Keeps the current section's header on screen in a vertical list. While the layout manager is
 * attached it adds an item decoration whose onDrawOver walks back from the first visible row to
 * the nearest header, binds that header into a view holder of its own, measures and lays it out at
 * the list's width and draws it at the top, shifted up when the next header comes within its
 * height. Nothing is drawn unless the adapter implements StickyHeaders, or while the real header
 * row is fully in view.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list layout that keeps the header of the section on screen at the top: when a header
 * row has scrolled off, a copy of it is drawn over the list until the next header pushes it away.
 */
public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter & StickyHeaders> extends LinearLayoutManager {
    /**
     * A view holder made by the adapter but never added to the list; it is only measured, laid out
     * and drawn by hand, and reused while the header's view type stays the same.
     */
    private RecyclerView.ViewHolder headerHolder;
    /**
     * No view type yet; headerHolder being null also forces the first creation.
     */
    private int headerType = -1;
    /**
     * Drawing in onDrawOver puts the copied header above the list's own rows.
     */
    private final RecyclerView.ItemDecoration stickyDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            drawStickyHeader(canvas, parent);
        }
    };

    public StickyHeadersLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Added on attach and removed on detach, so the decoration lives exactly as long as this
        // layout manager is attached to the list.
        view.addItemDecoration(stickyDecoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(stickyDecoration);
    }

    @SuppressWarnings("unchecked")
    private void drawStickyHeader(Canvas canvas, RecyclerView parent) {
        // Without StickyHeaders there is no way to find header rows, and with no children there is
        // no first row.
        if (!(parent.getAdapter() instanceof StickyHeaders) || parent.getChildCount() == 0) {
            return;
        }
        // Checked above only for StickyHeaders; getAdapter already gives a RecyclerView.Adapter,
        // which T also requires.
        T adapter = (T) parent.getAdapter();
        View first = parent.getChildAt(0);
        // If the first child has no position (-1), the loop below does not run and the method
        // returns.
        int firstPosition = parent.getChildAdapterPosition(first);
        int headerPosition = firstPosition;
        // Walks back to the section's header: with headers at 0 and 5 and row 3 first on screen,
        // headerPosition ends at 0.
        while (headerPosition >= 0 && !adapter.isStickyHeader(headerPosition)) {
            headerPosition--;
        }
        // No header at or above the first row, or the header itself is first and not scrolled
        // above the list top, so the real row already shows.
        if (headerPosition < 0 || (headerPosition == firstPosition && first.getTop() >= 0)) {
            return;
        }
        int type = adapter.getItemViewType(headerPosition);
        // A header of another view type needs a holder of that type; otherwise the cached one is
        // rebound.
        if (headerHolder == null || headerType != type) {
            headerHolder = adapter.createViewHolder(parent, type);
            headerType = type;
        }
        // Rebinding on each draw keeps the copy showing the current section's header.
        adapter.bindViewHolder(headerHolder, headerPosition);
        View header = headerHolder.itemView;
        // Width is fixed to the list's width; height is left to the header, measured with no
        // limit.
        header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, parent.getWidth(), header.getMeasuredHeight());
        int offset = 0;
        // Looks for the next header among the other visible rows; the first one whose top lies
        // within the copy's height sets the push-up.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && adapter.isStickyHeader(position)
                    && child.getTop() < header.getMeasuredHeight()) {
                // Negative overlap: with a header 48 high and the next header's top at 30, offset
                // is -18 and the copy ends at 30, right on top of the next header.
                offset = child.getTop() - header.getMeasuredHeight();
                break;
            }
        }
        // Saving and restoring keeps the translation from moving anything drawn after the header.
        canvas.save();
        canvas.translate(0, offset);
        header.draw(canvas);
        canvas.restore();
    }
}

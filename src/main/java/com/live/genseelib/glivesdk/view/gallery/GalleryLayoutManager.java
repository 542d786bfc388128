package com.live.genseelib.glivesdk.view.gallery;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gallery of cards in a row: the card nearest the centre snaps into place and is reported as
 * selected, and while scrolling each card is handed to the item transformer with its distance from
 * the centre (0 at the centre, 1 one card width away).
 */
public class GalleryLayoutManager extends LinearLayoutManager {
    public RecyclerView recyclerView;
    public ItemTransformer itemTransformer;
    public OnItemSelectedListener onItemSelectedListener;
    public int selectedPosition = RecyclerView.NO_POSITION;
    public final LinearSnapHelper snapHelper = new LinearSnapHelper();

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    /**
     * Lays the recycler view out with this manager and shows the card at position first.
     */
    public void attach(RecyclerView recyclerView, int position) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                transformItems();
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSelection();
                }
            }
        });
        selectedPosition = position;
        scrollToPosition(position);
        // Once laid out, the first card is moved to the centre, where a snap would put it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                View first = findViewByPosition(selectedPosition);
                if (first != null) {
                    int[] distance = snapHelper.calculateDistanceToFinalSnap(GalleryLayoutManager.this, first);
                    GalleryLayoutManager.this.recyclerView.scrollBy(distance[0], distance[1]);
                }
            }
        });
    }

    public void setItemListener(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        transformItems();
    }

    /**
     * Reports the snapped card, once per change of position.
     */
    private void updateSelection() {
        View snapView = snapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        if (position != selectedPosition) {
            selectedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(recyclerView, snapView, position);
            }
        }
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        float center = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            if (size <= 0) {
                continue;
            }
            float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f
                    : (child.getTop() + child.getBottom()) / 2f;
            float fraction = Math.max(-1f, Math.min(1f, (childCenter - center) / size));
            itemTransformer.transformItem(this, child, fraction);
        }
    }
}

package com.live.genseelib.glivesdk.view.nestlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.adapter2.BaseListAdapter;
import app.adapter2.ViewHolder;

/**
 * A list that shows all its rows at full height, for use inside another list's row: each item of
 * the adapter is inflated from the adapter's layout and bound in order.
 */
public class NestFullListView extends LinearLayout {

    public interface OnNestItemLongClickListener {
        void onNestItemLongClick(View nestItemParent, int pos);
    }

    private OnNestItemLongClickListener longClickListener;

    public NestFullListView(Context context) {
        this(context, null);
    }

    public NestFullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnNestItemLongClickListener(OnNestItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    /** The adapter's position is the layout of one row. */
    public void setAdapter(BaseListAdapter<?> adapter) {
        removeAllViews();
        if (adapter == null || adapter.getItems() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getItems().size(); i++) {
            final View row = inflater.inflate(adapter.getPosition(), this, false);
            adapter.bindViewHolder(i, new ViewHolder(getContext(), row));
            final int pos = i;
            row.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener == null) {
                        return false;
                    }
                    longClickListener.onNestItemLongClick(row, pos);
                    return true;
                }
            });
            addView(row);
        }
    }
}

package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list in sections: each section is a header row followed by its item rows, and one footer row
 * closes the list while setState shows it (loading more, or nothing more to load).
 */
public abstract class MeetingHistoryAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder,
        F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private boolean showFooter;
    private boolean hasMore;

    public abstract int getSectionCount();

    public abstract int getSectionItemCount(int section);

    public abstract H createHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType);

    public abstract void bindHeaderViewHolder(H holder, int section);

    public abstract void bindItemViewHolder(VH holder, int section, int position);

    public abstract void bindFooterViewHolder(F holder, boolean hasMore);

    /** Shows or hides the footer, which tells whether more rows are being loaded. */
    public void setState(boolean showFooter, boolean hasMore) {
        this.showFooter = showFooter;
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += 1 + getSectionItemCount(s);
        }
        return count + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at == null ? TYPE_FOOTER : at[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return createHeaderViewHolder(parent, viewType);
        }
        if (viewType == TYPE_ITEM) {
            return createItemViewHolder(parent, viewType);
        }
        return createFooterViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at == null) {
            bindFooterViewHolder((F) holder, hasMore);
        } else if (at[1] < 0) {
            bindHeaderViewHolder((H) holder, at[0]);
        } else {
            bindItemViewHolder((VH) holder, at[0], at[1]);
        }
    }

    /** The section and the item in it (-1 for the header) of an adapter position; null for the footer. */
    private int[] locate(int position) {
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int rows = 1 + getSectionItemCount(s);
            if (position < start + rows) {
                return new int[] {s, position - start - 1};
            }
            start += rows;
        }
        return null;
    }
}

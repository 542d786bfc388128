package com.zalvodex.guorentong.myapplication.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a row delegate with header views above its rows and footer views below them. Positions
 * count the headers first, so callers subtract getHeaderCount() to index their own list. A view
 * is added once: adding it again leaves the list as it was.
 */
public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The rows between the headers and the footers. */
    public interface ItemViewHolderDelegate<VH extends RecyclerView.ViewHolder> {
        int getItemCount();

        Object getItem(int position);

        int getItemViewType(int position);

        VH onCreateViewHolder(ViewGroup parent, int viewType);

        void onBindViewHolder(VH holder, int position);
    }

    /** The same delegate under its other name. */
    public interface ItemDelegate<VH extends RecyclerView.ViewHolder> extends ItemViewHolderDelegate<VH> {
    }

    // Header and footer rows get view types below this, one per view, so they never clash
    // with the delegate's own types.
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    // Every header and footer view ever added; its index here is its view type's offset.
    private final List<View> extraViews = new ArrayList<>();
    private final ItemViewHolderDelegate delegate;

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, ItemViewHolderDelegate delegate) {
        this.delegate = delegate;
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isContent(position) ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    public void addHeaderView(View view) {
        if (!headers.contains(view)) {
            headers.add(view);
            if (!extraViews.contains(view)) {
                extraViews.add(view);
            }
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (!footers.contains(view)) {
            footers.add(view);
            if (!extraViews.contains(view)) {
                extraViews.add(view);
            }
            notifyDataSetChanged();
        }
    }

    public void addFooter(View view) {
        addFooterView(view);
    }

    /** Takes the view out of the headers or the footers. */
    public void removeView(View view) {
        if (headers.remove(view) || footers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    /** The delegate's rows, headers and footers aside. */
    public int getContentItemCount() {
        return delegate == null ? 0 : delegate.getItemCount();
    }

    public int getHeadersCount() {
        return getHeaderCount();
    }

    public int getHeaderViewCount() {
        return getHeaderCount();
    }

    public int getFootersCount() {
        return getFooterCount();
    }

    public int getFooterViewCount() {
        return getFooterCount();
    }

    public int getContentCount() {
        return getContentItemCount();
    }

    public int getDataCount() {
        return getContentItemCount();
    }

    public int getDataItemCount() {
        return getContentItemCount();
    }

    public int getRealItemCount() {
        return getContentItemCount();
    }

    public int getInnerItemCount() {
        return getContentItemCount();
    }

    /** The rows that are not the delegate's: headers and footers together. */
    public int getExtraCount() {
        return getHeaderCount() + getFooterCount();
    }

    public int getAdditionalCount() {
        return getExtraCount();
    }

    private boolean isContent(int position) {
        return position >= headers.size() && position < headers.size() + getContentItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + getContentItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int content = getContentItemCount();
        if (position < headers.size()) {
            return TYPE_HEADER + extraViews.indexOf(headers.get(position));
        }
        if (position >= headers.size() + content) {
            return TYPE_FOOTER + extraViews.indexOf(footers.get(position - headers.size() - content));
        }
        return delegate.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + extraViews.size()) {
            return new ExtraViewHolder(extraViews.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + extraViews.size()) {
            return new ExtraViewHolder(extraViews.get(viewType - TYPE_FOOTER));
        }
        RecyclerView.ViewHolder holder = delegate.onCreateViewHolder(parent, viewType);
        // A row inflated without its parent has no layout params: it fills the width as the
        // header and footer do, so its match_parent views keep their size.
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isContent(position)) {
            delegate.onBindViewHolder(holder, position - headers.size());
        }
    }

    /** Holds one header or footer view, which fills the row's width and keeps its height. */
    private static class ExtraViewHolder extends RecyclerView.ViewHolder {
        ExtraViewHolder(View view) {
            super(wrap(view));
        }

        private static View wrap(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ViewGroup.LayoutParams given = view.getLayoutParams();
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    given != null ? given.height : ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }
    }
}

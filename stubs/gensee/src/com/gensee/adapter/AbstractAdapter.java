/*
 * Rows come from `list`, which notifyData replaces, with null becoming an empty list. getView
 * reuses the holder kept in the view's tag and calls initValue with the row.
 */
package com.gensee.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import java.util.ArrayList;
import java.util.List;

/* Stand-in for the Gensee streaming SDK class AbstractAdapter, which no registry serves: only the members the app calls. */
public abstract class AbstractAdapter<T> extends BaseAdapter {
    protected List<T> list = new ArrayList<>();

    public void notifyData(List<T> data) {
        list = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return list.size(); }

    @Override
    public Object getItem(int position) { return list.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    protected abstract View createView(Context context);

    protected abstract AbstractViewHolder createViewHolder(View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbstractViewHolder holder;
        if (convertView == null) {
            convertView = createView(parent.getContext());
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AbstractViewHolder) convertView.getTag();
        }
        holder.initValue(position);
        return convertView;
    }
}

/*
 * Backs a ListView of time-zone strings where only the row at checkedPos is shown checked. getView
 * reuses a recycled row's ViewHolder from its tag. The checked state is set on every bind, so
 * reused rows drop a stale check.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.huawei.hwmmobileconfui.R;

import java.util.List;

public class TimeZoneAdapter extends BaseAdapter {
    public Context context;

    public ViewHolder viewHolder;

    public List<String> list = null;

    public int checkedPos = -1;

    public class ViewHolder {
        public CheckedTextView checkedTextView;
    }

    public TimeZoneAdapter(Context context, List<String> list, int checkedPos) {
        this.context = context;
        this.list = list;
        this.checkedPos = checkedPos;
    }

    @Override
    public int getCount() {
        // list must not be null, since it is used here without a check.
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The fresh holder is discarded when a recycled row supplies its tagged one; the field
        // keeps only the last holder used.
        viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hwmconf_time_zone_item, null);
            viewHolder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.timezone_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.checkedTextView.setText(list.get(position));
        if (checkedPos == position) {
            viewHolder.checkedTextView.setChecked(true);
        } else {
            viewHolder.checkedTextView.setChecked(false);
        }
        return convertView;
    }

    /**
     * Only stores the position, so rows already on screen keep their old check until a redraw;
     * updateCheckedTimeZonePos requests that redraw.
     */
    public void setCheckedAtPosition(int position) {
        checkedPos = position;
    }

    public void updateCheckedTimeZonePos(int checkedSelect) {
        checkedPos = checkedSelect;
        notifyDataSetChanged();
    }
}

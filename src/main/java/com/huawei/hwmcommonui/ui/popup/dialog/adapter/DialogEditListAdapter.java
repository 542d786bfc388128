/*
 * Renders a list of strings as editable history rows, each showing the text and a delete icon,
 * while an empty or null string renders as a single "clear history" label instead. Row views are
 * inflated once and their children cached in a ViewHolder stored as the view's tag. Tapping a
 * row's delete icon removes that string from getData(), invalidates the list, and then passes the
 * string to the callback set through setCallback.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwmcommonui.ui.popup.dialog.interfacees.DialogEditListItemClick;
import com.huawei.hwmcommonui.utils.ArrayListAdapter;
import com.mapp.hccommonui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class DialogEditListAdapter extends ArrayListAdapter<String> implements Filterable {
    public DialogEditListItemClick callback;

    public DialogEditListAdapter(Context context) {
        super(context);
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                return null;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String item = getItem(position);
        ViewHolder viewHolder;
        // A recycled convertView already carries its ViewHolder as a tag, so inflation and
        // findViewById happen only for new rows.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.hwmconf_dialog_edit_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.clearHistory = (TextView) convertView.findViewById(R.id.dialog_edit_list_clear_history);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.dialog_edit_list_name);
            viewHolder.clear = (ImageView) convertView.findViewById(R.id.dialog_edit_list_clear);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // TextUtils.isEmpty is true for both null and "", so either value turns the row into the
        // clear-history label and hides the text and delete icon.
        if (TextUtils.isEmpty(item)) {
            viewHolder.clearHistory.setVisibility(View.VISIBLE);
            viewHolder.textView.setVisibility(View.GONE);
            viewHolder.clear.setVisibility(View.GONE);
            viewHolder.clearHistory.setText(com.huawei.cloudlink.permission.R.string.hwmconf_joinconf_clear_nickname);
        } else {
            viewHolder.textView.setText(item);
            viewHolder.clearHistory.setVisibility(View.GONE);
            viewHolder.textView.setVisibility(View.VISIBLE);
            viewHolder.clear.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind, so a recycled row's icon always acts on the
        // string it currently shows. List.remove(Object) drops only the first equal entry, so with
        // duplicates one copy stays.
        viewHolder.clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData().remove(item);
                // The list is invalidated before the callback runs, so the removal is already
                // applied when the callback is told which string was cleared.
                notifyDataSetInvalidated();
                if (callback != null) {
                    callback.onClearClicked(item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    public void setCallback(DialogEditListItemClick callback) {
        this.callback = callback;
    }

    /**
     * The private constructor means only the enclosing adapter creates holders.
     */
    public static class ViewHolder {
        public TextView clearHistory;
        public TextView textView;
        public ImageView clear;

        private ViewHolder() {
        }
    }
}

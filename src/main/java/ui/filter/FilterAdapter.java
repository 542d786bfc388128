package ui.filter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.bean.SearchListBean;

import java.util.List;

/**
 * The cells of a filter grid: one label a filter option, by its name.
 */
public class FilterAdapter extends BaseAdapter {
    public Context context;
    public List<SearchListBean> items;

    public FilterAdapter(Context context, List<SearchListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SearchListBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setText(getItem(position).name);
        return label;
    }
}

package ui.filter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean;

import java.util.List;

import app.adapter4.SelectableAdapter;

/**
 * One column of ThreeLevelLinkagePopup: the categories of one level (0 to 2) by name, with the
 * picked row highlighted. The popup swaps the items when a row of the column before is picked.
 */
public class ThreeLevelLinkageAdapter extends SelectableAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<ThreeLevelLinkageBean> items;
    public int level;
    public int normalColor = Color.GRAY;
    /**
     * -1 means no row is highlighted.
     */
    public int selectedPosition;

    public ThreeLevelLinkageAdapter(Context context, List<ThreeLevelLinkageBean> items, int level, int selectedPosition) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.level = level;
        this.selectedPosition = selectedPosition;
    }

    public void setItems(List<ThreeLevelLinkageBean> items) {
        this.items = items;
    }

    @Override
    public List<?> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_param_item, parent, false);
        }
        TextView nameView = convertView.findViewById(R.id.name);
        LinearLayout container = convertView.findViewById(R.id.employeesquery);
        nameView.setText(items.get(position).getName());
        // A recycled row may still carry the highlight of its previous position.
        container.setBackgroundColor(position == selectedPosition ? normalColor : Color.TRANSPARENT);
        convertView.setBackgroundColor(position == selectedPosition ? normalColor : Color.TRANSPARENT);
        return convertView;
    }

    @Override
    public Object findItem(int position, String key) {
        return items.get(position);
    }

    @Override
    public void setNormalColor(int color) {
        normalColor = color;
    }

    @Override
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}

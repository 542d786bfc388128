/*
 * Each row of a category column is one TextView showing a category's name. The row at the selected
 * position is coloured as chosen. Callers pass one level's list and call selectPosition when a row
 * is tapped. setItems swaps the list and clears the choice but does not redraw the column, so
 * callers must call notifyDataSetChanged afterwards for the new list to appear.
 */
package category;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of the elective course category panel (level 0 top, 1 middle, 2 bottom): the
 * categories' names, the chosen one drawn in the main colour on a white row.
 */
public class CategoryListAdapter extends BaseAdapter {
    private final Context context;
    private final int level;
    private List<SelectiveCategory.DataBean> items;
    /**
     * -1 matches no position, so until selectPosition is called no row is drawn as chosen.
     */
    private int selected = -1;

    public CategoryListAdapter(Context context, List<SelectiveCategory.DataBean> items, int level) {
        this.context = context;
        // A null list is stored as an empty one, so getCount returns 0 instead of throwing.
        this.items = items == null ? new ArrayList<SelectiveCategory.DataBean>() : items;
        this.level = level;
    }

    public void setItems(List<SelectiveCategory.DataBean> items) {
        this.items = items == null ? new ArrayList<SelectiveCategory.DataBean>() : items;
        // The old index would point at an unrelated row of the new list, so the choice is cleared.
        selected = -1;
    }

    public void selectPosition(int position) {
        selected = position;
        // Redrawing repaints the old chosen row as plain and the new one as chosen.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SelectiveCategory.DataBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row gets its padding, text and both colours set again below, so nothing
        // carries over from the position it showed before.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12 dp in pixels; at a density of 2 that is 24 px on every side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setText(items.get(position).getName());
        boolean chosen = position == selected;
        row.setTextColor(ContextCompat.getColor(context, chosen ? R.color.main_color : R.color.h3_black));
        // Deeper columns sit on lighter rows, so the three columns read apart.
        int background = chosen ? 0xFFFFFFFF : (level == 0 ? 0xFFF2F2F2 : level == 1 ? 0xFFF7F7F7 : 0xFFFCFCFC);
        row.setBackgroundColor(background);
        return row;
    }
}

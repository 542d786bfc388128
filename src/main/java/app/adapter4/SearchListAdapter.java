/*
 * Adapts a list of SearchListBean items to rows from search_param_item, showing each item's name
 * and code. The row at selectedPosition gets normalColor as its background, and every other row is
 * cleared to transparent. Rows are recycled through a ViewHolder kept in each view's tag, and
 * SelectableAdapter callers drive the highlight and its color through the two setters.
 */
package app.adapter4;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;

import java.util.List;

public class SearchListAdapter extends SelectableAdapter{

    public Context context;
    public LayoutInflater inflater;
    public int normalColor = Color.GRAY;
    public int selectedPosition = -1;
    public List<SearchListBean> items ;

    public SearchListAdapter(Context context,List<SearchListBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public List<?> getItems() {
        return items;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The parent is passed so that the row's layout params are resolved against the list.
        // attachToRoot is false because the list adds the returned row itself.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.search_param_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.codeView = (TextView) convertView.findViewById(R.id.code);
            holder.container = (LinearLayout) convertView.findViewById(R.id.employeesquery);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (selectedPosition == position) {
            holder.container.setBackgroundColor(normalColor);
        }else{
            holder.container.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.nameView.setText(items.get(position).getName());
        // Appending "" turns whatever getCode returns into a String, so setText shows it as text.
        holder.codeView.setText(items.get(position).getCode() + "");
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
        // Only stores the index; the new highlight appears when the rows are next bound by
        // getView.
        this.selectedPosition = position;
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView codeView;
        public LinearLayout container;
    }
}

/*
 * Supplies rows for a list of classes to a RecyclerView adapter that supports headers and footers.
 * It inflates one item layout per row and fills the name, slogan, member count and join button
 * from the DataBean at that row's position. Join-button taps go to an optional listener along with
 * the row position. The list and a type flag are shared state, set by the constructor or by
 * setData, and type decides whether the join button can be disabled. Callers own the list, and
 * clearData empties that same list in place.
 */
package com.zalvodex.guorentong.myapplication.openProject.adapter;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.SelectClassListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class SelectClassIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<SelectClassIntermediary.SelectClassViewHolder> {
    public OnItemClickListener itemClickListener;
    public Context context;
    public List<SelectClassListBean.DataBean> dataList;
    /**
     * 0 means the join button is always enabled; any other value lets isEnrollMax() decide.
     */
    public int type;

    public SelectClassIntermediary(Context context, List<SelectClassListBean.DataBean> dataList, int type) {
        this.context = context;
        this.dataList = dataList;
        this.type = type;
    }

    private void initialize() {
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void clearData() {
        // Clears the caller's own list, not a copy, so whoever passed it in sees it emptied.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public SelectClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.select_class_item_layout, parent, false);
        return new SelectClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectClassViewHolder holder, int position) {
        SelectClassListBean.DataBean dataBean = dataList.get(position);
        holder.tvClassName.setText(dataBean.getName());
        holder.tvClassSlogan.setText(dataBean.getClassSlogan());
        // Joins the class_num string, the number and the people_unit string with nothing added
        // between them; for example, 30 members puts 30 between the two strings.
        holder.tvClassNum.setText(context.getString(R.string.class_num) + dataBean.getClassNum() + context.getString(R.string.people_unit));
        if (type == 0) {
            holder.tvJoinClass.setEnabled(true);
            holder.tvJoinClass.setText(R.string.join_class);
        } else {
            // With a non-zero type, isEnrollMax() returning false disables the button and shows
            // class_people_max, while true enables it with join_class. Every branch sets both the
            // enabled state and the text because recycled holders keep the previous row's values.
            if (!dataBean.isEnrollMax()) {
                holder.tvJoinClass.setEnabled(false);
                holder.tvJoinClass.setText(R.string.class_people_max);
            } else {
                holder.tvJoinClass.setEnabled(true);
                holder.tvJoinClass.setText(R.string.join_class);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Only swaps the references; nothing here notifies the adapter, so rows redraw only when the
     * caller triggers it.
     */
    public void setData(List<SelectClassListBean.DataBean> dataList, int type) {
        this.dataList = dataList;
        this.type = type;
    }

    /**
     * An inner class, so the click listener reads the enclosing itemClickListener at click time,
     * and a listener set after holders exist is still used.
     */
    public class SelectClassViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_class_name)
        public TextView tvClassName;
        @BindView(R.id.tv_class_slogan)
        public TextView tvClassSlogan;
        @BindView(R.id.tv_class_num)
        public TextView tvClassNum;
        @BindView(R.id.tv_join_class)
        public TextView tvJoinClass;

        public SelectClassViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            tvJoinClass.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // With no listener the tap does nothing but is still recorded by the analytics
                    // call below.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

/*
 * Supplies rows to a header/footer RecyclerView adapter. Each row shows one DiaryType name, blue
 * when its id equals selectedId and gray otherwise. The holder binds its title through
 * ButterKnife. On a row click it passes the clicked item's id to selectListener, so clicks are
 * reported only after setSelectListener has been called. items is the caller's own list: it can be
 * swapped through setItems or emptied in place through clearItems, and neither method notifies
 * anything.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import app.callback.OnViewTagListener;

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
import com.zalvodex.guorentong.myapplication.bean.DailyRecordListBean;
import com.zalvodex.guorentong.myapplication.bean.DiaryType;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class SelectCommunicationIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<SelectCommunicationIntermediary.DailyRecordViewHolder> {

    public Context context;
    public String selectedId;//已经选中的id
    public ItemClickListener itemClickListener;
    public OnViewTagListener selectListener;//选中事件
    public List<DiaryType> items;

    public SelectCommunicationIntermediary(Context context, List<DiaryType> items, String selectedId) {
        this.context = context;
        this.items = items;
        this.selectedId = selectedId;
    }


    @Override
    public Object getItem(int i) {
        return null;
    }


    @Override
    public int getItemCount() {
        // Throws if items is null, so the list given to the constructor or to setItems must not be
        // null.
        return items.size();
    }

    public void clearItems() {
        // Empties the caller's list object itself, so every other holder of that list sees it
        // emptied too.
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public DailyRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.itme_select_communication_layout, null);
        return new DailyRecordViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(DailyRecordViewHolder holder, int position) {
        DiaryType dataBean = items.get(position);
        String id = dataBean.getId();
        // equals is called on the item id, so a null id throws; a null selectedId simply marks no
        // row.
        if (id.equals(selectedId)) {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.blue_4D83EF));
        } else {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.gray_55));
        }
        holder.tvTitle.setText(dataBean.getName());
    }

    public void setItems(List<DiaryType> items) {
        this.items = items;

    }

    public void setSelectListener(OnViewTagListener selectListener) {
        this.selectListener = selectListener;
    }

    public class DailyRecordViewHolder extends RecyclerView.ViewHolder {

        @BindView(cn.jzvd.R.id.tv_title)
        public TextView tvTitle;

        public DailyRecordViewHolder(View itemView) {
            super(itemView);
            // Binding here assigns tvTitle before any onBindViewHolder call reads it.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (null != selectListener) {
                        // The id is read from items at click time, so if the list changed after
                        // binding, the click reports whatever item is now at that position.
                        selectListener.onTagSelected(view, items.get(getPosition()).getId());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, DailyRecordListBean.DataBean dataBean, int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

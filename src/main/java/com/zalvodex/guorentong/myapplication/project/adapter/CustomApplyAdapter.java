/*
 * Shows a list of DeclareTypeListData entries in a RecyclerView, one text row each, and hands the
 * tapped entry back through ItemClickListener. The list and listener are given at construction and
 * read on every bind, so edits to the list only show once the adapter is told of them through its
 * notify methods. Each row shows the alias name when it is non-null and non-empty, otherwise the
 * plain name.
 */
package com.zalvodex.guorentong.myapplication.project.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.DeclareTypeListData;

import java.util.List;

public class CustomApplyAdapter extends RecyclerView.Adapter<CustomApplyAdapter.ViewHolder> {

    /**
     * Must not be null: getItemCount calls size() on it, and its order is the row order.
     */
    public List<DeclareTypeListData> items;
    public ItemClickListener listener;

    public CustomApplyAdapter(List<DeclareTypeListData> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_custom_apply_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the anonymous click listener can capture it; every bind installs a new
        // listener, so a recycled row reports the entry it now shows.
        final DeclareTypeListData item = items.get(position);
        String meetingAddress = items.get(position).getName();
        String sessionName = items.get(position).getAliasName();
        // 有别名时优先显示别名
        if (sessionName != null && !sessionName.isEmpty()) {
            holder.titleView.setText(sessionName);
        } else {
            holder.titleView.setText(meetingAddress);
        }

        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With a null listener a tap only reaches the analytics call below.
                if (listener != null) {
                    listener.onItemClick(item);
                }
                // The analytics tracker records the click whether or not a listener ran.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per inflated row so binding does not search the view tree again.
            titleView = itemView.findViewById(R.id.tv_apply_dialog);
        }
    }

    public interface ItemClickListener {
        void onItemClick(DeclareTypeListData item);
    }
}

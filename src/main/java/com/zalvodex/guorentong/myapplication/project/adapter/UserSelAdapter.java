/*
 * Lists UserSelData entries in a RecyclerView, one text row per entry showing its tenant name, and
 * passes the tapped entry to UserSelListener. The list and listener are given at construction and
 * read on every bind, so edits to the list only show once the adapter is told of them through its
 * notify methods.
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
import com.zalvodex.guorentong.myapplication.bean.UserSelData;

import java.util.List;

public class UserSelAdapter extends RecyclerView.Adapter<UserSelAdapter.ViewHolder> {

    /**
     * Must not be null: its size is the row count and its order the row order.
     */
    public List<UserSelData> items;
    public UserSelListener listener;

    public UserSelAdapter(List<UserSelData> items, UserSelListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_sel_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the click listener can capture it; each bind replaces the row's listener, so a
        // recycled row reports the entry it now shows.
        final UserSelData item = items.get(position);
        String tenantName = item.getTenantName();
        holder.nameView.setText(tenantName);
        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With a null listener a tap is only recorded by the analytics tracker.
                if (listener != null) {
                    listener.onUserSelected(item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Found once here so each bind can set text without another lookup.
            nameView = itemView.findViewById(R.id.tvUserSel);
        }
    }

    public interface UserSelListener {
        void onUserSelected(UserSelData item);
    }
}

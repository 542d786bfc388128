/*
 * Item delegate for a header/footer RecyclerView adapter that shows communication posts and
 * follow-up journal entries from one shared list. onCreateViewHolder inflates a row and wraps it
 * in CourseLessonViewHolder, which binds two TextViews and passes row taps to an optional
 * OnItemClickListener. onBindViewHolder sets the title and builds a status line whose format
 * depends on the item's type string. setItems swaps the list reference and clearItems empties it
 * in place; neither one notifies an adapter.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.text.TextUtils;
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
import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussAndJournal;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;

import java.util.List;

/**
 * 项目---跟进日志适配器定义区域
 *
 */
public class CommunicationAndDiaryIntermediary implements RecyclerViewHeaderFooterAdapter.ItemDelegate<CommunicationAndDiaryIntermediary.CourseLessonViewHolder> {
    public Context context;
    public List<CommunicationDiscussAndJournal> items;
    public OnItemClickListener itemClickListener;


    public CommunicationAndDiaryIntermediary(Context context, List<CommunicationDiscussAndJournal> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Static accessor for the click listener; the result is null until setItemClickListener has
     * been called.
     */
    public static OnItemClickListener getItemClickListener(CommunicationAndDiaryIntermediary intermediary) {
        return intermediary.itemClickListener;
    }

    @Override
    public int getItemCount() {
        // The count is read from the current list each time, so changes made through setItems or
        // clearItems show on the next count.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows read their data from items by position in
        // onBindViewHolder.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows use the same layout, so the view type is always 0.
        return 0;
    }

    public void clearItems() {
        // Clears the list object in place, which also empties the list the caller passed to the
        // constructor or to setItems.
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }

    @Override
    public CommunicationAndDiaryIntermediary.CourseLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.communicationdiary_list_layout, null);
        return new CommunicationAndDiaryIntermediary.CourseLessonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CommunicationAndDiaryIntermediary.CourseLessonViewHolder holder, int position) {
        CommunicationDiscussAndJournal bean = items.get(position);
        String dateStr = "";
        String type = bean.getType();
        String dateTitle = bean.getTitle();
        long dateTime = bean.getCreateTime();
        String replyCount = bean.getReplyCount();
        String memberName = bean.getMemberName();
        String category = bean.getCategoryName();
        // A createTime of 0 is treated as missing, and the date part of the status line stays
        // empty.
        if (dateTime != 0) {
            dateStr = CommonUtils.formatDate(dateTime);
        }
        holder.titleName.setText(dateTitle);
        // A post reads like "时间: <date> / 回帖数: 3 / 发表人: <name>". A journal entry shows its
        // category, or 默认分类 when the category is empty.
        if ("CommunicationBBS_type".equals(type)) {
            holder.com_diary_status_textView.setText("时间: " + dateStr + " / 回帖数: " + replyCount + " / 发表人: " + memberName);
        } else if ("Journal_type".equals(type)) {
            //跟进日志的category可能是null,也可能是一个名称,null就返回默认分类
            holder.com_diary_status_textView.setText("时间: " + dateStr + " / 分类: " + (TextUtils.isEmpty(category) ? "默认分类" : category) + " / 作者: " + memberName);
        }
    }

    public void setItems(List<CommunicationDiscussAndJournal> items) {
        this.items = items;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class CourseLessonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.titleName)
        public TextView titleName;
        @BindView(R.id.com_diary_status)
        public TextView com_diary_status_textView;

        public CourseLessonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener field is read at click time, so a listener set after rows exist still
            // receives taps. getPosition is also read at click time, which keeps it correct for
            // recycled rows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v,getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}

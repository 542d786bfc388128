/*
 * Adapts the activity's day groups to a sectioned list: the section count is the number of days,
 * and each section holds that day's meetings. The base adapter calls the create and bind methods
 * for header, item and footer rows. Headers show the date text and year, items show name, time
 * range and spaced conference id, and item clicks go to OnItemClickListener. Header clicks flip a
 * per-section flag in expandedStates and refresh the whole list.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MeetingCourseBean;
import com.zalvodex.guorentong.myapplication.bean.MeetingHistoryListBean;

import app.util.CommonUtils;
import app.util.DoubleClickGuard;

import java.util.List;

/**
 * The type arguments give the header, item and footer holder classes that the base adapter's
 * create and bind methods use.
 */
public class MeetingHistoryListAdapter extends MeetingHistoryAdapter<MeetingHistoryListAdapter.HeadViewHolder, MeetingHistoryListAdapter.ItemViewHolder, MeetingHistoryListAdapter.FooterViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Starts as the activity's historyList object, so changes the activity makes to that list are
     * seen here.
     */
    public List<MeetingHistoryListBean> groups;
    /**
     * Maps section index to an expanded flag; sections never toggled read as false.
     */
    public SparseBooleanArray expandedStates;
    public OnItemClickListener listener;

    public MeetingHistoryListAdapter(Context context, List<MeetingHistoryListBean> groups) {
        this.context = context;
        this.groups = groups;
        inflater = LayoutInflater.from(context);
        expandedStates = new SparseBooleanArray();
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged afterwards.
     */
    public void setGroups(List<MeetingHistoryListBean> groups) {
        this.groups = groups;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the clicked view, an index and the meeting row's data.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, MeetingCourseBean.DataDTO dto);
    }

    @Override
    public int getSectionItemCount(int section) {
        // Item count for a section is the size of that day's meetings list; an out-of-range
        // section throws.
        return groups.get(section).getMeetings().size();
    }

    @Override
    public int getSectionCount() {
        return groups.size();
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        // Uses the same include_footer_view layout that the activity inflates for its own footer.
        return new FooterViewHolder(inflater.inflate(R.layout.include_footer_view, parent, false));
    }

    @Override
    public void bindItemViewHolder(MeetingHistoryListAdapter.ItemViewHolder holder, final int section, int position) {
        // The meeting is found by section, then by position within that section.
        MeetingCourseBean.DataDTO meeting = groups.get(section).getMeetings().get(position);
        String name = meeting.getMeetName();
        String id = meeting.getConferenceId();
        Long startTime = meeting.getStartTime();
        Long endTime = meeting.getEndTime();

        holder.titleTv.setText(name);
        // Shown as "start-end", both formatted by formatTime.
        holder.timeTv.setText(CommonUtils.formatTime(startTime)+ "-" + CommonUtils.formatTime(endTime));

        // The conference id is formatted by insertSeparator with a space and 3 as arguments.
        if (null != id) {
            holder.idTv.setText(CommonUtils.insertSeparator(id, " ", 3));
        } else {
            holder.idTv.setText("");
        }

        // Holders are reused, so the previous row's listener is removed before a new one for this
        // meeting is attached.
        holder.bodyLayout.setOnClickListener(null);
        holder.bodyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (DoubleClickGuard.isDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (listener != null) {
                    // The section index is passed as the position argument, together with the
                    // meeting bound to this row.
                    listener.onItemClick(v, section, meeting);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void bindFooterViewHolder(MeetingHistoryListAdapter.FooterViewHolder holder, boolean hasMore) {
        // The footer is made visible on every bind. hasMore=true shows the spinner and the waiting
        // text; false hides the spinner and shows the no-more-data text.
        holder.getFooterLayout().setVisibility(View.VISIBLE);
        if (hasMore) {
            holder.getLoader().setVisibility(View.VISIBLE);
            holder.getMessageView().setText(R.string.wait_for_loading);
        } else {
            holder.getLoader().setVisibility(View.GONE);
            holder.getMessageView().setText(R.string.no_more_data);
        }
    }

    @Override
    public void bindHeaderViewHolder(HeadViewHolder holder, int section) {
        holder.dateTv.setOnClickListener(null);
        String date = groups.get(section).getDate();
        long startTime = groups.get(section).getStartTime();
        holder.dateTv.setText(date);
        holder.timeTv.setText(CommonUtils.formatYear(startTime));
        // The section is stored as a tag so the click reads the section this view was last bound
        // to.
        holder.dateTv.setTag(section);
        holder.dateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int section = (int) v.getTag();
                // Flips the stored flag for that section; a missing entry counts as false, so the
                // first click sets true.
                boolean isExpanded = expandedStates.get(section);
                expandedStates.put(section, !isExpanded); // 切换展开/收缩状态
                // Refreshes every row rather than only this section.
                notifyDataSetChanged(); // 刷新列表
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public MeetingHistoryListAdapter.ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_project_history_meeting, parent, false));
    }

    @Override
    public HeadViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeadViewHolder(inflater.inflate(R.layout.item_project_history_meeting_head, parent, false));
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder{
        public View headView;
        public TextView dateTv, timeTv;
        public HeadViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.view_head);
            dateTv = (TextView) itemView.findViewById(R.id.tv_date);
            timeTv = itemView.findViewById(R.id.tv_year);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        public TextView titleTv, timeTv, idTv;
        public RelativeLayout bodyLayout;
        public ItemViewHolder(View itemView) {
            super(itemView);
            // This id is taken from cn.jzvd.R, not from the app's own R class.
            titleTv = itemView.findViewById(cn.jzvd.R.id.tv_title);
            timeTv = itemView.findViewById(R.id.tv_time);
            idTv = itemView.findViewById(R.id.tv_id);

            bodyLayout = itemView.findViewById(R.id.rl_body);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder{
        /**
         * Both fields look up footer_view, so they point to the same view.
         */
        public RelativeLayout footerLayout, footerClickLayout;
        public ProgressBar loader;
        public TextView messageView;
        @SuppressLint("ResourceType")
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            footerLayout = itemView.findViewById(R.id.footer_view);
            footerClickLayout = itemView.findViewById(R.id.footer_view);
            messageView = itemView.findViewById(R.id.tv_foot_message);
            loader = itemView.findViewById(R.id.pb_foot_loader);
        }

        public RelativeLayout getFooterLayout() {
            return footerLayout;
        }
        public ProgressBar getLoader() {
            return loader;
        }
        public TextView getMessageView() {
            return messageView;
        }


    }
}

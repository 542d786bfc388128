/*
 * Supplies the rows of a meeting list to a RecyclerViewHeaderFooterAdapter. It holds a list of
 * MeetingCourseBean.DataDTO entries, inflates item_project_meeting rows, and fills each row with
 * title, date, time span, conference number and a coloured status. An entry without a conference
 * id is shown as cancelled, with its time, id and enter button hidden. Two optional callbacks fire
 * on taps: one gets the entry when the enter button is tapped, the other gets the position when
 * the whole row is tapped, and each tap is also passed to SensorsDataAutoTrackHelper.
 */
package com.zalvodex.guorentong.myapplication.project.meeting;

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
import com.zalvodex.guorentong.myapplication.bean.MeetingCourseBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;

import java.util.List;

public class MeetingCourseIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<MeetingCourseIntermediary.ProjectLiveViewHolder> {
    /**
     * Values of DataDTO.getMeetStatus that onBindViewHolder handles; each selects the label and
     * colour of tvState.
     */
    public static final int STATUS_IN_PROGRESS = 0;//进行中
    public static final int STATUS_NOT_STARTED = 1;//未开始
    public static final int STATUS_ENDED = 2;//已结束
    public Context context;
    /**
     * Held by reference: clearData empties the caller's list and setDataList swaps it, while
     * getItemCount and onBindViewHolder read whichever list is current.
     */
    public List<MeetingCourseBean.DataDTO> dataList;
    /**
     * Receives taps on the enter button together with the bound entry; while null, taps are only
     * tracked.
     */
    public OnItemClickListener clickListener;
    /**
     * Receives taps anywhere on a row together with the holder's position; while null, row taps
     * are only tracked.
     */
    public app.callback.OnItemClickListener itemClickListener;

    public MeetingCourseIntermediary(Context activity, List<MeetingCourseBean.DataDTO> dataList) {
        this.context = activity;
        this.dataList = dataList;
    }

    @Override
    public Object getItem(int position) {
        // No entry object is exposed through the delegate; onBindViewHolder reads dataList
        // directly.
        return null;
    }

    @Override
    public int getItemCount() {
        // Counts only the data rows, and dataList must be non-null by the time the adapter asks.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so view type 0 is reported for every position.
        return 0;
    }

    public void clearData() {
        // Empties the shared list in place; a null or empty list is left untouched.
        if (dataList != null && dataList.size() > 0)
            dataList.clear();
    }

    @Override
    public ProjectLiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_meeting, null);
        return new ProjectLiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProjectLiveViewHolder holder, int position) {
        // Start and end times are nullable Long values, and a missing one blanks the texts it
        // would feed, so a recycled row shows no old date.
        MeetingCourseBean.DataDTO dataDTO = dataList.get(position);
        int meetingStatus = dataDTO.getMeetStatus();//状态
        String meetName = dataDTO.getMeetName();//名称
        Long startDate = dataDTO.getStartTime();
        Long endDate = dataDTO.getEndTime();
        String conferenceId = dataDTO.getConferenceId();//会议号

        holder.tvTitle.setText(meetName);
        if (startDate != null) {
            holder.tvDate.setText(CommonUtils.formatDate(startDate));
            holder.tvTimeDay.setText(CommonUtils.formatDay(startDate));
            // The time range needs both ends; with a start but no end, tvTime is emptied instead
            // of showing half a range.
            if (endDate != null)
                holder.tvTime.setText(CommonUtils.formatTime(startDate) + "-" + CommonUtils.formatTime(endDate));
            else
                holder.tvTime.setText("");
        } else {
            holder.tvDate.setText("");
            holder.tvTimeDay.setText("");
            holder.tvTime.setText("");
        }
        // A null or empty conference id takes precedence over the status. The date texts set above
        // are blanked again, and the method returns before the status switch and the click
        // listener are set.
        if (conferenceId == null || conferenceId.isEmpty()) {
            // 没有会议号时按已取消展示
            holder.tvDate.setText("");
            holder.tvTimeDay.setText("");
            holder.tvTime.setVisibility(View.GONE);
            holder.tvStudyMeetingId.setVisibility(View.GONE);
            holder.tvState.setText("已取消");
            holder.tvState.setTextColor(context.getResources().getColor(R.color.green_EC9523));
            holder.tvMeetingEnter.setVisibility(View.GONE);
            return;
        } else {
            // The conference id goes through CommonUtils.insertSeparator with a space and 3 before
            // display.
            holder.tvStudyMeetingId.setText(CommonUtils.insertSeparator(conferenceId, " ", 3));

            // Each known status sets its label and colour and shows the enter button, which undoes
            // the GONE from a recycled row that was shown as cancelled.
            switch (meetingStatus) {
                case STATUS_IN_PROGRESS://进行中
                    holder.tvState.setText("进行中");
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.color_3B70FF));
                    holder.tvMeetingEnter.setVisibility(View.VISIBLE);

                    break;
                case STATUS_NOT_STARTED://未开始
                    holder.tvState.setText("未开始");
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.green_EC9523));
                    holder.tvMeetingEnter.setVisibility(View.VISIBLE);
                    break;
                case STATUS_ENDED://已结束
                    holder.tvState.setText("已结束");
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.gray_99));
                    holder.tvMeetingEnter.setVisibility(View.VISIBLE);
                    break;
            }
            // The listener is replaced on every bind and captures this row's dataDTO and position,
            // so a tap reports the entry bound last, not one from an earlier use of the holder.
            holder.tvMeetingEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick10(view, dataDTO, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Restores the views hidden by the cancelled branch, because a holder that showed a
            // cancelled entry may be reused for this one.
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvStudyMeetingId.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-static inner class, so the row click can read the enclosing object's itemClickListener
     * at the moment of the tap.
     */
    public class ProjectLiveViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time_day)
        public TextView tvTimeDay;
        @BindView(R.id.tv_date)
        public TextView tvDate;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_study_meeting_id)
        public TextView tvStudyMeetingId;
        @BindView(R.id.tv_state)
        public TextView tvState;
        @BindView(cn.jzvd.R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_meeting_enter)
        public TextView tvMeetingEnter;

        public ProjectLiveViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through ProjectLiveViewHolder_ViewBinding before any of
            // them is used.
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(view, getPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public void setDataList(List<MeetingCourseBean.DataDTO> dataList) {
        // Swaps the backing list; no change notification is sent from here.
        this.dataList = dataList;
    }

    public void setItemClickListener(app.callback.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callback for the enter button, given the tapped view, the bound entry and that entry's index
     * in dataList.
     */
    public interface OnItemClickListener {
        void onItemClick10(View view, MeetingCourseBean.DataDTO dataDTO, int positionDTO);
    }
}

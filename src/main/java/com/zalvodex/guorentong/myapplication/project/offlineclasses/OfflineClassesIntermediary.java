/*
 * Supplies the rows of a header/footer RecyclerView adapter that lists offline courses. The host
 * asks it for a count, creates holders through onCreateViewHolder, and then binds each position.
 * Binding reads the course at that index from the shared items list and shows its time span,
 * place, hours and attendance status, with colour and visibility taken from two state codes. Taps
 * on a whole row go to itemClickListener with the holder's position. The leave and sign-in buttons
 * both report to actionListener with the course and position, so the listener tells them apart by
 * the clicked view.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses;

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
import com.zalvodex.guorentong.myapplication.bean.OfflineClassListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OfflineClassesIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<OfflineClassesIntermediary.DailyRecordViewHolder>{
    public Context context;
    /**
     * Held by reference, not copied. It must be non-null before the host counts rows, because
     * getItemCount calls size() on it.
     */
    public List<OfflineClassListBean.DataDTO.OfflineCourseListDTO.ListDTO> items;
    public String filterKeyword;
    public OnItemClickListener itemClickListener;
    public ItemActionListener actionListener;

    public OfflineClassesIntermediary(Context context, List<OfflineClassListBean.DataDTO.OfflineCourseListDTO.ListDTO> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Skips a null or empty list. It otherwise clears the list in place, which also empties the
     * caller's list if that list was passed in.
     */
    public void clearItems() {
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }

    @Override
    public OfflineClassesIntermediary.DailyRecordViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the row is not attached here; RecyclerView attaches it once
        // the holder is returned.
        View view = LayoutInflater.from(context).inflate(R.layout.item_offline_classes, null);
        DailyRecordViewHolder viewHolder = new DailyRecordViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DailyRecordViewHolder holder, int position) {
        final OfflineClassListBean.DataDTO.OfflineCourseListDTO.ListDTO item = items.get(position);

        // Start and end are epoch-millisecond strings; a non-numeric value throws
        // NumberFormatException and stops the bind.
        long startTime = Long.parseLong(item.getStartTime());
        long endTime = Long.parseLong(item.getEndTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String startTimeStr = sdf.format(new Date(startTime));
        String endTimeStr = sdf.format(new Date(endTime));
    
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(startTime);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(endTime);
        // Compares calendar fields in the device's default time zone. For example, 09:00 to 11:30
        // on one day gives the start date and time, then "至", then "11:30", while a span that
        // crosses midnight repeats the full end date.
        boolean isSameDay = startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR) &&
                            startCal.get(Calendar.MONTH) == endCal.get(Calendar.MONTH) &&
                            startCal.get(Calendar.DAY_OF_MONTH) == endCal.get(Calendar.DAY_OF_MONTH);

        String timeText;
        if (isSameDay) {
            SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm");
            String endTimeSimple = timeSdf.format(new Date(endTime));
            timeText = startTimeStr + "至" + endTimeSimple;
        } else {
            timeText = startTimeStr + "至" + endTimeStr;
        }
        holder.tvItemTime.setText(timeText);
        holder.tvPosition.setText(item.getLocation());
        holder.tvLearningHours.setText(item.getPeriod()+"学时");

        String name = item.getName();
        holder.tvItemTitle.setText(name);

        // The status defaults to "缺勤" in color_FF3200. Code 1 changes both text and colour, 4 also
        // changes both, 3 changes the text only, and 2 or any unlisted value keeps the defaults.
        String status = "缺勤";
        int color = R.color.color_FF3200;
        switch (item.getMemberState()) {
            case 1:
                color = R.color.gray_66;
                status = "正常";
                break;
            case 2:

                break;
            case 3:
                status = "缺卡";
                break;
            case 4:
                color = R.color.color_FF8C00;
                status = "已请假";
                break;
        }
        // The attendance state is hidden for course states 0 and 1
        int leaveVisibility = View.VISIBLE;
        // Any course state other than 0 and 1, including values not listed here, leaves both the
        // status and the leave button visible.
        switch (item.getCourseState()) {
            case 0:
                leaveVisibility = View.GONE;
                break;
            case 1:
                leaveVisibility = View.GONE;
                break;
            case 2:
                leaveVisibility = View.VISIBLE;
                break;
        }
        // color holds a resource id, not an ARGB value, so it is resolved through Resources here.
        holder.tvState.setTextColor(context.getResources().getColor(color));
        holder.tvState.setText(status);
        holder.tvState.setVisibility(leaveVisibility);

        // The leave button shares the status label's visibility, so one shows exactly when the
        // other does.
        holder.tvAskforleave.setVisibility(leaveVisibility);
        // Listeners are replaced on every bind. This matters because holders are reused, and the
        // item and position used are the ones captured at this bind.
        holder.tvAskforleave.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(actionListener!=null){
                    actionListener.onAction(v,item,position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Sign-in is never hidden here and reports through the same actionListener as leave, so
        // compare v.getId() to distinguish the two.
        holder.tvSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(actionListener!=null){
                    actionListener.onAction(v,item,position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Replaces the list reference without touching the old list. The new list is what the next
     * count and bind will read.
     */
    public void setData(List<OfflineClassListBean.DataDTO.OfflineCourseListDTO.ListDTO>  items,String filterKeyword) {
        this.items = items;
        this.filterKeyword = filterKeyword;
    }
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * An inner class, so its click listener reads the outer itemClickListener at click time. A
     * listener set after holders exist still takes effect.
     */
    public class DailyRecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_title)
        public TextView tvItemTitle;
        @BindView(R.id.tv_item_time)
        public TextView tvItemTime;
        @BindView(R.id.tvPosition)
        public TextView tvPosition;
        @BindView(R.id.tvLearningHours)
        public TextView tvLearningHours;
        @BindView(R.id.tvAskforleave)
        public TextView tvAskforleave;
        @BindView(R.id.tv_sign_in)
        public TextView tvSignIn;
        @BindView(R.id.tv_state)
        public TextView tvState;

        public DailyRecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Set once per holder. It reports the holder's position at click time, so it follows
            // whatever row the holder currently shows.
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

    public void setActionListener(ItemActionListener listener){
        this.actionListener = listener;
    }

    /**
     * Receives the clicked view, the course bound to that row, and the position captured when the
     * row was bound.
     */
    public interface ItemActionListener{

        void onAction(View view,OfflineClassListBean.DataDTO.OfflineCourseListDTO.ListDTO md,int position);
    }

}

/*
 * Feeds notice-bulletin rows to a header/footer recycler adapter as its item delegate. The item
 * count comes straight from the shared notice list. Each row inflates one layout, and its holder
 * is bound to two text views. Binding shows the trimmed title and the formatted publish time. Taps
 * go to an optional listener and then to the analytics click tracker.
 */
package com.zalvodex.guorentong.myapplication.openLesson.adapter;

import app.callback.OnItemClickListener;

import android.annotation.SuppressLint;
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
import com.zalvodex.guorentong.myapplication.bean.NoticeBulletinTitle;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;

import java.util.List;

public class OpenClassDetailNoticeIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<OpenClassDetailNoticeIntermediary.CourseLessonViewHolder> {
    public Context context;
    public List<NoticeBulletinTitle> noticeTitles;
    public OnItemClickListener itemClickListener;

    public OpenClassDetailNoticeIntermediary(Context context, List<NoticeBulletinTitle> noticeTitles) {
        this.context = context;
        this.noticeTitles = noticeTitles;
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list, since size() is called on it directly.
        return noticeTitles.size();
    }

    /**
     * Empties the same list object given by the caller, so any other holder of that reference sees
     * it emptied; a null or empty list is left as is.
     */
    public void clearNoticeTitles(){
        if(noticeTitles != null && noticeTitles.size() > 0){
            noticeTitles.clear();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports view type 0, so onCreateViewHolder ignores viewType and always
        // inflates the same layout.
        return 0;
    }

    @Override
    public CourseLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView =
                LayoutInflater.from(context).inflate(R.layout.open_class_detail_notice_layout, parent, false);
        return new CourseLessonViewHolder(convertView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(CourseLessonViewHolder holder, int position) {
        // The position must be in 0..getItemCount()-1 of this delegate's list, since it indexes
        // the list directly.
        NoticeBulletinTitle noticeBulletinTitle = noticeTitles.get(position);
        String titleText = noticeBulletinTitle.getName();
        long time = noticeBulletinTitle.getPublishTime();
        // getName() must be non-null here because trim() is called on it; trimming drops leading
        // and trailing whitespace from the displayed title.
        holder.titleTextView.setText(titleText.trim());
        holder.timeTextView.setText(CommonUtils.formatTime(time));
    }

    public void setNoticeTitles(List<NoticeBulletinTitle> noticeTitles) {
        this.noticeTitles = noticeTitles;
    }

    public class CourseLessonViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.noticeBulletin_title)
        public TextView titleTextView;

        @BindView(R.id.noticeBulletin_time)
        public TextView timeTextView;


        public CourseLessonViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching binding class, and must run before
            // any bind call touches titleTextView or timeTextView.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The listener is read at click time, so one set after holders exist still
                    // receives clicks.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, CourseLessonViewHolder.this.getPosition());
                    }
                    // Tracking runs on every click, whether or not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

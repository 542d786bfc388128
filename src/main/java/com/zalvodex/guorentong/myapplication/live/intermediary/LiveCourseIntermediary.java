/*
 * Supplies live-course rows to a header/footer RecyclerView adapter as its item delegate. The
 * adapter asks it for the count and view type. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills it from the course at that position: cover image, organisation,
 * lesson-count badge, time range, title with an optional highlighted keyword, and a live-status
 * line. The course list, keyword and click listener are shared state set through setters, which
 * only store values and refresh no rows. Row clicks go to the listener with the holder's position
 * and are then reported to click analytics.
 */
package com.zalvodex.guorentong.myapplication.live.intermediary;

import app.callback.OnItemClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;

import java.util.List;

public class LiveCourseIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<LiveCourseIntermediary.LiveLessonViewHolder> {
    private Context context;
    /**
     * Held by reference and not copied, so clearCourses also empties the caller's list.
     * getItemCount throws if this is null.
     */
    private List<LiveCourse> courses;

    /**
     * Null or empty turns off title highlighting in onBindViewHolder.
     */
    private String keyword;
    /**
     * Optional. When null, a row click is only tracked.
     */
    private OnItemClickListener itemClickListener;

    public LiveCourseIntermediary(Context context, List<LiveCourse> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses view type 0, so onCreateViewHolder ignores viewType.
        return 0;
    }

    /**
     * 清空课程列表
     */
    public void clearCourses() {
        // The null check lets clearCourses run before any list is set.
        if (courses != null && courses.size() > 0) {
            courses.clear();
        }
    }

    @Override
    public LiveLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // so the row's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.live_item_layout, parent, false);
        return new LiveLessonViewHolder(view);
    }

    public class LiveLessonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        public ImageView mIvImage;
        @BindView(R.id.live_title_textView)
        public TextView live_title_textView;
        @BindView(R.id.tv_org)
        public TextView tvOrg;
        @BindView(R.id.tv_image_label)
        public TextView tvImageLabel;
        @BindView(R.id.tv_live_time)
        public TextView tvLiveTime;
        @BindView(R.id.tv_live_plan_state)
        public TextView tvLivePlanState;

        public LiveLessonViewHolder(View view) {
            super(view);
            // Must run before any field is used, since it fills the six @BindView fields.
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read when the click happens, not when the holder is
                        // built, because one holder is reused for different rows.
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    // Tracking runs whether or not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(LiveLessonViewHolder holder, int position) {
        LiveCourse lesson = courses.get(position);
        holder.mIvImage.setAdjustViewBounds(true);
        holder.mIvImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Every optional view below gets its visibility set on both branches, because a reused
        // holder would otherwise keep the previous row's state. A null or empty org name hides the
        // line with GONE so it takes no space.
        if (lesson.getOrgName() != null && !lesson.getOrgName().isEmpty()) {
            holder.tvOrg.setVisibility(View.VISIBLE);
            holder.tvOrg.setText(lesson.getOrgName());
        } else {
            holder.tvOrg.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().loadImage(context, lesson.getLogoPath(), holder.mIvImage, 2);
        //显示课时数标签，不大于0时不显示
        int updateState = lesson.getLessonCount();
        // Example: a count of 3 is formatted into the lesson_count_1 string and shown. A count of
        // 0 or below hides the badge.
        if (updateState > 0) {
            holder.tvImageLabel.setText(String.format(context.getString(R.string.lesson_count_1), updateState));
            holder.tvImageLabel.setVisibility(View.VISIBLE);
        } else {
            holder.tvImageLabel.setVisibility(View.GONE);
        }
        //直播课程的状态
        int liveState = lesson.getLiveState();
        int lessonState = lesson.getLessonState();
        //直播时间处理
        if (lesson.getStartTime() > 0 && lesson.getEndTime() > 0) {
            holder.tvLiveTime.setVisibility(View.VISIBLE);
            holder.tvLiveTime.setText(CommonUtils.formatLiveTime(lesson.getStartTime()) + " 至 " + CommonUtils.formatLiveTime(lesson.getEndTime()));
        } else {
            holder.tvLiveTime.setVisibility(View.GONE);
        }
        //处理标题关键词高亮显示
        String name = lesson.getName();
        if (!CommonUtils.isEmpty(keyword) && !CommonUtils.isEmpty(name)) {
            // Only the first match is coloured, and indexOf matches case-sensitively. Example:
            // keyword "Java" in "Learn Java" gives startIndex 6 and a span over 6 to 10, end
            // exclusive.
            int startIndex = name.indexOf(keyword);
            if (startIndex != -1 && startIndex + keyword.length() <= name.length()) {
                SpannableString spannableString = new SpannableString(name);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_f24724));
                spannableString.setSpan(colorSpan, startIndex, startIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.live_title_textView.setText(spannableString);
            } else {
                holder.live_title_textView.setText(name);
            }
        } else {
            holder.live_title_textView.setText(name);
        }

        //处理直播状态的时间
        if (liveState == 1 || liveState == 2) {
            switch (lessonState) {
                case 1: //直播状态
                    holder.tvLivePlanState.setVisibility(View.VISIBLE);
                    holder.tvLivePlanState.setText("直播中");
                    holder.tvLivePlanState.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
                    break;
                case 2: //显示下节课时间
                    holder.tvLivePlanState.setVisibility(View.VISIBLE);
                    String nextStartTime = CommonUtils.formatNextLessonTime(lesson.getNextStartTime());
                    holder.tvLivePlanState.setText(String.format("下节课(%s)", nextStartTime));
                    holder.tvLivePlanState.setTextColor(context.getResources().getColor(R.color.color_999999));
                    break;
                default:
                    holder.tvLivePlanState.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.tvLivePlanState.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the reference only and does not notify the adapter.
     */
    public void setCourses(List<LiveCourse> courses) {
        this.courses = courses;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Read at each bind, so rows show the new keyword once they are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}

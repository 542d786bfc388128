/*
 * Supplies a header/footer-capable RecyclerView adapter with one project live course row per entry
 * of a list. onCreateViewHolder inflates a row and binds its views; onBindViewHolder then fills
 * the row from the list entry at that position: logo, minutes studied, time range, lesson count
 * label, and a title and state label chosen by the lesson state. The list and click listener are
 * fields read at bind or click time, so setDataList, clearData and setOnItemClickListener affect
 * the next bind or click. A row click goes to the item click listener and is also reported to the
 * Sensors Data tracker.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.DailyRecordListBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectLiveListBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;

import java.util.List;

import app.photo.RoundTagSpan;

public class ProjectLiveCourseIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<ProjectLiveCourseIntermediary.ProjectLiveViewHolder> {

    public Context context;
    public List<ProjectLiveListBean.DataBean> dataList;
    public OnItemClickListener onItemClickListener;
    public DataClickListener dataClickListener;

    /**
     * VALUE_STR_1 is the one-character placeholder that the ended tag span covers in the title.
     */
    public static final String VALUE_STR_1 = "1";
    public static final String VALUE_STR_2 = "2";
    public static final String VALUE_STR_3 = "3";
    public static final String VALUE_STR_4 = "4";

    /**
     * Lesson state codes used by onBindViewHolder: 1 shows the live label, 2 the next-lesson time,
     * 3 the ended tag before the title; any other value takes the default branch.
     */
    public static final int VALUE_INT_1 = 1;
    public static final int VALUE_INT_2 = 2;
    public static final int VALUE_INT_3 = 3;

    public ProjectLiveCourseIntermediary(Context context, List<ProjectLiveListBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public ProjectLiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the RecyclerView add the row itself
        // while the parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_project_live, parent, false);
        return new ProjectLiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProjectLiveViewHolder holder, int position) {
        ProjectLiveListBean.DataBean dataBean = dataList.get(position);
        ImageLoader.getInstance().loadImage(context, dataBean.getLogoPath(), holder.ivImage, 2);

        // Minutes studied come from the progress seconds: progress "125.7" parses to 125, and
        // integer division by 60 gives 2; null or unparseable progress gives 0.
        dataBean.getLiveState();
        //课程状态
        int lessonState = dataBean.getLessonState();
        // 开课时间
        long startTime = dataBean.getStartTime();
        // 结课时间
        long endTime = dataBean.getEndTime();

        //已学xx分钟
        holder.tvStudyTime.setText(String.format("已学%s分钟", parseProgressSeconds(dataBean.getProgress()) / 60));

        //时间
        if (startTime > 0 && endTime > 0) {
            // Reached only when both times are positive; the range joins the two formatted times.
            holder.tvTime.setVisibility(View.VISIBLE);
            String time = CommonUtils.formatLiveTime(startTime) + " 至 " + CommonUtils.formatLiveTime(endTime);
            holder.tvTime.setText(time);
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

        int lesson_count = dataBean.getLessonCount();
        // A positive count fills the label from the lesson_count_1 format; zero or less hides it,
        // so a recycled row never keeps an older count.
        if (lesson_count > 0) {
            holder.tvImageLabel.setText(
                    String.format(context.getResources().getString(R.string.lesson_count_1), lesson_count)
            );
            holder.tvImageLabel.setVisibility(View.VISIBLE);
        } else {
            holder.tvImageLabel.setVisibility(View.GONE);
        }

        // Holders are recycled, so every branch sets tvTitle and tvState again. Cases 1 to 3 show
        // tvTime only when both times are positive; the default case hides it.
        switch (lessonState) {
            // Live: plain title and a fixed state text in color_ff07cb99.
            case VALUE_INT_1:
                holder.tvTitle.setText(dataBean.getName());
                holder.tvTime.setVisibility(startTime > 0 && endTime > 0 ? View.VISIBLE : View.GONE);
                holder.tvState.setText("直播中");
                holder.tvState.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
                holder.tvState.setVisibility(View.VISIBLE);
                break;
            case VALUE_INT_2:
                holder.tvTitle.setText(dataBean.getName());
                holder.tvTime.setVisibility(startTime > 0 && endTime > 0 ? View.VISIBLE : View.GONE);
                // The state label shows only for a positive next start time, formatted into the
                // next-lesson text in grey; otherwise it is hidden.
                if (dataBean.getNextStartTime() > 0) {
                    holder.tvState.setVisibility(View.VISIBLE);
                    String nextTime = String.format("下节课(%s)", CommonUtils.formatNextLessonTime(dataBean.getNextStartTime()));
                    holder.tvState.setText(nextTime);
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.color_999999));

                } else {
                    holder.tvState.setVisibility(View.GONE);
                }

                break;
            case VALUE_INT_3:
                // Ended: the title gets a rounded tag showing the project_live_end string, 15dp
                // high with vertical padding 5.
                String tag = context.getString(R.string.project_live_end);
                RoundTagSpan roundTagSpan = new RoundTagSpan(context,
                        context.getResources().getColor(R.color.gray_99),
                        context.getResources().getColor(R.color.white),
                        tag);
                roundTagSpan.setTagHeight(context.getResources().getDimension(R.dimen.dp_15));
                roundTagSpan.setVerticalPadding(5);
                String title1 = dataBean.getName();
                // The name gets one placeholder character in front, and the span covers only index
                // 0 to 1, so a name "Intro" becomes "1Intro" with the tag drawn over the "1";
                // exclusive flags stop the span growing when text is inserted at its edges.
                SpannableString sbTitle1 = new SpannableString(VALUE_STR_1 + title1);
                sbTitle1.setSpan(roundTagSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvTitle.setText(sbTitle1);
                holder.tvTime.setVisibility(startTime > 0 && endTime > 0 ? View.VISIBLE : View.GONE);
                holder.tvState.setVisibility(View.VISIBLE);
                holder.tvState.setVisibility(View.GONE);
                break;
            default:
                // Any other state shows the bare name with no time range or state label,
                // overriding the range visibility set earlier.
                holder.tvTitle.setText(dataBean.getName());
                holder.tvTime.setVisibility(View.GONE);
                holder.tvState.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Trims and parses the text as a double, then truncates toward zero: " 90.9 " gives 90 and
     * "-30" gives -30. Null or unparseable text gives 0, and a value beyond int range clamps to
     * the int limit.
     */
    private static int parseProgressSeconds(String progress) {
        if (progress == null) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(progress.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Only the reference is replaced, so later clearData calls empty this new list, not the one
     * passed to the constructor.
     */
    public void setDataList(List<ProjectLiveListBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDataClickListener(DataClickListener dataClickListener) {
        this.dataClickListener = dataClickListener;
    }

    public void clearData() {
        // Empties the list in place, so every other holder of the same list instance sees it empty
        // too; a null list is left as it is.
        if (null != dataList && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Non-static, so the click handler reads the outer listener at click time, and a listener set
     * after the row was created still gets clicks.
     */
    public class ProjectLiveViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        public ImageView ivImage;
        @BindView(cn.jzvd.R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_study_time)
        public TextView tvStudyTime;
        @BindView(R.id.rl_body)
        public RelativeLayout rlBody;
        @BindView(R.id.ll_study_info)
        public LinearLayout llStudyInfo;
        @BindView(R.id.tv_state)
        public TextView tvState;
        @BindView(R.id.tv_image_label)
        public TextView tvImageLabel;


        public ProjectLiveViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated binding class before any bind call
            // reads them.
            ButterKnife.bind(this, itemView);
            //item点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // With no listener set, the click is only tracked; the position passed is the
                    // holder's position at click time.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    /**
     * 点击事件
     */
    public interface DataClickListener {
        /**
         * Receives the clicked view, a daily record entry and its position.
         */
        void onDataClick(View view, DailyRecordListBean.DataBean record, int pos);
    }
}

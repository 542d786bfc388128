/*
 * Renders homework or test records as RecyclerView rows, acting as an item delegate of
 * RecyclerViewHeaderFooterAdapter. onCreateViewHolder inflates a row and binds its TextViews, and
 * onBindViewHolder fills them from the record at that position. Clicks are forwarded with the row
 * position to the listener set through setListener. The list is shared with the caller:
 * setHomeworks replaces it and clear empties it in place, while the mode given at construction
 * decides whether the start–end time line appears.
 */
package com.zalvodex.guorentong.myapplication.project.intermediary;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.text.Html;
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
import com.zalvodex.guorentong.myapplication.bean.HomeworkTest;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;

import java.util.List;

public class HomeWorkIntermediary implements RecyclerViewHeaderFooterAdapter.ItemDelegate<HomeWorkIntermediary.CourseLessonViewHolder> {
    public Context context;
    public List<HomeworkTest> homeworks;
    public OnItemClickListener listener;
    /**
     * Mode "6" is the only value that shows the start–end time line; every other value hides it.
     */
    public String mode = "0";

    public HomeWorkIntermediary(Context context, List<HomeworkTest> homeworks,String mode) {
        super();
        this.mode=mode;
        this.context = context;
        this.homeworks = homeworks;
    }

    public void setHomeworks(List<HomeworkTest> homeworks) {
        this.homeworks = homeworks;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /*拼接成绩显示*/
    private String buildScoreText(int objectiveScore, String scrorescore) {
        // Grey labels and orange values form an HTML fragment that Html.fromHtml later parses. For
        // example, 100 and "85.0" yield 总分：100 / 得分：85.0.
        StringBuffer sb = new StringBuffer();
        sb.append("<font color=\"#666666\">")
                .append("总分：")
                .append("</font>")

                .append("<font color=\"#F99933\">")
                .append(String.valueOf(objectiveScore))
                .append("</font>")

                .append("<font color=\"#666666\">")
                .append(" / 得分：")
                .append("</font>");


        sb.append("<font color=\"#F99933\">")
                .append(scrorescore)
                .append("</font>");
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        return homeworks.size();
    }

    @Override
    public void onBindViewHolder(CourseLessonViewHolder viewHolder, int position) {
        HomeworkTest homeworkTest = homeworks.get(position);
        homeworkTest.getExamResourceId();

        String titile = homeworkTest.getName();
        long startTime = homeworkTest.getStartTime();
        long endTime = homeworkTest.getEndTime();
        long submitTime = homeworkTest.getSubmitTime();
        CommonUtils.formatDate(startTime);
        CommonUtils.formatDate(endTime);
        String sub=CommonUtils.formatTime(submitTime);
        int score = homeworkTest.getScore();//总分
        double memberScore = homeworkTest.getMemberScore();
        String backReason = homeworkTest.getBackReason();
        viewHolder.homework_title_textView.setText(titile);
        // Visibility is set in both branches because recycled holders keep the state left by their
        // previous row.
        if ("6".equals(mode)) {
            viewHolder.start_end_timeTextView.setVisibility(View.VISIBLE);
            String start=CommonUtils.formatTime(startTime);
            String end=CommonUtils.formatTime(endTime);
            viewHolder.start_end_timeTextView.setText("起止时间：" + start + "至" + end);
        } else {
            viewHolder.start_end_timeTextView.setVisibility(View.GONE);
        }

        // A submit time of 0 counts as not submitted, so the formatted time appears only for
        // non-zero values.
        viewHolder.tvSubmitTime.setText("提交时间：" + (submitTime==0?"未提交":sub));
        // Stays "--" unless readState and submitState are both 0 and memberScore is not -1. In
        // that case the double prints as-is, e.g. 85.0 rather than 85.
        String score1 = "--";

        int readState = homeworkTest.getReadState();
        int submitState = homeworkTest.getSubmitState();
        if(readState==0&&submitState==0){
            if(memberScore!=-1d){
                score1 = String.valueOf(memberScore);
            }
        }


        viewHolder.scoreTextView.setText(Html.fromHtml(buildScoreText(score, score1)));

        // A null or empty backReason hides the line. Setting it in both branches again resets
        // recycled rows.
        if (!TextUtils.isEmpty(backReason)) {
            viewHolder.homework_backTextView.setVisibility(View.VISIBLE);
            viewHolder.homework_backTextView.setText("被退回："+ backReason);
        } else {
            viewHolder.homework_backTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Empties the caller's list object in place rather than dropping the reference, and notifies
     * no adapter.
     */
    public void clear() {
        if (homeworks != null && homeworks.size() > 0) {
            homeworks.clear();
        }
    }

    @Override
    public CourseLessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.home_work_listlayout, null);
        CourseLessonViewHolder viewHolder = new CourseLessonViewHolder(itemView);
        return viewHolder;
    }

    /**
     * As an inner class, the holder can read the outer listener field. The listener is read at
     * click time, so setting it after rows exist still takes effect.
     */
    public class CourseLessonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.homework_title_textView)
        public TextView homework_title_textView;
        @BindView(R.id.homework_startend_time)
        public TextView start_end_timeTextView;
        @BindView(R.id.score_sum_textview)
        public TextView scoreTextView;
        @BindView(R.id.tv_submit_time)
        public TextView tvSubmitTime;
        @BindView(R.id.homework_back)
        public TextView homework_backTextView;

        public CourseLessonViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching _ViewBinding class, which throws if
            // any id is missing from the layout.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        // The current position lets the listener index the same homeworks list.
                        listener.onItemClick(v, getPosition());
                    }
                    // Reports the click to the Sensors Data analytics SDK after the app listener
                    // has run.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}

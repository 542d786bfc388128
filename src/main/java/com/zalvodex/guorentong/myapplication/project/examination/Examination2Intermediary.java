/*
 * Supplies rows to a header/footer-capable RecyclerView adapter: one row per exam record in items,
 * each inflated from the exam row layout and filled by onBindViewHolder. Binding runs in two
 * passes. bindExamInfo writes the title, time range, duration limit, total and pass scores and the
 * attempt-count line. bindState writes the final score text, the state tag and the action button,
 * all chosen from the record's custom item type. Clicks on the title, attempt line, action button
 * and final score reach clickListener with the record and its position, and a click on the whole
 * row reaches itemListener.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseDataX;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.SearchStyleSpan;

import app.callback.OnItemClickListener;
import app.util.CommonUtils;
import app.util.DateUtils;

import java.util.List;

public class Examination2Intermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<Examination2Intermediary.ExaminationViewHolder> {

    /**
     * Tag texts, matched as exact strings by setStateStyle; STATE_HIDDEN has no case there, so
     * passing it hides the tag.
     */
    public static final String STATE_NOT_STARTED = "未开始";
    public static final String STATE_NOT_OPENED = "未开考";
    public static final String STATE_OPENED = "已开考";
    public static final String STATE_EXPIRED = "已过期";
    public static final String STATE_ENDED = "已结束";
    public static final String STATE_HIDDEN = "不显示";
    public static final String STATE_RETAKE_NOT_OPENED = "补考未开考";
    public static final String STATE_RETAKE_OPENED = "补考已开考";
    public static final String STATE_RETAKE_ENDED = "补考已结束";

    /**
     * Used to inflate rows and to resolve strings and colours while binding.
     */
    public Context context;
    /**
     * 是否查看成绩
     */
    public final boolean showScore;

    public Examination2Intermediary(Context context, List<ExamListResponseDataX> items) {
        this.context = context;
        this.items = items;
        // The show-score flag is read once here, so a later change only takes effect for a new
        // instance.
        showScore = User.getInstance().getShowScoreFlag(context);

    }

    /**
     * The list is the same object the constructor or setItems received, so this empties the
     * caller's list as well; a null list is ignored.
     */
    public void clearItems() {
        if (null != items && items.size() > 0) {
            items.clear();
        }
    }


    /**
     * 显示考试信息
     */
    private void bindExamInfo(@NonNull ExaminationViewHolder holder, ExamListResponseDataX item, String title, int submitReadState) {
        // A missing start or end time falls back to 0 before both are formatted with the same
        // pattern.
        long startTime = 0;
        long endTime = 0;

        Long startTImeTmp = item.getStartTime();
        if (startTImeTmp != null) {
            startTime = startTImeTmp;
        }
        Long endTimeTmp = item.getEndTime();
        if (endTimeTmp != null) {
            endTime = endTimeTmp;
        }
        Double passScore = item.getPassScore();
        String startTimeStr = DateUtils.formatWithPattern(startTime, "yyyy-MM-dd HH:mm");
        String endTimeStr = DateUtils.formatWithPattern(endTime, "yyyy-MM-dd HH:mm");
        holder.tvTitle.setText(title);
        // The range is shown as the start text and end text joined by 至.
        holder.tvTime.setText(startTimeStr + "至" + endTimeStr);

        Integer durationTmp = item.getDuration();
        // -1 means no limit and is also used when duration is null; a duration of 90 is instead
        // formatted into limit_time_minute_1 as 90.
        int duration = -1;
        if (durationTmp != null) {
            duration = durationTmp;
        }

        if (duration == -1) {
            holder.tvLimitTime.setText(R.string.unlimited_time);
        } else {
            holder.tvLimitTime.setText(String.format(context.getString(R.string.limit_time_minute_1), duration));
        }

        Double score = item.getScore();
        if (score != null) {
            holder.tvTotalScore.setText(String.format(context.getString(R.string.all_score_1_v2), CommonUtils.formatScore(score.doubleValue())));
        } else {
            // A null total score is still shown, through the same string with "0".
            holder.tvTotalScore.setText(String.format(context.getString(R.string.all_score_1_v2), "0"));
        }
        // The pass score text is set only when present; when it is null the view below becomes
        // INVISIBLE, which keeps its layout space and whatever text it had before.
        if (passScore != null) {
            holder.tvPassScore.setText(String.format(context.getString(R.string.pass_score_1), "" + CommonUtils.formatScore(passScore.doubleValue())));
        }

        if (passScore == null) {
            holder.tvPassScore.setVisibility(View.INVISIBLE);
        } else {
            holder.tvPassScore.setVisibility(View.VISIBLE);
        }

        // Null member or attempt counts become 0, which makes bindExamTime hide the attempt line.
        int headCount = 0;
        int examNum = 0;
        Integer headCountTemp = item.getMemberNum();
        if (headCountTemp != null) {
            headCount = headCountTemp;
        }

        Integer examNumTemp = item.getExamNum();
        if (examNumTemp != null) {
            examNum = examNumTemp;
        }

        bindExamTime(holder, headCount, examNum);
    }


    /**
     * Image options use RGB_565 bitmaps, show the common default drawable for an empty URI or a
     * failed load, and cache in memory and on disk.
     */
    private DisplayImageOptions buildImageOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.bg_default_common)
                .showImageOnFail(R.drawable.bg_default_common)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * 0 考试  1 重考  2 补考  3 查看  4 查看  其他 隐藏
     */
    private void setOperatorStyle(@NonNull TextView txtOperator, int style) {
        // Styles 0 to 2 share the green background and colour and differ only in label; 3 and 4
        // are identical blue buttons. Any other value, such as the 5 passed by bindState, hides
        // the button with GONE, so it takes no space.
        switch (style) {
            case 0:
                txtOperator.setVisibility(View.VISIBLE);
                txtOperator.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99);
                txtOperator.setText("考  试");
                txtOperator.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
                break;
            case 1:
                txtOperator.setVisibility(View.VISIBLE);
                txtOperator.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99);
                txtOperator.setText("重  考");
                txtOperator.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
                break;
            case 2:
                txtOperator.setVisibility(View.VISIBLE);
                txtOperator.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99);
                txtOperator.setText("补  考");
                txtOperator.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
                break;
            case 3:
                txtOperator.setVisibility(View.VISIBLE);
                txtOperator.setBackgroundResource(R.drawable.operator_rect_round_ff4d83ef);
                txtOperator.setText("查  看");
                txtOperator.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
                break;
            case 4:
                txtOperator.setVisibility(View.VISIBLE);
                txtOperator.setBackgroundResource(R.drawable.operator_rect_round_ff4d83ef);
                txtOperator.setText("查  看");
                txtOperator.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
                break;
            default:
                txtOperator.setVisibility(View.GONE);
                break;
        }
    }

    @SuppressLint("StringFormatMatches")
    private void bindExamTime(@NonNull ExaminationViewHolder holder, int headCount, int examNum) {
        // One attempt or fewer hides the line. For headCount 3 and examNum 2, exam_time is
        // formatted with 3 and 2 and the line is shown.
        if (examNum <= 1) {
            holder.llExamTime.setVisibility(View.GONE);
        } else {
            holder.llExamTime.setVisibility(View.VISIBLE);
            String format = String.format(context.getResources().getString(R.string.exam_time), headCount, examNum);
            // The colour span covers the text between the first full-width colon and the first
            // "/", so exam_time must contain both in that order. If either is missing, indexOf
            // gives -1 and setSpan receives an invalid range.
            int indexStart = format.indexOf("：");
            int indexEnd = format.indexOf("/");
            SpannableStringBuilder builder = new SpannableStringBuilder(format);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_333333)), indexStart + 1, indexEnd,
                    SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tvExamTime.setText(builder);
        }
    }

    /**
     * @param txtFinalScore     最后要设置的控件
     * @param score             原始分数
     * @param submitReadState   读写状态
     * @param itemType          类型
     * @param headCount         考试人数
     * @param examNum           考试次数
     * @param scorePublishState 成绩发布状态
     */
    private void bindFinalScore(@NonNull TextView txtFinalScore, Double score, int submitReadState, int itemType, int headCount, int examNum, int scorePublishState) {
        // The score text is settled in two stages. Read states 2 or 5, or 0 with a positive head
        // count, show the formatted score ("0.0" when null), unless the publish state is 0, which
        // gives 未公布. Read states 1 or 4 give 评阅中, and anything else gives 无. For example, read
        // state 2, score 85.5 and publish state 1 show the formatted 85.5.
        String scoreStr = "无";
        //基于读写状态的初步判断
        if (submitReadState == 2 || submitReadState == 5 || (submitReadState == 0 && headCount > 0)) {
            if (score != null) {
                scoreStr = CommonUtils.formatScore(score.doubleValue());
            } else {
                scoreStr = "0.0";
            }
            if (scorePublishState == 0) {
                scoreStr = "未公布";
            }
        } else if (submitReadState == 1 || submitReadState == 4) {
            scoreStr = "评阅中";
        } else {
            scoreStr = "无";
        }
        //结合 itemType 调整
        if (itemType == 0 || itemType == 1 || itemType == 15 || itemType == 16) {
            scoreStr = "无";
            if (score != null) {
                scoreStr = CommonUtils.formatScore(score);
            }
        }
        String content = String.format(context.getString(R.string.final_score), scoreStr);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // indexOf finds the first occurrence of scoreStr in the formatted text, and the colour and
        // style spans run from there to the end, so any text after the score is styled too.
        int indexStart = content.indexOf(scoreStr);
        int indexEnd = content.length();
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_3e7efe)), indexStart,
                indexEnd, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new SearchStyleSpan(Typeface.NORMAL), indexStart,
                indexEnd, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        txtFinalScore.setText(builder);
    }

    /**
     * 根据状态文字设置状态标签样式，未知状态隐藏
     */
    private void setStateStyle(@NonNull TextView tvState, String statesStyle) {
        // A switch on a String throws on null, but bindState passes only the class constants. Any
        // string without a case, including STATE_HIDDEN, hides the tag.
        switch (statesStyle) {
            case STATE_NOT_STARTED:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATE_NOT_STARTED);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_777777);
                tvState.setTextColor(context.getResources().getColor(R.color.color_555555));
                break;
            case STATE_NOT_OPENED:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATE_NOT_OPENED);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_777777);
                tvState.setTextColor(context.getResources().getColor(R.color.color_555555));
                break;
            case STATE_OPENED:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATE_OPENED);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_3e7efe);
                tvState.setTextColor(context.getResources().getColor(R.color.color_498Cff));
                break;
            case STATE_ENDED:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATE_ENDED);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_e95a27);
                tvState.setTextColor(context.getResources().getColor(R.color.color_e8541e));
                break;
            case STATE_EXPIRED:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATE_EXPIRED);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_e95a27);
                tvState.setTextColor(context.getResources().getColor(R.color.color_e8541e));
                break;
            case STATE_RETAKE_NOT_OPENED:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATE_RETAKE_NOT_OPENED);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_777777);
                tvState.setTextColor(context.getResources().getColor(R.color.color_555555));
                break;
            case STATE_RETAKE_OPENED:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATE_RETAKE_OPENED);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_3e7efe);
                tvState.setTextColor(context.getResources().getColor(R.color.color_498Cff));
                break;
            case STATE_RETAKE_ENDED:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATE_RETAKE_ENDED);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_e95a27);
                tvState.setTextColor(context.getResources().getColor(R.color.color_e8541e));
                break;

            default:
                tvState.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 根据自定义类型设置最终成绩、状态标签和操作按钮
     */
    private void bindState(@NonNull ExaminationViewHolder holder, ExamListResponseDataX item, int submitReadState) {
        int customItemType = item.getCustomItemType();
        Double finalScore = item.getFinalScore();
        Integer scorePublishState = item.getScorePublishState();
        // A missing publish state counts as 0, so rows in the score-showing read states display
        // 未公布.
        if (scorePublishState == null) {
            scorePublishState = 0;
        }
        Integer memberNumTMP = item.getMemberNum();
        int memberNum = memberNumTMP == null ? 0 : memberNumTMP;

        Integer examNumTMP = item.getExamNum();
        int examNum = examNumTMP == null ? 0 : examNumTMP;
        // The final score is set before the tag and button, from the same custom item type that
        // also decides the switch below.
        bindFinalScore(holder.tvFinalScore, finalScore, submitReadState, customItemType, memberNum, examNum, scorePublishState);


        // Types 3–6, 10–13 and 17–20 hide the tag and show a view button. Types 0, 1, 9, 14, 15
        // and 21 show a tag with no button. Type 22 and any unlisted value fall to the default,
        // which hides both.
        switch (customItemType) {
            case 0:
                setStateStyle(holder.tvState, STATE_NOT_STARTED);
                setOperatorStyle(holder.tvBigOperator, 5);
                break;
            case 1:
                setStateStyle(holder.tvState, STATE_NOT_OPENED);
                setOperatorStyle(holder.tvBigOperator, 5);
                break;
            case 2:
                setStateStyle(holder.tvState, STATE_OPENED);
                setOperatorStyle(holder.tvBigOperator, 0);
                break;
            case 3:
                setStateStyle(holder.tvState, STATE_HIDDEN);
                setOperatorStyle(holder.tvBigOperator, 3);
                break;

            case 4:
                setStateStyle(holder.tvState, STATE_HIDDEN);
                setOperatorStyle(holder.tvBigOperator, 3);
                break;
            case 5:
                setStateStyle(holder.tvState, STATE_HIDDEN);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 6:
                setStateStyle(holder.tvState, STATE_HIDDEN);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 7:
                setStateStyle(holder.tvState, STATE_OPENED);
                setOperatorStyle(holder.tvBigOperator, 1);
                break;
            case 8:
                setStateStyle(holder.tvState, STATE_OPENED);
                setOperatorStyle(holder.tvBigOperator, 1);
                break;
            case 9:
                setStateStyle(holder.tvState, STATE_ENDED);
                setOperatorStyle(holder.tvBigOperator, 5);
                break;
            case 10:
                setStateStyle(holder.tvState, STATE_HIDDEN);
                setOperatorStyle(holder.tvBigOperator, 3);
                break;
            case 11:
                setStateStyle(holder.tvState, STATE_HIDDEN);
                setOperatorStyle(holder.tvBigOperator, 3);
                break;
            case 12:
                setStateStyle(holder.tvState, STATE_HIDDEN);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 13:
                setStateStyle(holder.tvState, STATE_HIDDEN);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 14:
                setStateStyle(holder.tvState, STATE_EXPIRED);
                setOperatorStyle(holder.tvBigOperator, 5);
                break;
            case 15:
                setStateStyle(holder.tvState, STATE_RETAKE_NOT_OPENED);
                setOperatorStyle(holder.tvBigOperator, 5);
                break;
            case 16:
                setStateStyle(holder.tvState, STATE_RETAKE_OPENED);
                setOperatorStyle(holder.tvBigOperator, 2);
                break;
            case 17:
                setStateStyle(holder.tvState, STATE_HIDDEN);
                setOperatorStyle(holder.tvBigOperator, 3);
                break;
            case 18:
                setStateStyle(holder.tvState, STATE_HIDDEN);
                setOperatorStyle(holder.tvBigOperator, 3);
                break;
            case 19:
                setStateStyle(holder.tvState, STATE_HIDDEN);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 20:
                setStateStyle(holder.tvState, STATE_HIDDEN);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 21:
                setStateStyle(holder.tvState, STATE_RETAKE_ENDED);
                setOperatorStyle(holder.tvBigOperator, 5);
                break;
            case 23:
                setStateStyle(holder.tvState, STATE_RETAKE_NOT_OPENED);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 24:
                setStateStyle(holder.tvState, STATE_RETAKE_NOT_OPENED);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 25:
                setStateStyle(holder.tvState, STATE_RETAKE_ENDED);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 26:
                setStateStyle(holder.tvState, STATE_RETAKE_ENDED);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;

            default:
                setStateStyle(holder.tvState, STATE_HIDDEN);
                setOperatorStyle(holder.tvBigOperator, 5);
                break;
        }
    }

    /**
     * This list is read by getItemCount and onBindViewHolder; getItemCount requires it to be
     * non-null.
     */
    public List<ExamListResponseDataX> items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed through this delegate, and every row shares view type 0.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Examination2Intermediary.ExaminationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout parameters on the XML root are not
        // resolved against the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.item_examination, null);
        return new Examination2Intermediary.ExaminationViewHolder(v);
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onBindViewHolder(Examination2Intermediary.ExaminationViewHolder holder, int position) {
        // The record and the bind-time position are captured by the click listeners below; each
        // bind replaces those listeners, so a recycled holder reports its current record.
        final ExamListResponseDataX item = items.get(position);
        String title = item.getName();
        // The read state is passed to both binding passes; only bindFinalScore, reached through
        // bindState, uses it.
        int submitReadState = item.getSubmitReadState();
        bindExamInfo(holder, item, title, submitReadState);
        bindState(holder, item, submitReadState);

        // GONE removes the score row from the layout entirely when the user's flag does not allow
        // scores.
        if (showScore) {
            holder.llScore.setVisibility(View.VISIBLE);
        } else {
            holder.llScore.setVisibility(View.GONE);
        }

        // All four listeners forward to the same onItemClick5 callback, so the receiver tells them
        // apart by the clicked view. The Sensors tracking call runs after the callback, whether or
        // not a listener is set.
        holder.llExamTime.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick5(v, item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick5(v, item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.tvBigOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick5(v, item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.tvFinalScore.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick5(v, item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Replaces the list reference without copying it or clearing the old one.
     */
    public void setItems(List<ExamListResponseDataX> items) {
        this.items = items;
    }

    public OnItemClickListener itemListener;
    public Examination2Intermediary.OnExamClickListener clickListener;

    /**
     * Row-wide click receiver, read by each holder's click listener at click time.
     */
    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setClickListener(Examination2Intermediary.OnExamClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Inner, not static, so its row click handler can read the outer itemListener.
     */
    public class ExaminationViewHolder extends RecyclerView.ViewHolder {

        @BindView(cn.jzvd.R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_big_operator)
        public TextView tvBigOperator;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_state)
        public TextView tvState;
        @BindView(R.id.ll_time)
        public LinearLayout llTime;
        @BindView(R.id.tv_limit_time)
        public TextView tvLimitTime;
        @BindView(R.id.tv_exam_time)
        public TextView tvExamTime;
        @BindView(R.id.iv_exam_time)
        public ImageView ivExamTime;
        @BindView(R.id.tv_total_score)
        public TextView tvTotalScore;
        @BindView(R.id.tv_pass_score)
        public TextView tvPassScore;
        @BindView(R.id.tv_final_score)
        public TextView tvFinalScore;
        @BindView(R.id.ll_exam_time)
        public LinearLayout llExamTime;
        @BindView(R.id.ll_score)
        public LinearLayout llScore;

        public ExaminationViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the @BindView fields through the generated binding class
            // before the listener is attached.
            ButterKnife.bind(this, view);
            // getPosition is evaluated when the click happens, unlike the per-view listeners set
            // in onBindViewHolder, which report the position from bind time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Receives clicks on a row's title, attempt line, action button and final score, with the
     * record and position captured at bind time.
     */
    public interface OnExamClickListener {
        void onItemClick5(View v, ExamListResponseDataX item, int position);
    }


}

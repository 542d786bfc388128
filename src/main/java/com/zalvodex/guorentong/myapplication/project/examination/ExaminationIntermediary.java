/*
 * Adapts a list of ExaminationListBean.DataBean records to RecyclerView item views through the
 * header/footer adapter's item delegate interface. onCreateViewHolder inflates item_examination,
 * and the holder binds its child views with ButterKnife. onBindViewHolder then fills the title,
 * time range, time limit, scores and attempt count, and maps each item's custom type to a state
 * label and an action-button style. Whether the score row shows is fixed at construction from the
 * user's show-score flag. Clicks on the whole item go to itemClickListener, while clicks on the
 * title, action button, final score and attempt row go to examListener; both listeners are read at
 * click time, so they can be set after binding.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.SearchStyleSpan;

import app.callback.OnItemClickListener;
import app.util.CommonUtils;
import app.util.DateUtils;

import java.util.List;

/**
 * 考试列表条目的适配处理
 */
public class ExaminationIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<ExaminationIntermediary.ExaminationViewHolder> {

    /**
     * Labels matched by value in bindStateText; STATUS_TEXT_6 has no case there, so passing it
     * hides the state view instead of showing this text.
     */
    public static final String STATUS_TEXT_1 = "未开始";
    public static final String STATUS_TEXT_2 = "未开考";
    public static final String STATUS_TEXT_3 = "已开考";
    public static final String STATUS_TEXT_4 = "已过期";
    public static final String STATUS_TEXT_5 = "已结束";
    public static final String STATUS_TEXT_6 = "不显示";
    public static final String STATUS_TEXT_7 = "补考未开考"; //补考未开考
    public static final String STATUS_TEXT_8 = "补考已开考"; //补考已开考
    public static final String STATUS_TEXT_9 = "补考已结束"; //补考已结束

    /**
     * 是否显示成绩
     */
    public final boolean showScore;
    public Context context;
    /**
     * Same list object the caller passed in: getItemCount and onBindViewHolder read it directly,
     * and clearData empties it in place, so the caller's list changes as well.
     */
    public List<ExaminationListBean.DataBean> dataList;
    /**
     * Receives clicks on the whole item view together with the holder's position; while null,
     * those clicks do nothing.
     */
    public OnItemClickListener itemClickListener;
    /**
     * Receives clicks on the title, action button, final score and attempt row, together with the
     * bound bean and its position.
     */
    public OnExamClickListener examListener;
    public int displayMode;

    public ExaminationIntermediary(Context context, List<ExaminationListBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        // The flag is read once here, so a change to the user setting takes effect only in a newly
        // created instance.
        showScore = User.getInstance().getShowScoreFlag(context);
    }

    @Override
    public Object getItem(int i) {
        // Nothing reads items through this method here; onBindViewHolder takes the beans from
        // dataList by position.
        return null;
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so any change made through clearData or setDataList shows up in
        // the next count.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type only, so every item is inflated from item_examination.
        return 0;
    }

    public void clearData() {
        // A null or already empty list is left untouched.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public ExaminationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout parameters on the item's root element are not
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_examination, null);
        return new ExaminationViewHolder(view);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(ExaminationViewHolder holder, final int position) {
        // The bean and position are captured as finals so the click listeners set below report the
        // item that this bind used.
        final ExaminationListBean.DataBean bean = dataList.get(position);
        String name = bean.getName();
        bean.getFinalReadTime();
        bean.getFinalSubmitTime();
        bean.getExamState();
        bean.getExamType();
        // btnDisplay chooses the final-score text, through bindStatus and bindFinalScore.
        int btnDisplay = bean.getBtnDisplay();
        bean.getViewDetailsMode();

        // Every view is set again on each bind, because recycled holders would otherwise keep the
        // previous item's text, spans and visibility.
        bindBasicInfo(holder, bean, name, btnDisplay);

        bindStatus(holder, bean, btnDisplay);

        if (showScore) {
            holder.llScore.setVisibility(View.VISIBLE);
        } else {
            holder.llScore.setVisibility(View.GONE);
        }

        // Each bind replaces the listener left on the recycled view. All four areas share the same
        // callback, so receivers tell them apart by the View argument.
        holder.llExamTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (examListener != null) {
                    examListener.onExamClick(v, bean, position);
                }
            }
        });
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (examListener != null) {
                    examListener.onExamClick(v, bean, position);
                }
            }
        });
        holder.tvBigOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (examListener != null) {
                    examListener.onExamClick(v, bean, position);
                }
            }
        });
        holder.tvFinalScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (examListener != null) {
                    examListener.onExamClick(v, bean, position);
                }
            }
        });
    }

    private DisplayImageOptions buildImageOptions() {
        // Options use RGB_565 bitmaps (two bytes per pixel, no alpha), show the default drawable
        // for empty or failed URIs, and cache in memory and on disk.
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.bg_default_common)
                .showImageOnFail(R.drawable.bg_default_common)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    private void setOperatorStyle(TextView tvOperator, int btnDisplay) {
        // Codes 0, 1 and 2 show the exam, retake and make-up labels with the ff07cb99 resources; 3
        // and 4 both show the view label with the ff4d83ef resources; any other code, such as 5
        // from bindStatus, hides the button. Each visible case sets VISIBLE again because a
        // recycled view may have been hidden earlier.
        switch (btnDisplay) {
            case 0:
                tvOperator.setVisibility(View.VISIBLE);
                tvOperator.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99);
                tvOperator.setText("考  试");
                tvOperator.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
                break;
            case 1:
                tvOperator.setVisibility(View.VISIBLE);
                tvOperator.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99);
                tvOperator.setText("重  考");
                tvOperator.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
                break;
            case 2:
                tvOperator.setVisibility(View.VISIBLE);
                tvOperator.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99);
                tvOperator.setText("补  考");
                tvOperator.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
                break;
            case 3:
                tvOperator.setVisibility(View.VISIBLE);
                tvOperator.setBackgroundResource(R.drawable.operator_rect_round_ff4d83ef);
                tvOperator.setText("查  看");
                tvOperator.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
                break;
            case 4:
                tvOperator.setVisibility(View.VISIBLE);
                tvOperator.setBackgroundResource(R.drawable.operator_rect_round_ff4d83ef);
                tvOperator.setText("查  看");
                tvOperator.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
                break;
            default:
                tvOperator.setVisibility(View.GONE);
                break;
        }
    }

    private void bindBasicInfo(ExaminationViewHolder holder, ExaminationListBean.DataBean bean, String name, int displayMode) {
        long startTime = bean.getStartTime();
        long endTime = bean.getEndTime();
        int duration = bean.getDuration();
        String passScore = bean.getPassScore();

        // Both ends use the yyyy-MM-dd HH:mm pattern and are joined with 至 as the range separator.
        String startTimeStr = DateUtils.formatDate(startTime, "yyyy-MM-dd HH:mm");
        String endTimeStr = DateUtils.formatDate(endTime, "yyyy-MM-dd HH:mm");

        holder.tvTitle.setText(name);
        holder.tvTime.setText(startTimeStr + "至" + endTimeStr);
        // A duration of -1 shows the unlimited-time string; any other value, 0 included, is put
        // into the minutes format.
        if (duration == -1) {
            holder.tvLimitTime.setText(R.string.unlimited_time);
        } else {
            holder.tvLimitTime.setText(String.format(context.getString(R.string.limit_time_minute_1), duration));
        }

        holder.tvTotalScore.setText(String.format(context.getString(R.string.all_score_1), bean.getScore()));
        holder.tvPassScore.setText(String.format(context.getString(R.string.pass_score_1), passScore));
        // The pass-score text is set even when empty, then hidden with INVISIBLE so the row keeps
        // its space and the other score views stay in place.
        if (CommonUtils.isEmpty(passScore)) {
            holder.tvPassScore.setVisibility(View.INVISIBLE);
        } else {
            holder.tvPassScore.setVisibility(View.VISIBLE);
        }

        //考试次数
        int memberNum = bean.getMemberNum();
        int examNum = bean.getExamNum();
        // The attempt count is bound last and only changes the attempt row.
        bindExamTime(holder, memberNum, examNum);
    }

    /**
     * 绑定状态、最终得分和底部按钮
     *
     * @param holder
     */
    private void bindStatus(ExaminationViewHolder holder, ExaminationListBean.DataBean bean, int btnDisplay) {
        // The custom type picks both the state label and the button code, and many types share a
        // result: types 3, 4, 10, 11, 17 and 18 all hide the label and show the view button with
        // code 3. Types with no case, such as 22, fall to the default.
        int customItemType = bean.getCustomItemType();

        //绑定最终得分
        bindFinalScore(holder.tvFinalScore, bean.getFinalScore(), btnDisplay, customItemType);

        switch (customItemType) {
            case 0:
                bindStateText(holder.tvState, STATUS_TEXT_1);
                setOperatorStyle(holder.tvBigOperator, 5);
                break;
            case 1:
                bindStateText(holder.tvState, STATUS_TEXT_2);
                setOperatorStyle(holder.tvBigOperator, 5);
                break;
            case 2:
                bindStateText(holder.tvState, STATUS_TEXT_3);
                setOperatorStyle(holder.tvBigOperator, 0);
                break;
            case 3:
                // STATUS_TEXT_6 makes bindStateText hide the label, so only the view button
                // remains for this type.
                bindStateText(holder.tvState, STATUS_TEXT_6);
                setOperatorStyle(holder.tvBigOperator, 3);
                break;
            case 4:
                bindStateText(holder.tvState, STATUS_TEXT_6);
                setOperatorStyle(holder.tvBigOperator, 3);
                break;
            case 5:
                bindStateText(holder.tvState, STATUS_TEXT_6);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 6:
                bindStateText(holder.tvState, STATUS_TEXT_6);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 7:
                bindStateText(holder.tvState, STATUS_TEXT_3);
                setOperatorStyle(holder.tvBigOperator, 1);
                break;
            case 8:
                bindStateText(holder.tvState, STATUS_TEXT_3);
                setOperatorStyle(holder.tvBigOperator, 1);
                break;
            case 9:
                bindStateText(holder.tvState, STATUS_TEXT_5);
                setOperatorStyle(holder.tvBigOperator, 5);
                break;
            case 10:
                bindStateText(holder.tvState, STATUS_TEXT_6);
                setOperatorStyle(holder.tvBigOperator, 3);
                break;
            case 11:
                bindStateText(holder.tvState, STATUS_TEXT_6);
                setOperatorStyle(holder.tvBigOperator, 3);
                break;
            case 12:
                bindStateText(holder.tvState, STATUS_TEXT_6);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 13:
                bindStateText(holder.tvState, STATUS_TEXT_6);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 14:
                bindStateText(holder.tvState, STATUS_TEXT_4);
                setOperatorStyle(holder.tvBigOperator, 5);
                break;
            case 15:
                bindStateText(holder.tvState, STATUS_TEXT_7);
                setOperatorStyle(holder.tvBigOperator, 5);
                break;
            case 16:
                bindStateText(holder.tvState, STATUS_TEXT_8);
                setOperatorStyle(holder.tvBigOperator, 2);
                break;
            case 17:
                bindStateText(holder.tvState, STATUS_TEXT_6);
                setOperatorStyle(holder.tvBigOperator, 3);
                break;
            case 18:
                bindStateText(holder.tvState, STATUS_TEXT_6);
                setOperatorStyle(holder.tvBigOperator, 3);
                break;
            case 19:
                bindStateText(holder.tvState, STATUS_TEXT_6);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 20:
                bindStateText(holder.tvState, STATUS_TEXT_6);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 21:
                bindStateText(holder.tvState, STATUS_TEXT_9);
                setOperatorStyle(holder.tvBigOperator, 5);
                break;
            // Types 23 and 24 show the view button, while type 15 has the same label and hides the
            // button with code 5.
            case 23:
                bindStateText(holder.tvState, STATUS_TEXT_7);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 24:
                bindStateText(holder.tvState, STATUS_TEXT_7);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 25:
                bindStateText(holder.tvState, STATUS_TEXT_9);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            case 26:
                bindStateText(holder.tvState, STATUS_TEXT_9);
                setOperatorStyle(holder.tvBigOperator, 4);
                break;
            default:
                //不显示
                bindStateText(holder.tvState, STATUS_TEXT_6);
                setOperatorStyle(holder.tvBigOperator, 5);
                break;
        }
    }

    /**
     * 绑定最终得分
     */
    private void bindFinalScore(TextView tvFinalScore, double bean, int btnDisplay, int customItemType) {
        // Starts as 无 (none). btnDisplay 1 and 4 give 待评 (awaiting marking), 2 and 5 format the
        // numeric score, and every other value keeps 无.
        String finalScore = "无";
        switch (btnDisplay) {
            case 0:
                break;
            case 1:
                finalScore = "待评";
                break;
            case 2:
                finalScore = CommonUtils.formatScore(bean);
                break;
            case 3:
                break;
            case 4:
                finalScore = "待评";
                break;
            case 5:
                finalScore = CommonUtils.formatScore(bean);
                break;
            case 6:
                break;
            default:
                break;
        }
        // These four types show 无 whatever btnDisplay says; for example btnDisplay 2 with type 16
        // still shows 无, not a score.
        if (customItemType == 0 || customItemType == 1 || customItemType == 15 || customItemType == 16) {
            finalScore = "无";
        }
        String text = String.format(context.getString(R.string.final_score), finalScore);
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // indexOf finds the first match in the formatted text, so colour and style cover from the
        // score to the end of the string.
        sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_3e7efe)),
                text.indexOf(finalScore),
                text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new SearchStyleSpan(Typeface.NORMAL), text.indexOf(finalScore),
                text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvFinalScore.setText(sb);
    }

    /**
     * 绑定考试状态
     *
     * @param tvState   状态文本控件
     * @param stateText 文本内容
     */
    private void bindStateText(TextView tvState, String stateText) {
        // Matches on the string value. Labels 1, 2 and 7 share the 777777 background and 555555
        // text resources; 3 and 8 share the 3e7efe background; 4, 5 and 9 share the e95a27
        // background. Any other text, STATUS_TEXT_6 included, hides the view.
        switch (stateText) {
            case STATUS_TEXT_1:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATUS_TEXT_1);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_777777);
                tvState.setTextColor(context.getResources().getColor(R.color.color_555555));
                break;
            case STATUS_TEXT_2:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATUS_TEXT_2);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_777777);
                tvState.setTextColor(context.getResources().getColor(R.color.color_555555));
                break;
            case STATUS_TEXT_3:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATUS_TEXT_3);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_3e7efe);
                tvState.setTextColor(context.getResources().getColor(R.color.color_498Cff));
                break;
            case STATUS_TEXT_4:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATUS_TEXT_4);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_e95a27);
                tvState.setTextColor(context.getResources().getColor(R.color.color_e8541e));
                break;
            case STATUS_TEXT_5:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATUS_TEXT_5);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_e95a27);
                tvState.setTextColor(context.getResources().getColor(R.color.color_e8541e));
                break;
            case STATUS_TEXT_7:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATUS_TEXT_7);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_777777);
                tvState.setTextColor(context.getResources().getColor(R.color.color_555555));
                break;
            case STATUS_TEXT_8:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATUS_TEXT_8);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_3e7efe);
                tvState.setTextColor(context.getResources().getColor(R.color.color_498Cff));
                break;
            case STATUS_TEXT_9:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(STATUS_TEXT_9);
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_e95a27);
                tvState.setTextColor(context.getResources().getColor(R.color.color_e8541e));
                break;
            default:
                tvState.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置考试次数
     *
     * @param holder
     */
    @SuppressLint("StringFormatMatches")
    private void bindExamTime(ExaminationViewHolder holder, final int memberNum, final int examNum) {
        // An examNum of 0 or 1 hides the whole attempt row; from 2 upward the row shows memberNum
        // and examNum through the exam_time format.
        if (examNum <= 1) {
            holder.llExamTime.setVisibility(View.GONE);
        } else {
            holder.llExamTime.setVisibility(View.VISIBLE);
            String text = String.format(context.getResources().getString(R.string.exam_time), memberNum, examNum);
            // The colour span runs from just after the first full-width colon to the first '/', so
            // the exam_time format must contain both, in that order, for a valid range.
            int start = text.indexOf("：");
            int end = text.indexOf("/");
            SpannableStringBuilder styleSpan = new SpannableStringBuilder(text);
            styleSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_333333)), start + 1,
                    end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tvExamTime.setText(styleSpan);
        }
    }

    public void setDataList(List<ExaminationListBean.DataBean> dataList) {
        // Only the reference changes; later counts and binds read the new list.
        this.dataList = dataList;
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setExamListener(OnExamClickListener l) {
        this.examListener = l;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Declared as an inner (non-static) class so that its click listener can read the adapter's
     * current itemClickListener.
     */
    public class ExaminationViewHolder extends RecyclerView.ViewHolder {

        /**
         * The title id comes from cn.jzvd.R, the same one the binding class looks up.
         */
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


        public ExaminationViewHolder(final View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated binding class; this must finish
            // before onBindViewHolder touches any field.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read when the click happens, not when the item was
                        // bound.
                        itemClickListener.onItemClick(v, getPosition());
                    }
                }
            });
        }
    }


    /**
     * Implementers receive the clicked view, the bound bean and its position, and can tell which
     * area was clicked from the view.
     */
    public interface OnExamClickListener {
        void onExamClick(View view, ExaminationListBean.DataBean bean, int position);
    }
}

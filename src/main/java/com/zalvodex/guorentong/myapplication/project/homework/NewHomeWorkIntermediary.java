/*
 * Turns a list of HomeWorkListBean.DataBean entries into rows for a
 * RecyclerViewHeaderFooterAdapter, acting as its item delegate. onBindViewHolder fills the title
 * and score text, hides both time rows, then hands off to bindItem. bindItem picks the date range,
 * state badge, submit and review times and operator buttons, and styles them through bindState,
 * bindTimes and bindBigOperator. dataList, statusFilter and the two listeners are shared by all
 * rows and read at bind or click time, so setters only affect rows bound or clicked later. Row and
 * operator clicks reach the listeners and are then reported to SensorsDataAutoTrackHelper.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.HomeWorkListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;
import app.util.DateUtils;

import java.util.List;

/**
 * Supplies a single view type and an item count taken from dataList; the hosting adapter creates
 * and binds rows through the ItemViewHolderDelegate methods.
 */
public class NewHomeWorkIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<NewHomeWorkIntermediary.HomeWorkViewHolder> {
    /**
     * bindState matches these exact strings to choose a badge style; STATE_HIDDEN hides the badge
     * instead of showing its text, and the other three show text equal to their own value.
     */
    public static final String STATE_NOT_STARTED = "未开始";
    public static final String STATE_HIDDEN = "不显示";
    public static final String STATE_EXPIRED = "已过期";
    public static final String STATE_ENDED = "已结束";
    /**
     * Used to inflate rows, read the total_score_1 format string and resolve the badge and button
     * colors.
     */
    public Context context;
    /**
     * Held by reference, not copied, so clearData empties the caller's list as well.
     */
    public List<HomeWorkListBean.DataBean> dataList;
    public OnItemClickListener itemClickListener;
    public OperatorClickListener operatorClickListener;
    /**
     * Applies to every row; bindItem handles 0, 1 and 2 and sends any other value to branches that
     * hide the time rows and operators. Stays 0 until setStatusFilter is called.
     */
    public int statusFilter;
    /**
     * Read once from User in the constructor, so a later change to the user's flag shows only in a
     * new instance. It governs the total score and the plain numeric score, not the level-score
     * text.
     */
    public final boolean showScore;

    public NewHomeWorkIntermediary(Context context, List<HomeWorkListBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.showScore = User.getInstance().getShowScoreFlag(context);
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows read their data straight from dataList by position.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so all holders come from item_homework2.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Throws if dataList is null, so a list has to be set before the adapter counts rows.
        return dataList.size();
    }

    public void clearData() {
        // A null or empty list is left alone. Nothing here redraws the rows, so the caller
        // refreshes the RecyclerView after clearing.
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public HomeWorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view; the new holder binds its fields and row click in its own
        // constructor.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_homework2, null);
        return new HomeWorkViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HomeWorkViewHolder holder, final int position) {
        // position has to be inside dataList; the bean and position fetched here are captured by
        // the operator click listeners below.
        final HomeWorkListBean.DataBean bean = dataList.get(position);

        holder.tvTitle.setText(bean.getName());
        int subType = bean.getScore();
        // The bean's score field is the total, formatted into the total_score_1 string resource.
        holder.tvTotalScore.setText(String.format(context.getString(R.string.total_score_1), subType));
        double lastScore = bean.getLastScore();

        // The score line shows a value only when btnDisplay is 2. With no levelScore, lastScore
        // goes through CommonUtils.formatScore and is shown only if showScore is set; a levelScore
        // is shown as text without checking showScore.
        String levelScore = bean.getLevelScore();
        // 如果可以看到成绩
        if (bean.getBtnDisplay() == 2) {
            if (levelScore == null || levelScore.isEmpty()) {
                // 一般成绩
                String bigLevelScore = CommonUtils.formatScore(lastScore);
                if (showScore) {
                    holder.tvScore.setText("得分：" + bigLevelScore);
                } else {
                    holder.tvScore.setText("得分：无");
                }
            } else {
                // 有等级
                if (levelScore.contains(",")) {
                    // 作业+等第
                    String homework = levelScore.substring(0, levelScore.indexOf(","));
                    String level = levelScore.substring(levelScore.indexOf(",") + 1);
                    if (level.length() > 5) {
                        level = level.substring(0, 5) + "...";
                    }
                    holder.tvScore.setText("得分：" + homework + " " + level);
                } else {
                    // 只有等第
                    if (levelScore.length() > 5) {
                        levelScore = levelScore.substring(0, 5) + "...";
                    }
                    holder.tvScore.setText("得分：" + levelScore);
                }
            }
        } else {
            // Every btnDisplay other than 2 lands here, so a recycled row never keeps the previous
            // entry's score text.
            holder.tvScore.setText("得分：无");
        }

        // Both time rows start hidden, so a recycled row shows none of its last item's times;
        // bindItem runs after and shows the ones that this item's state and btnDisplay call for.
        holder.tvReviewTime.setVisibility(View.GONE);
        holder.tvSubmitTime.setVisibility(View.GONE);
        bindItem(holder, bean, statusFilter);


        // Set on every bind, so a recycled row follows showScore instead of keeping its previous
        // visibility.
        if (showScore) {
            holder.tvTotalScore.setVisibility(View.VISIBLE);
        } else {
            holder.tvTotalScore.setVisibility(View.GONE);
        }

        // A new listener is set on each bind and replaces the recycled row's old one; it reports
        // the bean and position as of this bind, not the current adapter position.
        holder.tvSmallOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (operatorClickListener != null) {
                    operatorClickListener.onOperatorClick(v, bean, position);
                }
                // Tracking runs even when no operator listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Shares the callback with the small button; the receiver tells the two apart by the View
        // passed in.
        holder.tvBigOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (operatorClickListener != null) {
                    operatorClickListener.onOperatorClick(v, bean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Formats six timestamps, then chooses the row's look in nested switches. Exam type 2 switches
     * on resit progress, then statusFilter, then resitState and btnDisplay; all other types switch
     * on statusFilter, then btnDisplay. Each leaf sets the badge through bindState, sets the time
     * rows directly or through bindTimes, and shows or hides llOperator, with the big button
     * styled by bindBigOperator. A leaf that hides llOperator does not touch the inner buttons,
     * because hiding the container already hides them.
     */
    private void bindItem(HomeWorkViewHolder holder, HomeWorkListBean.DataBean bean, int statusFilter) {
        final int btnDisplay = bean.getBtnDisplay();
        final int resitState = bean.getResitState();
        int mtState = bean.getResitProgress();
        int type = bean.getExamType();
        long startTime = bean.getStartTime();
        long endTime = bean.getEndTime();
        long submitTime = bean.getSubmitTime();
        long readTime = bean.getReadTime();
        long segmentStartTime = bean.getSegmentStartTime();
        long segmentEndTime = bean.getSegmentEndTime();

        // A zero timestamp counts as unset and gives an empty string, so a row with neither date
        // reads just 至. Range ends use day precision; submit and review times use minute
        // precision.
        String startText = "";
        if (startTime != 0) {
            startText = DateUtils.formatWithPattern(startTime, "yyyy-MM-dd");
        }
        String endText = "";
        if (endTime != 0) {
            endText = DateUtils.formatWithPattern(endTime, "yyyy-MM-dd");
        }
        String submitText = "";
        if (submitTime != 0) {
            submitText = DateUtils.formatWithPattern(submitTime, "yyyy-MM-dd HH:mm");
        }
        String reviewText = "";
        if (readTime != 0) {
            reviewText = DateUtils.formatWithPattern(readTime, "yyyy-MM-dd HH:mm");
        }
        String startText2 = "";
        if (segmentStartTime != 0) {
            startText2 = DateUtils.formatWithPattern(segmentStartTime, "yyyy-MM-dd");
        }
        String endText2 = "";
        if (segmentEndTime != 0) {
            endText2 = DateUtils.formatWithPattern(segmentEndTime, "yyyy-MM-dd");
        }

        // No branch below hides tvTime, so it is made visible here for every row, recycled ones
        // included.
        holder.tvTime.setVisibility(View.VISIBLE);
        // Uses the main range when resit progress is not -1 or both main dates are set, and the
        // segment range otherwise. Example: progress -1 with startTime 0 gives the segment range.
        if (mtState != -1 || (startTime != 0 && endTime != 0)) {
            holder.tvTime.setText(startText + "至" + endText);
        } else {
            holder.tvTime.setText(startText2 + "至" + endText2);
        }
        // Exam type 2 uses the main start and end dates for progress 0, 1 and 2; any other
        // progress, -1 included, switches to the segment dates and hides the badge, times and
        // operators.
        if (type == 2) {
            // 补考：按补考进度显示
            switch (mtState) {
                // Progress 0 is treated as not started, whatever the statusFilter.
                case 0:
                    bindState(holder.tvState, STATE_NOT_STARTED);
                    holder.tvTime.setText(startText + "至" + endText);
                    holder.tvSubmitTime.setVisibility(View.GONE);
                    holder.tvReviewTime.setVisibility(View.GONE);
                    holder.llOperator.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.tvTime.setText(startText + "至" + endText);
                    // Under progress 1 the badge appears only as not started, for filter 0.
                    // Filters 1 and 2 differ only in the big button for resitState 1 and in the
                    // small button for btnDisplay 1.
                    switch (statusFilter) {
                        case 0:
                            bindState(holder.tvState, STATE_NOT_STARTED);
                            holder.tvSubmitTime.setVisibility(View.GONE);
                            holder.tvReviewTime.setVisibility(View.GONE);
                            holder.llOperator.setVisibility(View.GONE);
                            break;
                        case 1:
                            bindState(holder.tvState, STATE_HIDDEN);
                            bindTimes(holder.tvSubmitTime, holder.tvReviewTime, submitText, reviewText, btnDisplay);
                            // resitState 1 overrides btnDisplay here. The big button shows state
                            // 0's label, the small one is hidden, and break leaves the
                            // statusFilter switch, skipping the btnDisplay switch. The time rows
                            // have already been set from btnDisplay.
                            if (resitState == 1) {
                                holder.llOperator.setVisibility(View.VISIBLE);
                                holder.tvSmallOperator.setVisibility(View.GONE);
                                bindBigOperator(holder.tvBigOperator, 0);
                                break;
                            }
                            switch (btnDisplay) {
                                case 0:
                                    holder.llOperator.setVisibility(View.VISIBLE);
                                    holder.tvSmallOperator.setVisibility(View.GONE);
                                    bindBigOperator(holder.tvBigOperator, btnDisplay);
                                    break;
                                case 1:
                                    holder.llOperator.setVisibility(View.VISIBLE);
                                    holder.tvSmallOperator.setVisibility(View.VISIBLE);
                                    // btnDisplay 1 adds a small 撤回 button and 3 adds a small 原因
                                    // button; both report through the same operator listener.
                                    holder.tvSmallOperator.setText("撤回");
                                    bindBigOperator(holder.tvBigOperator, btnDisplay);
                                    break;
                                case 2:
                                    holder.llOperator.setVisibility(View.VISIBLE);
                                    holder.tvSmallOperator.setVisibility(View.GONE);
                                    bindBigOperator(holder.tvBigOperator, btnDisplay);
                                    break;
                                case 3:
                                    holder.llOperator.setVisibility(View.VISIBLE);
                                    holder.tvSmallOperator.setVisibility(View.VISIBLE);
                                    holder.tvSmallOperator.setText("原因");
                                    bindBigOperator(holder.tvBigOperator, btnDisplay);
                                    break;
                                // An unknown btnDisplay hides the whole operator area; bindTimes
                                // above has already hidden both time rows for it.
                                default:
                                    holder.llOperator.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                        case 2:
                            bindState(holder.tvState, STATE_HIDDEN);
                            bindTimes(holder.tvSubmitTime, holder.tvReviewTime, submitText, reviewText, btnDisplay);
                            if (resitState == 1) {
                                holder.llOperator.setVisibility(View.VISIBLE);
                                holder.tvSmallOperator.setVisibility(View.GONE);
                                // Unlike filter 1, the big button here follows btnDisplay even for
                                // resitState 1, so an unknown btnDisplay hides it inside a visible
                                // operator area.
                                bindBigOperator(holder.tvBigOperator, btnDisplay);
                                break;
                            }
                            switch (btnDisplay) {
                                case 0:
                                case 1:
                                case 2:
                                    holder.llOperator.setVisibility(View.VISIBLE);
                                    holder.tvSmallOperator.setVisibility(View.GONE);
                                    bindBigOperator(holder.tvBigOperator, btnDisplay);
                                    break;
                                case 3:
                                    holder.llOperator.setVisibility(View.VISIBLE);
                                    holder.tvSmallOperator.setVisibility(View.VISIBLE);
                                    holder.tvSmallOperator.setText("原因");
                                    bindBigOperator(holder.tvBigOperator, btnDisplay);
                                    break;
                                default:
                                    holder.llOperator.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                        default:
                            bindState(holder.tvState, STATE_HIDDEN);
                            holder.tvSubmitTime.setVisibility(View.GONE);
                            holder.tvReviewTime.setVisibility(View.GONE);
                            holder.llOperator.setVisibility(View.GONE);
                            break;
                    }
                    break;
                // Under progress 2 the badge also depends on btnDisplay. Filter 1 shows ended only
                // for an unknown btnDisplay. Filter 2 shows ended for resitState 1 and for
                // btnDisplay 0, 3 or unknown, and hides it for 1 and 2.
                case 2:
                    holder.tvTime.setText(startText + "至" + endText);
                    switch (statusFilter) {
                        case 0:
                            bindState(holder.tvState, STATE_NOT_STARTED);
                            holder.tvSubmitTime.setVisibility(View.GONE);
                            holder.tvReviewTime.setVisibility(View.GONE);
                            holder.llOperator.setVisibility(View.GONE);
                            break;
                        case 1:
                            bindTimes(holder.tvSubmitTime, holder.tvReviewTime, submitText, reviewText, btnDisplay);
                            if (resitState == 1) {
                                bindState(holder.tvState, STATE_HIDDEN);
                                holder.llOperator.setVisibility(View.VISIBLE);
                                holder.tvSmallOperator.setVisibility(View.GONE);
                                bindBigOperator(holder.tvBigOperator, 0);
                                break;
                            }
                            switch (btnDisplay) {
                                case 0:
                                    bindState(holder.tvState, STATE_HIDDEN);
                                    holder.llOperator.setVisibility(View.VISIBLE);
                                    holder.tvSmallOperator.setVisibility(View.GONE);
                                    bindBigOperator(holder.tvBigOperator, 0);
                                    break;
                                case 1:
                                    bindState(holder.tvState, STATE_HIDDEN);
                                    holder.llOperator.setVisibility(View.VISIBLE);
                                    holder.tvSmallOperator.setVisibility(View.VISIBLE);
                                    holder.tvSmallOperator.setText("撤回");
                                    bindBigOperator(holder.tvBigOperator, btnDisplay);
                                    break;
                                case 2:
                                    bindState(holder.tvState, STATE_HIDDEN);
                                    holder.llOperator.setVisibility(View.VISIBLE);
                                    holder.tvSmallOperator.setVisibility(View.GONE);
                                    bindBigOperator(holder.tvBigOperator, btnDisplay);
                                    break;
                                case 3:
                                    bindState(holder.tvState, STATE_HIDDEN);
                                    holder.llOperator.setVisibility(View.VISIBLE);
                                    holder.tvSmallOperator.setVisibility(View.GONE);
                                    // btnDisplay 3 here shows state 0's label and no small button,
                                    // while the other branches give 3 the 已退回 label and a small 原因
                                    // button.
                                    bindBigOperator(holder.tvBigOperator, 0);
                                    break;
                                default:
                                    bindState(holder.tvState, STATE_ENDED);
                                    holder.llOperator.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                        case 2:
                            bindTimes(holder.tvSubmitTime, holder.tvReviewTime, submitText, reviewText, btnDisplay);
                            if (resitState == 1) {
                                bindState(holder.tvState, STATE_ENDED);
                                holder.llOperator.setVisibility(View.VISIBLE);
                                holder.tvSmallOperator.setVisibility(View.GONE);
                                bindBigOperator(holder.tvBigOperator, 0);
                                break;
                            }
                            switch (btnDisplay) {
                                case 0:
                                    bindState(holder.tvState, STATE_ENDED);
                                    holder.llOperator.setVisibility(View.VISIBLE);
                                    holder.tvSmallOperator.setVisibility(View.GONE);
                                    bindBigOperator(holder.tvBigOperator, btnDisplay);
                                    break;
                                case 1:
                                case 2:
                                    bindState(holder.tvState, STATE_HIDDEN);
                                    holder.llOperator.setVisibility(View.VISIBLE);
                                    holder.tvSmallOperator.setVisibility(View.GONE);
                                    bindBigOperator(holder.tvBigOperator, btnDisplay);
                                    break;
                                case 3:
                                    bindState(holder.tvState, STATE_ENDED);
                                    holder.llOperator.setVisibility(View.VISIBLE);
                                    holder.tvSmallOperator.setVisibility(View.VISIBLE);
                                    holder.tvSmallOperator.setText("原因");
                                    bindBigOperator(holder.tvBigOperator, btnDisplay);
                                    break;
                                default:
                                    bindState(holder.tvState, STATE_ENDED);
                                    holder.llOperator.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                        default:
                            bindState(holder.tvState, STATE_HIDDEN);
                            holder.tvSubmitTime.setVisibility(View.GONE);
                            holder.tvReviewTime.setVisibility(View.GONE);
                            holder.llOperator.setVisibility(View.GONE);
                            break;
                    }
                    break;
                default:
                    holder.tvTime.setText(startText2 + "至" + endText2);
                    bindState(holder.tvState, STATE_HIDDEN);
                    holder.tvSubmitTime.setVisibility(View.GONE);
                    holder.tvReviewTime.setVisibility(View.GONE);
                    holder.llOperator.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Other exam types always show the segment dates. Filter 0 shows not started and
            // nothing else, filter 1 hides the badge, and filter 2 shows expired except for
            // btnDisplay 1 and 2, where the badge is hidden.
            switch (statusFilter) {
                case 0:
                    bindState(holder.tvState, STATE_NOT_STARTED);
                    holder.tvTime.setText(startText2 + "至" + endText2);
                    holder.tvSubmitTime.setVisibility(View.GONE);
                    holder.tvReviewTime.setVisibility(View.GONE);
                    holder.llOperator.setVisibility(View.GONE);
                    break;
                case 1:
                    switch (btnDisplay) {
                        case 0:
                            bindState(holder.tvState, STATE_HIDDEN);
                            holder.tvTime.setText(startText2 + "至" + endText2);
                            bindTimes(holder.tvSubmitTime, holder.tvReviewTime, submitText, reviewText, btnDisplay);
                            holder.llOperator.setVisibility(View.VISIBLE);
                            holder.tvSmallOperator.setVisibility(View.GONE);
                            bindBigOperator(holder.tvBigOperator, btnDisplay);
                            break;
                        case 1:
                            bindState(holder.tvState, STATE_HIDDEN);
                            holder.tvTime.setText(startText2 + "至" + endText2);
                            bindTimes(holder.tvSubmitTime, holder.tvReviewTime, submitText, reviewText, btnDisplay);
                            holder.llOperator.setVisibility(View.VISIBLE);
                            holder.tvSmallOperator.setVisibility(View.VISIBLE);
                            holder.tvSmallOperator.setText("撤回");
                            bindBigOperator(holder.tvBigOperator, btnDisplay);
                            break;
                        case 2:
                            bindState(holder.tvState, STATE_HIDDEN);
                            holder.tvTime.setText(startText2 + "至" + endText2);
                            bindTimes(holder.tvSubmitTime, holder.tvReviewTime, submitText, reviewText, btnDisplay);
                            holder.llOperator.setVisibility(View.VISIBLE);
                            holder.tvSmallOperator.setVisibility(View.GONE);
                            bindBigOperator(holder.tvBigOperator, btnDisplay);
                            break;
                        case 3:
                            bindState(holder.tvState, STATE_HIDDEN);
                            holder.tvTime.setText(startText2 + "至" + endText2);
                            bindTimes(holder.tvSubmitTime, holder.tvReviewTime, submitText, reviewText, btnDisplay);
                            holder.llOperator.setVisibility(View.VISIBLE);
                            holder.tvSmallOperator.setVisibility(View.VISIBLE);
                            holder.tvSmallOperator.setText("原因");
                            bindBigOperator(holder.tvBigOperator, btnDisplay);
                            break;
                        default:
                            bindState(holder.tvState, STATE_HIDDEN);
                            holder.tvTime.setText(startText2 + "至" + endText2);
                            // bindTimes hides both rows for an unknown btnDisplay, so this leaf
                            // shows only the date range.
                            bindTimes(holder.tvSubmitTime, holder.tvReviewTime, submitText, reviewText, btnDisplay);
                            holder.llOperator.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case 2:
                    switch (btnDisplay) {
                        case 0:
                            bindState(holder.tvState, STATE_EXPIRED);
                            holder.tvTime.setText(startText2 + "至" + endText2);
                            bindTimes(holder.tvSubmitTime, holder.tvReviewTime, submitText, reviewText, btnDisplay);
                            holder.llOperator.setVisibility(View.VISIBLE);
                            holder.tvSmallOperator.setVisibility(View.GONE);
                            bindBigOperator(holder.tvBigOperator, btnDisplay);
                            break;
                        case 1:
                        case 2:
                            bindState(holder.tvState, STATE_HIDDEN);
                            holder.tvTime.setText(startText2 + "至" + endText2);
                            bindTimes(holder.tvSubmitTime, holder.tvReviewTime, submitText, reviewText, btnDisplay);
                            holder.llOperator.setVisibility(View.VISIBLE);
                            holder.tvSmallOperator.setVisibility(View.GONE);
                            bindBigOperator(holder.tvBigOperator, btnDisplay);
                            break;
                        case 3:
                            bindState(holder.tvState, STATE_EXPIRED);
                            holder.tvTime.setText(startText2 + "至" + endText2);
                            bindTimes(holder.tvSubmitTime, holder.tvReviewTime, submitText, reviewText, btnDisplay);
                            holder.llOperator.setVisibility(View.VISIBLE);
                            holder.tvSmallOperator.setVisibility(View.VISIBLE);
                            holder.tvSmallOperator.setText("原因");
                            bindBigOperator(holder.tvBigOperator, btnDisplay);
                            break;
                        default:
                            bindState(holder.tvState, STATE_EXPIRED);
                            holder.tvTime.setText(startText2 + "至" + endText2);
                            bindTimes(holder.tvSubmitTime, holder.tvReviewTime, submitText, reviewText, btnDisplay);
                            holder.llOperator.setVisibility(View.GONE);
                            break;
                    }
                    break;
                default:
                    bindState(holder.tvState, STATE_HIDDEN);
                    holder.tvTime.setText(startText2 + "至" + endText2);
                    holder.tvSubmitTime.setVisibility(View.GONE);
                    holder.tvReviewTime.setVisibility(View.GONE);
                    holder.llOperator.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Styles the big button from a btnDisplay-like state. 0 and 1 share one background and text
     * color and differ only in label, 2 and 3 each have their own, and any other value hides the
     * button. Callers pass btnDisplay, or 0 to force the first label.
     */
    private void bindBigOperator(TextView tvBigOperator, int state) {
        switch (state) {
            case 0:
                tvBigOperator.setVisibility(View.VISIBLE);
                tvBigOperator.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99);
                tvBigOperator.setText("待提交");
                tvBigOperator.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
                break;
            case 1:
                tvBigOperator.setVisibility(View.VISIBLE);
                tvBigOperator.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99);
                tvBigOperator.setText("待评阅");
                tvBigOperator.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
                break;
            case 2:
                tvBigOperator.setVisibility(View.VISIBLE);
                tvBigOperator.setBackgroundResource(R.drawable.operator_rect_round_ff4d83ef);
                tvBigOperator.setText("已评阅");
                tvBigOperator.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
                break;
            case 3:
                tvBigOperator.setVisibility(View.VISIBLE);
                tvBigOperator.setBackgroundResource(R.drawable.operator_rect_round_ffe02020);
                tvBigOperator.setText("已退回");
                tvBigOperator.setTextColor(context.getResources().getColor(R.color.color_ffe02020));
                break;
            default:
                tvBigOperator.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows the submit and review rows by state: 0 and unknown values hide both, 1 and 3 show only
     * the submit time, and 2 shows both. A label appears even when its time was 0; for example,
     * state 2 with readTime 0 shows 评阅时间： followed by nothing.
     */
    private void bindTimes(TextView tvSubmitTime, TextView tvReviewTime, String submitText, String reviewText, int state) {
        switch (state) {
            case 0:
                tvSubmitTime.setVisibility(View.GONE);
                tvReviewTime.setVisibility(View.GONE);
                break;
            case 1:
                tvSubmitTime.setVisibility(View.VISIBLE);
                tvSubmitTime.setText("提交时间：" + submitText);
                tvReviewTime.setVisibility(View.GONE);
                break;
            case 2:
                tvSubmitTime.setVisibility(View.VISIBLE);
                tvSubmitTime.setText("提交时间：" + submitText);
                tvReviewTime.setVisibility(View.VISIBLE);
                tvReviewTime.setText("评阅时间：" + reviewText);
                break;
            case 3:
                tvSubmitTime.setVisibility(View.VISIBLE);
                tvSubmitTime.setText("提交时间：" + submitText);
                tvReviewTime.setVisibility(View.GONE);
                break;
            default:
                tvSubmitTime.setVisibility(View.GONE);
                tvReviewTime.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Maps the label to a number with a string switch, which compares by equals, then styles the
     * badge from that number. STATE_HIDDEN and any unrecognised text hide the badge; expired and
     * ended share background and color and differ only in text. A null label would throw, and
     * callers pass only the constants.
     */
    private void bindState(TextView tvState, String stateText) {
        int state;
        switch (stateText) {
            case STATE_NOT_STARTED:
                state = 0;
                break;
            case STATE_HIDDEN:
                state = 1;
                break;
            case STATE_EXPIRED:
                state = 2;
                break;
            case STATE_ENDED:
                state = 3;
                break;
            default:
                state = -1;
                break;
        }
        switch (state) {
            case 0:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText("未开始");
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_777777);
                tvState.setTextColor(context.getResources().getColor(R.color.color_555555));
                break;
            case 1:
                tvState.setVisibility(View.GONE);
                break;
            case 2:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText("已过期");
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_e95a27);
                tvState.setTextColor(context.getResources().getColor(R.color.color_e8541e));
                break;
            case 3:
                tvState.setVisibility(View.VISIBLE);
                tvState.setText("已结束");
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_e95a27);
                tvState.setTextColor(context.getResources().getColor(R.color.color_e8541e));
                break;
            default:
                tvState.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Swaps the reference only; nothing here redraws rows, and later clearData calls empty this
     * new list.
     */
    public void setDataList(List<HomeWorkListBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOperatorClickListener(OperatorClickListener listener) {
        this.operatorClickListener = listener;
    }

    /**
     * Stored for later binds; rows already on screen keep their look until they are bound again.
     */
    public void setStatusFilter(int statusFilter) {
        this.statusFilter = statusFilter;
    }

    /**
     * Inner class, so its row click can read the adapter's current itemClickListener.
     * ButterKnife.bind fills the annotated fields from the row view and fails if one of them is
     * missing.
     */
    public class HomeWorkViewHolder extends RecyclerView.ViewHolder {
        @BindView(cn.jzvd.R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_total_score)
        public TextView tvTotalScore;
        @BindView(R.id.tv_score)
        public TextView tvScore;
        @BindView(R.id.ll_score)
        public LinearLayout llScore;
        @BindView(R.id.tv_small_operator)
        public TextView tvSmallOperator;
        @BindView(R.id.tv_big_operator)
        public TextView tvBigOperator;
        @BindView(R.id.ll_operator)
        public LinearLayout llOperator;
        @BindView(R.id.tv_submit_time)
        public TextView tvSubmitTime;
        @BindView(R.id.tv_review_time)
        public TextView tvReviewTime;
        @BindView(R.id.tv_state)
        public TextView tvState;
        @BindView(R.id.ll_time)
        public LinearLayout llTime;
        @BindView(R.id.tv_time)
        public TextView tvTime;

        public HomeWorkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getPosition is read at click time, while the operator buttons report the
                        // position captured when they were bound.
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * One callback serves both operator buttons. The View argument says which one was tapped, and
     * bean is the entry that was bound when the listener was set.
     */
    public interface OperatorClickListener {
        void onOperatorClick(View v, HomeWorkListBean.DataBean bean, int position);
    }
}

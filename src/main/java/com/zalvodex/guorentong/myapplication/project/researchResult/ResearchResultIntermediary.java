/*
 * Supplies a header/footer RecyclerView adapter with rows for a list of homework entries.
 * onCreateViewHolder inflates item_homework into a holder whose views are bound by ButterKnife.
 * onBindViewHolder fills title, total score and score, then bindOperator uses btnDisplay to pick
 * one of several state styles that set the status button, the secondary button and the
 * submit/review time lines. Row taps go to the item listener with the holder's position, and taps
 * on either button go to the action listener. The list is shared by reference, replaced by
 * setDataList and emptied in place by clearData.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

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

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.HomeWorkListBean;
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.DateUtils;

import java.util.List;

/**
 * @describe:调研成果中介者
 */
public class ResearchResultIntermediary implements RecyclerViewHeaderFooterAdapter.ItemDelegate<ResearchResultIntermediary.ResearchResultViewHolder> {
    /**
     * Used to inflate rows and to resolve strings and colors while binding.
     */
    public Context context;
    /**
     * getItemCount calls size() on this without a null check, so it must be set before the adapter
     * asks for a count.
     */
    public List<HomeWorkListBean.DataBean> dataList;
    public OnItemClickListener itemClickListener;
    public OnActionClickListener actionListener;

    public ResearchResultIntermediary(Context context, List<HomeWorkListBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Clears the same list object the caller passed in, so the caller's list is emptied too. A
     * null or already empty list is left untouched.
     */
    public void clearData() {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public ResearchResultViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null root the inflater has no parent to apply the layout's root layout_*
        // attributes against.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_homework, null);
        return new ResearchResultViewHolder(itemView);
    }

    /**
     * 根据不同的状态显示不同的样式
     */
    private void bindOperator(ResearchResultViewHolder holder, HomeWorkListBean.DataBean bean) {
        // Each timestamp that is 0 stays an empty string. With endTime 0 in a resit row, the time
        // line therefore ends right after 至.
        int btnDisplay = bean.getBtnDisplay();
        int resitState = bean.getResitState();
        long startTime = bean.getStartTime();
        long endTime = bean.getEndTime();
        long submitTime = bean.getSubmitTime();
        long readTime = bean.getReadTime();
        String startStr = "";
        String endStr = "";
        String submitStr = "";
        String readStr = "";
        String pattern = "yyyy-MM-dd HH:mm";
        if (startTime != 0) {
            startStr = DateUtils.formatWithPattern(startTime, pattern);
        }
        if (endTime != 0) {
            endStr = DateUtils.formatWithPattern(endTime, pattern);
        }
        if (submitTime != 0) {
            submitStr = DateUtils.formatWithPattern(submitTime, pattern);
        }
        if (readTime != 0) {
            readStr = DateUtils.formatWithPattern(readTime, pattern);
        }
        // Every branch sets the visibility of all five operator and time views, because a recycled
        // holder still shows whatever the previous row set.
        switch (btnDisplay) {
            // -1 and any unknown value take the same path, which hides the whole operator area and
            // both time lines.
            case -1://不显示
                holder.llOperator.setVisibility(View.GONE);
                holder.tvBigOperator.setVisibility(View.GONE);
                holder.tvSmallOperator.setVisibility(View.GONE);
                holder.tvReviewTime.setVisibility(View.GONE);
                holder.tvSubmitTime.setVisibility(View.GONE);
                break;
            case 0://待提交：显示按钮“待提交”，重修时显示起止时间
                bindToSubmitState(holder, resitState, startStr, endStr);
                break;
            case 1://待评阅：显示按钮“待评阅”、提交时间
                bindPendingReviewState(holder, submitStr);
                break;
            case 2://已评阅，显示按钮“已评阅”、提交与评阅时间
                bindReviewedState(holder, submitStr, readStr);
                break;
            case 3://已退回：显示按钮“已退回”、提交时间
                bindReturnedState(holder, submitStr);
                break;
            default:
                holder.llOperator.setVisibility(View.GONE);
                holder.tvBigOperator.setVisibility(View.GONE);
                holder.tvSmallOperator.setVisibility(View.GONE);
                holder.tvReviewTime.setVisibility(View.GONE);
                holder.tvSubmitTime.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 重修需要显示起止时间
     */
    private void bindToSubmitState(ResearchResultViewHolder holder, int resitState, String startStr, String endStr) {
        holder.llOperator.setVisibility(View.VISIBLE);
        holder.tvBigOperator.setVisibility(View.VISIBLE);
        holder.tvBigOperator.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99);
        holder.tvBigOperator.setText("待提交");
        holder.tvBigOperator.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
        holder.tvSmallOperator.setVisibility(View.GONE);

        // Only resitState 1 shows the start–end range. Any other value hides the submit line in
        // this state.
        if (resitState != 1) {
            holder.tvSubmitTime.setVisibility(View.GONE);
        } else {
            holder.tvSubmitTime.setVisibility(View.VISIBLE);
            holder.tvSubmitTime.setText("时间：" + startStr + "至" + endStr);
        }
        holder.tvReviewTime.setVisibility(View.GONE);
    }

    private void bindPendingReviewState(ResearchResultViewHolder holder, String submitStr) {
        holder.llOperator.setVisibility(View.VISIBLE);
        holder.tvBigOperator.setVisibility(View.VISIBLE);
        holder.tvBigOperator.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99);
        holder.tvBigOperator.setText("待评阅");
        holder.tvBigOperator.setTextColor(context.getResources().getColor(R.color.color_ff07cb99));
        holder.tvSmallOperator.setVisibility(View.VISIBLE);
        holder.tvSmallOperator.setText("撤回");
        holder.tvReviewTime.setVisibility(View.GONE);
        holder.tvSubmitTime.setVisibility(View.VISIBLE);
        holder.tvSubmitTime.setText("提交：" + submitStr);
    }

    private void bindReviewedState(ResearchResultViewHolder holder, String submitStr, String readStr) {
        holder.llOperator.setVisibility(View.VISIBLE);
        holder.tvBigOperator.setVisibility(View.VISIBLE);
        holder.tvBigOperator.setBackgroundResource(R.drawable.operator_rect_round_ff4d83ef);
        holder.tvBigOperator.setText("已评阅");
        holder.tvBigOperator.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
        holder.tvSmallOperator.setVisibility(View.VISIBLE);
        // The review line is shown only in the reviewed state, and every other state hides it.
        holder.tvReviewTime.setVisibility(View.VISIBLE);
        //已评阅，显示按钮“已评阅”、提交与评阅时间
        holder.tvReviewTime.setText("评阅：" + readStr);
        holder.tvSubmitTime.setVisibility(View.VISIBLE);
        holder.tvSubmitTime.setText("提交：" + submitStr);
    }

    private void bindReturnedState(ResearchResultViewHolder holder, String submitStr) {
        holder.llOperator.setVisibility(View.VISIBLE);
        holder.tvBigOperator.setVisibility(View.VISIBLE);
        holder.tvBigOperator.setBackgroundResource(R.drawable.operator_rect_round_ff4d83ef);
        holder.tvBigOperator.setText("已退回");
        holder.tvBigOperator.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
        holder.tvSmallOperator.setVisibility(View.VISIBLE);
        holder.tvSmallOperator.setText("原因");
        holder.tvReviewTime.setVisibility(View.GONE);
        holder.tvSubmitTime.setVisibility(View.VISIBLE);
        holder.tvSubmitTime.setText("提交：" + submitStr);
    }


    @Override
    public void onBindViewHolder(ResearchResultViewHolder holder, int position) {
        HomeWorkListBean.DataBean bean = dataList.get(position);
        holder.tvTitle.setText(bean.getName());
        int totalScore = bean.getScore();
        // The total_score_1 format string receives the integer score as its argument.
        holder.tvTotalScore.setText(String.format(context.getString(R.string.total_score_1), totalScore));
        double score = bean.getLastScore();
        String levelScore = bean.getLevelScore();
        // A score appears only in the reviewed state (2), and a non-empty levelScore wins over the
        // numeric one. For example, levelScore "A" gives 得分：A, while a null levelScore with
        // lastScore 85 gives 得分：85.0 through double-to-string concatenation.
        if (bean.getBtnDisplay() == 2) {//显示得分
            if (levelScore != null && !levelScore.isEmpty()) {
                holder.tvScore.setText("得分：" + levelScore);
            } else {
                holder.tvScore.setText("得分：" + score);
            }
        } else {
            holder.tvScore.setText("得分：无");
        }
        // Runs after the score text, and it sets button and time views only, so the two steps do
        // not overwrite each other.
        bindOperator(holder, bean);
        // Both buttons report to the same callback with a null bean and the position captured at
        // bind time. A receiver can tell them apart only by the view argument, for example its ID.
        holder.tvSmallOperator.setOnClickListener(view -> {
            if (actionListener != null) {
                actionListener.onActionClick(view, null, position);
            }
        });
        holder.tvBigOperator.setOnClickListener(view -> {
            if (actionListener != null) {
                actionListener.onActionClick(view, null, position);
            }
        });
    }

    /**
     * Only swaps the reference. Nothing here tells the RecyclerView to redraw, and later clearData
     * calls act on this new list.
     */
    public void setDataList(List<HomeWorkListBean.DataBean> list) {
        this.dataList = list;
    }

    /**
     * Non-static inner class, so the click handler can read the enclosing instance's
     * itemClickListener at tap time.
     */
    public class ResearchResultViewHolder extends RecyclerView.ViewHolder {
        /**
         * The title ID is taken from cn.jzvd.R, and the generated binding looks it up the same
         * way.
         */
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

        public ResearchResultViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated _ViewBinding class. Without this
            // call every view field stays null and binding a row fails.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read when the tap happens. The action buttons instead
                        // use the position captured when the row was bound.
                        itemClickListener.onItemClick(v, getPosition());
                    }
                }
            });
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setActionListener(OnActionClickListener onActionClickListener) {
        this.actionListener = onActionClickListener;
    }


    /**
     * The bean parameter is typed as an order bean, yet this adapter always passes null for it.
     */
    public interface OnActionClickListener {
        void onActionClick(View view, MineOrderListBean.DataBean bean, int position);
    }
}

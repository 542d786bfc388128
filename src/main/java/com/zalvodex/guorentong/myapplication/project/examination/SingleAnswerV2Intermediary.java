/*
 * Supplies the rows of a single-choice answer list to a header/footer RecyclerView adapter,
 * lettering each answer from A and rendering its HTML description just before the next draw. A row
 * is highlighted only when its id matches the first entry of selectedIds; setSelectedId rewrites
 * that list in place to hold one id. Rows restyle only when they are bound again. Option-box taps
 * go to itemListener, whole-row taps go to clickListener with the current position, and image taps
 * are posted on the event bus. selectedPosition is kept apart from selectedIds and only stored and
 * returned.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import app.callback.OnItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AnswersV2Bean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import app.util.CommonUtils;
import app.util.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

public class SingleAnswerV2Intermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<SingleAnswerV2Intermediary.SingleAnswerViewHolder>, HtmlTextView.OnImageClickListener {
    public Context context;
    public List<AnswersV2Bean> answers;
    public CustomBVideoDialog videoDialog;
    public int limit;
    /**
     * -1 until setSelectedPosition is called; binding and setSelectedId never change it.
     */
    public int selectedPosition = -1;
    public List<String> selectedIds;
    //监听器
    public CustomBVideoDialog.Builder dialogListener;
    public OnItemClickListener selectListener;
    public OnItemClickListener clickListener;
    public SingleAnswerItemClickListener itemListener;

    public SingleAnswerV2Intermediary(Context context, List<AnswersV2Bean> answers, int limit, List<String> selectedIds) {
        this.context = context;
        this.answers = answers;
        this.limit = limit;
        this.selectedIds = selectedIds;
    }

    public static SingleAnswerItemClickListener getItemListener(SingleAnswerV2Intermediary intermediary) {
        return intermediary.itemListener;
    }

    public static OnItemClickListener getClickListener(SingleAnswerV2Intermediary intermediary) {
        return intermediary.clickListener;
    }

    @Override
    public SingleAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SingleAnswerV2Intermediary.SingleAnswerViewHolder answerViewHolder = null;
        // Inflating against the parent applies the root's XML layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_single_answer, parent, false);
        answerViewHolder = new SingleAnswerViewHolder(itemView);
        return answerViewHolder;
    }

    @Override
    public void onBindViewHolder(final SingleAnswerV2Intermediary.SingleAnswerViewHolder holder, final int position) {
        final AnswersV2Bean answer = answers.get(position);
        // Position 1 gives 66, which is 'B'.
        char option = (char) (position + 65);
        String optionStr = option + "";
        holder.tvOption.setText(optionStr);

        // Fires once per bind, and returning false redraws the frame with the HTML text in place.
        holder.tvQuestionDesc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.tvQuestionDesc.getViewTreeObserver().removeOnPreDrawListener(this);
                holder.tvQuestionDesc.setHtmlFromString(answer.getName(), false);
                return false;
            }
        });
        holder.tvQuestionDesc.setOnImageClickListener(this);

        String answerId = answer.getId();

        // Only the first id counts: with selectedIds [b, a], row a is styled as unselected.
        if (selectedIds != null && selectedIds.size() > 0) {
            if (CommonUtils.isSameId(answerId, selectedIds.get(0))) {
                holder.llOption.setBackgroundResource(R.drawable.bg_round_solid_4d83ef);
                //选项字号颜色
                holder.tvOption.setTextColor(context.getResources().getColor(R.color.white));
                //答案描述字号颜色
                holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
            } else {
                holder.llOption.setBackgroundResource(R.drawable.bg_round_stroke_b4b4b4);
                //选项字号颜色
                holder.tvOption.setTextColor(context.getResources().getColor(R.color.color_6d6e6f));
                //答案描述字号颜色
                holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        } else {
            holder.llOption.setBackgroundResource(R.drawable.bg_round_stroke_b4b4b4);
            //选项字号颜色
            holder.tvOption.setTextColor(context.getResources().getColor(R.color.color_6d6e6f));
            //答案描述字号颜色
            holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_333333));
        }

        // itemListener must be set before a tap, since it is called without a null check.
        holder.llOption.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                itemListener.onItemClick(v, answer, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The selection is left as it was.
     */
    public void updateData(List<AnswersV2Bean> answers, int limit) {
        this.answers = answers;
        this.limit = limit;
    }

    /**
     * The new selection list is kept by reference and may be changed later by setSelectedId.
     */
    public void updateDataWithSelection(List<AnswersV2Bean> answers, int limit, List<String> selectedIds) {
        this.answers = answers;
        this.limit = limit;
        this.selectedIds = selectedIds;
    }

    @Override
    public void onImageClick(View imageView, String imgUrl) {
        // Sends the image URL with event code 14 for a bus subscriber.
        EventBusUtils.postEvent(new EventMessage<>(14, imgUrl));
    }

    @Override
    public int getItemViewType(int pos) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Requires answers to be non-null.
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    public void clearAnswers() {
        // Empties the caller's list too, because the reference is shared.
        if (answers != null && answers.size() > 0) answers.clear();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    //item监听器
    public interface SingleAnswerItemClickListener {
        void onItemClick(View view, AnswersV2Bean answer, int position);
    }

    public class SingleAnswerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_option)
        public TextView tvOption;
        @BindView(R.id.tv_question_desc)
        public HtmlTextView tvQuestionDesc;
        @BindView(R.id.ll_option)
        public LinearLayout llOption;

        public SingleAnswerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // The holder's current position is read at tap time rather than captured at
                    // bind time.
                    if (getClickListener(SingleAnswerV2Intermediary.this) != null) {
                        getClickListener(SingleAnswerV2Intermediary.this).onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setItemListener(SingleAnswerItemClickListener listener) {
        this.itemListener = listener;
    }

    public void setSelectedId(String id) {
        // An existing list is cleared rather than replaced, so a list passed in from outside ends
        // up holding just this id: [a, b] becomes [c] after setSelectedId(c).
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        } else {
            selectedIds.clear();
        }
        selectedIds.add(id);
    }

    /**
     * Stores the value only; which row is highlighted still follows selectedIds.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}

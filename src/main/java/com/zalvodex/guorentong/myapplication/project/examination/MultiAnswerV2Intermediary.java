/*
 * Supplies the rows of a multiple-choice answer list to a header/footer RecyclerView adapter. Each
 * answer at position n gets a letter (A for 0), its HTML description is rendered just before the
 * next draw, and it is highlighted when its id is in selectedIds. selectedIds is stored by
 * reference and edited in place by toggleAnswer, so rows change style only when they are bound
 * again. Taps on the option box go to itemListener with the bound position. Taps elsewhere on the
 * row go to clickListener with the holder's current position, and image taps in the description
 * are posted on the event bus.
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
import com.zalvodex.guorentong.myapplication.bean.MultiSelectBean;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import app.util.CommonUtils;
import app.util.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiAnswerV2Intermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<MultiAnswerV2Intermediary.MultiAnswerViewHolder>, HtmlTextView.OnImageClickListener {
    public Context context;
    public List<AnswersV2Bean> answers;
    public CustomBVideoDialog videoDialog;
    public int limit;
    public List<String> selectedIds;
    //监听器
    public CustomBVideoDialog.Builder dialogListener;
    public OnItemClickListener selectListener;
    public OnItemClickListener clickListener;
    public MultiAnswerItemClickListener itemListener;

    public MultiAnswerV2Intermediary(Context context, List<AnswersV2Bean> answers, int limit, List<String> selectedIds) {
        this.context = context;
        this.answers = answers;
        this.limit = limit;
        this.selectedIds = selectedIds;
    }

    public static MultiAnswerItemClickListener getItemListener(MultiAnswerV2Intermediary intermediary) {
        return intermediary.itemListener;
    }

    /**
     * The row click handler calls this at tap time, so it sees whatever listener is set then, even
     * one set after the holder was created.
     */
    public static OnItemClickListener getClickListener(MultiAnswerV2Intermediary intermediary) {
        return intermediary.clickListener;
    }

    @Override
    public MultiAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MultiAnswerV2Intermediary.MultiAnswerViewHolder answerViewHolder = null;
        // Inflating against the parent applies the root's XML layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_multi_answer, parent, false);
        answerViewHolder = new MultiAnswerViewHolder(itemView);
        return answerViewHolder;
    }

    @Override
    public void onBindViewHolder(final MultiAnswerV2Intermediary.MultiAnswerViewHolder holder, final int position) {
        final AnswersV2Bean answer = answers.get(position);
        // Adds the code of 'A' to the position: 0 gives 'A' and 2 gives 'C', so letters run A to Z
        // only for positions 0 to 25.
        char option = (char) (position + 65);
        holder.tvOption.setText(option + "");

        // The one-shot pre-draw listener removes itself first so it fires once per bind. Returning
        // false cancels the pending draw so the frame is redrawn with the new HTML.
        holder.tvQuestionDesc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.tvQuestionDesc.getViewTreeObserver().removeOnPreDrawListener(this);
                holder.tvQuestionDesc.setHtmlFromString(answer.getName(), false);
                holder.tvQuestionDesc.setHtmlFromString(answer.getName(), false);
                return false;
            }
        });
        holder.tvQuestionDesc.setOnImageClickListener(this);

        String answerId = answer.getId();

        // A recycled holder keeps the previous row's style, so every branch sets all three
        // properties. With selectedIds [x, y] and answer y, the first pass paints it grey, the
        // second paints it blue and breaks.
        if (selectedIds != null && selectedIds.size() > 0) {
            for (int i = 0; i < selectedIds.size(); i++) {
                if (CommonUtils.isSameId(answerId, selectedIds.get(i))) {
                    holder.llOption.setBackgroundResource(R.drawable.bg_rect_round_stroke_2_4d83ef);
                    //选项字号颜色
                    holder.tvOption.setTextColor(context.getResources().getColor(R.color.white));
                    //答案描述字号颜色
                    holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
                    break;
                } else {
                    holder.llOption.setBackgroundResource(R.drawable.bg_rect_round_stroke_2_b4b4b4);
                    //选项字号颜色
                    holder.tvOption.setTextColor(context.getResources().getColor(R.color.color_6d6e6f));
                    //答案描述字号颜色
                    holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
            }
        } else {
            holder.llOption.setBackgroundResource(R.drawable.bg_rect_round_stroke_2_b4b4b4);
            //选项字号颜色
            holder.tvOption.setTextColor(context.getResources().getColor(R.color.color_6d6e6f));
            //答案描述字号颜色
            holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_333333));
        }

        // Calls itemListener with no null check, so setItemListener must be called before any
        // option is tapped; the position is the one captured at bind time.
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
     * Keeps the current selectedIds, and rebinds no rows itself.
     */
    public void updateData(List<AnswersV2Bean> answers, int limit) {
        this.answers = answers;
        this.limit = limit;
    }

    /**
     * Stores the given selection list by reference, so later toggles edit the caller's list.
     */
    public void updateDataWithSelection(List<AnswersV2Bean> answers, int limit, List<String> selectedIds) {
        this.answers = answers;
        this.limit = limit;
        this.selectedIds = selectedIds;
    }

    public void toggleSelected(int position) {
        // The answer bean is read as a MultiSelectBean and its own selected flag is flipped;
        // binding styles rows from selectedIds, not from this flag.
        MultiSelectBean multiSelect = answers.get(position);
        if (multiSelect.isSelected()) {
            multiSelect.setSelected(false);
        } else {
            multiSelect.setSelected(true);
        }
    }

    /**
     * Creates the list on first use, then adds the id if absent or removes it if present: starting
     * from [a], toggling a gives [] and toggling b gives [b]. The String argument selects
     * remove(Object), not remove(int).
     */
    public void toggleAnswer(int position) {
        AnswersV2Bean answer = answers.get(position);
        String answerId = answer.getId();
        if (selectedIds == null) selectedIds = new ArrayList<>();
        if (selectedIds.contains(answerId)) {
            //存在移除
            selectedIds.remove(answerId);
        } else {
            //不存在添加
            selectedIds.add(answerId);
        }
    }

    @Override
    public void onImageClick(View imageView, String imgUrl) {
        // Forwards the tapped image URL on the event bus with event code 14; a subscriber
        // elsewhere handles it.
        EventBusUtils.postEvent(new EventMessage<>(14, imgUrl));
    }

    @Override
    public int getItemViewType(int pos) {
        // Every row uses the same view type, 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        // answers must be non-null whenever the adapter asks for the count.
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position.
        return null;
    }

    public void clearAnswers() {
        // Clears the stored list in place, which also empties the list the caller passed in.
        if (answers != null && answers.size() > 0) answers.clear();
    }

    //item监听器
    public interface MultiAnswerItemClickListener {
        void onItemClick(View view, AnswersV2Bean answer, int position);
    }

    /**
     * Inner, not static, so its click handler can reach this instance's listeners.
     */
    public class MultiAnswerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_option)
        public TextView tvOption;
        @BindView(R.id.tv_question_desc)
        public HtmlTextView tvQuestionDesc;
        @BindView(R.id.ll_option)
        public LinearLayout llOption;

        public MultiAnswerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // The null check makes clickListener optional, unlike itemListener.
                    if (getClickListener(MultiAnswerV2Intermediary.this) != null) {
                        getClickListener(MultiAnswerV2Intermediary.this).onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setItemListener(MultiAnswerItemClickListener listener) {
        this.itemListener = listener;
    }
}

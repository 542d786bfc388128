/*
 * Drives one row per answer in a multi-select question list. Each row is shown as a lettered
 * option with HTML text, and highlighted when the answer's id is in selectedIds. The header/footer
 * adapter calls getItemCount, onCreateViewHolder and onBindViewHolder. Option taps go to
 * ItemClickListener with the answer and its position, and whole-row taps go to the optional
 * OnItemClickListener. Callers keep selection state through toggleAnswer or toggleSelected, then
 * rebind to redraw. Tapping an image in the HTML opens a photo screen, which needs context to be
 * an Activity.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import app.callback.OnItemClickListener;

import android.app.Activity;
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
import com.zalvodex.guorentong.myapplication.bean.MultiSelectBean;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiAnswerIntermediary implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<MultiAnswerIntermediary.MultiAnswerViewHolder>, HtmlTextView.OnImageClickListener {
    public OnItemClickListener listener;
    public CustomBVideoDialog videoDialog;
    public CustomBVideoDialog.Builder videoDialogListener;
    public List<AnswersV2Bean> answers;
    /**
     * Ids of the chosen answers, compared with each answer's getId in onBindViewHolder. The list
     * may be shared with the caller, so changes made in toggleAnswer reach it too.
     */
    public List<String> selectedIds;
    public Context context;
    public int selectCount;
    public ItemClickListener itemClickListener;
    public OnItemClickListener secondaryListener;

    public MultiAnswerIntermediary(Context context, List<AnswersV2Bean> success, int selectCount, List<String> selectedIds) {
        this.context = context;
        this.answers = success;
        this.selectCount = selectCount;
        this.selectedIds = selectedIds;
    }

    /**
     * Empties the current list in place, so a list the caller also holds becomes empty as well. A
     * null list is left alone.
     */
    public void clearAnswers() {
        if (this.answers != null && this.answers.size() > 0) {
            this.answers.clear();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        // Throws if answers is null, so a list must be given in the constructor or an update
        // before the adapter asks for the count.
        return answers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    @Override
    public MultiAnswerViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_multi_answer, parent, false);
        return new MultiAnswerViewHolder(view);
    }

    /**
     * Adds the id if it is absent and removes it if present. For example, ["a"] with id "a"
     * becomes [], and tapping again gives ["a"]. A list created here because none was set is held
     * only by this object.
     */
    public void toggleAnswer(int position) {
        String id = answers.get(position).getId();
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        if (selectedIds.contains(id)) {
            selectedIds.remove(id);
        } else {
            selectedIds.add(id);
        }
    }

    /**
     * Flips the flag kept on the answer object itself, a separate track from the id list that
     * onBindViewHolder reads.
     */
    public void toggleSelected(int position) {
        MultiSelectBean answerBean = answers.get(position);
        if (answerBean.isSelected()) {
            answerBean.setSelected(false);
        } else {
            answerBean.setSelected(true);
        }
    }

    @Override
    public void onBindViewHolder(MultiAnswerViewHolder holder, int position) {
        final AnswersV2Bean answer = answers.get(position);
        // Option letter: A, B, C, ...
        holder.tvOption.setText(String.valueOf((char) (position + 65)));
        // The HTML is applied just before the row is first drawn, and the listener removes itself
        // so it runs once per bind.
        holder.tvQuestionDesc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.tvQuestionDesc.getViewTreeObserver().removeOnPreDrawListener(this);
                holder.tvQuestionDesc.setHtmlFromString(answer.getName(), false);
                holder.tvQuestionDesc.setHtmlFromString(answer.getName(), false);
                // Returning false cancels this draw pass, so the next pass lays out the newly set
                // text.
                return false;
            }
        });
        holder.tvQuestionDesc.setOnImageClickListener(this);
        final String czId = answer.getId();
        // Highlighting depends on a match anywhere in the list. With selectedIds ["a","b"] and
        // czId "b", the first pass sets the plain style and the second finds the match, highlights
        // the row and stops. With no match, the last pass leaves the plain style.
        if (selectedIds != null && selectedIds.size() > 0) {
            for (int i = 0; i < selectedIds.size(); i++) {
                if (CommonUtils.isEqual(czId, selectedIds.get(i))) {
                    holder.llOption.setBackgroundResource(R.drawable.bg_rect_round_stroke_2_4d83ef);
                    holder.tvOption.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
                    break;
                } else {
                    holder.llOption.setBackgroundResource(R.drawable.bg_rect_round_stroke_2_b4b4b4);
                    holder.tvOption.setTextColor(context.getResources().getColor(R.color.color_6d6e6f));
                    holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
            }
        } else {
            holder.llOption.setBackgroundResource(R.drawable.bg_rect_round_stroke_2_b4b4b4);
            holder.tvOption.setTextColor(context.getResources().getColor(R.color.color_6d6e6f));
            holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        // The position is captured at bind time. itemClickListener is called without a null check,
        // so setItemClickListener must run before any option can be tapped.
        holder.llOption.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                itemClickListener.onItemClick8(v, answer, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onImageClick(View view, String uri) {
        // The cast below requires context to be an Activity so the fade transition can be applied
        // to the opened photo screen.
        PhotoActivity.start(context, uri);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Only swaps the references; nothing here redraws rows, so the adapter must be notified
     * afterwards.
     */
    public void updateAnswers(List<AnswersV2Bean> success, int selectCount) {
        this.answers = success;
        this.selectCount = selectCount;
    }

    /**
     * Replaces the selection list as well, so later toggleAnswer calls change the new list.
     */
    public void updateAnswersAndSelection(List<AnswersV2Bean> success, int selectCount, List<String> selected) {
        this.answers = success;
        this.selectCount = selectCount;
        this.selectedIds = selected;
    }

    public class MultiAnswerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_option)
        public TextView tvOption;
        @BindView(R.id.ll_option)
        public LinearLayout llOption;
        @BindView(R.id.tv_question_desc)
        public HtmlTextView tvQuestionDesc;

        public MultiAnswerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // A whole-row tap reports the holder's current position to listener, which may be
            // null. This is separate from the option-container tap handled in onBindViewHolder.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick8(View v, AnswersV2Bean answer, int position);
    }
}

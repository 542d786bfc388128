/*
 * Supplies the rows of a single-choice answer list to a RecyclerViewHeaderFooterAdapter, with one
 * view type and one row per entry in answers. Each row shows a letter label, draws the answer's
 * HTML name just before its first draw, and is highlighted when its id equals the first entry of
 * selectedIds. Row taps go to itemClickListener, taps on the option area go to optionClickListener
 * with the answer and position, and taps on images inside the HTML open PhotoActivity. The setters
 * and addSelectedId only change fields, so the owning adapter must be notified separately before
 * rows reflect them.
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
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SingleAnswerIntermediary
        implements RecyclerViewHeaderFooterAdapter.ItemViewHolderDelegate<SingleAnswerIntermediary.SingleAnswerViewHolder>,
        HtmlTextView.OnImageClickListener {
    public List<AnswersV2Bean> answers;
    /**
     * Binding compares only the first element, and addSelectedId keeps the list at a single
     * element.
     */
    public List<String> selectedIds;
    public int type;
    public Context context;
    public OnItemClickListener itemClickListener;
    public OnItemClickListener secondaryItemClickListener;
    public OptionClickListener optionClickListener;
    public CustomBVideoDialog.Builder videoDialogListener;
    public CustomBVideoDialog videoDialog;
    /**
     * Starts at -1 and is only stored and returned through its setter and getter, never read while
     * binding rows.
     */
    public int selectedPosition = -1;

    public SingleAnswerIntermediary(Context context, List<AnswersV2Bean> answers, int type, List<String> selectedIds) {
        this.context = context;
        this.answers = answers;
        this.type = type;
        this.selectedIds = selectedIds;

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // answers must be non-null whenever the adapter asks for the count.
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public void onImageClick(View view, String src) {
        // The cast below needs an Activity context, so this object must be built with an Activity
        // for image taps to work.
        PhotoActivity.start(context, src);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * Clears the list object in place rather than replacing it, so any other holder of the same
     * list also sees it empty; a null list is left as it is.
     */
    public void clearAnswers() {
        if (answers != null && answers.size() > 0) {
            answers.clear();
        }
    }

    public class SingleAnswerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_question_desc)
        public HtmlTextView tvQuestionDesc;
        @BindView(R.id.tv_option)
        public TextView tvOption;
        @BindView(R.id.ll_option)
        public LinearLayout llOption;

        public SingleAnswerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The row listener is optional, and it receives the holder's current adapter
                    // position rather than the one captured at bind time.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public SingleAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets layout params from the parent while RecyclerView
        // does the attaching itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_single_answer, parent, false);
        return new SingleAnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleAnswerViewHolder holder, final int position) {

        final AnswersV2Bean answer = answers.get(position);

        // Option letter: A, B, C, ...
        char c = (char)(65 + position);
        String option=c+"";
        holder.tvOption.setText(option);
        // Render the HTML text once, right before the first draw
        holder.tvQuestionDesc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes it run once per bind; a recycled holder
                // registers a fresh listener on each bind.
                holder.tvQuestionDesc.getViewTreeObserver().removeOnPreDrawListener(this);
                holder.tvQuestionDesc.setHtmlFromString(answer.getName(), false);
                return false;
            }
        });

        holder.tvQuestionDesc.setOnImageClickListener(this);
        String id = answer.getId();
        // Every branch sets all three styles because recycled holders keep whatever styling their
        // previous row had.
        if (selectedIds != null && selectedIds.size() > 0) {
            // For example, with selectedIds ["12"], only the row whose answer id is "12" gets the
            // highlighted background and colours.
            if (CommonUtils.isEqual(id,selectedIds.get(0))) {
                holder.llOption.setBackgroundResource(R.drawable.bg_round_solid_4d83ef);
                holder.tvOption.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
            } else {
                holder.llOption.setBackgroundResource(R.drawable.bg_round_stroke_b4b4b4);
                holder.tvOption.setTextColor(context.getResources().getColor(R.color.color_6d6e6f));
                holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        } else {
            holder.llOption.setBackgroundResource(R.drawable.bg_round_stroke_b4b4b4);
            holder.tvOption.setTextColor(context.getResources().getColor(R.color.color_6d6e6f));
            holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_333333));
        }

        holder.llOption.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Passes the answer and the position captured at bind time; optionClickListener
                // has to be set before the first tap.
                optionClickListener.onOptionClick(v, answer, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setAnswers(List<AnswersV2Bean> answers, int type) {
        this.answers = answers;
        this.type = type;
    }

    public void setAnswersWithIds(List<AnswersV2Bean> answers, int type, List<String> selectedIds) {
        this.answers = answers;
        this.type = type;
        this.selectedIds = selectedIds;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOptionClickListener(OptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    /**
     * Keeps a single selection: ["3"] becomes ["5"] after addSelectedId("5"), and a null list is
     * first replaced by a new one; a list passed in from outside is changed in place.
     */
    public void addSelectedId(String answersV2Bean) {
        if (selectedIds == null) {
            selectedIds = new ArrayList<String>();
        } else {
            selectedIds.clear();
        }
        selectedIds.add(answersV2Bean);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface OptionClickListener {
        void onOptionClick(View view, AnswersV2Bean answer, int position);
    }

}

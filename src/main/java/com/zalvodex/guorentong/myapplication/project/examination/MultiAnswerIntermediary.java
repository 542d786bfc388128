/*
 * Shows the options of a multiple-choice question as rows for a header/footer adapter, letters
 * them A, B, C in order, and highlights every option whose id appears in selectedIds.
 * onCreateViewHolder inflates a row. onBindViewHolder fills it from answers, puts off the HTML
 * text until the row is about to draw, and styles the row as selected or not. Clicks leave through
 * two listeners: a tap on the row sends its adapter position to positionClickListener, and a tap
 * on the option block sends the answer and position to itemClickListener. The toggle and update
 * methods change answers and selectedIds but do not redraw rows, so callers refresh the list
 * afterwards.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import utils.CommonUtils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AnswersBean;
import com.zalvodex.guorentong.myapplication.bean.MultiSelectBean;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import adapter.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:某道题目的答案集合
 */
public class MultiAnswerIntermediary implements HeaderFooterAdapter.ItemDelegate<MultiAnswerIntermediary.MultiAnswerViewHolder> , HtmlTextView.OnImageClickListener{

    public Context context;
    public List<AnswersBean> answers;
    public int type;
    //选中的答案
    public List<String> selectedIds;
    public CustomBVideoDialog videoDialog;
    public CustomBVideoDialog.DialogBuilder videoCallback;
    public listener.ItemClickListener secondaryClickListener;
    public listener.ItemClickListener positionClickListener;
    public ItemClickListener itemClickListener;
    /**
     * Keeps the given lists by reference, so later toggles and clears also change the caller's
     * lists. selectedIds may be null, which binding treats as nothing chosen.
     */
    public MultiAnswerIntermediary( Context context, List<AnswersBean> answers, int type, List<String> selectedIds) {
        this.context = context;
        this.answers = answers;
        this.type = type;
        this.selectedIds = selectedIds;
    }

    @Override
    public MultiAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent applies the root's XML layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_multi_answer, parent, false);
        return new MultiAnswerViewHolder(itemView);
    }

    /**
     * 选择或取消选择的数据集合
     */
    public void toggleSelection(int position)
    {
        // Adds the answer's id if it is absent and removes it if present, creating the list on
        // first use. For example, with ["3"], toggling "3" leaves [] and toggling "5" gives
        // ["3","5"].
        String id = answers.get(position).getId();
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        if (selectedIds.contains(id)){
            selectedIds.remove(id);
        }else {
            selectedIds.add(id);
        }
    }
    /**
     * 选择或取消选择的数据集合
     */
    public void toggleSelected(int position)
    {
        // Flips the selected flag stored on the answer object itself. This is separate from
        // selectedIds, which is what onBindViewHolder reads.
        MultiSelectBean multiSelectBean = answers.get(position);
        if (multiSelectBean.isSelected()){
            multiSelectBean.setSelected(false);
        }else {
            multiSelectBean.setSelected(true);
        }
    }

    @Override
    public void onBindViewHolder(MultiAnswerViewHolder holder, final int position) {
        final AnswersBean answer = answers.get(position);
        // The letter comes from the position: 65 is 'A', so position 0 shows A and position 2
        // shows C. Only positions 0 to 25 map to letters.
        holder.tvOption.setText(""+(char)(position+65));

        // Sets the HTML text once, just before the row's next draw. The listener removes itself
        // first so it fires only once, and returning false cancels that draw so the next pass
        // shows the filled text.
        holder.tvQuestionDesc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.tvQuestionDesc.getViewTreeObserver().removeOnPreDrawListener(this);
                holder.tvQuestionDesc.setHtmlFromString(answer.getName(), false);
                holder.tvQuestionDesc.setHtmlFromString(answer.getName(), false);
                return false;
            }
        });
        // Taps on images inside the option text go to onImageClick below.
        holder.tvQuestionDesc.setOnImageClickListener(this);
        String id = answer.getId();
        // A row is styled as selected if its id equals any entry. For example, with ["7","9"] and
        // id "9", pass 0 applies the unselected style, then pass 1 overrides it and breaks. Every
        // branch sets all three styles, so a recycled row never keeps the look of its previous
        // option.
        if (selectedIds != null && selectedIds.size() > 0){
            for (int i = 0;i < selectedIds.size();i++){
                if (CommonUtils.isEqual(
                        id,
                        selectedIds.get(i))){
                    //切换为显示选中的答案布局
                    holder.llOption.setBackgroundResource(R.drawable.bg_rect_round_stroke_2_4d83ef);
                    holder.tvOption.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
                    break;
                }else {
                    //切换为显示未选中的答案布局
                    holder.llOption.setBackgroundResource(R.drawable.bg_rect_round_stroke_2_b4b4b4);
                    holder.tvOption.setTextColor(context.getResources().getColor(R.color.color_6d6e6f));
                    holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
            }
        }else {
            //切换为显示未选中的答案布局
            holder.llOption.setBackgroundResource(R.drawable.bg_rect_round_stroke_2_b4b4b4);
            holder.tvOption.setTextColor(context.getResources().getColor(R.color.color_6d6e6f));
            holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_333333));
        }

        holder.llOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // itemClickListener must be set before any option is tapped. It receives the
                // answer and position captured when the row was bound.
                itemClickListener.onItemClick(view,answer,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // answers must be non-null whenever the list asks for a count.
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onImageClick(View view, String url) {
        // Opens the tapped image in PhotoActivity with a fade. context must be an Activity, since
        // it is cast to one to set the transition.
        PhotoActivity.start(
                context,
                url);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    public class MultiAnswerViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tv_option)
        public TextView tvOption;

        @BindView(R.id.ll_option)
        public LinearLayout llOption;

        @BindView(R.id.tv_question_desc)
        public HtmlTextView tvQuestionDesc;

        /**
         * Binds the annotated fields, then sends taps on the whole row to positionClickListener.
         * That listener is optional and the tap is ignored while it is null.
         */
        public MultiAnswerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(positionClickListener != null){
                        positionClickListener.onItemClick(view, getPosition());
                    }
                }
            });

        }
    }

    /**
     * 清空集合
     */
    public void clearAnswers() {
        // Empties the list in place, so a caller holding the same list object sees it emptied too.
        // Null or empty lists are left alone.
        if (answers != null && answers.size() > 0){
            answers.clear();
        }
    }

    /**
     * 设置答案数据
     */
    public void updateAnswersAndSelection(List<AnswersBean> answers,int type, List<String> selectedIds)
    {
        // Replaces all three values by reference. The caller must notify the list so the rows are
        // redrawn.
        this.answers = answers;
        this.type = type;
        this.selectedIds = selectedIds;
    }

    /**
     * 设置答案数据
     */
    public void updateAnswers(List<AnswersBean> answers,int type)
    {
        // Keeps the current selectedIds, so any new answer whose id matches an old selected id
        // still shows as selected.
        this.answers = answers;
        this.type = type;
    }

    public void setPositionClickListener(listener.ItemClickListener positionClickListener)
    {
        this.positionClickListener = positionClickListener;
    }

    /**
     * Receives taps on an option block, with the answer shown there and its position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, AnswersBean answersBean, int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

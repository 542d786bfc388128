/*
 * Shows the options of a single-choice question as rows for a header/footer adapter, letters them
 * A, B, C in order, and highlights the option whose id is first in selectedIds. onCreateViewHolder
 * inflates a row. onBindViewHolder fills it from answers, puts off the HTML text until the row is
 * about to draw, and styles the row as chosen or not. A tap on the row sends its position to
 * positionClickListener, and a tap on the option block sends the answer and position to
 * itemClickListener. setSelectedId and the update methods change state without redrawing, so
 * callers refresh the list afterwards.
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
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import adapter.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:某道题目的答案集合
 */
public class SingleAnswerIntermediary implements HeaderFooterAdapter.ItemDelegate<SingleAnswerIntermediary.SingleAnswerViewHolder> , HtmlTextView.OnImageClickListener{

    public Context context;
    public List<AnswersBean> answers;
    public int type;
    //选中的答案
    public List<String> selectedIds;
    //选中的索引
    public int selectedIndex = -1;
    public CustomBVideoDialog videoDialog;
    public CustomBVideoDialog.DialogBuilder videoCallback;
    public listener.ItemClickListener secondaryClickListener;
    public listener.ItemClickListener positionClickListener;
    public ItemClickListener itemClickListener;
    /**
     * Keeps the given lists by reference, so setSelectedId and clearAnswers also change the
     * caller's lists. selectedIds may be null, which binding treats as nothing chosen.
     */
    public SingleAnswerIntermediary( Context context, List<AnswersBean> answers, int type, List<String> selectedIds) {
        this.context = context;
        this.answers = answers;
        this.type = type;
        this.selectedIds = selectedIds;
    }

    @Override
    public SingleAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent applies the root's XML layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_single_answer, parent, false);
        return new SingleAnswerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SingleAnswerViewHolder holder, final int position) {
        final AnswersBean answer = answers.get(position);
        // The letter comes from the position: 65 is 'A', so position 1 shows B. Only positions 0
        // to 25 map to letters.
        String answerOption = ""+(char)(position+65);
        holder.tvOption.setText(answerOption);
        // Sets the HTML text once, just before the row's next draw. The listener removes itself so
        // it fires only once, and returning false cancels that draw so the next pass shows the
        // text.
        holder.tvQuestionDesc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.tvQuestionDesc.getViewTreeObserver().removeOnPreDrawListener(this);
                holder.tvQuestionDesc.setHtmlFromString(answer.getName(), false);
                return false;
            }
        });
        holder.tvQuestionDesc.setOnImageClickListener(this);
        String id = answer.getId();
        // Only the first id counts. With ["4","8"], only the row with id "4" is highlighted. Both
        // branches set all three styles, so recycled rows never keep an old highlight.
        if (selectedIds != null && selectedIds.size() > 0){
            if (CommonUtils.isEqual(
                    id,
                    selectedIds.get(0))){
                //切换为显示选中的答案布局
                holder.llOption.setBackgroundResource(R.drawable.bg_round_solid_4d83ef);
                holder.tvOption.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_ff4d83ef));
            }else {
                //切换为显示未选中的答案布局
                holder.llOption.setBackgroundResource(R.drawable.bg_round_stroke_b4b4b4);
                holder.tvOption.setTextColor(context.getResources().getColor(R.color.color_6d6e6f));
                holder.tvQuestionDesc.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        }else {
            //切换为显示未选中的答案布局
            holder.llOption.setBackgroundResource(R.drawable.bg_round_stroke_b4b4b4);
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

    public class SingleAnswerViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tv_option)
        public TextView tvOption;

        @BindView(R.id.ll_option)
        public LinearLayout llOption;

        @BindView(R.id.tv_question_desc)
        public HtmlTextView tvQuestionDesc;

        /**
         * Binds the annotated fields, then sends taps on the whole row to the optional
         * positionClickListener. Taps are ignored while it is null.
         */
        public SingleAnswerViewHolder(View itemView) {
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
        // Keeps the current selectedIds, so a new answer with a matching id still shows as chosen.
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

    /**
     * Makes selectedId the only entry, reusing the existing list if there is one. For example,
     * ["2"] becomes ["6"]. Rows are not redrawn here.
     */
    public void setSelectedId(String selectedId) {
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }else {
            selectedIds.clear();
        }
        selectedIds.add(selectedId);
    }

    /**
     * selectedIndex starts at -1 and is only stored and returned through these two methods.
     * Binding highlights rows by selectedIds, not by this index.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}

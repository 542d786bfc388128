/*
 * Shows the answer card as a bottom sheet, a six-column grid of questions grouped under type
 * headers. newInstance puts the question list and both modes in the arguments. onActivityCreated,
 * which runs after onCreateView has found the views, reads them back, builds the sections and
 * attaches an AnswerCardAdapter. Tapping a question makes the host HomeworkDescActivity save the
 * current page's answer, moves its pager to that question, and closes the sheet. The submit button
 * is shown only in mode 48; it closes the sheet and asks the activity to confirm submission. Both
 * handlers cast getActivity(), so the host must be HomeworkDescActivity.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AnswerCardSectionBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BottomSheetDialogFragmentListView;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BottomSheetDialogFragmentRecyclerView;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerCardBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {

    public TextView titleView;
    public BottomSheetDialogFragmentListView listView;
    public RelativeLayout closeLayout;
    public BottomSheetDialogFragmentRecyclerView answerCardView;
    public View rootView;
    /**
     * Read from the arguments; buildSections iterates it and needs it to be set first.
     */
    public ArrayList<QuestionListV2Bean> questions;
    public String title;
    public String content;
    public String confirmText;
    public String cancelText;
    public int displayState;
    public int questionState;
    public TextView submitView;
    /**
     * The row list handed to the adapter; the click listener indexes it by adapter position to
     * find the tapped row.
     */
    public List<AnswerCardSectionBean> sections;

    private void dismissDialog() {
        //注意，需要关闭dialog调用此方法
        dismiss();
    }

    /**
     * 初始化答题卡
     *
     * @param questions      题目数据
     * @param questionState      答题状态：48：新答题；49:重做，51:批改
     * @param displayState      显示状态：0:所有题，1：客观题（选择、判断填空题）
     */
    public static AnswerCardBottomSheetDialogFragment newInstance(ArrayList<QuestionListV2Bean> questions, int questionState, int displayState){
        Bundle args = new Bundle();
        AnswerCardBottomSheetDialogFragment fragment = new AnswerCardBottomSheetDialogFragment();
        // The key "examListFlag" must match the one onActivityCreated reads back.
        args.putParcelableArrayList("examListFlag", questions);
        args.putInt("questionState", questionState);
        args.putInt("displayState", displayState);
        fragment.setArguments(args);
        fragment.setInitialState(3);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Defaults apply only to a missing argument: 0 shows all questions and 48 means a new
        // attempt.
        Bundle bundle = getArguments();
        if(bundle != null){
            questions = bundle.getParcelableArrayList("examListFlag");
            displayState = bundle.getInt("displayState",0);
            questionState = bundle.getInt("questionState", 48);

        }
        // Only a new attempt (48) offers submit; redo, grading and any other mode hide it.
        if(questionState!=48){
            submitView.setVisibility(View.GONE);
        }else{
            submitView.setVisibility(View.VISIBLE);
        }
        closeLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // Six cells per row; the same layout manager is passed to attachTouchListener and then set
        // on the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        answerCardView.attachTouchListener(rootView, layoutManager);
        answerCardView.setLayoutManager(layoutManager);
        if (CommonUtils.isNotchScreen(getActivity())) {// 是否有刘海
            CommonUtils.adjustWindow(getActivity());
        }
        rootView.getPaddingBottom();
        // Sections are built before the adapter, which receives this list; the click listener
        // reads it too.
        sections = buildSections();
        BaseQuickAdapter<AnswerCardSectionBean, BaseViewHolder> adapter = new AnswerCardAdapter(R.layout.item_answer_card,R.layout.item_answer_card_head,sections,questionState,displayState);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows are clickable positions too, so they are ignored and only question
                // rows navigate.
                AnswerCardSectionBean item = sections.get(position);
                if(item.isHeader)
                    return;
                // getOrder gives the pager page; the current page's answer is saved before the
                // pager moves there, and then the sheet closes.
                int order = item.getOrder();
                ((HomeworkDescActivity)getActivity()).savePageAnswer(order);
                ((HomeworkDescActivity)getActivity()).vpExamination.setCurrentItem(order,true);
                dismissDialog();//关闭答题卡
            }
        });
        answerCardView.setAdapter(adapter);
    }

    /**
     * 存储试题分组
     */
    public List<AnswerCardSectionBean> buildSections(){
        // Groups questions by itemId in two passes. Groups keep the order in which their ids first
        // appear, and questions keep list order within a group. Each group becomes a header row
        // named after its first question's type name, followed by one row per question. Example:
        // ids A, B, A give header A, questions 0 and 2, then header B, question 1. An empty
        // question list gives an empty result.
        List<AnswerCardSectionBean> sections = new ArrayList<>();
        Map<String,List<AnswerCardSectionBean>> typeMap = new HashMap<>();
        List<String> itemIds = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            QuestionListV2Bean questionBean = questions.get(i);
            String itemId = questionBean.getItemId();
            questionBean.getTypeName();
            // Collects each distinct itemId once, in first-seen order, which fixes the order of
            // the sections.
            if(itemIds.size()==0){
                itemIds.add(itemId);
            }else{
                if(!itemIds.contains(itemId)){
                    itemIds.add(itemId);
                }
            }
        }
        int size = itemIds.size();
        if(size>0){
            for (int i = 0; i < size; i++) {
                String id = itemIds.get(i);
                List<AnswerCardSectionBean> tempEssays = new ArrayList<>();
                for (int j = 0; j < questions.size(); j++) {
                    QuestionListV2Bean translateBean = questions.get(j);
                    String types = translateBean.getTypes();
                    String itemId = translateBean.getItemId();
                    if(CommonUtils.isEqual(itemId,id)){
                        // Stores the question's index j in the full list with its row, so a tap
                        // can reach the matching pager page.
                        AnswerCardSectionBean translateSectionBean = new AnswerCardSectionBean(translateBean,j);
                        tempEssays.add(translateSectionBean);
                    }
                }
                typeMap.put(id,tempEssays);
            }
        }
        if(typeMap.size()>0){
            for (int i = 0; i < itemIds.size(); i++) {
                String typeId = itemIds.get(i);
                List<AnswerCardSectionBean> questionListV2BeanS = typeMap.get(typeId);
                if(questionListV2BeanS!=null && questionListV2BeanS.size()>0){
                    String types = questionListV2BeanS.get(0).t.getTypes();
                    String typeName = questionListV2BeanS.get(0).t.getTypeName();
                    // A group whose first question has empty types is dropped whole, header and
                    // questions alike.
                    if(!CommonUtils.isEmpty(types)){
                        sections.add(new AnswerCardSectionBean(true,typeName,true));//加标题
                        sections.addAll(questionListV2BeanS);//添加题目
                    }

                }
            }
        }
        return sections;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Submit closes the sheet before asking the activity to confirm. Every click, handled or
        // not, is reported to Sensors Data tracking afterwards.
        switch (view.getId()) {
            case R.id.rl_close:
                dismissDialog();
                break;
            case R.id.tv_submit:
                dismissDialog();
                ((HomeworkDescActivity)getActivity()).confirmSubmit();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        /**
         * 设置不要屏幕退出动画
         */
        setDialogTheme(R.style.NoExitAnimBottomSheetStyle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onActivityCreated uses rootView, closeLayout, answerCardView and submitView, so these
        // lookups must have run first.
        rootView = inflater.inflate(R.layout.dialog_answere_card, container, false);
        closeLayout = rootView.findViewById(R.id.rl_close);
        answerCardView = rootView.findViewById(R.id.rv_answer_card);
        submitView = (TextView) rootView.findViewById(R.id.tv_submit);

        return rootView;
    }

}

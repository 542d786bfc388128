/*
 * Bottom-sheet answer card for an exam. newInstance packs the question list and two state ints
 * into the arguments, onCreateView inflates the layout and finds the views, and onActivityCreated
 * reads the arguments back and builds the grid. buildSections groups the questions by item id,
 * each group under a type-name header, and hands them to AnswerCardAdapter in a 6-column grid.
 * Tapping a question asks the hosting ExaminationDescActivity to select that question and page to
 * it, then closes the sheet. The submit button, shown only in state 48, closes the sheet and calls
 * the host's submitExam, so the host must be an ExaminationDescActivity.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import util.CommonUtils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AnswerCardSectionBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListBean;
import com.zalvodex.guorentong.myapplication.widget.bottomSheetDialog.BaseFullBottomSheetFragment;
import com.zalvodex.guorentong.myapplication.widget.bottomSheetDialog.BottomSheetDialogFragmentListView;
import com.zalvodex.guorentong.myapplication.widget.bottomSheetDialog.BottomSheetDialogFragmentRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 答案卡
 */
public class AnswerCardBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener{

    /**
     * Holds the fragment most recently made by newInstance until it is destroyed. Each call overwrites it.
     */
    public static AnswerCardBottomSheetDialogFragment instance;
    /**
     * Set in onCreateView and reused in onActivityCreated for touch setup.
     */
    public View rootView;
    public RelativeLayout closeLayout;
    public BottomSheetDialogFragmentRecyclerView recyclerView;
    public TextView submitView;

    /**
     * Comes from the "examListFlag" argument. buildSections iterates it, so it must be set before
     * that call.
     */
    public ArrayList<QuestionListBean> questions;

    public TextView titleView;

    public String examName;

    public String examTitle;

    public String examSource;

    public String examType;

    public int displayState;

    public int questionState;

    public BottomSheetDialogFragmentListView listView;

    /**
     * Each call replaces the static instance field with the new fragment.
     */
    public static AnswerCardBottomSheetDialogFragment newInstance(ArrayList<QuestionListBean> questions, int questionState,int displayState) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("examListFlag", questions);
        args.putInt("questionState",questionState);
        args.putInt("displayState",displayState);
        instance = new AnswerCardBottomSheetDialogFragment();
        instance.setArguments(args);
        // Makes the sheet open fully expanded instead of at its peek height.
        instance.setPeekState(BottomSheetBehavior.STATE_EXPANDED);
        return instance;
    }

    /**
     * Static entry point used by the item click listener to close the given fragment.
     */
    public static void dismissFragment(AnswerCardBottomSheetDialogFragment answerCardBottomSheetDialogFragment) {
        answerCardBottomSheetDialogFragment.dismissSelf();
    }

    private void dismissSelf(){
        dismiss();
    }

    /**
     * Clears the static reference only if it still points here, so destroying an older fragment
     * does not wipe out a newer one from newInstance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Runs after onCreateView, so the view fields used below are already set.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            questions = bundle.getParcelableArrayList("examListFlag");
            displayState = bundle.getInt("displayState",0);
            // When the key is missing, questionState falls back to 48, which leaves the submit
            // button visible.
            questionState = bundle.getInt("questionState",48);
        }

        // Submit only makes sense in state 48; every other state hides it.
        if(questionState != 48){
            submitView.setVisibility(View.GONE);
        }else {
            submitView.setVisibility(View.VISIBLE);
        }

        closeLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // The touch handling reads positions from the same 6-column layout manager the list uses.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        recyclerView.setupTouchHandling(rootView,gridLayoutManager);

        recyclerView.setLayoutManager(gridLayoutManager);
        if(CommonUtils.needsWindowAdjust(getActivity())){
            CommonUtils.adjustWindow(getActivity());
        }
        int paddingBottom = rootView.getPaddingBottom();
        // Stored in the field before the adapter is built, because the click listener indexes this
        // same list.
        sections = buildSections();

        final AnswerCardAdapter adapter = new AnswerCardAdapter(R.layout.item_answer_card, R.layout.item_answer_card_head,sections,questionState, displayState);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position is taken as a direct index into sections, header rows included, which
                // matches the list given to the adapter.
                AnswerCardSectionBean answerCardSectionBean = sections.get(position);
                if(!answerCardSectionBean.isHeader){
                    // Header rows are ignored. For a question row, the value from getOrder is used
                    // both to select the question and as the ViewPager page index.
                    int order = answerCardSectionBean.getOrder();
                    ((ExaminationDescActivity)getActivity()).selectQuestion(order);
                    ((ExaminationDescActivity)getActivity()).vpExamination.setCurrentItem(order,true);
                    dismissFragment(AnswerCardBottomSheetDialogFragment.this);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Built once in onActivityCreated and shared by the adapter and the click listener.
     */
    public List<AnswerCardSectionBean> sections ;

    public static List getSections(AnswerCardBottomSheetDialogFragment answerCardBottomSheetDialogFragment) {
        return answerCardBottomSheetDialogFragment.sections;
    }

    /**
     * 构建分段
     */
    public List<AnswerCardSectionBean> buildSections() {
        //1.分组
        List<AnswerCardSectionBean> sectionBeanList = new ArrayList<>();

        // Three passes. First, collect distinct itemIds in order of first appearance. Second,
        // gather each id's questions with their index in questions. Third, emit a header and then
        // the group's items. Example: itemIds [A, B, A] give orderList [A, B] and output: header
        // A, q0, q2, header B, q1. Each id rescans the whole list, so the work grows as ids times
        // questions.
        Map<String, List<AnswerCardSectionBean>> sectionMap = new HashMap<>();
        List<String> orderList = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            QuestionListBean question = questions.get(i);
            String itemId = question.getItemId();
            String typeName = question.getTypeName();
            // Both branches add the id only when it is new, so the list keeps each id once in
            // first-seen order.
            if(orderList.size() == 0){
                orderList.add(itemId);
            }else{
                if(!orderList.contains(itemId)){
                    orderList.add(itemId);
                }
            }

        }
        int orderLength = orderList.size();
        if(orderLength > 0){
            for (int i = 0; i < orderLength; i++) {
                String order = orderList.get(i);
                List<AnswerCardSectionBean> sectionBeans = new ArrayList<>();
                for (int j = 0; j < questions.size(); j++) {
                    QuestionListBean question = questions.get(j);
                    String types = question.getTypes();
                    String itemId = question.getItemId();
                    if(CommonUtils.isEqual(itemId, order)){
                        // j is the question's position in questions, which is kept with the item.
                        AnswerCardSectionBean answerCardSectionBean = new AnswerCardSectionBean(question, j);
                        sectionBeans.add(answerCardSectionBean);
                    }

                }
                sectionMap.put(order,sectionBeans);
            }
        }
        //按顺序排序
        if(sectionMap.size() > 0){
            for (int i = 0; i < orderList.size(); i++) {
                List<AnswerCardSectionBean> answerCardSectionBeans = sectionMap.get(orderList.get(i));
                if (answerCardSectionBeans != null && answerCardSectionBeans.size() > 0) {
                    String types = answerCardSectionBeans.get(0).t.getTypes();
                    String typeName = answerCardSectionBeans.get(0).t.getTypeName();
                    // A group whose first question has empty types is dropped entirely, header and
                    // questions alike, so its questions never appear on the card.
                    if(!CommonUtils.isEmpty(types)){
                        // The header text is the typeName of the group's first question.
                        sectionBeanList.add(new AnswerCardSectionBean(true, typeName, true));
                        sectionBeanList.addAll(answerCardSectionBeans);
                    }
                }

            }
        }

        return sectionBeanList;


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                dismissSelf();
                break;
            // Closes the sheet, then asks the host activity to submit the exam.
            case R.id.tv_submit:
                dismissSelf();
                ((ExaminationDescActivity)getActivity()).submitExam();
                break;
            default:
                break;
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        setTheme(R.style.NoExitAnimBottomSheetStyle);
        return dialog;
    }

    /**
     * Only inflates the layout and finds views; wiring waits for onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_answere_card, container, false);
        closeLayout = rootView.findViewById(R.id.rl_close);
        recyclerView = rootView.findViewById(R.id.rv_answer_card);
        submitView = rootView.findViewById(R.id.tv_submit);
        return rootView;
    }
}

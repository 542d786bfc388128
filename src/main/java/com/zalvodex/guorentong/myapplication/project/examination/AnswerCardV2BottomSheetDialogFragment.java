/*
 * Full bottom sheet answer card for an exam. newInstance packs the question list and the two state
 * values into fragment arguments. onCreateView inflates the layout and finds its views, which
 * onActivityCreated then uses. That method reads the arguments, shows the submit button only for
 * state 48, sets up a six-column grid and builds the sections. Tapping a question tells the host
 * ExaminationDescV2Activity to save and move to that question and then closes the sheet. Submit
 * closes the sheet and asks the same activity to confirm submission, so the host must be that
 * activity class.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AnswerCardV2SectionBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BottomSheetDialogFragmentListView;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BottomSheetDialogFragmentRecyclerView;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 答题卡fragment
 */
public class AnswerCardV2BottomSheetDialogFragment extends BaseFullBottomSheetFragment implements

        View.OnClickListener {

    /**
     * Filled from the arguments in onActivityCreated. If there are no arguments it stays null and
     * buildSections throws.
     */
    public ArrayList<QuestionListV2Bean> questions;
    public RelativeLayout closeButton;
    public BottomSheetDialogFragmentRecyclerView answerCardList;
    /**
     * 选项的数据
     */
    public List<AnswerCardV2SectionBean> sections;

    public int displayState;
    public int questionState;
    public TextView headerText;
    public TextView submitButton;

    public String examName;
    public String examSource;
    public String examKey;
    public String examType;
    public BottomSheetDialogFragmentListView listView;
    public View rootView;

    public AnswerCardV2BottomSheetDialogFragment() {
    }

    /**
     * The argument keys written here must match the ones read back in onActivityCreated.
     */
    public static AnswerCardV2BottomSheetDialogFragment newInstance(ArrayList<QuestionListV2Bean>

            examList, int questionState, int displayState) {
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("examListFlag", examList);
        arguments.putInt("questionState", questionState);
        arguments.putInt("displayState", displayState);
        AnswerCardV2BottomSheetDialogFragment fragment = new AnswerCardV2BottomSheetDialogFragment();
        fragment.setArguments(arguments);
        fragment.setInitialState(BottomSheetBehavior.STATE_EXPANDED);
        return fragment;
    }


    private void dismissDialog() {
        dismiss();
    }


    /**
     * 组装分区数据
     */
    public List<AnswerCardV2SectionBean> buildSections() {
        // Groups the questions by item id, with the groups in the order each id first appears.
        // Each group is placed after a header named by its first question's type name. For
        // example, ids [a, b, a] give header a, question 0, question 2, header b, question 1.
        List<AnswerCardV2SectionBean> sections = new ArrayList<>();
        Map<String, List<AnswerCardV2SectionBean>> map = new HashMap<>();
        //获取题型的集合
        List<String> typesList = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            QuestionListV2Bean questionListV2Bean = questions.get(i);
            String itemId = questionListV2Bean.getItemId();
            String typeName = questionListV2Bean.getTypeName();
            // Both branches add the id only when it is not yet in the list, so typesList ends up
            // holding each distinct id once, in first-seen order.
            if (typesList.size() == 0) {
                //假如空的就加入
                typesList.add(itemId);
            } else if (!typesList.contains(itemId)) {
                //不重复就加入
                typesList.add(itemId);
            }
        }
        //题型的种类
        int size = typesList.size();
        if (size > 0) {
            //遍历每一种题，把相同的题归到同一个list里面
            for (int j = 0; j < size; j++) {
                String sameTypes = typesList.get(j);
                // 相同类型的数据集
                List<AnswerCardV2SectionBean> childList = new ArrayList<>();
                // Scans the whole list for each distinct id, so the work grows with questions
                // times distinct ids.
                for (int k = 0; k < questions.size(); k++) {
                    QuestionListV2Bean questionListV2Bean = questions.get(k);
                    String typeStr = questionListV2Bean.getTypes();
                    if (CommonUtils.isEqual(questionListV2Bean.getItemId(), sameTypes)) {
                        //把相同题型的数据加入到一个数据集中
                        childList.add(new AnswerCardV2SectionBean((QuestionListV2Bean)
                                questionListV2Bean, k));
                    }
                }
                //加入到map中
                map.put(sameTypes, childList);
            }
        }
        if (map.size() > 0) {
            for (int j = 0; j < typesList.size(); j++) {
                List<AnswerCardV2SectionBean> answerCardBeans = map.get(typesList.get(j));
                if (answerCardBeans != null && answerCardBeans.size() > 0) {
                    //取出对应的题型
                    String types = answerCardBeans.get(0).t.getTypes();
                    String typeName = answerCardBeans.get(0).t.getTypeName();
                    // A group whose first question has an empty type is left out completely, both
                    // its header and its questions.
                    if (!CommonUtils.isEmpty(types)) {
                        sections.add(new AnswerCardV2SectionBean(true, typeName, true));
                        sections.addAll(answerCardBeans);
                    }
                }
            }
        }
        return sections;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // When a key is missing, the defaults are displayState 0 and questionState 48.
            questions = arguments.getParcelableArrayList("examListFlag");
            displayState = arguments.getInt("displayState", 0);
            questionState = arguments.getInt("questionState", 48);
        }
        // Only state 48 shows the submit button.
        if (questionState != 48) {
            submitButton.setVisibility(View.GONE);
        } else {
            submitButton.setVisibility(View.VISIBLE);
        }
        // The views used here were found in onCreateView, which runs before this callback.
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 6);
        answerCardList.attachTouchListener(rootView,manager);
        answerCardList.setLayoutManager(manager);
        if(CommonUtils.needsWindowAdjust(getActivity())){
            CommonUtils.adjustWindow(getActivity());
        }
        int paddingBottom = rootView.getPaddingBottom();
        // The result is kept in the field because the click handler below indexes into it.
        sections = buildSections();
        AnswerCardV2Adapter adapter = new AnswerCardV2Adapter(R.layout
                .item_answer_card,
                R.layout.item_answer_card_head, sections, questionState, displayState);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The position counts header rows too, and taps on headers are ignored.
                AnswerCardV2SectionBean answerCardV2SectionBean = sections.get(position);
                if (!answerCardV2SectionBean.isHeader) {
                    // order is the index into the original question list, and it is used as the
                    // pager page to show.
                    int order = answerCardV2SectionBean.getOrder();
                    ((ExaminationDescV2Activity) getActivity()).saveCurrentAnswerPosition(order);
                    ((ExaminationDescV2Activity) getActivity()).vpExamination.setCurrentItem
                            (order, true);
                    // The sheet closes only after the activity has saved the position and moved
                    // the pager.
                    dismissDialog();
                }
            }
        });
        answerCardList.setAdapter(adapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Close only dismisses. Submit dismisses first and then asks the host activity to confirm
        // submission.
        switch (view.getId()) {
            case R.id.rl_close:
                dismissDialog();
                break;
            case R.id.tv_submit:
                dismissDialog();
                ((ExaminationDescV2Activity) getActivity()).submitExamConfirm();
                break;
            default:
                break;
        }
        // The analytics call runs for every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        setDialogTheme(R.style.NoExitAnimBottomSheetStyle);
        return dialog;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle
            savedInstanceState) {
        // Inflated with the container but not attached to it, because the dialog fragment adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.dialog_answere_card, container, false);
        closeButton = rootView.findViewById(R.id.rl_close);
        answerCardList = rootView.findViewById(R.id.rv_answer_card);
        submitButton = rootView.findViewById(R.id.tv_submit);
        return rootView;
    }
}

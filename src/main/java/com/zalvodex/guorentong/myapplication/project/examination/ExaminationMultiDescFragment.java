/*
 * Shows one multiple-choice exam question and saves the user's choice. onActivityCreated runs
 * readArguments, setupAnswerList and setupResult in that order. readArguments takes the question
 * and display state from the Bundle built by newInstance, takes the stored answer from the host
 * ExaminationDescActivity's questionList, and parses both JSON answer lists. The answer rows are
 * drawn by a MultiAnswerIntermediary wrapped in a HeaderFooterAdapter, and the intermediary keeps
 * the live selection. An EventBus event of type 8 reloads the stored answer and redraws the list
 * and result panel. When the page becomes invisible, submitAnswer writes the selection back into
 * the activity's list, saves it and uploads it together with the answer that was loaded earlier.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import util.CommonUtils;
import util.JsonUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.AnswersBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.MultiSelectBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import adapter.HeaderFooterAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.gson.reflect.TypeToken;

/**
 * 考试 多选题 描述
 */
@BindEventBus
public class ExaminationMultiDescFragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener {
    
    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;
    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;
    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;
    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;
    /**
     * Also the fallback in readArguments. Answer rows can be toggled only in states 48 and 53, and
     * the analysis block can show only in state 51.
     */
    public int questionState = 48; //题目状态
    public double typeTotalScore; //某类型的题目的总分数
    public int position; //题目位置
    public int totalNum; //所有题目总数
    public String typeName; //当前题目的类型名称
    public QuestionListBean questionBean; //题目详情
    public HeaderFooterAdapter adapter;
    public String myAnswer; //自己所选答案数组的json串
    /**
     * Owns the current selection in selectedIds. submitAnswer reads the user's choice from there,
     * not from selectedAnswers.
     */
    public MultiAnswerIntermediary answerIntermediary;
    public LinearLayoutManager layoutManager;
    public int answerType; //答案的样式
    
    
    @BindView(R.id.rv_answer)
    public RecyclerView rvAnswer;
    
    
    @BindView(R.id.iv_question_result)
    public ImageView ivQuestionResult;
    @BindView(R.id.tv_question_state)
    public TextView tvQuestionState;
    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;
    @BindView(R.id.tv_right_result)
    public TextView tvRightResult;
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;
    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;
    
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;
    
    public List<MultiSelectBean> multiSelectBeans = new ArrayList<>();
    /**
     * Compared only against 0, and only when questionState is 51, to decide whether rlAnaly is
     * shown.
     */
    public int displayState = -1;//显示的状态
    
    public List<AnswersBean> answers; //所有答案
    
    public String rightAnswers; //正确答案json串
    
    /**
     * Refreshed each time the stored answer is reloaded. It is passed to uploadAnswer as the
     * previous answer, next to the new one.
     */
    public String savedAnswer; //读取时的答案，提交时一并传回
    
    
    /**
     * Comes from the arguments and alone decides the right/wrong icon, score and text in
     * setupResult. It is not recomputed from the selection here.
     */
    public boolean correctFlag = true; //当前题是否做对  默认是做对
    public String explanation;//解析内容
    public List<String> selectedAnswers; //做的实际答案，有不代表对
    public List<String> rightAnswerList;//正确答案选项
    /**
     * Built from the options' isAnswer flags, not from the rightAnswers JSON. It stays empty when
     * no option has the flag "0".
     */
    public String rightAnswerLetters2 = "";// 正确答案字母，用于显示
    /**
     * The keys written here are the ones readArguments reads back, so renaming a key means
     * changing both methods.
     */
    public static ExaminationMultiDescFragment newInstance(Context context, QuestionListBean questionBean, int position, int totalNum, int questionState, double typeTotalScore, String typeName, String myAnswer, boolean questionCorrectFlag, int displayState) {
        //标准的一个fragment传递值的方法，采用bundle进行
        ExaminationMultiDescFragment fragment = new ExaminationMultiDescFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("totalNum", totalNum);
        bundle.putInt("questionState", questionState);
        bundle.putDouble("typeTotalScore", typeTotalScore);
        bundle.putString("typeName", typeName);
        bundle.putParcelable("questionBean", questionBean);
        bundle.putString("questionMyAnswer", myAnswer);
        bundle.putBoolean("questionCorrectFlag", questionCorrectFlag);
        bundle.putInt("displayState", displayState);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    
    /**
     * 读取参数
     */
    @SuppressLint("StringFormatMatches")
    private void readArguments() {
        // A missing key falls back to a default: -1 for position, totalNum and typeTotalScore, 48
        // for the state, -1 for displayState and true for correctFlag. A position of -1 makes
        // getCurrentQuestion return null.
        Bundle bundle = getArguments();
        position = bundle.getInt("position", -1);
        totalNum = bundle.getInt("totalNum", -1);
        typeTotalScore = bundle.getDouble("typeTotalScore", -1);
        typeName = bundle.getString("typeName", "多选题");
        questionState = bundle.getInt("questionState", 48);
        
        // The question and its answer list are dereferenced right away, so the Bundle must carry a
        // question whose answer list is not null.
        questionBean = bundle.getParcelable("questionBean");
        correctFlag = bundle.getBoolean("questionCorrectFlag", true);
        displayState = bundle.getInt("displayState", -1);
        
        //得到所有答案（data）
        answers = questionBean.getAnswers();
        //得到正确答案json串
        rightAnswers = questionBean.getRightAnswers();
        //得到解析内容
        explanation = questionBean.getAnserExplain();
        
        

        // 得到自己的答案并初始化选项
        QuestionListBean currentQuestionBean = getCurrentQuestion();
        // When the host has no matching question, myAnswer and savedAnswer keep their earlier
        // values, which are null on first load.
        if (currentQuestionBean != null) {
            myAnswer = currentQuestionBean.getMyAnswer();
            savedAnswer=myAnswer;
        }
        
        
        // 初始化答案之前,先将答案json串解析成list
        Type lt = new TypeToken<List<String>>() {
        }.getType();
        // Both strings are parsed as JSON arrays of strings.
        selectedAnswers = JsonUtils.fromJson(myAnswer, lt);
        rightAnswerList = JsonUtils.fromJson(rightAnswers, lt);
        // 初始化保存的正确答案
        rightAnswerLetters2 = "";
        // Option i maps to the letter 'A' + i. For four options where the first and third have
        // isAnswer "0", the result is "AC".
        for (int i = 0; i < answers.size(); i++) {
            if (CommonUtils.isEqual(answers.get(i).getIsAnswer(), "0")) {
                //表示此答案选项为正确答案
                rightAnswerLetters2 +=  ((char) ('A' + i)) ;
            }
        }
        
        
        
        //设置题目序列
        headerView.setVisibility(View.GONE);
        contentView.setPadding(0,0,0,0);
        // Only the text before the first "/" gets the dark color, so the exercise_problems string
        // must contain "/". Without it, index is -1 and setSpan fails.
        String postionAndTotal = String.format(
                getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
        
        int index = postionAndTotal.indexOf("/");
        //设置本题序列
        SpannableStringBuilder builder = new SpannableStringBuilder(postionAndTotal);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
        
        //设置颜色
        builder.setSpan(foregroundColorSpan1, 0, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(builder);
        // The user's show-score flag picks between a header with the formatted type total score
        // and one with only the type name.
        if(User.getInstance().getShowScoreFlag(getActivity())){
            tvQuestionType.setText(String.format(getString(R.string.multi_question_total_score_2), typeName + "", CommonUtils.formatNumber(typeTotalScore)));
        }else {
            tvQuestionType.setText(String.format(getString(R.string.multi_question_total_score_1_no_score), typeName + ""));
        }
        
        setupQuestionText();
        
        
        //设置解析
        if (questionState == 48) {
            rlAnaly.setVisibility(View.GONE);
        } else if (questionState == 49) {
            rlAnaly.setVisibility(View.GONE);
        } else if (questionState == 51) {
            if (displayState == 0) {
                rlAnaly.setVisibility(View.VISIBLE);
            } else {
                rlAnaly.setVisibility(View.GONE);
            }
        } else {
            rlAnaly.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * 设置题目文本
     */
    private void setupQuestionText() {
        // With scores shown and a 5-point question at position 2, the HTML is
        // "<questionscore>5分</questionscore>3、" followed by the name. Otherwise only the "3、name"
        // part is used.
        String questionName = questionBean.getName();
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            String scoreStr = CommonUtils.formatNumber(questionBean.getScore()) + "分";
            String scoreHtml = String.format("<questionscore>%s</questionscore>", scoreStr);
            final StringBuilder html = new StringBuilder();
            html.append(scoreHtml);
            html.append((position + 1) + "、" + questionName);
            tvQuestion.setOnImageClickListener(this);
            // The HTML is set at the next pre-draw, after layout. The listener removes itself so
            // it runs once. Returning false cancels that frame, and invalidate asks for a new one
            // that shows the text.
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(html.toString(), false);
                    tvQuestion.invalidate();
                    return false;
                }
            });
        } else {
            final StringBuilder html = new StringBuilder();
            html.append((position + 1) + "、" + questionName);
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(html.toString(), false);
                    tvQuestion.invalidate();
                    return false;
                }
            });
        }
    }
    
    
    /**
     * 设置答案列表
     */
    private void setupAnswerList() {
        // The intermediary receives answers and selectedAnswers from readArguments, so this must
        // run after it.
        layoutManager = new LinearLayoutManager(getActivity());
        answerIntermediary = new MultiAnswerIntermediary(getActivity(), answers, answerType, selectedAnswers);
        rvAnswer.setLayoutManager(layoutManager);
        adapter = new HeaderFooterAdapter(layoutManager, answerIntermediary);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvAnswer.setHasFixedSize(true);
        rvAnswer.setNestedScrollingEnabled(false);
        answerIntermediary.setItemClickListener(new MultiAnswerIntermediary.ItemClickListener() {
            @Override
            public void onItemClick(View v, AnswersBean data, int position) {
                // Here position is the clicked row, not the question's position field. In any
                // state other than 48 or 53, a click changes nothing.
                if (questionState == 48 ||
                        questionState == 53) {
                    //只在这两种状态下支持toggle选中状态
                    answerIntermediary.toggleSelection(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        rvAnswer.setAdapter(adapter);
    }
    
    
    /**
     * 接收刷新事件，重新读取我的答案并刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> eventMessage) {
        // Only event type 8 is handled. selectedAnswers is cleared first, so if the host has no
        // matching question it stays null and the list is not refreshed.
        if (eventMessage.getEventType() == 8) {
            selectedAnswers = null;
            //1.得到最新的当前题目的对应的我的答案
            QuestionListBean currentQuestionBean = getCurrentQuestion();
            if(currentQuestionBean!=null){
                myAnswer = currentQuestionBean.getMyAnswer();
                parseMyAnswers();
                setupResult();
                // 此处刷新一下界面
                //  刷新答案区域|答案状态
                answerIntermediary.updateAnswersAndSelection(answers, questionState, selectedAnswers);
                adapter.notifyDataSetChanged();
            }

        }
    }
    
    
    @SuppressLint("StringFormatMatches")
    private void setupResult() {
        // A right answer shows the question's full score. A wrong one shows "0".
        if (correctFlag) {
            ivQuestionResult.setImageResource(R.drawable.right);
            String score = CommonUtils.formatNumber(questionBean.getScore());
            tvScore.setText(String.format(getString(R.string.exam_score_1), score));
            tvQuestionState.setText(R.string.answer_right);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
        } else {
            ivQuestionResult.setImageResource(R.drawable.error);
            tvScore.setText(String.format(getString(R.string.exam_score_1), "0"));
            tvQuestionState.setText(R.string.answer_error);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff6262));
        }
        
        //设置正确答案
        if (CommonUtils.isEmpty(rightAnswerLetters2)) {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), "暂无"));
        } else {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), rightAnswerLetters2));
        }
        
        //设置解析
        if (CommonUtils.isEmpty(explanation)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            rlResultAnalysis.setVisibility(View.VISIBLE);
            tvExplain.setOnImageClickListener(this);
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(explanation, false);
                    return false;
                }
            });
        }
    }
    
    
    /**
     * 重新读取并解析我的答案
     */
    private void parseMyAnswers() {
        // Repeats the answer step of readArguments but without the letter or layout work, for use
        // by the refresh event.
        QuestionListBean currentQuestionBean = getCurrentQuestion();
        if (currentQuestionBean != null) {
            myAnswer = currentQuestionBean.getMyAnswer();
            savedAnswer = myAnswer;
        }
        Type lt = new TypeToken<List<String>>() {
        }.getType();
        selectedAnswers = JsonUtils.fromJson(myAnswer, lt);
        
    }
    
    @Override
    public int getLayoutId() {
        // Shares the single-choice layout, so that layout must contain every id bound by
        // ExaminationMultiDescFragment_ViewBinding.
        return R.layout.fragment_examination_single_desc;
    }
    
    
    @Override
    public void onImageClick(View v, String imageUrl) {
        //查看大图
        PhotoActivity.start(getActivity(), imageUrl);
        // Swaps the default activity animation for a fade.
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    @Override
    public void onPageRefresh() {
        super.onPageRefresh();
        
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // readArguments must come first: it fills the lists, letters and explanation that the next
        // two calls read.
        readArguments();
        setupAnswerList();
        setupResult();
        initEmpty();
    }
    
    private void initEmpty() {
    }
    
    
    @Override
    public String getTypeCode() {
        return "1";
    }
    
    /**
     * Returns null when the fragment is detached, when the host has no list, or when position is
     * negative or past the end. A host that is not an ExaminationDescActivity fails the cast.
     */
    private QuestionListBean getCurrentQuestion() {
        ArrayList<QuestionListBean> questionListBeans = null;
        if(getActivity() == null) return null;
        ExaminationDescActivity descActivity = ((ExaminationDescActivity) getActivity());
        if(descActivity != null){
            questionListBeans = descActivity.questionList;
        }
        if (questionListBeans != null && position >= 0 && questionListBeans.size() > position) {
            return questionListBeans.get(position);
        } else {
            return null;
        }
    }
    
    public void submitAnswer() {
        try {
            if (selectedAnswers == null) {
                selectedAnswers = new ArrayList<>();
            }
            // After a non-empty submit, selectedAnswers is the same list object as the
            // intermediary's selectedIds, so later changes through either show in both.
            if (answerIntermediary.selectedIds != null
                    && answerIntermediary.selectedIds.size() > 0) {
                selectedAnswers = answerIntermediary.selectedIds;
            } else {
                selectedAnswers.clear();
            }
            // No selection is stored as an empty string. Otherwise it is stored as a JSON array,
            // for example two picks become a two-element array.
            if (selectedAnswers == null || selectedAnswers.size() == 0) {
                myAnswer = new String();
            } else {
                myAnswer = JsonUtils.toJson(selectedAnswers);// 转换为字符串
                
            }
            //1.先保存到activity里的data里
            ((ExaminationDescActivity) getActivity()).questionList.get(position).setMyAnswer(myAnswer);
            ((ExaminationDescActivity) getActivity()).saveQuestionList(
                    ((ExaminationDescActivity) getActivity()).questionList);
            
            //2.再提交答案
            ((ExaminationDescActivity) getActivity()).uploadAnswer(
                    questionBean.getQuestionsId(),
                    questionBean.getItemId(), myAnswer, savedAnswer);
            
           
        } catch (Exception e) {
            // Any exception, such as a detached host or a position outside the list, stops the
            // remaining steps and is only printed.
            e.printStackTrace();
        }
    }
    
    /**
     * 页面不可见时提交答案
     */
    @Override
    public void onVisibilityChanged(boolean isVisibility) {
        super.onVisibilityChanged(isVisibility);
        // Runs on every change to invisible, so moving to another page submits the current
        // selection each time.
        if (!isVisibility) {
            submitAnswer();
        }
        
    }
    
}

/*
 * Shows one judge-type question from an exam pager, with its options, score, correct letter and
 * explanation. initView reads the arguments, loads the saved answer from the host
 * ExaminationDescActivity's examList by position, and parses the answer JSON. setupAnswerList then
 * builds the option list, and showResult fills in the result views. Tapping an option records
 * selectedAnswerId and reports the answer to the activity after 200 ms. When the page is hidden,
 * submitAnswer writes that selection back into examList and saves it. A type-8 event reloads the
 * stored answer and refreshes the list.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import util.CommonUtils;
import util.JsonUtils;
import util.LogUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

@BindEventBus
public class ExaminationJudgeDescFragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener {
    @BindView(R.id.rv_answer)
    public RecyclerView rvAnswer;
    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;
    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;
    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;
    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;
    @BindView(R.id.iv_question_result)
    public ImageView ivQuestionResult;  //正确错误状态
    @BindView(R.id.tv_question_state)
    public TextView tvQuestionState;  //对错状态
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.tv_right_result)
    public TextView tvRightResult;
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;

    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;  //结果解析界面
    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;

    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;
    public int pageIndex = 0;
    public LinearLayoutManager linearLayoutManager;
    public SingleAnswerIntermediary answerAdapter;
    public HeaderFooterAdapter wrapperAdapter;
    public List<Object> adapterItems = new ArrayList<>();

    /**
     * Copied from the "questionState" argument in initView; only 48 and 53 let a tap change the
     * selection.
     */
    public int questionState = 48;

    /**
     * Index of this question in the activity's examList; it defaults to -1 when the argument is
     * missing, and getCurrentQuestion rejects that value.
     */
    public int position;
    public int totalNum;
    public int adapterMode;
    /**
     * Only read when questionState is 51; a value of 0 then shows the analysis block.
     */
    public int displayState = -1;
    /**
     * Id of the chosen option, taken either from a tap or from the first entry of the stored
     * answer list; submitAnswer saves this value.
     */
    public String selectedAnswerId;
    public double typeTotalScore;
    public String typeName;
    public String typeNameSaved;
    public List<AnswersBean> answers;
    public String myAnswers;
    /**
     * The answer as loaded from examList, passed to saveAnswer alongside the new answer.
     */
    public String originalAnswers;
    public String rightAnswersRaw;
    /**
     * Letter of the first option whose isAnswer is "0"; it stays null when no option matches, and
     * showResult then shows the placeholder text.
     */
    public String rightAnswerLetter;
    public String rightAnswerFirst;
    public String answerExplain;
    public List<String> myAnswerList, rightAnswerList;

    public boolean answerCorrectFlag = true;

    public QuestionListBean question;  //当前题目bean

    @Override
    public String getQuestionType() {
        return "2";
    }

    /**
     * The order matters: initView fills question, answers and myAnswerList, which setupAnswerList
     * and showResult both read.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setupAnswerList();
        showResult();
        initEmpty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> eventMessage) {
        switch (eventMessage.getEventType()) {
            // A type-8 event reloads the saved answer from examList and redraws the options.
            case 8:
                QuestionListBean questionListBean = getCurrentQuestion();
                // The selection is cleared first so it stays empty when the stored answer list is
                // empty, since loadAnswers only sets it for a non-empty list.
                selectedAnswerId = "";
                if (questionListBean != null) {
                    myAnswers = questionListBean.getMyAnswer();
                    loadAnswers();
                    showResult();
                    answerAdapter.updateAnswersAndSelection(answers, questionState, myAnswerList);
                    wrapperAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    /**
     * Returns null when the fragment is detached, examList is null, or position is outside
     * 0..size-1.
     */
    private QuestionListBean getCurrentQuestion() {
        ArrayList<QuestionListBean> examList = null;
        if (getActivity() != null)
            examList = ((ExaminationDescActivity) getActivity()).examList;
        if (examList != null && position >= 0 && examList.size() > position) {
            return examList.get(position);
        }
        return null;
    }


    /**
     * Refreshes myAnswers and originalAnswers from examList, then parses the JSON array of ids;
     * for example, ["x"] makes "x" the selected id.
     */
    private void loadAnswers() {
        QuestionListBean questionListBean = getCurrentQuestion();
        if (questionListBean != null) {
            myAnswers = questionListBean.getMyAnswer();
            originalAnswers = myAnswers;
        }
        Type typeToken = new TypeToken<List<String>>() {
        }.getType();
        myAnswerList = JsonUtils.fromJson(myAnswers, typeToken);
        if (myAnswerList != null && myAnswerList.size() > 0)
            selectedAnswerId = myAnswerList.get(0);
    }

    /**
     * Fills the result area from answerCorrectFlag, rightAnswerLetter and answerExplain, all of
     * which initView must have set.
     */
    @SuppressLint("StringFormatMatches")
    private void showResult() {
        // 正确错误状态设置
        if (answerCorrectFlag) {
            ivQuestionResult.setImageResource(R.drawable.right);
            // A correct answer shows the question's full score, and a wrong one shows "0".
            String score= CommonUtils.formatNumber(question.getScore());
            tvScore.setText(String.format(getString(R.string.exam_score_1), score));
            tvQuestionState.setText(R.string.answer_right);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
        } else {
            ivQuestionResult.setImageResource(R.drawable.error);
            tvScore.setText(String.format(getString(R.string.exam_score_1), "0"));
            tvQuestionState.setText(R.string.answer_error);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff6262));
        }
        if (CommonUtils.isEmpty(rightAnswerLetter)) {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), "暂无"));
        } else {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), rightAnswerLetter));
        }
        if (CommonUtils.isEmpty(answerExplain)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            rlResultAnalysis.setVisibility(View.VISIBLE);
            tvExplain.setOnImageClickListener(this);
            // The HTML is parsed on the first pre-draw, once the view is laid out; the listener
            // removes itself so it runs once. Returning false skips that frame, so the parsed text
            // appears on the next one.
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(answerExplain, false);
                    return false;
                }
            });
        }
    }

    /**
     * answers and myAnswerList come from initView; the option adapter is wrapped in
     * HeaderFooterAdapter, so refreshes go through wrapperAdapter.
     */
    private void setupAnswerList() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        answerAdapter = new SingleAnswerIntermediary(getActivity(), answers, adapterMode, myAnswerList);
        rvAnswer.setLayoutManager(linearLayoutManager);
        wrapperAdapter = new HeaderFooterAdapter(linearLayoutManager, answerAdapter);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rvAnswer.setHasFixedSize(true);
        rvAnswer.setNestedScrollingEnabled(false);
        answerAdapter.setItemClickListener(new SingleAnswerIntermediary.ItemClickListener() {
            @Override
            public void onItemClick(View view, AnswersBean item, int position) {
                // In this callback, position is the tapped row index, which shadows the fragment's
                // field.
                if (questionState == 48 || questionState == 53) {
                    answerAdapter.setSelectedIndex(position);
                    selectedAnswerId = answers.get(position).getId();
                    answerAdapter.setSelectedId(selectedAnswerId);
                    wrapperAdapter.notifyDataSetChanged();
                    ((ExaminationDescActivity) getActivity()).vpExamination.setNoScroll(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 200 ms, and only if the fragment is still attached and the
                            // pager's scrollState is 0, swiping is re-enabled and the activity is
                            // told this question, ExaminationJudgeDescFragment.this.position, was
                            // answered. Otherwise swiping stays blocked.
                            if (getActivity() != null && ((ExaminationDescActivity) getActivity()).scrollState == 0) {
                                ((ExaminationDescActivity) getActivity()).vpExamination.setNoScroll(false);
                                ((ExaminationDescActivity) getActivity()).onQuestionAnswered(ExaminationJudgeDescFragment.this.position);
                            }
                        }
                    }, 200);
                }
            }
        });
        rvAnswer.setAdapter(wrapperAdapter);
    }

    @SuppressLint("StringFormatMatches")
    private void initView() {
        // Each argument falls back to a default when absent, for example position -1 and
        // questionState 48.
        pageIndex = 0;
        Bundle args = getArguments();
        position = args.getInt("position", -1);
        totalNum = args.getInt("totalNum", -1);
        typeTotalScore = args.getDouble("typeTotalScore", -1);
        typeName = args.getString("typeName", "是非题");
        questionState = args.getInt("questionState", 48);
        // The saved answer is read from the activity's examList rather than from the arguments.
        QuestionListBean questionListBean = getCurrentQuestion();
        if (questionListBean != null) {
            myAnswers = questionListBean.getMyAnswer();
            originalAnswers = myAnswers;
        }
        LogUtils.d("initView", "myAnswersStr-----" + myAnswers);
        question = args.getParcelable("questionBean");
        answerCorrectFlag = args.getBoolean("questionCorrectFlag", true);
        displayState = args.getInt("displayState", -1);
        answers = question.getAnswers(); //所有选项
        rightAnswersRaw = question.getRightAnswers();
        answerExplain = question.getAnserExplain();
        Type typeToken = new TypeToken<List<String>>() {
        }.getType();
        myAnswerList = JsonUtils.fromJson(myAnswers, typeToken); //该题我的答案
        rightAnswerList = JsonUtils.fromJson(rightAnswersRaw, typeToken); //该题正确答案
        if (myAnswerList != null && myAnswerList.size() > 0) {
            selectedAnswerId = myAnswerList.get(0);
        }
        if (rightAnswerList != null && rightAnswerList.size() > 0) {
            rightAnswerFirst = rightAnswerList.get(0);
        }
        // Takes the first option whose isAnswer is "0" and turns its index into a letter; for
        // example, index 1 gives (char)(65+1) = 'B'. The break keeps the first match only.
        for (int i = 0; i < answers.size(); i++) {
            // isAnswer 为 "0" 的选项对应的字母作为正确答案
            if (CommonUtils.isEqual(answers.get(i).getIsAnswer(), "0")) {
                char items = (char) (65 + i);
                rightAnswerLetter = "" + items;
                break;
            }
        }
        // Hides the inherited header and removes content padding so the question fills the page.
        headerView.setVisibility(View.GONE);
        contentView.setPadding(0, 0, 0, 0);
        // Colours the text before the first "/"; if the formatted text is "3/10", lastIndex is 1
        // and only "3" gets color_333333.
        String questionNumStr = String.format(getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
        int lastIndex = questionNumStr.indexOf("/");
        SpannableStringBuilder style = new SpannableStringBuilder(questionNumStr);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, lastIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(style);
        // The type label includes the type's total score only when the user's score-display flag
        // is set.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.judge_question_total_score_2), typeName, CommonUtils.formatNumber(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.judge_question_total_score_1_no_score), typeName));
        }
        showQuestionContent();
        // 判断题目显示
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
     * Rebuilds myAnswerList from selectedAnswerId alone, so at most one id is saved. With no
     * selection, the list is left empty and nothing is written or sent.
     */
    public void submitAnswer() {
        if (myAnswerList == null) {
            myAnswerList = new ArrayList<>();
        } else {
            myAnswerList.clear();
        }
        if (!CommonUtils.isEmpty(selectedAnswerId)) {
            myAnswerList.add(selectedAnswerId);
            // Writes the JSON into examList at position, persists the whole list, then sends the
            // question id, item id, new answer and original answer to the activity.
            myAnswers = JsonUtils.toJson(myAnswerList);
            ((ExaminationDescActivity) getActivity()).examList.get(position).setMyAnswer(myAnswers);
            ((ExaminationDescActivity) getActivity()).saveExamList(((ExaminationDescActivity) getActivity()).examList);
            ((ExaminationDescActivity) getActivity()).saveAnswer(question.getQuestionsId(), question.getItemId(), myAnswers, originalAnswers);
            String positionMessage = "onFragmentVisibleChange: position------" + position;
            String examListMessage = "onFragmentVisibleChange: examList-------" + ((ExaminationDescActivity) getActivity()).examList.get(position).toString();
        }
    }

    /**
     * Builds the stem as "<number>、<name>", prefixed by a questionscore tag when scores are shown.
     * For position 2 and a formatted score "2", the content is
     * "<questionscore>2分</questionscore>3、" plus the name.
     */
    private void showQuestionContent() {
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            String score = CommonUtils.formatNumber(question.getScore()) + "分";
            StringBuilder content = new StringBuilder().append(String.format("<questionscore>%s</questionscore>", score)).append((position + 1) + "、" + question.getName());
            tvQuestion.setOnImageClickListener(this);
            // As with the explanation, the HTML is set on the first pre-draw and the listener
            // removes itself, so the work happens once per call.
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(content.toString(), false);
                    tvQuestion.invalidate();
                    return false;
                }
            });
        } else {
            StringBuilder content = new StringBuilder().append((position + 1) + "、" + question.getName());
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(content.toString(), false);
                    tvQuestion.invalidate();
                    return false;
                }
            });
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
    }

    /**
     * Leaving the page saves the current selection through submitAnswer.
     */
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (!isVisible) {
            submitAnswer();
        }
    }


    private void initEmpty() {
    }


    /**
     * 创建Fragment，将参数封装到Bundle中，setArguments
     */
    public static ExaminationJudgeDescFragment newInstance(Context context, QuestionListBean question, int itemPosition, int totalNum, int questionState, double typeTotalScore, String typeName, String myAnswer, boolean correctFlag, int displayState) {
        // The keys written here must match those read in initView; for example, "position" and
        // "questionBean" both feed getCurrentQuestion and question.
        ExaminationJudgeDescFragment fragment = new ExaminationJudgeDescFragment();
        Bundle args = new Bundle();
        args.putInt("position", itemPosition);
        args.putInt("totalNum", totalNum);
        args.putInt("questionState", questionState);
        args.putDouble("typeTotalScore", typeTotalScore);
        args.putString("typeName", typeName);
        args.putParcelable("questionBean", question);
        args.putString("questionMyAnswer", myAnswer);   //该题我的答案
        args.putBoolean("questionCorrectFlag", correctFlag);
        args.putInt("displayState", displayState);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_examination_judge_desc;
    }


    /**
     * Opens the tapped image from the question or explanation in PhotoActivity, with a fade
     * transition.
     */
    @Override
    public void onImageClick(View view, String url) {
        PhotoActivity.start(getActivity(), url);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}

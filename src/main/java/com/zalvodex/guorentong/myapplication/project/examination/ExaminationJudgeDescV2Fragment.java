/*
 * Shows one true/false exam question as a page inside ExaminationDescV2Activity. It renders the
 * header, the question text, the option list and, depending on question state and display state,
 * the result and analysis block. The question comes from the fragment arguments, and the saved
 * answer comes from the activity's shared questionList. Tapping an option stores its id and, after
 * 200 ms, asks the activity to turn to the next page. When the page becomes invisible,
 * commitAnswer writes the choice back to that shared list and saves it. An event of type 8 reloads
 * the answer and redraws the result and options.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.AnswersV2Bean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import app.util.CommonUtils;
import app.util.EventBusUtils;
import app.util.JsonUtils;
import app.util.LogUtils2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.gson.reflect.TypeToken;

@BindEventBus
public class ExaminationJudgeDescV2Fragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener {

    public static final int VALUE_ONE = 1;

    public static final int VALUE_TWO = 2;


    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;


    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;


    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;


    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;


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


    @BindView(R.id.rv_answer)
    public RecyclerView rvAnswer;

    @BindView(R.id.tv_score)
    public TextView tvScore;


    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;

    /**
     * Question unpacked from the "questionBean" argument. It supplies the options, the
     * right-answer JSON, the explanation and the scores.
     */
    public QuestionListV2Bean questionBean;

    public List<Object> items = new ArrayList<>();

    /**
     * Zero-based index of this question in the activity's questionList. It is shown to the user as
     * position + 1, and is -1 when the argument is missing.
     */
    public int position;

    public int totalNum;

    public int pendingCount = 0;

    public double typeTotalScore;

    public String typeName;

    /**
     * Option list; the option at index i is labelled with the letter 'A' + i.
     */
    public List<AnswersV2Bean> answers;
    /**
     * Saved answer parsed from the JSON in myAnswer. Only its first element is used as the
     * selection, and commitAnswer rebuilds it to hold at most one id.
     */
    public List<String> answerList;
    public String myAnswer; //我的答案
    /**
     * Passed alongside the new answer to saveSingleAnswer, so the activity receives both the old
     * and the new value.
     */
    public String savedAnswer;//载入时的答案
    public String rightAnswersJson;
    public String answerExplain;
    public String answerText;
    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter adapter;
    public SingleAnswerV2Intermediary answerIntermediary;
    /**
     * 48 and 53 accept option taps; 51 shows the analysis area according to displayState; 48, 49
     * and any other value hide it.
     */
    public int questionState = 48;
    public boolean correctFlag = true;    //保存正确状态
    /**
     * The code also handles 2: the analysis area is shown, but the result analysis and the
     * right-answer line are hidden.
     */
    public int displayState = -1;//保存显示状态，用来显示考试结果状态下是否显示解析 0:显示，1：不显示
    public String rightAnswer;//正确答案的id
    public String selectedAnswer;//选中答案的id
    public List<String> rightAnswerList;
    /**
     * Taken from the first option whose isAnswer equals "0", not from rightAnswerList.
     */
    public String rightAnswerLetter; //题目正确答案 字母
    public int displayMode;


    /**
     * Packs every value into the argument Bundle so the fragment can be recreated. initViews reads
     * the current answer from the activity's questionList rather than from "questionMyAnswer".
     */
    public static ExaminationJudgeDescV2Fragment newInstance(Context context, QuestionListV2Bean bean,
                                                          int position, int totalNum, int questionState, double typeTotalScore,
                                                          String typeName, String myAnswers, boolean correctFlag, int displayState) {
        ExaminationJudgeDescV2Fragment fragment = new ExaminationJudgeDescV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("totalNum", totalNum);
        bundle.putInt("questionState", questionState);
        bundle.putDouble("typeTotalScore", typeTotalScore);
        bundle.putString("typeName", typeName);
        bundle.putParcelable("questionBean", bean);
        bundle.putString("questionMyAnswer", myAnswers);
        bundle.putBoolean("questionCorrectFlag", correctFlag);
        bundle.putInt("displayState", displayState);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_examination_judge_desc;
    }

    @Override
    public String getDesc() {
        return "2";
    }

    /**
     * Fills all state from the arguments and the activity, then sets up the header, the question
     * text and the analysis visibility. It must run before initAnswerList and updateResultViews,
     * which read the fields it sets.
     */
    @SuppressLint("StringFormatMatches")
    private void initViews() {
        pendingCount = 0;
        Bundle arguments = getArguments();
        // position has to be read before getCurrentQuestion, which indexes the activity's list by
        // it.
        position = arguments.getInt("position", -1);
        totalNum = arguments.getInt("totalNum", -1);
        typeTotalScore = arguments.getDouble("typeTotalScore", -1);
        typeName = arguments.getString("typeName", "是非题");
        questionState = arguments.getInt("questionState", 48);

        QuestionListV2Bean currentQuestion = getCurrentQuestion();
        if (currentQuestion != null) {
            myAnswer = currentQuestion.getMyAnswer();
            savedAnswer = currentQuestion.getMyAnswer();
        }
        LogUtils2.log("initView", "myAnswersStr-----" + myAnswer);
        questionBean = arguments.getParcelable("questionBean");
        correctFlag = arguments.getBoolean("questionCorrectFlag", true);
        displayState = arguments.getInt("displayState", -1);
        // questionBean and its answer list must be non-null here, because the loop below iterates
        // the answers without a check.
        answers = questionBean.getAnswers();
        rightAnswersJson = questionBean.getRightAnswers();
        answerExplain = questionBean.getAnserExplain();
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        answerList = JsonUtils.fromJsonWithType(myAnswer, listType);
        rightAnswerList = JsonUtils.fromJsonWithType(rightAnswersJson, listType);
        if (answerList != null && answerList.size() > 0) {
            selectedAnswer = answerList.get(0);
        }
        if (rightAnswerList != null && rightAnswerList.size() > 0) {
            rightAnswer = rightAnswerList.get(0);
        }

        // The letter comes from the option's index. For example, if the second option (i = 1) has
        // isAnswer "0", the letter is (char)(65 + 1) = 'B'. If no option matches, the letter stays
        // null and is shown as "暂无".
        for (int i = 0; i < answers.size(); i++) {
            if (CommonUtils.isEqual(answers.get(i).getIsAnswer(), "0")) {
                rightAnswerLetter = (char) (65 + i) + "";
                break;
            }
        }

        // Hides the base class's top bar and drops its padding so the question fills the page.
        settingTopLayout.setVisibility(View.GONE);
        rootLayout.setPadding(0, 0, 0, 0);
        String str = String.format(getActivity().getString(R.string.exercise_problems), (position + 1), totalNum);
        // Colours the part before "/" in the counter, so in "3/10" only "3" is coloured. This
        // relies on the formatted string containing "/", since indexOf returns -1 otherwise.
        int indexOf = str.indexOf("/");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, indexOf,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(spannableStringBuilder);
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.judge_question_total_score_2_v2), typeName, CommonUtils.formatScore(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.judge_question_total_score_1_no_score), typeName));
        }
        showQuestionText();

        // Only state 51 can reveal the analysis area, and within it displayState decides which
        // parts appear.
        switch (questionState) {
            case 48:
                rlAnaly.setVisibility(View.GONE);
                break;
            case 49:
                rlAnaly.setVisibility(View.GONE);
                break;
            case 51:
                //显示状态 0：表示显示解析，1：表示不显示解析
                if (displayState == 0) {
                    rlAnaly.setVisibility(View.VISIBLE);
                    rlResultAnalysis.setVisibility(View.VISIBLE);
                    tvRightResult.setVisibility(View.VISIBLE);
                } else if (displayState == 2) {
                    rlAnaly.setVisibility(View.VISIBLE);
                    rlResultAnalysis.setVisibility(View.GONE);
                    tvRightResult.setVisibility(View.GONE);
                } else {
                    rlAnaly.setVisibility(View.GONE);
                }
                break;
            default:
                rlAnaly.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the stem as "n、name". When scores are shown, it is prefixed with a questionscore tag
     * holding the formatted score followed by "分". The HTML is applied on the view's first
     * pre-draw pass only, because the listener removes itself. Returning false cancels that frame,
     * and invalidate requests a redraw with the new content.
     */
    private void showQuestionText() {
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            String score = CommonUtils.formatScore(questionBean.getScore()) + "分";
            String questionTextV = String.format("<questionscore>%s</questionscore>", score) + (position + 1) + "、" + questionBean.getName();
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(questionTextV, false);//题干
                    tvQuestion.invalidate();
                    return false;
                }
            });
        } else {
            String questionText = (position + 1) + "、" + questionBean.getName();
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(questionText, false);//题干
                    tvQuestion.invalidate();
                    return false;
                }
            });
        }
    }

    /**
     * 初始化选项
     */
    private void initAnswerList() {
        // Builds the option list from answers, questionState and the parsed answerList, so a saved
        // choice appears selected on load.
        layoutManager = new LinearLayoutManager(getActivity());
        answerIntermediary = new SingleAnswerV2Intermediary(getActivity(), answers, questionState, answerList);
        rvAnswer.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, answerIntermediary);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvAnswer.setHasFixedSize(true);
        rvAnswer.setNestedScrollingEnabled(false);
        answerIntermediary.setItemListener(new SingleAnswerV2Intermediary.SingleAnswerItemClickListener() {
            @Override
            public void onItemClick(View view, AnswersV2Bean answer, int position) {
                // Taps are ignored outside states 48 and 53, so a finished question cannot be
                // changed.
                if (questionState == 48 || questionState == 53) {
                    answerIntermediary.setSelectedPosition(position);
                    // The callback's position is the option index and shadows the fragment field.
                    // Here it picks the tapped option's id.
                    selectedAnswer = answers.get(position).getId();
                    answerIntermediary.setSelectedId(selectedAnswer);
                    adapter.notifyDataSetChanged();
                    ((ExaminationDescV2Activity) getActivity()).vpExamination.setNoScroll(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 200 ms, the page turns only if the fragment is still attached
                            // and the pager is idle. ExaminationJudgeDescV2Fragment.this.position
                            // is used to reach the question index past the shadowing parameter.
                            if (getActivity() != null && ((ExaminationDescV2Activity) getActivity()).scrollState == ViewPager.SCROLL_STATE_IDLE) {
                                ((ExaminationDescV2Activity) getActivity()).vpExamination.setNoScroll(false);
                                ((ExaminationDescV2Activity) getActivity()).moveToNextPage(ExaminationJudgeDescV2Fragment.this.position);
                            }
                        }
                    }, 200);

                }
            }
        });
        rvAnswer.setAdapter(adapter);
    }

    /**
     * Fills the result block. A correct answer shows the question's full score, a wrong one shows
     * the user's own score. The right-answer letter, or "暂无", is shown in both cases. This method
     * runs on creation and again on event 8.
     */
    @SuppressLint("StringFormatMatches")
    private void updateResultViews() {
        if (correctFlag) {//正确
            ivQuestionResult.setImageResource(R.drawable.right);
            String score = CommonUtils.formatScore(questionBean.getScore());
            tvScore.setText(String.format(getString(R.string.exam_score_1), score));
            tvQuestionState.setText(R.string.answer_right);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
        } else {//错误
            ivQuestionResult.setImageResource(R.drawable.error);
            tvScore.setText(String.format(getString(R.string.exam_score_1), questionBean.getMyScore()));
            tvQuestionState.setText(R.string.answer_error);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff6262));
        }
        if (CommonUtils.isEmpty(rightAnswerLetter)) {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), "暂无"));
        } else {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), rightAnswerLetter));
        }
        // With no explanation, the analysis row is hidden. Otherwise it is visible only when
        // displayState is 0, and the HTML is applied once on the first pre-draw.
        if (CommonUtils.isEmpty(answerExplain)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            if (displayState == 0) {
                rlResultAnalysis.setVisibility(View.VISIBLE);
            } else {
                rlResultAnalysis.setVisibility(View.GONE);
            }
            tvExplain.setOnImageClickListener(this);
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(answerExplain, false);//解析
                    return false;
                }
            });
        }
    }

    /**
     * Rebuilds answerList to hold only the current selection. It is serialised by JsonUtils in the
     * same list-of-strings form that initViews parses back. It is then written into the activity's
     * questionList at this position, the activity is refreshed, and the activity saves it together
     * with the answer from load time. With no selection, nothing is saved and answerList is left
     * empty.
     */
    public void commitAnswer() {
        if (answerList == null) {
            answerList = new ArrayList<>();
        } else {
            answerList.clear();
        }
        if (!CommonUtils.isEmpty(selectedAnswer)) {
            answerList.add(selectedAnswer);
            myAnswer = JsonUtils.toJson(answerList);
            ((ExaminationDescV2Activity) getActivity()).questionList.get(position).setMyAnswer(myAnswer);
            ((ExaminationDescV2Activity) getActivity()).refreshQuestions(((ExaminationDescV2Activity) getActivity()).questionList);
            ((ExaminationDescV2Activity) getActivity()).saveSingleAnswer(questionBean.getQuestionsId(), questionBean.getItemId(), myAnswer, savedAnswer);
            LogUtils2.log("onFragmentVisibleChange", "onFragmentVisibleChange: position" + "------" + position);
            LogUtils2.log("onFragmentVisibleChange", "onFragmentVisibleChange: examList" + "-------" + ((ExaminationDescV2Activity) getActivity()).questionList.get(position)
                    .toString());
        }
    }

    @Override
    public void onImageClick(View view, String url) {
        // Forwards the tapped image URL as an event of type 14 for a subscriber elsewhere to
        // handle.
        EventBusUtils.postEvent(new EventMessage<>(14, url));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews fills the fields that the option list and the result block
        // depend on.
        initViews();
        initAnswerList();
        updateResultViews();
        initPlaceholder();
    }

    private void initPlaceholder(){

    }

    /**
     * Returns null when the fragment is detached, when position is negative, or when it is past
     * the end. For example, with a list of 5 and position 5, it returns null.
     */
    private QuestionListV2Bean getCurrentQuestion() {
        List<QuestionListV2Bean> questionBeans = getActivity() == null ? null : ((ExaminationDescV2Activity) getActivity()).questionList;
        if (questionBeans == null || position < 0 || questionBeans.size() <= position) {
            return null;
        }
        return questionBeans.get(position);
    }

    /**
     * Re-reads the answer from the activity's list. When that answer is empty it leaves
     * selectedAnswer unchanged, which is why onEvent clears selectedAnswer first.
     */
    private void parseMyAnswers() {
        QuestionListV2Bean questionBean = getCurrentQuestion();
        if (questionBean != null) {
            myAnswer = questionBean.getMyAnswer();
            savedAnswer = questionBean.getMyAnswer();
        }
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        answerList = JsonUtils.fromJsonWithType(myAnswer, listType);
        if (answerList != null && answerList.size() > 0) {
            selectedAnswer = answerList.get(0);
        }
    }

    /**
     * Runs on the main thread because it touches views. Only event type 8 is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> message) {
        if (message.getEventType() == 8) {
            QuestionListV2Bean questionBean = getCurrentQuestion();
            selectedAnswer = "";
            if (questionBean != null) {
                myAnswer = questionBean.getMyAnswer();
                parseMyAnswers();
                updateResultViews();
                // Pushes the reloaded selection into the options so the list matches the refreshed
                // answer.
                answerIntermediary.updateDataWithSelection(answers, questionState, answerList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils2.log("onStart", "judge ");
    }

    @Override
    public void onLazyInit() {
        super.onLazyInit();
        LogUtils2.log("onFragmentFirstVisible", "onFragmentFirstVisible: ");
    }

    /**
     * Saves the answer each time the page is hidden, for example when the user swipes to another
     * question.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (!visible) {
            commitAnswer();
        }
    }
}

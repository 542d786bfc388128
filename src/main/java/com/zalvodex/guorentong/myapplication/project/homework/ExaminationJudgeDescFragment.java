/*
 * Shows one true/false homework question and records the student's choice through the hosting
 * HomeworkDescActivity. onActivityCreated runs readArguments, initRecyclerView and showResultState
 * in that order: the list setup and result display need the options, answer lists and labels that
 * readArguments fills in. The current answer JSON is read from the activity's questionList at this
 * fragment's position rather than from the creation arguments. Tapping an option, in states 48 or
 * 53 only, updates selectedId, and after 200 ms the activity moves to the next question. The
 * answer is submitted when the fragment becomes invisible, and an event of type 8 reloads it from
 * the activity.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.AnswersV2Bean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationBaseDescFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import app.util.CommonUtils;
import app.util.JsonUtils;
import app.util.LogUtils2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.gson.reflect.TypeToken;

/**
 * describe:是非题
 */
@BindEventBus
public class ExaminationJudgeDescFragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener {

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;

    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;
    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;
    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;
    /**
     * 问题
     */
    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;
    /**
     * 答题状态
     */
    @BindView(R.id.iv_question_result)
    public ImageView ivQuestionResult;
    @BindView(R.id.tv_question_state)
    public TextView tvQuestionState;
    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;
    @BindView(R.id.tv_right_result)
    public TextView tvRightResult;
    /**
     * 解析
     */
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;

    /**
     * 整个解析部分
     */
    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;

    /**
     * 答案选项
     */
    @BindView(R.id.rv_answer)
    public RecyclerView rvAnswer;
    @BindView(R.id.tv_score)
    public TextView tvScore;

    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;

    public List<Object> adapterItems = new ArrayList<>();

    public int index = 0;

    /**
     * 答案状态
     */
    public int questionState = 48;

    /**
     * Total score of the question type; it is formatted into the header when scores are shown, and
     * it is -1.0 if the argument is missing.
     */
    public double typeTotalScore;
    /**
     * Zero-based index into the activity's questionList; it is shown as position + 1 and defaults
     * to -1, which makes getCurrentQuestion return null.
     */
    public int position;
    public int totalNum;
    public String typeName;
    /**
     * Options of the question; the option at index i is labelled with the letter 'A' + i.
     */
    public List<AnswersV2Bean> answers;
    public String rightAnswersJson;
    /**
     * Parsed JSON list of selected option ids; only its first element is used as selectedId.
     */
    public List<String> myAnswerList;
    public List<String> rightAnswerList;
    public LinearLayoutManager layoutManager;
    //adapter
    public SingleAnswerIntermediary answerIntermediary;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public int answerMode;
    public String answerExplain;
    public String firstRightAnswer;
    /**
     * Id of the chosen option. It comes from the first saved answer or from a tap, is cleared on
     * event 8, and is the only entry syncMyAnswerList writes back.
     */
    public String selectedId;
    public QuestionListV2Bean questionBean;
    public String myAnswerJson;   // 我的答案json字符串
    /**
     * Answer JSON as it was read from the activity; submitAnswer sends it together with the new
     * JSON.
     */
    public String originalAnswer;
    public String questionLabel;
    /**
     * Chooses the right or wrong icon, text, colour and score in showResultState; it defaults to
     * true when the argument is absent.
     */
    public boolean isCorrect = true;
    /**
     * Only the value 0 makes the analysis panel visible, and only when questionState is 51.
     */
    public int displayState = -1;
    public String rightAnswerLabel;  // 正确答案的选项序号

    /**
     * 根据 position 从主类获取当前题目对象
     */
    private QuestionListV2Bean getCurrentQuestion() {
        // Reads the host's questionList field directly; returns null when the fragment is
        // detached, the list is null, or position is out of range (for example -1 from a missing
        // argument).
        List<QuestionListV2Bean> questionList = getActivity() == null
            ? null
            : ((com.zalvodex.guorentong.myapplication.project.homework.HomeworkDescActivity) getActivity()).questionList;
        if (questionList != null && position >= 0 && questionList.size() > position) {
            return questionList.get(position);
        }
        return null;
    }

    /**
     * 解析我的答案列表
     */
    private void parseMyAnswers() {
        // When no current question is found, myAnswerJson keeps its previous value. selectedId is
        // only overwritten when the parsed list is non-empty, so the event handler clears it
        // first.
        QuestionListV2Bean q = getCurrentQuestion();
        if (q != null) {
            originalAnswer = q.getMyAnswer();
            myAnswerJson = originalAnswer;
        }
        Type myType = new TypeToken<List<String>>() {
        }.getType();
        myAnswerList = JsonUtils.fromJsonWithType(myAnswerJson, myType);
        if (myAnswerList != null && myAnswerList.size() > 0) {
            selectedId = myAnswerList.get(0);
        }
    }

    @Override
    public String getDesc() {

        return "2";
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_examination_judge_desc;
    }

    /**
     * 创建是非题fragment
     */
    public static ExaminationJudgeDescFragment newInstance(Context context, QuestionListV2Bean questionBean, int position, int totalNum, int questionState,
                                                           double typeTotalScore, String typeName, String myAnswer, boolean isCorrect, int displayState) {
        // The myAnswer value is stored under "questionMyAnswer", but readArguments takes the
        // answer from the activity instead; context is not stored.
        ExaminationJudgeDescFragment instance = new ExaminationJudgeDescFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("totalNum", totalNum);
        args.putInt("questionState", questionState);
        args.putDouble("typeTotalScore", typeTotalScore);
        args.putString("typeName", typeName);
        args.putParcelable("questionBean", questionBean);
        args.putString("questionMyAnswer", myAnswer);
        args.putBoolean("questionCorrectFlag", isCorrect);
        args.putInt("displayState", displayState);

        instance.setArguments(args);
        return instance;
    }

    /**
     * 获取参数
     */
    @SuppressLint("StringFormatMatches")
    private void readArguments() {
        // Missing arguments fall back to these defaults; questionBean has none and must be
        // present, because the lines after it dereference it.
        index = 0;
        Bundle args = getArguments();
        position = args.getInt("position", -1);
        totalNum = args.getInt("totalNum", -1);
        typeTotalScore = args.getDouble("typeTotalScore", -1.0);
        typeName = args.getString("typeName", "是非题");
        questionState = args.getInt("questionState", 48);
        // 从主类获取最新的myAnswers字符串
        QuestionListV2Bean currentQuestion = getCurrentQuestion();
        // With no current question (for example on a detached fragment), myAnswerJson stays as it
        // was, and both answer lists may parse to null.
        if (currentQuestion != null) {
            originalAnswer = currentQuestion.getMyAnswer();
            myAnswerJson = originalAnswer;
        }

        LogUtils2.info("initView", "myAnswersStr-----" + myAnswerJson);
        questionBean = (QuestionListV2Bean) args.getParcelable("questionBean");
        isCorrect = args.getBoolean("questionCorrectFlag", true);
        displayState = args.getInt("displayState", -1);

        answers = questionBean.getAnswers();
        rightAnswersJson = questionBean.getRightAnswers();
        answerExplain = questionBean.getAnserExplain();

        Type myType = new TypeToken<List<String>>() {
        }.getType();
        myAnswerList = JsonUtils.fromJsonWithType(myAnswerJson, myType);
        rightAnswerList = JsonUtils.fromJsonWithType(rightAnswersJson, myType);

        if (myAnswerList != null && myAnswerList.size() > 0) {
            selectedId = myAnswerList.get(0);
        }
        if (rightAnswerList != null && rightAnswerList.size() > 0) {
            firstRightAnswer = rightAnswerList.get(0);
        }

        // The first option whose isAnswer is "0" gives the correct label: 65 is 'A', so i = 1
        // yields "B". If no option matches, rightAnswerLabel stays null and showResultState shows
        // the fallback text.
        for (int i = 0; i < answers.size(); i++) {
            AnswersV2Bean answersV2Bean = answers.get(i);
            if (CommonUtils.isEqual(answersV2Bean.getIsAnswer(), "0")) {
                rightAnswerLabel = "" + (char) (i + 65);
                break;
            }
        }

        // settingTopLayout and rootLayout come from the base fragment; the top bar is hidden and
        // the padding is removed for this embedded view.
        settingTopLayout.setVisibility(View.GONE);
        rootLayout.setPadding(0, 0, 0, 0);

        // Builds the "current/total" counter from position + 1 and totalNum, then colours only the
        // text before "/"; for "3/10" only "3" gets the colour.
        String s = String.format(getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
        int i = s.indexOf("/");
        SpannableStringBuilder ssb = new SpannableStringBuilder(s);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, i, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(ssb);
        // The user's show-score flag chooses between a header that includes the formatted type
        // total and one that shows the type name alone.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.judge_question_total_score_2), typeName, CommonUtils.formatScore(typeTotalScore)));


        } else {
            tvQuestionType.setText(String.format(getString(R.string.judge_question_total_score_1_no_score), typeName));
        }


        // 显示问题内容
        showQuestionContent();

        // 根据题目状态设置布局显示
        switch (questionState) {
            // The analysis panel is shown only for state 51 when displayState is 0; every other
            // state hides it.
            case 48:
                rlAnaly.setVisibility(View.GONE);

                break;
            case 49:
                rlAnaly.setVisibility(View.GONE);
                break;
            case 51:
                //判断是否显示解析
                if (displayState == 0) {
                    rlAnaly.setVisibility(View.VISIBLE);
                } else {
                    rlAnaly.setVisibility(View.GONE);
                }
                break;
            default:
                rlAnaly.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 显示答题结果状态
     */
    @SuppressLint("StringFormatMatches")
    private void showResultState() {
        // A correct answer shows the question's formatted score, while a wrong one always shows a
        // score of "0".
        if (isCorrect) {
            ivQuestionResult.setImageResource(R.drawable.right);
            String score = CommonUtils.formatScore(questionBean.getScore());
            tvScore.setText(String.format(getString(R.string.exam_score_1), score));
            tvQuestionState.setText(R.string.answer_right);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
        } else {
            ivQuestionResult.setImageResource(R.drawable.error);
            tvScore.setText(String.format(getString(R.string.exam_score_1), "0"));
            tvQuestionState.setText(R.string.answer_error);

            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff6262));
        }
        // 统一显示正确答案（如果没有也要显示兜底文案）
        if (CommonUtils.isEmpty(rightAnswerLabel)) {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), "暂无"));
        } else {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), rightAnswerLabel));
        }

        // 统一显示解析（避免空文案）
        if (CommonUtils.isEmpty(answerExplain)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            rlResultAnalysis.setVisibility(View.VISIBLE);
            tvExplain.setOnImageClickListener(this);
            //解析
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
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        // Depends on answers and myAnswerList from readArguments, so it must run after it.
        answerIntermediary = new SingleAnswerIntermediary(getActivity(), answers, answerMode, myAnswerList);
        rvAnswer.setLayoutManager(layoutManager);
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, answerIntermediary);

        // 设置LinearLayoutManager的参数
        this.layoutManager.setSmoothScrollbarEnabled(true);
        this.layoutManager.setAutoMeasureEnabled(true);
        rvAnswer.setHasFixedSize(true);
        // 禁用RecyclerView嵌套滚动
        rvAnswer.setNestedScrollingEnabled(false);

        answerIntermediary.setOptionClickListener(new SingleAnswerIntermediary.OptionClickListener() {
            @Override
            public void onOptionClick(View view, AnswersV2Bean answersV2Bean, int position) {
                // Only states 48 and 53 accept taps; in any other state the options are read-only.
                if (questionState == 48 || questionState == 53){

                    // 单选题：直接处理
                    answerIntermediary.setSelectedPosition(position);
                    selectedId = answers.get(position).getId();
                    answerIntermediary.addSelectedId(selectedId);
                    headerFooterAdapter.notifyDataSetChanged();
                    // 锁定滑动，防止点击时触发翻页
                    ((HomeworkDescActivity) getActivity()).vpExamination.setNoScroll(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached during the 200 ms delay, in
                            // which case getActivity no longer returns a HomeworkDescActivity.
                            if (!(getActivity() instanceof HomeworkDescActivity)) {
                                return;
                            }
                            // 跳转前再次确认用户没有手动滚动
                            if (((HomeworkDescActivity) getActivity()).scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                                // 1. 解除锁定，这样新页面可以正常滑动
                                ((HomeworkDescActivity) getActivity()).vpExamination.setNoScroll(false);
                                // 2. 执行切换
                                ((HomeworkDescActivity) getActivity()).goToNextQuestion(ExaminationJudgeDescFragment.this.position);
                            }
                        }
                    }, 200);
                }
            }
        });

        rvAnswer.setAdapter(headerFooterAdapter);
    }

    private void setupListeners() {
    }

    @Override
    public void onImageClick(View view, String imageUrl) {
        // 图片点击事件处理
        PhotoActivity.start(getActivity(), imageUrl);
        // Replaces the default activity transition with a fade.
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 读取参数
        readArguments();
        // 初始化RecyclerView
        initRecyclerView();
        // 展示答题结果
        showResultState();

        setupListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onLazyInit() {
        super.onLazyInit();
    }

    /**
     * 显示问题内容
     */
    private void showQuestionContent() {
        // With scores shown, the HTML gets a score tag in front, for example
        // "<questionscore>5分</questionscore>3、name"; without them it is just "3、name". In both
        // cases the HTML is set once, before the next draw.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            String score = CommonUtils.formatScore( questionBean.getScore() )+ "分";
            StringBuilder builder = new StringBuilder();
            builder.append(String.format("<questionscore>%s</questionscore>", score))
                    .append((position + 1) + "、" + questionBean.getName());
            tvQuestion.setOnImageClickListener(this);
            // 使用ViewTreeObserver在绘制前设置HTML
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(builder.toString(), false);
                    tvQuestion.invalidate();
                    return false;
                }
            });
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append((position + 1) + "、" + questionBean.getName());
            tvQuestion.setOnImageClickListener(this);
            // 使用ViewTreeObserver在绘制前设置HTML
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(builder.toString(), false);
                    tvQuestion.invalidate();
                    return false;
                }
            });
        }
    }

    /**
     * 同步我的答案列表
     */
    public void syncMyAnswerList() {
        // Rebuilds the list so that it holds at most the single selectedId. myAnswerJson is only
        // replaced when something is selected, so with an empty selection the previous JSON is
        // kept.
        if (myAnswerList == null) {
            myAnswerList = new ArrayList<>();
        } else {
            myAnswerList.clear();
        }
        if (!CommonUtils.isEmpty(selectedId)) {
            myAnswerList.add(selectedId);
            myAnswerJson = JsonUtils.toJson(myAnswerList);
        }
    }

    /**
     * 通过主Activity保存答案
     */
    public void saveAnswer() {
        // Stores the current choice locally at this position through the activity; nothing happens
        // if the host is another activity.
        syncMyAnswerList();
        if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
            ((HomeworkDescActivity) getActivity()).saveSingleAnswerToLocal(myAnswerJson, position);
        }
    }

    /**
     * 通过主Activity保存并同步答案
     * 是非题fragment不可见时执行这个方法
     */
    public void submitAnswer() {
        // Sends the new answer JSON, the question and item ids, and the originally read answer to
        // the activity's saveSingleQuestion.
        syncMyAnswerList();
        if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
            ((HomeworkDescActivity) getActivity()).saveSingleQuestion(myAnswerJson, questionBean.getQuestionsId(), questionBean.getItemId(), originalAnswer, position);
        }
    }

    /**
     * 监听自己的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> eventMessage) {
        // Event 8 reloads the answer from the activity, refreshes the result area, and resets the
        // option list with the current state and answers.
        switch (eventMessage.getEventType()) {
            case 8:
                QuestionListV2Bean questionListV2Bean = getCurrentQuestion();
                selectedId = "";
                if (questionListV2Bean != null) {
                    myAnswerJson = questionListV2Bean.getMyAnswer();
                    parseMyAnswers();
                    showResultState();
                    answerIntermediary.setAnswersWithIds(answers, questionState, myAnswerList);
                    headerFooterAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        // Hiding the fragment, for example by paging away, submits its answer.
        if (!isVisibleToUser){
            submitAnswer();
        }
    }
}

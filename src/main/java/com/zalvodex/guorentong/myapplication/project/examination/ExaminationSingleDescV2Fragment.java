/*
 * Shows one single-choice question in the exam pager: a header with the type, score and current
 * number, the HTML question text, a list of options and, depending on state, the result, the
 * right-answer letter and the explanation. initView reads the arguments packed by newInstance and
 * pulls the stored answer from the hosting ExaminationDescV2Activity's questionList at this
 * position. initAdapter and initTestPapper then build the option list and the result block from
 * those fields, so onActivityCreated must keep that order. Tapping an option records its id and,
 * half a second later, asks the activity to move to the next page. When the fragment becomes
 * invisible, saveAnswer writes the choice back to the activity, and an event of type 8 rereads the
 * stored answer and redraws.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

/**
 * 考试／练习----单选题
 */
@BindEventBus
public class ExaminationSingleDescV2Fragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener {

    @BindView(R.id.tv_question_type)
    TextView tvQuestionType;
    @BindView(R.id.tv_question_num)
    TextView tvQuestionNum;
    @BindView(R.id.rl_question_type)
    RelativeLayout rlQuestionType;
    @BindView(R.id.tv_question)
    HtmlTextView tvQuestion;
    @BindView(R.id.rv_answer)
    RecyclerView rvAnswer;
    @BindView(R.id.iv_question_result)
    ImageView ivQuestionResult;
    @BindView(R.id.tv_question_state)
    TextView tvQuestionState;
    @BindView(R.id.rl_question_state)
    RelativeLayout rlQuestionState;
    @BindView(R.id.tv_right_result)
    TextView tvRightResult;
    @BindView(R.id.rl_result_analysis)
    RelativeLayout rlResultAnalysis;
    @BindView(R.id.rl_analy)
    RelativeLayout rlAnaly;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_explain)
    HtmlTextView tvExplain;

    @BindView(R.id.nsv)
    NestedScrollView nsv;

    /**
     * Wraps answerIntermediary; it is redrawn with notifyDataSetChanged after every selection
     * change.
     */
    private RecyclerViewHeaderFooterAdapter adapter;
    private SingleAnswerV2Intermediary answerIntermediary;
    private LinearLayoutManager layoutManager;

    private String questionsId;          // 试题的Id
    /**
     * Answer-state code: 0x30 and 0x35 let options be tapped, and only 0x33 can reveal the
     * analysis block in initView.
     */
    private int questionState = 0x30;      // 试题的作答状态
    private double typeTotalScore;       // 本类型题目的总分值
    private QuestionListV2Bean question;           // 试题Bean
    /**
     * Zero-based index into the activity's questionList; the user sees it as position + 1.
     */
    private int position;                // 本条试题的序号
    private int totalNum;                // 试题总数
    private String typeName;//题型名称

    /**
     * Stored answer parsed from JSON; it can be null after parsing, so every reader checks for
     * null first.
     */
    private List<String> selectedAnswers = new ArrayList();
    private String answerExplain;           // 回答结果解释
    private List<AnswersV2Bean> answers;              // 答案选项
    private String rightAnswers;            // 正确答案
    private String myAnswersStr;            // 我的答案
    /**
     * The answer as last read from the activity's list; it goes to saveSingleAnswer beside the new
     * value, and saveAnswer does not change it.
     */
    private String myAnswerRaw;//题目中我的答案

    private List<String> rightAnswerList;     // 正确答案
    /**
     * Current choice: an option id after a tap, or the first entry of the stored list. An empty
     * value means saveAnswer writes nothing.
     */
    private String selectedAnswer;          // 选择的答案
    private String firstRightAnswer;        // 正确答案
    private boolean correctFlag = true;     // 答案是否正确
    /**
     * Letter of the first option whose isAnswer is "0"; it stays null when no option is flagged,
     * and the right answer then shows as 暂无.
     */
    private String rightAnswerLetter;         // 正确答案字母

    /**
     * 0 shows the analysis block with explanation and right answer, 2 shows the block without
     * them, and other values hide it; initView uses this only under state 0x33, and initTestPapper
     * also checks for 0.
     */
    private int displayState = -1;          // 判断显否显示结果解析和正确答案的状态

    /**
     * @param question         试题
     * @param position         位置
     * @param totalNum         题目数量
     * @param typeTotalScore   所有本类型题目之和
     * @param questionState    试题的作答状态
     * @param typeName         试题的类型
     * @param correctFlag      试题回答是否正确
     * @param displayState     显示状态
     */

    public static ExaminationSingleDescV2Fragment newInstance(Context context,
                                                              QuestionListV2Bean question,
                                                              int position,
                                                              int totalNum, int questionState,
                                                              double typeTotalScore,
                                                              String typeName,
                                                              String myAnswers,//题目中自己的答案
                                                              boolean correctFlag,
                                                              int displayState) {

        // Arguments go into the Bundle so they survive fragment re-creation; initView reads the
        // keys it needs back under the same names.
        ExaminationSingleDescV2Fragment fragment = new ExaminationSingleDescV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("totalNum", totalNum);
        bundle.putInt("questionState", questionState);
        bundle.putDouble("typeTotalScore", typeTotalScore);
        bundle.putParcelable("questionBean", question);
        bundle.putString("questionMyAnswer", myAnswers);
        bundle.putString("typeName", typeName);
        bundle.putBoolean("questionCorrectFlag", correctFlag);
        bundle.putInt("displayState", displayState);
        fragment.setArguments(bundle);

        return fragment;
    }

    private void initListeners() {
    }

    @Override
    public void onImageClick(View view, String imgUrl) {
        // Image taps in the question or the explanation are sent on as an event of type 14
        // carrying the image URL.
        EventBusUtils.postEvent(new EventMessage<>(14, imgUrl));
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_examination_single_desc;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView fills answers, questionState and selectedAnswers for
        // initAdapter, and rightAnswerLetter and answerExplain for initTestPapper.
        initView();
        initAdapter();
        initTestPapper();
        initListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> message) {
        // Event type 8 reloads this question's stored answer from the activity. selectedAnswer is
        // cleared first, so it stays empty if the stored list turns out empty or unreadable.
        if (message.getEventType() == 8) {
            selectedAnswer = "";
            QuestionListV2Bean bean = getCurrentQuestion();
            if (bean != null) {
                myAnswersStr = bean.getMyAnswer();
                refreshMyAnswers();
                initTestPapper();
                // Pushes the reloaded selection into the option list before the adapter redraws.
                answerIntermediary.updateDataWithSelection(answers, questionState,selectedAnswers);
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils2.e("onStart", "single ");
    }

    @SuppressLint("StringFormatMatches")
    private void initView() {
        Bundle bundle = getArguments();
        // Defaults of -1 mark missing arguments; getCurrentQuestion returns null for position -1.
        position = bundle.getInt("position", -1);
        totalNum = bundle.getInt("totalNum", -1);
        typeTotalScore = bundle.getDouble("typeTotalScore", -1);
        typeName = bundle.getString("typeName", "单选题");
        questionState = bundle.getInt("questionState", 0x30);
        question = bundle.getParcelable("questionBean");
        correctFlag = bundle.getBoolean("questionCorrectFlag", true);
        displayState = bundle.getInt("displayState", -1);
        //获取答案ID，用于获取此题目的答案


            questionsId = question.getQuestionsId();
            answers = question.getAnswers();
            rightAnswers = question.getRightAnswers();
            answerExplain=question.getAnserExplain();
            // The stored answer comes from the activity's list, not from the arguments; it stays
            // null when the fragment is detached or position is out of range.
            QuestionListV2Bean bean = getCurrentQuestion();
            if (bean != null) {
                myAnswerRaw = myAnswersStr = bean.getMyAnswer();
            }
            LogUtils2.e("initView", "myAnswersStr-----" + myAnswersStr);

            Type listType = new TypeToken<List<String>>() {
            }.getType();

            for (int i = 0; i < answers.size(); i++) {
                String isAnswer = answers.get(i).getIsAnswer();
                if (CommonUtils.isEquals(isAnswer, "0")) {
                    // Index to letter by character code: 0 gives 'A' and 2 gives 'C'. The break
                    // keeps only the first flagged option.
                    char c = (char) (i + 65);
                    rightAnswerLetter = c + "";
                    break;
                }
            }
            // Both values are JSON arrays of strings; for example, a stored array with one id
            // becomes a one-item list, and that id becomes selectedAnswer.
            selectedAnswers = (List<String>) JsonUtils.fromJsonWithType(myAnswersStr, listType);
            rightAnswerList = (List<String>) JsonUtils.fromJsonWithType(rightAnswers, listType);
            //如果传入的答案集合不为空，默认选中第一个
            if (selectedAnswers != null && selectedAnswers.size() > 0)
                selectedAnswer = selectedAnswers.get(0);
            if (rightAnswerList != null && rightAnswerList.size() > 0)
                firstRightAnswer = rightAnswerList.get(0);
            // Hides the base fragment's top bar and removes the root padding for this page.
            settingTopLayout.setVisibility(View.GONE);
        rootLayout.setPadding(0, 0, 0, 0);

        // The header shows the type's total score only when the user's score flag is on;
        // setQuestionTitle checks the same flag.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.single_question_total_score_2_v2), typeName, CommonUtils.formatScore(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.single_question_total_score_1_no_score), typeName));
        }

            String format = String.format(getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
            // The span colours the text before the slash, which is the current number (3 when
            // position is 2). The formatted text must contain '/', because otherwise indexOf gives
            // -1 and setSpan rejects that end.
            int indexOf = format.indexOf("/");
            SpannableStringBuilder str = new SpannableStringBuilder(format);
            str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, indexOf, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvQuestionNum.setText(str);

        setQuestionTitle();
        // 根据作答状态和显示状态决定是否显示解析区域
        if (questionState == 0x30) {
            // States 0x30 and 0x31, like any code except 0x33, keep the analysis block hidden.
            rlAnaly.setVisibility(View.GONE);
        } else if (questionState == 0x31) {
            rlAnaly.setVisibility(View.GONE);
        } else if (questionState == 0x33) {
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

        } else {
            rlAnaly.setVisibility(View.GONE);
        }
    }

    private void setQuestionTitle() {

        if (User.getInstance().getShowScoreFlag(getActivity())) {
            // With scores shown, the title gets a questionscore tag in front of it; for example, a
            // score formatted as 2 at position 2 gives '<questionscore>2分</questionscore>3、'
            // followed by the name.
            String score = CommonUtils.formatScore(question.getScore()) + "分";
            String questionDesc = String.format("<questionscore>%s</questionscore>", score);
            StringBuilder builder = new StringBuilder();
            builder.append(questionDesc).append("" + (position + 1) + "、" + question.getName());
            LogUtils2.e("setQuestionTitle", question.getName());
            tvQuestion.setOnImageClickListener(this);
            // The HTML is set just before the first draw, after layout. The listener removes
            // itself first so it runs once, and returning false cancels this frame while
            // invalidate asks for a new one with the content.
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
            // Same deferred rendering, without the score prefix.
            builder.append("" + (position + 1) + "、" + question.getName());
            LogUtils2.e("setQuestionTitle", question.getName());
            tvQuestion.setOnImageClickListener(this);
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

    private void initAdapter() {
        layoutManager = new LinearLayoutManager(getActivity());
        answerIntermediary = new SingleAnswerV2Intermediary(getActivity(), answers, questionState, selectedAnswers);
        rvAnswer.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, answerIntermediary);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        rvAnswer.setHasFixedSize(true);
        rvAnswer.setNestedScrollingEnabled(false);
        answerIntermediary.setItemListener(new SingleAnswerV2Intermediary.SingleAnswerItemClickListener() {
            @Override
            public void onItemClick(View v, AnswersV2Bean data, final int position) {
                // Taps change the selection only in states 0x30 and 0x35; in any other state the
                // options are read-only.
                if (questionState == 0x30 || questionState == 0x35) {
                    answerIntermediary.setSelectedPosition(position);
                    // The option's id, not its letter, is what gets stored and later saved.
                    selectedAnswer = answers.get(position).getId();
                    answerIntermediary.setSelectedId(selectedAnswer);
                    adapter.notifyDataSetChanged();
                    // The Handler posts to the thread that handled the tap. After 500 ms the
                    // runnable checks again that the fragment is attached and that the activity's
                    // scrollState is 0 before it unlocks the pager and moves on.
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            // The listener's own position parameter is the option index, so the
                            // fragment's page index has to be named through
                            // ExaminationSingleDescV2Fragment.this.
                            if (getActivity() != null && ((ExaminationDescV2Activity) getActivity()).scrollState == 0) {
                                ((ExaminationDescV2Activity) getActivity()).vpExamination.setNoScroll(false);
                                ((ExaminationDescV2Activity) getActivity()).moveToNextPage(ExaminationSingleDescV2Fragment.this.position);
                            }
                        }
                    };
                    handler.postDelayed(r, 500);//0.5秒后执行Runnable中的run方法

                }
            }
        });
        rvAnswer.setAdapter(adapter);
    }


    /**
     * 显示作答结果、正确答案和结果解析
     */
    @SuppressLint("StringFormatMatches")
    private void initTestPapper() {
        // A correct answer shows the question's full score; a wrong one shows getMyScore as
        // returned.
        if (correctFlag) {
            ivQuestionResult.setImageResource(R.drawable.right);
            String score = CommonUtils.formatScore(question.getScore());
            tvScore.setText(String.format(getString(R.string.exam_score_1), score));

            tvQuestionState.setText(R.string.answer_right);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
        } else {
            ivQuestionResult.setImageResource(R.drawable.error);
            tvScore.setText(String.format(getString(R.string.exam_score_1), question.getMyScore()));
            tvQuestionState.setText(R.string.answer_error);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff6262));
        }
        // A null or empty letter means no option was flagged as right.
        if (CommonUtils.isEmpty(rightAnswerLetter)) {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), "暂无"));
        } else {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), rightAnswerLetter));
        }
        // This runs after initView, so the analysis row ends up visible only when an explanation
        // exists and displayState is 0, which overrides the earlier setting.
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
            // The explanation HTML uses the same run-once pre-draw deferral as the question title.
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


    @Override
    public String getDesc() {
        return "0";
    }


    @Override
    public void onLazyInit() {

        super.onLazyInit();
        LogUtils2.e("onFragmentFirstVisible", "onFragmentFirstVisible: ");
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Leaving the page is the point where the choice is saved.
        if (!visible) {
            saveAnswer();
        }
    }

    public void saveAnswer() {
        // The list is rebuilt to hold only the one current choice.
        if (selectedAnswers == null) {
            selectedAnswers = new ArrayList<>();
        } else {
            selectedAnswers.clear();
        }
        // With no choice, nothing is written and the activity's stored answer stays as it was.
        if (!CommonUtils.isEmpty(selectedAnswer)) {
            selectedAnswers.add(selectedAnswer);
            // For example, choice id x becomes the JSON text ["x"]. The activity's list entry is
            // updated and refreshed before saveSingleAnswer gets the new value and the one read
            // earlier. This needs an attached ExaminationDescV2Activity and a position inside its
            // questionList.
            myAnswersStr = JsonUtils.toJson(selectedAnswers);
            ((ExaminationDescV2Activity) getActivity()).questionList.get(position).setMyAnswer(myAnswersStr);
            ((ExaminationDescV2Activity) getActivity()).refreshQuestions(((ExaminationDescV2Activity) getActivity()).questionList);
            ((ExaminationDescV2Activity) getActivity()).saveSingleAnswer(question.getQuestionsId(),question.getItemId(), myAnswersStr, myAnswerRaw);
            LogUtils2.e("onFragmentVisibleChange", "onFragmentVisibleChange: position------" + position);
            LogUtils2.e("onFragmentVisibleChange", "onFragmentVisibleChange: examList-------" + ((ExaminationDescV2Activity) getActivity()).questionList.get(position).toString());
        }
    }


    private QuestionListV2Bean getCurrentQuestion() {
        // Returns null when the fragment is detached, when the activity's list is null, or when
        // position is negative or past the end.
        ArrayList<QuestionListV2Bean> examList = getActivity() == null ? null : ((ExaminationDescV2Activity) getActivity()).questionList;

        if (examList != null) {
            if (position >= 0 && examList.size() > position) {
                return examList.get(position);
            }
        }

        return null;
    }

    private void refreshMyAnswers() {
        QuestionListV2Bean bean = getCurrentQuestion();
        if (bean != null) {
            // Both fields take the stored value, so the next save reports it as the earlier
            // answer.
            myAnswerRaw = myAnswersStr = bean.getMyAnswer();
        }
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        // If the stored list is empty or unreadable, selectedAnswer keeps whatever the caller left
        // in it.
        selectedAnswers = (List<String>) JsonUtils.fromJsonWithType(myAnswersStr, listType);
        //如果传入的答案集合不为空，默认选中第一个
        if (selectedAnswers != null && selectedAnswers.size() > 0)
            selectedAnswer = selectedAnswers.get(0);

    }
}

/*
 * Shows one multiple-choice exam question inside ExaminationDescV2Activity. It reads its
 * arguments, draws the question and its options, shows whether the answer was right along with the
 * score, the correct letters and the explanation, and saves the options the user picked.
 * onActivityCreated runs readArguments, then setupAnswerList, then renderResult, because the later
 * steps use the answers, answer lists and rightResult that the first one fills in. The fragment
 * shares state with the activity through the activity's questionList: it reads the entry at this
 * fragment's position and saveAnswer writes the new answer back whenever the fragment turns
 * invisible. Event type 8 from the event bus reloads the stored answer and redraws, and tapped
 * images are posted as event type 14.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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
import com.zalvodex.guorentong.myapplication.bean.MultiSelectBean;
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
public class ExaminationMultiDescV2Fragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener{

    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;

    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;

    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;

    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;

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
    /**
     * Created in setupAnswerList and shared by the RecyclerView and the header/footer wrapper
     * adapter.
     */
    public LinearLayoutManager layoutManager;

    /**
     * Zero-based index into the activity's questionList. It is displayed as position + 1.
     */
    public int position;
    public int totalNum;
    public List<MultiSelectBean> selectedItems = new ArrayList<>();
    public int questionState = 48; //考试状态 （做题／看题）
    public double typeTotalScore;
    public String typeName;
    public QuestionListV2Bean question;
    public List<AnswersV2Bean> answers;

    /**
     * Letters of the options whose isAnswer flag is "0", built in readArguments. When it is empty,
     * renderResult shows a placeholder instead.
     */
    public String rightResult = "";
    public String rightAnswer;
    public String explanation;
    public List<String> rightAnswerList;
    /**
     * JSON array text of the selected ids, or an empty string when nothing is picked.
     * originalAnswer keeps the value loaded from the activity so that saveSingleAnswer receives
     * both the old answer and the new one.
     */
    public String myAnswer;
    public String originalAnswer;

    public List<String> myAnswerList;
    /**
     * Chooses the icon, the colour and which of the two scores renderResult shows.
     */
    public boolean correctFlag = true;
    /**
     * Compared against 0 and 2 to decide which analysis areas are visible. It stays -1 when the
     * argument is absent.
     */
    public int displayState = -1;

    /**
     * Holds the option rows and their selection state (selectedIds), which saveAnswer reads.
     */
    public MultiAnswerV2Intermediary answerIntermediary;

    /**
     * Wraps answerIntermediary and is the adapter attached to rvAnswer, so it is the one notified
     * after any change.
     */
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public int answerMode;

    public ExaminationMultiDescV2Fragment() {
    }

    /**
     * The bundle keys written here match the ones readArguments reads back. The question travels
     * as a Parcelable, and the flag argument becomes displayState.
     */
    public static ExaminationMultiDescV2Fragment newInstance(Context context, QuestionListV2Bean question, int position, int totalNum, int state, double typeTotalScore, String typeName, String myAnswer, boolean correctFlag, int flag) {
        ExaminationMultiDescV2Fragment fragment;
        fragment = new ExaminationMultiDescV2Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("totalNum", totalNum);
        bundle.putInt("questionState", state);
        bundle.putDouble("typeTotalScore", typeTotalScore);
        bundle.putString("typeName", typeName);
        bundle.putParcelable("questionBean", question);
        bundle.putString("questionMyAnswer", myAnswer);
        bundle.putBoolean("questionCorrectFlag", correctFlag);
        bundle.putInt("displayState", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 获取单个的试题的数据
     */
    private QuestionListV2Bean getCurrentQuestion() {
        // Returns null when the fragment has no activity, the activity's list is null, or position
        // falls outside 0..size-1. The host activity must be an ExaminationDescV2Activity, or the
        // cast throws.
        ArrayList<QuestionListV2Bean> questionList = null;
        if (getActivity() == null) {

        } else {
            questionList = ((ExaminationDescV2Activity) getActivity()).questionList;
        }

        if (questionList != null && position >= 0 && questionList.size() > position) {
            QuestionListV2Bean item = questionList.get(position);
            return item;
        }
        return null;
    }

    /**
     * Copies the activity's stored answer into myAnswer and originalAnswer, then parses it as a
     * JSON list of strings. If no question is found, the previous myAnswer is parsed instead.
     */
    private void loadMyAnswers() {
        QuestionListV2Bean question = getCurrentQuestion();
        if (null != question) {
            //获取选择的答案
            final String myAnswer = question.getMyAnswer();
            this.myAnswer = myAnswer;
            this.originalAnswer = myAnswer;
        }
        final Type type = new TypeToken<List<String>>() {
        }.getType();
        myAnswerList = JsonUtils.fromJsonWithType(myAnswer, type);
    }

    @SuppressLint("StringFormatMatches")
    private void renderResult() {
        if (correctFlag) {
            ivQuestionResult.setImageResource(R.drawable.right);
            String userScore = CommonUtils.formatNumber(question.getScore());
            //如果答题正确的话就展示后台的分数
            tvScore.setText(String.format(getString(R.string.exam_score_1), userScore));
            tvQuestionState.setText(R.string.answer_right);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
        } else {
            ivQuestionResult.setImageResource(R.drawable.error);
            //如果答题不正确的话，展示用户的分数
            tvScore.setText(String.format(getString(R.string.exam_score_1), (question.getMyScore())));
            tvQuestionState.setText(R.string.answer_error);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff6262));
        }

        if (CommonUtils.isEmpty(rightResult)) {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), "暂无"));
        } else {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), rightResult));
        }

        // The analysis block shows only when an explanation exists and displayState is 0. Because
        // onActivityCreated calls this method after readArguments, the visibility set here
        // replaces the one chosen there for state 51.
        if (CommonUtils.isEmpty(explanation)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            if (displayState == 0) {
                rlResultAnalysis.setVisibility(View.VISIBLE);
            } else {
                rlResultAnalysis.setVisibility(View.GONE);
            }

            tvExplain.setOnImageClickListener(this);
            // The HTML is set from a one-shot pre-draw listener that removes itself first, so it
            // runs only once. Returning false cancels that draw pass, so the view draws again with
            // the new content.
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

    private void setupAnswerList() {
        // Needs answers and myAnswerList from readArguments, so the intermediary starts out
        // showing the saved selection.
        layoutManager = new LinearLayoutManager(getActivity());

        answerIntermediary = new MultiAnswerV2Intermediary(getActivity(), answers, answerMode, myAnswerList);

        rvAnswer.setLayoutManager(layoutManager);

        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, answerIntermediary);

        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        rvAnswer.setHasFixedSize(true);

        // Lets the enclosing scrolling container handle scroll gestures instead of the list.
        rvAnswer.setNestedScrollingEnabled(false);

        answerIntermediary.setItemListener(new MultiAnswerV2Intermediary.MultiAnswerItemClickListener() {
            @Override
            public void onItemClick(View view, AnswersV2Bean answersBean, int position) {

                // 只有在状态 48 或 53 时才能切换选项
                if (questionState == 48 || questionState == 53) {
                    answerIntermediary.toggleAnswer(position);
                    // The wrapper is the adapter attached to rvAnswer, so notifying it is what
                    // refreshes the rows on screen.
                    headerFooterAdapter.notifyDataSetChanged();
                }
            }
        });

        rvAnswer.setAdapter(headerFooterAdapter);
    }

    @SuppressLint("StringFormatMatches")
    private void readArguments() {
        // Throws if the arguments or the questionBean are missing, because both are dereferenced
        // without checks.
        Bundle arguments = getArguments();
        position = arguments.getInt("position", -1);
        totalNum = arguments.getInt("totalNum", -1);
        typeTotalScore = arguments.getDouble("typeTotalScore", -1);
        typeName = arguments.getString("typeName", "多选题");
        questionState = arguments.getInt("questionState", 48);
        question = arguments.getParcelable("questionBean");
        correctFlag = arguments.getBoolean("questionCorrectFlag", true);
        displayState = arguments.getInt("displayState", -1);

        answers = question.getAnswers();
        rightAnswer = question.getRightAnswers();
        explanation = question.getAnserExplain();
        // The current answer is read from the activity's list at this position. If that lookup
        // yields null, myAnswer keeps its previous value, which is null on the first call.
        QuestionListV2Bean questionBean = getCurrentQuestion();
        if (null != questionBean) {
            //获取选择的答案
            final String myAnswer = questionBean.getMyAnswer();
            this.myAnswer = myAnswer;
            this.originalAnswer = myAnswer;
        }
        final Type type = new TypeToken<List<String>>() {
        }.getType();
        myAnswerList = JsonUtils.fromJsonWithType(myAnswer, type);

        rightAnswerList = JsonUtils.fromJsonWithType(rightAnswer, type);

        // 把正确选项的下标拼成字母，例如 "AC"
        rightResult = "";
        for (int i = 0; i < answers.size(); i++) {
            // Index i becomes a letter by its offset from 'A'. For example, with four options
            // where the second and fourth have isAnswer "0", the loop yields "BD".
            if (CommonUtils.isEqual(answers.get(i).getIsAnswer(), "0")) {
                rightResult = rightResult + ((char) ('A' + i));
            }
        }

        // Hides the base fragment's top settings bar and removes the root padding.
        settingTopLayout.setVisibility(View.GONE);
        rootLayout.setPadding(0, 0, 0, 0);

        String string = String.format(getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
        // end is the index of the first '/', so the span colours everything before it. The
        // formatted text must contain '/', otherwise end is -1 and setSpan throws. Position 2 is
        // displayed as number 3.
        int end = string.indexOf("/");
        SpannableStringBuilder spannable = new SpannableStringBuilder(string);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置颜色
        tvQuestionNum.setText(spannable);

        // The user's score flag chooses between a heading that includes the type's total score and
        // one that shows only the type name.
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.multi_question_total_score_2_v2), typeName, CommonUtils.formatNumber(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.multi_question_total_score_1_no_score), typeName));
        }

        renderQuestion();

        // 按考试状态和展示状态决定解析区域是否可见
        if (questionState == 48) {
            rlAnaly.setVisibility(View.GONE);
        }
        else if (questionState == 49) {
            rlAnaly.setVisibility(View.GONE);
        }
        else if (questionState == 51) {
            // Only state 51 can show rlAnaly. displayState 0 shows every part, 2 shows rlAnaly but
            // hides the result analysis and the correct-answer line, and any other value hides it.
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

    @Override
    public String getDesc() {
        return "1";
    }

    @Override
    public int getContentLayoutId() {
        // Reuses the single-choice layout, so every id bound by the view binding must exist in it.
        return R.layout.fragment_examination_single_desc;
    }

    private void initExtra() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the list setup and result rendering read the fields this call fills in.
        readArguments();
        setupAnswerList();
        renderResult();
        initExtra();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> message) {
        // 重新加载当前题目的答案
        if (message.getEventType() == 8) {
            // After clearing, loadMyAnswers reparses the stored answer. The intermediary then gets
            // that list and the current questionState so its checked rows match the reloaded
            // answer.
            myAnswerList = null;
            QuestionListV2Bean questionBean = getCurrentQuestion();
            if (null != questionBean) {
                this.myAnswer = questionBean.getMyAnswer();
                loadMyAnswers();
                renderResult();
                answerIntermediary.updateDataWithSelection(answers, questionState, myAnswerList);
                headerFooterAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils2.e("onStart", "multi ");
    }

    @Override
    public void onLazyInit() {
        super.onLazyInit();
        LogUtils2.e("onFragmentFirstVisible", "onFragmentFirstVisible: ");
    }

    /**
     * Builds the question HTML as the number, "、" and the name. When scores are shown, it is
     * prefixed by a questionscore tag that holds the formatted score plus "分". The text is applied
     * through a one-shot pre-draw listener, as in renderResult.
     */
    private void renderQuestion() {
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            String score = CommonUtils.formatNumber(question.getScore()) + "分";
            final StringBuilder html = new StringBuilder();
            String questionScore = String.format("<questionscore>%s</questionscore>", score);
            // position + 1 is added as numbers before the string concatenation, so position 0
            // gives "1、" followed by the question name.
            html.append(questionScore).append(position + 1 + "、" + question.getName());

            tvQuestion.setOnImageClickListener(ExaminationMultiDescV2Fragment.this);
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
            html.append(position + 1 + "、" + question.getName());

            tvQuestion.setOnImageClickListener(ExaminationMultiDescV2Fragment.this);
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

    public void saveAnswer() {
        // Takes the intermediary's current selection, stores it as JSON in the activity's question
        // entry, asks the activity to refresh its list, then passes the question and item ids with
        // the new and original answers to saveSingleAnswer.
        try {
            //保存数据
            if (null == myAnswerList) {
                myAnswerList = new ArrayList<>();
            }
            if (null != answerIntermediary.selectedIds && answerIntermediary.selectedIds.size() > 0) {
                // When there is a selection, myAnswerList refers to the intermediary's selectedIds
                // list itself rather than a copy.
                myAnswerList = answerIntermediary.selectedIds;
            } else {
                myAnswerList.clear();
            }

            // No selection is stored as an empty string rather than as an empty JSON array.
            if (null == myAnswerList || myAnswerList.size() == 0) {
                //设为默认值
                myAnswer = new String();
            } else {
                myAnswer = JsonUtils.toJson(myAnswerList);
            }
            QuestionListV2Bean questionListV2Bean = ((ExaminationDescV2Activity) getActivity()).questionList.get(position);
            questionListV2Bean.setMyAnswer(myAnswer);
            ((ExaminationDescV2Activity) getActivity()).refreshQuestions(((ExaminationDescV2Activity) getActivity()).questionList);

            ((ExaminationDescV2Activity) getActivity()).saveSingleAnswer(question.getQuestionsId(), question.getItemId(), myAnswer, originalAnswer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        // 不可见时保存答案
        if (!isVisibleToUser) {
            saveAnswer();
        }
    }

    @Override
    public void onImageClick(View view, String src) {
        //发送图片点击事件
        EventBusUtils.postEvent(new EventMessage<>(14, src));
    }
}

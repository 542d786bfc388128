/*
 * Shows one single-choice exam question as a page hosted by ExaminationDescActivity, which it
 * casts getActivity() to. onActivityCreated reads the bundle and the activity's examList entry,
 * builds the tappable option list, then fills the result and analysis panel. Tapping an option in
 * an answerable state updates the selection and, after 500 ms, may ask the activity to switch
 * question. When the page becomes invisible, saveAnswer writes the selection back into examList as
 * a JSON list, persists the list and reports the change. EventBus type 8 reloads the stored answer
 * and redraws the panel and list.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import utils.CommonUtils;
import utils.JsonUtils;
import utils.LogUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
public class ExaminationSingleDescFragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener{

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

    @BindView(R.id.nsv)
    public NestedScrollView nsv;

    public int position;
    public int totalNum;
    /**
     * Controls both interaction and layout: 48 and 53 accept option taps, 51 with displayState 0
     * shows the analysis block, and every other value hides it.
     */
    public int questionState = 48;
    public int spareIndex;
    public double typeTotalScore;
    public String questionId;
    /**
     * JSON list of option ids. originalAnswer keeps the value last read from examList, so
     * saveAnswer can pass both the old and the new answer to recordAnswer.
     */
    public String myAnswerJson;
    public String originalAnswer;
    public String typeName;
    public String explanation;
    public String rightAnswersJson;
    public QuestionListBean question;
    public List<AnswersBean> answers;
    public List<String> rightAnswerList;
    public List<String> selectedAnswers = new ArrayList<>();       // 选中的答案列表
    /**
     * Id of the chosen option. saveAnswer persists only this value, so at most one answer is ever
     * stored.
     */
    public String selectedAnswer;
    public String firstRightAnswer;                  // 做过的题目第一个有序的正确答案
    public String rightAnswerLetter;                 // 正确答案显示字母
    public SingleAnswerIntermediary answerAdapter;
    public HeaderFooterAdapter answerWrapperAdapter;
    public LinearLayoutManager layoutManager;

    /**
     * Picks the right or wrong icon, text and colour in showResultState; the full question score
     * is shown only when this is true, otherwise "0".
     */
    public boolean correctFlag = true;
    /**
     * Only consulted when questionState is 51.
     */
    public int displayState = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_examination_single_desc;
    }

    /**
     * Order matters: readArguments fills answers, questionState and selectedAnswers, which
     * initAnswerList hands to the adapter; showResultState needs rightAnswerLetter and
     * explanation, which are also set there.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        initAnswerList();
        showResultState();
        initExtra();
    }

    private void initExtra() {

    }

    /**
     * The saved answer is taken from the activity's examList at position, not from the
     * "questionMyAnswer" bundle entry. If getCurrentQuestion returns null, myAnswerJson stays null
     * and selectedAnswers may be null, which the size checks below tolerate.
     */
    @SuppressLint("StringFormatMatches")
    private void readArguments() {
        position = getArguments().getInt("position", -1);
        totalNum = getArguments().getInt("totalNum", -1);
        typeTotalScore = getArguments().getDouble("typeTotalScore", -1);
        typeName = getArguments().getString("typeName", "单选题");
        questionState = getArguments().getInt("questionState", 48);
        question = getArguments().getParcelable("questionBean");
        correctFlag = getArguments().getBoolean("questionCorrectFlag", true);
        displayState = getArguments().getInt("displayState", -1);

        // question comes from the "questionBean" parcelable and must be present; every later step
        // dereferences it.
        questionId = question.getQuestionsId();

        answers = question.getAnswers();
        rightAnswersJson = question.getRightAnswers();
        explanation = question.getAnserExplain();

        QuestionListBean bean = getCurrentQuestion();
        if(bean != null){
            originalAnswer = myAnswerJson = bean.getMyAnswer();
        }
        LogUtils.d("initView", "myAnswersStr-----" +myAnswerJson);

        Type type = new TypeToken<List<String>>() {
        }.getType();
        // 获取正确答案显示字母
        for(int i = 0; i < answers.size(); i++){
            if(CommonUtils.isEqual(answers.get(i).getIsAnswer(), "0")){
                // Converts the first option whose isAnswer is "0" into a letter by its index:
                // index 0 gives 65 → "A", index 2 gives 67 → "C". If no option matches, the letter
                // stays null and the panel shows "暂无".
                rightAnswerLetter = (char)(65 + i) + "";
                break;
            }
        }
        selectedAnswers = JsonUtils.fromJson(myAnswerJson, type);
        rightAnswerList = JsonUtils.fromJson(rightAnswersJson, type);
        // Single choice: only the first stored id is used as the current selection.
        if (selectedAnswers != null && selectedAnswers.size() > 0) {
            selectedAnswer = selectedAnswers.get(0);
        }
        if (rightAnswerList != null && rightAnswerList.size() > 0) {
            firstRightAnswer = rightAnswerList.get(0);
        }

        // topLayout and contentLayout belong to the base fragment; this page hides the top bar and
        // removes the content padding.
        topLayout.setVisibility(View.GONE);
        contentLayout.setPadding(0, 0, 0, 0);

        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.single_question_total_score_2), typeName, CommonUtils.formatNumber(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.single_question_total_score_1_no_score), typeName));
        }
        String str = String.format(getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
        int index = str.indexOf("/");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        // Colours the text before the first "/": if the formatted counter were "3/10", characters
        // 0 to 1 (the "3") get color_333333.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(spannableStringBuilder);
        setQuestionTitle();
        // 根据响应状态显示答案布局
        switch (questionState) {
            // Only state 51 with displayState 0 reveals the analysis block; all other states hide
            // it.
            case 48:
                rlAnaly.setVisibility(View.GONE);
                break;

            case 49:
                rlAnaly.setVisibility(View.GONE);
                break;

            case 51:
                if(displayState == 0)
                    rlAnaly.setVisibility(View.VISIBLE);
                else
                    rlAnaly.setVisibility(View.GONE);
                break;
            default:
                rlAnaly.setVisibility(View.GONE);
                break;
        }
    }

    @SuppressLint("StringFormatMatches")
    private void showResultState() {
        // The score shown is the question's own score, formatted by CommonUtils.formatNumber.
        if (correctFlag) {
            ivQuestionResult.setImageResource(R.drawable.right);
            String score = CommonUtils.formatNumber(question.getScore());
            tvScore.setText(String.format(getString(R.string.exam_score_1), score));
            tvQuestionState.setText(R.string.answer_right);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
        } else {
            ivQuestionResult.setImageResource(R.drawable.error);
            tvScore.setText(String.format(getString(R.string.exam_score_1), "0"));
            tvQuestionState.setText(R.string.answer_error);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff6262));
        }
        if (CommonUtils.isEmpty(rightAnswerLetter))
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), "暂无"));
        else
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1), rightAnswerLetter));

        if (CommonUtils.isEmpty(explanation)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            rlResultAnalysis.setVisibility(View.VISIBLE);
            tvExplain.setOnImageClickListener(this);
            // The HTML is applied in a one-shot pre-draw listener, so it is set just before the
            // view's first draw. The listener removes itself first so it runs once; returning
            // false cancels that frame so the next draw shows the new content. tvQuestion uses the
            // same pattern.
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
     * answerAdapter is wrapped by HeaderFooterAdapter, and the wrapper is what the RecyclerView
     * uses, so change notifications must go to answerWrapperAdapter. Nested scrolling is turned
     * off so the list scrolls with the outer NestedScrollView.
     */
    private void initAnswerList() {
        layoutManager = new LinearLayoutManager(getActivity());
        answerAdapter = new SingleAnswerIntermediary(getActivity(), answers, questionState, selectedAnswers);
        rvAnswer.setLayoutManager(layoutManager);
        answerWrapperAdapter = new HeaderFooterAdapter(layoutManager, answerAdapter);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvAnswer.setHasFixedSize(true);
        rvAnswer.setNestedScrollingEnabled(false);
        answerAdapter.setItemClickListener(new SingleAnswerIntermediary.ItemClickListener() {
            @Override
            public void onItemClick(View view, AnswersBean answersBean, int spareIndex) {
                // Taps are ignored in any other state, which makes the list read-only.
                if (questionState == 48 || questionState == 53) {
                    answerAdapter.setSelectedIndex(spareIndex);
                    // The selection is stored as the option's id, not its letter, because that id
                    // is what saveAnswer serialises.
                    selectedAnswer = answers.get(spareIndex).getId();
                    answerAdapter.setSelectedId(selectedAnswer);
                    answerWrapperAdapter.notifyDataSetChanged();
                    // Waits 500 ms so the new selection is visible first. It then switches only if
                    // the fragment is still attached and the activity's scrollMode is 0,
                    // re-enabling pager swiping before calling switchQuestion(position).
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ExaminationDescActivity activity = (ExaminationDescActivity) getActivity();
                            if (activity != null && activity.scrollMode == 0) {
                                activity.vpExamination.setNoScroll(false);
                                activity.switchQuestion(position);
                            }
                        }
                    }, 500);

                }
            }
        });
        rvAnswer.setAdapter(answerWrapperAdapter);
    }

    /**
     * The title is the 1-based number, "、" and the question name. When scores are shown it is
     * prefixed with a questionscore tag holding the formatted score plus "分"; for position 2 and a
     * formatted score S the text is "<questionscore>S分</questionscore>3、" followed by the name.
     */
    private void setQuestionTitle() {
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            String score = CommonUtils.formatNumber(question.getScore()) + "分";
            final StringBuilder title = new StringBuilder().append(String.format("<questionscore>%s</questionscore>", score))
                    .append((position + 1) + "、" + question.getName());
            LogUtils.d("setQuestionTitle", question.getName());
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(title.toString(), false);
                    tvQuestion.invalidate();
                    return false;
                }
            });
        } else {
            final StringBuilder title = new StringBuilder().append((position + 1) + "、" + question.getName());
            LogUtils.d("setQuestionTitle", question.getName());
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(title.toString(), false);
                    tvQuestion.invalidate();
                    return false;
                }
            });
        }
    }

    /**
     * Bundle keys here must match those read in readArguments. position is 0-based; totalNum is
     * shown as the denominator of the counter.
     */
    public static ExaminationSingleDescFragment newInstance(Context context, QuestionListBean question,
                                                            int position, int totalNum, int questionState,
                                                            double typeTotalScore, String typeName, String myAnswersStr, boolean correctFlag, int displayState) {
        ExaminationSingleDescFragment fragment = new ExaminationSingleDescFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("totalNum", totalNum);
        bundle.putInt("questionState", questionState);
        bundle.putDouble("typeTotalScore", typeTotalScore);
        bundle.putParcelable("questionBean", question);
        bundle.putString("questionMyAnswer", myAnswersStr);
        bundle.putString("typeName", typeName);
        bundle.putBoolean("questionCorrectFlag", correctFlag);
        bundle.putInt("displayState", displayState);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Base-class hook; this fragment reports the fixed code "0".
     */
    @Override
    public String getQuestionType() {
        return "0";
    }

    // Fragment不可见时保存答案
    @Override
    public void onFragmentVisibleChange(boolean isVisibleToUser) {
        super.onFragmentVisibleChange(isVisibleToUser);
        if (!isVisibleToUser) {
            saveAnswer();
        }
    }

    /**
     * selectedAnswers is rebuilt from selectedAnswer alone. When selectedAnswer is empty, the list
     * is cleared but nothing is written to examList, saved or recorded. Otherwise the one-element
     * list is serialised, stored at examList[position], the whole list is saved, and recordAnswer
     * gets the new and original JSON. The fragment must still be attached to an
     * ExaminationDescActivity here.
     */
    public void saveAnswer() {
        if (selectedAnswers == null) {
            selectedAnswers = new ArrayList<>();
        } else {
            selectedAnswers.clear();
        }
        if (!CommonUtils.isEmpty(selectedAnswer)) {
            selectedAnswers.add(selectedAnswer);
            myAnswerJson = JsonUtils.toJson(selectedAnswers);
            ((ExaminationDescActivity) getActivity()).examList.get(position).setMyAnswer(myAnswerJson);

            ((ExaminationDescActivity) getActivity()).saveExamList(((ExaminationDescActivity) getActivity()).examList);
            ((ExaminationDescActivity) getActivity()).recordAnswer(question.getQuestionsId(), question.getItemId(), myAnswerJson, originalAnswer);
            LogUtils.d("onFragmentVisibleChange", "onFragmentVisibleChange: position------" + position);
            LogUtils.d("onFragmentVisibleChange", "onFragmentVisibleChange: examList-------" + ((ExaminationDescActivity) getActivity()).examList.get(position).toString());
        }
    }

    /**
     * Runs on the main thread because it updates views and adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> event) {
        switch (event.getEventType()) {
            case 8:
                // Cleared first so that an empty stored answer leaves no stale selection;
                // parseSelectedAnswers sets it again only when the stored list is non-empty.
                selectedAnswer = "";
                QuestionListBean bean = getCurrentQuestion();
                if(bean != null){
                    myAnswerJson = bean.getMyAnswer();
                    parseSelectedAnswers();
                    showResultState();
                    // The adapter gets the freshly parsed selectedAnswers list, which replaces the
                    // one it was built with.
                    answerAdapter.updateAnswersAndSelection(answers, questionState, selectedAnswers);
                    answerWrapperAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onImageClick(View viewImg, String url) {
        PhotoActivity.start(getActivity(), url);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    /**
     * Returns null when the fragment is detached, examList is null, or position is out of range
     * (for example the -1 default when no position argument was given).
     */
    private QuestionListBean getCurrentQuestion(){
        ArrayList<QuestionListBean> examList = getActivity() == null ? null : ((ExaminationDescActivity) getActivity()).examList;
        if(examList == null || position < 0 || examList.size() <= position){
            return null;
        }
        return examList.get(position);
    }

    /**
     * Also overwrites originalAnswer, so a later recordAnswer compares against the reloaded value
     * rather than the one read at creation.
     */
    private void parseSelectedAnswers(){
        QuestionListBean bean = getCurrentQuestion();
        if(bean != null){
            originalAnswer = myAnswerJson = bean.getMyAnswer();
        }
        Type type = new TypeToken<List<String>>() {
        }.getType();
        selectedAnswers = JsonUtils.fromJson(myAnswerJson, type);
        if (selectedAnswers != null && selectedAnswers.size() > 0) {
            selectedAnswer = selectedAnswers.get(0);
        }
    }
}

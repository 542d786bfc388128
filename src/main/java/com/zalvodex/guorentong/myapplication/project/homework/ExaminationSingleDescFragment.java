/*
 * Shows one single-choice question as a page of a HomeworkDescActivity: it renders the numbered
 * header, the HTML title, the answer list and the panel with result, score and explanation.
 * onActivityCreated runs readArguments, then setupAnswerList, then showResult, since the list and
 * the panel need the question, answers and parsed selection that readArguments fills in. A tapped
 * option is held as selectedAnswerId; updateSelectedAnswers turns it into a one-element JSON list
 * in myAnswersJson, which saveAnswer and submitAnswer hand to the activity, and submitAnswer runs
 * each time the page becomes invisible. An EventBus event of type 8 reloads the stored answer from
 * the activity and redraws the panel and the list.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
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
import app.util.Logger2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单选题
 */
@BindEventBus
public class ExaminationSingleDescFragment extends ExaminationBaseDescFragment implements HtmlTextView.OnImageClickListener{
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;
    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;
    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;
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
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;
    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;
    @BindView(R.id.nsv)
    public NestedScrollView nsv;
    public RecyclerViewHeaderFooterAdapter adapter;
    public LinearLayoutManager layoutManager;
    public SingleAnswerIntermediary answerIntermediary;
    public int totalNum;
    public List<AnswersV2Bean> answers;
    /**
     * Same default as readArguments uses when the bundle has no "questionState"; only 48 and 53
     * let taps change the selection.
     */
    public int questionState = 48;
    public int unusedCounter;
    /**
     * Id of the chosen answer, not its letter; cleared to "" by the type 8 event.
     */
    public String selectedAnswerId;
    public String rightAnswers;
    public double typeTotalScore;
    public String typeName;
    public List<String> rightAnswerList;
    public String firstRightAnswer;//第一个正确答案
    public String myAnswer;
    public QuestionListV2Bean question;
    /**
     * Letter of the right option, e.g. "C" for the third answer; stays null when no answer is
     * flagged right.
     */
    public String rightOption;
    /**
     * 题目解析
     */
    public String explain;
    public String questionsId;
    /**
     * JSON list of answer ids, taken from the activity's question or rebuilt by
     * updateSelectedAnswers.
     */
    public String myAnswersJson;
    public List<String> selectedAnswers = new ArrayList<>();
    public boolean correctFlag = true;//是否正确（针对查看结果界面有用）
    /**
     * display state
     */
    public int displayState = -1;
    /**
     * Zero-based index into the activity's questionList; shown to the user as position + 1.
     */
    public int position;

    public ExaminationSingleDescFragment() {
        // Required empty public constructor
    }

    /***
     * getQuestion
     * @return
     */
    private QuestionListV2Bean getCurrentQuestion(){
        // Returns the question at position in the host activity's questionList, or null when the
        // fragment is detached, the list is null, or position is out of range (such as -1 from a
        // missing argument).
        ArrayList<QuestionListV2Bean> questions=null;
        if(getActivity()!=null){
            questions=((HomeworkDescActivity)getActivity()).questionList;
        }

        if(questions!=null&&position>=0&&questions.size()>position){
            return questions.get(position);
        }

        return null;
    }

    /**
     * 我的答案
     */
    private void loadMyAnswers(){
        // If no current question is found, the earlier myAnswersJson is parsed again;
        // selectedAnswerId is only replaced when the parsed list has at least one entry.
        QuestionListV2Bean question = getCurrentQuestion();
        if(question!=null){
            myAnswersJson = question.getMyAnswer();
            myAnswer = myAnswersJson;
        }

        Type type = new TypeToken<List<String>>() {}.getType();
        selectedAnswers = (List<String>) JsonUtils.fromJsonWithType(myAnswersJson, type);
        if(selectedAnswers!=null&&selectedAnswers.size()>0){
            selectedAnswerId = selectedAnswers.get(0);
        }
    }
    @SuppressLint("StringFormatMatches")
    private void showResult() {
        // correctFlag picks the icon, the score text and the colour; a wrong answer always shows a
        // score of "0".
        if (correctFlag) {
            ivQuestionResult.setImageResource(R.drawable.right);
            String s = CommonUtils.formatNumber(question.getScore());
            tvScore.setText(String.format(getString(R.string.exam_score_1),s));
            tvQuestionState.setText(R.string.answer_right);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
        } else {
            ivQuestionResult.setImageResource(R.drawable.error);
            tvScore.setText(String.format(getString(R.string.exam_score_1),"0"));
            tvQuestionState.setText(R.string.answer_error);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff6262));
        }
        // rightOption is null when readArguments found no answer flagged "0", so the fallback text
        // is shown.
        if(CommonUtils.isEmpty(rightOption)){
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1),"暂无"));
        } else {
            tvRightResult.setText(String.format(getString(R.string.exam_right_result_1),rightOption));
        }

        if(CommonUtils.isEmpty(explain)){
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            rlResultAnalysis.setVisibility(View.VISIBLE);
            tvExplain.setOnImageClickListener(this);
            // The HTML is set from a one-shot pre-draw listener, so it runs once the view has been
            // laid out; the listener removes itself first so it fires only once, and returning
            // false skips this frame so the next draw shows the new content.
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(explain,false);
                    return false;
                }
            });

        }
    }
    private void setupAnswerList() {
        layoutManager = new LinearLayoutManager(getActivity());
        // Passing selectedAnswers lets the list mark the answer loaded by readArguments.
        answerIntermediary = new SingleAnswerIntermediary(getActivity(), answers, questionState,selectedAnswers);
            rvAnswer.setLayoutManager(layoutManager);
            adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, answerIntermediary);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvAnswer.setHasFixedSize(true);
        rvAnswer.setNestedScrollingEnabled(false);
        answerIntermediary.setOptionClickListener(new SingleAnswerIntermediary.OptionClickListener() {
            @Override
            public void onOptionClick( View v, AnswersV2Bean answer, int position) {
                // In any state other than 48 or 53 taps are ignored, so the selection is
                // read-only.
                if (ExaminationSingleDescFragment.this.questionState== 48||ExaminationSingleDescFragment.this.questionState==53) {
                    answerIntermediary.setSelectedPosition(position);
                    selectedAnswerId=answers.get(position).getId();
                    answerIntermediary.addSelectedId(selectedAnswerId);
                    adapter.notifyDataSetChanged();
                    // After 500 ms, and only if the fragment is still attached and the activity's
                    // scrollState is 0, pager swiping is turned back on and the activity moves
                    // past this question.
                    final Handler myHandler=new Handler();
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(getActivity()!=null&&((HomeworkDescActivity)getActivity()).scrollState==0){
                                ((HomeworkDescActivity)getActivity()).vpExamination.setNoScroll(false);
                                ((HomeworkDescActivity)getActivity()).goToNextQuestion(ExaminationSingleDescFragment.this.position);
                            }
                        }
                    },500);

                }
            }
        });
        rvAnswer.setAdapter(adapter);

    }



    @SuppressLint("StringFormatMatches")
    private void readArguments() {
        Bundle args = getArguments();
        // Defaults when a key is missing: position -1, totalNum -1, questionState 48, displayState
        // -1, typeName "单选题".
        position = args.getInt("position", -1);
        totalNum = args.getInt("totalNum", -1);
        typeTotalScore = args.getDouble("typeTotalScore", -1);
        typeName = args.getString("typeName", "单选题");
        questionState = args.getInt("questionState", 48);
        // The question bean must be in the bundle; it is used below without a null check.
        question = args.getParcelable("questionBean");
        correctFlag = args.getBoolean("questionCorrectFlag",true);
        displayState = args.getInt("displayState", -1);
        questionsId = question.getQuestionsId();
        answers = question.getAnswers();
        rightAnswers = question.getRightAnswers();
        explain = question.getAnserExplain();
        QuestionListV2Bean question = getCurrentQuestion();
        if(question!=null){
            myAnswersJson = question.getMyAnswer();
            myAnswer = myAnswersJson;
        }

        Logger2.e("initView", "myAnswersStr-----" + myAnswersJson);
        Type type = new TypeToken<List<String>>() {}.getType();

        // The first answer whose isAnswer is "0" gives the letter: index 0 becomes 'A' (char 65),
        // index 2 becomes 'C'; later matches are ignored.
        for(int i = 0;i<answers.size();i++){
            if(CommonUtils.isEqual(answers.get(i).getIsAnswer(),"0")){
                rightOption = (char)(65+i)+"";
                break;
            }
        }
        // Both strings are parsed as JSON arrays of strings; only the first entry of each is kept
        // in selectedAnswerId and firstRightAnswer.
        selectedAnswers = (List<String>) JsonUtils.fromJsonWithType(myAnswersJson, type);
        rightAnswerList = (List<String>) JsonUtils.fromJsonWithType(rightAnswers,type);
        if (selectedAnswers != null&&selectedAnswers.size()>0) {
            selectedAnswerId = selectedAnswers.get(0);
        }
        if(rightAnswerList != null&&rightAnswerList.size()>0){
            firstRightAnswer = rightAnswerList.get(0);
        }
        settingTopLayout.setVisibility(View.GONE);
        rootLayout.setPadding(0, 0, 0, 0);
        // The type's total score appears in the header only when the user's show-score flag is on.
        if(User.getInstance().getShowScoreFlag(getActivity())){
            tvQuestionType.setText(String.format(getString(R.string.single_question_total_score_2), typeName,CommonUtils.formatNumber(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.single_question_total_score_1_no_score), typeName));
        }
        // With position 2 and totalNum 10 the text carries 3 and 10; the part before the first "/"
        // gets the darker colour.
        String str = String
                .format(getActivity().getString(R.string.exercise_problems), (position + 1),
                        totalNum);
        int i = str.indexOf("/");
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.color_333333)),
                0, i,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(style);
        setQuestionTitle();
        // The analysis block is visible only when questionState is 51 and displayState is 0; every
        // other case hides it.
        if(questionState == 48){
            rlAnaly.setVisibility(View.GONE);
        } else if(questionState == 49){
            rlAnaly.setVisibility(View.GONE);
        } else if(questionState == 51){
             if(displayState == 0){
                 rlAnaly.setVisibility(View.VISIBLE);
            } else {
                 rlAnaly.setVisibility(View.GONE);
             }
        } else {
            rlAnaly.setVisibility(View.GONE);
        }
    }


    private void init() {
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_examination_single_desc;
    }

    @Override
    public String getDesc() {
        return "0";
    }

    /**
     * Values go into the argument bundle, which Android keeps when it recreates the fragment;
     * readArguments reads them back under the same keys.
     */
    public static ExaminationSingleDescFragment newInstance(Context context,QuestionListV2Bean questionBean,
                                                 int position,
                                                 int totalNum,
                                                 int questionState,
                                                 double typeTotalScore,
                                                 String typeName,
                                                 String myAnswer,
                                                 boolean correctFlag,
                                                 int displayState
                                                 ){
        ExaminationSingleDescFragment structuralFragment = new ExaminationSingleDescFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("totalNum", totalNum);
        args.putInt("questionState", questionState);
        args.putDouble("typeTotalScore", typeTotalScore);
        args.putParcelable("questionBean", questionBean);
        args.putString("questionMyAnswer", myAnswer);
        args.putString("typeName", typeName);
        args.putBoolean("questionCorrectFlag",correctFlag);
        args.putInt("displayState", displayState);

        structuralFragment.setArguments(args);

        return structuralFragment;

    }

    private void setQuestionTitle() {
        // With scores shown the title is the score text plus "分" wrapped in a questionscore tag,
        // then "1、" and the name for position 0; without scores only the "1、name" part is used.
        if(User.getInstance().getShowScoreFlag(getActivity())){
            String score=CommonUtils.formatNumber(question.getScore())+"分";
            StringBuilder sbTitle=new StringBuilder(String.format("<questionscore>%s</questionscore>",score)).append((position+1)+"、"+question.getName());
            Logger2.e("setQuestionTitle", question.getName());

            tvQuestion.setOnImageClickListener(this);
            final StringBuilder finalTitle=sbTitle;
            // Same one-shot pre-draw approach as the explanation, with invalidate forcing a redraw
            // after the HTML is set.
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(finalTitle.toString(),false);
                    tvQuestion.invalidate();
                    return false;
                }
            });
        }else{
            final StringBuilder finalTitle=new StringBuilder().append((position+1)+"、"+question.getName());;
            Logger2.e("setQuestionTitle", question.getName());
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvQuestion.setHtmlFromString(finalTitle.toString(),false);
                    tvQuestion.invalidate();
                    return false;
                }
            });
        }
    }

    /**
     * 更新对应tag的我的答案
     */
    public void updateSelectedAnswers(){
        // The list is rebuilt from selectedAnswerId alone, so it holds at most one id, e.g. "a1"
        // gives ["a1"]; an empty id leaves the list empty and myAnswersJson unchanged.
        if(selectedAnswers == null){
            selectedAnswers = new ArrayList<>();
        } else {
            selectedAnswers.clear();
        }

        if(!CommonUtils.isEmpty(selectedAnswerId)){
            selectedAnswers.add(selectedAnswerId);
            myAnswersJson = JsonUtils.toJson(selectedAnswers);
        }

    }

    @Override
    public void onImageClick(View view, String url) {
        // Opens the tapped image full screen, with a fade in and out instead of the default
        // transition.
        PhotoActivity.start(getActivity(),url);
        getActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }


    /**
     * Saves only the answer JSON and position through the activity; nothing is sent when the host
     * is not a HomeworkDescActivity.
     */
    public void saveAnswer(){
        updateSelectedAnswers();
        if(getActivity() != null && getActivity() instanceof HomeworkDescActivity){
            ((HomeworkDescActivity)getActivity()).saveSingleAnswerToLocal(myAnswersJson,position);
        }
    }

    /**
     * Passes the rebuilt JSON together with myAnswer, which still holds the string last loaded
     * from the activity, so the activity gets both the new and the earlier answer.
     */
    public void submitAnswer(){
        updateSelectedAnswers();
        if(getActivity() != null && getActivity() instanceof HomeworkDescActivity){
            ((HomeworkDescActivity)getActivity()).saveSingleQuestion(myAnswersJson,question.getQuestionsId(),question.getItemId(),myAnswer,position);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: setupAnswerList and showResult read the answers, selection and flags that
        // readArguments fills in.
        super.onActivityCreated(savedInstanceState);
        readArguments();
        setupAnswerList();
        showResult();
        init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> eventMessage){
        // Handled on the main thread because it touches views; if the stored answer has no
        // entries, selectedAnswerId stays "".
        if(eventMessage.getEventType() == 8){
            selectedAnswerId = "";
            QuestionListV2Bean question = getCurrentQuestion();
            if(question!=null){
                myAnswersJson = question.getMyAnswer();

                loadMyAnswers();
                showResult();
                // Hands the reloaded selection to the list so it redraws with the stored choice.
                answerIntermediary.setAnswersWithIds(answers, questionState,selectedAnswers);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.e("onStart","single ");
    }

    @Override
    public void onLazyInit() {
        super.onLazyInit();
        Logger2.e("onFragmentFirstVisible", "onFragmentFirstVisible: " );
   }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        Logger2.e("ExaminationSingleDescFragment", "onFragmentVisibleChange: isVisible：" + visible);
        // Leaving the page submits the current choice, so paging away records the answer without
        // an explicit submit.
        if(!visible){
            submitAnswer();
        }
    }
}

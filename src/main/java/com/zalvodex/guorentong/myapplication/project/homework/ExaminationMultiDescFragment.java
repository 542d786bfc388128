/*
 * Shows one multiple-choice question inside HomeworkDescActivity and records the options the user
 * picks. onActivityCreated runs bindArguments, setupAnswerList and showResult in that order: the
 * arguments and the activity's question list fill the header, the HTML stem, the option list and
 * the result panel. Taps toggle options only in some question states. When the fragment stops
 * being visible, the selection becomes a JSON list and is handed back to the activity. An event of
 * type 8 reloads the stored answer and redraws the result panel and the options.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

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
 * Implements the rich-text image callback, so tapping an image in the stem or in the explanation
 * opens it full screen.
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
    public HtmlTextView tvExplain;//试题解析

    /**
     * answerIntermediary holds the option rows and the current selection (selectedIds).
     * headerFooterAdapter wraps it and is the adapter attached to rvAnswer, so it is the one that
     * gets notified.
     */
    public LinearLayoutManager layoutManager;
    public MultiAnswerIntermediary answerIntermediary;
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;

    /**
     * Zero-based index into the activity's question list. It is -1 when the argument is missing,
     * which makes getCurrentQuestion return null.
     */
    public int position;
    public int totalNum;
    public int answerType;
    public String typeName;
    public double typeTotalScore;//题型总分
    public QuestionListV2Bean questionBean;
    //选项列表
    public List<AnswersV2Bean> answers;
    public List<MultiSelectBean> multiSelects = new ArrayList<>();
    //保存的答案
    public String savedAnswer;
    //我的答案
    public String myAnswer;
    //答案解析
    public String answerExplain;

    /**
     * Controls whether options can be toggled and whether the analysis block is shown. The default
     * matches the default used when reading the arguments.
     */
    public int questionState = 48;
    /**
     * Selected option ids. collectAnswer may replace it with the adapter's own selection list.
     */
    public List<String> myAnswerList;
    public List<String> rightAnswerList;
    public String rightAnswers;

    //显示正确答案
    public String rightResult = "";
    /**
     * Picks the right or wrong icon, text and score in showResult. It defaults to true when the
     * argument is absent.
     */
    public boolean correctFlag =true;
    //考试试卷显示的状态
    public int displayState=-1;
    @Override
    public String getDesc() {
        return "1";
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_examination_single_desc;
    }

    /**
     * Returns null when the fragment is detached, the activity's list is null, or position falls
     * outside it, for example -1 or a value equal to the list size.
     */
    private QuestionListV2Bean getCurrentQuestion() {
        ArrayList<QuestionListV2Bean> questions = null;
        if (getActivity() != null) {
            questions = ((HomeworkDescActivity) getActivity()).questionList;
        }
        if (questions != null && position >= 0 && questions.size() > position) {
            return questions.get(position);
        }
        return null;
    }


    /**
     * Re-reads the stored answer from the activity's list, which may have changed since the
     * fragment was built, and parses it as a JSON string list.
     */
    private void loadMyAnswers() {
        QuestionListV2Bean question = getCurrentQuestion();
        if (question != null) {
            savedAnswer = question.getMyAnswer();
            myAnswer = question.getMyAnswer();
        }

        Type type_ = new TypeToken<List<String>>() {
        }.getType();
        myAnswerList  = JsonUtils.fromJsonWithType(myAnswer, type_);
    }
    /**
     * Packs every value into the arguments Bundle so it can be restored with the fragment.
     * questionBean must be Parcelable.
     */
    public static ExaminationMultiDescFragment newInstance(Context context, QuestionListV2Bean questionBean, int position, int totalNum, int questionState, double typeTotalScore, String typeName,
                                                           String myAnswer ,boolean correctFlag,int displayState ) {
        ExaminationMultiDescFragment fragment = new ExaminationMultiDescFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("totalNum", totalNum);
        bundle.putInt("questionState", questionState);
        bundle.putDouble("typeTotalScore", typeTotalScore);
        bundle.putString("typeName", typeName);
        bundle.putParcelable("questionBean", questionBean);
        bundle.putString("questionMyAnswer",myAnswer);
        bundle.putBoolean("questionCorrectFlag",correctFlag);
        bundle.putInt("displayState",displayState);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Expects arguments set by newInstance with a non-null questionBean, because its options,
     * right answers and explanation are read without a null check.
     */
    private void bindArguments() {
        Bundle arguments = getArguments();
        position = arguments.getInt("position", -1);
        totalNum = arguments.getInt("totalNum", -1);
        typeTotalScore = arguments.getDouble("typeTotalScore", -1);
        typeName = arguments.getString("typeName", "多选题");

        questionState = arguments.getInt("questionState", 48);
        questionBean = arguments.getParcelable("questionBean");

        correctFlag = arguments.getBoolean("questionCorrectFlag",true);
        displayState = arguments.getInt("displayState",-1);

        answers = questionBean.getAnswers();
        rightAnswers=questionBean.getRightAnswers();
        answerExplain = questionBean.getAnserExplain();
        // The saved answer comes from the activity's live list rather than from the arguments, so
        // answers stored after this fragment was created are picked up.
        QuestionListV2Bean question = getCurrentQuestion();
        if (question != null) {
            savedAnswer = question.getMyAnswer();
            myAnswer = question.getMyAnswer();
        }
        Type type_ = new TypeToken<List<String>>() {
        }.getType();
        myAnswerList = JsonUtils.fromJsonWithType(myAnswer, type_);
        rightAnswerList = JsonUtils.fromJsonWithType(rightAnswers, type_);
        //        设置正确答案
        rightResult="";
        // Builds the right-answer letters from the option index. For example, if options 0 and 2
        // have isAnswer "0", rightResult becomes "AC", since 65+0 is 'A' and 65+2 is 'C'.
        for (int i=0;i<answers.size();i++){
            if(CommonUtils.isEquals(answers.get(i).getIsAnswer(),"0")){
                rightResult=rightResult+(char)(65+i);
            }
        }

        // Hides the base fragment's top bar and removes the root padding, so the question fills
        // the page.
        settingTopLayout.setVisibility(View.GONE);
        rootLayout.setPadding(0, 0, 0, 0);

        // Colours only the text before the first "/". With position 2 and totalNum 10, the values
        // 3 and 10 are formatted in, and the part before the slash is tinted.
        String format = String.format(getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
        int pos = format.indexOf("/");
        SpannableStringBuilder style = new SpannableStringBuilder(format);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, pos, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(style);

        // The user's show-score setting chooses between a header that includes the formatted total
        // score for this type and one that shows only the type name.
        if(User.getInstance().getShowScoreFlag( getActivity() )) {
            tvQuestionType.setText(String.format(getString(R.string.multi_question_total_score_2), typeName, CommonUtils.formatScore(typeTotalScore)));
        }else {
            tvQuestionType.setText(String.format(getString(R.string.multi_question_total_score_1_no_score), typeName));
        }
        setupQuestionText();


        // the analysis section is only shown in state 51 with displayState 0
        switch (questionState){
            case 48:
                rlAnaly.setVisibility(View.GONE);
                break;
            case 49:
                rlAnaly.setVisibility(View.GONE);
                break;
            case 51:
                if(displayState==0){
                    rlAnaly.setVisibility(View.VISIBLE);
                }else {
                    rlAnaly.setVisibility(View.GONE);
                }
                break;
            default:
                rlAnaly.setVisibility(View.GONE);
                break;

        }
    }
    /**
     * Builds the stem as "number、name". For position 0 and name "X" that gives "1、X". When scores
     * are shown, the question's score is prefixed inside a questionscore tag.
     */
    private void setupQuestionText() {

        if(User.getInstance().getShowScoreFlag( getActivity() )){
            String format = CommonUtils.formatScore( questionBean.getScore())+"分";
            StringBuilder html = new StringBuilder().append(String.format( "<questionscore>%s</questionscore>", format ));
            html.append( (position + 1) + "、" + questionBean.getName() );
            tvQuestion.setOnImageClickListener(this);
            ViewTreeObserver observer = tvQuestion.getViewTreeObserver();
            // The listener removes itself, so the HTML is set once, just before the first draw
            // after layout. Returning false cancels that draw pass, and invalidate schedules a new
            // one.
            observer.addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                            tvQuestion.setHtmlFromString(html.toString(), false);
                            tvQuestion.invalidate();
                            return false;
                        }
                    });
        }else {
            // Same one-shot pre-draw setup as above, but without the score prefix.
            StringBuilder html = new StringBuilder().append( (position + 1) + "、" + questionBean.getName() );
            tvQuestion.setOnImageClickListener(this);
            ViewTreeObserver observer = tvQuestion.getViewTreeObserver();
            observer.addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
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
     * Fills the result panel. A correct answer shows the full question score and an incorrect one
     * shows "0".
     */
    @SuppressLint("StringFormatMatches")
    private void showResult(){
        if( correctFlag){
            ivQuestionResult.setImageResource(R.drawable.right);
            String score = CommonUtils.formatScore(questionBean.getScore());
            tvScore.setText(String.format(getString(R.string.exam_score_1), score));
            tvQuestionState.setText(R.string.answer_right);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
        }else {
            ivQuestionResult.setImageResource(R.drawable.error);
            tvScore.setText(String.format(getString(R.string.exam_score_1), "0"));
            tvQuestionState.setText(R.string.answer_error);
            tvQuestionState.setTextColor(getResources().getColor(R.color.color_ff6262));
        }
        // When no option is marked right, the placeholder text is shown in place of the letters.
        if(CommonUtils.isEmpty( rightResult )){
            tvRightResult.setText( String.format( getString( R.string.exam_right_result_1 ), "暂无" ) );
        }else {
            tvRightResult.setText( String.format( getString( R.string.exam_right_result_1 ), rightResult ) );
        }

        
        // An empty explanation hides the analysis block. Otherwise the HTML is set once through a
        // self-removing pre-draw listener.
        if( CommonUtils.isEmpty( answerExplain )){
            rlResultAnalysis.setVisibility( View.GONE );
            tvExplain.setText("暂无");
        }else {
            rlResultAnalysis.setVisibility( View.VISIBLE );
            tvExplain.setOnImageClickListener(this);
            ViewTreeObserver observer = tvExplain.getViewTreeObserver();
            observer.addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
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
     * Opens the tapped image in PhotoActivity, with a fade transition in place of the default
     * animation.
     */
    @Override
    public void onImageClick(View view, String url) {
        PhotoActivity.start(getActivity(), url);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Must run after bindArguments, because it reads answers and myAnswerList. The intermediary
     * receives the parsed saved answer as its initial selection.
     */
    private void setupAnswerList() {
        layoutManager = new LinearLayoutManager(getActivity());
        answerIntermediary = new MultiAnswerIntermediary(getActivity(), answers, answerType, myAnswerList);
        rvAnswer.setLayoutManager(layoutManager);
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, answerIntermediary);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvAnswer.setHasFixedSize(true);
        rvAnswer.setNestedScrollingEnabled(false);
        // Each tap toggles one option and refreshes the whole list through the wrapping adapter.
        answerIntermediary.setItemClickListener(
                new MultiAnswerIntermediary.ItemClickListener() {
                    @Override
                    public void onItemClick8(View view, AnswersV2Bean item, int position) {
                        // the selection can only be changed in states 48 and 53
                        if (ExaminationMultiDescFragment.getQuestionState(ExaminationMultiDescFragment.this) == 48
                                || ExaminationMultiDescFragment.getQuestionState(ExaminationMultiDescFragment.this) == 53) {
                            ExaminationMultiDescFragment.getAnswerIntermediary(ExaminationMultiDescFragment.this).toggleAnswer(position);
                            ExaminationMultiDescFragment.getHeaderFooterAdapter(ExaminationMultiDescFragment.this).notifyDataSetChanged();
                        }
                    }
                });
        rvAnswer.setAdapter(headerFooterAdapter);
    }

    /**
     * These static accessors return fields of the given instance. The anonymous listener above
     * reads state through them.
     */
    public static int getQuestionState(ExaminationMultiDescFragment instance) {
        return instance.questionState;
    }

    public static MultiAnswerIntermediary getAnswerIntermediary(ExaminationMultiDescFragment instance) {
        return instance.answerIntermediary;
    }

    public static RecyclerViewHeaderFooterAdapter getHeaderFooterAdapter(ExaminationMultiDescFragment instance) {
        return instance.headerFooterAdapter;
    }

    public static String getAnswerExplain(ExaminationMultiDescFragment instance) {
        return instance.answerExplain;
    }

    /**
     * Order matters: arguments first, then the option list, which needs the parsed answers, then
     * the result panel, which needs rightResult and correctFlag.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindArguments();
        setupAnswerList();
        showResult();
        initViews();
    }

    /**
     * Runs on the main thread, so the views can be updated directly. Other event types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent (EventMessage<String> msg) {
        switch ( msg.getEventType() ){
            // event 8 reloads the stored answer of the current question
            case 8:
                // Clears the old selection before reloading. If the current question cannot be
                // found, nothing else is refreshed.
                myAnswerList = null;
                QuestionListV2Bean question = getCurrentQuestion();
                if (question != null) {
                    myAnswer = question.getMyAnswer();
                    loadMyAnswers();
                    showResult();
                    // Passes the current questionState along with the reloaded selection, then
                    // notifies the wrapping adapter so the rows redraw.
                    answerIntermediary.updateAnswersAndSelection( answers, questionState, myAnswerList );
                    headerFooterAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private void initViews() {

    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils2.e( "onStart", "multi "   );
    }

    @Override
    public void onLazyInit() {
        super.onLazyInit();
        LogUtils2.e( "onFragmentFirstVisible", "onFragmentFirstVisible: "  );

    }

    /**
     * Leaving the page submits the current selection, so each page change stores the answer.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (!visible) {
            submitAnswer();
        }
    }

    /**
     * When the adapter has a selection, myAnswerList becomes that same list object, not a copy.
     * With no selection, the stored answer becomes an empty string rather than a JSON empty list.
     * Exceptions are printed and swallowed.
     */
    public void collectAnswer() {
        try {
            if (myAnswerList == null) {
                myAnswerList = new ArrayList<>();
            }
            if (answerIntermediary.selectedIds != null && answerIntermediary.selectedIds.size() > 0) {
                myAnswerList = answerIntermediary.selectedIds;
            } else {
                myAnswerList.clear();
            }
            if (myAnswerList == null || myAnswerList.size() == 0) {
                myAnswer = new String();
            } else {
                myAnswer = JsonUtils.toJson(myAnswerList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores only the collected answer and position in the activity's local copy.
     */
    public void saveAnswer() {
        try {
            collectAnswer();
            if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
                ( (HomeworkDescActivity) getActivity() ).saveSingleAnswerToLocal( myAnswer, position );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Hands the activity the new answer, the question and item ids, the answer read when the
     * fragment was bound or last reloaded, and the position.
     */
    public void submitAnswer() {
        try {
            collectAnswer();
            if (getActivity() != null && getActivity() instanceof HomeworkDescActivity) {
                ( (HomeworkDescActivity) getActivity() ).saveSingleQuestion( myAnswer, questionBean.getQuestionsId(),questionBean.getItemId(),savedAnswer, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

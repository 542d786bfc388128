/*
 * Runs one answering screen for exams, homework and research results. Depending on questionState
 * it fetches either an editable to-do paper or a finished paper's detail, flattens the assess
 * groups into one questions list, and hands that list to a ViewPager adapter. Before any save,
 * submit or answer-card display, the visible fragment is asked to save its answer, and then the
 * whole list is read. Answers go to the server per question, as a whole-paper save, or as a final
 * submit. The bottom bar, header icons and tips are rebuilt from fromTag, questionState, examType
 * and the answered count whenever the page changes, and timed exams bind a countdown service whose
 * ticks drive the clock, a ten-minute warning and an automatic submit.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import utils.ApiUrls;
import utils.ClickGuard;
import utils.CommonUtils;
import utils.DateFormatUtil;
import utils.EventPoster;
import utils.JsonUtils;
import utils.LogUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import response.ResponseUtils;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AnswerFilesBean;
import com.zalvodex.guorentong.myapplication.bean.AnswersBean;
import com.zalvodex.guorentong.myapplication.bean.AnswersBeanX;
import com.zalvodex.guorentong.myapplication.bean.AssessListBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.ExamAnswerUpdateBean;
import com.zalvodex.guorentong.myapplication.bean.ExamBean;
import com.zalvodex.guorentong.myapplication.bean.ExamInfoBean;
import com.zalvodex.guorentong.myapplication.bean.ExamTodoBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.homework.BackReasonBottomSheetDialogFragment;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.superViewPager.SuperViewPager;

import config.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import handler.ResponseHandler;
import http.HttpClientFactory;
import store.AnswerStore;

import exam.ExamPagerAdapter;
import exam.ExamSubmitListener;
import exam.KeyboardUtil;

/**
 * 考试 作业作答 和成果答题公共页面
 */
public class ExaminationDescActivity extends BaseLoadingActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        ExamSubmitListener, WithDrawBottomSheetDialogFragment.OnWithDrawConfirmListener {

    /**
     * Values for nextButtonMode. The code itself assigns the literals 4 and 5, which equal
     * NEXT_MODE_NEXT_QUESTION and NEXT_MODE_SUBMIT, and onClick treats only 4 specially: 4 moves
     * to the next page and any other value opens the submit confirmation.
     */
    public static final int NEXT_MODE_SAVE = 6;
    public static final int NEXT_MODE_NEXT_QUESTION = 4;
    public static final int NEXT_MODE_SUBMIT = 5;
    /**
     * Fragment action codes. handleFragmentAction reacts to FRAGMENT_ACTION_SUBMIT_EXAM_SAVE and
     * FRAGMENT_ACTION_SHOW_EXAM_SETTINGS, and both run the same full save with
     * FROM_UnSubmit_SAVE_EXIT, which closes the page once the reply arrives. Other codes passed to
     * it are ignored.
     */
    public static final int FRAGMENT_ACTION_PREVIOUS_QUESTION = 1;
    public static final int FRAGMENT_ACTION_NEXT_QUESTION = 2;
    public static final int FRAGMENT_ACTION_SHOW_ANSWER_CARD = 3;
    public static final int FRAGMENT_ACTION_SUBMIT_EXAM_CONFIRM = 4;
    public static final int FRAGMENT_ACTION_SUBMIT_EXAM_UN_FILL = 5;
    public static final int FRAGMENT_ACTION_SUBMIT_EXAM_SAVE = 6;
    public static final int FRAGMENT_ACTION_SHOW_EXAM_SETTINGS = 7;
    public static final int FRAGMENT_ACTION_ANSWER_CHANGED = 8;
    //考试、作业、研修返回状态
    public static final int FROM_UnSubmit_SAVE_CONFIRM_SUBMIT = 9;
    /**
     * updateBackMode picks one of these as backMode and hands it to the two-button dialog.
     * saveAnswers and submitExam also take some of them as their type to decide on toasts and on
     * finishing. They are compared only with ==, so each value has to stay distinct from the
     * others used in the same call.
     */
    public static final int FROM_UnSubmit_CONFIRM_SUBMIT = 10;
    public static final int FROM_UnSubmit_SAVE_CONFIRM_SUBMIT_BACK = 11;
    public static final int FROM_UnSubmit_CONFIRM_SUBMIT_BACK = 12;
    public static final int FROM_HOMEWORK_UnSubmit_BACK = 13;
    public static final int FROM_HOMEWORK_UnSubmit_CONFIRM_SUBMIT = 14;
    public static final int FROM_SUBMIT_LOADING_SUBMIT_FAIL_CANCEL = 21;
    public static final int FROM_DEFAULT = 15;//默认返回
    /**
     * saveAnswers finishes the page in its finally block for FROM_UnSubmit_SAVE_EXIT and
     * FROM_UnSubmit_SAVE_BACK, whatever the outcome. On a server reply the toast is shown for
     * SAVE_EXIT and FROM_SUBMIT_LOADING_SUBMIT_SUCCESS. On a failed request it is shown for
     * SAVE_EXIT and SAVE_BACK.
     */
    public static final int FROM_UnSubmit_SAVE_EXIT = 16;
    public static final int FROM_UnSubmit_SAVE_BACK = 17;
    public static final int FROM_UnSubmit_CONFIRM_SUBMIT_EXIT = 18;
    public static final int FROM_SUBMIT_LOADING_SUBMIT_SUCCESS = 19;
    public static final int FROM_SUBMIT_LOADING_SUBMIT_FAIL_SAVE = 20;
    /**
     * onPause passes this value. It makes saveAnswers skip handleSaveAnswerCache, and it matches
     * none of the toast or finish checks, so that save runs silently in the background.
     */
    public static final int FROM_SUBMIT_SUCCESS_CANCEL = 22;
    /**
     * With COUNT_DOWN_COMPLETE_CLOSE, submitWithState delays the request and results appear in a
     * centred dialog whose button finishes the page. With COUNT_DOWN_SUBMIT_CLOSE, submitExam
     * finishes the page in its finally block after any reply. COUNT_DOWN_TIME_WILL_FINISH is used
     * for the ten-minute warning dialog.
     */
    public static final int COUNT_DOWN_COMPLETE_CLOSE = 23;//倒计时结束自动提交
    public static final int COUNT_DOWN_SUBMIT_CLOSE = 24;//确认提交后关闭页面
    public static final int COUNT_DOWN_TIME_WILL_FINISH = 25;//倒计时剩余10分钟提示

    //上一页面传递过来的标记（45：考试，46：作业，61：研修成果）
    public int fromTag;
    /**
     * Header icons inflated by setupHeaderRight. setupBottom then shows or hides the comment icon
     * according to fromTag and questionState.
     */
    public ImageView commentIcon;
    public ImageView answerCardIcon;
    /**
     * showCommentDialog creates this once and reuses it, so the remark and score it displays are
     * the values present when it was first shown.
     */
    public CommentBottomSheetDialogFragment commentDialog;
    /**
     * Set in onServiceConnected from the service's local binder. The tick listener is installed on
     * it at the same moment.
     */
    public CountDownTimerService countDownService;
    /**
     * Milliseconds left when refreshCountDown ran. The tick listener compares this starting value
     * with the live one, so the ten-minute warning appears only when the exam began with more than
     * ten minutes remaining.
     */
    public long remainingMillis;
    public CustomBVideoDialog.DialogBuilder dialogBuilder;
    /**
     * showResultDialog and showConfirmSubmit dismiss the dialog held here before creating a new
     * one, so at most one of their dialogs is tracked at a time.
     */
    public CustomBVideoDialog currentDialog;//提示的dialog
    public BackReasonBottomSheetDialogFragment backReasonDialog;
    public int examSubmitState;
    /**
     * Read from the intent with default 0. For fromTag 45, the values 0, 1 and 2 enable the
     * countdown, the answered-count driven bottom bar and, for 0, the automatic answer-card
     * pop-up.
     */
    public int examType;
    public String projectId;
    public String segmentId;
    public String itemId;
    //考试还是作业的id
    public String examResourceId;
    //从考试传递过来的提交表的id
    public String submitExamId;
    /**
     * The parsed to-do response and the assess groups from whichever response arrived.
     * processAssessData flattens assessList into questions.
     */
    public ExamTodoBean examTodo;
    public List<AssessListBean> assessList;
    /**
     * Flattened questions in assess-group order. The pager adapter, the answer card, every save or
     * submit and the answered checks all read from this list. processAssessData appends to it
     * without clearing it first.
     */
    public ArrayList<QuestionListBean> questions = new ArrayList<>();
    /**
     * Total score and name of the last assess group seen for each type in processAssessData. Any
     * type other than "0", "1" or "2" is stored in the essay pair.
     */
    public double singleScore, multiScore, judgeScore, essayScore;
    public String singleName, multiName, judgeName, essayName;
    //考试时长（分钟），-1表示没有
    public int examDuration = -1;
    public int unAnswerNums;
    //待考id
    public String memExamId;
    /**
     * Server-side answers from the response. processAssessData matches them to questions by
     * question id and assess id.
     */
    public List<AnswersBeanX> answerList;
    public TwoConfirmBottomSheetDialogFragment twoConfirmDialog;
    /**
     * Recomputed by updateBackMode on every back press. FROM_DEFAULT lets the back press proceed
     * without any dialog.
     */
    public int backMode = FROM_DEFAULT;
    /**
     * onBackPressed refreshes this from allAnswered() just before updateBackMode reads it.
     * processAssessData can only clear it.
     */
    public boolean allAnswered;
    public ExamInfoBean examInfo;
    public List<AnswerFilesBean> answerFiles;
    @BindView(R.id.ll_bottom_option)
    public LinearLayout llBottomOption;
    @BindView(R.id.ll_main)
    public LinearLayout llMain;
    @BindView(R.id.ll_option)
    public LinearLayout llOption;
    //发起考试传递过来的备注
    public String remark;
    //发起考试传递过来的得分
    public double score;
    public int resitState;
    public int resitProgress;
    public String homeWorkBackReason;//作业退回原因
    //是否正在提交试卷
    public boolean submitting = false;
    //考试传递过来的状态
    public int displayState;
    //0:可看详情 1:提交后不允许查看
    public int viewDetailsMode;
    @BindView(R.id.tv_question_next)
    public TextView tvQuestionNext;
    @BindView(R.id.tv_save)
    public TextView tvSave;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    public String memExamReadState;
    //当前上一页
    public int previousPosition;
    @BindView(R.id.vp_examination)
    public SuperViewPager vpExamination;
    public CountDownTimer countDownTimer;
    //项目状态
    public int projectState;
    public AnswerCardBottomSheetDialogFragment answerCardDialog;
    public int scrollState;
    public ExamPagerAdapter pagerAdapter;
    public String itemType;
    //当前所在的页
    public int currentPosition;
    public AnswerStore answerStore = new AnswerStore();
    //4:下一题 5:提交
    public int nextButtonMode = 4;
    /**
     * Default 48. The to-do endpoint is used, and saveAnswers, submitCurrentQuestion and
     * savePositionPageAnswer do any work, only in 48 and 53. Load failures set it to 60, which
     * blocks those saves until onRetryClick rereads the intent value.
     */
    public int questionState = 48;
    /**
     * Receives the bound countdown service and installs the tick listener that drives the clock.
     * onDestroy unbinds it and sets this field to null.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on the binder being CountDownTimerService.LocalBinder, which holds
            // for the same-process bind made in bindCountDownService.
            countDownService = ((CountDownTimerService.LocalBinder) service).getService();
            countDownService.setTickListener(new CountDownTimerService.TickListener() {
                @Override
                public void onTick(long timeMillisUntilFinished, boolean isFinish) {
                    // Ticks can still arrive while the activity is finishing or destroyed, so all
                    // UI work is skipped then.
                    if (!isFinishing() && !isDestroyed()) {
                        if (isFinish) {
                            tvCountDown.setText("00:00:00");
                            // When getShowScoreFlag is false, this branch only shows the
                            // auto-submit loading text and then closes the page after a random
                            // delay. submitWithState runs only in the else branch.
                            if (!User.getInstance().getShowScoreFlag(ExaminationDescActivity.this)) {
                                showLoading();
                                tvLoading.setText("自动提交中，请耐心等待!");
                                ivLoading.setVisibility(View.GONE);
                                submitting = true;
                                // This yields a whole number from 1 to 4. For example,
                                // Math.random() returning 0.6 gives (int) 2.4 = 2, plus 1 = 3, so
                                // the delay is 3000 ms.
                                final int math_random = (int) (Math.random() * 4) + 1;
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public
                                    void
                                    run() {
                                        hideLoading();
                                        tvLoading.setText(R.string.wait_for_loading);
                                        ivLoading.setVisibility(View.VISIBLE);
                                        finish();
                                    }
                                }, math_random * 1000);
                            }
                            else {
                                submitWithState(COUNT_DOWN_COMPLETE_CLOSE);
                            }
                        }
                        else {
                            updateTimerText(timeMillisUntilFinished);
                            // Whole seconds are compared, so the warning fires on the tick whose
                            // remaining time falls between 600,000 and 600,999 ms. The first test
                            // requires the starting value to exceed 600 whole seconds: a 20-minute
                            // start warns, and a 9-minute start never does.
                            if (remainingMillis / 1000 > 600 && timeMillisUntilFinished / 1000 == 600) {
                                showResultDialog(getString(R.string.count_down_timer_10_minute), COUNT_DOWN_TIME_WILL_FINISH);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * States 48 and 53 load the editable to-do paper, and every other state loads the submitted
     * paper's detail. onRetryClick repeats the same choice.
     */
    private
    void
    loadExamInfo() {
        if (questionState != 48 && questionState != 53) {
            loadExamDetail();
        }
        else {
            loadExamTodo();
        }
    }

    /**
     * 已经答过的或者考过的 直接用详情的接口
     */
    private
    void
    loadExamDetail() {
        // The response fills examInfo. processAssessData then builds questions, and the adapter
        // receives them together with displayState and questionState.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("memExamId", submitExamId);
        params.put("itemId", itemId);
        httpClient = HttpClientFactory.getInstance(this).getClient();
        httpClient.get(ApiUrls.getInstance().getExamDetailUrl(this), params, new ResponseHandler() {
            @Override
            public
            void
            onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        // Any failure sets questionState to 60, which stops saves. A null body
                        // makes new String throw, so that case falls into the catch and the
                        // generic failure view.
                        String exam_str = new String(responseBytes);
                        questionState = 60;
                        BaseBean baseBean = JsonUtils.fromJson(exam_str, BaseBean.class);
                        if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                            showErrorView();
                            tvErrorTips.setText(baseBean.getMessage());
                        }
                        else {
                            showLoadFailed();
                        }
                        rlTitleRight.setVisibility(View.GONE);
                    }
                    catch (Exception e) {
                        showLoadFailed();
                    }
                }
            }

            @Override
            public
            void
            onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        hideLoading();
                        rlTitleRight.setVisibility(View.VISIBLE);
                        String exam_str = ResponseUtils.parse(new String(responseBytes)).toString();
                        examInfo = JsonUtils.fromJson(exam_str, ExamInfoBean.class);
                        ExamBean examBean = examInfo.getData().getExam();
                        displayState = examBean.getDisplayState();
                        viewDetailsMode = examBean.getViewDetailsMode();
                        // With viewDetailsMode 1 the page stops at an error view, and questions
                        // stays empty.
                        if (viewDetailsMode == 1) {
                            showErrorView();
                            tvErrorTips.setText("学员提交试卷后不允许查看");
                            return;
                        }
                        //memExam中的信息
                        ExamInfoBean.DataBean.MemExamBean memExamBean = examInfo.getData().getMemExam();
                        memExamId = memExamBean.getId();
                        memExamReadState = memExamBean.getReadState();
                        remark = memExamBean.getRemark();
                        score = memExamBean.getScore();
                        examDuration = examBean.getDuration();
                        assessList = examBean.getAssessList();
                        answerList = examInfo.getData().getAnswers();
                        answerFiles = examInfo.getData().getAnswerFiles();
                        processAssessData();
                        if (questions != null && questions.size() != 0) {
                            pagerAdapter.setQuestionsWithState(questions, displayState, questionState);
                            // The comment dialog opens automatically only in state 51, for any of
                            // the three known fromTag values.
                            if (fromTag == 45 && questionState == 51
                                    || fromTag == 46 && questionState == 51
                                    || fromTag == 61 && questionState == 51) {
                                showCommentDialog();
                            }
                            // A one-question paper is already on its last page, so the bottom
                            // button starts in submit mode with the submit layout.
                            if (questions.size() == 1) {
                                nextButtonMode = 5;
                                updateBottomOptions(true);
                            }
                            else {
                                if (questionState == 53) {
                                    nextButtonMode = 5;
                                }
                                else {
                                    nextButtonMode = 4;
                                }
                                updateBottomOptions(false);
                            }
                        }
                        else {
                            questionState = 60;
                            showErrorView();
                            tvErrorTips.setText(getString(R.string.no_content_new));
                            rlTitleRight.setVisibility(View.GONE);
                        }
                    }
                    catch (Exception e) {
                        showLoadFailed();
                    }
                }
            }
        });
    }

    /**
     * 待做或者待修改的使用待做的接口
     */
    private
    void
    loadExamTodo() {
        showLoading();
        RequestParams requestParams = new RequestParams();
        requestParams.put("projectId", projectId);
        requestParams.put("segmentId", segmentId);
        requestParams.put("itemId", itemId);
        requestParams.put("examId", examResourceId);
        // The request type is 6 for fromTag 45, 4 for 46, and 5 for every other value, including
        // 61.
        if (fromTag == 45) {
            requestParams.put("type", 6);
        }
        else if (fromTag == 46) {
            requestParams.put("type", 4);
        }
        else {
            requestParams.put("type", 5);
        }
        httpClient = HttpClientFactory.getInstance(this).getClient();
        httpClient.post(ApiUrls.getInstance().getExamTodoUrl(this), requestParams, new ResponseHandler() {
            @Override
            public
            void
            onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        // Unlike the detail failure path, loading is hidden first, and a null or
                        // empty body skips parsing and goes straight to the generic failure view.
                        hideLoading();
                        questionState = 60;
                        rlTitleRight.setVisibility(View.GONE);
                        // If the body parses but has no message, the generic load-failed view is
                        // shown.
                        if (responseBytes != null && responseBytes.length != 0) {
                            BaseBean baseBean = JsonUtils.fromJson(new String(responseBytes), BaseBean.class);
                            if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                showErrorView();
                                tvErrorTips.setText(baseBean.getMessage());
                                rlTitleRight.setVisibility(View.GONE);
                            }
                            else {
                                showLoadFailed();
                            }
                        }
                        else {
                            showLoadFailed();
                        }
                    }
                    catch (Exception e) {
                        showLoadFailed();
                    }
                }
            }

            @Override
            public
            void
            onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        hideLoading();
                        // For research results the header icons stay hidden; for the others they
                        // are shown.
                        if (fromTag == 61) {
                            rlTitleRight.setVisibility(View.GONE);
                        }
                        else {
                            rlTitleRight.setVisibility(View.VISIBLE);
                        }
                        String exam_str = ResponseUtils.parse(new String(responseBytes)).toString();
                        String log = "onSuccess: " + exam_str;
                        examTodo = JsonUtils.fromJson(exam_str, ExamTodoBean.class);
                        if (examTodo == null) {
                            return;
                        }
                        //考试信息
                        ExamBean examBean = examTodo.getData().getExam();
                        //memExam中的信息
                        ExamTodoBean.DataBean.MemExamBean memExamBean = examTodo.getData().getMemExam();
                        memExamId = memExamBean.getId();
                        // Both createTime and now come from the same server response, so the
                        // elapsed time computed in refreshCountDown does not read the device
                        // clock.
                        long questionCreateTime = memExamBean.getCreateTime();
                        long questionNowTime = memExamBean.getNow();
                        examDuration = examBean.getDuration();
                        assessList = examBean.getAssessList();
                        answerList = examTodo.getData().getAnswers();
                        answerFiles = examTodo.getData().getAnswerFiles();
                        // memExamId, answerList and answerFiles must be set before this call,
                        // because processAssessData reads them to backfill answers and attach
                        // files.
                        processAssessData();
                        if (questions != null && questions.size() != 0) {
                            pagerAdapter.setQuestions(questions);
                            if (questions.size() == 1) {
                                nextButtonMode = 5;
                                updateBottomOptions(true);
                            }
                            else {
                                // Submit mode is chosen when every question is answered or the
                                // state is 53. The show flag passed to updateBottomOptions equals
                                // allAnswer only for exams with examType 0 to 2 and for homework
                                // in state 48; otherwise it is false.
                                boolean allAnswer = allAnswered();
                                if (allAnswer) {
                                    nextButtonMode = 5;
                                }
                                else if (questionState == 53) {
                                    //可重答
                                    nextButtonMode = 5;
                                }
                                else {
                                    nextButtonMode = 4;
                                }
                                if (fromTag == 45 && (examType == 0 || examType == 1 || examType == 2)) {
                                    updateBottomOptions(allAnswer);
                                }
                                else if (fromTag == 46 && questionState == 48) {
                                    updateBottomOptions(allAnswer);
                                }
                                else {
                                    updateBottomOptions(false);
                                }
                            }
                            // When the paper already holds answers, the answer card opens at once
                            // for exams with examType 0, and for exams or homework in state 48.
                            if (hasAnyAnswer()) {
                                //如果有答案
                                if (fromTag == 45 && examType == 0) {
                                    showAnswerCardDialog();
                                }
                                else if ((fromTag == 46 || fromTag == 45) && questionState == 48) {
                                    showAnswerCardDialog();
                                }
                            }
                            // The countdown starts only for exams with examType 0 to 2 and a
                            // duration other than -1. A duration of 0 still reaches
                            // refreshCountDown, which then just hides the clock.
                            if ((examType == 0 || examType == 1 || examType == 2) && examDuration != -1 && fromTag == 45) {
                                refreshCountDown(questionCreateTime, questionNowTime, examDuration);
                            }
                        }
                        else {
                            questionState = 60;
                            showErrorView();
                            tvErrorTips.setText(getString(R.string.no_content_new));
                            rlTitleRight.setVisibility(View.GONE);
                        }
                    }
                    catch (Exception e) {
                        showLoadFailed();
                    }
                }
            }
        });
    }

    /**
     * 提交试卷
     */
    private
    void
    submitExam(final int type) {
        // Every question with a non-empty myAnswer becomes an ExamAnswerUpdateBean. The assess id
        // is parsed with Long.valueOf, so a non-numeric item id throws NumberFormatException out
        // of this method before any request is sent.
        httpClient = HttpClientFactory.getInstance(this).getClient();
        rlTitleRight.setVisibility(View.GONE);
        RequestParams requestParams = new RequestParams();
        requestParams.put("memExamId", memExamId);
        requestParams.put("itemId", itemId);
        requestParams.put("projectId", projectId);
        requestParams.put("type", itemType);
        requestParams.put("examId", examResourceId);
        List<ExamAnswerUpdateBean> answers = new ArrayList<>();
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); i++) {
                QuestionListBean questionListBean = questions.get(i);
                String questionId = questionListBean.getQuestionsId();
                String assessId = questionListBean.getItemId();
                String myAnswer = questionListBean.getMyAnswer();
                if (!CommonUtils.isEmpty(myAnswer)) {
                    ExamAnswerUpdateBean examAnswerUpdateBean = new ExamAnswerUpdateBean(Long.valueOf(assessId), questionId, myAnswer);
                    answers.add(examAnswerUpdateBean);
                }
            }
        }
        // The answers list goes through the q4.f_2 call chain, and the resulting string is posted
        // as the answers parameter. saveAnswers builds it the same way.
        String json = new q4.f_2().e().d().z(answers);
        requestParams.put("answers", json);
        //提交试卷网络请求
        httpClient.post(ApiUrls.getInstance().getSubmitExamUrl(this), requestParams, new ResponseHandler() {
            @Override
            public
            void
            onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        hideLoading();
                        tvLoading.setText(R.string.wait_for_loading);
                        ivLoading.setVisibility(View.VISIBLE);
                        // submitting stays true after a failed submit, so onPause keeps skipping
                        // the silent save. Only the exception paths and a user-confirmed submit
                        // set it back to false.
                        submitting = true;
                        if (fromTag != 61) {
                            rlTitleRight.setVisibility(View.VISIBLE);
                        }
                        BaseBean baseBean = JsonUtils.fromJson(new String(responseBytes), BaseBean.class);
                        // An automatic submit reports failure in the result dialog, whose button
                        // closes the page. A manual submit shows only a toast.
                        if (type == COUNT_DOWN_COMPLETE_CLOSE) {
                            //倒计时结束提交时候失败
                            if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                String title = String.format(getString(R.string.exam_count_down_submit_fail_1), baseBean.getMessage());
                                showResultDialog(title, COUNT_DOWN_COMPLETE_CLOSE);
                            }
                            else {
                                showResultDialog(getString(R.string.exam_count_down_submit_fail), COUNT_DOWN_COMPLETE_CLOSE);
                            }
                        }
                        else {
                            if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                CommonUtils.showToast(ExaminationDescActivity.this, String.format(getString(R.string.exam_submit_fail_1), baseBean.getMessage()));
                            }
                            else {
                                CommonUtils.showToast(ExaminationDescActivity.this, getString(R.string.exam_submit_fail));
                            }
                        }
                    }
                    catch (Exception e) {
                        submitting = false;
                        if (type == COUNT_DOWN_COMPLETE_CLOSE) {
                            showResultDialog(getString(R.string.exam_count_down_submit_fail), COUNT_DOWN_COMPLETE_CLOSE);
                        }
                        else {
                            CommonUtils.showToast(ExaminationDescActivity.this, getString(R.string.exam_submit_fail));
                        }
                    }
                    finally {
                        // A confirmed manual submit closes the page here whether or not the
                        // request worked.
                        if (type == COUNT_DOWN_SUBMIT_CLOSE) {
                            submitting = false;
                            finish();
                        }
                    }
                }
            }

            @Override
            public
            void
            onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        hideLoading();
                        tvLoading.setText(R.string.wait_for_loading);
                        ivLoading.setVisibility(View.VISIBLE);
                        submitting = true;
                        BaseBean baseBean = JsonUtils.fromJson(new String(responseBytes), BaseBean.class);
                        // The choice between success and failure messages depends on isSuccess in
                        // the body, not on the HTTP status alone.
                        if (baseBean.isSuccess()) {
                            if (type == COUNT_DOWN_COMPLETE_CLOSE) {
                                showResultDialog(getString(R.string.exam_count_down_submit_success), COUNT_DOWN_COMPLETE_CLOSE);
                            }
                            else {
                                if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                    CommonUtils.showToast(ExaminationDescActivity.this, baseBean.getMessage());
                                }
                                else {
                                    if (fromTag == 45)
                                        CommonUtils.showToast(ExaminationDescActivity.this, String.format(getString(R.string.submit_success_1), "考试"));
                                    else if (fromTag == 46)
                                        CommonUtils.showToast(ExaminationDescActivity.this, String.format(getString(R.string.submit_success_1), "作业"));
                                    else if (fromTag == 61)
                                        CommonUtils.showToast(ExaminationDescActivity.this, String.format(getString(R.string.submit_success_1), "研修成果"));
                                    else
                                        CommonUtils.showToast(ExaminationDescActivity.this, getString(R.string.submit_success));
                                }
                            }
                        }
                        else {
                            if (type == COUNT_DOWN_COMPLETE_CLOSE) {
                                //倒计时结束提交时候失败
                                if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                    String title = String.format(getString(R.string.exam_count_down_submit_fail_1), baseBean.getMessage());
                                    showResultDialog(title, COUNT_DOWN_COMPLETE_CLOSE);
                                }
                                else {
                                    showResultDialog(getString(R.string.exam_count_down_submit_fail), COUNT_DOWN_COMPLETE_CLOSE);
                                }
                            }
                            else {
                                if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                    CommonUtils.showToast(ExaminationDescActivity.this, String.format(getString(R.string.exam_submit_fail_1), baseBean.getMessage()));
                                }
                                else {
                                    CommonUtils.showToast(ExaminationDescActivity.this, getString(R.string.exam_submit_fail));
                                }
                            }
                        }

                        if (fromTag != 61) {
                            rlTitleRight.setVisibility(View.VISIBLE);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        submitting = false;
                        if (type == COUNT_DOWN_COMPLETE_CLOSE) {
                            showResultDialog(getString(R.string.exam_count_down_submit_fail), COUNT_DOWN_COMPLETE_CLOSE);
                        }
                        else {
                            CommonUtils.showToast(ExaminationDescActivity.this, getString(R.string.exam_submit_fail));
                        }
                        if (fromTag != 61) {
                            rlTitleRight.setVisibility(View.VISIBLE);
                        }
                    }
                    finally {
                        // Unlike the failure path, submitting is left true here when the page
                        // finishes.
                        if (type == COUNT_DOWN_SUBMIT_CLOSE) {
                            finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * 将当前页的答案保存到题目中
     */
    private
    void
    submitCurrentQuestion() {
        // Types "0" to "3" select the fragment class for the cast. An empty type is treated as an
        // essay, and any other type does nothing. The adapter's current fragment must be the page
        // at currentPosition, or the cast throws ClassCastException.
        if (questionState != 48 && questionState != 53) {
            return;
        }
        if (questions != null && questions.size() > 0) {
            Fragment currentFragment = pagerAdapter.getCurrentFragment();
            String types = questions.get(currentPosition).getTypes();
            if (!CommonUtils.isEmpty(types)) {
                switch (types) {
                    case "0":
                        ExaminationSingleDescFragment singleDescFragment = (ExaminationSingleDescFragment) currentFragment;
                        singleDescFragment.saveAnswer();
                        break;
                    case "1":
                        ExaminationMultiDescFragment multiDescFragment = (ExaminationMultiDescFragment) currentFragment;
                        multiDescFragment.submitAnswer();
                        break;
                    case "2":
                        ExaminationJudgeDescFragment judgeDescFragment = (ExaminationJudgeDescFragment) currentFragment;
                        judgeDescFragment.submitAnswer();
                        break;
                    case "3":
                        ExaminationEssayQuestionDescFragment essayQuestionFragment = (ExaminationEssayQuestionDescFragment) currentFragment;
                        essayQuestionFragment.saveAnswer();
                        break;
                    default:
                        break;
                }
            }
            else {
                ((ExaminationEssayQuestionDescFragment) currentFragment).saveAnswer();
            }
        }
    }

    /**
     * 保存答案
     */
    private
    void
    saveAnswers(final int type) {
        // Posts the whole paper, not only the changed question. The current page is flushed first
        // by submitCurrentQuestion so its latest input is included.
        if (questionState != 48 && questionState != 53) {
            return;
        }
        // onPause passes FROM_SUBMIT_SUCCESS_CANCEL, so only that path skips
        // handleSaveAnswerCache.
        if (type != FROM_SUBMIT_SUCCESS_CANCEL) {
            handleSaveAnswerCache();
        }
        submitCurrentQuestion();
        RequestParams params = new RequestParams();
        params.put("memExamId", memExamId);
        params.put("itemId", itemId);
        params.put("projectId", projectId);
        List<ExamAnswerUpdateBean> answers = new ArrayList<>();
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); i++) {
                QuestionListBean questionListBean = questions.get(i);
                String questionId = questionListBean.getQuestionsId();
                String assessId = questionListBean.getItemId();
                String myAnswer = questionListBean.getMyAnswer();
                if (!CommonUtils.isEmpty(myAnswer)) {
                    ExamAnswerUpdateBean examAnswerUpdateBean = new ExamAnswerUpdateBean(Long.valueOf(assessId), questionId, myAnswer);
                    answers.add(examAnswerUpdateBean);
                }
            }
        }
        String json = new q4.f_2().e().d().z(answers);
        params.put("answers", json);
        httpClient = HttpClientFactory.getInstance(this).getClient();
        httpClient.post(ApiUrls.getInstance().getSaveExamUrl(this), params, new ResponseHandler() {
            @Override
            public
            void
            onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                // A failed save clears submitting and restores the header icons, except for
                // research results.
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        dismissProgress();
                        submitting = false;
                        if (fromTag != 61) {
                            rlTitleRight.setVisibility(View.VISIBLE);
                        }
                        if (type == FROM_UnSubmit_SAVE_BACK || type == FROM_UnSubmit_SAVE_EXIT) {
                            BaseBean baseBean = JsonUtils.fromJson(new String(responseBytes), BaseBean.class);
                            if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                CommonUtils.showToast(ExaminationDescActivity.this, String.format(getString(R.string.exam_save_fail_1), baseBean.getMessage()));
                            }
                            else {
                                CommonUtils.showToast(ExaminationDescActivity.this, getString(R.string.exam_save_fail));
                            }
                        }
                    }
                    catch (Exception e) {
                        submitting = false;
                        if (type == FROM_UnSubmit_SAVE_BACK || type == FROM_UnSubmit_SAVE_EXIT) {
                            CommonUtils.showToast(ExaminationDescActivity.this, getString(R.string.exam_save_fail));
                        }
                    }
                    finally {
                        // A save started from the save button, a save link or the back dialog ends
                        // the page here, even when the request failed.
                        if (type == FROM_UnSubmit_SAVE_BACK || type == FROM_UnSubmit_SAVE_EXIT) {
                            finish();
                        }
                    }
                }
            }

            @Override
            public
            void
            onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                if (!isFinishing() && !isDestroyed()) {
                    try {
                        dismissProgress();
                        BaseBean baseBean = JsonUtils.fromJson(new String(responseBytes), BaseBean.class);
                        if (baseBean.isSuccess()) {
                            // Only the user-started save types show a toast; the silent onPause
                            // save reports nothing.
                            if (type == FROM_UnSubmit_SAVE_EXIT || type == FROM_SUBMIT_LOADING_SUBMIT_SUCCESS) {
                                if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                    CommonUtils.showToast(ExaminationDescActivity.this, baseBean.getMessage());
                                }
                                else if (fromTag == 45) {
                                    CommonUtils.showToast(ExaminationDescActivity.this, String.format(getString(R.string.save_success_1), "考试"));
                                }
                                else if (fromTag == 46) {
                                    CommonUtils.showToast(ExaminationDescActivity.this, String.format(getString(R.string.save_success_1), "作业"));
                                }
                                else if (fromTag == 61) {
                                    CommonUtils.showToast(ExaminationDescActivity.this, String.format(getString(R.string.save_success_1), "研修成果"));
                                }
                                else {
                                    CommonUtils.showToast(ExaminationDescActivity.this, getString(R.string.save_success));
                                }
                            }
                        }
                        else if (type == FROM_UnSubmit_SAVE_EXIT || type == FROM_SUBMIT_LOADING_SUBMIT_SUCCESS) {
                            if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                CommonUtils.showToast(ExaminationDescActivity.this, String.format(getString(R.string.exam_save_fail_1), baseBean.getMessage()));
                            }
                            else {
                                CommonUtils.showToast(ExaminationDescActivity.this, getString(R.string.exam_save_fail));
                            }
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    finally {
                        if (type == FROM_UnSubmit_SAVE_BACK || type == FROM_UnSubmit_SAVE_EXIT) {
                            finish();
                        }
                    }
                }
            }
        });
    }

    private
    void
    showAnswerCardDialog() {
        // A new answer-card fragment is created on each call from the current questions list and
        // both states.
        answerCardDialog = AnswerCardBottomSheetDialogFragment.newInstance(questions, questionState, displayState);
        answerCardDialog.show(getSupportFragmentManager(), "Dialog");
    }

    private
    void
    showTwoConfirmDialog(int backMode) {
        twoConfirmDialog = TwoConfirmBottomSheetDialogFragment.newInstance(backMode);
        twoConfirmDialog.setOnConfirmListener(this);
        twoConfirmDialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * 显示评论
     */
    private
    void
    showCommentDialog() {
        if (commentDialog == null) {
            commentDialog = CommentBottomSheetDialogFragment.newInstance(remark, score);
        }
        commentDialog.show(getSupportFragmentManager(), "CommentDialog");
    }

    private
    void
    showResultDialog(String title, int from) {
        // Any earlier result or confirm dialog is dismissed first, so dialogs never stack.
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.DialogBuilder(ExaminationDescActivity.this);
        View contentView = LayoutInflater.from(ExaminationDescActivity.this).inflate(R.layout.dialog_homework, null);
        TextView tvScoreDesc = (TextView) contentView.findViewById(R.id.tv_score_desc);
        TextView tvStudyTimeDesc = (TextView) contentView.findViewById(R.id.tv_study_time_desc);
        tvStudyTimeDesc.setVisibility(View.GONE);
        // Countdown results appear as centred plain text. Other titles, which in this code means
        // the ten-minute warning, are left-aligned with their first 12 characters coloured, so
        // such a title needs at least 12 characters for setSpan to accept that range.
        if (from == COUNT_DOWN_COMPLETE_CLOSE) {
            //倒计时
            tvScoreDesc.setGravity(Gravity.CENTER);
            tvScoreDesc.setText(title);
        }
        else {
            tvScoreDesc.setGravity(Gravity.LEFT);
            SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ea693a)), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvScoreDesc.setText(spannableString);
        }

        dialogBuilder.setContentView(contentView);
        dialogBuilder.setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {
            @Override
            public
            void
            onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only the countdown-result dialog closes the page; the ten-minute warning just
                // dismisses.
                if (from == COUNT_DOWN_COMPLETE_CLOSE) {
                    // 销毁页面
                    finish();
                }
            }
        });

        currentDialog = dialogBuilder.create(1);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.show();
    }

    private
    void
    updateTimerText(long remainingMillis) {
        // Half a second is added before formatting. For example, 59,600 ms becomes 60,100 ms.
        long realTime = remainingMillis + 500;
        String timeDuration = DateFormatUtil.formatDuration(realTime);
        tvCountDown.setText(timeDuration);
    }

    private
    void
    showWithDrawDialog(String segmentId, String itemId, String examResourceId) {
        WithDrawBottomSheetDialogFragment fragment = WithDrawBottomSheetDialogFragment.newInstance(segmentId, itemId, examResourceId);
        fragment.setOnWithDrawListener(this);
        fragment.show(getSupportFragmentManager(), "Dialog");
    }

    private
    void
    bindCountDownService(final long totalMillSec, final long countDownMillStep) {
        // A service that is already running, detected by class name, is not bound again, and the
        // method then does nothing.
        if (!CommonUtils.isServiceRunning(this, CountDownTimerService.class.getName())) {
            Intent intent = new Intent(this, CountDownTimerService.class);
            intent.putExtra("totalMillSec", totalMillSec);
            intent.putExtra("countDownMillStep", countDownMillStep);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 处理Fragment对应的回调
     */
    private
    void
    handleFragmentAction(int action) {
        // Both handled actions perform the same exit save, which toasts and then finishes the
        // page. Any other action code is ignored.
        if (action == FRAGMENT_ACTION_SUBMIT_EXAM_SAVE) {
            saveAnswers(FROM_UnSubmit_SAVE_EXIT);
        }
        else if (action == FRAGMENT_ACTION_SHOW_EXAM_SETTINGS) {
            saveAnswers(FROM_UnSubmit_SAVE_EXIT);
        }
    }

    /**
     * 处理考核数据，生成题目列表
     */
    private
    void
    processAssessData() {
        // Runs in three passes. First it flattens the assess groups into questions, then it
        // backfills answers from answerList. Finally it numbers each question, derives its right
        // answers and files and, in state 51, its correct flag.
        if (assessList == null || assessList.size() == 0) {
            return;
        }

        //按题型展开题目
        for (int i = 0; i < assessList.size(); i++) {
            AssessListBean assessListBean = assessList.get(i);
            double assessTotalScore = assessListBean.getTotalScore();
            String assessTypes = assessListBean.getTypes();
            String assessName = assessListBean.getName();
            if (CommonUtils.isEquals(assessTypes, "0")) {
                singleScore = assessTotalScore;
                singleName = assessName;
            }
            else if (CommonUtils.isEquals(assessTypes, "1")) {
                multiScore = assessTotalScore;
                multiName = assessName;
            }
            else if (CommonUtils.isEquals(assessTypes, "2")) {
                judgeScore = assessTotalScore;
                judgeName = assessName;
            }
            else {
                essayScore = assessTotalScore;
                essayName = assessName;
            }
            // Each question receives its group's size, name, total score and item id. That item id
            // later pairs the question with answers and files as their assessId.
            List<QuestionListBean> questionListBeans = assessListBean.getQuestionList();
            int questionTypeSize = questionListBeans.size();
            for (int j = 0; j < questionListBeans.size(); j++) {
                QuestionListBean questionListBean = questionListBeans.get(j);
                questionListBean.setQuestionTypeCount(questionTypeSize);
                questionListBean.setTypeName(assessName);
                questionListBean.setTypeTotalScore(assessTotalScore);
                questionListBean.setItemId(assessListBean.getItemId());
                questions.add(questionListBean);
            }
        }
        //回填已作答的答案
        if (answerList != null && answerList.size() > 0) {
            for (int i = 0; i < answerList.size(); i++) {
                AnswersBeanX answersBeanX = answerList.get(i);
                String answer = answersBeanX.getAnswer();
                double score = answersBeanX.getScore();
                String questionId = answersBeanX.getQuestionId();
                String assessId = answersBeanX.getAssessId();
                for (int k = 0; k < questions.size(); k++) {
                    QuestionListBean questionListBean = questions.get(k);
                    // Matching uses both the question id and the assess id. Every matching
                    // question is updated, not just the first.
                    if (CommonUtils.isEquals(questionId, questionListBean.getQuestionsId()) && CommonUtils.isEquals(assessId, questionListBean.getItemId())) {
                        questions.get(k).setMyAnswer(answer);
                        questions.get(k).setMyScore(score);
                        // The stored answer is read as a JSON string array. An empty answer, or
                        // one that parses to null or an empty list, clears allAnswered.
                        List<String> list = JsonUtils.fromJsonType(answer, new TypeToken<List<String>>() {
                        }.getType());
                        if (CommonUtils.isEmpty(answer) || list == null || list.size() == 0) {
                            allAnswered = false;
                        }
                    }
                }
            }
        }
        //获取正确答案
        if (questions != null && questions.size() > 0) {
            for (int m = 0; m < questions.size(); m++) {
                List<AnswersBean> answers = questions.get(m).getAnswers();
                String types = questions.get(m).getTypes();
                // wantNumber is 1-based, so the first question in the flattened list gets 1.
                questions.get(m).setWantNumber(m + 1);
                String questionId = questions.get(m).getQuestionsId();

                if (answers != null && answers.size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (int o = 0; o < answers.size(); o++) {
                        // Options whose isAnswer equals "0" are collected as right answers. Their
                        // ids are stored as a JSON array string in rightAnswers.
                        if (CommonUtils.isEquals(answers.get(o).getIsAnswer(), "0")) {
                            list.add(answers.get(o).getId());
                        }
                    }
                    String jsonArray = JsonUtils.toJson(list);
                    questions.get(m).setRightAnswers(jsonArray);
                }
                // Files are attached by the same question id and assess id pair. When answerFiles
                // is null or empty, myAnswerFiles is left as it was.
                if (answerFiles != null && answerFiles.size() > 0) {
                    ArrayList<AnswerFilesBean> files = new ArrayList<>();
                    for (int p = 0; p < answerFiles.size(); p++) {
                        String answerQuestionId = answerFiles.get(p).getQuestionId();
                        String answerAssessId = answerFiles.get(p).getAssessId();
                        if (CommonUtils.isEquals(questionId, answerQuestionId) && CommonUtils.isEquals(answerAssessId, questions.get(m).getItemId())) {
                            files.add(answerFiles.get(p));
                        }
                    }
                    questions.get(m).setMyAnswerFiles(files);
                }
                // Correctness is computed only in state 51. Judge questions reuse the
                // single-answer check, and essays are always flagged correct.
                if (questionState == 51 && types != null) {
                    switch (types) {
                        case "0":
                            boolean anBoolean = isSingleAnswerCorrect(m);
                            questions.get(m).setCorrectFlag(anBoolean);
                            break;
                        case "1":
                            boolean anBoolean1 = isMultiAnswerCorrect(m);
                            questions.get(m).setCorrectFlag(anBoolean1);
                            break;
                        case "2":
                            boolean anBoolean11 = isSingleAnswerCorrect(m);
                            questions.get(m).setCorrectFlag(anBoolean11);
                            break;
                        case "3":
                            questions.get(m).setCorrectFlag(true);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private
    void
    refreshCountDown(long questionCreateTime, long questionNowTime, int examDuration) {
        // A duration of 0 hides the clock and binds no service.
        if (examDuration == 0) {
            tvCountDown.setVisibility(View.GONE);
            return;
        }
        // With createTime 0 or less the full duration is used and the zero check below is skipped.
        // For example, 30 minutes gives 1,800,000 ms.
        if (questionCreateTime <= 0) {
            //还没有开始计时
            remainingMillis = examDuration * 60 * 1000;
        }
        else {
            //按已用时间计算剩余时间
            long usedTime = questionNowTime - questionCreateTime;
            // For example, 30 minutes with createTime 1,000,000 and now 1,600,000 gives 1,800,000
            // − 600,000 = 1,200,000 ms, that is 20 minutes. The minutes-to-milliseconds product is
            // computed in int arithmetic before the subtraction.
            remainingMillis = examDuration * 60 * 1000 - usedTime;
            tvCountDown.setVisibility(View.VISIBLE);
            // A paper whose time has already run out is clamped to zero and never binds the
            // service. With getShowScoreFlag false the page shows the auto-submit text and closes
            // after 1 to 4 seconds; otherwise submitWithState(COUNT_DOWN_COMPLETE_CLOSE) runs.
            if (remainingMillis <= 0) {
                remainingMillis = 0;
            }
            updateTimerText(remainingMillis);
            if (remainingMillis <= 0) {
                if (!User.getInstance().getShowScoreFlag(ExaminationDescActivity.this)) {
                    showLoading();
                    tvLoading.setText("自动提交中，请耐心等待!");
                    ivLoading.setVisibility(View.GONE);
                    submitting = true;
                    final int math_random = (int) (Math.random() * 4) + 1;

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public
                        void
                        run() {
                            hideLoading();
                            tvLoading.setText(R.string.wait_for_loading);
                            ivLoading.setVisibility(View.VISIBLE);
                            finish();
                        }
                    }, math_random * 1000);

                    return;
                }
                //时间为0
                submitWithState(COUNT_DOWN_COMPLETE_CLOSE);
                return;
            }
        }
        // The service counts down from remainingMillis in 1000 ms steps, and each tick reaches the
        // listener installed in serviceConnection.
        bindCountDownService(remainingMillis, 1000);
        tvCountDown.setVisibility(View.VISIBLE);
        updateTimerText(remainingMillis);
    }

    private
    void
    hideKeyboard() {
        // getCurrentFocus returns null when no view has focus; the resulting exception is caught
        // and only printed.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化头部右边的布局
     */
    private
    void
    setupHeaderRight() {
        // Replaces whatever rlTitleRight holds with the inflated header, centred. Both icons send
        // their clicks to onClick.
        rlTitleRight.setVisibility(View.VISIBLE);
        final View headerRight = LayoutInflater.from(this).inflate(R.layout.layout_examination_desc_right_header, null);
        commentIcon = headerRight.findViewById(R.id.iv_show_comment);
        answerCardIcon = headerRight.findViewById(R.id.iv_show_answer_card);

        commentIcon.setOnClickListener(this);
        answerCardIcon.setOnClickListener(this);
        rlTitleRight.removeAllViews();
        RelativeLayout.LayoutParams headerRightLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerRightLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlTitleRight.addView(headerRight, headerRightLayoutParams);
    }

    /**
     * 添加底部按钮的点击事件
     */
    private
    void
    setupBottom() {
        setupHeaderRight();
        // The bar's original margins and height are captured before the keyboard listener exists,
        // so onKeyboardHide can restore them after onKeyboardShow has collapsed the bar to height
        // 0.
        final int topMargin = ((LinearLayout.LayoutParams) llBottomOption.getLayoutParams()).topMargin;
        final int bottomMargin = ((LinearLayout.LayoutParams) llBottomOption.getLayoutParams()).bottomMargin;
        final int height = llBottomOption.getLayoutParams().height;

        KeyboardUtil.setKeyboardListener(this, new KeyboardUtil.KeyboardListener() {
            @Override
            public void onKeyboardHide(int keyboardHeight) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                layoutParams.setMargins(0, topMargin, 0, bottomMargin);
                llBottomOption.setLayoutParams(layoutParams);
                if (fromTag == 61) {
                    Fragment currentFragment = pagerAdapter.getCurrentFragment();
                    if (currentFragment != null && currentFragment instanceof ExaminationEssayQuestionDescFragment) {
                        ExaminationEssayQuestionDescFragment current = (ExaminationEssayQuestionDescFragment) currentFragment;
                        current.restoreLayoutSizes();
                    }
                }
            }

            @Override
            public void onKeyboardShow(int keyboardHeight) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                llBottomOption.setLayoutParams(layoutParams);
                Fragment currentFragment = pagerAdapter.getCurrentFragment();
                // The header collapse applies only to research results, but any essay page scrolls
                // to its answer area when the keyboard shows.
                if (fromTag == 61) {
                    if (currentFragment != null && currentFragment instanceof ExaminationEssayQuestionDescFragment) {
                        ExaminationEssayQuestionDescFragment current = (ExaminationEssayQuestionDescFragment) currentFragment;
                        current.collapseQuestionHeader();
                    }
                }
                if (currentFragment instanceof ExaminationEssayQuestionDescFragment) {
                    ExaminationEssayQuestionDescFragment current = (ExaminationEssayQuestionDescFragment) currentFragment;
                    current.scrollToAnswer();
                }
            }
        });
        //底部处理
        if (fromTag == 45) {
            if (questionState == 48) {
                tvCountDown.setVisibility(View.GONE);
                // Exams in state 48 pre-style the clock's colour and bold text for a later
                // countdown.
                tvCountDown.setTextColor(getResources().getColor(R.color.color_ffe23434));
                tvCountDown.getPaint().setFakeBoldText(true);
                commentIcon.setVisibility(View.GONE);
            }
            else if (questionState == 49) {
                //已答
                tvCountDown.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);
            }
            else if (questionState == 51) {
                //去回顾
                tvCountDown.setVisibility(View.GONE);
                commentIcon.setVisibility(View.VISIBLE);
            }
            else {
                tvCountDown.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);
            }
        }
        else if (fromTag == 46) {
            if (questionState == 48) {
                commentIcon.setVisibility(View.GONE);
            }
            else if (questionState == 49) {
                commentIcon.setVisibility(View.GONE);
            }
            else if (questionState == 51) {
                commentIcon.setVisibility(View.VISIBLE);
            }
            else if (questionState == 53) {
                //可重答
                commentIcon.setVisibility(View.GONE);
            }
            else {
                commentIcon.setVisibility(View.GONE);
            }
            tvCountDown.setVisibility(View.GONE);
        }
        else if (fromTag == 61) {
            answerCardIcon.setVisibility(View.GONE);
            if (questionState == 48) {
                commentIcon.setVisibility(View.GONE);
            }
            else if (questionState == 49) {
                commentIcon.setVisibility(View.GONE);
            }
            else if (questionState == 51) {
                commentIcon.setVisibility(View.VISIBLE);
            }
            else if (questionState == 53) {
                //可重答
                commentIcon.setVisibility(View.GONE);
            }
            else {
                commentIcon.setVisibility(View.GONE);
            }
            tvCountDown.setVisibility(View.GONE);
        }
        else {
            tvCountDown.setVisibility(View.GONE);
            rlTitleRight.setVisibility(View.GONE);
        }
        // rlTitleRight ends hidden here in every case. The load callbacks show it again once the
        // paper arrives.
        tvSave.setOnClickListener(this);
        vTitleRight.setEnabled(false);
        rlTitleRight.setVisibility(View.GONE);
        tvRight.setText("");
        tvRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_card, 0, 0, 0);
        // The adapter is created here, before loadExamInfo runs, because both load callbacks call
        // into pagerAdapter.
        pagerAdapter = new ExamPagerAdapter(this, getSupportFragmentManager(), questions, questionState);
        vpExamination.setAdapter(pagerAdapter);
        tvQuestionNext.setOnClickListener(this);
        vpExamination.addOnPageChangeListener(this);
    }

    /**
     * The answer counts as correct only when both lists parse, are non-empty, have the same size,
     * and every right answer appears among the user's. Right [a,c] with user [c,a] passes. User
     * [a,a] fails because c is missing, and user [a,c,d] fails on size.
     */
    private
    boolean
    isMultiAnswerCorrect(int currentIndex) {
        boolean flag = false;
        String tempRightAnswers = questions.get(currentIndex).getRightAnswers();
        String myAnswer = questions.get(currentIndex).getMyAnswer();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> list = new ArrayList<>();
        List<String> userAnswerList = JsonUtils.fromJsonType(myAnswer, type);
        List<String> rightAnswerList = JsonUtils.fromJsonType(tempRightAnswers, type);
        if (userAnswerList != null && userAnswerList.size() != 0 && rightAnswerList != null
                && rightAnswerList.size() != 0 && (userAnswerList.size() == rightAnswerList.size())) {
            //每个正确答案是否都被选中
            List<Boolean> judgeWantList = new ArrayList<>();
            for (int i = 0; i < rightAnswerList.size(); i++) {
                judgeWantList.add(false);
            }
            for (int i = 0; i < rightAnswerList.size(); i++) {
                String rightReuslt = rightAnswerList.get(i);
                for (int j = 0; j < userAnswerList.size(); j++) {
                    String userResult = userAnswerList.get(j);
                    if (CommonUtils.isEquals(rightReuslt, userResult)) {
                        judgeWantList.set(i, true);
                        break;
                    }
                }
            }

            if (judgeWantList.size() == rightAnswerList.size()) {
                boolean pass = true;
                for (int i = 0; i < judgeWantList.size(); i++) {
                    if (!judgeWantList.get(i)) {
                        pass = false;
                        break;
                    }
                }
                flag = pass;
            }
        }
        return flag;
    }

    /**
     * Compares only the first element of each parsed list. An empty or unparsable list gives null
     * for that side before CommonUtils.isEquals is applied.
     */
    private
    boolean
    isSingleAnswerCorrect(int currentIndex) {
        boolean isCorrect = false;

        String rightAnswers = questions.get(currentIndex).getRightAnswers();
        String myAnswer = questions.get(currentIndex).getMyAnswer();

        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> list = new ArrayList<>();
        List<String> list_my_answer = JsonUtils.fromJsonType(myAnswer, type);

        List<String> list_right_answer = JsonUtils.fromJsonType(rightAnswers, type);
        String my_answer = null;
        String right_answer = null;

        if (list_my_answer != null && list_my_answer.size() > 0) {
            my_answer = list_my_answer.get(0);
        }
        if (list_right_answer != null && list_right_answer.size() > 0) {
            right_answer = list_right_answer.get(0);
        }
        isCorrect = CommonUtils.isEquals(my_answer, right_answer);
        return isCorrect;
    }

    /**
     * 根据当前状态确定返回时的处理方式
     */
    private
    void
    updateBackMode() {
        // Non-editable states go straight back. For exams, a duration other than -1 picks the
        // SAVE_CONFIRM variants, and allAnswered chooses CONFIRM_SUBMIT over CONFIRM_SUBMIT_BACK.
        // Homework chooses between its two modes the same way, and research results always get
        // FROM_SUBMIT_LOADING_SUBMIT_FAIL_CANCEL. Any other fromTag keeps the previous backMode.
        if (questionState != 48 && questionState != 53) {
            backMode = FROM_DEFAULT;
        }
        else {
            if (fromTag == 45) {
                if (examDuration != -1) {
                    if (allAnswered) {
                        backMode = FROM_UnSubmit_SAVE_CONFIRM_SUBMIT;
                    }
                    else {
                        backMode = FROM_UnSubmit_SAVE_CONFIRM_SUBMIT_BACK;
                    }
                }
                else {
                    if (allAnswered) {
                        backMode = FROM_UnSubmit_CONFIRM_SUBMIT;
                    }
                    else {
                        backMode = FROM_UnSubmit_CONFIRM_SUBMIT_BACK;
                    }
                }
            }
            else if (fromTag == 46) {
                if (allAnswered) {
                    backMode = FROM_HOMEWORK_UnSubmit_CONFIRM_SUBMIT;
                }
                else {
                    backMode = FROM_HOMEWORK_UnSubmit_BACK;
                }
            }
            else if (fromTag == 61) {
                backMode = FROM_SUBMIT_LOADING_SUBMIT_FAIL_CANCEL;
            }
        }
    }

    public
    void
    goNext(int position) {
        // Moves one page forward with animation. onPageSelected then updates currentPosition and
        // the bottom bar.
        vpExamination.setCurrentItem(position + 1, true);
    }

    public
    void
    onPageChanged(int p) {
        // The last page always shows the submit layout. With 5 questions, p = 4 sets mode 5 and
        // passes true.
        if (p == questions.size() - 1) {
            //最后一页了
            nextButtonMode = 5;
            updateBottomOptions(true);
        }
        else {
            boolean allAnswer = allAnswered();
            if (allAnswer) {
                nextButtonMode = 5;
            }
            else {
                if (questionState == 53) {
                    nextButtonMode = 5;
                }
                else {
                    nextButtonMode = 4;
                }
            }
            if (fromTag == 45) {
                if (examType == 0 || examType == 1 || examType == 2) {
                    updateBottomOptions(allAnswer);
                }
                else {
                    updateBottomOptions(false);
                }
            }
            else if (fromTag == 46 && questionState == 48) {
                updateBottomOptions(allAnswer);
            }
            else {
                updateBottomOptions(false);
            }
        }
    }

    /**
     * 保存当前页的答案
     */
    public
    void
    savePositionPageAnswer(int position) {
        // Unlike submitCurrentQuestion, this takes the type from the fragment itself, so no lookup
        // in questions is needed. A null current fragment makes it return without saving.
        if (questionState != 48 && questionState != 53) {
            return;
        }
        if (questions != null && questions.size() > 0) {
            Fragment currentFragment = pagerAdapter.getCurrentFragment();
            if (currentFragment == null) {
                return;
            }
            String types = ((ExaminationBaseDescFragment) currentFragment).getQuestionTypes();
            String log = "savePositionPageAnswer: types==" + types;
            if (!CommonUtils.isEmpty(types)) {
                switch (types) {
                    case "0":
                        ((ExaminationSingleDescFragment) currentFragment).saveAnswer();
                        break;
                    case "1":
                        ((ExaminationMultiDescFragment) currentFragment).submitAnswer();
                        break;
                    case "2":
                        ((ExaminationJudgeDescFragment) currentFragment).submitAnswer();
                        break;
                    case "3":
                        ((ExaminationEssayQuestionDescFragment) currentFragment).saveAnswer();
                        break;
                    default:
                        break;
                }
            }
            else {
                ((ExaminationEssayQuestionDescFragment) currentFragment).saveAnswer();
            }
        }
    }

    /**
     * 保存单题答案
     *
     * @param questionsId    问题id
     * @param itemId         评估项id
     * @param newAnswer      要保存的答案
     * @param originAnswer   之前的答案，保存失败时恢复
     */
    public
    void
    saveSingleQuestion(final String questionsId, final String itemId, final String newAnswer, final String originAnswer) {
        //答案没有变化时不保存
        if (!CommonUtils.isEmpty(newAnswer) && !CommonUtils.isEmpty(originAnswer) && CommonUtils.isEquals(newAnswer, originAnswer)) {
            return;
        }
        // Two empty answers also skip the request. Clearing an earlier answer (new empty, origin
        // set) is still sent. For example, new and origin both ["a"] return above, while new empty
        // with origin ["a"] posts.
        if (CommonUtils.isEmpty(newAnswer) && CommonUtils.isEmpty(originAnswer)) {
            return;
        }
        // The request carries this one answer only. Success only logs; failure rolls the local
        // answer back.
        RequestParams i = new RequestParams();
        i.put("questionId", questionsId);
        i.put("assessId", itemId);
        i.put("memExamId", memExamId);
        i.put("answer", newAnswer);
        httpClient = HttpClientFactory.getInstance(this).getClient();
        httpClient.post(ApiUrls.getInstance().getSaveQuestionUrl(this), i, new ResponseHandler() {
            @Override
            public
            void
            onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                try {
                    if (!isFinishing() && !isDestroyed()) {
                        LogUtils.d("saveSingleQuestion", "onFailure: " + statusCode);
                        LogUtils.d("saveSingleQuestion", "questionId-----" + questionsId);
                        if (questions != null && questions.size() > 0) {
                            for (int j = 0; j < questions.size(); j++) {
                                QuestionListBean questionListBean = questions.get(j);
                                String questionId = questionListBean.getQuestionsId();
                                String itemId1 = questionListBean.getItemId();
                                String myAnswer = questionListBean.getMyAnswer();
                                String types = questionListBean.getTypes();
                                // Essays are never rolled back here. Only the first objective
                                // question with the same question id and assess id is restored.
                                if (CommonUtils.isEquals(types, "3")) {
                                    //主观题
                                    continue;
                                }
                                if (questionsId.equals(questionId) && CommonUtils.isEquals(itemId, itemId1)) {
                                    //请求失败，恢复原来的答案
                                    questions.get(j).setMyAnswer(originAnswer);
                                    // After originAnswer is restored, an EventMessage with code 8
                                    // and the question id is posted through EventPoster.
                                    EventPoster.post(new EventMessage<>(8, questionId));
                                    break;
                                }
                            }
                        }
                    }
                }
                catch (Exception e) {

                }
            }

            @Override
            public
            void
            onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                try {
                    if (!isFinishing() && !isDestroyed()) {
                        LogUtils.d("saveSingleQuestion", "onSuccess: " + new String(responseBytes));
                        LogUtils.d("saveSingleQuestion", "questionId-----" + questionsId);
                    }
                }
                catch (Exception e) {

                }
            }
        });
    }

    public
    void
    setQuestions(ArrayList<QuestionListBean> questions) {
        // Replaces the list object itself, so later saves, submits and answered checks read the
        // new list. The adapter is given the same list.
        this.questions = questions;
        pagerAdapter.setQuestions(questions);
    }

    /**
     * 确认交卷
     */
    public
    void
    showConfirmSubmit() {
        // The message is chosen by fromTag, with the exam text as the fallback. Confirm runs
        // submitWithState(COUNT_DOWN_SUBMIT_CLOSE), which closes the page after any reply; cancel
        // only dismisses the dialog.
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.DialogBuilder(this);
        if (fromTag == 46) {
            dialogBuilder.setMessage(getString(R.string.confirm_submit_homework));
        }
        else if (fromTag == 45) {
            dialogBuilder.setMessage(getString(R.string.confirm_submit_exam));
        }
        else if (fromTag == 61) {
            dialogBuilder.setMessage(getString(R.string.confirm_submit_research_result));
        }
        else {
            dialogBuilder.setMessage(getString(R.string.confirm_submit_exam));
        }
        dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public
            void
            onClick(DialogInterface dialog, int which) {
                submitWithState(COUNT_DOWN_SUBMIT_CLOSE);
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public
            void
            onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        currentDialog = dialogBuilder.create(0);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.show();
    }

    /**
     * 按照状态提交试卷
     */
    public
    void
    submitWithState(int state) {
        // The current page is flushed first so its answer is in questions when submitExam reads
        // them. submitting is set before the request so that onPause does not start a save in the
        // meantime.
        submitCurrentQuestion();
        showLoading();
        if (state == COUNT_DOWN_COMPLETE_CLOSE) {
            tvLoading.setText("自动提交中，请耐心等待!");
            ivLoading.setVisibility(View.GONE);
        }
        else {
            tvLoading.setText(R.string.wait_for_loading);
            ivLoading.setVisibility(View.VISIBLE);
        }
        submitting = true;
        final int math_random = (int) (Math.random() * 4) + 1;

        // An automatic submit waits 1 to 4 whole seconds before sending; a manual submit posts at
        // once.
        if (state == COUNT_DOWN_COMPLETE_CLOSE) {
            //倒计时结束，延迟提交
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public
                void
                run() {
                    submitExam(state);
                }
            }, math_random * 1000);
        }
        else {
            submitExam(state);
        }
    }

    @Override
    public
    void
    onRetryClick(View view) {
        super.onRetryClick(view);
        // Load failures set questionState to 60, so the intent value is read again to pick the
        // endpoint. Without this, a retry would always go to the detail endpoint.
        questionState = getIntent() != null ? getIntent().getIntExtra("questionState", 48) : 48;
        if (questionState != 48 && questionState != 53) {
            loadExamDetail();
        }
        else {
            loadExamTodo();
        }
    }

    @Override
    public
    void
    onTitleBackClick() {
        // Routed through onBackPressed so the title back button gets the same flush and
        // confirmation dialog as the system back key.
        super.onTitleBackClick();
        hideKeyboard();
        onBackPressed();
    }

    @Override
    public
    void
    onWithDrawSuccess() {
        finish();
    }

    @Override
    public
    void
    onBackPressed() {
        // The visible answer is flushed and allAnswered recomputed before updateBackMode runs, so
        // the dialog reflects the latest input.
        submitCurrentQuestion();
        allAnswered = allAnswered();
        updateBackMode();
        if (backMode == FROM_DEFAULT) {
            super.onBackPressed();
        }
        else {
            showTwoConfirmDialog(backMode);
        }
    }

    @Override
    public
    void
    onClick(View v) {
        // ClickGuard drops fast repeated clicks before any action runs.
        if (ClickGuard.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.iv_show_answer_card:
                hideKeyboard();
                // The answer card is built from questions, so the current page is flushed first.
                submitCurrentQuestion();
                showAnswerCardDialog();
                break;
            case R.id.iv_show_comment:
                hideKeyboard();
                showCommentDialog();
                break;
            case R.id.tv_question_next:
                if (nextButtonMode == 4) {
                    //跳到下一页
                    vpExamination.setCurrentItem(currentPosition + 1, true);
                    break;
                }
                //提交答卷
                submitCurrentQuestion();
                showConfirmSubmit();
                break;
            case R.id.tv_save:
                // The save button uses the exit save, so the page closes after the reply.
                saveAnswers(FROM_UnSubmit_SAVE_EXIT);
                break;
            default:
                break;
        }
    }

    @Override
    public
    void
    onCreate(Bundle savedInstanceState) {
        // The intent defaults are fromTag 45, questionState 48, examType 0, projectState 1 and
        // resitProgress -1.
        setImmersive(true);
        super.onCreate(savedInstanceState);
        AppConfig.examFlag = 0;
        setSwipeBackEnable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Intent i = getIntent();
        if (i != null) {
            fromTag = i.getIntExtra("fromTag", 45);
            questionState = i.getIntExtra("questionState", 48);
            examSubmitState = i.getIntExtra("examSubmitState", 0);//试卷提交状态
            examType = i.getIntExtra("examType", 0);
            projectId = i.getStringExtra("projectId");
            segmentId = i.getStringExtra("segId");
            itemId = i.getStringExtra("itemId");
            itemType = i.getStringExtra("itemType");
            resitState = i.getIntExtra("resitState", 0);//重考
            resitProgress = i.getIntExtra("resitProgress", -1);
            projectState = i.getIntExtra("projectState", 1);
            examResourceId = i.getStringExtra("examResourceId");
            submitExamId = i.getStringExtra("submitExamId");
            // The back reason is read only for homework and research results, whose state-53 link
            // opens it.
            if (fromTag == 46 || fromTag == 61) {
                //作业退回原因
                homeWorkBackReason = i.getStringExtra("homeWorkBackReason");
            }
        }
        // setupBottom must come before loadExamInfo, because it builds pagerAdapter, which the
        // load callbacks use.
        setupBottom();
        loadExamInfo();
    }

    @Override
    public
    void
    onDestroy() {
        // Unbinds only while the service is reported running, then clears the connection field.
        if (serviceConnection != null && CommonUtils.isServiceRunning(this, CountDownTimerService.class.getName())) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }
        super.onDestroy();
    }

    @Override
    public
    void
    onPageScrollStateChanged(int state) {
        scrollState = 0;
    }

    @Override
    public
    void
    onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        String key = "position====" + position;
    }

    @Override
    public
    void
    onPageSelected(int position) {
        // previousPosition keeps the page being left before currentPosition moves to the new one.
        previousPosition = currentPosition;
        currentPosition = position;
        onPageChanged(position);
    }

    @Override
    public
    void
    onPause() {
        super.onPause();
        // Leaving the screen saves the whole paper silently unless a submit is in progress.
        // saveAnswers itself does nothing outside states 48 and 53.
        if (!submitting) {
            saveAnswers(FROM_SUBMIT_SUCCESS_CANCEL);
        }
    }

    @Override
    public
    void
    onConfirmSubmit() {
        //提交
        twoConfirmDialog.dismiss();
        // The back dialog is closed and the normal submit confirmation is opened, so a submit from
        // the back dialog needs a second confirmation.
        showConfirmSubmit();
    }

    /**
     * 更新底部的选项
     *
     * @param show show
     */
    public
    void
    updateBottomOptions(boolean show) {
        // The show flag is read only for exams and homework in state 48. It swaps the next label
        // for the submit label and shows the submit tip. Research results and the other states
        // ignore it.
        if (fromTag == 45) {
            if (questionState == 48) {
                llOption.setVisibility(View.VISIBLE);
                if (show) {
                    // fromTag != 45 is never true inside this branch, so the save button shows
                    // only for exams with examType outside 0 to 2 or without a duration.
                    if (examType != 0 && examType != 1 && examType != 2 || examDuration == -1 || fromTag != 45) {
                        tvSave.setVisibility(View.VISIBLE);
                    }
                    else {
                        tvSave.setVisibility(View.GONE);
                    }
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.VISIBLE);
                    tvQuestionNext.setText(R.string.exam_submit);
                    tvTips.setText(R.string.examination_state_no_answer_submit_tips);
                }
                else {
                    tvSave.setVisibility(View.GONE);
                    tvQuestionNext.setText(R.string.next_question);
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    // Timed exams, with a duration above 0, hide the tip. Untimed ones, and a
                    // duration of 0, show a tip whose "先保存" span saves and closes the page.
                    if (examDuration > 0) {
                        tvTips.setVisibility(View.GONE);
                    }
                    else {
                        tvTips.setVisibility(View.VISIBLE);
                        SpannableString spanString = CommonUtils.getInstance()
                                                                .getClickSpan(ExaminationDescActivity.this, "先保存", getString(R.string.exam_save_tips), new CommonUtils.OnSpanClickListener() {
                                                                    @Override
                                                                    public
                                                                    void
                                                                    onSpanClick(View widget) {
                                                                        handleFragmentAction(FRAGMENT_ACTION_SUBMIT_EXAM_SAVE);
                                                                    }
                                                                });
                        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                        tvTips.setText(spanString);
                    }
                }
            }
            else if (questionState == 49) {
                //已答
                llOption.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(R.string.examination_state_answered_tips);
            }
            else if (questionState == 51) {
                llOption.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);
                if (displayState == 0) {
                    tvTips.setText(R.string.examination_state_review_tips);
                }
                else {
                    tvTips.setText(R.string.examination_state_review_no_look_answer_tips);
                }
            }
            else {
                llOption.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
            }
        }
        else if (fromTag == 46) {
            //作业
            if (questionState == 48) {
                llOption.setVisibility(View.VISIBLE);
                if (show) {
                    tvSave.setVisibility(View.VISIBLE);
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.VISIBLE);
                    tvQuestionNext.setText(R.string.exam_submit);
                    tvTips.setText(R.string.homework_state_no_answer_submit_tips);
                    tvSave.setText(R.string.save);
                }
                else {
                    tvSave.setVisibility(View.GONE);
                    tvQuestionNext.setText(R.string.next_question);
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.VISIBLE);
                    SpannableString spanString = CommonUtils.getInstance()
                                                            .getClickSpan(ExaminationDescActivity.this, "先保存", getString(R.string.homework_state_no_answer_tips), new CommonUtils.OnSpanClickListener() {
                                                                @Override
                                                                public
                                                                void
                                                                onSpanClick(View widget) {
                                                                    handleFragmentAction(FRAGMENT_ACTION_SUBMIT_EXAM_SAVE);
                                                                }
                                                            });
                    tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTips.setText(spanString);
                }
            }
            else if (questionState == 49) {
                //提交未批改
                llOption.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.GONE);
                // The withdraw link appears only while projectState is 1. A successful withdraw
                // finishes the page through onWithDrawSuccess.
                if (projectState == 1) {
                    tvTips.setVisibility(View.VISIBLE);

                    SpannableString spanString = CommonUtils.getInstance()
                                                            .getClickSpan(ExaminationDescActivity.this, "撤回",
                                                               getString(R.string.research_result_state_answer_submit_tips),
                                                               new CommonUtils.OnSpanClickListener() {
                                                                   @Override
                                                                   public
                                                                   void
                                                                   onSpanClick(View widget) {
                                                                       showWithDrawDialog(segmentId, itemId, examResourceId);
                                                                   }
                                                               });
                    tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTips.setText(spanString);
                }
                else {
                    tvTips.setVisibility(View.GONE);
                }
            }
            else if (questionState == 51) {
                llOption.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(R.string.homework_state_review_tips);
            }
            else if (questionState == 53) {
                //可重答
                llOption.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.VISIBLE);
                tvQuestionNext.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                // Resubmission shows both buttons and a link that opens the back reason passed in
                // the intent.
                tvQuestionNext.setText(R.string.exam_again_submit);
                SpannableString spanString = CommonUtils.getInstance()
                                                        .getClickSpan(ExaminationDescActivity.this, "退回原因", getString(R.string.homework_state_give_back_tips),
                                                           new CommonUtils.OnSpanClickListener() {
                                                               @Override
                                                               public
                                                               void
                                                               onSpanClick(View widget) {
                                                                   backReasonDialog = BackReasonBottomSheetDialogFragment.newInstance(homeWorkBackReason);
                                                                   backReasonDialog.show(getSupportFragmentManager(), "Dialog");
                                                               }
                                                           });
                tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                tvTips.setText(spanString);
            }
            else {
                //其他
                llOption.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
            }
        }
        else if (fromTag == 61) {
            //研修
            if (questionState == 48) {
                // Research results in state 48 always show the submit label and the save link,
                // regardless of the show flag.
                llOption.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                tvQuestionNext.setText(R.string.exam_submit);
                tvTips.setVisibility(View.VISIBLE);

                SpannableString spanString = CommonUtils.getInstance()
                                                        .getClickSpan(ExaminationDescActivity.this, "先保存",
                                                           getString(R.string.research_result_state_no_answer_submit_tips),
                                                           new CommonUtils.OnSpanClickListener() {
                                                               @Override
                                                               public
                                                               void
                                                               onSpanClick(View widget) {
                                                                   handleFragmentAction(FRAGMENT_ACTION_SUBMIT_EXAM_SAVE);
                                                               }
                                                           });
                tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                tvTips.setText(spanString);
            }
            else if (questionState == 49) {
                //提交未批改 不可编辑
                llOption.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.GONE);
                if (projectState == 1) {
                    tvTips.setVisibility(View.VISIBLE);
                    SpannableString spanString = CommonUtils.getInstance()
                                                            .getClickSpan(ExaminationDescActivity.this, "撤回",
                                                               getString(R.string.research_result_state_answer_submit_tips),
                                                               new CommonUtils.OnSpanClickListener() {
                                                                   @Override
                                                                   public
                                                                   void
                                                                   onSpanClick(View widget) {
                                                                       showWithDrawDialog(segmentId, itemId, examResourceId);
                                                                   }
                                                               });
                    tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTips.setText(spanString);
                }
                else {
                    tvTips.setVisibility(View.GONE);
                }
            }
            else if (questionState == 51) {
                llOption.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(R.string.research_result_state_review_tips);
            }
            else if (questionState == 53) {
                //可重答
                llOption.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.VISIBLE);
                tvQuestionNext.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                tvQuestionNext.setText(R.string.exam_again_submit);
                SpannableString spanString = CommonUtils.getInstance()
                                                        .getClickSpan(ExaminationDescActivity.this, "退回原因", getString(R.string.research_result_state_give_back_tips),
                                                           new CommonUtils.OnSpanClickListener() {
                                                               @Override
                                                               public
                                                               void
                                                               onSpanClick(View widget) {
                                                                   backReasonDialog = BackReasonBottomSheetDialogFragment.newInstance(homeWorkBackReason);
                                                                   backReasonDialog.show(getSupportFragmentManager(), "Dialog");
                                                               }
                                                           });
                tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                tvTips.setText(spanString);
            }
            else {
                //其他
                llOption.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
            }
        }
        else {
            // Unknown sources show only the option row and the next button; tvSave keeps whatever
            // visibility it had.
            llOption.setVisibility(View.VISIBLE);
            tvQuestionNext.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.GONE);
        }
    }

    /**
     * Saving from the back dialog uses the same exit save as the save button, so the page closes
     * after the reply.
     */
    @Override
    public
    void
    onConfirmSave() {
        //保存
        saveAnswers(FROM_UnSubmit_SAVE_EXIT);
    }

    /**
     * Returns true as soon as one question counts as answered: an essay with text or attached
     * files, or another type whose answer parses to a non-empty list. An empty questions list
     * gives false.
     */
    public
    boolean
    hasAnyAnswer() {
        boolean flag = false;
        for (int i = 0; i < questions.size(); i++) {
            QuestionListBean questionListBean = questions.get(i);
            String types = questionListBean.getTypes();
            String answer = questionListBean.getMyAnswer();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> answerList = new ArrayList<>();
            if (!CommonUtils.isEmpty(answer)) {
                answerList = JsonUtils.fromJsonType(answer, type);
            }
            ArrayList<AnswerFilesBean> answerFilesBeans = questionListBean.getMyAnswerFiles();
            if (CommonUtils.isEquals(types, "3")) {
                //主观题
                if (!CommonUtils.isEmpty(answer) || (answerFilesBeans != null && answerFilesBeans.size() != 0)) {
                    flag = true;
                    break;
                }
            }
            else {
                if (!CommonUtils.isEmpty(answer) && answerList != null && answerList.size() != 0) {
                    flag = true;
                    break;
                }
            }
        }

        return flag;
    }

    /**
     * Mirrors hasAnyAnswer and returns false at the first unanswered question. An empty questions
     * list gives true, so such a paper counts as fully answered.
     */
    public
    boolean
    allAnswered() {
        boolean flag = true;
        for (int i = 0; i < questions.size(); i++) {
            QuestionListBean questionListBean = questions.get(i);
            String types = questionListBean.getTypes();
            String answer = questionListBean.getMyAnswer();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> answerList = new ArrayList<>();
            if (!CommonUtils.isEmpty(answer)) {
                answerList = JsonUtils.fromJsonType(answer, type);
            }
            ArrayList<AnswerFilesBean> answerFilesBeans = questionListBean.getMyAnswerFiles();
            if (CommonUtils.isEquals(types, "3")) {
                //主观题
                if (CommonUtils.isEmpty(answer) && (answerFilesBeans == null || answerFilesBeans.size() == 0)) {
                    flag = false;
                    break;
                }
            }
            else {
                if (CommonUtils.isEmpty(answer) || answerList == null || answerList.size() == 0) {
                    flag = false;
                    break;
                }
            }
        }

        return flag;
    }

    @Override
    public
    void
    onCancel() {

    }

    @Override
    public
    int
    getLayoutId() {
        return R.layout.activity_examination_desc;
    }
}

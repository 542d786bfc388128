/*
 * Shows one paper of questions in a swipeable pager, either for answering or for viewing a
 * submitted result; the questionState extra decides which. onCreate reads the launch extras,
 * builds the views and calls loadExam, and both load paths feed buildQuestionList, which fills
 * questionList. That list is shared with the adapter, the answer card and the save and
 * completeness checks. syncCurrentAnswer asks the visible fragment to store its input before each
 * save, submit or back press. Timed papers bind a countdown service whose ticks drive the title
 * and a forced submit, and leave checks compare onPause and onResume times against a count stored
 * under a per-user, per-paper key.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.AnswerFilesV2Bean;
import com.zalvodex.guorentong.myapplication.bean.AnswersV2Bean;
import com.zalvodex.guorentong.myapplication.bean.AnswersV2BeanX;
import com.zalvodex.guorentong.myapplication.bean.AssessListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.ExamAnswerUpdateBean;
import com.zalvodex.guorentong.myapplication.bean.ExamInfoV2Bean;
import com.zalvodex.guorentong.myapplication.bean.ExamTodoV2Bean;
import com.zalvodex.guorentong.myapplication.bean.ExamV2Bean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.account.LoginUtilsKt;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.homework.BackReasonBottomSheetDialogFragment;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.superViewPager.SuperViewPager;

import app.api.HttpClientManager;
import app.callback.ResponseHandler;
import app.callback.StateChangeListener;
import app.keyboard.KeyboardCallbacks;
import app.keyboard.KeyboardWatcher;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.DoubleClickGuard;
import app.util.EventBusUtils;
import app.util.JsonUtils;
import app.util.LogUtils2;
import app.util.text.TextFormatter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import richtext.UniversalImageGetter;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click, page-change and keyboard listener and as the callback for the withdraw
 * and two-confirm sheets. Bottom sheets reach the page through onShow, onHide and onFinish, and
 * the timing service reaches it through onStateChanged and TimingServiceConnection. Almost all
 * state sits in public fields, read and written by the load callbacks, the lifecycle methods and
 * the two static service connections.
 */
@BindEventBus
public class ExaminationDescV2Activity extends BaseLoadingActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, KeyboardCallbacks, WithDrawBottomSheetDialogFragment.OnFinishListener, StateChangeListener {

    /**
     * Both this value and 7 lead handleSaveAction to handleSaveResult(16). The "先保存" links in the
     * bottom tips pass this value.
     */
    public static final int ACTION_SAVE = 6;
    /**
     * When nextAction holds this value, the next button pages forward instead of opening the
     * submit confirmation.
     */
    public static final int MODE_NEXT = 4;
    /**
     * When nextAction holds this value, the next button syncs the visible page and opens
     * submitExamConfirm.
     */
    public static final int MODE_SUBMIT = 5;

    public String singleTypeName;
    public String multiTypeName;
    public String judgeTypeName;
    public String essayTypeName;
    public int examCount;
    public String memExamId;
    /**
     * Saved answers returned by the last load. buildQuestionList copies each one into the question
     * whose question id and section id both match.
     */
    public List<AnswersV2BeanX> answerList;
    public TwoConfirmBottomSheetDialogFragment twoConfirmDialog;
    /**
     * Read only by updateBackAction. onBackPressed recomputes it from isAllAnswered just before
     * that call, so the value buildQuestionList leaves here is replaced on every back press.
     */
    public boolean allAnswered;
    public ExamInfoV2Bean examInfo;
    /**
     * Attachment records from the last load. buildQuestionList hands each question the subset
     * whose question id matches, without checking the section.
     */
    public List<AnswerFilesV2Bean> answerFiles;
    public String memRemark;
    public double memScore;
    public int scorePublishState;
    public int resitState;
    public int resitProgress;
    public String homeWorkBackReason;
    /**
     * Passed to the adapter and the answer card, and in updateBottomOptions it picks between the
     * two exam tips strings when questionState is 51.
     */
    public int displayState;
    public int viewDetailsMode;
    public String readState;
    public int previousPosition;
    public int projectState;
    public CountDownTimer countDownTimer;
    public int scrollState;
    /**
     * Built in initView while questionList is still empty, then fed by setQuestionData or
     * setTodoData after a load. Every answer sync casts the fragment returned by
     * getCurrentFragment, so the pager's visible fragment must match the question type at
     * currentPosition.
     */
    public ExamQuestionV2Adapter questionAdapter;
    public String itemType;
    /**
     * Index of the visible page, set in onPageSelected. syncCurrentAnswer uses it to read the
     * question type and decide how to cast the visible fragment.
     */
    public int currentPosition;
    //1 表示选项随机排列
    public int examOrder;
    //fromTag：45/78 考试，46 作业，61 研修成果
    public int fromTag;
    public ImageView commentIcon;
    /**
     * Minimum time away, in seconds, before one absence counts. checkCheatOnResume multiplies it
     * by 1000, so a value of 10 needs at least 10,000 ms between pauseTime and resumeTime.
     */
    public int toggleStayTime;
    public ImageView answerCardIcon;
    public CommentBottomSheetDialogFragment commentDialog;
    /**
     * Wall-clock times in milliseconds from System.currentTimeMillis. A zero in either field means
     * no absence is being measured, and checkCheatOnResume skips counting.
     */
    public long resumeTime;
    public long pauseTime;
    /**
     * Milliseconds left when the countdown was started. The tick listener compares it with 600
     * seconds so the ten-minute warning only appears for papers that started with more than ten
     * minutes left.
     */
    public long remainingMillis;
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;
    /**
     * Set on the first onResume and also by onStateChanged. When it is already true on a resume,
     * pauseTime is cleared before the leave check runs.
     */
    public boolean hasResumed;
    public BackReasonBottomSheetDialogFragment backReasonDialog;
    /**
     * Part of cacheKey, so the stored leave count is kept apart for each value passed in at
     * launch.
     */
    public int examMemberNum;
    @BindView(R.id.ll_bottom_option)
    public LinearLayout llBottomOption;
    @BindView(R.id.ll_main)
    public LinearLayout llMain;
    @BindView(R.id.ll_option)
    public LinearLayout llOption;
    public int examSubmitState;
    /**
     * Set true near the end of a successful practice load and false when startCountDown finds the
     * time already spent. The answer card only opens automatically while it is true.
     */
    public boolean answersLoaded;
    public int examType;
    public String projectId;
    public String segmentId;
    public String itemId;
    public ExaminationDescV2Activity selfActivity;
    public String examResourceId;
    public String submitExamId;
    /**
     * Filled only by loadPracticeData. submitExamConfirm and showSubmitConfirm read autoReview,
     * checkSubmit and wordsNum from examItem, so they need a practice load to have succeeded
     * first.
     */
    public ExamTodoV2Bean examTodo;
    public ExamTodoV2Bean.DataBean.ItemBean examItem;
    @BindView(R.id.tv_question_next)
    public TextView tvQuestionNext;
    @BindView(R.id.tv_save)
    public TextView tvSave;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    /**
     * Sections of the paper from the last load; each carries a type code, a name, an id and its
     * own question list.
     */
    public List<AssessListV2Bean> assessList;
    public ServiceConnection timingConnection;
    @BindView(R.id.vp_examination)
    public SuperViewPager vpExamination;
    /**
     * These totals and the matching type names are filled by buildQuestionList from the section
     * whose type code is "0", "1", "2" or anything else. A later section with the same code
     * overwrites an earlier one.
     */
    public double singleTotalScore;
    public ServiceConnection countDownConnection;
    public double multiTotalScore;
    public double judgeTotalScore;
    public double essayTotalScore;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts as paging mode and is switched after each load and in onPageChangeCheck, depending on
     * position, completeness and questionState.
     */
    public int nextAction = MODE_NEXT;
    /**
     * Replaced in onCreate from the launch extra. Values 48 and 53 are the answering states that
     * almost every guard in this class checks. Load failures and empty papers set it to 60, which
     * sends later checks down the non-answering branches.
     */
    public int questionState = 48;
    public ArrayList<QuestionListV2Bean> questionList = new ArrayList<>();
    /**
     * Paper duration in minutes from the server. The code treats -1 as untimed, and startCountDown
     * treats 0 as no countdown at all.
     */
    public int examDuration = -1;
    /**
     * Mode handed to the two-confirm sheet on back. The value 15 makes onBackPressed leave
     * directly, and updateBackAction sets it before each use.
     */
    public int backAction = 15;
    /**
     * While true, onBackPressed ignores presses and onPause skips its sync. submitExamWithDelay
     * sets it, and postExamSubmit leaves it equal to the server's success flag or clears it on
     * failure.
     */
    public boolean submitting = false;
    /**
     * Leave checks run in checkCheatOnResume and onPause only when this is 1. checkCheatLimit
     * proceeds for any non-zero value.
     */
    public int toggleCheck = 0;
    public int toggleScreenTimes = 0;
    public int cheatCount = 0;
    /**
     * Set by checkCheatLimit when the stored leave count already exceeds the limit. The practice
     * load then skips opening the answer card.
     */
    public boolean cheatSubmitted = false;
    public String cacheKey = "";
    /**
     * Written on every countdown tick. Once it is true on a timed paper, checkCheatOnResume stops
     * counting absences.
     */
    public boolean countDownFinished = false;
    /**
     * Set when the leave warning dialog is shown. The next onResume dismisses whatever dialog is
     * current, so the warning only lasts until the user returns.
     */
    public boolean autoSubmitPending = false;
    /**
     * Set by showResultDialog for tags 23 and 27. onPause then finishes the page, so leaving the
     * app while such a dialog is up also closes the exam.
     */
    public boolean finishOnDismiss = false;
    /**
     * Cleared by the timing service interceptor when it reports a non-zero code. Every sheet and
     * dialog opener that checks it returns silently afterwards.
     */
    public boolean canInteract = true;
    /**
     * Returned from the timing interceptor's handleResultCode. It becomes true after the first
     * submit response, success or failure.
     */
    public boolean resultShown = false;
    public boolean checkDialogShown = false;

    /**
     * The sheet's callback is this activity, whose onFinish closes the page.
     */
    private void showWithdrawDialog(String segmentId, String itemId, String examResourceId) {
        if (!canInteract) {
            return;
        }
        WithDrawBottomSheetDialogFragment fragment = WithDrawBottomSheetDialogFragment.newInstance(segmentId, itemId, examResourceId);
        fragment.setCallback(this);
        fragment.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * Binds only when the service is not already running, so a second call leaves the existing
     * binding and countDownConnection untouched. Ticks come back through
     * CountDownServiceConnection, which holds this activity weakly.
     */
    private void bindCountDownService(long totalMillSec, long countDownMillStep) {
        if (!CommonUtils.isServiceRunning(this, CountDownTimerService.class.getName())) {
            Intent intent = new Intent(this, CountDownTimerService.class);
            intent.putExtra("totalMillSec", totalMillSec);
            intent.putExtra("countDownMillStep", countDownMillStep);
            countDownConnection = new CountDownServiceConnection(this);
            bindService(intent, countDownConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Sets selfActivity before anything else, because showLoginExpiredDialog builds its dialog
     * from that field. As with the countdown, no new binding is made while the service already
     * runs.
     */
    private void bindTimingService() {
        selfActivity = this;
        if (!CommonUtils.isServiceRunning(this, TimingService.class.getName())) {
            Intent intent = new Intent(this, TimingService.class);
            timingConnection = new TimingServiceConnection(selfActivity);
            bindService(intent, timingConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 从未开始的考试进入
     */
    public static void startExamination(Context context, int fromTag, String itemType, String projectId, String segId, String itemId, int examMemberNum, String examResourceId, String submitExamId, int examSubmitState, int examType) {
        // Passes questionState 48, which loadExam routes to loadPracticeData.
        launch(context, fromTag, itemType, projectId, segId, itemId, examMemberNum, examResourceId, 48, submitExamId, examSubmitState, examType);
    }

    /**
     * The links in the bottom tips pass ACTION_SAVE. Both 6 and 7 end in handleSaveResult(16),
     * which in answering states saves and then closes the page; any other value does nothing.
     */
    private void handleSaveAction(int action) {
        if (action != ACTION_SAVE) {
            if (action == 7) {
                handleSaveResult(16);
            }
        } else {
            handleSaveResult(16);
        }
    }

    /**
     * Replaces any open dialog with a one-button notice. Error code 1102 selects the
     * outdated-login title and any other code the invalid-login title. Pressing OK clears the
     * stored token and opens login selection, using selfActivity as the context.
     */
    private void showLoginExpiredDialog(int errorCode) {
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(selfActivity);
        if (errorCode == 1102) {
            dialogBuilder.setTitle(selfActivity.getString(R.string.my_login_outdate));
        } else {
            dialogBuilder.setTitle(selfActivity.getString(R.string.my_login_invalid));
        }
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                User.getInstance().clearUserToken(selfActivity);
                dialog.dismiss();
                LoginUtilsKt.startLoginSelect(selfActivity);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Unbinds only while the connection exists and the service is running, then nulls the
     * connection. This makes the later call from onDestroy harmless after the interceptor has
     * already released it.
     */
    private void releaseTimingService() {
        if (timingConnection != null && CommonUtils.isServiceRunning(this, TimingService.class.getName())) {
            unbindService(timingConnection);
            timingConnection = null;
        }
    }

    /**
     * 整理试题列表：统计各题型总分、合并已作答答案、计算正确答案和批改结果
     */
    private void buildQuestionList() {
        // With no sections, questionList keeps whatever it held. Questions are appended below
        // without clearing, so each load expects the list to start empty.
        if (assessList == null || assessList.size() == 0) {
            return;
        }
        for (int i = 0; i < assessList.size(); i++) {
            AssessListV2Bean assessBean = assessList.get(i);
            double typeTotalScore = 0.0;
            String types = assessBean.getTypes();
            String name = assessBean.getName();
            String id = assessBean.getId();
            List<QuestionListV2Bean> questions = assessBean.getQuestionList();
            if (questions != null && questions.size() != 0) {
                int size = questions.size();
                // Sums with BigDecimal so decimal scores add exactly; for example, 0.1 plus 0.2
                // gives 0.3 instead of 0.30000000000000004. typeTotalScore is refreshed each pass
                // and holds the full section total after the loop.
                BigDecimal total = BigDecimal.valueOf(0L);
                for (int j = 0; j < questions.size(); j++) {
                    total = total.add(BigDecimal.valueOf(questions.get(j).getScore()));
                    typeTotalScore = total.doubleValue();
                }
                // Any type code other than "0", "1" or "2", including null, fills the essay total
                // and name.
                if (CommonUtils.isEqual(types, "0")) {
                    singleTotalScore = typeTotalScore;
                    singleTypeName = name;
                } else if (CommonUtils.isEqual(types, "1")) {
                    multiTotalScore = typeTotalScore;
                    multiTypeName = name;
                } else if (CommonUtils.isEqual(types, "2")) {
                    judgeTotalScore = typeTotalScore;
                    judgeTypeName = name;
                } else {
                    essayTotalScore = typeTotalScore;
                    essayTypeName = name;
                }
                // Stamps every question with its section's size, name, total and id. The section
                // id stored as itemId is what the answer merge matches against assessId and what
                // saveAnswers parses as a long.
                for (int j = 0; j < questions.size(); j++) {
                    QuestionListV2Bean questionListBean = questions.get(j);
                    questionListBean.setQuestionTypeCount(size);
                    questionListBean.setTypeName(name);
                    questionListBean.setTypeTotalScore(typeTotalScore);
                    questionListBean.setItemId(id);
                    List<AnswersV2Bean> answers = questionListBean.getAnswers();
                    if (answers != null && answers.size() > 0) {
                        // Shuffles the option list in place inside the bean, so the adapter and
                        // the answer card see the shuffled order.
                        if (examOrder == 1) {
                            Collections.shuffle(answers);
                        }
                        for (int k = 0; k < answers.size(); k++) {
                            // Each option records its question id so it can be matched back to the
                            // question without its parent.
                            answers.get(k).setQuestionId(questionListBean.getQuestionsId());
                        }
                    }
                    questionList.add(questionListBean);
                }
            }
        }
        //合并已作答的答案
        if (answerList != null && answerList.size() != 0) {
            // Nested scan over answers and questions. An answer is applied only when both its
            // question id and its section id match, so the same question id in two sections stays
            // distinct.
            for (int i = 0; i < answerList.size(); i++) {
                AnswersV2BeanX answerBean = answerList.get(i);
                String answer = answerBean.getAnswer();
                double score = answerBean.getScore();
                String questionId = answerBean.getQuestionId();
                String assessId = answerBean.getAssessId();
                for (int j = 0; j < questionList.size(); j++) {
                    QuestionListV2Bean questionListBean = questionList.get(j);
                    if (CommonUtils.isEqual(questionId, questionListBean.getQuestionsId()) && CommonUtils.isEqual(assessId, questionListBean.getItemId())) {
                        questionList.get(j).setMyAnswer(answer);
                        questionList.get(j).setMyScore(score);
                        // Stored answers are JSON string arrays of option ids. A null, empty or
                        // "[]" answer clears allAnswered.
                        List<String> myItems = (List<String>) JsonUtils.fromJsonWithType(answer, new TypeToken<List<String>>() {
                        }.getType());
                        if (CommonUtils.isEmpty(answer) || myItems == null || myItems.size() == 0) {
                            allAnswered = false;
                        }
                    }
                }
            }
        }
        if (questionList != null && questionList.size() > 0) {
            for (int i = 0; i < questionList.size(); i++) {
                List<AnswersV2Bean> answers = questionList.get(i).getAnswers();
                String types = questionList.get(i).getTypes();
                QuestionListV2Bean questionListBean = questionList.get(i);
                // Numbers questions from 1 across all sections in list order; for example, the
                // first question of the second section of a paper opening with five questions gets
                // 6.
                questionListBean.setWantNumber(i + 1);
                String questionsId = questionList.get(i).getQuestionsId();
                // For type "3" the right answer is the question's own answer text. For other types
                // it is a JSON array of the ids of options whose isAnswer is "0"; options A ("0"),
                // B ("1") and C ("0") give the ids of A and C.
                if (CommonUtils.isEqual(types, "3")) {
                    String answer = questionList.get(i).getAnswer();
                    questionList.get(i).setRightAnswers(answer);
                } else if (answers != null && answers.size() > 0) {
                    List<String> rightIds = new ArrayList<>();
                    for (int k = 0; k < answers.size(); k++) {
                        if (CommonUtils.isEqual(answers.get(k).getIsAnswer(), "0")) {
                            rightIds.add(answers.get(k).getId());
                        }
                    }
                    String rightAnswers = JsonUtils.toJson(rightIds);
                    questionList.get(i).setRightAnswers(rightAnswers);
                }
                // Files are matched by question id alone. A question with no matching files still
                // receives an empty list whenever any files were loaded.
                if (answerFiles != null && answerFiles.size() > 0) {
                    ArrayList<AnswerFilesV2Bean> myFiles = new ArrayList<>();
                    for (int k = 0; k < answerFiles.size(); k++) {
                        if (CommonUtils.isEqual(questionsId, answerFiles.get(k).getQuestionId())) {
                            myFiles.add(answerFiles.get(k));
                        }
                    }
                    questionList.get(i).setMyAnswerFiles(myFiles);
                }
                //查看结果时计算每题是否答对
                if (questionState == 51 && types != null) {
                    // Types "0" and "2" compare only the first chosen id, type "1" needs the same
                    // set of ids, and type "3" is always flagged correct. Other codes leave the
                    // flag unset.
                    switch (types) {
                        case "0":
                            questionList.get(i).setCorrectFlag(isSingleAnswerCorrect(i));
                            break;
                        case "1":
                            questionList.get(i).setCorrectFlag(isMultiAnswerCorrect(i));
                            break;
                        case "2":
                            questionList.get(i).setCorrectFlag(isSingleAnswerCorrect(i));
                            break;
                        case "3":
                            questionList.get(i).setCorrectFlag(true);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * 离开屏幕次数超过限制的自动交卷
     */
    private void checkCheatLimit() {
        // Only answering states run this check.
        if (questionState != 48 && questionState != 53) {
            return;
        }
        if (toggleCheck == 0) {
            return;
        }
        // Cleared first so that only the warning branch below can set it again.
        autoSubmitPending = false;
        // Reads the persisted count rather than the field, so absences recorded before the page
        // was recreated still count.
        cheatCount = User.getInstance().getExamCheatNum(ExaminationDescV2Activity.this, cacheKey);
        // For example, with toggleScreenTimes 3, a stored count of 4 starts an auto submit with
        // mode 27. A count of 2 only shows the warning "已离开2次，超过3次将自动交卷", and a count of 0 does
        // neither.
        if (cheatCount > toggleScreenTimes) {
            if ((cheatCount > 0 && toggleScreenTimes >= 0)) {
                submitExamWithDelay(27);
                cheatSubmitted = true;
            } else {
                cheatSubmitted = false;
            }
        } else {
            cheatSubmitted = false;
            if (cheatCount > 0 && toggleScreenTimes >= 0) {
                autoSubmitPending = true;
                String cheatResultStr = String.format("已离开%1$s次，超过%2$s次将自动交卷", cheatCount, toggleScreenTimes);
                showResultDialog(cheatResultStr, 26);
            }
        }
    }

    /**
     * duration is in minutes, and openingTime and now are server times in milliseconds. With
     * duration 60 and an opening ten minutes before now, 3,600,000 minus 600,000 leaves 3,000,000
     * ms. The product is computed in int, so it stays exact only for durations up to 35791
     * minutes.
     */
    private void startCountDown(long openingTime, long now, int duration) {
        // A zero duration hides the title and binds no countdown service.
        if (duration == 0) {
            titleView.setVisibility(View.GONE);
            return;
        }
        // Without an opening time the full duration is used, as if the paper had just been opened.
        if (openingTime <= 0L) {
            remainingMillis = duration * 60 * 1000;
        } else {
            long leftMillis = remainingMillis = duration * 60 * 1000 - (now - openingTime);
            titleView.setVisibility(View.VISIBLE);
            if (remainingMillis <= 0L) {
                remainingMillis = 0L;
            }
            updateCountDownLabel(remainingMillis);
            // When time has already run out, no countdown is bound. submitting is set so back
            // presses and onPause syncs stop, answersLoaded is cleared so the answer card stays
            // shut, and the tag 23 dialog closes the page on OK.
            if (leftMillis <= 0L) {
                //时间已到，不可再提交
                submitting = true;
                answersLoaded = false;
                showResultDialog(getString(R.string.exam_count_down_submit_success), 23);
                return;
            }
        }
        bindCountDownService(remainingMillis, 1000L);
        titleView.setVisibility(View.VISIBLE);
        updateCountDownLabel(remainingMillis);
    }

    /**
     * getCurrentFocus can be null when nothing has focus; the resulting exception is caught and
     * only logged.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置头部布局
     */
    private void initHeaderView() {
        saveLayout.setVisibility(View.VISIBLE);
        View headerView = LayoutInflater.
                from(this).
                inflate(R.layout.layout_examination_desc_right_header, null);
        commentIcon = (ImageView) headerView.findViewById(R.id.iv_show_comment);
        answerCardIcon = (ImageView) headerView.findViewById(R.id.iv_show_answer_card);
        commentIcon.setOnClickListener(this);
        answerCardIcon.setOnClickListener(this);
        saveLayout.removeAllViews();
        RelativeLayout.LayoutParams headerParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        saveLayout.addView(headerView, headerParam);
    }

    /**
     * Correct only when both lists are non-empty, have the same size and every right id appears
     * among the chosen ids. Right [A, C] with chosen [C, A] gives true, chosen [A, A] leaves C
     * unmatched and gives false, and chosen [A, C, D] fails the size check.
     */
    private boolean isMultiAnswerCorrect(int position) {
        String rightAnswers = questionList.get(position).getRightAnswers();
        String myAnswer = questionList.get(position).getMyAnswer();
        Type mType = new TypeToken<List<String>>() {
        }.getType();
        List<String> myItems = (List<String>) JsonUtils.fromJsonWithType(myAnswer, mType);
        List<String> rightItems = (List<String>) JsonUtils.fromJsonWithType(rightAnswers, mType);
        if (myItems != null && myItems.size() != 0 && rightItems != null && rightItems.size() != 0 && myItems.size() == rightItems.size()) {
            List<Boolean> matched = new ArrayList<>();
            for (int i = 0; i < rightItems.size(); i++) {
                matched.add(Boolean.FALSE);
            }
            for (int i = 0; i < rightItems.size(); i++) {
                String rightItem = rightItems.get(i);
                for (int j = 0; j < myItems.size(); j++) {
                    if (CommonUtils.isEqual(rightItem, myItems.get(j))) {
                        matched.set(i, Boolean.TRUE);
                        break;
                    }
                }
            }
            if (matched.size() == rightItems.size()) {
                for (int i = 0; i < matched.size(); i++) {
                    if (!matched.get(i)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Compares only the first element of each parsed list, and treats a missing or empty list as
     * null.
     */
    private boolean isSingleAnswerCorrect(int position) {
        String rightAnswers = questionList.get(position).getRightAnswers();
        String myAnswer = questionList.get(position).getMyAnswer();
        Type mType = new TypeToken<List<String>>() {
        }.getType();
        List<String> myItems = (List<String>) JsonUtils.fromJsonWithType(myAnswer, mType);
        List<String> rightItems = (List<String>) JsonUtils.fromJsonWithType(rightAnswers, mType);
        return CommonUtils.isEqual(myItems != null && myItems.size() > 0 ? myItems.get(0) : null,
                rightItems != null && rightItems.size() > 0 ? rightItems.get(0) : null);
    }

    /**
     * Every entry point builds the same intent. segId and itemId are concatenated to an empty
     * string, so a null id arrives as the text "null". Extras such as resitState, projectState or
     * homeWorkBackReason that onCreate reads are not set here, so onCreate falls back to their
     * defaults.
     */
    public static void launch(Context context, int fromTag, String itemType, String projectId, String segId, String itemId, int examMemberNum, String examResourceId, int questionState, String submitExamId, int examSubmitState, int examType) {
        Intent intent = new Intent(context, ExaminationDescV2Activity.class);
        intent.putExtra("fromTag", fromTag);
        intent.putExtra("itemType", itemType);
        intent.putExtra("projectId", projectId);
        intent.putExtra("segId", "" + segId);
        intent.putExtra("itemId", "" + itemId);
        intent.putExtra("examMemberNum", examMemberNum);
        intent.putExtra("examResourceId", examResourceId);
        intent.putExtra("questionState", questionState);
        intent.putExtra("submitExamId", submitExamId);
        intent.putExtra("examSubmitState", examSubmitState);
        intent.putExtra("examType", examType);
        context.startActivity(intent);
    }

    /**
     * 从已结束的考试进入
     */
    public static void startReview(Context context, int fromTag, String itemType, String projectId, String segId, String itemId, int examMemberNum, String examResourceId, String submitExamId, int examSubmitState, int examType) {
        // Passes questionState 51, which sends loadExam to loadReviewData and is the state in
        // which buildQuestionList sets correctness flags.
        launch(context, fromTag, itemType, projectId, segId, itemId, examMemberNum, examResourceId, 51, submitExamId, examSubmitState, examType);
    }

    /**
     * Stops once the timed countdown has finished, so absences after time is up are not counted.
     */
    private void checkCheatOnResume() {
        if (!canInteract) {
            return;
        }
        if (questionState != 48 && questionState != 53) {
            return;
        }
        if (countDownFinished && examDuration != -1) {
            return;
        }
        if (toggleCheck == 1) {
            //离开页面的时长达到限制时记一次离开
            if (resumeTime > 0 && pauseTime > 0 && (resumeTime - pauseTime) >= toggleStayTime * 1000) {
                cheatCount++;
                User.getInstance().storeExamCheatNum(ExaminationDescV2Activity.this, cacheKey, cheatCount);
                resumeTime = 0;
                pauseTime = 0;
                checkCheatLimit();
            }
        }
    }

    /**
     * Maps the paper kind, timing and completeness to the mode passed to the two-confirm sheet; 15
     * means leave without a dialog. Timed exams use 9 or 11, untimed exams 10 or 12, homework 14
     * or 13, and tag 61 always 21. Any other tag in an answering state keeps the previous value.
     */
    private void updateBackAction() {
        if (questionState != 48 && questionState != 53) {
            backAction = 15;
        } else if (fromTag == 45 || fromTag == 78) {
            if (examDuration != -1) {
                if (allAnswered) {
                    backAction = 9;
                } else {
                    backAction = 11;
                }
            } else if (allAnswered) {
                backAction = 10;
            } else {
                backAction = 12;
            }
        } else if (fromTag == 46) {
            if (allAnswered) {
                backAction = 14;
            } else {
                backAction = 13;
            }
        } else if (fromTag == 61) {
            backAction = 21;
        }
    }

    private void initView() {
        initHeaderView();

        // Captures the bottom bar's original height and margins once, before the keyboard listener
        // is attached, so keyBoardHide can rebuild exactly that layout after keyBoardShow shrinks
        // the bar to zero height.
        int tempBottomHeight2 = llBottomOption.getLayoutParams().height;
        int tempBottomTopMargin2 = ((LinearLayout.LayoutParams) llBottomOption.getLayoutParams()).topMargin;
        int tempBottomBottomMargin2 = ((LinearLayout.LayoutParams) llBottomOption.getLayoutParams()).bottomMargin;

        KeyboardWatcher.attach(this, new KeyboardWatcher.KeyboardListener2() {
            @Override
            public void keyBoardHide(int height) {
                //恢复底部布局
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        tempBottomHeight2);
                layoutParams2.setMargins(0, tempBottomTopMargin2, 0, tempBottomBottomMargin2);
                llBottomOption.setLayoutParams(layoutParams2);
                // The research-result essay page restores its layout only for tag 61, matching the
                // collapse in keyBoardShow.
                if (fromTag == 61) {
                    Fragment currentFragment = questionAdapter.getCurrentFragment();
                    if (currentFragment != null && currentFragment instanceof ExaminationEssayQuestionDescV2Fragment) {
                        ((ExaminationEssayQuestionDescV2Fragment) currentFragment).restoreLayout();
                    }
                }
            }

            @Override
            public void keyBoardShow(int height) {
                //隐藏底部布局
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0);
                llBottomOption.setLayoutParams(layoutParams2);
                Fragment currentFragment = questionAdapter.getCurrentFragment();
                if (fromTag == 61 && currentFragment != null
                        && currentFragment instanceof ExaminationEssayQuestionDescV2Fragment) {
                    ((ExaminationEssayQuestionDescV2Fragment) currentFragment).collapseLayout();
                }
                // Any essay page scrolls to its answer box when the keyboard opens, whatever the
                // tag.
                if (currentFragment instanceof ExaminationEssayQuestionDescV2Fragment) {
                    ((ExaminationEssayQuestionDescV2Fragment) currentFragment).scrollToAnswer();
                }
            }
        });

        // In every branch the comment icon shows only when questionState is 51. Tag 61 also hides
        // the answer card icon, and unknown tags hide the whole header.
        if (fromTag != 45 && fromTag != 78) {
            if (fromTag == 46) {
                if (questionState == 48) {
                    commentIcon.setVisibility(View.GONE);
                } else if (questionState == 49) {
                    commentIcon.setVisibility(View.GONE);
                } else if (questionState == 51) {
                    commentIcon.setVisibility(View.VISIBLE);
                } else if (questionState == 53) {
                    commentIcon.setVisibility(View.GONE);
                } else {
                    commentIcon.setVisibility(View.GONE);
                }
                titleView.setVisibility(View.GONE);
            } else if (fromTag == 61) {
                answerCardIcon.setVisibility(View.GONE);
                if (questionState == 48) {
                    commentIcon.setVisibility(View.GONE);
                } else if (questionState == 49) {
                    commentIcon.setVisibility(View.GONE);
                } else if (questionState == 51) {
                    commentIcon.setVisibility(View.VISIBLE);
                } else if (questionState == 53) {
                    commentIcon.setVisibility(View.GONE);
                } else {
                    commentIcon.setVisibility(View.GONE);
                }
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.GONE);
                saveLayout.setVisibility(View.GONE);
            }
        } else {
            if (questionState == 48) {
                titleView.setVisibility(View.GONE);
                // Styles the title in red bold for answering exams while leaving it hidden.
                // startCountDown makes it visible later for timed papers.
                titleView.setTextColor(getResources().getColor(R.color.color_ffe23434));
                titleView.getPaint().setFakeBoldText(true);
                commentIcon.setVisibility(View.GONE);
            } else if (questionState == 49) {
                titleView.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);
            } else if (questionState == 51) {
                titleView.setVisibility(View.GONE);
                commentIcon.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);
            }
        }

        tvSave.setOnClickListener(this);

        refreshLayout.setEnabled(false);
        // Hides the header until a load succeeds. The load callbacks show it again, except for tag
        // 61 answering papers.
        saveLayout.setVisibility(View.GONE);
        rightTopText.setText("");
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_card, 0, 0, 0);
        // The adapter starts with the empty questionList. The load callbacks push the real data
        // through setQuestionData or setTodoData.
        questionAdapter = new ExamQuestionV2Adapter(
                this, getSupportFragmentManager(), questionList, questionState, examItem);
        vpExamination.setAdapter(questionAdapter);

        tvQuestionNext.setOnClickListener(this);

        vpExamination.addOnPageChangeListener(this);
    }

    /**
     * Uses the same answering-state test as onNetRefreshClick to choose between the answering
     * fetch and the submitted-paper fetch.
     */
    private void loadExam() {
        if (questionState != 48 && questionState != 53) {
            loadReviewData();
        } else {
            loadPracticeData();
        }
    }

    private void loadReviewData() {
        showLoading();
        RequestParams params = new RequestParams();
        // Looks the paper up by submitExamId sent as memPaperId. No project, segment or item is
        // sent on this path.
        params.put("memPaperId", submitExamId);
        httpClient = HttpClientManager.getInstance(ExaminationDescV2Activity.this).createClient();
        httpClient.get(ApiUrls.getInstance().examInfoUrl(this), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // A null body makes this constructor throw, and the catch falls back to the
                    // network-error view.
                    String responseString = new String(bytes);
                    // Leaving the answering states here makes later syncs, saves and leave checks
                    // return early.
                    questionState = 60;
                    BaseBean baseBean = JsonUtils.fromJson(responseString, BaseBean.class);
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        showEmptyView();
                        errorTextView.setText(baseBean.getMessage());
                    } else {
                        showNetworkError();
                    }
                    saveLayout.setVisibility(View.GONE);
                } catch (Exception ex) {
                    showNetworkError();
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    saveLayout.setVisibility(View.VISIBLE);
                    String responseString = new String(bytes);
                    examInfo = JsonUtils.fromJson(responseString, ExamInfoV2Bean.class);
                    ExamV2Bean exam = examInfo.getData().getExam();
                    displayState = exam.getDisplayState();
                    viewDetailsMode = exam.getViewDetailsMode();

                    // A viewDetailsMode of 1 blocks viewing entirely, and the method returns
                    // before any question is built.
                    if (viewDetailsMode == 1) {
                        showEmptyView();
                        errorTextView.setText("学员提交试卷后不允许查看");
                        return;
                    }
                    ExamInfoV2Bean.DataBean.MemExamBean memExam = examInfo.getData().getMemExam();

                    memExamId = memExam.getId();
                    readState = memExam.getReadState();

                    // The teacher remark is HTML-unescaped for the comment sheet and stays empty
                    // when none is given.
                    memRemark = "";
                    String remark = memExam.getRemark();
                    if (!TextUtils.isEmpty(remark)) {
                        memRemark = TextFormatter.unescapeHtml(remark);
                    }

                    memScore = memExam.getScore();
                    scorePublishState = memExam.getScorePublishState();

                    examDuration = exam.getDuration();
                    assessList = exam.getAssessList();

                    answerList = examInfo.getData().getAnswers();
                    answerFiles = examInfo.getData().getAnswerFiles();

                    buildQuestionList();

                    if (questionList != null && questionList.size() != 0) {
                        questionAdapter.setQuestionData(questionList, displayState, questionState);
                        // Each alternative requires questionState 51, so the comment sheet opens
                        // automatically for these four tags only in that state.
                        if ((fromTag == 45 || fromTag == 78) && questionState == 51
                                || fromTag == 46 && questionState == 51
                                || fromTag == 61 && questionState == 51) {
                            showCommentDialog();
                        }
                        // A single-question paper goes straight to submit mode, and canSubmit is
                        // true.
                        if (questionList.size() == 1) {
                            nextAction = MODE_SUBMIT;
                            updateBottomOptions(true);
                        } else {
                            if (questionState == 53) {
                                nextAction = MODE_SUBMIT;
                            } else {
                                nextAction = MODE_NEXT;
                            }
                            updateBottomOptions(false);
                        }
                    } else {
                        questionState = 60;
                        showEmptyView();
                        errorTextView.setText(getString(R.string.no_content_new));
                        saveLayout.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    private void loadPracticeData() {
        showLoading();
        RequestParams params = new RequestParams();
        // The type value depends on the tag: 6 for exam tags 45 and 78, 4 for homework tag 46, and
        // 5 for everything else.
        params.put("projectId", projectId);
        params.put("segmentId", segmentId);
        params.put("itemId", itemId);
        params.put("sourceExamPaperId", examResourceId);
        if (fromTag == 45 || fromTag == 78) {
            params.put("type", 6);
        } else if (fromTag == 46) {
            params.put("type", 4);
        } else {
            params.put("type", 5);
        }
        httpClient = HttpClientManager.getInstance(ExaminationDescV2Activity.this).createClient();
        httpClient.post(ApiUrls.getInstance().examTodoUrl(this), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    // Any failure moves the page out of the answering states before the body is
                    // inspected.
                    questionState = 60;
                    saveLayout.setVisibility(View.GONE);
                    if (bytes != null && bytes.length != 0) {
                        String responseString = new String(bytes);
                        BaseBean baseBean = JsonUtils.fromJson(responseString, BaseBean.class);
                        // Result code 1001 shows the server message as a toast and closes the page
                        // instead of showing the empty view. A body with no message leaves the
                        // screen without an empty view or error text.
                        if (baseBean.getResultCode() == 1001) {
                            CommonUtils.showToast(ExaminationDescV2Activity.this, baseBean.getMessage());
                            finish();
                            return;
                        }
                        if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                            showEmptyView();
                            errorTextView.setText(baseBean.getMessage());
                            saveLayout.setVisibility(View.GONE);
                        }
                    } else {
                        showNetworkError();
                    }
                } catch (Exception ex) {
                    showNetworkError();
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    // Research results keep the header hidden while being answered.
                    if (fromTag == 61) {
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        saveLayout.setVisibility(View.VISIBLE);
                    }
                    String responseString = new String(bytes);
                    LogUtils2.logInfo("getProjectCe", "onSuccess: " + responseString);
                    examTodo = JsonUtils.fromJson(responseString, ExamTodoV2Bean.class);
                    if (examTodo == null) {
                        return;
                    }
                    ExamV2Bean exam = examTodo.getData().getExam();
                    examItem = examTodo.getData().getItem();

                    // The member paper id from this response is what saveAnswers, postExamSubmit
                    // and saveSingleAnswer send as memExamId or memPaperId.
                    memExamId = exam.getMemPaperId();
                    examOrder = exam.getExamOrder();
                    toggleCheck = exam.getToggleCheck();
                    toggleScreenTimes = exam.getToggleScreenTimes();
                    toggleStayTime = exam.getToggleStayTime();

                    ((MyApplication) getApplication()).setHelper(ExaminationDescV2Activity.this);

                    long openingTime = exam.getOpeningTime();
                    String nowText = examTodo.getData().getNow();
                    // now stays 0 when the server sends no time. A non-numeric value makes
                    // parseLong throw into the outer catch, which skips the rest of the setup.
                    long now = 0L;
                    if (!CommonUtils.isEmpty(nowText)) {
                        now = Long.parseLong(nowText);
                    }
                    examDuration = exam.getDuration();

                    assessList = exam.getAssessList();

                    answerList = examTodo.getData().getAnswers();
                    answerFiles = examTodo.getData().getAnswerFiles();

                    buildQuestionList();

                    // An empty paper switches to state 60 and the no-content view, so nothing
                    // below runs.
                    if (questionList == null || questionList.size() == 0) {
                        questionState = 60;
                        showEmptyView();
                        errorTextView.setText(getString(R.string.no_content_new));
                        saveLayout.setVisibility(View.GONE);
                        return;
                    }

                    questionAdapter.setTodoData(questionList, examItem);

                    if (questionList.size() == 1) {
                        nextAction = MODE_SUBMIT;
                        updateBottomOptions(true);
                    } else {
                        // This local shadows the allAnswered field, which stays as
                        // buildQuestionList left it.
                        boolean allAnswered = isAllAnswered();
                        if (allAnswered) {
                            nextAction = MODE_SUBMIT;
                        } else if (questionState == 53) {
                            nextAction = MODE_SUBMIT;
                        } else {
                            nextAction = MODE_NEXT;
                        }

                        // Exam tags with examType 0, 1 or 2, and homework answered in state 48,
                        // pass the real completeness. Every other combination passes false, which
                        // shows the paging layout.
                        if (fromTag != 45 && fromTag != 78
                                || examType != 0 && examType != 1 && examType != 2) {
                            if (fromTag == 46 && questionState == 48) {
                                updateBottomOptions(allAnswered);
                            } else {
                                updateBottomOptions(false);
                            }
                        } else {
                            updateBottomOptions(allAnswered);
                        }
                    }

                    // The key joins the user id with the project, segment, item, submitted paper
                    // id and member number. It must be built before checkCheatLimit reads the
                    // stored count with it.
                    cacheKey = User.getInstance().getId(ExaminationDescV2Activity.this) + projectId + segmentId + itemId + submitExamId + examMemberNum;

                    // Runs before the countdown and the answer card, so an exceeded leave limit
                    // starts the auto submit and sets cheatSubmitted first.
                    checkCheatLimit();

                    answersLoaded = true;

                    //限时考试开始倒计时
                    if ((examType == 0 || examType == 1 || examType == 2)
                            && examDuration != -1
                            && (fromTag == 45 || fromTag == 78)) {
                        startCountDown(openingTime, now, examDuration);
                    }

                    //有答案时显示答题卡
                    if (hasAnyAnswer() && !cheatSubmitted && answersLoaded) {
                        if (fromTag != 45 && fromTag != 78 || examType != 0) {
                            if ((fromTag == 46 || fromTag == 45 || fromTag == 78) && questionState == 48) {
                                showAnswerCard();
                            }
                        } else {
                            showAnswerCard();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    //保存答过的题
    private void saveAnswers(int mode) {
        // Mode 22, the onPause path, skips the loading overlay so leaving the app does not flash
        // it.
        if (mode != 22) {
            showLoading2();
        }
        // Pulls the visible page's input into the bean first; otherwise the page being edited
        // would be saved with its previous answer.
        syncCurrentAnswer();
        RequestParams params = new RequestParams();
        params.put("memExamId", memExamId);
        params.put("itemId", itemId);
        params.put("projectId", projectId);
        List<ExamAnswerUpdateBean> addToBeans = new ArrayList<>();
        if (questionList != null && questionList.size() > 0) {
            for (int i = 0; i < questionList.size(); i++) {
                QuestionListV2Bean questionListBean = questionList.get(i);
                String questionsId = questionListBean.getQuestionsId();
                // This local shadows the itemId field. The field goes into the request parameters
                // above, while each question's section id goes into its bean. The section id must
                // be a decimal number, because parseLong would otherwise throw out of this method
                // before any request is made.
                String itemId = questionListBean.getItemId();
                String answer = questionListBean.getMyAnswer();
                if (!CommonUtils.isEmpty(answer)) {
                    addToBeans.add(new ExamAnswerUpdateBean(Long.parseLong(itemId), questionsId, answer));
                }
            }
        }
        // serializeNulls keeps null fields as explicit JSON nulls instead of dropping them.
        params.put("answers", new GsonBuilder().serializeNulls().create().toJson(addToBeans));
        httpClient = HttpClientManager.getInstance(ExaminationDescV2Activity.this).createClient();
        httpClient.post(ApiUrls.getInstance().projectCenterExamSaveUrl(this), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    dismissLoading();
                    submitting = true;
                    if (fromTag != 61) {
                        saveLayout.setVisibility(View.VISIBLE);
                    }
                    // Only modes 16 and 17 report a failed save, and the finally closes the page
                    // for those modes whether or not the toast succeeded.
                    if (mode == 17 || mode == 16) {
                        BaseBean baseBean = JsonUtils.fromJson(new String(bytes), BaseBean.class);
                        if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                            CommonUtils.showToast(ExaminationDescV2Activity.this, String.format(getString(R.string.exam_save_fail_1), baseBean.getMessage()));
                        } else {
                            CommonUtils.showToast(ExaminationDescV2Activity.this, getString(R.string.exam_save_fail));
                        }
                    }
                } catch (Exception ex) {
                    submitting = false;
                    if (mode == 17 || mode == 16) {
                        CommonUtils.showToast(ExaminationDescV2Activity.this, getString(R.string.exam_save_fail));
                    }
                } finally {
                    if (mode == 17 || mode == 16) {
                        finish();
                    }
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    dismissLoading();
                    BaseBean baseBean = JsonUtils.fromJson(new String(bytes), BaseBean.class);
                    if (baseBean.isSuccess()) {
                        // Modes 16 and 19 report the result. Mode 16 then closes the page in the
                        // finally, mode 17 closes silently, and mode 19 stays open.
                        if (mode == 16 || mode == 19) {
                            if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                CommonUtils.showToast(ExaminationDescV2Activity.this, baseBean.getMessage());
                            } else if (fromTag == 45 || fromTag == 78) {
                                CommonUtils.showToast(ExaminationDescV2Activity.this, String.format(getString(R.string.save_success_1), "考试"));
                            } else if (fromTag == 46) {
                                CommonUtils.showToast(ExaminationDescV2Activity.this, String.format(getString(R.string.save_success_1), "作业"));
                            } else if (fromTag == 61) {
                                CommonUtils.showToast(ExaminationDescV2Activity.this, String.format(getString(R.string.save_success_1), "研修成果"));
                            } else {
                                CommonUtils.showToast(ExaminationDescV2Activity.this, getString(R.string.save_success));
                            }
                        }
                    } else if (mode == 16 || mode == 19) {
                        if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                            CommonUtils.showToast(ExaminationDescV2Activity.this, String.format(getString(R.string.exam_save_fail_1), baseBean.getMessage()));
                        } else {
                            CommonUtils.showToast(ExaminationDescV2Activity.this, getString(R.string.exam_save_fail));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (mode == 17 || mode == 16) {
                        finish();
                    }
                }
            }
        });
    }

    private void postExamSubmit(final int mode) {
        httpClient = HttpClientManager.getInstance(ExaminationDescV2Activity.this).createClient();
        saveLayout.setVisibility(View.GONE);

        RequestParams params = new RequestParams();
        params.put("itemId", itemId);
        params.put("memPaperId", memExamId);
        params.put("examPaperId", submitExamId);
        params.put("projectId", projectId);
        params.put("segmentId", segmentId);

        //离开次数超限的自动交卷不校验
        if (mode == 27) {
            params.put("verifySubmit", Boolean.FALSE);
        } else {
            params.put("verifySubmit", Boolean.TRUE);
        }

        httpClient.post(ApiUrls.getInstance().examSubmitUrl(this), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    loadingTextView.setText(R.string.wait_for_loading);
                    settingTopLayout.setVisibility(View.VISIBLE);
                    // Cleared after a reported failure, so back presses work again while the page
                    // stays open.
                    submitting = false;
                    resultShown = true;
                    if (fromTag != 61) {
                        saveLayout.setVisibility(View.VISIBLE);
                    }
                    // A null body throws here and takes the catch path, which shows the generic
                    // failure instead of the server message.
                    BaseBean baseBean = JsonUtils.fromJson(new String(bytes), BaseBean.class);

                    // A countdown-driven submit reports through the tag 23 dialog, which closes
                    // the page on OK. Other modes only show a toast.
                    if (mode == 23) {
                        if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                            String str = String.format(getString(R.string.exam_count_down_submit_fail_1), baseBean.getMessage());
                            showResultDialog(str, 23);
                        } else {
                            showResultDialog(getString(R.string.exam_count_down_submit_fail), 23);
                        }
                    } else if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        CommonUtils.showToast(ExaminationDescV2Activity.this, String.format(getString(R.string.exam_submit_fail_1), baseBean.getMessage()));
                    } else {
                        CommonUtils.showToast(ExaminationDescV2Activity.this, getString(R.string.exam_submit_fail));
                    }
                } catch (Exception ex) {
                    submitting = false;
                    if (mode == 23) {
                        showResultDialog(getString(R.string.exam_count_down_submit_fail), 23);
                    } else {
                        CommonUtils.showToast(ExaminationDescV2Activity.this, getString(R.string.exam_submit_fail));
                    }
                } finally {
                    // Mode 24, the user's confirmed submit, closes the page even when the submit
                    // failed.
                    if (mode == 24) {
                        finish();
                    }
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    loadingTextView.setText(R.string.wait_for_loading);
                    settingTopLayout.setVisibility(View.VISIBLE);
                    submitting = true;
                    resultShown = true;
                    BaseBean baseBean = JsonUtils.fromJson(new String(bytes), BaseBean.class);
                    // submitting ends equal to the success flag. After an accepted submit, back
                    // presses and onPause syncs stay blocked; a rejected submit releases them.
                    submitting = baseBean.isSuccess();

                    if (baseBean.isSuccess()) {
                        if (mode == 23) {
                            showResultDialog(getString(R.string.exam_count_down_submit_success), 23);
                        } else if (mode == 27) {
                            User.getInstance().getExamCheatNum(ExaminationDescV2Activity.this, cacheKey);
                            // The mode 27 message quotes the leave limit. The stored count is then
                            // reset to 0, so reopening the paper does not trigger another auto
                            // submit straight away.
                            String str = String.format("离开超过%s次已自动交卷", toggleScreenTimes);
                            showResultDialog(str, 27);
                            User.getInstance().storeExamCheatNum(ExaminationDescV2Activity.this, cacheKey, 0);
                        } else if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                            CommonUtils.showToast(ExaminationDescV2Activity.this, baseBean.getMessage());
                        } else if (fromTag == 45 || fromTag == 78) {
                            CommonUtils.showToast(ExaminationDescV2Activity.this, String.format(getString(R.string.submit_success_1), "考试"));
                        } else if (fromTag == 46) {
                            CommonUtils.showToast(ExaminationDescV2Activity.this, String.format(getString(R.string.submit_success_1), "作业"));
                        } else if (fromTag == 61) {
                            CommonUtils.showToast(ExaminationDescV2Activity.this, String.format(getString(R.string.submit_success_1), "研修成果"));
                        } else {
                            CommonUtils.showToast(ExaminationDescV2Activity.this, getString(R.string.submit_success));
                        }
                    } else if (mode == 23) {
                        if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                            String str = String.format(getString(R.string.exam_count_down_submit_fail_1), baseBean.getMessage());
                            showResultDialog(str, 23);
                        } else {
                            showResultDialog(getString(R.string.exam_count_down_submit_fail), 23);
                        }
                    } else if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        // Result code 3006 shows the server message as it is, and the finally
                        // keeps the page open for mode 24 in that case only.
                        if (baseBean.getResultCode() == 3006) {
                            CommonUtils.showToast(ExaminationDescV2Activity.this, baseBean.getMessage());
                        } else {
                            CommonUtils.showToast(ExaminationDescV2Activity.this, String.format(getString(R.string.exam_submit_fail_1), baseBean.getMessage()));
                        }
                    } else {
                        CommonUtils.showToast(ExaminationDescV2Activity.this, getString(R.string.exam_submit_fail));
                    }
                    if (fromTag != 61) {
                        saveLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    submitting = false;
                    if (mode == 23) {
                        showResultDialog(getString(R.string.exam_count_down_submit_fail), 23);
                    } else {
                        CommonUtils.showToast(ExaminationDescV2Activity.this, getString(R.string.exam_submit_fail));
                    }
                    if (fromTag != 61) {
                        saveLayout.setVisibility(View.VISIBLE);
                    }
                } finally {
                    // Re-parses the body to read the result code, so a mode 24 submit closes the
                    // page on success and on any failure except code 3006.
                    if (mode == 24 && JsonUtils.fromJson(new String(bytes), BaseBean.class).getResultCode() != 3006) {
                        finish();
                    }
                }
            }
        });
    }

    //把当前页面的作答同步到试题数据中
    private void syncCurrentAnswer() {
        // Outside the answering states the fragments are not asked for anything, so viewing a
        // submitted paper never writes back.
        if (questionState != 48 && questionState != 53) {
            return;
        }
        if (questionList != null && questionList.size() > 0) {
            Fragment currentFragment = questionAdapter.getCurrentFragment();
            // The cast below follows the type of the question at currentPosition. The adapter's
            // current fragment must be of the matching class, or the cast throws
            // ClassCastException.
            String questionTypes = questionList.get(currentPosition).getTypes();
            if (currentFragment != null) {
                if (CommonUtils.isEmpty(questionTypes)) {
                    //简答题
                    ((ExaminationEssayQuestionDescV2Fragment) currentFragment).saveAnswer();
                } else {
                    switch (questionTypes) {
                        case "0":
                            ((ExaminationSingleDescV2Fragment) currentFragment).saveAnswer();
                            break;
                        case "1":
                            ((ExaminationMultiDescV2Fragment) currentFragment).saveAnswer();
                            break;
                        case "2":
                            ((ExaminationJudgeDescV2Fragment) currentFragment).commitAnswer();
                            break;
                        case "3":
                            ((ExaminationEssayQuestionDescV2Fragment) currentFragment).saveAnswer();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private void handleSaveResult(int mode) {
        // In answering states, modes 16 and 19 send the answers through saveAnswers, which shows
        // the server's save result and, for mode 16, closes the page. Mode 22 from onPause only
        // syncs the visible page.
        if (questionState != 48 && questionState != 53) {
            return;
        }
        if (mode == 16 || mode == 19) {
            saveAnswers(mode);
        } else {
            syncCurrentAnswer();
        }
    }

    /**
     * Hands the shared questionList to the sheet together with the state and display mode, so the
     * card reflects whatever the last sync stored.
     */
    private void showAnswerCard() {
        if (!canInteract) {
            return;
        }
        AnswerCardV2BottomSheetDialogFragment.newInstance(questionList, questionState, displayState).show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * With checkSubmit 0, both buttons only jump to the essay at position. With checkSubmit 1, the
     * button labelled "确定" submits with mode and the one labelled "取消" jumps to the essay.
     * questionItemId and questionId are not read here.
     */
    private void showSubmitConfirm(int mode, String questionItemId, String questionId, int position) {
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        int checkSubmit = examItem.getCheckSubmit();
        String positiveBtnStr;
        if (checkSubmit == 0) {
            dialogBuilder.setTitle("有问答题不满足作答要求");
            positiveBtnStr = "确定";
        } else {
            dialogBuilder.setNegativeTextColor(getResources().getColor(R.color.color_3b70ff));
            dialogBuilder.setTitle("提交后影响成绩，确定提交？");
            positiveBtnStr = "取消";
        }

        // States the per-essay minimum from examItem; for example, wordsNum 50 reads
        // "要求每道问答题字数不少于50字".
        dialogBuilder.setMessage("要求每道问答题字数不少于" + examItem.getWordsNum() + "字");
        dialogBuilder.setPositiveButton(positiveBtnStr, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                vpExamination.setCurrentItem(position, true);
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        dialogBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (checkSubmit == 1) {
                    submitExamWithDelay(mode);
                } else {
                    vpExamination.setCurrentItem(position, true);
                }
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        if (checkSubmit == 0) {
            dialog = dialogBuilder.create(1);
        } else {
            dialog = dialogBuilder.create(0);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        checkDialogShown = true;
        // Event 34 is posted to the bus whenever this dialog opens.
        EventBusUtils.postEvent(new EventMessage<>(34));
    }

    /**
     * mode is the backAction value chosen in onBackPressed. The sheet calls back into this
     * activity, and twoConfirmDialog is kept so onShow can dismiss it.
     */
    private void showTwoConfirmDialog(int mode) {
        if (!canInteract) {
            return;
        }
        twoConfirmDialog = TwoConfirmBottomSheetDialogFragment.newInstance(mode);
        twoConfirmDialog.setCallback(this);
        twoConfirmDialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * Passes the remark, score, tag and publish state gathered by loadReviewData, so it shows
     * empty values if opened before that load completes.
     */
    private void showCommentDialog() {
        if (!canInteract) {
            return;
        }
        CommentBottomSheetDialogFragment.newInstance(memRemark, memScore, fromTag, scorePublishState, null).show(getSupportFragmentManager(), "CommentDialog");
    }

    /**
     * Tags 23, 26 and 27 show centred plain text. Any other tag colours the first 12 characters,
     * so its message must be at least 12 characters long or setSpan throws. Tags 23 and 27 close
     * the page on OK and set finishOnDismiss; the dialog cannot be cancelled or dismissed by an
     * outside touch.
     */
    private void showResultDialog(String msgStr, final int tag) {
        if (!canInteract) {
            return;
        }
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        View homeworkView = LayoutInflater.from(this).inflate(R.layout.dialog_homework, null);
        TextView tvScoreDesc = (TextView) homeworkView.findViewById(R.id.tv_score_desc);
        ((TextView) homeworkView.findViewById(R.id.tv_study_time_desc)).setVisibility(View.GONE);
        if (tag != 23 && tag != 26 && tag != 27) {
            tvScoreDesc.setGravity(Gravity.LEFT);
            SpannableString spannableString = new SpannableString(msgStr);
            //前12个字符标色
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ea693a)), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvScoreDesc.setText(spannableString);
        } else {
            tvScoreDesc.setGravity(Gravity.CENTER);
            tvScoreDesc.setText(msgStr);
        }
        if (tag != 23 && tag != 27) {
            finishOnDismiss = false;
        } else {
            finishOnDismiss = true;
        }
        dialogBuilder.setCustomView(homeworkView);
        dialogBuilder.setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (tag == 23 || tag == 27) {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void updateCountDownLabel(long millisUntilFinished) {
        // Adds 500 ms before formatting; for example, 59,600 ms is passed as 60,100 ms.
        String timeText = DateUtils.formatDuration(millisUntilFinished + 500L);
        titleView.setText(timeText);
    }

    public void submitExamConfirm() {
        if (!canInteract) {
            return;
        }
        //问答题字数不足时先提示
        if (examItem.getAutoReview() == 0) {
            if (questionList != null && questionList.size() > 0) {
                for (int i = 0; i < questionList.size(); i++) {
                    QuestionListV2Bean questionListBean = questionList.get(i);
                    String questionsId = questionListBean.getQuestionsId();
                    String itemId = questionListBean.getItemId();
                    String myAnswer = questionListBean.getMyAnswer();
                    if (CommonUtils.isEqual(questionListBean.getTypes(), "3") && (CommonUtils.isEmpty(myAnswer) ? 0 : myAnswer.length()) < examItem.getWordsNum()) {
                        showSubmitConfirm(24, itemId, questionsId, i);
                        return;
                    }
                }
            }
        }
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        // The title tells an incomplete paper apart from a complete one, and complete papers get a
        // homework, research-result or exam wording by tag. Confirming always submits with mode
        // 24.
        boolean allAnswered = isAllAnswered();
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        if (allAnswered) {
            if (fromTag == 46) {
                dialogBuilder.setTitle(getString(R.string.confirm_submit_homework));
            } else if (fromTag != 45 && fromTag != 78) {
                if (fromTag == 61) {
                    dialogBuilder.setTitle(getString(R.string.confirm_submit_research_result));
                } else {
                    dialogBuilder.setTitle(getString(R.string.confirm_submit_exam));
                }
            } else {
                dialogBuilder.setTitle(getString(R.string.confirm_submit_exam));
            }
        } else {
            dialogBuilder.setTitle(getString(R.string.confirm_submit_exam_no));
        }
        dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                submitExamWithDelay(24);
                dialogInterface.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        dialog = dialogBuilder.create(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onShow() {
        twoConfirmDialog.dismiss();
        submitExamConfirm();
    }

    /**
     * Sets submitting at once, so back presses and onPause syncs are blocked during the random
     * wait. Mode 23 only shows the loading text and hides the top bar.
     */
    public void submitExamWithDelay(final int mode) {
        showLoading();
        if (mode == 23) {
            loadingTextView.setText("自动提交中，请耐心等待!");
            settingTopLayout.setVisibility(View.INVISIBLE);
        } else {
            loadingTextView.setText(R.string.wait_for_loading);
            settingTopLayout.setVisibility(View.VISIBLE);
        }
        submitting = true;

        //随机延迟1到4秒
        int randomInt = (int) (Math.random() * 4.0 + 1.0);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                syncCurrentAnswer();
                // For mode 23 this first runnable ends the wait by hiding the overlay and showing
                // the tag 23 dialog; the request below is posted only for other modes.
                if (mode == 23) {
                    hideLoading();
                    settingTopLayout.setVisibility(View.VISIBLE);
                    showResultDialog(getString(R.string.exam_count_down_submit_success), 23);
                }
            }
        }, randomInt * 1000);

        if (mode != 23) {
            // The second wait adds another 1 to 4 seconds, so the request always goes out after
            // the first runnable. For example, draws of 2 and 3 give a sync at 2 s and a post at 5
            // s.
            int delay = randomInt + (int) (Math.random() * 4.0 + 1.0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncCurrentAnswer();
                    postExamSubmit(mode);
                }
            }, delay * 1000);
        }
    }

    @Override
    public void onStateChanged(boolean hasResumed) {
        this.hasResumed = hasResumed;
    }

    @Override
    public void onHide() {
        // Goes through handleSaveResult(16), which in answering states sends the answers, shows the
        // save result and closes the page.
        handleSaveResult(16);
    }

    /**
     * canSubmit only changes the layout for homework and for exams in state 48. The homework and
     * tag 61 branches each give states 48, 49, 51 and 53 their own button and tips layout, and any
     * other tag only shows the next button.
     */
    public void updateBottomOptions(boolean canSubmit) {
        if (fromTag != 45 && fromTag != 78) {
            if (fromTag == 46) {
                if (questionState == 48) {
                    llOption.setVisibility(View.VISIBLE);
                    if (canSubmit) {
                        tvSave.setVisibility(View.VISIBLE);
                        tvQuestionNext.setVisibility(View.VISIBLE);
                        tvTips.setVisibility(View.VISIBLE);
                        tvQuestionNext.setText(R.string.exam_submit);
                        tvTips.setText(R.string.homework_state_no_answer_submit_tips);
                        tvSave.setText(R.string.save);
                    } else {
                        tvSave.setVisibility(View.GONE);
                        tvQuestionNext.setText(R.string.next_question);
                        tvQuestionNext.setVisibility(View.VISIBLE);
                        tvTips.setVisibility(View.VISIBLE);
                        SpannableString spannableString = CommonUtils.getLinkBuilder().
                                buildLinkText(this, "先保存", getString(R.string.homework_state_no_answer_tips),
                                        new CommonUtils.OnLinkClickListener() {
                                            @Override
                                            public void onLinkClick(View view) {
                                                handleSaveAction(ACTION_SAVE);
                                            }
                                        });
                        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                        tvTips.setText(spannableString);
                    }
                } else if (questionState == 49) {
                    llOption.setVisibility(View.GONE);
                    tvSave.setVisibility(View.GONE);
                    tvQuestionNext.setVisibility(View.GONE);
                    // The withdraw link appears only when projectState is 1, which is also the
                    // default onCreate uses when the extra is absent.
                    if (projectState == 1) {
                        tvTips.setVisibility(View.VISIBLE);
                        SpannableString spannableString = CommonUtils.getLinkBuilder().
                                buildLinkText(this, "撤回", getString(R.string.research_result_state_answer_submit_tips),
                                        new CommonUtils.OnLinkClickListener() {
                                            @Override
                                            public void onLinkClick(View view) {
                                                showWithdrawDialog(segmentId, itemId, examResourceId);
                                            }
                                        });
                        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                        tvTips.setText(spannableString);
                    } else {
                        tvTips.setVisibility(View.GONE);
                    }
                } else if (questionState == 51) {
                    llOption.setVisibility(View.GONE);
                    tvSave.setVisibility(View.GONE);
                    tvQuestionNext.setVisibility(View.GONE);
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText(R.string.homework_state_review_tips);
                } else if (questionState == 53) {
                    llOption.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.VISIBLE);
                    tvQuestionNext.setText(R.string.exam_again_submit);
                    SpannableString spannableString = CommonUtils.getLinkBuilder().
                            buildLinkText(this, "退回原因", getString(R.string.homework_state_give_back_tips),
                                    new CommonUtils.OnLinkClickListener() {
                                        @Override
                                        public void onLinkClick(View view) {
                                            if (!canInteract) {
                                                return;
                                            }
                                            // homeWorkBackReason is read from the intent only for
                                            // tags 46 and 61, so the sheet shows the reason passed
                                            // in at launch.
                                            backReasonDialog = BackReasonBottomSheetDialogFragment.newInstance(homeWorkBackReason);
                                            backReasonDialog.show(getSupportFragmentManager(), "Dialog");
                                        }
                                    });
                    tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTips.setText(spannableString);
                } else {
                    llOption.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.GONE);
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.GONE);
                }
            } else if (fromTag == 61) {
                if (questionState == 48) {
                    llOption.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.GONE);
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.VISIBLE);
                    tvQuestionNext.setText(R.string.exam_submit);
                    tvTips.setVisibility(View.VISIBLE);
                    SpannableString spannableString = CommonUtils.getLinkBuilder().
                            buildLinkText(this, "先保存", getString(R.string.research_result_state_no_answer_submit_tips),
                                    new CommonUtils.OnLinkClickListener() {
                                        @Override
                                        public void onLinkClick(View view) {
                                            handleSaveAction(ACTION_SAVE);
                                        }
                                    });
                    tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTips.setText(spannableString);
                } else if (questionState == 49) {
                    llOption.setVisibility(View.GONE);
                    tvSave.setVisibility(View.GONE);
                    tvQuestionNext.setVisibility(View.GONE);
                    if (projectState == 1) {
                        tvTips.setVisibility(View.VISIBLE);
                        SpannableString spannableString = CommonUtils.getLinkBuilder().
                                buildLinkText(this, "撤回", getString(R.string.research_result_state_answer_submit_tips),
                                        new CommonUtils.OnLinkClickListener() {
                                            @Override
                                            public void onLinkClick(View view) {
                                                showWithdrawDialog(segmentId, itemId, examResourceId);
                                            }
                                        });
                        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                        tvTips.setText(spannableString);
                    } else {
                        tvTips.setVisibility(View.GONE);
                    }
                } else if (questionState == 51) {
                    llOption.setVisibility(View.GONE);
                    tvSave.setVisibility(View.GONE);
                    tvQuestionNext.setVisibility(View.GONE);
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText(R.string.research_result_state_review_tips);
                } else if (questionState == 53) {
                    llOption.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.VISIBLE);
                    tvQuestionNext.setText(R.string.exam_again_submit);
                    SpannableString spannableString = CommonUtils.getLinkBuilder().
                            buildLinkText(this, "退回原因", getString(R.string.research_result_state_give_back_tips),
                                    new CommonUtils.OnLinkClickListener() {
                                        @Override
                                        public void onLinkClick(View view) {
                                            backReasonDialog = BackReasonBottomSheetDialogFragment.newInstance(homeWorkBackReason);
                                            backReasonDialog.show(getSupportFragmentManager(), "Dialog");
                                        }
                                    });
                    tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTips.setText(spannableString);
                } else {
                    llOption.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.GONE);
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.GONE);
                }
            } else {
                llOption.setVisibility(View.VISIBLE);
                tvQuestionNext.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
            }
        } else {
            //考试
            if (questionState == 48) {
                llOption.setVisibility(View.VISIBLE);
                if (canSubmit) {
                    // Timed exams with examType 0, 1 or 2 hide the save button when ready to
                    // submit; untimed exams keep it.
                    if ((examType == 0 || examType == 1 || examType == 2) && examDuration != -1) {
                        if (fromTag == 45 || fromTag == 78) {
                            tvSave.setVisibility(View.GONE);
                        } else {
                            tvSave.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvSave.setVisibility(View.VISIBLE);
                    }
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.VISIBLE);
                    tvQuestionNext.setText(R.string.exam_submit);
                    tvTips.setText(R.string.examination_state_no_answer_submit_tips);
                } else {
                    tvSave.setVisibility(View.GONE);
                    tvQuestionNext.setText(R.string.next_question);
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    //限时考试不显示保存提示
                    if (examDuration > 0) {
                        tvTips.setVisibility(View.GONE);
                    } else {
                        tvTips.setVisibility(View.VISIBLE);
                        SpannableString spannableString = CommonUtils.getLinkBuilder().
                                buildLinkText(this, "先保存", getString(R.string.exam_save_tips),
                                        new CommonUtils.OnLinkClickListener() {
                                            @Override
                                            public void onLinkClick(View view) {
                                                handleSaveAction(ACTION_SAVE);
                                            }
                                        });
                        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                        tvTips.setText(spannableString);
                    }
                }
            } else if (questionState == 49) {
                llOption.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(R.string.examination_state_answered_tips);
            } else if (questionState == 51) {
                llOption.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);
                if (displayState == 0) {
                    tvTips.setText(R.string.examination_state_review_tips);
                } else {
                    tvTips.setText(R.string.examination_state_review_no_look_answer_tips);
                }
            } else {
                llOption.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        // A failed load set questionState to 60, so the launch value is restored first; otherwise
        // the retry would always take the loadReviewData path.
        questionState = getIntent().getIntExtra("questionState", 48);
        if (questionState != 48 && questionState != 53) {
            loadReviewData();
        } else {
            loadPracticeData();
        }
    }

    /**
     * 是否有任意一道题已作答
     */
    public boolean hasAnyAnswer() {
        for (int i = 0; i < questionList.size(); i++) {
            QuestionListV2Bean questionListBean = questionList.get(i);
            String questionTypes = questionListBean.getTypes();
            String answer = questionListBean.getMyAnswer();
            Type mType = new TypeToken<List<String>>() {
            }.getType();
            List<String> myItems = new ArrayList<>();
            if (!CommonUtils.isEmpty(answer)) {
                myItems = (List<String>) JsonUtils.fromJsonWithType(answer, mType);
            }
            ArrayList<AnswerFilesV2Bean> myFiles = questionListBean.getMyAnswerFiles();
            if (CommonUtils.isEqual(questionTypes, "3")) {
                if (!CommonUtils.isEmpty(answer) || myFiles != null && myFiles.size() != 0) {
                    return true;
                }
            } else if (!CommonUtils.isEmpty(answer) && myItems != null && myItems.size() != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 所有题目是否已作答完成
     */
    public boolean isAllAnswered() {
        for (int i = 0; i < questionList.size(); i++) {
            QuestionListV2Bean questionListBean = questionList.get(i);
            String questionTypes = questionListBean.getTypes();
            String answer = questionListBean.getMyAnswer();
            Type mType = new TypeToken<List<String>>() {
            }.getType();
            List<String> myItems = new ArrayList<>();
            if (!CommonUtils.isEmpty(answer)) {
                myItems = (List<String>) JsonUtils.fromJsonWithType(answer, mType);
            }
            ArrayList<AnswerFilesV2Bean> myFiles = questionListBean.getMyAnswerFiles();
            if (CommonUtils.isEqual(questionTypes, "3")) {
                //问答题：文字和附件都没有时视为未作答
                if (CommonUtils.isEmpty(answer) && (myFiles == null || myFiles.size() == 0)) {
                    return false;
                }
            } else if (CommonUtils.isEmpty(answer) || myItems == null || myItems.size() == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * ViewPager clamps the index to its page count, so on the last page this leaves the pager
     * where it is.
     */
    public void moveToNextPage(int index) {
        vpExamination.setCurrentItem(index + 1, true);
    }

    public void onPageChangeCheck(int position) {
        // The last page always switches to submit mode with canSubmit true; with five questions
        // that is position 4.
        if (position == questionList.size() - 1) {
            nextAction = MODE_SUBMIT;
            updateBottomOptions(true);
        } else {
            boolean allAnswered = isAllAnswered();
            if (allAnswered) {
                nextAction = MODE_SUBMIT;
            } else if (questionState == 53) {
                nextAction = MODE_SUBMIT;
            } else {
                nextAction = MODE_NEXT;
            }
            // Exams with examType 0, 1 or 2 pass the real completeness and stop here. Homework in
            // state 48 does the same below, and everything else gets the paging layout.
            if (fromTag == 45 || fromTag == 78) {
                if (examType == 0 || examType == 1 || examType == 2) {
                    updateBottomOptions(allAnswered);
                    return;
                }
            }
            if (fromTag == 46 && questionState == 48) {
                updateBottomOptions(allAnswered);
            } else {
                updateBottomOptions(false);
            }
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        hideKeyboard();
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed entirely while a submit is waiting or has been accepted.
        if (submitting) {
            return;
        }
        // Syncs the visible page before checking completeness, so an answer typed there but not
        // yet stored still counts.
        syncCurrentAnswer();
        allAnswered = isAllAnswered();
        updateBackAction();
        if (backAction == 15) {
            super.onBackPressed();
        } else {
            showTwoConfirmDialog(backAction);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A click caught by the guard is still tracked but does nothing else.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_show_answer_card:
                hideKeyboard();
                syncCurrentAnswer();
                showAnswerCard();
                break;
            case R.id.iv_show_comment:
                hideKeyboard();
                showCommentDialog();
                break;
            case R.id.tv_question_next:
                if (nextAction == MODE_NEXT) {
                    //下一题
                    vpExamination.setCurrentItem(currentPosition + 1, true);
                    break;
                }
                syncCurrentAnswer();
                //交卷
                submitExamConfirm();
                break;
            // Save goes through handleSaveResult(16), which in answering states saves, reports and
            // closes the page.
            case R.id.tv_save:
                handleSaveResult(16);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setDetailEnabled(true);
        super.onCreate(savedInstanceState);
        // Resets the static image-load counter shared through UniversalImageGetter for the content
        // about to be shown.
        UniversalImageGetter.loadCount = 0;
        resultShown = false;
        setRecycleImages(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Intent intent = getIntent();
        if (intent != null) {
            // With no extras this falls back to tag 45 in state 48, an exam opened for answering.
            fromTag = intent.getIntExtra("fromTag", 45);
            questionState = intent.getIntExtra("questionState", 48);
            examSubmitState = intent.getIntExtra("examSubmitState", 0);
            examType = intent.getIntExtra("examType", 0);
            projectId = intent.getStringExtra("projectId");
            segmentId = intent.getStringExtra("segId");
            itemId = intent.getStringExtra("itemId");
            itemType = intent.getStringExtra("itemType");
            examMemberNum = intent.getIntExtra("examMemberNum", 0);
            resitState = intent.getIntExtra("resitState", 0);
            resitProgress = intent.getIntExtra("resitProgress", -1);
            projectState = intent.getIntExtra("projectState", 1);
            examResourceId = intent.getStringExtra("examResourceId");
            submitExamId = intent.getStringExtra("submitExamId");
            if (fromTag == 46 || fromTag == 61) {
                homeWorkBackReason = intent.getStringExtra("homeWorkBackReason");
            }
        }
        // initView must come first, because both load callbacks use questionAdapter and the header
        // icons it creates. bindTimingService comes last and sets selfActivity.
        initView();
        loadExam();
        bindTimingService();
    }

    @Override
    public void onDestroy() {
        // Only unbinds while the service runs. If the service stopped first, the connection is
        // left as it was.
        if (countDownConnection != null && CommonUtils.isServiceRunning(this, CountDownTimerService.class.getName())) {
            unbindService(countDownConnection);
            countDownConnection = null;
        }
        releaseTimingService();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> message) {
        // Event type 14 carrying a non-empty string opens PhotoActivity with that string and a
        // fade transition; other event types are ignored.
        if (message.getEventType() == 14) {
            String data = message.getData();
            if (!CommonUtils.isEmpty(data)) {
                PhotoActivity.start(this, data);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtils2.logInfo("savePositionPageAnswer", "position====" + position);
    }

    @Override
    public void onPageSelected(int position) {
        // Updates the positions before onPageChangeCheck so later syncs read the type of the page
        // now shown.
        previousPosition = currentPosition;
        currentPosition = position;
        LogUtils2.logInfo("savePositionPageAnswer", "onPageSelected");
        onPageChangeCheck(position);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Syncs the visible page through mode 22 unless a submit is under way; that mode never
        // sends anything to the server.
        if (!submitting) {
            handleSaveResult(22);
        }
        if (questionState != 48 && questionState != 53) {
            return;
        }
        // A pending tag 23 or 27 result closes the page as soon as it loses the foreground.
        if (finishOnDismiss) {
            finish();
        }
        if (toggleCheck == 1) {
            //记录离开页面的时间
            pauseTime = System.currentTimeMillis();
            resumeTime = 0L;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasResumed) {
            hasResumed = true;
        } else {
            //首次打开页面不计入离开
            pauseTime = 0L;
        }
        Dialog currentDialog = this.dialog;
        // Dismisses the leave warning once the user returns, along with whatever dialog is current
        // at that moment.
        if (currentDialog != null && autoSubmitPending) {
            currentDialog.dismiss();
        }
        //记录每一次返回到页面的时间
        resumeTime = System.currentTimeMillis();
        // Stamped just before the check, so the away time is measured from the last onPause to
        // now.
        checkCheatOnResume();
    }

    /**
     * Like syncCurrentAnswer but reads the type from the fragment itself through getDesc, which
     * requires every page fragment to be an ExaminationBaseDescFragment. position is not read.
     */
    public void saveCurrentAnswerPosition(int position) {
        if (questionState != 48 && questionState != 53) {
            return;
        }
        if (questionList != null && questionList.size() > 0) {
            Fragment currentFragment = questionAdapter.getCurrentFragment();
            String questionTypes = ((ExaminationBaseDescFragment) currentFragment).getDesc();
            LogUtils2.logInfo("savePositionPageAnswer", "savePositionPageAnswer: " + "types==" + questionTypes);
            if (CommonUtils.isEmpty(questionTypes)) {
                //简答题
                ((ExaminationEssayQuestionDescV2Fragment) currentFragment).saveAnswer();
            } else {
                switch (questionTypes) {
                    case "0":
                        ((ExaminationSingleDescV2Fragment) currentFragment).saveAnswer();
                        break;
                    case "1":
                        ((ExaminationMultiDescV2Fragment) currentFragment).saveAnswer();
                        break;
                    case "2":
                        ((ExaminationJudgeDescV2Fragment) currentFragment).commitAnswer();
                        break;
                    case "3":
                        ((ExaminationEssayQuestionDescV2Fragment) currentFragment).saveAnswer();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    //单题立即保存--选择题改变的时候调用
    public void saveSingleAnswer(String singleQuestionId, String assessId, String answer, String oldAnswer) {
        if (questionState != 48 && questionState != 53) {
            return;
        }
        // Skips the request when the answer is unchanged or both values are empty; old and new
        // "[\"a\"]" send nothing.
        if ((!CommonUtils.isEmpty(answer) && !CommonUtils.isEmpty(oldAnswer) && CommonUtils.isEqual(answer, oldAnswer)) || (CommonUtils.isEmpty(answer) && CommonUtils.isEmpty(oldAnswer))) {
            //答案未变化时不请求
            return;
        }
        RequestParams params = new RequestParams();
        params.put("questionId", singleQuestionId);
        params.put("assessId", assessId);
        params.put("memExamId", memExamId);
        params.put("answer", answer);
        httpClient = HttpClientManager.getInstance(ExaminationDescV2Activity.this).createClient();
        httpClient.post(ApiUrls.getInstance().projectCenterExamSaveSingleQuestionUrl(this), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    LogUtils2.logInfo("saveSingleQuestion", "onFailure: " + statusCode);
                    LogUtils2.logInfo("saveSingleQuestion", "questionId-----" + singleQuestionId);
                    if (questionList != null && questionList.size() > 0) {
                        for (int i = 0; i < questionList.size(); i++) {
                            QuestionListV2Bean questionListBean = questionList.get(i);
                            String questionsId = questionListBean.getQuestionsId();
                            questionListBean.getItemId();
                            questionListBean.getMyAnswer();
                            // On failure the local bean gets oldAnswer back and event 8 with the
                            // question id is posted. When oldAnswer is empty the new value stays,
                            // and essay questions are never rolled back.
                            if (!CommonUtils.isEqual(questionListBean.getTypes(), "3") && singleQuestionId.equals(questionsId)) {
                                //保存失败时恢复原答案
                                if (!CommonUtils.isEmpty(oldAnswer)) {
                                    questionList.get(i).setMyAnswer(oldAnswer);
                                    EventBusUtils.postEvent(new EventMessage<>(8, questionsId));
                                }
                                return;
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    if (!isFinishing()) {
                        isDestroyed();
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Replaces the shared list reference. Every later sync, save and completeness check works on
     * the new list, and the adapter receives it with the current examItem.
     */
    public void refreshQuestions(ArrayList<QuestionListV2Bean> questionList) {
        this.questionList = questionList;
        questionAdapter.setTodoData(questionList, examItem);
    }

    @Override
    public void onReset() {
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_examination_desc;
    }

    /**
     * Keeps a strong reference to the activity for as long as the service holds the interceptor.
     */
    public static class TimingServiceConnection implements ServiceConnection {
        public final ExaminationDescV2Activity activity;

        public TimingServiceConnection(ExaminationDescV2Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            TimingService timingService = ((TimingService.ServiceBinder) service).getService();
            timingService.setInterceptor(new TimingService.ResultInterceptor() {
                @Override
                public boolean handleResultCode(int errorCode) {
                    // Any non-zero code blocks further dialogs, detaches this interceptor and
                    // unbinds the service, so it acts at most once. A zero code re-enables
                    // interaction.
                    if (errorCode != 0) {
                        activity.canInteract = false;
                        timingService.setInterceptor(null);
                        activity.releaseTimingService();
                    } else {
                        activity.canInteract = true;
                    }
                    // Reports whether a submit response has already been handled.
                    return activity.resultShown;
                }
            });
            timingService.setListener(new TimingService.LogoutListener() {
                @Override
                public void onLoggedOut() {
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Holds the activity weakly, so the bound service does not keep a destroyed page alive through
     * this connection.
     */
    public static class CountDownServiceConnection implements ServiceConnection {
        public final WeakReference<ExaminationDescV2Activity> activityRef;

        public CountDownServiceConnection(ExaminationDescV2Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((CountDownTimerService.TimerBinder) service).getService().setTickListener(new CountDownTimerService.TickListener() {
                @Override
                public void onCountDownTick(long millisLeft, boolean countDownFinished) {
                    // A finished tick writes zeros into the title and starts the forced submit
                    // with mode 23; other ticks refresh the label.
                    activityRef.get().countDownFinished = countDownFinished;
                    //更新倒计时的时间
                    if (countDownFinished) {
                        activityRef.get().titleView.setText("00:00:00");
                        activityRef.get().submitExamWithDelay(23);
                        LogUtils2.logInfo("倒计时结束", "-----------");
                    } else {
                        activityRef.get().updateCountDownLabel(millisLeft);
                        //剩余10分钟时提醒
                        if (activityRef.get().remainingMillis / 1000L > 600L && millisLeft / 1000L == 600L) {
                            activityRef.get().showResultDialog(activityRef.get().getString(R.string.count_down_timer_10_minute), 25);
                        }
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Retained only in source and declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface QuestionState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FromTag {
    }
}

/*
 * Runs a paged answering screen for exams, homework and research results. It loads a paper from
 * the server, flattens it into questionList for a ViewPager adapter, keeps each answer in memory,
 * uploads changed answers individually and finally submits the paper. The request used, the bottom
 * buttons and tips, and what the back key does all follow from fromTag and questionState, which
 * are read from the launching intent, plus examType and duration from the response. Timed exams
 * bind a countdown service whose tick listener refreshes the title and, at zero, auto-submits or
 * closes the page. onCreate builds the adapter before loading because the load callbacks write
 * into it.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.arialyy.aria.core.Aria;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AnswerFilesV2Bean;
import com.zalvodex.guorentong.myapplication.bean.AnswersV2Bean;
import com.zalvodex.guorentong.myapplication.bean.AnswersV2BeanX;
import com.zalvodex.guorentong.myapplication.bean.AssessListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.ExamInfoV2Bean;
import com.zalvodex.guorentong.myapplication.bean.ExamV2Bean;
import com.zalvodex.guorentong.myapplication.bean.HomeworkTodoBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.examination.CommentBottomSheetDialogFragment;
import com.zalvodex.guorentong.myapplication.project.examination.CountDownTimerService;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationBaseDescFragment;
import com.zalvodex.guorentong.myapplication.project.examination.TwoConfirmBottomSheetDialogFragment;
import com.zalvodex.guorentong.myapplication.project.examination.WithDrawBottomSheetDialogFragment;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.superViewPager.SuperViewPager;

import app.callback.ResponseHandler;
import app.util.text.TextFormatter;
import app.api.HttpClientManager;
import app.keyboard.KeyboardCallbacks;
import app.keyboard.KeyboardWatcher;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.DoubleClickGuard;
import app.util.EventBusUtils;
import app.util.JsonUtils;
import app.util.LogUtils2;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import richtext.HtmlProcessor;
import richtext.UniversalImageGetter;

import org.apache.http.Header;

/*
 * 考试、作业、研修成果的答题页
 * fromTag：45 考试，46 作业，61 研修成果
 * questionState：48 作答，49 已作答，51 已批阅，53 退回，60 无内容或加载失败
 */
public class HomeworkDescActivity extends BaseLoadingActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener,
        KeyboardCallbacks, WithDrawBottomSheetDialogFragment.OnFinishListener {

    /**
     * Code passed by the clickable "先保存" tip spans to handleTipAction, which turns it into
     * saveAndExit(16).
     */
    public static final int ACTION_SAVE = 6;// 保存
    /**
     * These are the two values nextButtonMode takes. With MODE_NEXT the next button moves one page
     * on. With MODE_FINISH onClick saves the current answer and opens the submit confirmation
     * instead.
     */
    public static final int MODE_NEXT = 4;
    public static final int MODE_FINISH = 5;

    /**
     * Read once in onCreate and 45 when the intent lacks it. Almost every branch below switches on
     * it, and loadExamByPost and submitExam each map it to their own request type value.
     */
    public int fromTag;//进入页面标识
    public String segmentId;
    public String itemType;
    public String projectId;
    public String itemId;
    /**
     * Sent as examId both when loading a paper to answer and when submitting. It is also handed to
     * the withdraw dialog.
     */
    public String examResourceId;//考试的资源id
    /**
     * Filled from the response's memExam id by either loader. uploadSingleQuestion sends it as
     * memExamId and submitExam as memberProjectExamPracticeId, so both need a successful load
     * first.
     */
    public String memExamId;// 成绩单ID
    /**
     * Read only by loadExamByGet, which sends it under the memExamId parameter name to fetch an
     * already submitted paper.
     */
    public String submitExamId;//考试正式提交的Id
    public CountDownTimer countDownTimer;//计时器
    public int nextButtonMode = 4;//下一题和提交按钮状态模式（4：显示下一题 5：提交答卷）
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Starts as the intent value. The loaders overwrite it with 60 when the paper is empty or the
     * load fails, and from then on the answering-state checks (48 or 53) in the save and back
     * methods turn them into no-ops.
     */
    public int questionState = 48;      //试题状态
    public int examSubmitState;    //考试完成状态
    public int resitState;         //是否允许补考
    public int resitProgress;
    /**
     * Only the values 0, 1 and 2 get a countdown, and only they get the real all-answered flag for
     * the bottom layout while paging through an exam.
     */
    public int examType;           //考试档次
    /**
     * The value 1, which is also the intent default, adds a clickable withdraw link to the
     * submitted-state tip for homework and research results.
     */
    public int projectState;

    @BindView(R.id.vp_examination)
    public SuperViewPager vpExamination;
    @BindView(R.id.tv_question_next)
    public TextView tvQuestionNext;
    @BindView(R.id.tv_save_draft)
    public TextView tvSave;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.ll_main)
    public LinearLayout llMain;
    @BindView(R.id.ll_option)
    public LinearLayout llOption;
    @BindView(R.id.ll_bottom_option)
    public LinearLayout llBottomOption;
    public HomeworkTodoBean todoBean;
    public ImageView showAnswerCardIcon;
    public ImageView showCommentIcon;
    /**
     * Holds every question of every assessment group in display order. buildQuestionList appends
     * to it, answers are written back into its beans, and currentPosition indexes it.
     */
    public ArrayList<QuestionListV2Bean> questionList = new ArrayList<>();
    public ExamQuestionAdapter questionAdapter;
    /**
     * Set only from the POST response, before buildQuestionList runs. The value 1 makes
     * buildQuestionList shuffle each question's options.
     */
    public int examOrder;

    /**
     * Set from the GET response. The value 0 selects the review tip for visible answers and other
     * values select the one for hidden answers. It is also passed to the adapter and the answer
     * card.
     */
    public int displayState;

    public int viewDetailsMode;//为1时不允许查看试卷

    public String readState;

    /**
     * Holds the server remark with HTML entities unescaped, or an empty string when the GET
     * response has none. It stays null until loadExamByGet runs, and showCommentDialog displays
     * it.
     */
    public String remark;

    public double score;//总成绩

    public double singleScore;//单选总成绩

    public double multiScore;//多选总成绩

    public double judgeScore;//判断总成绩

    public double essayScore;//简答总成绩

    public int previousPosition;//上一页的位置

    /**
     * saveCurrentAnswer uses this index into questionList to pick the question type, so it must
     * match the page the adapter reports as primary.
     */
    public int currentPosition;//当前页的位置

    public int scrollState;

    public int pageFlag;

    /**
     * Set to true when submission or the timeout path starts, and from then on onPause stops
     * saving the current answer. Only the exception branches of the submit handlers set it back to
     * false.
     */
    public boolean submitting = false;

    /**
     * Set to true each time showWordCountWarning shows its dialog.
     */
    public boolean unsavedWarningShown = false;

    /**
     * Assigned in onServiceConnected, once the bind started in bindTimerService has connected.
     */
    public CountDownTimerService timerService;
    /**
     * updateCountDown sets it once from the duration and the elapsed time. The tick listener reads
     * it but does not change it, so it keeps the starting remainder for the 600-second reminder
     * check.
     */
    public long remainingMillis; // 减到 0 为止

    public String backReason; //退回原因

    public String singleName;

    public String multiName;

    public String judgeName;

    public String essayName;

    /**
     * Taken from the GET response and shown in the comment dialog next to score.
     */
    public String levelScore;

    /**
     * Stays -1 until a response sets it. A value of -1 from the server keeps an exam untimed: no
     * countdown starts and resolveBackAction picks the untimed exam codes. A value of 0 reaches
     * updateCountDown, which then just hides the title.
     */
    public int duration = -1;                   //考试时长（分钟）

    /**
     * 本次考试指定所有试题信息的集合
     */
    public List<AssessListV2Bean> assessList;

    /**
     * 本次考试的作答记录
     */
    public List<AnswersV2BeanX> answerList;

    /**
     * 返回时处理动作档次
     */
    public int backActionType = 15;

    /**
     * 本次考试的用户填写附件等信息
     */
    public List<AnswerFilesV2Bean> answerFiles;

    /**
     * 是否回答所有试题的标识
     */
    public boolean allAnswered;

    /**
     * 考试信息
     */
    public ExamInfoV2Bean examInfo;

    /**
     * Shared by confirmSubmit, showWordCountWarning and showCanceledOnTouchOutsideAlertDialog.
     * Each of them dismisses whatever dialog is stored here before building its own, so a new
     * dialog replaces the previous one.
     */
    public CustomBVideoDialog dialog;
    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * Created anew each time a "退回原因" span is tapped, and cleared in onDestroy.
     */
    public BackReasonBottomSheetDialogFragment backReasonDialog;

    /**
     * 考试或作业信息
     */
    public HomeworkTodoBean.DataBean.ItemBean itemBean;

    /**
     * 显示两个确认框的对话框
     */
    public TwoConfirmBottomSheetDialogFragment confirmDialog;

    /**
     * True only when the bindService call in bindTimerService returned true. onDestroy unbinds
     * only in that case.
     */
    private boolean timerBound;

    /**
     * Links the countdown service to this page. On connect it gets the service from its binder and
     * installs a tick listener that drives the title countdown and the timeout handling.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // 在onServiceConnected回调中获得Service
            timerService = ((CountDownTimerService.TimerBinder) iBinder).getService();

            timerService.setTickListener(new CountDownTimerService.TickListener() {
                @Override
                public void onCountDownTick(long millisUntilFinished, boolean isFinish) {
                    // Ticks that arrive once the page is finishing or destroyed are dropped, so
                    // they never touch the released views.
                    if (isFinishing() || isDestroyed()) return;
                    // On the finishing tick the title is pinned to zero. If the user's show-score
                    // flag is off, the page shows the auto-submit text, waits and closes.
                    // Otherwise it calls submitWithAction(23), which adds its own random delay.
                    if (isFinish) {
                        titleView.setText("00:00:00");
                        if (!User.getInstance().getShowScoreFlag(HomeworkDescActivity.this)) {
                            //延迟显示正在提交
                            showLoading();
                            loadingTextView.setText("自动提交中，请耐心等待!");
                            settingTopLayout.setVisibility(View.GONE);

                            // Setting submitting here keeps onPause from saving the current answer
                            // while the page is closing.
                            submitting = true;
                            // Math.random() is below 1, so (int)(1 + Math.random() * 4) is a whole
                            // number from 1 to 4. For example 0.8 gives 4.2, truncated to 4, and
                            // the page closes four seconds later.
                            int deityTime = (int) (1 + Math.random() * (5 - 1));

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After the wait the loading text and the top bar are put back
                                    // before the page closes. No submit request is sent on this
                                    // path.
                                    hideLoading();
                                    loadingTextView.setText(R.string.wait_for_loading);
                                    settingTopLayout.setVisibility(View.VISIBLE);

                                    finish();
                                }
                            }, deityTime * 1000);
                        } else {
                            // 倒计时结束自动提交
                            submitWithAction(23);
                        }
                    } else {
                        // Each tick before the end rewrites the title from the service's remaining
                        // time, not from remainingMillis.
                        refreshCountDownView(millisUntilFinished);
                        // 距离结束600秒时弹出提示
                        if (remainingMillis / 1000L > 600L && millisUntilFinished / 1000L == 600L) {
                            // The check compares whole seconds, so a tick at 600 400 ms counts as
                            // 600. The remainingMillis guard keeps a reminder from ever showing
                            // for exams that started with 600 seconds or less. Action 25 colours
                            // the first 12 characters of the message, and confirming leaves the
                            // page open.
                            showCanceledOnTouchOutsideAlertDialog(getString(R.string.count_down_timer_10_minute), 25);
                        }
                    }

                }
            });

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * 切换页面后更新底部按钮
     */
    public void updateBottomInfo(int position) {
        LogUtils2.log("HomeworkDescActivity", "fixTips:pageChangeBottomInfo:position:" + position);
        // The last page always switches to submit mode and shows the submit layout, whatever has
        // been answered. Any other page uses submit mode when every question has an answer or the
        // paper was returned (53). For example, on page 2 of 5 with all five answered,
        // nextButtonMode becomes MODE_FINISH.
        if (position == questionList.size() - 1) {
            nextButtonMode = MODE_FINISH;
            updateBottomOptions(true);
        } else {
            boolean finishFlag = isAllAnswered();
            LogUtils2.log("HomeworkDescActivity", "fixTips:pageChangeBottomInfo:finishFlag:" + finishFlag);
            if (finishFlag) {
                nextButtonMode = MODE_FINISH;
            } else if (questionState == 53) {
                nextButtonMode = MODE_FINISH;
            } else {
                nextButtonMode = MODE_NEXT;
            }
            // Only exams of type 0–2 and homework in the answering state pass the real
            // all-answered flag to updateBottomOptions. Every other combination passes false.
            if (fromTag == 45) {
                if (examType == 0 || examType == 1 || examType == 2) {
                    updateBottomOptions(finishFlag);
                    return;
                }
            }
            if (fromTag == 46 && questionState == 48) {
                updateBottomOptions(finishFlag);
            } else {
                updateBottomOptions(false);
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_examination_desc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setDetailEnabled(true);
        super.onCreate(savedInstanceState);
        // Resets the shared static image load counter of UniversalImageGetter each time the page
        // is created.
        UniversalImageGetter.loadCount = 0;
        setRecycleImages(false);
        Intent intent = getIntent();
        if (intent != null) {
            // When an extra is absent the page falls back to an exam (45) in the answering state
            // (48), with project state 1 and resit progress -1.
            fromTag = intent.getIntExtra("fromTag", 45);
            questionState = intent.getIntExtra("questionState", 48);
            examSubmitState = intent.getIntExtra("examSubmitState", 0);
            examType = intent.getIntExtra("examType", 0);
            projectId = intent.getStringExtra("projectId");
            segmentId = intent.getStringExtra("segId");
            itemId = intent.getStringExtra("itemId");
            itemType = intent.getStringExtra("itemType");
            resitState = intent.getIntExtra("resitState", 0);
            resitProgress = intent.getIntExtra("resitProgress", -1);
            projectState = intent.getIntExtra("projectState", 1);
            examResourceId = intent.getStringExtra("examResourceId");
            submitExamId = intent.getStringExtra("submitExamId");

            // The return reason is read only for homework and research results, since only their
            // branches in updateBottomOptions show the "退回原因" link.
            if (fromTag == 46 || fromTag == 61) {
                backReason = intent.getStringExtra("homeWorkBackReason");
            }

        }
        // initView must come first because it creates questionAdapter, which the load callbacks
        // then fill.
        initView();
        // 加载考试数据
        loadExamData();
    }

    /**
     * 更新底部按钮和提示
     */
    public void updateBottomOptions(boolean allAnswered) {
        LogUtils2.log("HomeworkDescActivity", "fixTips:start");
        // Branches on fromTag and then on questionState. Most branches set the option bar, save
        // button, next or submit button and tip together, so a later call replaces the layout left
        // by an earlier one.
        if (fromTag == 45) { //考试
            if (questionState == 48) {
                llOption.setVisibility(View.VISIBLE);
                if (allAnswered) {
                    // The save button appears only for exam types outside 0–2 or for untimed exams
                    // (duration -1). For example, examType 1 with duration 60 hides it, leaving
                    // submit as the only action.
                    if (examType != 0 && examType != 1 && examType != 2 || duration == -1 || fromTag != 45) {
                        tvSave.setVisibility(View.VISIBLE);
                    } else {
                        tvSave.setVisibility(View.GONE);
                    }
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.VISIBLE);
                    tvQuestionNext.setText(R.string.exam_submit);
                    tvTips.setText(R.string.examination_state_no_answer_submit_tips);
                } else {
                    tvSave.setVisibility(View.GONE);
                    tvQuestionNext.setText(R.string.next_question);
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    // A timed exam shows no tip while questions remain unanswered. An untimed one
                    // shows a tip whose "先保存" part saves and leaves when tapped.
                    if (duration > 0) {
                        tvTips.setVisibility(View.GONE);
                    } else {
                        tvTips.setVisibility(View.VISIBLE);
                        SpannableString tips = CommonUtils.getInstance().createClickableSpan(this, "先保存",
                                getString(R.string.exam_save_tips), new CommonUtils.OnSpanClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        handleTipAction(ACTION_SAVE);
                                    }
                                });
                        // LinkMovementMethod is what lets the clickable span inside the TextView
                        // receive taps. Each branch that sets a clickable tip sets it again.
                        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                        tvTips.setText(tips);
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
                // Any other state, such as 53 or 60, shows the option bar with only the next
                // button and no tip.
                llOption.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
            }
        } else if (fromTag == 46) { //作业
            LogUtils2.log("HomeworkDescActivity", "fixTips:fromTag：Events.NEW_HOMEWORK_LIST_FLAG");
            if (questionState == 48) {
                LogUtils2.log("HomeworkDescActivity", "fixTips:questionState：Events.QUESTION_STATE_NO_ANSWER");
                llOption.setVisibility(View.VISIBLE);
                if (allAnswered) {
                    tvSave.setVisibility(View.VISIBLE);
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.VISIBLE);
                    tvQuestionNext.setText(R.string.exam_submit);
                    tvTips.setText(R.string.homework_state_no_answer_submit_tips);
                    tvSave.setText(R.string.save);
                    LogUtils2.log("HomeworkDescActivity", "fixTips:提交");
                } else {
                    tvSave.setVisibility(View.GONE);
                    tvQuestionNext.setText(R.string.next_question);
                    tvQuestionNext.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.VISIBLE);
                    SpannableString tips = CommonUtils.getInstance().createClickableSpan(this, "先保存",
                            getString(R.string.homework_state_no_answer_tips), new CommonUtils.OnSpanClickListener() {
                                @Override
                                public void onClick(View view) {
                                    handleTipAction(ACTION_SAVE);
                                }
                            });
                    tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTips.setText(tips);
                    LogUtils2.log("HomeworkDescActivity", "fixTips:下一题");
                }
            } else if (questionState == 49) {
                llOption.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.GONE);
                // Submitted homework offers a withdraw link only while projectState is 1. The link
                // opens the withdraw sheet with this activity as its callback.
                if (projectState == 1) {
                    tvTips.setVisibility(View.VISIBLE);
                    SpannableString tips = CommonUtils.getInstance().createClickableSpan(this, "撤回",
                            getString(R.string.research_result_state_answer_submit_tips), new CommonUtils.OnSpanClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showWithdrawDialog(segmentId, itemId, examResourceId);
                                }
                            });
                    tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTips.setText(tips);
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
                SpannableString tips = CommonUtils.getInstance().createClickableSpan(this, "退回原因",
                        getString(R.string.homework_state_give_back_tips), new CommonUtils.OnSpanClickListener() {
                            @Override
                            public void onClick(View view) {
                                backReasonDialog = BackReasonBottomSheetDialogFragment.newInstance(backReason);
                                backReasonDialog.show(getSupportFragmentManager(), "Dialog");
                            }
                        });
                tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                tvTips.setText(tips);
            } else {
                llOption.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
            }
        } else if (fromTag == 61) { //研修成果
            // In the answering state research results always show the submit text, whatever
            // allAnswered says. The save button stays hidden, so saving goes through the tip link.
            if (questionState == 48) {
                llOption.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                tvQuestionNext.setText(R.string.exam_submit);
                tvTips.setVisibility(View.VISIBLE);
                SpannableString tips = CommonUtils.getInstance().createClickableSpan(this, "先保存",
                        getString(R.string.research_result_state_no_answer_submit_tips), new CommonUtils.OnSpanClickListener() {
                            @Override
                            public void onClick(View view) {
                                handleTipAction(ACTION_SAVE);
                            }
                        });
                tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                tvTips.setText(tips);
            } else if (questionState == 49) {
                llOption.setVisibility(View.GONE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.GONE);
                if (projectState == 1) {
                    tvTips.setVisibility(View.VISIBLE);
                    SpannableString tips = CommonUtils.getInstance().createClickableSpan(this, "撤回",
                            getString(R.string.research_result_state_answer_submit_tips), new CommonUtils.OnSpanClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showWithdrawDialog(segmentId, itemId, examResourceId);
                                }
                            });
                    tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTips.setText(tips);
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
                SpannableString tips = CommonUtils.getInstance().createClickableSpan(this, "退回原因",
                        getString(R.string.research_result_state_give_back_tips), new CommonUtils.OnSpanClickListener() {
                            @Override
                            public void onClick(View view) {
                                backReasonDialog = BackReasonBottomSheetDialogFragment.newInstance(backReason);
                                backReasonDialog.show(getSupportFragmentManager(), "Dialog");
                            }
                        });
                tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                tvTips.setText(tips);
            } else {
                llOption.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.GONE);
                tvQuestionNext.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
            }
        } else {
            // For unknown fromTag values only the bar and the next button are shown. The save
            // button keeps whatever visibility it had.
            llOption.setVisibility(View.VISIBLE);
            tvQuestionNext.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.GONE);
        }
    }

    /**
     * 提示文字中可点击部分的处理
     */
    private void handleTipAction(int action) {
        // ACTION_SAVE and code 7 both end in saveAndExit(16), which saves, shows the saved toast
        // and closes the page. Any other code does nothing.
        if (action != ACTION_SAVE) {
            if (action == 7) {
                saveAndExit(16);
            }
        } else {
            saveAndExit(16);
        }
    }

    /**
     * 绑定并开启计时服务
     */
    private void bindTimerService(long initDuration, long interval) {
        // Binding is skipped when the service is already running. In that case timerBound stays
        // false and this page installs no tick listener. BIND_AUTO_CREATE creates the service with
        // the total and step extras, and the tick listener is attached later in
        // onServiceConnected.
        if (!CommonUtils.isServiceRunning(this, CountDownTimerService.class.getName())) {
            Intent bindIntent = new Intent(this, CountDownTimerService.class);
            bindIntent.putExtra("totalMillSec", initDuration);
            bindIntent.putExtra("countDownMillStep", interval);
            timerBound = bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void refreshCountDownView(long millisUntilFinished) {
        // Half a second is added before formatting. For example, 59 600 ms left is formatted from
        // 60 100 ms.
        String timeStr = DateUtils.formatDuration(millisUntilFinished + 500L);
        titleView.setText(timeStr);
    }

    /**
     * 根据开考时间、服务器当前时间和考试时长开始倒计时
     */
    private void updateCountDown(long openingTime, long nowTime, int duration) {
        // 时长为0时不计时
        if (duration == 0) {
            titleView.setVisibility(View.GONE);
            return;
        }
        // Without an opening time the full duration is used. Otherwise the time already spent,
        // measured against the server time passed in as nowTime, is subtracted. For example,
        // duration 90 with nowTime 600 000 ms after openingTime gives 5 400 000 − 600 000 = 4 800
        // 000 ms left.
        if (openingTime <= 0) {
            remainingMillis = duration * 60 * 1000;
        } else {
            long durationMillis = duration * 60 * 1000;
            long elapsed = nowTime - openingTime; // 已考试的时间
            remainingMillis = durationMillis - elapsed; // 剩余时间

            titleView.setVisibility(View.VISIBLE);
            // A negative remainder is clamped to zero so the title never shows a negative time.
            if (remainingMillis <= 0) {
                remainingMillis = 0;
            }
            refreshCountDownView(remainingMillis);
            // 考试时间已到
            if (remainingMillis <= 0) {
                // Time that has already run out on entry takes the same two paths as the service's
                // finishing tick: close after a 1–4 second wait when the show-score flag is off,
                // otherwise auto-submit with action 23. The return keeps the timer service from
                // being bound.
                if (!User.getInstance().getShowScoreFlag(this)) {
                    //延迟显示正在提交
                    showLoading();
                    loadingTextView.setText("自动提交中，请耐心等待!");
                    settingTopLayout.setVisibility(View.GONE);
                    submitting = true;

                    int deityTime = (int) (1 + Math.random() * (5 - 1));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            loadingTextView.setText(R.string.wait_for_loading);
                            settingTopLayout.setVisibility(View.VISIBLE);

                            finish();
                        }
                    }, deityTime * 1000);
                } else {
                    // 自动提交
                    submitWithAction(23);
                }
                return;
            }
        }
        // Reached when there is no opening time and when a positive remainder is left. The service
        // is asked to count down remainingMillis in steps of 1000 ms.
        bindTimerService(remainingMillis, 1000);
        titleView.setVisibility(View.VISIBLE);
        refreshCountDownView(remainingMillis);
    }

    /**
     * 下载作业里试题资源
     */
    private void downloadResources(String content) {
        HtmlProcessor htmlProcessor = HtmlProcessor.getInstance();
        // URLs are pulled from the raw response text before it is parsed, and they are fetched as
        // one group into the examAria folder of the app cache. When the text has no URLs, nothing
        // is started.
        List<String> urls = htmlProcessor.getDownloadUrls(content);
        if (urls.size() == 0) {
            return;
        }
        //下载图片资源
        Aria.download(this)
                .loadGroup(urls)
                .setDirPath(getCacheDir() + File.separator + "examAria")
                .unknownSize()
                .create();
    }

    private void initView() {
        setupRightHeader();
        // The bar's original height and margins are read before the keyboard watcher is attached.
        // keyBoardShow replaces the layout params, and keyBoardHide rebuilds them from these
        // values.
        int bottomHeight = llBottomOption.getLayoutParams().height;
        int topMargin = ((LinearLayout.LayoutParams) llBottomOption.getLayoutParams()).topMargin;
        int bottomMargin = ((LinearLayout.LayoutParams) llBottomOption.getLayoutParams()).bottomMargin;
        //软键盘弹出时隐藏底部按钮，收起时恢复
        KeyboardWatcher.attach(this, new KeyboardWatcher.KeyboardListener2() {
            @Override
            public void keyBoardHide(int height) {
                // The rebuilt params put back the stored height and the top and bottom margins.
                // Research results also restore their essay layout, matching the collapseLayout
                // call in keyBoardShow.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bottomHeight);
                params.setMargins(0, topMargin, 0, bottomMargin);
                llBottomOption.setLayoutParams(params);
                if (fromTag == 61) {
                    Fragment fragment = questionAdapter.getPrimaryFragment();
                    if (fragment != null && fragment instanceof ExaminationEssayQuestionDescFragment) {
                        ((ExaminationEssayQuestionDescFragment) fragment).restoreLayout();
                    }
                }
            }

            @Override
            public void keyBoardShow(int height) {
                // Fresh params with height 0 hide the bar without making it GONE. They also drop
                // its margins until keyBoardHide puts them back.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                llBottomOption.setLayoutParams(params);
                Fragment fragment = questionAdapter.getPrimaryFragment();
                if (fromTag == 61 && fragment != null
                        && fragment instanceof ExaminationEssayQuestionDescFragment) {
                    ((ExaminationEssayQuestionDescFragment) fragment).collapseLayout();
                }
                // Research results (61) get collapseLayout first. Every essay fragment then gets
                // scrollToAnswer, whatever fromTag is.
                if (fragment instanceof ExaminationEssayQuestionDescFragment) {
                    ((ExaminationEssayQuestionDescFragment) fragment).scrollToAnswer();
                }
            }
        });
        // The title starts hidden in every state. For exams being answered it is also styled red
        // and bold, because updateCountDown later shows the countdown in it.
        if (fromTag == 45) {
            if (questionState == 48) {
                titleView.setVisibility(View.GONE);
                titleView.setTextColor(getResources().getColor(R.color.color_ffe23434));
                titleView.getPaint().setFakeBoldText(true);
                showCommentIcon.setVisibility(View.GONE);
            } else if (questionState == 49) {
                titleView.setVisibility(View.GONE);
                showCommentIcon.setVisibility(View.GONE);
            } else if (questionState == 51) {
                titleView.setVisibility(View.GONE);
                showCommentIcon.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
                showCommentIcon.setVisibility(View.GONE);
            }
        } else if (fromTag == 46) {
            // 只有已批阅时显示评语入口
            showCommentIcon.setVisibility(questionState == 51 ? View.VISIBLE : View.GONE);
            titleView.setVisibility(View.GONE);
        } else if (fromTag == 61) {
            // The answer-card icon is never shown for research results.
            showAnswerCardIcon.setVisibility(View.GONE);
            showCommentIcon.setVisibility(questionState == 51 ? View.VISIBLE : View.GONE);
            titleView.setVisibility(View.GONE);
        } else {
            // For unknown fromTag values the header is hidden as well.
            titleView.setVisibility(View.GONE);
            saveLayout.setVisibility(View.GONE);
        }
        tvSave.setOnClickListener(this);
        refreshLayout.setEnabled(false);
        // The header stays hidden until a load succeeds. The success handlers show it again,
        // except in the POST path for research results.
        saveLayout.setVisibility(View.GONE);
        rightTopText.setText("");
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.answer_card, 0, 0, 0);
        // The adapter starts on the still empty questionList. The loaders later push the filled
        // list through updateQuestions or updateQuestionsWithItem.
        ExamQuestionAdapter adapter = questionAdapter = new ExamQuestionAdapter(this, getSupportFragmentManager(), questionList, questionState, null);
        vpExamination.setAdapter(adapter);
        tvQuestionNext.setOnClickListener(this);//下一题
        vpExamination.addOnPageChangeListener(this);
    }

    /**
     * Replaces whatever saveLayout held with the inflated header, centred, that holds the comment
     * and answer-card icons. It must run before initView sets their visibility, because both icon
     * fields are null until this point.
     */
    private void setupRightHeader() {
        saveLayout.setVisibility(View.VISIBLE);
        View rightLayout = LayoutInflater.from(this).inflate(R.layout.layout_examination_desc_right_header, null);
        showCommentIcon = (ImageView) rightLayout.findViewById(R.id.iv_show_comment);
        showAnswerCardIcon = (ImageView) rightLayout.findViewById(R.id.iv_show_answer_card);
        showCommentIcon.setOnClickListener(this);
        showAnswerCardIcon.setOnClickListener(this);
        saveLayout.removeAllViews();
        RelativeLayout.LayoutParams wlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        saveLayout.addView(rightLayout, wlp);
    }

    /**
     * 查看答题卡
     */
    private void showAnswerCard() {
        // Hands the current questionList and states to the answer-card sheet. onClick saves the
        // current answer first so the card includes it.
        AnswerCardBottomSheetDialogFragment.newInstance(questionList, questionState, displayState)
                .show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * 显示评语对话框
     */
    private void showCommentDialog() {
        // The fourth argument is always 1 here. remark is null and score 0 unless loadExamByGet
        // has filled them.
        CommentBottomSheetDialogFragment.newInstance(remark, score, fromTag, 1, levelScore)
                .show(getSupportFragmentManager(), "CommentDialog");
    }

    /**
     * 退出页面时，先保存答案，然后根据作答情况决定是否弹出确认框
     */
    @Override
    public void onBackPressed() {
        // The current page's answer is saved first so that the all-answered check counts it.
        saveCurrentAnswer();
        allAnswered = isAllAnswered();
        resolveBackAction();
        // Code 15 means a plain back. Any other code opens the two-button confirm sheet with that
        // code.
        if (backActionType == 15) {
            super.onBackPressed();
        } else {
            showTwoConfirmDialog(backActionType);
        }
    }

    /**
     * 解析返回的动作
     */
    private void resolveBackAction() {
        // Outside the answering states back is always plain. A timed exam picks 9 or 11, an
        // untimed one 10 or 12, homework 14 or 13, in each case the first when all is answered,
        // and research results always 21. For example, a timed exam with one blank question gives
        // 11. Other fromTag values keep the previous code, which is 15 on first use.
        if (questionState != 48 && questionState != 53) {
            // 非作答状态直接返回
            backActionType = 15;
        } else {
            if (fromTag == 45) {
                // 考试
                if (duration != -1) {
                    if (allAnswered) {
                        backActionType = 9;
                    } else {
                        backActionType = 11;
                    }
                } else if (allAnswered) {
                    backActionType = 10;
                } else {
                    backActionType = 12;
                }
            } else if (fromTag == 46) {
                // 作业
                if (allAnswered) {
                    backActionType = 14;
                } else {
                    backActionType = 13;
                }
            } else if (fromTag == 61) {
                // 研修
                backActionType = 21;
            }
        }
    }

    private void showTwoConfirmDialog(int actionType) {
        // The sheet is kept in confirmDialog because onShow dismisses it through that field.
        confirmDialog = TwoConfirmBottomSheetDialogFragment.newInstance(actionType);
        confirmDialog.setCallback(this);
        confirmDialog.show(getSupportFragmentManager(), "Dialog");
    }

    private void showWithdrawDialog(String segmentId, String itemId, String examResourceId) {
        // The withdraw sheet gets the segment, item and resource ids, with this activity as its
        // callback.
        WithDrawBottomSheetDialogFragment fragment = WithDrawBottomSheetDialogFragment.newInstance(segmentId, itemId, examResourceId);
        fragment.setCallback(this);
        fragment.show(getSupportFragmentManager(), "Dialog");
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A second tap inside the guard's window is dropped but still reported to analytics. Every
        // handled tap is reported at the end.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switch (v.getId()) {
            case R.id.iv_show_answer_card:
                hideKeyboard();
                saveCurrentAnswer();
                showAnswerCard();
                break;
            case R.id.iv_show_comment:
                hideKeyboard();
                showCommentDialog();
                break;
            case R.id.tv_question_next:
                // In next mode the pager moves one page on and onPageSelected rebuilds the bottom
                // layout. In submit mode the current answer is saved first so that confirmSubmit's
                // word and file checks see it.
                if (nextButtonMode == MODE_NEXT) {//下一题
                    vpExamination.setCurrentItem(currentPosition + 1, true);
                    break;
                }
                //提交试卷
                saveCurrentAnswer();
                confirmSubmit();
                break;

            case R.id.tv_save_draft:
                // The save button saves the current page and closes the page with the saved toast.
                saveAndExit(16);
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 软键盘隐藏
     */
    private void hideKeyboard() {
        // getCurrentFocus() returns null when no view has focus. The exception this causes is
        // caught and printed, so the call then does nothing.
        try {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(
                        this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存答案返回上一页
     */
    private void saveAndExit(int action) {
        // Outside the answering states 48 and 53 this returns without closing the page.
        if (questionState != 48 && questionState != 53) {
            return;
        }
        // Action 22 skips the loading overlay. Codes 16 and 19 show a saved toast that names the
        // kind of work.
        if (action != 22) showLoading2();
        // 当前页面的答案保存
        saveCurrentAnswer();

        if (action == 16 || action == 19) {
            if (fromTag == 45) {
                CommonUtils.showToast(this, String.format(getString(R.string.save_success_1), "考试"));
            } else if (fromTag == 46) {
                CommonUtils.showToast(this, String.format(getString(R.string.save_success_1), "作业"));
            } else if (fromTag == 61) {
                CommonUtils.showToast(this, String.format(getString(R.string.save_success_1), "研修成果"));
            } else {
                CommonUtils.showToast(this, getString(R.string.save_success));
            }
        }
        // On every path that gets past the state check the page closes. No save request is made
        // here beyond whatever saveCurrentAnswer triggers.
        finish();
    }

    /**
     * 加载考试数据
     */
    private void loadExamData() {
        // Answering states (48, 53) load the editable paper by POST. Every other state loads the
        // stored result by GET.
        if (questionState != 48 && questionState != 53) {
            loadExamByGet();
        } else {
            loadExamByPost();
        }
    }

    /**
     * 根据 memExamId 加载考试结果
     */
    private void loadExamByGet() {
        showLoading();
        RequestParams params = new RequestParams();
        // submitExamId from the intent is sent under the memExamId parameter name.
        params.put("memExamId", submitExamId);
        params.put("itemId", itemId);
        httpClient = HttpClientManager.getInstance(this)
                .createClient();
        httpClient.get(ApiUrls.getInstance().projectCenterExamInfoUrl(this),
                params, new ResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // A response that arrives after the page started finishing is ignored.
                        if (isFinishing() || isDestroyed()) return;
                        try {
                            hideLoading();
                            saveLayout.setVisibility(View.VISIBLE);
                            String json = new String(responseBody);
                            // Resources referenced in the raw JSON are queued before parsing, so
                            // they are requested even if parsing later throws.
                            downloadResources(json);
                            examInfo = JsonUtils.fromJson(json, ExamInfoV2Bean.class);
                            ExamV2Bean examBean = examInfo.getData().getExam();
                            displayState = examBean.getDisplayState();
                            viewDetailsMode = examBean.getViewDetailsMode();
                            // When viewing details is blocked, the method returns before any
                            // question is built and leaves the empty view with its message.
                            if (viewDetailsMode == 1) {
                                showEmptyView();
                                errorTextView.setText("学员提交试卷后不允许查看");
                                return;
                            }
                            ExamInfoV2Bean.DataBean.MemExamBean memExam = examInfo.getData().getMemExam();
                            memExamId = memExam.getId();
                            readState = memExam.getReadState();
                            remark = "";
                            String memRemark = memExam.getRemark();
                            if (!TextUtils.isEmpty(memRemark)) {
                                remark = TextFormatter.unescapeHtml(memRemark);
                            }
                            score = memExam.getScore();
                            levelScore = memExam.getLevelScore();

                            // 考试时长
                            duration = examBean.getDuration();
                            assessList = examBean.getAssessList();
                            answerList = examInfo.getData().getAnswers();
                            // 用户选择及填写信息
                            answerFiles = examInfo.getData().getAnswerFiles();
                            // 填充题目列表
                            buildQuestionList();
                            if (questionList != null && questionList.size() != 0) {
                                questionAdapter.updateQuestions(questionList, displayState, questionState);
                                // 已批阅时直接弹出评语
                                if (fromTag == 45 && questionState == 51
                                        || fromTag == 46 && questionState == 51
                                        || fromTag == 61 && questionState == 51) {
                                    showCommentDialog();
                                }
                                //如果只有一题，显示交卷按钮
                                if (questionList.size() == 1) {
                                    // A paper with a single question goes straight to submit mode
                                    // with the submit layout. With more questions, a returned
                                    // paper (53) starts in submit mode and any other in next mode,
                                    // and the layout gets false either way.
                                    nextButtonMode = MODE_FINISH;
                                    updateBottomOptions(true);
                                } else {
                                    if (questionState == 53) {
                                        nextButtonMode = MODE_FINISH;
                                    } else {
                                        nextButtonMode = MODE_NEXT;
                                    }
                                    updateBottomOptions(false);
                                }
                            } else {
                                // State 60 marks the paper as empty, so later saves and back
                                // presses treat the page as read-only.
                                questionState = 60;
                                showEmptyView();
                                errorTextView.setText(getString(R.string.no_content_new));
                                saveLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            saveLayout.setVisibility(View.GONE);
                            showNetworkError();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        if (isFinishing() || isDestroyed()) return;
                        try {
                            // A null body makes the String constructor throw, and the catch turns
                            // that into the network error view. A body with a message shows that
                            // message instead.
                            String json = new String(responseBody);
                            questionState = 60;
                            BaseBean bean = JsonUtils.fromJson(json, BaseBean.class);
                            if (!CommonUtils.isEmpty(bean.getMessage())) {
                                showEmptyView();
                                errorTextView.setText(bean.getMessage());
                            } else {
                                showNetworkError();
                            }
                            saveLayout.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            showNetworkError();
                        }
                    }
                });
    }

    /**
     * 根据 examResourceId 加载待作答的考试数据
     */
    private void loadExamByPost() {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("segmentId", segmentId);
        params.put("itemId", itemId);
        params.put("examId", examResourceId);
        params.put("classId", User.getInstance().getClassID(this));
        // The request type is 6 for an exam, 4 for homework and 5 otherwise. submitExam maps
        // fromTag differently.
        if (fromTag == 45) {//考试
            params.put("type", 6);
        } else if (fromTag == 46) {//作业
            params.put("type", 4);
        } else {//其他
            params.put("type", 5);
        }

        httpClient = HttpClientManager.getInstance(this)
                .createClient();
        httpClient.post(ApiUrls.getInstance().homeworkResearchResultExamTodoUrl(this),
                params, new ResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        if (isFinishing() || isDestroyed()) return;
                        try {
                            hideLoading();
                            // Research results keep the header hidden, so their comment and
                            // answer-card icons cannot be reached from this path.
                            if (fromTag == 61) {
                                saveLayout.setVisibility(View.GONE);
                            } else {
                                saveLayout.setVisibility(View.VISIBLE);
                            }
                            String json = new String(responseBody);
                            String successText = "onSuccess: " + json;
                            todoBean = JsonUtils.fromJson(json, HomeworkTodoBean.class);
                            // A null parse result returns after the loading view is already
                            // hidden, leaving the page without an error view.
                            if (todoBean == null) return;
                            HomeworkTodoBean.DataBean.ExamBean examBean = todoBean.getData().getExam();
                            itemBean = todoBean.getData().getItem();
                            // The memExamId from this response is what later uploads and the final
                            // submit send.
                            memExamId = todoBean.getData().getMemExam().getId();
                            examOrder = examBean.getExamOrder();
                            // The opening time and the server's now both come from the response,
                            // so updateCountDown measures elapsed time on the server clock rather
                            // than the device clock.
                            long startTime = examBean.getOpeningTime();
                            String now = todoBean.getData().getNow();
                            long endTime = 0L;
                            // A missing server time leaves endTime at 0. A non-numeric one throws,
                            // and the catch below then shows the network error.
                            if (!CommonUtils.isEmpty(now)) {
                                endTime = Long.parseLong(now);
                            }
                            // 考试时长
                            duration = examBean.getDuration();
                            assessList = examBean.getAssessList();
                            answerList = todoBean.getData().getAnswers();
                            // 用户选择及填写信息
                            answerFiles = todoBean.getData().getAnswerFiles();
                            // 填充题目列表
                            buildQuestionList();
                            LogUtils2.log("sssssssssss", "s============:" + JsonUtils.toJson(questionList));
                            // 如果为空
                            if (questionList == null || questionList.size() == 0) {
                                questionState = 60;
                                showEmptyView();
                                errorTextView.setText(getString(R.string.no_content_new));
                                saveLayout.setVisibility(View.GONE);
                                return;
                            }
                            // The list goes to the adapter together with itemBean. itemBean is
                            // also where confirmSubmit reads autoReview, wordsNum, fileNum and
                            // checkSubmit.
                            questionAdapter.updateQuestionsWithItem(questionList, itemBean);

                            //如果只有一题，显示交卷按钮
                            if (questionList.size() == 1) {
                                nextButtonMode = MODE_FINISH;
                                updateBottomOptions(true);
                            } else {
                                // Same mode rules as updateBottomInfo uses for a page that is not
                                // the last: submit mode when all is answered or the paper was
                                // returned, next mode otherwise.
                                boolean tem = isAllAnswered();
                                if (tem) {
                                    nextButtonMode = MODE_FINISH;
                                } else if (questionState == 53) {
                                    nextButtonMode = MODE_FINISH;
                                } else {
                                    nextButtonMode = MODE_NEXT;
                                }
                                if (fromTag == 45 && (examType == 0 || examType == 1 || examType == 2)) {
                                    updateBottomOptions(tem);
                                } else if (fromTag == 46 && questionState == 48) {
                                    updateBottomOptions(tem);
                                } else {
                                    updateBottomOptions(false);
                                }
                            }
                            // 已有作答时打开答题卡
                            if (hasAnyAnswer()) {
                                // Exams of type 0 open the card whenever anything is answered.
                                // Other exams and homework open it only in state 48, and research
                                // results never do.
                                if (fromTag == 45 && examType == 0) {
                                    showAnswerCard();
                                } else if ((fromTag == 46 || fromTag == 45) && questionState == 48) {
                                    showAnswerCard();
                                }
                            }

                            // Only exams of type 0–2 whose duration is not -1 start the countdown.
                            // Every other case leaves the title hidden, as initView set it.
                            if ((examType == 0 || examType == 1 || examType == 2) && duration != -1
                                    && fromTag == 45) {
                                updateCountDown(startTime, endTime, duration);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            saveLayout.setVisibility(View.GONE);
                            showNetworkError();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        if (isFinishing() || isDestroyed()) return;
                        try {
                            hideLoading();
                            questionState = 60;
                            saveLayout.setVisibility(View.GONE);
                            // An empty body shows the network error, and a body with a message
                            // shows that message. A body without a message leaves the page with
                            // only the loading view hidden.
                            if (responseBody == null || responseBody.length == 0) {
                                showNetworkError();
                            } else {
                                String json = new String(responseBody);
                                BaseBean bean = JsonUtils.fromJson(json, BaseBean.class);
                                if (!CommonUtils.isEmpty(bean.getMessage())) {
                                    showEmptyView();
                                    errorTextView.setText(bean.getMessage());
                                    saveLayout.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception ex) {
                            showNetworkError();
                        }
                    }
                });
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        String position = "position====" + i;
    }

    @Override
    public void onPageSelected(int position) {
        // previousPosition is recorded before currentPosition moves on, and then the bottom layout
        // is rebuilt for the new page. This method does not save the answer of the page being
        // left.
        previousPosition = currentPosition;
        currentPosition = position;
        LogUtils2.log("HomeworkDescActivity", "fixTips:savePositionPageAnswer:onPageSelected:position：" + position);
        updateBottomInfo(position);
    }

    /**
     * 保存当前页面的试题作答
     */
    private void saveCurrentAnswer() {
        // Runs only in the answering states 48 and 53. The type comes from questionList at
        // currentPosition, and the primary fragment is cast to the matching class, so that
        // fragment must be the page at currentPosition or the cast throws.
        if (questionState != 48 && questionState != 53) {
            return;
        }
        if (questionList != null && questionList.size() > 0) {
            Fragment currentFragment = questionAdapter.getPrimaryFragment();
            String type = questionList.get(currentPosition).getTypes();
            // A question with no type is saved as an essay through saveAnswer rather than
            // submitAnswer. When there is no primary fragment, nothing is saved.
            if (CommonUtils.isEmpty(type) || currentFragment == null) {
                if (currentFragment != null) {
                    ((ExaminationEssayQuestionDescFragment) currentFragment).saveAnswer();
                }
                return;
            }

            switch (type) {
                //单选
                case "0":
                    ExaminationSingleDescFragment fragment0 = (ExaminationSingleDescFragment) currentFragment;
                    fragment0.submitAnswer();
                    break;
                //多选
                case "1":
                    ExaminationMultiDescFragment fragment1 = (ExaminationMultiDescFragment) currentFragment;
                    fragment1.submitAnswer();
                    break;
                //判断
                case "2":
                    ExaminationJudgeDescFragment fragment2 = (ExaminationJudgeDescFragment) currentFragment;
                    fragment2.submitAnswer();
                    break;
                //问答
                case "3":
                    ExaminationEssayQuestionDescFragment fragment3 = (ExaminationEssayQuestionDescFragment) currentFragment;
                    fragment3.submitAnswer();
                    break;
                default:
                    break;
            }
        }
    }

    private void showCurrentAnswerTips() {

        // Mirrors saveCurrentAnswer, but calls saveAnswer on every fragment type instead of
        // submitAnswer.
        if (questionState != 48 && questionState != 53) {
            return;
        }
        if (questionList != null && questionList.size() > 0) {
            Fragment fragment = questionAdapter.getPrimaryFragment();
            String type = questionList.get(currentPosition).getTypes();
            if (CommonUtils.isEmpty(type)) {
                ((ExaminationEssayQuestionDescFragment) fragment).saveAnswer();
                return;
            }

            switch (type) {
                //单选
                case "0":
                    ExaminationSingleDescFragment fragment0 = (ExaminationSingleDescFragment) fragment;
                    fragment0.saveAnswer();
                    break;
                case "1":
                    ExaminationMultiDescFragment fragment1 = (ExaminationMultiDescFragment) fragment;
                    fragment1.saveAnswer();
                    break;
                case "2":
                    ExaminationJudgeDescFragment fragment2 = (ExaminationJudgeDescFragment) fragment;
                    fragment2.saveAnswer();
                    break;
                case "3":
                    ExaminationEssayQuestionDescFragment fragment3 = (ExaminationEssayQuestionDescFragment) fragment;
                    fragment3.saveAnswer();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes the answer JSON into the bean at position and hands the same list back to the
     * adapter, so position must be a valid index of questionList.
     */
    public void saveSingleAnswerToLocal(String json, int position) {
        //保存数据到本地内存中
        questionList.get(position).setMyAnswer(json);
        LogUtils2.log("saveSingleAnswerToLocal:sssssssssss", "s============:" + JsonUtils.toJson(questionList));
        refreshQuestions(questionList);
    }

    /**
     * Memory is updated before the upload starts. If the upload fails, uploadSingleQuestion's
     * failure handler puts singleAnswer back for non-essay questions.
     */
    public void saveSingleQuestion(String mewAnswers, String questionId, String itemId, String singleAnswer, int position) {
        saveSingleAnswerToLocal(mewAnswers, position); //保存到内存
        uploadSingleQuestion(questionId, itemId, mewAnswers, singleAnswer);
    }

    /**
     * 上传选择和填写答案
     *
     * @param questionId
     * @param itemId
     * @param memAnswer    上传作答
     * @param singleAnswer 原始作答
     */
    public void uploadSingleQuestion(String questionId, String itemId, String memAnswer, String singleAnswer) {
        //新答案和原始答案一样，不上传
        if (!CommonUtils.isEmpty(memAnswer) && !CommonUtils.isEmpty(singleAnswer) && CommonUtils.isEqual(memAnswer, singleAnswer)) {
            return;
        }
        //新答案和原始答案都是空的不上传
        if (CommonUtils.isEmpty(memAnswer) && CommonUtils.isEmpty(singleAnswer)) {
            return;
        }
        // For example, memAnswer ["a"] with singleAnswer ["a"] stops at the first check. An empty
        // memAnswer with singleAnswer ["a"] is uploaded, so clearing an answer is sent too. itemId
        // goes out as assessId.
        RequestParams params = new RequestParams();
        params.put("questionId", questionId);
        params.put("assessId", itemId);
        params.put("memExamId", memExamId);
        params.put("answer", memAnswer);
        httpClient = HttpClientManager.getInstance(this)
                .createClient();
        httpClient.post(ApiUrls.getInstance().examItemSubmitUrl(this),
                params, new ResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // A successful upload only dismisses the loading indicator, and only while
                        // the page is alive.
                        if (!isFinishing() && !isDestroyed()) {
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        try {
                            if (isFinishing() || isDestroyed()) return;
                            LogUtils2.log("saveSingleQuestion", "onFailure: " + statusCode);
                            LogUtils2.log("saveSingleQuestion", "questionId-----" + questionId);
                            // The first non-essay question with this id gets its original answer
                            // back, and event 8 is posted with that id. Essay text stays as typed,
                            // and any exception here is swallowed.
                            if (questionList != null && questionList.size() > 0) {
                                for (int i = 0; i < questionList.size(); i++) {
                                    QuestionListV2Bean historyBean = questionList.get(i);
                                    String queId = historyBean.getQuestionsId();
                                    historyBean.getItemId();
                                    historyBean.getMyAnswer();
                                    //非问答题恢复原始作答
                                    if (!CommonUtils.isEqual(historyBean.getTypes(), "3") && questionId.equals(queId)) {
                                        questionList.get(i).setMyAnswer(singleAnswer);
                                        EventBusUtils.postEvent(new EventMessage<>(8, queId));
                                        return;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                });

    }

    /**
     * 刷新列表
     */
    public void refreshQuestions(ArrayList<QuestionListV2Bean> newQuestionList) {
        // Replaces the list reference. The adapter receives itemBean as well, which stays null
        // until loadExamByPost succeeds.
        this.questionList = newQuestionList;
        questionAdapter.updateQuestionsWithItem(newQuestionList, itemBean);
    }

    @Override
    public void onNetRefreshClick(View v) {
        super.onNetRefreshClick(v);
        // 重新加载考试或者作业
        if (questionState != 48 && questionState != 53) {
            // Same routing as loadExamData. After a failed load has set questionState to 60, a
            // retry goes through loadExamByGet.
            loadExamByGet();
        } else {
            loadExamByPost();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        scrollState = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once submission has started, leaving the page no longer saves the current answer.
        if (!submitting) {
            saveCurrentAnswer();
        }
    }

    @Override
    public void onDestroy() {
        // Unbinding happens only when this page bound the connection. The
        // connection is then set to null so a second pass cannot unbind it again.
        if (serviceConnection != null && timerBound) {
            unbindService(serviceConnection);
            timerBound = false;
            serviceConnection = null;
        }
        confirmDialog = null;
        backReasonDialog = null;
        super.onDestroy();

    }

    private void buildQuestionList() {
        // Groups are flattened in order and appended to questionList. Each group's total score and
        // name go to the fields for its type, a later group of the same type overwrites an earlier
        // one, and any type other than "0", "1" or "2" counts as essay.
        if (assessList == null || assessList.size() == 0) return;
        for (int i = 0; i < assessList.size(); i++) {
            AssessListV2Bean asses = assessList.get(i);
            double tScore = asses.getTotalScore();
            String types = asses.getTypes();
            String typesName = asses.getName();
            if (CommonUtils.isEqual(types, "0")) {
                singleScore = tScore;
                singleName = typesName;
            } else if (CommonUtils.isEqual(types, "1")) {
                multiScore = tScore;
                multiName = typesName;
            } else if (CommonUtils.isEqual(types, "2")) {
                judgeScore = tScore;
                judgeName = typesName;
            } else {
                essayScore = tScore;
                essayName = typesName;
            }
            List<QuestionListV2Bean> oldQuestionList = asses.getQuestionList();
            if (oldQuestionList == null || oldQuestionList.size() <= 0) {
                continue;
            }
            // Each question records its group's size, name, total score, item id and type, since
            // the flat list no longer carries the grouping.
            int questionCount = oldQuestionList.size();
            for (int j = 0; j < oldQuestionList.size(); j++) {
                QuestionListV2Bean temp = oldQuestionList.get(j);
                temp.setQuestionTypeCount(questionCount);
                temp.setTypeName(typesName);
                temp.setTypeTotalScore(tScore);
                temp.setItemId(asses.getItemId());
                temp.setTypes(types);//加个题型，方便试题显示作答结果的提示

                List<AnswersV2Bean> answersV2Bean = temp.getAnswers();
                if (answersV2Bean != null && answersV2Bean.size() > 0) {
                    if (examOrder == 1) { // 乱序
                        Collections.shuffle(answersV2Bean);
                    }
                    // Each option is tagged with its question's id after any shuffle.
                    for (int k = 0; k < answersV2Bean.size(); k++) {
                        AnswersV2Bean answersBean = answersV2Bean.get(k);
                        answersBean.setQuestionId(temp.getQuestionsId());
                    }
                }

                questionList.add(temp);

            }
        }

        // 设置用户作答：
        if (answerList != null && answerList.size() > 0) {
            // Saved answers are matched by both question id and assess id, so the same question id
            // under another group does not match. A matched answer that is empty or parses to an
            // empty list sets allAnswered to false, and nothing in this method sets it to true.
            for (int i = 0; i < answerList.size(); i++) {
                AnswersV2BeanX answer = answerList.get(i);
                String myAnswer = answer.getAnswer();
                double myScore = answer.getScore();
                String questionId = answer.getQuestionId();
                String itemId = answer.getAssessId();
                for (int j = 0; j < questionList.size(); j++) {
                    QuestionListV2Bean qBean = questionList.get(j);
                    if (CommonUtils.isEqual(questionId, qBean.getQuestionsId()) && CommonUtils.isEqual(itemId, qBean.getItemId())) {
                        questionList.get(j).setMyAnswer(myAnswer);
                        questionList.get(j).setMyScore(myScore);
                        List<String> answers = (List<String>) JsonUtils.fromJsonWithType(myAnswer, new TypeToken<List<String>>() {
                        }.getType());
                        if (CommonUtils.isEmpty(myAnswer) || answers == null || answers.size() == 0) {
                            allAnswered = false;
                        }
                    }
                }
            }
        }
        //根据正确答案和回答答案，确认对错
        if (questionList == null || questionList.size() <= 0) return;
        for (int j = 0; j < questionList.size(); j++) {
            String questionId;
            List<AnswersV2Bean> answersCopy = questionList.get(j).getAnswers();

            String types = questionList.get(j).getTypes();
            // wantNumber is the 1-based position in the flat list. For example, the third question
            // overall gets 3.
            questionList.get(j).setWantNumber(j + 1);
            questionId = questionList.get(j).getQuestionsId();

            // For essays the right answer is copied from the question as text, not built from
            // options.
            if (CommonUtils.isEqual(types, "3")) {

                String rightAnswer = questionList.get(j).getAnswer();
                questionList.get(j).setRightAnswers(rightAnswer);

            } else {
                if (answersCopy != null && answersCopy.size() > 0) {
                    // 正确答案的id
                    List<String> rightAnswers = new ArrayList<>();
                    for (int k = 0; k < answersCopy.size(); k++) {
                        AnswersV2Bean bean = answersCopy.get(k);
                        // Options whose isAnswer equals "0" are collected and stored as a JSON
                        // list of their ids. For options x (isAnswer "0") and y ("1") that gives
                        // ["x"].
                        if (CommonUtils.isEqual(bean.getIsAnswer(), "0")) {
                            rightAnswers.add(answersCopy.get(k).getId());
                        }
                    }
                    String rAnswers = JsonUtils.toJson(rightAnswers);
                    questionList.get(j).setRightAnswers(rAnswers);
                }
            }

            // 用户上传附件的填充过程
            if (answerFiles != null && answerFiles.size() > 0) {
                ArrayList<AnswerFilesV2Bean> myFiles = new ArrayList<>();
                for (int k = 0; k < answerFiles.size(); k++) {
                    AnswerFilesV2Bean file = answerFiles.get(k);
                    String qId = answerFiles.get(k).getQuestionId();
                    String iId = answerFiles.get(k).getAssessId();
                    // Attachments are matched by question id and assess id. When the response has
                    // any attachments, each question gets a new list, which may be empty.
                    if (CommonUtils.isEqual(questionId, qId) && CommonUtils.isEqual(iId, questionList.get(j).getItemId())) {
                        myFiles.add(file);
                    }
                }
                questionList.get(j).setMyAnswerFiles(myFiles);
            }

            // 已批阅时判断对错
            if (questionState == 51 && types != null) {
                // Correctness is worked out only for reviewed papers (51). Essays are always
                // marked correct, and true/false questions use the single-choice check.
                switch (types) {
                    case "0":
                        questionList.get(j).setCorrectFlag(isSingleAnswerCorrect(j));
                        break;
                    case "1":
                        questionList.get(j).setCorrectFlag(isMultiAnswerCorrect(j));
                        break;
                    case "2":
                        questionList.get(j).setCorrectFlag(isSingleAnswerCorrect(j));
                        break;
                    case "3":
                        questionList.get(j).setCorrectFlag(true);
                        break;
                    default:
                        break;
                }
            }

        }

    }

    // 单选判断对错
    private boolean isSingleAnswerCorrect(int position) {
        // Compares only the first element of the saved answer list with the first correct id. For
        // example, mine ["y"] against right ["x"] returns false.
        String rightString = questionList.get(position).getRightAnswers();
        String myAnswerString = questionList.get(position).getMyAnswer();
        Type myAnswerType = new TypeToken<List<String>>() {
        }.getType();
        new ArrayList<>();
        List<String> myAnswerList = (List<String>) JsonUtils.fromJsonWithType(myAnswerString, myAnswerType);
        List<String> rightList = (List<String>) JsonUtils.fromJsonWithType(rightString, myAnswerType);
        //选中的答案
        String myAnswer = null;
        if (myAnswerList != null && myAnswerList.size() > 0) {
            myAnswer = myAnswerList.get(0);
        }
        String rightAnswerId = null;
        if (rightList != null && rightList.size() > 0) {
            rightAnswerId = rightList.get(0);
        }
        return CommonUtils.isEqual(myAnswer, rightAnswerId);
    }

    // 多选判断对错 ———— 所有的选项都对才算对
    private boolean isMultiAnswerCorrect(int position) {
        // Requires the same count, with every correct id present in the answer, in any order. For
        // right [x, y]: mine [y, x] is true, mine [x, x] is false because y is never found, and
        // mine [x] fails the size check.
        String rightString = questionList.get(position).getRightAnswers();
        String myAnswerString = questionList.get(position).getMyAnswer();
        Type myAnswerType = new TypeToken<List<String>>() {
        }.getType();
        new ArrayList<>();
        List<String> myAnswerList = (List<String>) JsonUtils.fromJsonWithType(myAnswerString, myAnswerType);
        List<String> rightList = (List<String>) JsonUtils.fromJsonWithType(rightString, myAnswerType);
        if (myAnswerList == null || myAnswerList.size() == 0) {
            return false;
        }
        if (rightList == null || rightList.size() == 0) {
            return false;
        } else {
            if (myAnswerList.size() != rightList.size()) {
                return false;
            } else {
                // One flag per correct id, set when that id appears anywhere in the answer list.
                List<Boolean> right = new ArrayList<>();
                for (int i = 0; i < rightList.size(); i++) {
                    right.add(false);
                }
                for (int i = 0; i < rightList.size(); i++) {
                    String r = rightList.get(i);
                    for (int j = 0; j < myAnswerList.size(); j++) {
                        String s = myAnswerList.get(j);
                        if (CommonUtils.isEqual(r, s)) {
                            right.set(i, true);
                            break;
                        }
                    }
                }
                if (right.size() == rightList.size()) {
                    for (int i = 0; i < right.size(); i++) {
                        if (!right.get(i)) {
                            return false;
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * 判断试题是否有任意一题已作答（问答题有文字或附件即算作答）
     *
     * @return
     */
    public boolean hasAnyAnswer() {
        // Returns true at the first answered question: an essay with text or attachments, or
        // another type whose answer parses to a non-empty list. An empty questionList returns
        // false.
        for (int i = 0; i < questionList.size(); i++) {
            QuestionListV2Bean bean = questionList.get(i);
            String types = bean.getTypes();
            String myAnswer = bean.getMyAnswer();
            Type answerType = new TypeToken<List<String>>() {
            }.getType();
            List<String> answers = new ArrayList<>();
            if (!CommonUtils.isEmpty(myAnswer)) {
                answers = (List<String>) JsonUtils.fromJsonWithType(myAnswer, answerType);
            }
            ArrayList<AnswerFilesV2Bean> myAnswerFiles = bean.getMyAnswerFiles();
            if (CommonUtils.isEqual(types, "3")) {
                if (!CommonUtils.isEmpty(myAnswer) || myAnswerFiles != null && myAnswerFiles.size() != 0) {
                    return true;
                }
            } else if (!CommonUtils.isEmpty(myAnswer) && answers != null && answers.size() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断试题是否都回答了（问答题有文字或附件即算作答）
     *
     * @return
     */
    public boolean isAllAnswered() {
        // Returns false at the first unanswered question, by the same rules as hasAnyAnswer. An
        // empty questionList returns true.
        for (int i = 0; i < questionList.size(); i++) {
            QuestionListV2Bean bean = questionList.get(i);
            String types = bean.getTypes();
            String myAnswer = bean.getMyAnswer();
            Type answerType = new TypeToken<List<String>>() {
            }.getType();
            List<String> answers = new ArrayList<>();
            if (!CommonUtils.isEmpty(myAnswer)) {
                answers = (List<String>) JsonUtils.fromJsonWithType(myAnswer, answerType);
            }
            ArrayList<AnswerFilesV2Bean> myAnswerFiles = bean.getMyAnswerFiles();
            if (CommonUtils.isEqual(types, "3")) {
                if (CommonUtils.isEmpty(myAnswer) && (myAnswerFiles == null || myAnswerFiles.size() == 0)) {
                    return false;
                }
            } else if (CommonUtils.isEmpty(myAnswer) || answers == null || answers.size() == 0) {
                return false;
            }
        }
        return true;
    }

    public void goToNextQuestion(int position) {
        // Moves the pager one page past position, and onPageSelected then updates the bottom
        // layout.
        vpExamination.setCurrentItem(position + 1, true);
    }

    /**
     * 不是自动批阅时，检查问答题字数，不满足时先提示
     */
    private void checkWordsBeforeSubmit(int action) {
        // Checks only papers without automatic review (autoReview 0). The first essay with fewer
        // than wordsNum characters opens the warning for its page, with an empty answer counting
        // as 0. Otherwise, or when itemBean is null, it submits with the given action. Attachments
        // are not checked here.
        if (itemBean != null && itemBean.getAutoReview() == 0) {
            if (questionList != null && questionList.size() > 0) {
                for (int i = 0; i < questionList.size(); i++) {
                    QuestionListV2Bean qBean = questionList.get(i);
                    qBean.getQuestionsId();
                    qBean.getItemId();
                    String myAnswer = qBean.getMyAnswer();
                    if (CommonUtils.isEqual(qBean.getTypes(), "3")
                            && (CommonUtils.isEmpty(myAnswer) ? 0 : myAnswer.length()) < itemBean.getWordsNum()) {
                        showWordCountWarning(action, i);
                        return;
                    }
                }
            }
        }
        submitWithAction(action);
    }

    /**
     * 显示确认提交dialog
     */
    public void confirmSubmit() {
        // Reads itemBean without a null check, so it needs the POST load to have set it.
        int errPosition = -1;

        if (itemBean.getAutoReview() == 0) { // 不是自动批阅，检查问答题的字数和附件大小
            if (questionList != null && questionList.size() > 0) {
                for (int i = 0; i < questionList.size(); i++) {
                    QuestionListV2Bean qBean = questionList.get(i);
                    qBean.getQuestionsId();
                    qBean.getItemId();
                    ArrayList<AnswerFilesV2Bean> fileBeans = qBean.getMyAnswerFiles();
                    String myAnswer = qBean.getMyAnswer();
                    // 问答题
                    if (CommonUtils.isEqual(qBean.getTypes(), "3")) {
                        // An answer shorter than wordsNum marks a word error at this index. For
                        // example, 50 characters against 100 does so.
                        int wordErrPosition = (CommonUtils.isEmpty(myAnswer) ? 0 : myAnswer.length()) < itemBean.getWordsNum() ? i : -1;
                        int fileErrPosition;
                        if (fileBeans != null && fileBeans.size() > 0) {
                            fileErrPosition = -1;
                            for (int j = 0; j < fileBeans.size(); j++) {
                                // 服务端存的是以B字节为单位
                                if (Long.parseLong(fileBeans.get(j).getFileSize()) / 1024L < itemBean.getFileNum()) {
                                    fileErrPosition = i;
                                }
                            }
                        } else {
                            // With no attachments, any positive fileNum marks a file error for
                            // this question.
                            fileErrPosition = itemBean.getFileNum() > 0 ? i : -1;
                        }
                        // 字数和附件都不满足时提示
                        if (wordErrPosition > -1 && fileErrPosition > -1) {
                            // Submission is stopped only by a question that fails both checks, and
                            // the first such question is used. An essay with enough words passes
                            // even without attachments.
                            errPosition = i;
                            break;
                        }
                    }
                }

            }
        }

        if (errPosition > -1) {
            showWordCountWarning(24, errPosition);
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }

        // The title depends on completeness: a complete paper gets a title chosen by fromTag, an
        // incomplete one the same title for every source.
        boolean finishFlag = isAllAnswered();

        dialogBuilder = new CustomBVideoDialog.Builder(this);

        if (finishFlag) {
            if (fromTag == 46) {
                dialogBuilder.setTitle(getString(R.string.confirm_submit_homework));
            } else if (fromTag == 45) {
                dialogBuilder.setTitle(getString(R.string.confirm_submit_exam));
            } else if (fromTag == 61) {
                dialogBuilder.setTitle(getString(R.string.confirm_submit_research_result));
            } else {
                dialogBuilder.setTitle(getString(R.string.confirm_submit_exam));
            }
        } else {
            dialogBuilder.setTitle(getString(R.string.confirm_submit_homework_no));
        }

        dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                // Confirming submits at once with action 24, which closes the page once the server
                // replies.
                submitWithAction(24);
                dialogInterface.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            }
        });

        dialog = dialogBuilder.create(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 问答题不满足字数或附件要求时的提示
     *
     * @param action 提交动作
     * @param pos    不满足要求的题目位置
     */
    private void showWordCountWarning(final int action, final int pos) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        // With checkSubmit 0 both buttons go back to the failing question. With checkSubmit 1 the
        // negative button submits anyway with the given action, and the positive one goes back to
        // the question.
        int checkSubmit = itemBean.getCheckSubmit();
        String positiveText;
        if (checkSubmit == 0) {
            dialogBuilder.setTitle("有问答题不满足作答要求");
            positiveText = "确定";
        } else {
            dialogBuilder.setTitleColor(getResources().getColor(R.color.color_3b70ff));
            dialogBuilder.setTitle("提交后影响成绩，确定提交？");
            positiveText = "取消";
        }
        // The message states both thresholds, the minimum characters per essay and the minimum KB
        // per attachment.
        dialogBuilder.setMessage("要求每道问答题字数不少于" + itemBean.getWordsNum()
                + "字或每个附件不小于" + itemBean.getFileNum() + "KB");
        dialogBuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                vpExamination.setCurrentItem(pos, true);
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            }
        });
        dialogBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                if (checkSubmit == 1) {
                    submitWithAction(action);
                } else {
                    vpExamination.setCurrentItem(pos, true);
                }
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            }
        });
        if (checkSubmit == 0) {
            dialog = dialogBuilder.create(1);
        } else {
            dialog = dialogBuilder.create(0);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Each time the warning is shown, the flag is set and event 34 is posted.
        unsavedWarningShown = true;
        EventBusUtils.postEvent(new EventMessage<>(34));
    }

    /**
     * 显示提交结果等提示框，action为23时点击后关闭页面
     */
    private void showCanceledOnTouchOutsideAlertDialog(String message, int action) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_homework, null);
        TextView scoreDescView = (TextView) view.findViewById(R.id.tv_score_desc);
        ((TextView) view.findViewById(R.id.tv_study_time_desc)).setVisibility(View.GONE);
        // Action 23 centres the message, and its button closes the page. Any other action aligns
        // it left and keeps the page open.
        if (action == 23) {
            scoreDescView.setGravity(Gravity.CENTER);
            scoreDescView.setText(message);
        } else {
            scoreDescView.setGravity(Gravity.LEFT);
            SpannableString spannable = new SpannableString(message);
            // The span covers characters 0 to 12, so the message must have at least 12 characters
            // for setSpan to accept it.
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ea693a)),
                    0, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            scoreDescView.setText(spannable);
        }
        dialogBuilder.setCustomView(view);
        dialogBuilder.setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                if (action == 23) {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            }
        });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 提交考试
     * action：23 倒计时结束自动提交（延迟提交），24 手动提交
     */
    public void submitWithAction(int action) {
        // The current answer is saved before submitting is set, since onPause skips saving once
        // submitting is true.
        saveCurrentAnswer();

        showLoading();
        if (action == 23) {
            loadingTextView.setText("自动提交中，请耐心等待!");
            settingTopLayout.setVisibility(View.GONE);
        } else {
            loadingTextView.setText(R.string.wait_for_loading);
            settingTopLayout.setVisibility(View.VISIBLE);
        }
        submitting = true;

        // Same 1–4 whole-second delay as on the timeout paths. Only auto-submit (23) waits, and
        // any other action posts at once.
        int deityTime = (int) (1 + Math.random() * (5 - 1));
        if (action == 23) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    submitExam(action);
                }
            }, deityTime * 1000);
        } else {
            submitExam(action);
        }
    }

    /**
     * 提交到后台
     */
    private void submitExam(final int action) {
        httpClient = HttpClientManager.getInstance(this).createClient();
        // The header is hidden while the request runs and shown again afterwards, except for
        // research results.
        saveLayout.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        params.put("itemId", itemId);
        params.put("examId", examResourceId);
        params.put("memberProjectExamPracticeId", memExamId);
        params.put("projectId", projectId);
        params.put("segmentId", segmentId);
        // The type is "5" for research results and "4" for every other source, exams included.
        if (fromTag == 46) {
            params.put("type", "4");
        } else if (fromTag == 61) {
            params.put("type", "5");
        } else {
            params.put("type", "4");
        }
        httpClient.post(ApiUrls.getInstance().examSubmitUrl(this), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) return;
                try {
                    hideLoading();
                    loadingTextView.setText(R.string.wait_for_loading);
                    settingTopLayout.setVisibility(View.VISIBLE);
                    // submitting stays true after a handled reply, so the pause that comes with
                    // closing does not save again.
                    submitting = true;

                    String json = new String(responseBody);
                    BaseBean bean = JsonUtils.fromJson(json, BaseBean.class);
                    if (bean.isSuccess()) {
                        // Auto-submit reports in a dialog whose button closes the page. A manual
                        // submit uses a toast and prefers the server's message.
                        if (action == 23) {
                            showCanceledOnTouchOutsideAlertDialog(getString(R.string.exam_count_down_submit_success), 23);
                        } else {
                            if (!CommonUtils.isEmpty(bean.getMessage())) {
                                CommonUtils.showToast(HomeworkDescActivity.this, bean.getMessage());
                            } else {
                                if (fromTag == 45) {
                                    CommonUtils.showToast(HomeworkDescActivity.this, String.format(getString(R.string.submit_success_1), "考试"));
                                } else if (fromTag == 46) {
                                    CommonUtils.showToast(HomeworkDescActivity.this, String.format(getString(R.string.submit_success_1), "作业"));
                                } else if (fromTag == 61) {
                                    CommonUtils.showToast(HomeworkDescActivity.this, String.format(getString(R.string.submit_success_1), "研修成果"));
                                } else {
                                    CommonUtils.showToast(HomeworkDescActivity.this, getString(R.string.submit_success));
                                }
                            }
                        }

                    } else {
                        // A rejected submission splits the same way, formatting the server message
                        // into the failure text when there is one.
                        if (action == 23) {
                            if (!CommonUtils.isEmpty(bean.getMessage())) {
                                showCanceledOnTouchOutsideAlertDialog(String.format(getString(R.string.exam_count_down_submit_fail_1), bean.getMessage()), 23);
                            } else {
                                showCanceledOnTouchOutsideAlertDialog(getString(R.string.exam_count_down_submit_fail), 23);
                            }
                        } else {
                            if (!CommonUtils.isEmpty(bean.getMessage())) {
                                CommonUtils.showToast(HomeworkDescActivity.this, String.format(getString(R.string.exam_submit_fail_1), bean.getMessage()));
                            } else {
                                CommonUtils.showToast(HomeworkDescActivity.this, getString(R.string.exam_submit_fail));
                            }
                        }

                    }
                    if (fromTag != 61) {
                        saveLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A parse failure clears submitting and reports the generic failure the same
                    // way.
                    submitting = false;
                    if (action == 23) {
                        showCanceledOnTouchOutsideAlertDialog(getString(R.string.exam_count_down_submit_fail), 23);
                    } else {
                        CommonUtils.showToast(HomeworkDescActivity.this, getString(R.string.exam_submit_fail));
                    }
                    if (fromTag != 61) {
                        saveLayout.setVisibility(View.VISIBLE);
                    }
                } finally {
                    // A manual submit (24) always closes the page here, whatever the result.
                    // Auto-submit closes through its dialog's button.
                    if (action == 24) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) return;
                try {
                    hideLoading();
                    loadingTextView.setText(R.string.wait_for_loading);
                    settingTopLayout.setVisibility(View.VISIBLE);
                    // A failed request also leaves submitting true unless parsing the body throws.
                    submitting = true;
                    if (fromTag != 61) {
                        saveLayout.setVisibility(View.VISIBLE);
                    }
                    // A null body throws in the String constructor and ends in the catch, which
                    // shows the generic failure and clears submitting.
                    String json = new String(responseBody);
                    BaseBean bean = JsonUtils.fromJson(json, BaseBean.class);
                    if (action == 23) {
                        if (!CommonUtils.isEmpty(bean.getMessage())) {
                            showCanceledOnTouchOutsideAlertDialog(
                                    String.format(getString(R.string.exam_count_down_submit_fail_1), bean.getMessage()),
                                    23);
                        } else {
                            showCanceledOnTouchOutsideAlertDialog(
                                    getString(R.string.exam_count_down_submit_fail),
                                    23);
                        }
                    } else {
                        if (!CommonUtils.isEmpty(bean.getMessage())) {
                            CommonUtils.showToast(HomeworkDescActivity.this, String.format(getString(R.string.exam_submit_fail_1), bean.getMessage()));
                        } else {
                            CommonUtils.showToast(HomeworkDescActivity.this, getString(R.string.exam_submit_fail));
                        }
                    }
                } catch (Exception e) {
                    submitting = false;
                    if (action == 23) {
                        showCanceledOnTouchOutsideAlertDialog(getString(R.string.exam_count_down_submit_fail), 23);
                    } else {
                        CommonUtils.showToast(HomeworkDescActivity.this, getString(R.string.exam_submit_fail));
                    }
                } finally {
                    if (action == 24) {
                        finish();
                    }
                }
            }
        });
    }

    public void savePageAnswer(int position) {
        if (questionState != 48 && questionState != 53) {
            return;
        }
        if (questionList != null && questionList.size() > 0) {
            Fragment currentFragment = questionAdapter.getPrimaryFragment();
            if (currentFragment == null) return;
            // Unlike saveCurrentAnswer, the type comes from the fragment's getDesc instead of
            // questionList.
            String type = ((ExaminationBaseDescFragment) currentFragment).getDesc();
            String typeText = "savePositionPageAnswer: types==" + type;
            // A fragment with no type is saved as an essay through saveAnswer. Essays typed "3"
            // also use saveAnswer, while choice types use submitAnswer.
            if (CommonUtils.isEmpty(type)) {
                //问答题
                ((ExaminationEssayQuestionDescFragment) currentFragment).saveAnswer();
                return;
            }

            switch (type) {
                //单选
                case "0":
                    ((ExaminationSingleDescFragment) currentFragment).submitAnswer();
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
    }

    @Override
    public void onShow() {
        // Depends on confirmDialog having been shown by showTwoConfirmDialog. It closes that sheet
        // and goes on to the submit checks.
        confirmDialog.dismiss();
        confirmSubmit();
    }

    @Override
    public void onHide() {
        // Saves the current page and closes with the saved toast (code 16). In states other than
        // 48 and 53 it does nothing.
        saveAndExit(16);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onFinish() {
        // Closes the page when the dialog listener reports it has finished.
        finish();
    }

    @Override
    public void onBackClick() {
        // The header back button runs the base handling, hides the keyboard, and then follows the
        // same save-and-confirm flow as the system back key.
        super.onBackClick();
        hideKeyboard();
        onBackPressed();
    }

    public void initData() {
    }
}

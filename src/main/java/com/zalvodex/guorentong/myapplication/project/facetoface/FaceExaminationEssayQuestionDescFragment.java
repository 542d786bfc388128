/*
 * A fragment that shows one essay question of a homework: the question as HTML, lists of question
 * and answer attachments, an answer editor, and the review score, analysis and reference answer.
 * newInstance stores the data in arguments. onActivityCreated then calls loadArguments,
 * initFileLists, initFullScreenButton and refreshViewState in that order, because each later step
 * reads fields the first one sets. loadArguments also turns the submit and review status into
 * displayMode, which decides what is visible and whether editing is allowed. EventBus messages and
 * visibility changes save or submit the answer through the host activity. Global-layout listeners
 * recompute the answer viewport that decides whether the full-screen button shows.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import app.callback.OnItemClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkAttachmentInfo;
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkDescData;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.examination.AnswerQuestionActivity;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationBaseDescFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import app.util.CommonUtils;
import app.util.EmojiFilter;
import app.util.DoubleClickGuard;
import app.util.LogUtils2;

import app.text.MaxLengthInputFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides being the screen fragment, it handles clicks on the full-screen button and image taps
 * inside its three HTML text views.
 */
@BindEventBus
public class FaceExaminationEssayQuestionDescFragment extends ExaminationBaseDescFragment
        implements View.OnClickListener, HtmlTextView.OnImageClickListener {
    /**
     * One cap used in three places: truncating the loaded and re-read answer, the
     * MaxLengthInputFilter on the editor, and the denominator of the "n/10000" counter.
     */
    public static final int MAX_ANSWER_LENGTH = 10000;
    public static final String TAG6 = FaceExaminationEssayQuestionDescFragment.class.getSimpleName();

    public String attachmentName;
    public String questionTypeLabel;
    public List<Object> items = new ArrayList<>();
    public double score;

    public String classCourseId;
    /**
     * Stays 48 only when no homework data is loaded or the status maps to it; refreshViewState
     * enables editing for modes 48 and 53 only.
     */
    public int displayMode = 48; //首次进入页面时，显示内容区
    public boolean isFragmentVisible = false; //Fragment是否可见

    public static String MY_HOMEWORK_TYPE = "homework_my"; // 我的
    public static String CLASSMATES_HOMEWORK_TYPE = "homework_for_classmates"; //做同学作业
    public String homeworkType;

    /**
     * Both statuses stay -1 until loadArguments copies them from the homework data.
     */
    public int reviewStatus = -1;
    public int submitStatus = -1;
    @BindView(R.id.et_answer)
    public EditText etAnswer;
    @BindView(R.id.tv_word_number_tips)
    public TextView tvWordNumberTips;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.tv_right_answer_key)
    public TextView tvRightAnswerKey;
    @BindView(R.id.tv_answer)
    public TextView tvAnswer;
    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;
    @BindView(R.id.ll_answer)
    public LinearLayout llAnswer;
    @BindView(R.id.iv_full_screen)
    public ImageView ivFullScreen;
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;
    @BindView(R.id.tv_right_answer)
    public HtmlTextView tvRightAnswer;
    @BindView(R.id.rl_right_answer)
    public RelativeLayout rlRightAnswer;
    @BindView(R.id.tv_min_words)
    public TextView tvMinWords;
    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;

    /**
     * The question view's height and top margin from the inflated layout, captured in
     * loadArguments so restoreQuestionLayout can put them back after hideQuestionLayout collapses
     * the view to zero.
     */
    public int questionHeight;
    public int questionTopMargin;
    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;

    /**
     * The answer scroll view's height from its layout params, captured once. It is reapplied by
     * restoreQuestionLayout and used as the viewport height when a layout listener runs without
     * scrolling.
     */
    public int answerHeight;
    public int answerTopMargin;
    public int pendingTopMargin;
    public int reserveHeight;
    /**
     * Written only through setAnswerViewportHeight by the sync runnable. While it is still 0,
     * afterTextChanged leaves the full-screen button as it is.
     */
    public int answerViewportHeight;//答题区可视高度
    /**
     * The activity's content view, set on each addLayoutListener call; the layout listener reads
     * it back to unregister itself.
     */
    public View rootView3;

    public LinearLayoutManager answerLayoutManager;//答案附件列表布局
    public FaceProjectEssayQuestionAnswerFileIntermediary answerFileIntermediary;//答案附件中间件
    public RecyclerViewHeaderFooterAdapter answerFileAdapter;//答案附件列表适配器
    public List<FaceHomeworkAttachmentInfo> answerFiles;//答案附件列表
    public LinearLayoutManager questionLayoutManager;//题目附件列表布局
    public FaceProjectEssayQuestionAnswerFileIntermediary questionFileIntermediary;//题目附件中间件
    public RecyclerViewHeaderFooterAdapter questionFileAdapter;//题目附件列表适配器
    public List<FaceHomeworkAttachmentInfo> questionFiles;//题目附件列表
    @BindView(R.id.rv_question_file)
    public RecyclerView rvQuestionFile;
    @BindView(R.id.rv_answer_file)
    public RecyclerView rvAnswerFile;
    @BindView(R.id.tv_file_tips)
    public TextView tvFileTips;
    @BindView(R.id.nsv_answer)
    public NestedScrollView nsvAnswer;
    @BindView(R.id.nsv_essay)
    public NestedScrollView nsvEssay;
    /**
     * refreshViewState and the deferred question binding both dereference it, so it must be
     * non-null before they run.
     */
    public FaceHomeworkDescData homeworkData;

    public String questionContent;
    public String analysis;
    public String answerContent;
    /**
     * Keeps the full answer text as read, before truncation to MAX_ANSWER_LENGTH shortens
     * answerContent.
     */
    public String originalAnswer;
    public String referenceAnswer;
    public String attachmentUrl;

    /**
     * These static accessors give the layout listener, its runnables and the anonymous callbacks a
     * single way to reach the fragment's state.
     */
    public static int getDisplayMode(FaceExaminationEssayQuestionDescFragment fragment) {
        return fragment.displayMode;
    }

    public static int getAnswerViewportHeight(FaceExaminationEssayQuestionDescFragment fragment) {
        return fragment.answerViewportHeight;
    }

    public static int getAnswerHeight(FaceExaminationEssayQuestionDescFragment fragment) {
        return fragment.answerHeight;
    }

    /**
     * Returns the height it stored, so a caller can chain on the value.
     */
    public static int setAnswerViewportHeight(FaceExaminationEssayQuestionDescFragment fragment, int height) {
        fragment.answerViewportHeight = height;
        return height;
    }

    public static FaceHomeworkDescData getHomeworkData(FaceExaminationEssayQuestionDescFragment fragment) {
        return fragment.homeworkData;
    }

    public static RecyclerViewHeaderFooterAdapter getAnswerFileAdapter(
            FaceExaminationEssayQuestionDescFragment fragment) {
        return fragment.answerFileAdapter;
    }

    public static List<FaceHomeworkAttachmentInfo> getAnswerFiles(FaceExaminationEssayQuestionDescFragment fragment) {
        return fragment.answerFiles;
    }

    public static RecyclerViewHeaderFooterAdapter getQuestionFileAdapter(
            FaceExaminationEssayQuestionDescFragment fragment) {
        return fragment.questionFileAdapter;
    }

    public static List<FaceHomeworkAttachmentInfo> getQuestionFiles(FaceExaminationEssayQuestionDescFragment fragment) {
        return fragment.questionFiles;
    }

    public static String getAnswerContent(FaceExaminationEssayQuestionDescFragment fragment) {
        return fragment.answerContent;
    }

    public static String getAnalysis(FaceExaminationEssayQuestionDescFragment fragment) {
        return fragment.analysis;
    }

    public static String getReferenceAnswer(FaceExaminationEssayQuestionDescFragment fragment) {
        return fragment.referenceAnswer;
    }

    public static View getRootView(FaceExaminationEssayQuestionDescFragment fragment) {
        return fragment.rootView3;
    }

    @Override
    public String getDesc() {
        return "3";
    }


    /**
     * The two keys written here must match the ones loadArguments reads; the data has to be
     * Parcelable to go into the Bundle.
     */
    public static FaceExaminationEssayQuestionDescFragment newInstance(
            FaceHomeworkDescData data, String homeworkType) {
        FaceExaminationEssayQuestionDescFragment fragment = new FaceExaminationEssayQuestionDescFragment();
        Bundle args = new Bundle();
        args.putString("faceHomeworkType", homeworkType);
        args.putParcelable("faceHomeworkDesc", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 根布局添加一个OnGlobalLayoutListener监听
     *
     * @param scroll 是否滚动到答题区
     */
    private void addLayoutListener(boolean scroll) {
        // Needs an attached activity. Each call registers a new listener, so calls from
        // loadArguments, hideQuestionLayout, restoreQuestionLayout and onVisibilityChanged each
        // trigger one more viewport sync.
        rootView3 = getActivity().findViewById(android.R.id.content);
        rootView3.getViewTreeObserver().addOnGlobalLayoutListener(
                new FaceExaminationEssayQuestionDescFragment$AnswerLayoutListener(this, scroll));
    }

    /**
     * Registers the image-tap handler on the question view and defers setting the title HTML to
     * the view's next pre-draw pass, after layout has run.
     */
    private void bindQuestionHtml() {
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            this.tvQuestion.setOnImageClickListener(FaceExaminationEssayQuestionDescFragment.this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    FaceExaminationEssayQuestionDescFragment.this.tvQuestion.getViewTreeObserver()
                            .removeOnPreDrawListener(this);
                    FaceExaminationEssayQuestionDescFragment.this.tvQuestion.setHtmlFromString(
                            getHomeworkData(FaceExaminationEssayQuestionDescFragment.this).getTitle(),
                            false);
                    // Returning false cancels the current draw, so the next frame draws the view
                    // with the new HTML already set.
                    return false;
                }
            });
        } else {
            this.tvQuestion.setOnImageClickListener(FaceExaminationEssayQuestionDescFragment.this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    FaceExaminationEssayQuestionDescFragment.this.tvQuestion.getViewTreeObserver()
                            .removeOnPreDrawListener(this);
                    FaceExaminationEssayQuestionDescFragment.this.tvQuestion.setHtmlFromString(
                            getHomeworkData(FaceExaminationEssayQuestionDescFragment.this).getTitle(),
                            false);
                    return false;
                }
            });
        }

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_face_examination_essay_question_desc;
    }

    /**
     * Reads view layout params, so it can only run once the bound views exist, as they do in
     * onActivityCreated.
     */
    @SuppressLint("StringFormatMatches")
    private void loadArguments() {
        Bundle args = getArguments();
        questionTypeLabel = "问答题";
        homeworkType = args.getString("faceHomeworkType");
        homeworkData = args.getParcelable("faceHomeworkDesc");
        if (homeworkData != null) {
            classCourseId = homeworkData.getClassCourseId();
            answerContent = homeworkData.getMemberAnswer();
            originalAnswer = answerContent;
            analysis = homeworkData.getAnalysis();
            referenceAnswer = homeworkData.getTemplateAnswer();
            attachmentUrl = homeworkData.getAttachment();
            attachmentName = homeworkData.getAttachmentName();
            homeworkData.getAttachmentInfoList();
            answerFiles = homeworkData.getAnswerFileList();
            questionFiles = homeworkData.getQuestionFileList();
            reviewStatus = homeworkData.getReviewStatus();
            submitStatus = homeworkData.getSubmitStatus();
            // Mapping, traced: submit 1 with review 0 gives 49; review 1 or 3 gives 51; review 2
            // gives 53; any other review gives 54. Submit 0 with review 2 gives 53, otherwise 48.
            // Any other submit status gives 54.
            if (submitStatus == 1) {
                if (reviewStatus == 0) {
                    displayMode = 49;
                } else if (reviewStatus == 1 || reviewStatus == 3) {
                    displayMode = 51;
                } else if (reviewStatus == 2) {
                    displayMode = 53;
                } else {
                    displayMode = 54;
                }
            } else if (submitStatus == 0) {
                if (reviewStatus == 2) {
                    displayMode = 53;
                } else {
                    displayMode = 48;
                }
            } else {
                displayMode = 54;
            }
        }

        // A 10,250-character stored answer keeps its first 10,000 characters here, while
        // originalAnswer still holds all of it; a null answer passes through untouched.
        if (answerContent != null && answerContent.length() > MAX_ANSWER_LENGTH) {
            answerContent = answerContent.substring(0, MAX_ANSWER_LENGTH);
        }
        this.tvMinWords.setVisibility(View.GONE);
        // settingTopLayout and rootLayout come from the base fragment; this hides the top settings
        // bar and removes the root padding for this question type.
        this.settingTopLayout.setVisibility(View.GONE);
        this.rootLayout.setPadding(0, 0, 0, 0);
        User.getInstance().getShowScoreFlag(getActivity());
        // The casts assume both views sit directly in a LinearLayout; the captured values feed
        // restoreQuestionLayout and the non-scrolling viewport sync.
        questionHeight = tvQuestion.getLayoutParams().height;
        questionTopMargin = ((LinearLayout.LayoutParams) this.tvQuestion.getLayoutParams()).topMargin;

        answerHeight = nsvAnswer.getLayoutParams().height;
        answerTopMargin = ((LinearLayout.LayoutParams) this.nsvAnswer.getLayoutParams()).topMargin;
        bindQuestionHtml();

        addLayoutListener(false);
        // Following the InputFilter contract, returning "" drops the whole inserted chunk when
        // EmojiFilter.pattern matches anywhere in it, so a paste mixing text and a match loses all
        // its text. Returning null accepts the input unchanged.
        InputFilter filter = new InputFilter() { // 这个InputFilter是AndroidSDK中提供的

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                Matcher matcher = EmojiFilter.pattern.matcher(source);
                if (matcher.find()) {
                    CommonUtils.showToast(getActivity(),
                            getString(R.string.no_support_emoji));
                    return "";
                }
                return null;
            }
        };

        etAnswer.setHint("请输入内容");
        // The emoji filter runs before the length filter, which caps the text at MAX_ANSWER_LENGTH
        // and uses the formatted string as its message.
        etAnswer.setFilters(new InputFilter[]{filter,
                new MaxLengthInputFilter(getActivity(), MAX_ANSWER_LENGTH,
                        String.format(getString(R.string.exam_essay_question_content_input_max),
                                MAX_ANSWER_LENGTH))});
        etAnswer.addTextChangedListener(new TextWatcher() {// 对views的change 事件进行监听

            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable s) {

                // The button check and the counter are updated only in the editable modes; in
                // other modes typing changes neither.
                if (getDisplayMode(FaceExaminationEssayQuestionDescFragment.this) == 48
                        || getDisplayMode(FaceExaminationEssayQuestionDescFragment.this)
                        == 53) {
                    // 全屏按钮的显隐判断
                    if (etAnswer.getLayout() != null) {
                        // A positive viewport means a sync runnable has already run; before that,
                        // the button keeps the visibility refreshViewState gave it.
                        if (getAnswerViewportHeight(FaceExaminationEssayQuestionDescFragment.this) > 0) {
                            if (etAnswer.getLayout().getHeight()
                                    > getAnswerViewportHeight(FaceExaminationEssayQuestionDescFragment.this)) {
                                ivFullScreen.setVisibility(View.VISIBLE);
                                ivFullScreen.setEnabled(true);
                            } else {
                                ivFullScreen.setVisibility(View.INVISIBLE);
                                ivFullScreen.setEnabled(false);
                            }
                        }
                    }
                    // The counter counts trimmed text, so "  ab  " shows "2/10000" and
                    // whitespace-only input shows "0/10000".
                    String editable = s.toString().trim();
                    int len = editable.trim().length();
                    if (len == 0) {
                        tvWordNumberTips.setText("0/" + MAX_ANSWER_LENGTH);
                    } else {
                        tvWordNumberTips.setText(editable.length() + "/" + MAX_ANSWER_LENGTH);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils2.error("etAnswer", "onTextChanged: start----" + start + "----before--" + before + "--count----" + count);
                LogUtils2.error("etAnswer", "beforeTextChanged: charSequence----" + s);
            }
        });
    }

    /**
     * The trimmed text is stored in answerContent even when the host is not a
     * FaceHomeworkDescActivity, but it is only sent when it is. Callers pass 0 for draft saves
     * (event 40 and hiding the fragment) and 1 for submission (event 41).
     */
    public void submitAnswer(int state) {
        answerContent = etAnswer.getText().toString().trim();
        if (getActivity() != null && getActivity() instanceof FaceHomeworkDescActivity) {
            ((FaceHomeworkDescActivity) getActivity()).submitAnswers(answerContent, state,
                    attachmentUrl, attachmentName,
                    answerFiles);
        }
    }

    public void enableEditing(EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
    }

    /**
     * Unlike enableEditing, this also removes any click listener from the edit text.
     */
    public void disableEditing(EditText et) {
        et.setFocusable(false);
        et.setFocusableInTouchMode(false);
        et.setOnClickListener(null);
    }

    /**
     * Does the same scroll as the scroll runnable, but immediately and with no flag check.
     */
    public void scrollToAnswer() {
        nsvEssay.smoothScrollTo(0,
                nsvAnswer.getMeasuredHeight());
    }

    /**
     * Collapses the question view to zero height with no margin and hides the answer file list.
     * The layout listener added with scroll true then measures the enlarged answer area and
     * scrolls the essay to it.
     */
    public void hideQuestionLayout() {
        tvQuestion.setVisibility(View.GONE);
        rvAnswerFile.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        tvQuestion.setLayoutParams(params);
        addLayoutListener(true);
    }

    /**
     * Puts back the captured question height and top margin and the answer height. The new params
     * for the answer scroll view carry no top margin.
     */
    public void restoreQuestionLayout() {
        tvQuestion.setVisibility(View.VISIBLE);
        rvAnswerFile.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, questionHeight);
        params.setMargins(0, questionTopMargin, 0, 0);
        tvQuestion.setLayoutParams(params);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, answerHeight);
        nsvAnswer.setLayoutParams(params1);
        addLayoutListener(false);

    }

    /**
     * Applies displayMode to every section's visibility and editability, then fills the score,
     * analysis and reference answer. It runs at creation and again after event 8.
     */
    @SuppressLint("StringFormatMatches")
    private void refreshViewState() {
        if (!CommonUtils.isEmpty(answerContent)) {
            // The editor text is set 100 ms later through a Handler on the main looper, while the
            // read-only text is set at once. The runnable reads answerContent when it runs, so a
            // change made within those 100 ms is what appears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    etAnswer.setText(getAnswerContent(FaceExaminationEssayQuestionDescFragment.this));
                }
            }, 100);
            tvAnswer.setText(answerContent);
        }

        // 48 and 53 are editable with counter and file tips. 49 is read-only without the analysis
        // block. 51 is read-only with the analysis block for the user's own homework only. 54 and
        // any other value fall to the read-only default.
        switch (displayMode) {
            case 48:
            case 53:

                rlAnaly.setVisibility(View.GONE);
                this.tvAnswer.setVisibility(View.GONE);
                this.nsvAnswer.setVisibility(View.VISIBLE);
                this.tvWordNumberTips.setVisibility(View.VISIBLE);
                ivFullScreen.setVisibility(View.VISIBLE);
                this.tvFileTips.setVisibility(View.VISIBLE);
                enableEditing(this.etAnswer);
                break;
            case 49:

                rlAnaly.setVisibility(View.GONE);
                this.tvAnswer.setVisibility(View.VISIBLE);
                this.nsvAnswer.setVisibility(View.GONE);
                this.tvWordNumberTips.setVisibility(View.GONE);
                this.tvFileTips.setVisibility(View.GONE);
                ivFullScreen.setVisibility(View.GONE);

                disableEditing(this.etAnswer);
                if (CommonUtils.isEmpty(answerContent)) {
                    this.tvAnswer.setVisibility(View.GONE);
                } else {
                    this.tvAnswer.setVisibility(View.VISIBLE);
                }
                break;
            case 51:

                // homeworkType must be non-null in mode 51, since equals is called on it.
                if (homeworkType.equals(MY_HOMEWORK_TYPE)) {
                    rlAnaly.setVisibility(View.VISIBLE);
                } else {
                    rlAnaly.setVisibility(View.GONE);
                }
                this.nsvAnswer.setVisibility(View.GONE);
                this.tvWordNumberTips.setVisibility(View.GONE);
                this.tvFileTips.setVisibility(View.GONE);
                ivFullScreen.setVisibility(View.GONE);
                disableEditing(this.etAnswer);
                if (CommonUtils.isEmpty(answerContent)) {
                    this.tvAnswer.setVisibility(View.GONE);
                } else {
                    this.tvAnswer.setVisibility(View.VISIBLE);
                }
                break;
            default:

                rlAnaly.setVisibility(View.GONE);
                this.tvAnswer.setVisibility(View.VISIBLE);
                this.nsvAnswer.setVisibility(View.GONE);
                this.tvFileTips.setVisibility(View.GONE);
                ivFullScreen.setVisibility(View.GONE);
                disableEditing(this.etAnswer);
                if (CommonUtils.isEmpty(answerContent)) {
                    this.tvAnswer.setVisibility(View.GONE);
                } else {
                    this.tvAnswer.setVisibility(View.VISIBLE);
                }
                break;
        }
        // The score line is formatted in either branch; only the visibility of the score row
        // depends on whether a review result exists.
        String score2 = homeworkData.getReviewResult();
        if (CommonUtils.isEmpty(score2)) {
            tvScore.setText(String.format(getString(R.string.exam_score_1), score2));
            rlQuestionState.setVisibility(View.GONE);
        } else {
            tvScore.setText(String.format(getString(R.string.exam_score_1), score2));
            rlQuestionState.setVisibility(View.VISIBLE);
        } // 这里添加成绩
        if (CommonUtils.isEmpty(analysis)) {
            rlResultAnalysis.setVisibility(View.GONE);
            this.tvExplain.setText("暂无");
        } else {
            rlResultAnalysis.setVisibility(View.VISIBLE);
            this.tvExplain.setOnImageClickListener(this);
            // Uses the same deferred pre-draw binding as the question: the listener removes itself
            // and cancels one draw so the HTML is drawn next frame.
            this.tvExplain.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            FaceExaminationEssayQuestionDescFragment.this.tvExplain.getViewTreeObserver()
                                    .removeOnPreDrawListener(this);
                            FaceExaminationEssayQuestionDescFragment.this.tvExplain.setHtmlFromString(
                                    getAnalysis(FaceExaminationEssayQuestionDescFragment.this), false);
                            return false;
                        }
                    });
        } // 答案解析
        if (CommonUtils.isEmpty(referenceAnswer)) {
            rlRightAnswer.setVisibility(View.GONE);
            this.tvRightAnswer.setText("暂无");
        } else {
            rlRightAnswer.setVisibility(View.VISIBLE);
            this.tvRightAnswer.setOnImageClickListener(this);
            this.tvRightAnswer.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            FaceExaminationEssayQuestionDescFragment.this.tvRightAnswer.getViewTreeObserver()
                                    .removeOnPreDrawListener(this);
                            FaceExaminationEssayQuestionDescFragment.this.tvRightAnswer.setHtmlFromString(
                                    getReferenceAnswer(
                                            FaceExaminationEssayQuestionDescFragment.this),
                                    false);
                            return false;
                        }
                    });
        } // 正确答案
        // Hides the whole analysis block once all three sections are gone, overriding the VISIBLE
        // set for mode 51.
        if (rlQuestionState.getVisibility() == View.GONE && rlResultAnalysis.getVisibility() == View.GONE
                && rlRightAnswer.getVisibility() == View.GONE) {
            rlAnaly.setVisibility(View.GONE);
        }
    }

    /**
     * Each list is wired only when non-empty. For a null or empty list its adapter and
     * intermediary fields stay null and the RecyclerView gets no adapter.
     */
    private void initFileLists() {
        if (answerFiles != null && answerFiles.size() > 0) {
            answerLayoutManager = new LinearLayoutManager(getActivity());
            answerFileIntermediary = new FaceProjectEssayQuestionAnswerFileIntermediary(
                    getActivity(), answerFiles);
            rvAnswerFile.setLayoutManager(answerLayoutManager);
            this.answerFileAdapter =
                    new RecyclerViewHeaderFooterAdapter(answerLayoutManager, answerFileIntermediary);
            rvAnswerFile.setAdapter(this.answerFileAdapter);
            answerLayoutManager.setSmoothScrollbarEnabled(true);
            answerLayoutManager.setAutoMeasureEnabled(true);
            rvAnswerFile.setHasFixedSize(true);
            // With nested scrolling off, the list scrolls along with the outer essay scroll view
            // instead of on its own.
            rvAnswerFile.setNestedScrollingEnabled(false);
            answerFileIntermediary.setListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (DoubleClickGuard.isDoubleClick()) {
                        return;
                    }
                    // The adapter position includes header rows, so the header count is
                    // subtracted; with one header, a tap at position 3 opens the file at index 2.
                    FaceHomeworkAttachmentInfo attachmentInfo =
                            getAnswerFiles(FaceExaminationEssayQuestionDescFragment.this).get(
                                    position - getAnswerFileAdapter(
                                            FaceExaminationEssayQuestionDescFragment.this).getHeaderCount());
                    CommonUtils.getInstance().openFile(getActivity(), attachmentInfo.getFileUrl());
                }
            });
        }
        if (questionFiles != null && questionFiles.size() > 0) {
            questionLayoutManager = new LinearLayoutManager(getActivity());
            questionFileIntermediary = new FaceProjectEssayQuestionAnswerFileIntermediary(
                    getActivity(), questionFiles);
            rvQuestionFile.setLayoutManager(questionLayoutManager);
            this.questionFileAdapter =
                    new RecyclerViewHeaderFooterAdapter(questionLayoutManager, questionFileIntermediary);
            rvQuestionFile.setAdapter(this.questionFileAdapter);
            questionLayoutManager.setSmoothScrollbarEnabled(true);
            questionLayoutManager.setAutoMeasureEnabled(true);
            rvQuestionFile.setHasFixedSize(true);
            rvQuestionFile.setNestedScrollingEnabled(false);
            questionFileIntermediary.setListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (DoubleClickGuard.isDoubleClick()) {
                        return;
                    }
                    FaceHomeworkAttachmentInfo attachmentInfo =
                            getQuestionFiles(FaceExaminationEssayQuestionDescFragment.this).get(
                                    position - getQuestionFileAdapter(
                                            FaceExaminationEssayQuestionDescFragment.this).getHeaderCount());
                    CommonUtils.getInstance().openFile(getActivity(), attachmentInfo.getFileUrl());
                }
            });
        }
    }

    /**
     * The order matters: loadArguments sets the fields and displayMode that the file lists and
     * refreshViewState read.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadArguments();
        initFileLists();
        initFullScreenButton();
        refreshViewState();
    }

    private void initFullScreenButton() {
        ivFullScreen.setOnClickListener(this);
    }

    private void hideKeyboard(EditText et) {
        // Needs an attached context; if the service comes back null, the keyboard is left alone.
        InputMethodManager imm =
                (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Event 8 re-reads the editor before refreshing so the view reflects the typed text; 34 and
     * any unlisted type are ignored; 40 saves a draft and 41 submits.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> event) {
        if (event.getEventType() == 8) {
            readAnswerInput();
            refreshViewState();//刷新界面
        } else if (event.getEventType() == 34) {
            // 此类事件不处理
        } else if (event.getEventType() == 40) {//保存答案草稿
            submitAnswer(0);
        } else if (event.getEventType() == 41) {//提交答案
            submitAnswer(1);
        }
    }

    /**
     * Unlike submitAnswer it keeps surrounding whitespace, and it truncates to MAX_ANSWER_LENGTH
     * after copying the full text into originalAnswer.
     */
    private void readAnswerInput() {
        answerContent = etAnswer.getText().toString();
        originalAnswer = answerContent;
        if (answerContent != null && answerContent.length() > MAX_ANSWER_LENGTH) {
            answerContent = answerContent.substring(0, MAX_ANSWER_LENGTH);
        }
    }

    @Override
    public void onLazyInit() {
        super.onLazyInit();
        LogUtils2.error("onFragmentFirstVisible", "onFragmentFirstVisible: ");
    }

    /**
     * Hiding the fragment closes the keyboard and saves a draft with state 0. Showing it adds a
     * layout listener so the viewport and full-screen button are rechecked.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        isFragmentVisible = visible;
        if (!isFragmentVisible) {
            hideKeyboard(etAnswer);
            submitAnswer(0);
        } else {
            if (isFragmentVisible) {
                addLayoutListener(false);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A repeated click returns early but is still reported to the analytics click tracking,
        // like every other path through this method.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.iv_full_screen) {
            // Passes the editor's current text under "answerContentFlag" together with fromTag 42,
            // then fades the new screen in over the current one.
            Intent intent = new Intent(getActivity(), AnswerQuestionActivity.class);
            intent.putExtra("answerContentFlag",
                    etAnswer.getText().toString());
            intent.putExtra("fromTag", 42);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in,
                    R.anim.no_anim);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onImageClick(View view, String url) {
        // Handles image taps from all three HTML views (question, analysis and reference answer)
        // by opening the tapped image's URL in the photo viewer.
        PhotoActivity.start(getActivity(), url);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}

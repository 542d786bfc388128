/*
 * Shows one essay question inside HomeworkDescActivity, whose questionList holds the shared
 * answer: the fragment reads the entry at its position, edits it in an EditText, and writes the
 * trimmed text back on saveAnswer, saveLocally, submitAnswer and when it is hidden.
 * onActivityCreated must run initArguments, initFileList, setFullScreenClick and refreshViews in
 * that order, because each later step reads fields the earlier ones fill. questionState chooses
 * between an editable answer box (48 or 53) and read-only layouts. HTML for the question,
 * explanation and right answer is set in one-shot pre-draw listeners. Layout sizes captured at
 * start let collapseLayout and restoreLayout shrink and rebuild the page, ScrollLayoutListener
 * measures the answer area after each layout to toggle the full-screen button or scroll, and
 * EventBus messages reload the answer or refresh the minimum-length tip.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalvodex.guorentong.myapplication.bean.AnswerFilesV2Bean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.HomeworkTodoBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.examination.AnswerQuestionActivity;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationBaseDescFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import app.callback.OnItemClickListener;
import app.text.MaxLengthInputFilter;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.EmojiFilter;
import app.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class ExaminationEssayQuestionDescFragment extends ExaminationBaseDescFragment implements View.OnClickListener, HtmlTextView.OnImageClickListener {

    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;
    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;
    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;
    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;
    @BindView(R.id.tv_answer)
    public TextView tvAnswer;
    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;
    @BindView(R.id.nsv_answer)
    public NestedScrollView nsvAnswer;
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;
    @BindView(R.id.rl_right_answer)
    public RelativeLayout rlRightAnswer;
    @BindView(R.id.tv_right_answer)
    public HtmlTextView tvRightAnswer;
    @BindView(R.id.nsv_essay)
    public NestedScrollView nsvEssay;
    @BindView(R.id.rv_question_file)
    public RecyclerView rvQuestionFile;
    @BindView(R.id.tv_file_tips)
    public TextView tvFileTips;
    @BindView(R.id.tv_word_number_tips)
    public TextView tvWordNumberTips;
    @BindView(R.id.tv_min_words)
    public TextView tvMinWords;
    @BindView(R.id.iv_full_screen)
    public ImageView ivFullScreen;
    @BindView(R.id.et_answer)
    public EditText etAnswer;
    @BindView(R.id.tv_right_answer_key)
    public TextView tvRightAnswerKey;
    @BindView(R.id.ll_answer)
    public LinearLayout llAnswer;
    @Nullable
    public List<Object> items = new ArrayList<>();
    @Nullable
    public RecyclerViewHeaderFooterAdapter headerAdapter;
    /**
     * Built only when there are answer files; supplies the file rows that headerAdapter wraps for
     * the RecyclerView.
     */
    public EssayQuestionFileIntermediary fileIntermediary;
    public ArrayList<AnswerFilesV2Bean> answerFiles;
    /**
     * Answer as read from the question list in initArguments or restoreAnswer, before any edits;
     * submitAnswer passes it along with the current answer.
     */
    public String savedAnswer;
    /**
     * Stays 48 until initArguments reads the argument; 48 and 53 make the answer editable, while
     * 49, 51 and every other value show it read-only.
     */
    public int questionState = 48;
    /**
     * Layout-param heights and top margins captured in initArguments before any collapse, so
     * restoreLayout can put them back; a height may be negative (MATCH_PARENT or WRAP_CONTENT).
     */
    public int rlQuestionTypeHeight;
    public int rlQuestionTypeMarginTop;
    public int tvQuestionHeight;
    public int tvQuestionMarginTop;
    public int nsvAnswerHeight;
    public int nsvAnswerMarginTop;
    /**
     * Inner height of the answer area, filled by FullScreenCheckRunnable after layout; while it is
     * 0 the TextWatcher leaves the full-screen button alone.
     */
    public int answerAreaHeight;
    public View rootView;
    public LinearLayoutManager layoutManager;
    /**
     * Only checked in state 51, where 0 shows the analysis block.
     */
    public int displayState = -1;
    @Nullable
    public QuestionListV2Bean questionBean;
    public int position;
    public String myAnswer;
    @Nullable
    public String explain;
    @Nullable
    public String rightAnswer;
    public boolean isVisibleToUser = false;
    public int totalNum;
    public String typeName;
    public double typeTotalScore;
    public int lastLayoutHeight;
    public int lastLayoutTop;
    /**
     * 0 switches on the minimum-length hint and tip; stays 1 when no examItemBean is passed.
     */
    public int autoReview = 1;
    /**
     * Minimum answer length in characters, compared with String.length().
     */
    public int wordsNum = 0;
    /**
     * Minimum size in KB that each attached file must reach.
     */
    public int fileNum;
    public HomeworkDescActivity homeworkActivity;
    public HomeworkTodoBean.DataBean.ItemBean examItemBean;
    public String note;
    /**
     * Cap on answer length, enforced by the input filter and by truncating answers loaded from the
     * question list.
     */
    public static final int MAX_ANSWER_LENGTH = 10000;

    private void setFullScreenClick() {
        ivFullScreen.setOnClickListener(this);
    }

    /**
     * Returns null when detached, when the host list is null, or when position is out of range,
     * e.g. the -1 default when the argument is missing; assumes the host is a
     * HomeworkDescActivity.
     */
    private QuestionListV2Bean getCurrentQuestion() {
        QuestionListV2Bean currentQuestion = null;
        if (getActivity() == null) {
            return null;
        }
        ArrayList<QuestionListV2Bean> questionList = ((HomeworkDescActivity) getActivity()).questionList;
        if (questionList != null && position >= 0 && questionList.size() > position) {
            currentQuestion = questionList.get(position);
        }
        return currentQuestion;
    }

    private void hideKeyboard(EditText etAnswer) {
        InputMethodManager kb = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (kb != null) {
            kb.hideSoftInputFromWindow(etAnswer.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reloads both myAnswer and savedAnswer from the shared list, keeping the current myAnswer
     * when the entry is missing. Only myAnswer is cut to MAX_ANSWER_LENGTH, e.g. a 10500-character
     * answer keeps its first 10000 while savedAnswer keeps all 10500.
     */
    private void restoreAnswer() {
        QuestionListV2Bean qb = getCurrentQuestion();
        if (qb != null) {
            savedAnswer = myAnswer = qb.getMyAnswer();
        }
        if ((myAnswer != null) && (myAnswer.length() > MAX_ANSWER_LENGTH)) {
            myAnswer = myAnswer.substring(0, MAX_ANSWER_LENGTH);
        }
    }

    /**
     * Needs questionBean to be non-null because it reads the score from it. Fills the answer text
     * and hint, sets each block's visibility from questionState, writes the score line, and queues
     * the explanation and right-answer HTML.
     */
    @SuppressLint("StringFormatMatches")
    private void refreshViews() {

        if (!CommonUtils.isEmpty(myAnswer)) {
            // setText runs 100 ms later on a Handler bound to this thread; in editable states it
            // also fires the TextWatcher, which refreshes the counter and the tip.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    etAnswer.setText(myAnswer);
                    updateMinWordsTip(myAnswer, answerFiles);
                }
            }, 100);
            tvAnswer.setText(myAnswer);

        } else {
            // With no answer there is nothing to post, so the tip is checked at once, and a null
            // answer counts as too short.
            updateMinWordsTip(myAnswer, answerFiles);
        }
        if (autoReview == 0) {
            // Replaces the plain hint set in initArguments with one that quotes wordsNum, e.g.
            // wordsNum 50 puts 50 in the hint.
            etAnswer.setHint("请输入内容，不少于" + wordsNum + "字");
        }

        // 48 and 53 edit in the answer box; 49 shows only the read-only answer; 51 also shows the
        // analysis when displayState is 0; any other value shows the read-only answer. In every
        // read-only case the answer text is hidden when empty.
        if (questionState == 48 || questionState == 53) {
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.GONE);
            nsvAnswer.setVisibility(View.VISIBLE);
            tvWordNumberTips.setVisibility(View.VISIBLE);
            ivFullScreen.setVisibility(View.VISIBLE);
            tvFileTips.setVisibility(View.VISIBLE);
            enableEditing(etAnswer);
        } else if (questionState == 49) {
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.VISIBLE);
            nsvAnswer.setVisibility(View.GONE);
            tvWordNumberTips.setVisibility(View.GONE);
            tvFileTips.setVisibility(View.GONE);
            ivFullScreen.setVisibility(View.GONE);
            disableEditing(etAnswer);
            if (CommonUtils.isEmpty(myAnswer)) {
                tvAnswer.setVisibility(View.GONE);

            } else {
                tvAnswer.setVisibility(View.VISIBLE);
            }
        } else if (questionState == 51) {
            if (displayState == 0) {
                rlAnaly.setVisibility(View.VISIBLE);

            } else {
                rlAnaly.setVisibility(View.GONE);
            }
            nsvAnswer.setVisibility(View.GONE);
            tvWordNumberTips.setVisibility(View.GONE);
            tvFileTips.setVisibility(View.GONE);
            ivFullScreen.setVisibility(View.GONE);
            disableEditing(etAnswer);
            if (CommonUtils.isEmpty(myAnswer)) {
                tvAnswer.setVisibility(View.GONE);
            } else {
                tvAnswer.setVisibility(View.VISIBLE);
            }
        } else {
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.VISIBLE);
            tvFileTips.setVisibility(View.GONE);
            ivFullScreen.setVisibility(View.GONE);
            nsvAnswer.setVisibility(View.GONE);

            disableEditing(etAnswer);
            if (CommonUtils.isEmpty(myAnswer)) {
                tvAnswer.setVisibility(View.GONE);

            } else {
                tvAnswer.setVisibility(View.VISIBLE);
            }
        }

        final String score = CommonUtils.formatScore(questionBean.getMyScore());
        tvScore.setText(String.format(getString(R.string.exam_score_1), score));

        if (CommonUtils.isEmpty(explain)) {
            rlResultAnalysis.setVisibility(View.GONE);
            // The placeholder is set even though the section is hidden.
            tvExplain.setText("暂无");
        } else {
            rlResultAnalysis.setVisibility(View.VISIBLE);
            tvExplain.setOnImageClickListener(this);
            // The HTML is applied just before the next draw. The listener removes itself first so
            // it runs once, and returning false cancels that draw pass so the view is drawn again
            // with the new content.
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(explain, false);
                    return false;
                }
            });

        }
        if (CommonUtils.isEmpty(rightAnswer)) {
            rlRightAnswer.setVisibility(View.GONE);
            tvRightAnswer.setText("暂无");
        } else {
            rlRightAnswer.setVisibility(View.VISIBLE);
            tvRightAnswer.setOnImageClickListener(this);


            // Same one-shot pre-draw rendering as the explanation.
            tvRightAnswer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvRightAnswer.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvRightAnswer.setHtmlFromString(rightAnswer, false);
                    return false;
                }
            });

        }
    }

    @Override
    public String getDesc() {
        return "3";
    }

    /**
     * Does nothing when there are no answer files, which leaves the RecyclerView without an
     * adapter.
     */
    private void initFileList() {
        if (answerFiles != null && answerFiles.size() > 0) {
            layoutManager = new LinearLayoutManager(getActivity());
            fileIntermediary = new EssayQuestionFileIntermediary(getActivity(), answerFiles);
            rvQuestionFile.setLayoutManager(layoutManager);
            headerAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, fileIntermediary);
            rvQuestionFile.setAdapter(headerAdapter);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            rvQuestionFile.setHasFixedSize(true);
            rvQuestionFile.setNestedScrollingEnabled(false);
            fileIntermediary.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Drops a tap that comes too soon after the previous one.
                    if (DoubleClickGuard.isDoubleClick()) return;
                    // Click positions count header rows, so the header count is subtracted, e.g.
                    // one header and a tap at position 2 opens answerFiles index 1.
                    AnswerFilesV2Bean answerFilesV2Bean = answerFiles.get(position - headerAdapter.getHeaderCount());
                    CommonUtils.getInstance().openFile(getActivity(), answerFilesV2Bean.getFileUrl());
                }
            });
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_examination_essay_question_desc;
    }

    /**
     * Reads the arguments and the answer, sets the header texts, stores the original layout sizes,
     * and installs the input filters and TextWatcher on the answer box. Needs homeworkActivity set
     * and the views bound. The answer comes from the host's question list, not from the arguments.
     */
    @SuppressLint("StringFormatMatches")
    private void initArguments() {
        Bundle bundle = getArguments();
        position = bundle.getInt("position", -1);
        displayState = bundle.getInt("displayState", -1);
        totalNum = bundle.getInt("totalNum", -1);
        typeTotalScore = bundle.getDouble("typeTotalScore", -1);
        typeName = bundle.getString("typeName", "问答题");
        // 获取当前答案
        final QuestionListV2Bean qb = getCurrentQuestion();
        if (qb != null) {
            savedAnswer = myAnswer = qb.getMyAnswer();
        }
        questionState = bundle.getInt("questionState", 48);
        // Must be present, because explain and rightAnswer are read from it below.
        questionBean = bundle.getParcelable("questionBean");

        examItemBean = bundle.getParcelable("examItemBean");
        // Without an examItemBean, autoReview stays 1 and wordsNum and fileNum stay 0.
        if (examItemBean != null) {
            autoReview = examItemBean.getAutoReview();
            wordsNum = examItemBean.getWordsNum();
            fileNum = examItemBean.getFileNum();
        }
        // May be null; initFileList and updateMinWordsTip both check for that.
        answerFiles = bundle.getParcelableArrayList("questionMyAnswerList");
        explain = questionBean.getAnserExplain();
        rightAnswer = questionBean.getRightAnswers();
        if ((myAnswer != null) && (myAnswer.length() > MAX_ANSWER_LENGTH)) {
            myAnswer = myAnswer.substring(0, MAX_ANSWER_LENGTH);
        }

        tvMinWords.setVisibility(View.GONE);
        // settingTopLayout and rootLayout are inherited fields.
        settingTopLayout.setVisibility(View.GONE);
        rootLayout.setPadding(0, 0, 0, 0);
        if (homeworkActivity.fromTag == 61) {
            rlQuestionType.setVisibility(View.GONE);
        } else {
            rlQuestionType.setVisibility(View.VISIBLE);
        }
        String text = String.format(getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
        // The colour span covers the text before the first '/', so the formatted resource string
        // is expected to contain one.
        int i = text.indexOf("/");
        SpannableStringBuilder stringText = new SpannableStringBuilder(text);
        stringText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, i, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(stringText);

        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.questions_and_answers_question_total_score_2), typeName, CommonUtils.formatScore(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.questions_and_answers_question_total_score_1_no_score), typeName));
        }
        // These casts require the three views to sit in a LinearLayout.
        rlQuestionTypeHeight = rlQuestionType.getLayoutParams().height;
        rlQuestionTypeMarginTop = ((LinearLayout.LayoutParams) rlQuestionType.getLayoutParams()).topMargin;

        tvQuestionHeight = tvQuestion.getLayoutParams().height;
        tvQuestionMarginTop = ((LinearLayout.LayoutParams) tvQuestion.getLayoutParams()).topMargin;

        nsvAnswerHeight = nsvAnswer.getLayoutParams().height;
        nsvAnswerMarginTop = ((LinearLayout.LayoutParams) nsvAnswer.getLayoutParams()).topMargin;

        setupQuestionText();

        // Registers a one-shot layout listener that measures the answer area and sets up the
        // full-screen button once the views are laid out.
        observeLayout(false);

        // Rejects the whole inserted chunk if any part matches the emoji pattern, e.g. pasting
        // text with one emoji in it inserts nothing and shows a toast; returning null keeps the
        // input as typed.
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = EmojiFilter.PATTERN.matcher(source);
                if (emojiMatcher.find()) {
                    CommonUtils.showToast(getActivity(), getString(R.string.no_support_emoji));
                    return "";
                }
                return null;
            }
        };
        etAnswer.setHint("请输入内容");
        // Filters run in array order, so emoji are rejected before the length limit is applied.
        etAnswer.setFilters(new InputFilter[]{
                emojiFilter,
                new MaxLengthInputFilter(getActivity(), MAX_ANSWER_LENGTH, String.format(
                        getString(R.string.exam_essay_question_content_input_max),
                        MAX_ANSWER_LENGTH))
        });

        // The watcher acts only in the editable states 48 and 53.
        etAnswer.addTextChangedListener(new TextWatcher() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable editable) {

                if (questionState == 48 || questionState == 53) {
                    // Skipped until a layout has set answerAreaHeight; after that the button shows
                    // only when the laid-out text is taller than the answer area.
                    if (etAnswer.getLayout() != null && answerAreaHeight > 0) {

                        if (etAnswer.getLayout().getHeight() > answerAreaHeight) {
                            ivFullScreen.setVisibility(View.VISIBLE);
                            ivFullScreen.setEnabled(true);
                        } else {
                            ivFullScreen.setVisibility(View.INVISIBLE);
                            ivFullScreen.setEnabled(false);
                        }
                    }
                    // Counts trimmed characters, e.g. "  ab " shows 2/10000, and passes the
                    // trimmed text to the tip check.
                    final String content = editable.toString().trim();
                    if (content.length() == 0) {
                        tvWordNumberTips.setText("0/10000");
                    } else {
                        tvWordNumberTips.setText(content.length() + "/10000");
                    }
                    updateMinWordsTip(content, answerFiles);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                LogUtils2.log("etAnswer", "onTextChanged: start----" + start + "----before--" + before + "--count----" + count);
                LogUtils2.log("etAnswer", "beforeTextChanged: charSequence----" + charSequence);
            }
        });

    }

    /**
     * Decides whether to show the minimum-length tip. The file condition holds when every file
     * reaches fileNum KB, or when there are no files and fileNum is 0 or less; the content
     * condition holds when the text has at least wordsNum characters.
     */
    private void updateMinWordsTip(@Nullable String charSequence, @Nullable List<AnswerFilesV2Bean> answerFilesV2Bean) {
        if (getActivity() == null) {
            return;
        }
        boolean fileCond = false;
        boolean contentCond = false;
        if (answerFilesV2Bean != null && answerFilesV2Bean.size() > 0) {
            fileCond = true;
            for (int i = 0; i < answerFilesV2Bean.size(); i++) {
                // Parses the size string as bytes; a non-numeric size throws
                // NumberFormatException.
                long l = Long.parseLong(answerFilesV2Bean.get(i).getFileSize());

                // Integer division rounds down, e.g. with fileNum 100 a 204800-byte file gives 200
                // and passes, while a 51200-byte file gives 50 and fails the whole set.
                if (l / 1024 < fileNum) {
                    fileCond = false;

                }
            }
        } else {
            if (fileNum > 0) {
                fileCond = false;
            } else {
                fileCond = true;
            }
        }
        if (charSequence == null || wordsNum > charSequence.length()) {
            contentCond = false;
        } else {
            contentCond = true;
        }
        // The tip appears only under manual review, when both conditions fail and the host has
        // unsavedWarningShown set; this method never hides it, only initArguments does.
        if (autoReview == 0) { // 人工批阅字数限制
            if (!contentCond && !fileCond) {
                if (((HomeworkDescActivity) getActivity()).unsavedWarningShown) {
                    tvMinWords.setVisibility(View.VISIBLE);
                    tvMinWords.setText("问答题要求不少于" + wordsNum + "字或每个附件不小于" + fileNum + "KB");
                }

            }
        }
    }

    /**
     * Packs every value into the argument Bundle under the keys initArguments reads; the fragment
     * needs these arguments, since initArguments uses them without a null check.
     */
    public static ExaminationEssayQuestionDescFragment newInstance(Context context, QuestionListV2Bean questionBean,
                                                                   int position, int totalNum,
                                                                   int questionState,
                                                                   double typeTotalScore, String typeName,
                                                                   String questionMyAnswer, ArrayList<AnswerFilesV2Bean> answerFilesV2Beans, int displayState,
                                                                   HomeworkTodoBean.DataBean.ItemBean examItemBean) {
        ExaminationEssayQuestionDescFragment fragment = new ExaminationEssayQuestionDescFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("totalNum", totalNum);
        bundle.putInt("questionState", questionState);
        bundle.putDouble("typeTotalScore", typeTotalScore);
        bundle.putString("typeName", typeName);
        bundle.putParcelable("questionBean", questionBean);
        bundle.putParcelable("examItemBean", examItemBean);
        bundle.putString("questionMyAnswer", questionMyAnswer);
        bundle.putParcelableArrayList("questionMyAnswerList", answerFilesV2Beans);
        bundle.putInt("displayState", displayState);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each call adds a fresh one-shot ScrollLayoutListener on the activity content view and
     * overwrites rootView, which the listener uses to remove itself; passing true makes it measure
     * the live answer-area height and scroll to the answer.
     */
    private void observeLayout(boolean scrollToAnswer) {
        rootView = getActivity().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener(this, scrollToAnswer));
    }

    /**
     * With the score flag on and fromTag other than 61, renders a questionscore tag holding the
     * formatted score followed by the number and name; with the flag off, only the number and
     * name. fromTag 61 shows the bare name. E.g. position 0 and name Q give "1、Q".
     */
    private void setupQuestionText() {
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);

                    if (homeworkActivity.fromTag == 61) {
                        tvQuestion.setHtmlFromString(questionBean.getName(), false);
                    } else {
                        String score = CommonUtils.formatScore(questionBean.getScore()) + "分";
                        StringBuilder sb = new StringBuilder();
                        sb.append(String.format("<questionscore>%s</questionscore>", score));
                        sb.append(position + 1 + "、" + questionBean.getName());
                        SpannableString span = new SpannableString(sb.toString());

                        // Plain text is set first, then replaced by the HTML rendering on the next
                        // line.
                        tvQuestion.setText(span);
                        tvQuestion.setHtmlFromString(sb.toString(), false);

                    }
                    return false;
                }
            });
        } else {

            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (homeworkActivity.fromTag == 61) {
                        tvQuestion.setHtmlFromString(questionBean.getName(), false);
                    } else {
                        StringBuilder sb = new StringBuilder();

                        sb.append(position + 1 + "、" + questionBean.getName());
                        SpannableString span = new SpannableString(sb.toString());

                        tvQuestion.setText(span);
                        tvQuestion.setHtmlFromString(sb.toString(), false);
                    }
                    return false;
                }
            });


        }
    }

    /**
     * Writes the trimmed text back to the shared question-list entry, where restoreAnswer and
     * initArguments read it; if the entry is missing, only myAnswer changes.
     */
    public void saveAnswer() {

        myAnswer = etAnswer.getText().toString().trim();
        // 保存当前答案
        QuestionListV2Bean qb = getCurrentQuestion();
        if (qb != null) {
            qb.setMyAnswer(myAnswer);
        }
    }

    @Override
    public void onImageClick(View view, String imageUrl) {
        PhotoActivity.start(getActivity(), imageUrl);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Reverses collapseLayout with the sizes captured in initArguments, then re-measures without
     * scrolling. rlQuestionType gets its size back but stays GONE, and the answer scroll view gets
     * its saved height without a margin.
     */
    public void restoreLayout() {
        rlQuestionType.setVisibility(View.GONE);
        tvQuestion.setVisibility(View.VISIBLE);
        rvQuestionFile.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rlQuestionTypeHeight);
        p.setMargins(0, rlQuestionTypeMarginTop, 0, 0);
        rlQuestionType.setLayoutParams(p);

        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tvQuestionHeight);
        p.setMargins(0, tvQuestionMarginTop, 0, 0);
        tvQuestion.setLayoutParams(p);

        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nsvAnswerHeight);
        nsvAnswer.setLayoutParams(p);

        observeLayout(false);
    }

    /**
     * Saves into the shared list first, then asks the host to store the answer locally; when
     * detached or hosted elsewhere, only the first step runs.
     */
    public void saveLocally() {
        saveAnswer();

        if (getActivity() == null || !(getActivity() instanceof HomeworkDescActivity)) {
            return;
        }
        ((HomeworkDescActivity) getActivity()).saveSingleAnswerToLocal(myAnswer, position);

    }

    /**
     * Saves into the shared list, then hands the host the current answer, savedAnswer, and the
     * question and item ids.
     */
    public void submitAnswer() {
        saveAnswer();

        if (getActivity() == null || !(getActivity() instanceof HomeworkDescActivity)) {
            return;
        }
        ((HomeworkDescActivity) getActivity()).saveSingleQuestion(myAnswer, questionBean.getQuestionsId(), questionBean.getItemId(), savedAnswer, position);

    }

    public void enableEditing(EditText etAnswer) {
        etAnswer.setFocusable(true);
        etAnswer.setFocusableInTouchMode(true);
    }

    /**
     * Also clears any click listener on the box.
     */
    public void disableEditing(EditText etAnswer) {
        etAnswer.setFocusable(false);
        etAnswer.setFocusableInTouchMode(false);
        etAnswer.setOnClickListener(null);
    }

    /**
     * homeworkActivity must be set before initArguments, which reads fromTag. initArguments fills
     * answerFiles before initFileList uses them, and refreshViews runs last because it needs
     * questionBean and the answer.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        homeworkActivity = (HomeworkDescActivity) getActivity();


        initArguments();
        initFileList();
        setFullScreenClick();
        refreshViews();
    }

    /**
     * A repeated tap is dropped but still reported to the Sensors Data tracker. The full-screen
     * button opens AnswerQuestionActivity with the box's current untrimmed text and fromTag 42.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_full_screen:
                Intent intent = new Intent(getActivity(), AnswerQuestionActivity.class);
                intent.putExtra("answerContentFlag", etAnswer.getText().toString());
                intent.putExtra("fromTag", 42);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.no_anim);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Event type 8 reloads the answer from the shared list and re-renders, and type 34 rechecks
     * the tip with the box's untrimmed text; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> eventMessage) {
        if (eventMessage.getEventType() == 8) {

            QuestionListV2Bean qb = getCurrentQuestion();
            if (qb != null) {
                // restoreAnswer reads the same value again, also updating savedAnswer and
                // truncating myAnswer.
                myAnswer = qb.getMyAnswer();
                restoreAnswer();
                refreshViews();
            }
        } else if (eventMessage.getEventType() == 34) {
            updateMinWordsTip(etAnswer.getText().toString(), answerFiles);

        }
    }

    @Override
    public void onLazyInit() {
        super.onLazyInit();
        LogUtils2.log("onFragmentFirstVisible", "onFragmentFirstVisible: ");
    }

    /**
     * Hiding closes the keyboard and submits the answer to the host; showing registers a new
     * layout listener that re-measures the answer area.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        isVisibleToUser = visible;
        if (!visible) {
            hideKeyboard(etAnswer);
            submitAnswer();


        } else {

            observeLayout(false);
        }
    }

    /**
     * Scrolls the outer scroll view down by the answer box's measured height.
     */
    public void scrollToAnswer() {
        nsvEssay.smoothScrollTo(0, nsvAnswer.getMeasuredHeight());

    }

    /**
     * Hides the header, question and file list and gives the first two a height of 0 through one
     * shared params object, then re-measures and scrolls to the answer after layout; restoreLayout
     * reverses this.
     */
    public void collapseLayout() {
        rlQuestionType.setVisibility(View.GONE);
        tvQuestion.setVisibility(View.GONE);
        rvQuestionFile.setVisibility(View.GONE);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        rlQuestionType.setLayoutParams(p);
        tvQuestion.setLayoutParams(p);

        observeLayout(true);
    }
}

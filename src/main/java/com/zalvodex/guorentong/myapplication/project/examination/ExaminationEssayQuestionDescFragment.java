/*
 * Shows one essay question for the host ExaminationDescActivity and either lets the user type an
 * answer or shows a read-only answer with analysis, depending on questionState. onActivityCreated
 * runs setup in a fixed order: readArguments reads the bundle built by newInstance plus the
 * activity's question list, setupFileList fills the attached-file list, bindFullScreenClick wires
 * the expand icon, and applyDisplayState picks which answer, analysis and right-answer views
 * appear. Heights and margins captured in readArguments are reused by restoreLayoutSizes, while
 * collapseQuestionHeader hides the question so the answer box fills the screen; both register a
 * LayoutChangeListener that scrolls and toggles the full-screen icon. saveAnswer writes the typed
 * text back to the activity and submits it.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import util.ClickGuard;
import util.CommonUtils;
import util.EmojiPatterns;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.AnswerFilesBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.QuestionListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import filter.MaxLengthInputFilter;

import adapter.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.ItemClickListener;

/**
 * Fields are public because LayoutChangeListener, ScrollToAnswerRunnable and ScrollBackRunnable
 * read and change them directly.
 */
@BindEventBus
public class ExaminationEssayQuestionDescFragment extends ExaminationBaseDescFragment implements View.OnClickListener, HtmlTextView.OnImageClickListener {

    /**
     * Character cap used both to cut a stored answer with substring and by the
     * MaxLengthInputFilter on etAnswer, so a stored answer of 12000 characters shows as its first
     * 10000.
     */
    public static final int MAX_ANSWER_LENGTH = 10000;

    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;
    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;
    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;
    @BindView(R.id.et_answer)
    public EditText etAnswer;
    @BindView(R.id.tv_answer)
    public TextView tvAnswer;
    @BindView(R.id.iv_full_screen)
    public ImageView ivFullScreen;
    @BindView(R.id.nsv_answer)
    public NestedScrollView nsvAnswer;

    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;
    @BindView(R.id.rl_right_answer)
    public RelativeLayout rlRightAnswer;
    @BindView(R.id.tv_right_answer)
    public HtmlTextView tvRightAnswer;
    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;
    @BindView(R.id.tv_right_answer_key)
    public TextView tvRightAnswerKey;
    @BindView(R.id.ll_answer)
    public LinearLayout llAnswer;
    @BindView(R.id.nsv_essay)
    public NestedScrollView nsvEssay;
    @BindView(R.id.rv_question_file)
    public RecyclerView rvQuestionFile;
    /**
     * Built only in setupFileList when answerFiles is non-empty; otherwise these three stay null.
     */
    public EssayQuestionFileIntermediary fileIntermediary;
    public HeaderFooterAdapter fileAdapter;
    public LinearLayoutManager layoutManager;

    @BindView(R.id.tv_file_tips)
    public TextView tvFileTips;

    public View rootView;

    /**
     * Visible height of the answer box in pixels, set by ScrollToAnswerRunnable; while it is still
     * 0 the text watcher does not toggle the full-screen icon.
     */
    public int answerAreaHeight;

    public boolean hidden = false;

    /**
     * Original layout height and top margin of the type row, question text and answer box, read in
     * readArguments before anything changes them, so restoreLayoutSizes can undo
     * collapseQuestionHeader.
     */
    public int typeHeight;
    public String typeName;
    public int typeTopMargin;
    public int questionHeight;
    public int questionTopMargin;
    public int answerHeight;
    public int answerTopMargin;

    public List<Object> items = new ArrayList<>();
    public ArrayList<AnswerFilesBean> answerFiles;

    /**
     * Zero-based index into the activity's questionList; -1 when absent from the arguments, which
     * makes getCurrentQuestion return null.
     */
    public int position;
    public int totalNum;
    /**
     * Starts at 48, which is also the default when the argument is absent; 48 and 53 are the only
     * states in which the answer box is editable.
     */
    public int questionState = 48;
    /**
     * Only consulted when questionState is 51, where 0 shows the analysis block.
     */
    public int displayState = -1;
    public double typeTotalScore;
    public QuestionListBean questionBean;
    /**
     * The value shown and saved, possibly cut to MAX_ANSWER_LENGTH.
     */
    public String myAnswer;
    /**
     * The answer as loaded, before the cut, passed to submitAnswer together with the new text.
     */
    public String originalAnswer;
    public String explain, rightAnswer, remark;
    public ExaminationDescActivity examActivity;
    public int savedAnswerHeight;
    public int savedAnswerPadding;

    /**
     * Keys written here must match the ones readArguments reads back; the values travel as
     * fragment arguments.
     */
    public static ExaminationEssayQuestionDescFragment newInstance(Context context, QuestionListBean questionBean, int position, int totalNum, int questionState, double typeTotalScore, String typeName, String myAnswer, ArrayList<AnswerFilesBean> answerFiles, int displayState) {
        ExaminationEssayQuestionDescFragment fragment = new ExaminationEssayQuestionDescFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("totalNum", totalNum);
        bundle.putInt("questionState", questionState);
        bundle.putDouble("typeTotalScore", typeTotalScore);
        bundle.putString("typeName", typeName);
        bundle.putParcelable("questionBean", questionBean);
        bundle.putString("questionMyAnswer", myAnswer);
        bundle.putParcelableArrayList("questionMyAnswerList", answerFiles);
        bundle.putInt("displayState", displayState);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindFullScreenClick() {
        ivFullScreen.setOnClickListener(this);
    }

    /**
     * Returns the live entry in the host activity's questionList, the same object saveAnswer
     * updates, rather than the bundled copy; null when detached, when the list is null, or when
     * position is out of range, e.g. position 5 with a list of 5.
     */
    @Nullable
    private QuestionListBean getCurrentQuestion() {
        ArrayList<QuestionListBean> beans = getActivity() == null ? null : ((ExaminationDescActivity) getActivity()).questionList;
        if (beans == null || position < 0 || beans.size() <= position) return null;
        return beans.get(position);
    }


    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(EditText editText) {
        // HIDE_NOT_ALWAYS hides the soft keyboard unless it was forced open.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reloads myAnswer and originalAnswer from the activity's list and applies the same length cap
     * as readArguments; if no question is found, the previous myAnswer is kept but still capped.
     */
    private void loadAnswer() {
        QuestionListBean questionBean = getCurrentQuestion();
        if (questionBean != null) {
            myAnswer = questionBean.getMyAnswer();
            originalAnswer = myAnswer;
        }
        if (myAnswer != null && myAnswer.length() > MAX_ANSWER_LENGTH)
            myAnswer = myAnswer.substring(0, MAX_ANSWER_LENGTH);
    }

    /**
     * Chooses visibility by questionState: 48 and 53 show the editable box, full-screen icon and
     * file tips; 49 and any unlisted state show read-only text; 51 also shows the analysis block
     * when displayState is 0. In every read-only branch the answer text is hidden when myAnswer is
     * empty.
     */
    @SuppressLint("StringFormatMatches")
    private void applyDisplayState() {
        if (!CommonUtils.isEmpty(myAnswer)) {
            // The edit box is filled 100 ms later through a Handler on the calling thread's
            // looper, whereas tvAnswer gets the text at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    etAnswer.setText(myAnswer);
                }
            }, 100);
            tvAnswer.setText(myAnswer);
        }
        if (questionState == 48 || questionState == 53) {
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.GONE);
            nsvAnswer.setVisibility(View.VISIBLE);
            ivFullScreen.setVisibility(View.VISIBLE);
            tvFileTips.setVisibility(View.VISIBLE);
            enableEditing(etAnswer);

        } else if (questionState == 49) {
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.VISIBLE);
            nsvAnswer.setVisibility(View.GONE);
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

        // The score comes from the bundled questionBean field, not the activity's list entry.
        String score = CommonUtils.formatScore(questionBean.getMyScore());
        tvScore.setText(String.format(getString(R.string.exam_score_1), score));
        // With no explanation the whole analysis section is hidden and a placeholder text is set
        // instead.
        if (CommonUtils.isEmpty(explain)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            rlResultAnalysis.setVisibility(View.VISIBLE);
            tvExplain.setOnImageClickListener(this);
            // The listener removes itself first so the HTML is rendered only once; returning false
            // cancels that one draw pass so the view is drawn again with the new content.
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(explain, false);
                    return false;
                }
            });
        }

        // Same pattern as the explanation: hide the section when empty, otherwise render the HTML
        // on the first pre-draw.
        if (CommonUtils.isEmpty(rightAnswer)) {
            rlRightAnswer.setVisibility(View.GONE);
            tvRightAnswer.setText("暂无");
        } else {
            rlRightAnswer.setVisibility(View.VISIBLE);
            tvRightAnswer.setOnImageClickListener(this);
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

    /**
     * Auto-measure on the layout manager plus disabled nested scrolling let the list take its full
     * content height inside the outer NestedScrollView.
     */
    private void setupFileList() {
        if (answerFiles != null && answerFiles.size() > 0) {
            layoutManager = new LinearLayoutManager(getActivity());
            fileIntermediary = new EssayQuestionFileIntermediary(getActivity(), answerFiles);
            rvQuestionFile.setLayoutManager(layoutManager);
            fileAdapter = new HeaderFooterAdapter(layoutManager, fileIntermediary);
            rvQuestionFile.setAdapter(fileAdapter);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            rvQuestionFile.setHasFixedSize(true);
            rvQuestionFile.setNestedScrollingEnabled(false);
            fileIntermediary.setAdapterListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Ignores the tap when ClickGuard.isFastClick() reports a rapid repeat.
                    if (ClickGuard.isFastClick()) return;
                    // Adapter positions include header rows, so the header count is subtracted;
                    // with one header, position 3 maps to answerFiles index 2.
                    AnswerFilesBean filesBean = answerFiles.get(position - fileAdapter.getHeaderCount());
                    CommonUtils.getInstance().openFile(getActivity(), filesBean.getPath());
                }
            });
        }
    }

    /**
     * Needs examActivity already set, since it reads pageType. Missing arguments default to -1 for
     * position, totalNum, displayState and typeTotalScore.
     */
    @SuppressLint("StringFormatMatches")
    private void readArguments() {
        Bundle args = getArguments();
        position = args.getInt("position", -1);
        displayState = args.getInt("displayState", -1);
        totalNum = args.getInt("totalNum", -1);
        typeTotalScore = args.getDouble("typeTotalScore", -1);
        typeName = args.getString("typeName", "问答题");
        // The answer comes from the activity's list rather than the bundle, and is read before the
        // length cap below.
        QuestionListBean questionData = getCurrentQuestion();
        if (questionData != null) {
            myAnswer = questionData.getMyAnswer();
            originalAnswer = myAnswer;
        }
        questionState = args.getInt("questionState", 48);
        questionBean = args.getParcelable("questionBean");
        answerFiles = args.getParcelableArrayList("questionMyAnswerList");
        // The bundle must hold questionBean; it supplies explain and rightAnswer here and ids and
        // scores later.
        explain = questionBean.getAnserExplain();
        rightAnswer = questionBean.getRightAnswers();
        if (myAnswer != null && myAnswer.length() > MAX_ANSWER_LENGTH)
            myAnswer = myAnswer.substring(0, MAX_ANSWER_LENGTH);
        headerView.setVisibility(View.GONE);
        contentLayout.setPadding(0, 0, 0, 0);
        if (examActivity.pageType == 61) {
            rlQuestionType.setVisibility(View.GONE);
        } else {
            rlQuestionType.setVisibility(View.VISIBLE);
        }
        // Only the text before the slash is coloured; if the text were "3/20", index would be 1
        // and only "3" would get color_333333.
        String text = String.format(getActivity().getString(R.string.exercise_problems), position + 1, totalNum);
        int index = text.indexOf("/");
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
        builder.setSpan(blackSpan, 0, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(builder);
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestionType.setText(String.format(getString(R.string.questions_and_answers_question_total_score_2), typeName, CommonUtils.formatScore(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.questions_and_answers_question_total_score_1_no_score), typeName));
        }
        // Read before collapseQuestionHeader replaces these params; the casts require each view's
        // parent to be a LinearLayout.
        typeHeight = rlQuestionType.getLayoutParams().height;
        typeTopMargin = ((LinearLayout.LayoutParams) rlQuestionType.getLayoutParams()).topMargin;
        questionHeight = tvQuestion.getLayoutParams().height;
        questionTopMargin = ((LinearLayout.LayoutParams) tvQuestion.getLayoutParams()).topMargin;
        answerHeight = nsvAnswer.getLayoutParams().height;
        answerTopMargin = ((LinearLayout.LayoutParams) nsvAnswer.getLayoutParams()).topMargin;
        setupQuestionText();
        observeLayoutChanges(false);
        // Returning an empty string drops the whole inserted chunk and shows a toast when any
        // emoji matches; returning null keeps the input as typed. Being first in the array, it
        // runs before the length filter sees the text.
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (EmojiPatterns.EMOJI.matcher(source).find()) {
                    CommonUtils.showToast(getActivity(), getString(R.string.no_support_emoji));
                    return "";
                }

                return null;
            }
        };
        etAnswer.setFilters(new InputFilter[]{emojiFilter, new MaxLengthInputFilter(getActivity(), MAX_ANSWER_LENGTH, String.format(getString(R.string.exam_essay_question_content_input_max), MAX_ANSWER_LENGTH))});
        etAnswer.addTextChangedListener(new TextWatcher() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable editable) {
                // Only in the editable states, and only once the text has a layout and
                // answerAreaHeight is known: e.g. 620 px of text in a 400 px area shows and
                // enables the icon, 300 px hides it but keeps its space.
                if ((questionState == 48) || (questionState == 53)) {
                    if ((etAnswer.getLayout() != null) && (answerAreaHeight > 0)) {

                        if (etAnswer.getLayout().getHeight() > answerAreaHeight) {
                            ivFullScreen.setVisibility(View.VISIBLE);
                            ivFullScreen.setEnabled(true);
                        } else {
                            ivFullScreen.setVisibility(View.INVISIBLE);
                            ivFullScreen.setEnabled(false);
                        }

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String msg1 = "onTextChanged: " + "start----" + start + "----before--" + before + "--count----" + count;
                String msg2 = "beforeTextChanged: " + "charSequence----" + charSequence;
            }

        });
    }


    /**
     * Both branches defer rendering to the first pre-draw. With scores shown and pageType not 61,
     * a questionscore tag holding the formatted score followed by 分 is prefixed; for position 1
     * the name then follows "2、".
     */
    private void setupQuestionText() {
        if (User.getInstance().getShowScoreFlag(getActivity())) {
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (examActivity.pageType == 61) {
                        tvQuestion.setHtmlFromString(questionBean.getName(), false);
                    } else {
                        String score = CommonUtils.formatScore(questionBean.getScore()) + "分";
                        StringBuilder builder = new StringBuilder();
                        builder.append(String.format("<questionscore>%s</questionscore>", score));
                        builder.append(((position + 1) + "、") + questionBean.getName());
                        SpannableString spannableString = new SpannableString(builder.toString());
                        tvQuestion.setText(spannableString);
                        tvQuestion.setHtmlFromString(builder.toString(), false);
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
                    if (examActivity.pageType == 61) {
                        tvQuestion.setHtmlFromString(questionBean.getName(), false);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        builder.append(((position + 1) + "、") + questionBean.getName());
                        SpannableString spannableString = new SpannableString(builder.toString());
                        tvQuestion.setText(spannableString);
                        tvQuestion.setHtmlFromString(builder.toString(), false);
                    }
                    return false;
                }

            });
        }
    }

    private void dismissKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Attaches a LayoutChangeListener to the activity's content view; the flag tells it whether
     * the answer box is stretched. Each call adds a new listener, which removes itself after the
     * next layout pass.
     */
    private void observeLayoutChanges(final boolean isFullScreen) {
        rootView = getActivity().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(ExaminationEssayQuestionDescFragment.this, isFullScreen));
    }

    /**
     * Rebuilds params from the saved heights and margins to undo collapseQuestionHeader, keeps the
     * type row hidden, and re-registers the listener in non-stretched mode.
     */
    public void restoreLayoutSizes() {
        rlQuestionType.setVisibility(View.GONE);
        tvQuestion.setVisibility(View.VISIBLE);
        rvQuestionFile.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams typeHeightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, typeHeight);
        typeHeightParams.setMargins(0, typeTopMargin, 0, 0);
        rlQuestionType.setLayoutParams(typeHeightParams);

        LinearLayout.LayoutParams questionHeightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, questionHeight);
        questionHeightParams.setMargins(0, questionTopMargin, 0, 0);
        tvQuestion.setLayoutParams(questionHeightParams);

        LinearLayout.LayoutParams answerHeightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, answerHeight);
        nsvAnswer.setLayoutParams(answerHeightParams);

        observeLayoutChanges(false);
    }


    @Override
    public void onImageClick(View view, String url) {
        PhotoActivity.start(getActivity(), url);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onContentReady() {
        super.onContentReady();
    }

    /**
     * Takes the current text from the edit box, writes it into the activity's list entry, pushes
     * the list back through updateQuestionList, then calls submitAnswer with ids from the bundled
     * questionBean and both the new and original answers. Needs an attached activity and a
     * position inside the list.
     */
    public void saveAnswer() {
        myAnswer = etAnswer.getText().toString();
        QuestionListBean questionListBean = getCurrentQuestion();
        if (questionListBean != null)
            questionListBean.setMyAnswer(myAnswer);
        ((ExaminationDescActivity) getActivity()).questionList.get(position).setMyAnswer(myAnswer);
        ((ExaminationDescActivity) getActivity()).updateQuestionList(((ExaminationDescActivity) getActivity()).questionList);
        ((ExaminationDescActivity) getActivity()).submitAnswer(questionBean.getQuestionsId(), questionBean.getItemId(), myAnswer, originalAnswer);
    }

    public void enableEditing(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }


    /**
     * Removing focusability keeps the keyboard from opening; the click listener is cleared as
     * well.
     */
    public void disableEditing(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setOnClickListener(null);
    }


    /**
     * When the page becomes visible (hidden false) it hides the keyboard and saves the answer;
     * when hidden it registers a non-stretched layout listener.
     */
    @Override
    public void onVisibilityChanged(boolean hidden) {
        super.onVisibilityChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            hideKeyboard(etAnswer);
            saveAnswer();
        } else {
            observeLayoutChanges(false);
        }
    }

    /**
     * Scrolls the outer view down by the answer box's measured height, which is 0 before the first
     * measure.
     */
    public void scrollToAnswer() {
        nsvEssay.smoothScrollTo(0, nsvAnswer.getMeasuredHeight());
    }

    /**
     * examActivity must be set before readArguments reads pageType, and readArguments supplies
     * answerFiles, explain and rightAnswer for the steps after it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        examActivity = (ExaminationDescActivity) getActivity();
        readArguments();
        setupFileList();
        bindFullScreenClick();
        applyDisplayState();
    }

    /**
     * Hides the type row, question and file list and sets the first two to zero height through one
     * shared params object, then stretches the answer box to MATCH_PARENT. The stretched flag lets
     * ScrollToAnswerRunnable measure the real box.
     */
    public void collapseQuestionHeader() {
        rlQuestionType.setVisibility(View.GONE);
        tvQuestion.setVisibility(View.GONE);
        rvQuestionFile.setVisibility(View.GONE);

        LinearLayout.LayoutParams typeHeightStretchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        rlQuestionType.setLayoutParams(typeHeightStretchParams);
        tvQuestion.setLayoutParams(typeHeightStretchParams);

        LinearLayout.LayoutParams answerStretchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        nsvAnswer.setLayoutParams(answerStretchParams);

        observeLayoutChanges(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_examination_essay_question_desc;
    }

    @Override
    public String getTypeCode() {
        return "3";
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_full_screen:
                // Passes the current text from the edit box to AnswerQuestionActivity.
                Intent intent = new Intent(getActivity(), AnswerQuestionActivity.class);
                intent.putExtra("answerContentFlag", etAnswer.getText().toString());
                intent.putExtra("fromTag", 42);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.no_anim);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> event) {

    }
}

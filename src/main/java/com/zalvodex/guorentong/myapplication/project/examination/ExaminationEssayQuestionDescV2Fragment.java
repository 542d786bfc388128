/*
 * Shows one essay question of an exam inside ExaminationDescV2Activity and lets the user type,
 * view or review the answer, depending on questionState and displayState_. onActivityCreated reads
 * back the arguments packed by newInstance, builds the attachment list, wires the full-screen
 * button and fills the answer views; the answer text itself comes from the activity's shared
 * questionList at questionPosition. Layout sizes are captured once, so collapseLayout and
 * restoreLayout can swap between a full-height answer area and the original split, and each change
 * registers a LayoutReadyListener that later sizes the answer area. Becoming hidden saves the
 * answer back to the activity, and EventBus messages reload the answer or refresh the
 * minimum-length tip.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import app.callback.OnItemClickListener;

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

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.AnswerFilesV2Bean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.ExamTodoV2Bean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

import app.util.CommonUtils;
import app.util.EventBusUtils;
import app.util.EmojiFilter;
import app.util.DoubleClickGuard;
import app.util.LogUtils2;

import app.text.MaxLengthInputFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class ExaminationEssayQuestionDescV2Fragment extends ExaminationBaseDescFragment implements View.OnClickListener, HtmlTextView.OnImageClickListener {
    /**
     * Upper bound on answer length: stored answers are cut to it and the input filter caps typing
     * at it; the filter call and the counter text also repeat 10000 as a literal, so these change
     * together.
     */
    public static final int MAX_CONTENT_LENGTH = 10000;
    @BindView(R.id.iv_full_screen)
    public ImageView ivFullScreen;
    @BindView(R.id.rl_question_type)
    public RelativeLayout rlQuestionType;
    @BindView(R.id.tv_question_num)
    public TextView tvQuestionNum;
    @BindView(R.id.tv_question_type)
    public TextView tvQuestionType;
    @BindView(R.id.tv_file_tips)
    public TextView tvFileTips;
    @BindView(R.id.rv_question_file)
    public RecyclerView rvQuestionFile;
    @BindView(R.id.tv_question)
    public HtmlTextView tvQuestion;
    @BindView(R.id.tv_score)
    public TextView tvScore;
    @BindView(R.id.et_answer)
    public EditText etAnswer;
    @BindView(R.id.tv_answer)
    public TextView tvAnswer;
    @BindView(R.id.nsv_answer)
    public NestedScrollView nsvAnswer;
    @BindView(R.id.tv_word_number_tips)
    public TextView tvWordNumberTips;
    @BindView(R.id.nsv_essay)
    public NestedScrollView nsvEssay;
    @BindView(R.id.ll_answer)
    public LinearLayout llAnswer;
    @BindView(R.id.rl_right_answer)
    public RelativeLayout rlRightAnswer;
    @BindView(R.id.tv_right_answer_key)
    public TextView tvRightAnswerKey;
    @BindView(R.id.tv_right_answer)
    public HtmlTextView tvRightAnswer;
    @BindView(R.id.rl_result_analysis)
    public RelativeLayout rlResultAnalysis;
    @BindView(R.id.tv_explain)
    public HtmlTextView tvExplain;
    @BindView(R.id.rl_analy)
    public RelativeLayout rlAnaly;
    @BindView(R.id.rl_question_state)
    public RelativeLayout rlQuestionState;
    @BindView(R.id.tv_min_words)
    public TextView tvMinWords;
    public List<Object> dataList = new ArrayList<Object>();
    public int questionPosition;
    /**
     * Original height and top margin of the type header, question text and answer area, captured
     * in readArguments so restoreLayout can rebuild the layout after collapseLayout replaced it.
     */
    public int questionTypeHeight;
    public int questionTypeTopMargin;
    public int questionHeight;
    public int questionTopMargin;
    public int answerHeight;
    public int answerTopMargin;
    public int totalQuestionNum;
    /**
     * Only 48 and 53 leave the answer editable; 49, 51 and any other value show it read-only.
     */
    public int questionState = 48;// 试题状态 默认作答中
    /**
     * Written by AnswerSizeRunnable after a layout pass; it stays 0 until then, and
     * afterTextChanged skips the full-screen check while it is not positive.
     */
    public int availableAnswerHeight; // 可用的作答区高度
    public double typeTotalScore;
    /**
     * From the displayState argument, -1 when absent; 0 shows the result analysis and right
     * answer, and in state 51 a value of 2 shows the analysis container with both sections hidden.
     */
    public int displayState_ = -1;
    /**
     * Set before readArguments runs, which reads its fromTag; 61 hides the type header and drops
     * the number and score prefix from the question text.
     */
    public ExaminationDescV2Activity examActivity;
    public boolean isVisibleToUser = false;
    /**
     * Activity content view that LayoutReadyListener registers on and removes itself from.
     */
    public View rootView2;
    public LinearLayoutManager fileLayoutManager;
    public RecyclerViewHeaderFooterAdapter fileAdapter;
    public EssayQuestionFileV2Intermediary fileIntermediary;
    public QuestionListV2Bean questionBean; // 问答题对象
    public ExamTodoV2Bean.DataBean.ItemBean examItemBean; // 考试项目对象
    public ArrayList<AnswerFilesV2Bean> myAnswerFiles; // 问答题答案文件集合
    public int autoReview = 1; // 0不支持 1支持 自动阅卷
    public int minWordsNum = 0; // 不支持自动阅卷 答案最低字数限制
    public String myAnswer; // 问答题我的答案
    /**
     * Answer as last loaded from the activity's list, sent alongside the new answer on every save;
     * saveAnswer does not reassign it.
     */
    public String originalAnswer; // 问答题原始答案
    public String explainText; // 解析内容
    public String rightAnswerText; // 正确答案内容
    public int questionFileHeight;
    public int explainHeight;
    public String typeName;

    /**
     * 启动 Fragment
     *
     * @param context
     * @param questionList       问答题对象
     * @param position           页码
     * @param totalNum           总页数
     * @param questionState      试题状态
     * @param typeTotalScore     试题类型总分
     * @param typeName           试题类型名称
     * @param questionMyAnswer   问答题我的答案
     * @param questionMyAnswerList 问答题我的答案 附件集合文件
     * @param examItemBean 当前要考的考试
     * @param displayState 试题展示状态
     * @return
     */
    public static ExaminationEssayQuestionDescV2Fragment newInstance(Context context, QuestionListV2Bean questionList, int position, int totalNum, int questionState, double typeTotalScore, String typeName, String questionMyAnswer, ArrayList<AnswerFilesV2Bean> questionMyAnswerList, int displayState, ExamTodoV2Bean.DataBean.ItemBean examItemBean) {
        // Every key put here is read back in readArguments under the same name; renaming only one
        // side leaves the default (-1, 48, "问答题" or null) in place.
        ExaminationEssayQuestionDescV2Fragment fragment = new ExaminationEssayQuestionDescV2Fragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("totalNum", totalNum);
        args.putInt("questionState", questionState);
        args.putDouble("typeTotalScore", typeTotalScore);
        args.putString("typeName", typeName);
        args.putParcelable("questionBean", questionList);
        args.putString("questionMyAnswer", questionMyAnswer);
        args.putParcelableArrayList("questionMyAnswerList", questionMyAnswerList);
        args.putParcelable("examItemBean", examItemBean);
        args.putInt("displayState", displayState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getDesc() {
        return "3";
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_examination_essay_question_v2_desc;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // examActivity must be set first because readArguments reads its fromTag; initFileList
        // needs myAnswerFiles from the arguments, and updateAnswerViews needs questionBean and
        // explainText, so this order is required.
        examActivity = ((ExaminationDescV2Activity) getActivity());
        // 初始化并读取参数
        readArguments();
        // 初始化文件列表
        initFileList();
        setupFullScreenButton();
        // 设置答案和状态
        updateAnswerViews();
    }

    private void setupFullScreenButton() {
        ivFullScreen.setOnClickListener(this);
    }

    /**
     * 初始化附件列表
     */
    private void initFileList() {
        // Nothing is set up when there are no attachment files, so fileAdapter stays null and the
        // click handler below only exists when files do.
        if (myAnswerFiles != null && myAnswerFiles.size() > 0) {
            fileLayoutManager = new LinearLayoutManager(getActivity());
            fileIntermediary = new EssayQuestionFileV2Intermediary(getActivity(), myAnswerFiles);
            this.rvQuestionFile.setLayoutManager(fileLayoutManager);
            fileAdapter = new RecyclerViewHeaderFooterAdapter(fileLayoutManager, fileIntermediary);
            this.rvQuestionFile.setAdapter(fileAdapter);
            fileLayoutManager.setSmoothScrollbarEnabled(true);
            fileLayoutManager.setAutoMeasureEnabled(true);
            this.rvQuestionFile.setHasFixedSize(true);
            this.rvQuestionFile.setNestedScrollingEnabled(false);

            fileIntermediary.setClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    if (DoubleClickGuard.isDoubleClick()) return;
                    // 文件点击事件
                    AnswerFilesV2Bean questionAnswerFilesBean = myAnswerFiles.get(position - fileAdapter.getHeaderCount());
                    CommonUtils.getInstance().openFile(getActivity(), questionAnswerFilesBean.getFileUrl());
                }
            });
        }
    }

    /**
     * 读取界面所需数据
     */
    @SuppressLint("StringFormatMatches")
    private void readArguments() {
        Bundle args = getArguments();
        // questionPosition must be read before getCurrentQuestionBean, which indexes the
        // activity's questionList with it; -1 makes that lookup return null.
        questionPosition = args.getInt("position", -1);
        displayState_ = args.getInt("displayState", -1);
        totalQuestionNum = args.getInt("totalNum", -1);
        typeTotalScore = args.getDouble("typeTotalScore", -1);
        typeName = args.getString("typeName", "问答题");
        QuestionListV2Bean questionListBean = getCurrentQuestionBean();
        if (questionListBean != null) {
            // The answer comes from the activity's shared questionList entry, so the editable copy
            // and the baseline sent on save start out equal.
            myAnswer = originalAnswer = questionListBean.getMyAnswer(); // 问答题答案
        }
        questionState = args.getInt("questionState", 48);// 试题状态
        questionBean = args.getParcelable("questionBean");
        myAnswerFiles = args.getParcelableArrayList("questionMyAnswerList");
        examItemBean = args.getParcelable("examItemBean");
        // Without an exam item, autoReview stays 1, and the minimum-word tip and hint never
        // appear.
        if (examItemBean != null) {
            autoReview = examItemBean.getAutoReview();
            minWordsNum = examItemBean.getWordsNum();
        }
        // questionBean is dereferenced unconditionally here, so the questionBean argument is
        // required.
        explainText = questionBean.getAnserExplain();
        rightAnswerText = questionBean.getRightAnswers();
        // 截取最大长度
        if (myAnswer != null && myAnswer.length() > MAX_CONTENT_LENGTH) {
            myAnswer = myAnswer.substring(0, MAX_CONTENT_LENGTH);
        }
        tvMinWords.setVisibility(View.GONE);
        settingTopLayout.setVisibility(View.GONE);
        rootLayout.setPadding(0, 0, 0, 0);
        if (examActivity.fromTag == 61) {
            rlQuestionType.setVisibility(View.GONE);
        } else {
            rlQuestionType.setVisibility(View.VISIBLE);
        }
        // The formatted text must contain "/": the text before the first slash gets color_333333,
        // so a result such as "3/10" for position 2 of 10 colors only "3".
        String num = String.format(getActivity().getString(R.string.exercise_problems), (questionPosition + 1), totalQuestionNum);
        int slashNum = num.indexOf("/");
        SpannableStringBuilder builder = new SpannableStringBuilder(num);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
        builder.setSpan(colorSpan1, 0, slashNum, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvQuestionNum.setText(builder);

        User user = User.getInstance();
        if (user.getShowScoreFlag(getActivity())) {//展示分数 带着分数
            tvQuestionType.setText(String.format(getString(R.string.questions_and_answers_question_total_score_2_v2), typeName, CommonUtils.formatScore(typeTotalScore)));
        } else {
            tvQuestionType.setText(String.format(getString(R.string.questions_and_answers_question_total_score_1_no_score), typeName));
        }
        // Read from the XML layout params before any collapse, so this must run before
        // collapseLayout replaces them; a MATCH_PARENT or WRAP_CONTENT height is stored as -1 or
        // -2.
        questionTypeHeight = rlQuestionType.getLayoutParams().height;
        questionTypeTopMargin = ((LinearLayout.LayoutParams) rlQuestionType.getLayoutParams()).topMargin;

        questionHeight = tvQuestion.getLayoutParams().height;
        questionTopMargin = ((LinearLayout.LayoutParams) tvQuestion.getLayoutParams()).topMargin;

        answerHeight = nsvAnswer.getLayoutParams().height;
        answerTopMargin = ((LinearLayout.LayoutParams) nsvAnswer.getLayoutParams()).topMargin;

        // The question HTML is rendered on the next pre-draw; the layout listener registered next
        // then sizes the answer area for the uncollapsed layout.
        setupQuestionText();
        observeLayout(false);
        //过滤器 过滤掉emoji表情 通过正则表达式
        InputFilter emoj = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher m = EmojiFilter.EMOJI_PATTERN.matcher(source);
                if (m.find()) {
                    CommonUtils.showToast(getActivity(), getString(R.string.no_support_emoji));
                    return "";
                }
                return null;
            }
        };
        etAnswer.setHint("请输入内容");
        // Filters run in array order, so emoji insertions are rejected before MaxLengthInputFilter
        // sees the text.
        etAnswer.setFilters(new InputFilter[]{emoj, new MaxLengthInputFilter(ExaminationEssayQuestionDescV2Fragment.this.getActivity(), 10000, String.format(getString(R.string.exam_essay_question_content_input_max), MAX_CONTENT_LENGTH))});
        etAnswer.addTextChangedListener(new TextWatcher() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void afterTextChanged(Editable editable) {
                // The counter and full-screen button only update while the answer is editable;
                // text set in read-only states leaves them alone.
                if (questionState == 48 || questionState == 53) {
                    // This needs both a laid-out EditText and a measured available height; until
                    // AnswerSizeRunnable has run, availableAnswerHeight is 0 and the button keeps
                    // its current visibility.
                    if (etAnswer.getLayout() != null && availableAnswerHeight > 0) {
                        if (etAnswer.getLayout().getHeight() > availableAnswerHeight) {
                            ivFullScreen.setVisibility(View.VISIBLE);
                            ivFullScreen.setEnabled(true);
                        } else {
                            ivFullScreen.setVisibility(View.INVISIBLE);
                            ivFullScreen.setEnabled(false);
                        }
                    }
                    // Counts trimmed characters, e.g. "  ab " shows "2/10000".
                    String content = editable.toString().trim();
                    if (content.length() == 0) {
                        tvWordNumberTips.setText("0/10000");
                    } else {
                        tvWordNumberTips.setText(content.length() + "/" + "10000");
                    }
                    updateMinWordsTip(content);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                LogUtils2.e("etAnswer", "onTextChanged: start----" + start + "----before--" + before + "--count----" + count);
                LogUtils2.e("etAnswer", "beforeTextChanged: charSequence----" + charSequence);
            }
        });
    }

    /**
     * Looks up this fragment's question in the activity's questionList; returns null when
     * detached, when the list is null, or when questionPosition is negative or past the end.
     */
    private QuestionListV2Bean getCurrentQuestionBean() {
        ArrayList<QuestionListV2Bean> questionList = null;
        if (getActivity() == null) {
            questionList = null;
        } else {
            questionList = ((ExaminationDescV2Activity) getActivity()).questionList;
        }
        if (questionList != null && questionPosition >= 0 && questionList.size() > questionPosition) {
            return questionList.get(questionPosition);
        }
        return null;
    }

    /**
     * Re-reads the answer from the activity's list, resetting originalAnswer too, and applies the
     * same 10000-character cut as readArguments.
     */
    private void reloadMyAnswer() {
        QuestionListV2Bean questionListBean = getCurrentQuestionBean();
        if (questionListBean != null) {
            myAnswer = originalAnswer = questionListBean.getMyAnswer(); // 问答题答案
        }
        if (myAnswer != null && myAnswer.length() > MAX_CONTENT_LENGTH) {
            myAnswer = myAnswer.substring(0, MAX_CONTENT_LENGTH);
        }
    }

    /**
     * Applies myAnswer and the visibility rules for the current questionState, then the score line
     * and the explanation and right-answer HTML; it runs at creation and again after each reload
     * event.
     */
    @SuppressLint("StringFormatMatches")
    private void updateAnswerViews() {
        if (!CommonUtils.isEmpty(myAnswer)) {
            // The EditText gets the text 100 ms later through a Handler on the calling thread's
            // looper, while tvAnswer gets it at once; that EditText change also fires
            // afterTextChanged, which refreshes the counter in editable states.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    etAnswer.setText(myAnswer);
                    updateMinWordsTip(myAnswer);
                }
            }, 100);
            tvAnswer.setText(myAnswer);
        } else {
            updateMinWordsTip(null);
        }
        // With autoReview 0 the hint states the minimum, e.g. minWordsNum 50 gives "请输入内容，不少于50字".
        if (autoReview == 0) {
            etAnswer.setHint("请输入内容，不少于" + minWordsNum + "字");
        }
        // States 48 and 53 show the editable scroll area, counter and full-screen button; the
        // button's final visibility is settled later by AnswerSizeRunnable.
        if (questionState == 48 || questionState == 53) {
            rlAnaly.setVisibility(View.GONE);
            tvAnswer.setVisibility(View.GONE);
            nsvAnswer.setVisibility(View.VISIBLE);
            tvWordNumberTips.setVisibility(View.VISIBLE);
            ivFullScreen.setVisibility(View.VISIBLE);
            tvFileTips.setVisibility(View.GONE);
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
            if (displayState_ == 0) {
                rlAnaly.setVisibility(View.VISIBLE);
                rlResultAnalysis.setVisibility(View.VISIBLE);
                rlRightAnswer.setVisibility(View.VISIBLE);
            }
            else if (displayState_ == 2) {
                rlAnaly.setVisibility(View.VISIBLE);
                rlResultAnalysis.setVisibility(View.GONE);
                rlRightAnswer.setVisibility(View.GONE);
            }
            else {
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
            tvWordNumberTips.setVisibility(View.GONE);
            disableEditing(etAnswer);
            if (CommonUtils.isEmpty(myAnswer)) {
                tvAnswer.setVisibility(View.GONE);
            } else {
                tvAnswer.setVisibility(View.VISIBLE);
            }
        }
        // The question's own score line is filled whatever the state.
        String scoreStr = CommonUtils.formatScore(questionBean.getMyScore());
        tvScore.setText(String.format(getString(R.string.exam_score_1), scoreStr));
        // 解析
        if (CommonUtils.isEmpty(explainText)) {
            rlResultAnalysis.setVisibility(View.GONE);
            tvExplain.setText("暂无");
        } else {
            if (displayState_ == 0) {
                rlResultAnalysis.setVisibility(View.VISIBLE);
            } else {
                rlResultAnalysis.setVisibility(View.GONE);
            }
            tvExplain.setOnImageClickListener(this);
            // The HTML is set on the next pre-draw; the listener removes itself first so it runs
            // once, and returning false cancels that one draw pass so the view redraws with the
            // new content.
            tvExplain.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvExplain.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvExplain.setHtmlFromString(explainText, false);
                    return false;
                }
            });
        }
        if (CommonUtils.isEmpty(rightAnswerText)) {
            rlRightAnswer.setVisibility(View.GONE);
            tvRightAnswer.setText("暂无");
        } else {
            if (displayState_ == 0) {
                rlRightAnswer.setVisibility(View.VISIBLE);
            } else {
                rlRightAnswer.setVisibility(View.GONE);
            }
            tvRightAnswer.setOnImageClickListener(this);
            tvRightAnswer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvRightAnswer.getViewTreeObserver().removeOnPreDrawListener(this);
                    tvRightAnswer.setHtmlFromString(rightAnswerText, false);
                    return false;
                }
            });
        }
    }

    /**
     * 设置问答题文本数据
     */
    private void setupQuestionText() {
        User user = User.getInstance();
        if (user.getShowScoreFlag(getActivity())) {//展示分数 带着分数
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (examActivity.fromTag == 61) {
                        tvQuestion.setHtmlFromString(questionBean.getName(), false);
                    } else {
                        String score = CommonUtils.formatScore(questionBean.getScore()) + "分"; // 问答题分数
                        StringBuilder builder = new StringBuilder();
                        // E.g. a score formatted as "5" at position 2 gives
                        // "<questionscore>5分</questionscore>3、" followed by the name.
                        builder.append(String.format("<questionscore>%s</questionscore>", score));
                        builder.append((questionPosition + 1) + "、" + questionBean.getName());
                        SpannableString spannableString = new SpannableString(builder.toString());
                        // Plain text is set first and then replaced by the HTML rendering on the
                        // next line.
                        tvQuestion.setText(spannableString);
                        tvQuestion.setHtmlFromString(builder.toString(), false);
                    }
                    return false;
                }
            });
        } else {//展示不带分数
            tvQuestion.setOnImageClickListener(this);
            tvQuestion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvQuestion.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (examActivity.fromTag == 61) {
                        tvQuestion.setHtmlFromString(questionBean.getName(), false);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        builder.append((questionPosition + 1) + "、" + questionBean.getName());
                        SpannableString spannableString = new SpannableString(builder.toString());
                        tvQuestion.setText(spannableString);
                        tvQuestion.setHtmlFromString(builder.toString(), false);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Registers a fresh LayoutReadyListener on the activity content view; it removes itself on the
     * next global layout, so each call triggers one sizing pass, and the collapsed flag chooses
     * the height source.
     */
    private void observeLayout(boolean collapsed) {
        rootView2 = getActivity().findViewById(android.R.id.content);
        rootView2.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, collapsed));
    }

    @Override
    public void onClick(View v) {
        if (DoubleClickGuard.isDoubleClick()) return;
        int i = v.getId();
        // Opens AnswerQuestionActivity with the current unsaved text under "answerContentFlag" and
        // fromTag 42.
        if (i == R.id.iv_full_screen) {
            Intent intent = new Intent(getActivity(), AnswerQuestionActivity.class);
            intent.putExtra("answerContentFlag", etAnswer.getText().toString());
            intent.putExtra("fromTag", 42);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.no_anim);
        }
    }

    /**
     * 收起问答题布局，使用全屏的作答区域
     */
    public void collapseLayout() {
        rlQuestionType.setVisibility(View.GONE);
        tvQuestion.setVisibility(View.GONE);
        rvQuestionFile.setVisibility(View.GONE);
        LinearLayout.LayoutParams questionTypeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        rlQuestionType.setLayoutParams(questionTypeParams);
        tvQuestion.setLayoutParams(questionTypeParams);
        LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nsvAnswer.setLayoutParams(answerParams);
        observeLayout(true);
    }

    /**
     * 恢复问答题布局，计算出等分后的作答区域
     */
    public void restoreLayout() {
        rlQuestionType.setVisibility(examActivity.fromTag == 61 ? View.GONE : View.VISIBLE);
        tvQuestion.setVisibility(View.VISIBLE);
        rvQuestionFile.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams questionTypeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, questionTypeHeight);
        questionTypeParams.setMargins(0, questionTypeTopMargin, 0, 0);
        rlQuestionType.setLayoutParams(questionTypeParams);
        LinearLayout.LayoutParams questionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, questionHeight);
        questionParams.setMargins(0, questionTopMargin, 0, 0);
        tvQuestion.setLayoutParams(questionParams);
        LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, answerHeight);
        answerParams.setMargins(0, answerTopMargin, 0, 0);
        nsvAnswer.setLayoutParams(answerParams);
        observeLayout(false);
    }

    public void scrollToAnswer() {
        // Scrolls the outer essay view to a y equal to the answer area's measured height, which is
        // 0 before the first measure.
        nsvEssay.smoothScrollTo(0, nsvAnswer.getMeasuredHeight());
    }

    /**
     * 保存我的答案
     */
    public void saveAnswer() {
        myAnswer = etAnswer.getText().toString().trim();
        QuestionListV2Bean questionListBean = getCurrentQuestionBean();
        if (questionListBean != null) {
            questionListBean.setMyAnswer(myAnswer);
        }
        ((ExaminationDescV2Activity) getActivity()).questionList.get(questionPosition).setMyAnswer(myAnswer);
        ((ExaminationDescV2Activity) getActivity()).refreshQuestions(((ExaminationDescV2Activity) getActivity()).questionList);
        ((ExaminationDescV2Activity) getActivity()).saveSingleAnswer(questionBean.getQuestionsId(), questionBean.getItemId(), myAnswer, originalAnswer);
    }

    /**
     * Makes the field focusable again by keys and by touch, so it can take input.
     */
    public void enableEditing(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    /**
     * Without focusability the field cannot take input; its click listener is cleared too.
     */
    public void disableEditing(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setOnClickListener(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventMessage<String> message) {
        int eventType = message.getEventType();
        // Event 8 reloads the answer from the activity's list and redraws every answer view; event
        // 34 re-checks the minimum-word tip against the current text; other types are ignored.
        if (eventType == 8) {
            // 刷新问答题
            QuestionListV2Bean questionListBean = getCurrentQuestionBean();
            if (questionListBean != null) {
                myAnswer = questionListBean.getMyAnswer();
                reloadMyAnswer();
                updateAnswerViews();
            }
        } else if (eventType == 34) {
            updateMinWordsTip(etAnswer.getText().toString());
        }
    }

    /**
     * Shows the tip only when autoReview is 0 and the activity's checkDialogShown is true, and the
     * text is null or shorter than minWordsNum, e.g. 30 characters against 50; nothing here hides
     * it again, since only readArguments sets it GONE.
     */
    private void updateMinWordsTip(String content) {
        if (getActivity() == null) return;
        if (!isAdded()) return;
        if (autoReview == 0) {
            if ((content == null || minWordsNum > content.length()) && ((ExaminationDescV2Activity) getActivity()).checkDialogShown) {
                tvMinWords.setVisibility(View.VISIBLE);
                tvMinWords.setText("问答题要求不少于" + minWordsNum + "字");
            }
        }
    }

    @Override
    public void onLazyInit() {
        super.onLazyInit();
        LogUtils2.e("onFragmentFirstVisible", "onFragmentFirstVisible: ");
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        isVisibleToUser = visible;
        // Hiding closes the keyboard and saves the answer to the activity; showing again schedules
        // a fresh uncollapsed sizing pass.
        if (!isVisibleToUser) {
            hideKeyboard(etAnswer);
            saveAnswer();
        } else {
            observeLayout(false);
        }
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
     */
    private void hideKeyboard(EditText view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void hideSoftInput(EditText view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onImageClick(View view, String url) {
        EventBusUtils.postEvent(new EventMessage<String>(14, url));
    }
}

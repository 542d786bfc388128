/*
 * Shows a vote group as a panel of question blocks, lets a non-host viewer pick choices or type
 * text answers, submits them through the room routine and then grades the answers. VoteDataModel
 * drives the panel through showVote2, dismissVote and showBodyView, each of which defers its work
 * with post. showVote stores the group, and buildQuestionViews inflates one vertical block per
 * question, with a QuestionHolder and AnswerHolders set as the view tags. Choice clicks and text
 * edits write straight into the shared VoteAnswer and VoteQuestion objects, and the submit button
 * follows voteGroup.haveAnswer. After a submit, showResultSummary sets bStatis and rebinds every
 * holder so inputs lock and correct marks appear.
 */
package app.vote;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gensee.adapter.AbstractViewHolder;
import com.gensee.room.RTRoom;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.user.UserManager;
import com.gensee.vote.VoteAnswer;
import com.gensee.vote.VoteGroup;
import com.gensee.vote.VoteQuestion;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.gensee.view.VoteProgressBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

import app.chat.panel.BaseView;
import app.vote.VoteDataModel;

/**
 * 支持投票的View
 */
@SuppressLint("WrongConstant")
public class VotePanel extends BaseView implements VoteDataModel.VoteCallback {

    public TextView titleText;
    public ImageView closeImage;
    public Button commitButton;
    public LinearLayout bottomCommitLayout;
    /**
     * The model passed to the constructor; it is told when the panel closes and asked whether a
     * group was already submitted.
     */
    public VoteDataModel presenter;

    public LinearLayout optionsLayout;
    public LinearLayout bottomCountLayout;
    public ImageView countImage;
    public TextView countText;
    public LinearLayout forceLayout;
    /**
     * The group being shown, set only by showVote and read by every holder while binding, so
     * holders must not bind before it is set.
     */
    public VoteGroup voteGroup;
    public ScrollView scrollView;
    /**
     * True once showResultSummary has graded the answers; bindAnswer then locks the inputs and
     * shows the correct marks. showVote clears it for each newly shown group.
     */
    public boolean bStatis = false;

    /**
     * The model must be a VoteDataModel or the cast throws ClassCastException; registering this
     * panel as its callback is what lets the model call showVote2, dismissVote and showBodyView.
     */
    public VotePanel(View view,Object pbDataModel) {
        super(view,pbDataModel);
        presenter = (VoteDataModel) pbDataModel;
        presenter.setVoteCallback(this);
    }
    @Override
    public void onPreInit(Object obj) {

    }


    /**
     * With a null group the button keeps its current state; otherwise submit is enabled only while
     * the group reports an answer.
     */
    private void updateSubmitState(VoteGroup voteGroup) {
        if(voteGroup != null){
            setSubmitEnabled(voteGroup.haveAnswer());
        }
    }

    /**
     * An alpha of 100 out of 255 fades the background so a disabled button looks dimmed; enabling
     * restores full opacity.
     */
    private void setSubmitEnabled(boolean enabled) {
        if(!enabled){
            commitButton.getBackground().setAlpha(100);
            commitButton.setEnabled(false);
        }else{
            commitButton.getBackground().setAlpha(255);
            commitButton.setEnabled(true);
        }
    }

    /** 关闭对话框 */
    private void dismissPanel() {
        // Only the root view is hidden; the built question blocks stay in optionsLayout until the
        // next buildQuestionViews.
        rootView.setVisibility(View.GONE);
        if(presenter != null){
            presenter.setPanelClosed(true);
        }
    }

    /** 提交投票 */
    private void submitVote() {
        // 没有网络的情况用户提交直接提示用户
        if (!GenseeUtils.isNetworkConnected(getContext2())) {
            ((BaseActivity)getContext2()).showMessage(getString2(R.string.gl_net_disconnect), getString2(R.string.gl_i_known));
            // The network check comes first, so an offline user gets a message and no submit call
            // is made.
            return;
        }

        if (voteGroup == null || presenter == null) {
            return;
        }

        // 如果点击了提交则直接关闭软键盘
        GenseeUtils.hideSoftInput(getContext2());

        // A forced group needs every question answered; the loop stops at the first unanswered
        // question and scrolls to it.
        if (voteGroup.isM_bForce()) { // 强制提交需要更新滑动的位置
            List<VoteQuestion> voteQuestionList = voteGroup.getM_questions();

            // top ends as the summed heights of the blocks before the first unanswered question,
            // because a block's height is added only after its check passes; with blocks of 300
            // and 250 px and question 2 unanswered, the scroll goes to y = 300.
            int top = 0;
            for (int i = 0; i < voteQuestionList.size(); i++) {
                if (!voteQuestionList.get(i).haveAnswer()) {
                    ((BaseActivity)getContext2()).showMessage(getString2(R.string.gl_vote_please_dawan_all), getString2(R.string.gl_i_known));
                    scrollView.scrollTo(0, top);
                    return;
                }

                // Block i of optionsLayout belongs to question i because buildQuestionViews adds
                // exactly one block per question in order; a missing child adds nothing to top.
                View childView = optionsLayout.getChildAt(i);
                if (childView != null) {
                    top += childView.getHeight();
                }
            }
        }

        // A group the model already marks as submitted skips the network call and only shows the
        // grading again.
        if (presenter.isVoteSubmitted(voteGroup.getM_strId())) {
            showResultSummary();
            return;
        }

        // The result comes back through a callback, and both branches go through post before
        // touching any view.
        RTRoom.getIns().getRoutine().voteSubmit(voteGroup, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean bSuccess, int i, String s) {
                // On failure only a message is shown; the panel stays in its answering state, so
                // the button can be pressed again.
                if (!bSuccess) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivity)getContext2()).showMessage(getString2(R.string.gl_vote_comment_failure), getString2(R.string.gl_i_known));

                        }
                    });
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showResultSummary();
                        }
                    });
                }
            }
        });
    }


    /**
     * Both indexes must be in range of the group's lists; buildQuestionViews and bindAnswerViews
     * supply them from their own loop positions.
     */
    private VoteAnswer getAnswer(int questionIndex, int answerIndex) {
        return voteGroup.getM_questions().get(questionIndex).getM_answers().get(answerIndex);
    }

    private VoteQuestion getQuestion(int questionIndex) {
        return voteGroup.getM_questions().get(questionIndex);
    }

    /**
     * Returns true as soon as any non-text question has an answer marked correct; text questions
     * are never checked.
     */
    private boolean hasCorrectAnswer() {
        boolean bHas = false;
        for (VoteQuestion ques : voteGroup.getM_questions()) {
            if (!"text".equals(ques.getM_strType())) {
                for (VoteAnswer answer : ques.getM_answers()) {
                    if (answer.isM_bCorrect()) {
                        bHas = true;
                        break;
                    }
                }
                if (bHas) {
                    break;
                }
            }
        }
        return bHas;
    }

    /**
     * Rebinds every existing holder in place without rebuilding views. Children are walked in
     * layout order: a QuestionHolder tag advances the question index and restarts the answer index
     * at -1, and an AnswerHolder tag advances the answer index, so each holder gets the same
     * (question, answer) pair buildQuestionViews gave it, including index 0 for the single view of
     * a text question.
     */
    private void bindAnswerViews() {
        int questionCount = -1;
        int answerCount = -1;

        int childCount = optionsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The cast relies on every child of optionsLayout being a block LinearLayout added by
            // buildQuestionViews.
            LinearLayout itemLy = (LinearLayout) optionsLayout.getChildAt(i);
            int childSize = itemLy.getChildCount();
            for (int j = 0; j < childSize; j++) {
                View view = itemLy.getChildAt(j);
                Object tag = view.getTag();
                if (tag instanceof QuestionHolder) {
                    questionCount++;
                    answerCount = -1;
                    ((QuestionHolder) tag).initValue(questionCount);
                }

                if (tag instanceof AnswerHolder) {
                    answerCount++;
                    ((AnswerHolder) tag).bindAnswer(questionCount, answerCount);
                }
            }
        }
    }

    /**
     * Only users who are not the host see the panel; for a host nothing changes, not even
     * voteGroup.
     */
    private void showVote(VoteGroup voteGroup) {
        boolean bShowVote = false;

        UserInfo userInfo = UserManager.getIns().getMyUserInfo();
        if(null != userInfo && userInfo.IsHost()) {
            bShowVote = true;
        }

        if (!bShowVote) {
            if (rootView.getVisibility() != View.VISIBLE) {
                rootView.setVisibility(View.VISIBLE);
            }
            // Submit starts disabled for every newly shown group; updateSubmitState enables it
            // once an answer exists.
            setSubmitEnabled(false);
            this.voteGroup = voteGroup;
            //如果已截止或者服务端推送了publish消息，就需要切换布局了
            if (voteGroup.isM_bPublishResult() || voteGroup.isM_bDeadline()) {
                bottomCountLayout.setVisibility(View.VISIBLE);
                bottomCommitLayout.setVisibility(View.GONE);
                countText.setText("参与人数：" + voteGroup.getTotal());
            } else {
                //一定允许首先显示答题界面的
                bottomCountLayout.setVisibility(View.GONE);
                bottomCommitLayout.setVisibility(View.VISIBLE);
            }
            closeImage.setVisibility(View.VISIBLE);

            /**
             * 强制投票在未截止且未公布结果时不允许关闭
             */
            if (voteGroup.isM_bDeadline() || voteGroup.isM_bPublishResult() || !voteGroup.isM_bForce()) {
                closeImage.setVisibility(View.VISIBLE);
            } else {
                closeImage.setVisibility(View.GONE);
            }

            // bStatis is cleared before building so the new holders bind in answering mode.
            bStatis = false;
            titleText.setText(voteGroup.getM_strText());
            buildQuestionViews();
        }
    }

    /** 构造问题的布局 */
    private void buildQuestionViews() {
        // Needs the group stored by showVote; without it nothing is built.
        if (voteGroup == null) {
            return;
        }
        int whichQuestion = voteGroup.getM_questions().size();
        // Old blocks are removed first so child positions in optionsLayout equal question indexes,
        // which submitVote and bindAnswerViews rely on.
        optionsLayout.removeAllViews();
        for (int i = 0; i < whichQuestion; i++) {
            LinearLayout linearLayout = new LinearLayout(getContext2());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            optionsLayout.addView(linearLayout, layoutParams);

            View questionView = LayoutInflater.from(getContext2()).inflate(R.layout.gl_vote_group_item_layout, null);
            QuestionHolder questionHolder = new QuestionHolder(questionView);
            VoteQuestion question = voteGroup.getM_questions().get(i);

            questionHolder.initValue(i);
            int answerSize = question.getM_answers().size();
            questionView.setTag(questionHolder);
            LinearLayout.LayoutParams qLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // The top margin only separates blocks; the first block gets none.
            if (i > 0) {
                qLayoutParams.topMargin = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_vote_group_item_padding_top);
            }
            linearLayout.addView(questionView, qLayoutParams);

            // A text question gets a single answer view bound with answer index 0, whatever its
            // answer list holds, since bindAnswer never reads answers for text questions.
            if ("text".equals(question.getM_strType())) {
                View answerView = LayoutInflater.from(getContext2()).inflate(R.layout.gl_vote_child_item_layout, null);
                AnswerHolder answerHolder = new AnswerHolder(answerView);
                answerHolder.bindAnswer(i, 0);
                answerView.setTag(answerHolder);
                linearLayout.addView(answerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                // Choice questions get one answer view per answer, bound with the question index i
                // and answer index j.
                for (int j = 0; j < answerSize; j++) {
                    View answerView = LayoutInflater.from(getContext2()).inflate(R.layout.gl_vote_child_item_layout, null);
                    AnswerHolder answerHolder = new AnswerHolder(answerView);
                    answerHolder.bindAnswer(i, j);
                    answerView.setTag(answerHolder);
                    linearLayout.addView(answerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }

    }

    private void showResultSummary() {
        // Showing the close icon and hiding forceLayout lets a forced vote be closed once it has
        // been submitted.
        closeImage.setVisibility(View.VISIBLE);
        forceLayout.setVisibility(View.GONE);
        List<VoteQuestion> questions = voteGroup.getM_questions();
        // correctNum counts non-text questions with at least one correct answer; chooseNum counts
        // those where the user's choices match the correct set exactly, with no correct answer
        // missed and no wrong answer chosen.
        int correctNum = 0;
        int chooseNum = 0;
        for (VoteQuestion ques : questions) {
            if ("text".equals(ques.getM_strType())) {
                continue;
            }

            List<VoteAnswer> voteAnswers = ques.getM_answers();
            boolean bCorrect = false;
            for (VoteAnswer voteAnswer : voteAnswers) {
                if (voteAnswer.isM_bCorrect()) {
                    bCorrect = true;
                    correctNum++;
                    break;
                }
            }
            if (bCorrect) {
                boolean correct = true;
                for (VoteAnswer voteAnswer : voteAnswers) {
                    // 是否正确的选项但是用户选择失败，
                    // 错误的选项，用户却选择了
                    if ((voteAnswer.isM_bCorrect() && !voteAnswer.isM_bChoose())
                            || (!voteAnswer.isM_bCorrect() && voteAnswer.isM_bChoose())) {
                        correct = false;
                        break;
                    }
                }
                chooseNum = correct ? chooseNum + 1 : chooseNum;
            }
        }

        String countInfo = "";
        if (correctNum > 0) {
            // Integer percent: 2 right out of 3 graded questions gives 200 / 3 = 66, which lands
            // in the 60 to 84 band; 3 out of 3 gives 100, the top band.
            int score = 100 * chooseNum / correctNum;
            if (score < 60) {
                countInfo = getString2(R.string.gl_vote_count_failure);
                countImage.setSelected(false);
            } else if (score < 85) {
                countInfo = getString2(R.string.gl_vote_count_success);
                countImage.setSelected(true);
            } else {
                countInfo = getString2(R.string.gl_vote_count_good);
                countImage.setSelected(true);
            }

            bottomCommitLayout.setVisibility(View.GONE);
            bottomCountLayout.setVisibility(View.VISIBLE);
            countText.setText(countInfo);
            bStatis = true;
            // Rebinding with bStatis set locks the inputs and shows the correct marks on the views
            // already built.
            bindAnswerViews();
        } else {
            // With no question carrying a correct answer there is nothing to grade, so the panel
            // closes instead of showing a score.
            dismissPanel();
        }
    }

    @Override
    public void onBindViews(Object obj) {
        // Looks up the panel's views by id and routes the close icon and commit button to this
        // panel's onClick; every show method uses these fields, so this binding must come first.
        titleText = (TextView) findView(R.id.vote_name_tv);
        closeImage = (ImageView) findView(R.id.vote_close_iv);
        commitButton = (Button) findView(R.id.vote_commit_btn);
        bottomCommitLayout = (LinearLayout) findView(R.id.vote_bottom_commit_ly);
        closeImage.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        optionsLayout = (LinearLayout) findView(R.id.vote_options_ly);

        forceLayout = (LinearLayout) findView(R.id.vote_force_ly);

        bottomCountLayout = (LinearLayout) findView(R.id.vote_bottom_count_ly);
        countImage = (ImageView) findView(R.id.vote_count_iv);
        countText = (TextView) findView(R.id.vote_count_tv);

        scrollView = (ScrollView) findView(R.id.vote_scrollview_sc);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.vote_commit_btn) {
            submitVote();
        } else if (id == R.id.vote_close_iv) {
            dismissPanel();
        }
        // Click tracking runs after the action, for either button.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void showBodyView() {
        // Only makes the root visible; no content is built or bound here.
        post(new Runnable() {
            @Override
            public void run() {
                if (rootView.getVisibility() != View.VISIBLE) {
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    @Override
    public void showVote2(final VoteGroup voteGroup) {
            // The group is captured by the runnable, so showVote runs later with the same group
            // this callback received.
            post(new Runnable() {
                @Override
                public void run() {
                    showVote(voteGroup);
                }
            });
    }

    @Override
    public void dismissVote() {
        // Deferred like the other callbacks, so the panel is hidden through the same dismissPanel
        // path as the close icon.
        post(new Runnable() {
            @Override
            public void run() {
                dismissPanel();
            }
        });
    }

    /** 文字表头 */
    public class QuestionHolder extends AbstractViewHolder {

        public TextView questionText;

        public QuestionHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            questionText = (TextView) view.findViewById(R.id.vote_question_name_tv);
        }

        @Override
        public void initValue(int position) {
            // The position is the question index, read from the shared voteGroup.
            VoteQuestion voteQuestion = voteGroup.getM_questions().get(position);

            String name = "";
            if ("single".equals(voteQuestion.getM_strType())) {
                name = getString2(R.string.gl_single_choice);
            } else if ("multi".equals(voteQuestion.getM_strType())) {
                name = getString2(R.string.gl_multi_choice);
            } else if ("text".equals(voteQuestion.getM_strType())) {
                name = getString2(R.string.gl_text_choice);
            }

            // For position 0 of a multi question the header reads "1.  " plus the multi label, two
            // spaces and the question text; an unknown type leaves the label empty.
            name = (position + 1) + ".  " + name + "  " + voteQuestion.getM_strText();
            questionText.setText(name);
        }
    }

    /** 每个投票选项 */
    public class AnswerHolder extends AbstractViewHolder {

        public LinearLayout notTextLayout;
        public TextView correctMark;
        public ImageView singleImage;
        public ImageView multiImage;
        public TextView answerText;
        public LinearLayout textLayout;
        public EditText textEdit;
        public TextView textCountText;
        public LinearLayout progressLayout;
        public VoteProgressBar progressBar;
        public TextView progressCountText;

        /**
         * The watcher currently attached to textEdit, kept so the next bind can remove it before
         * attaching a new one.
         */
        public TextWatcher mTextWather;

        public AnswerHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            notTextLayout = (LinearLayout) view.findViewById(R.id.vote_not_text_ly);
            correctMark = (TextView) view.findViewById(R.id.vote_answer_success_iv);
            singleImage = (ImageView) view.findViewById(R.id.vote_answer_single_iv);
            multiImage = (ImageView) view.findViewById(R.id.vote_answer_multi_iv);
            answerText = (TextView) view.findViewById(R.id.vote_answer_tv);
            textLayout = (LinearLayout) view.findViewById(R.id.vote_text_ly);
            textEdit = (EditText) view.findViewById(R.id.vote_text_edt);
            textCountText = (TextView) view.findViewById(R.id.vote_text_tv);
            progressLayout = (LinearLayout) view.findViewById(R.id.vote_progress_ly);
            progressBar = (VoteProgressBar) view.findViewById(R.id.vote_progress_bar_pb);
            progressCountText = (TextView) view.findViewById(R.id.vote_progree_count_tv);
        }

        /**
         * Left empty; answer rows are bound by bindAnswer, which needs both a question and an
         * answer index.
         */
        @Override
        public void initValue(int position) {
        }

        /**
         * Every visibility and enabled state is reset first because bindAnswerViews rebinds
         * holders in place; then the question type, answering or result mode, and this answer's
         * click handlers are applied.
         */
        public void bindAnswer(final int groupPosition, int answerPosition) {
            // 恢复最原始的状况
            final VoteQuestion question = getQuestion(groupPosition);
            if ("single".equals(question.getM_strType())) {
                notTextLayout.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);
                singleImage.setVisibility(View.VISIBLE);
                multiImage.setVisibility(View.GONE);
            } else if ("multi".equals(question.getM_strType())) {
                notTextLayout.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);
                singleImage.setVisibility(View.GONE);
                multiImage.setVisibility(View.VISIBLE);
            } else if ("text".equals(question.getM_strType())) {
                notTextLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
            }

            progressLayout.setVisibility(View.INVISIBLE);
            correctMark.setVisibility(View.GONE);

            singleImage.setEnabled(true);
            multiImage.setEnabled(true);
            textEdit.setEnabled(true);
            // Inputs lock once answers are graded, results are published or the deadline has
            // passed.
            if (bStatis || voteGroup.isM_bPublishResult() || voteGroup.isM_bDeadline()) {
                multiImage.setEnabled(false);
                singleImage.setEnabled(false);
                textEdit.setEnabled(false);
            }

            if (!"text".equals(question.getM_strType())) {
                final VoteAnswer currentAnswer = getAnswer(groupPosition, answerPosition);
                // Result mode shows only the letter and a progress bar; answerPosition 2 gives
                // "C".
                if (voteGroup.isM_bPublishResult() || voteGroup.isM_bDeadline()) {
                    // 优先展示结果界面
                    answerText.setText("" + ((char) ('A' + answerPosition)));
                    progressLayout.setVisibility(View.VISIBLE);
                    int userNum = currentAnswer.getM_users().length;
                    int total = question.getM_users().length;
                    progressCountText.setText(userNum + "人");
                    // A question with no users gets a max of 100 instead of 0; with 3 of 12 users
                    // the bar shows 3 out of 12 and the label "3人".
                    total = total <= 0 ? 100 : total;
                    progressBar.setMax(total);
                    progressBar.setProgress(userNum);
                } else {
                    answerText.setText(((char) ('A' + answerPosition)) + ".  " + currentAnswer.getM_strText());
                }

                if (bStatis || voteGroup.isM_bPublishResult() || voteGroup.isM_bDeadline()) {
                    if (hasCorrectAnswer()) {
                        // Wrong answers get INVISIBLE rather than GONE, so the mark keeps its
                        // space and the rows stay aligned.
                        correctMark.setVisibility(currentAnswer.isM_bCorrect() ? View.VISIBLE : View.INVISIBLE);
                        if ("single".equals(question.getM_strType())) {
                            singleImage.setVisibility(View.VISIBLE);
                        } else {
                            multiImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        correctMark.setVisibility(currentAnswer.isM_bCorrect() ? View.VISIBLE : View.INVISIBLE);
                        if ("single".equals(question.getM_strType())) {
                            singleImage.setVisibility(View.GONE);
                        } else {
                            multiImage.setVisibility(View.GONE);
                        }
                    }

                    if (voteGroup.isM_bPublishResult() || voteGroup.isM_bDeadline()) {
                        // 优先展示结果界面
                        if ("single".equals(question.getM_strType())) {
                            singleImage.setVisibility(View.VISIBLE);
                            multiImage.setVisibility(View.GONE);
                        } else {
                            singleImage.setVisibility(View.GONE);
                            multiImage.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The icon mirrors the stored choice, so a rebind shows what the user picked.
                if ("single".equals(question.getM_strType())) {
                    singleImage.setSelected(currentAnswer.isM_bChoose());
                } else {
                    multiImage.setSelected(currentAnswer.isM_bChoose());
                }

                singleImage.setOnClickListener(new View.OnClickListener() {

                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Single choice clears every answer of the question before toggling this
                        // one; clicking an already selected answer leaves the question with no
                        // choice at all.
                        List<VoteAnswer> answers = question.getM_answers();
                        for (VoteAnswer answer : answers) {
                            if (answer.isM_bChoose()) {
                                answer.setM_bChoose(false);
                            }
                        }
                        singleImage.setSelected(!singleImage.isSelected());

                        currentAnswer.setM_bChoose(singleImage.isSelected());
                        // The other rows' stored choices may have changed, so every holder is
                        // rebound to refresh their icons.
                        bindAnswerViews();
                        updateSubmitState(voteGroup);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                multiImage.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Multi choice toggles only this answer; other rows are untouched, so no
                        // rebind is needed.
                        multiImage.setSelected(!multiImage.isSelected());
                        currentAnswer.setM_bChoose(multiImage.isSelected());
                        updateSubmitState(voteGroup);

                        // 将焦点移到根布局
                        rootView.requestFocus();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                if (mTextWather != null) {
                    // Removing the old watcher stops edits from also writing into the question
                    // this holder showed before.
                    textEdit.removeTextChangedListener(mTextWather);
                }

                mTextWather = new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        question.setM_strAnwser(s.toString());
                        updateSubmitState(voteGroup);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };

                textEdit.addTextChangedListener(mTextWather);

                // setText after attaching the watcher fires onTextChanged, which writes the stored
                // answer back and refreshes the submit state.
                textEdit.setText(question.getM_strAnwser());

                // While the vote is open the editable field is shown; afterwards a count line with
                // the number of users on this question replaces it.
                if (!voteGroup.isM_bPublishResult() && !voteGroup.isM_bDeadline()) {
                    textEdit.setVisibility(View.VISIBLE);
                    textCountText.setVisibility(View.GONE);
                } else {
                    textEdit.setVisibility(View.GONE);
                    textCountText.setVisibility(View.VISIBLE);
                    textCountText.setText(String.format(getString2(R.string.gl_vote_text_join_count), question.getM_users().length));
                }
            }

        }
    }

}

/*
 * Votes come in from the player through onVotePublish and go through add into pendingVoteGroups;
 * only a group at the head of that list is drawn automatically. show refills one inflated form
 * from the group's questions. The user's choices and text are written straight into the
 * VoteQuestion and VoteAnswer objects, so onClick validates and submits the same group object that
 * was drawn. Whether a vote counts as committed is read from LiveLocalStore under voteStoreKey,
 * both when it is drawn and after commit.
 */
package com.live.genseelib.fragement;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.player.Player;
import com.gensee.view.AbsVotePopView;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VoteAnswer;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VoteQuestion;

import java.util.ArrayList;
import java.util.List;

import live.common.LiveLocalStore;

/**
 * The vote form of the live room: it listens to the player's votes, queues them and shows the
 * head of the queue as a form (its name, one block a question with a box an answer, or a text
 * field for a text question) with a commit and a close button. The subclass gives the layouts,
 * view ids and strings.
 */
public abstract class GSCustomVoteView extends FrameLayout implements View.OnClickListener, OnVoteListener {
    /** Votes received and not yet finished; the head is the one on screen. */
    public List<VotePlayerGroup> pendingVoteGroups = new ArrayList<>();
    /** The context that LiveLocalStore keeps the shown and committed vote ids under. */
    public Context voteStoreKey;
    /**
     * Inflated on the first show and reused for every later group.
     */
    private View content;
    /**
     * The group on screen; onClick validates and submits this one.
     */
    private VotePlayerGroup current;
    /**
     * Null until setModuleHandle; onClick submits only when it is set.
     */
    private Player player;

    public GSCustomVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each constructor uses the view's own context as the store key.
        voteStoreKey = context;
    }

    public GSCustomVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        voteStoreKey = context;
    }

    public GSCustomVoteView(Context context) {
        super(context);
        voteStoreKey = context;
    }

    /** The view listens to this player's votes from now on. */
    public void setModuleHandle(Player player) {
        this.player = player;
        // From here on, published votes reach add and published results reach voteResult through
        // this view.
        player.setOnVoteListener(this);
    }

    /** Queues a vote, replacing a queued one with the same id; the first one is shown at once. */
    public void add(VotePlayerGroup group) {
        if (group == null) {
            return;
        }
        // Example: with queue [A, B], a new A replaces index 0 and is redrawn at once. A new B
        // replaces index 1 without being drawn. A new C is appended and waits.
        for (int i = 0; i < pendingVoteGroups.size(); i++) {
            if (pendingVoteGroups.get(i).getM_strId().equals(group.getM_strId())) {
                pendingVoteGroups.set(i, group);
                // Only the head is drawn automatically, so only a replacement at index 0 needs a
                // redraw.
                if (i == 0) {
                    stepToVoteGroup(group.getM_strId());
                }
                return;
            }
        }
        pendingVoteGroups.add(group);
        // A group that joins an empty queue becomes the head and is drawn at once; later ones
        // wait.
        if (pendingVoteGroups.size() == 1) {
            stepToVoteGroup(group.getM_strId());
        }
    }

    /** Shows the queued vote with this id as the form. */
    public void stepToVoteGroup(String groupId) {
        // Draws the first queued group with this id. Because add replaces rather than duplicates,
        // there is at most one.
        for (VotePlayerGroup group : pendingVoteGroups) {
            if (group.getM_strId().equals(groupId)) {
                show(group);
                return;
            }
        }
        // Reached when no queued group has the id. getVoteNotExistStrId is passed as a string
        // resource id.
        Toast.makeText(getContext(), getVoteNotExistStrId(), Toast.LENGTH_SHORT).show();
    }

    private void show(VotePlayerGroup group) {
        current = group;
        // The form is inflated and its commit and close listeners are attached only once; later
        // calls only refill the views.
        if (content == null) {
            content = getView(getContext());
            addView(content);
            content.findViewById(getVoteReceiverCommitBtnId()).setOnClickListener(this);
            content.findViewById(getVoteReceiverColseIvId()).setOnClickListener(this);
        }
        ((TextView) content.findViewById(getVoteNameTvId())).setText(group.getM_strText());
        TextView commit = content.findViewById(getVoteReceiverCommitBtnId());
        // A vote counts as committed when LiveLocalStore's id set holds the key that buildVoteKey
        // makes from this context and the group id. onClick records it through addVoteId.
        boolean committed = LiveLocalStore.getInstance().getVoteIds(voteStoreKey)
                .contains(LiveLocalStore.getInstance().buildVoteKey(voteStoreKey, group.getM_strId()));
        commit.setText(committed ? getVoteHaveCommitStrId() : getVoteCommitStrId());
        // Commit stays enabled only for a vote that is not yet committed and whose result is not
        // yet published.
        commit.setEnabled(!committed && !group.isM_bPublishResult());
        ViewGroup questions = content.findViewById(getVoteReceiverLvId());
        // The previous group's question blocks are removed first, or they would pile up under the
        // new ones.
        questions.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A group without questions shows only its name and commit button.
        if (group.getM_questions() == null) {
            return;
        }
        for (VoteQuestion question : group.getM_questions()) {
            View item = inflater.inflate(getVoteReceiverItemLayoutId(), questions, false);
            ((TextView) item.findViewById(getQuestionNameTvId())).setText(question.getM_strText());
            ViewGroup answers = item.findViewById(getAnswerItemLyId());
            // Type "text" gets a text field. Any other type with answers gets one box per answer.
            // A non-text question with null answers gets an empty block.
            if ("text".equals(question.getM_strType())) {
                answers.addView(textAnswer(question));
            } else if (question.getM_answers() != null) {
                for (VoteAnswer answer : question.getM_answers()) {
                    answers.addView(choice(question, answer, answers));
                }
            }
            questions.addView(item);
        }
    }

    private View textAnswer(VoteQuestion question) {
        EditText edit = new EditText(getContext());
        // The field starts from the stored answer, so redrawing the group keeps what was typed.
        edit.setText(question.getM_strAnwser());
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit goes into the question at once, so haveAnswer in onClick sees the
                // current text without the field being read.
                question.setM_strAnwser(s.toString());
            }
        });
        return edit;
    }

    /** A box for one answer; in a single-choice question, choosing one clears the others. */
    private View choice(VoteQuestion question, VoteAnswer answer, ViewGroup answers) {
        CheckBox box = new CheckBox(getContext());
        box.setText(answer.getM_strText());
        box.setChecked(answer.isM_bChoose());
        // The checked state is stored in the answer on every change, including changes made by
        // code.
        box.setOnCheckedChangeListener((button, checked) -> {
            answer.setM_bChoose(checked);
            // Example for "single": A is checked and the user checks B. A is unchecked, and A's
            // own listener sets its answer to false. Other types leave the remaining boxes as they
            // are.
            if (checked && "single".equals(question.getM_strType())) {
                for (int i = 0; i < answers.getChildCount(); i++) {
                    View other = answers.getChildAt(i);
                    // The cast holds because, for a non-text question, choice is the only thing
                    // added to this group.
                    if (other != button) {
                        ((CheckBox) other).setChecked(false);
                    }
                }
            }
        });
        return box;
    }

    /**
     * The commit button: every question must be answered; the vote is then submitted and kept as
     * committed.
     */
    @Override
    public void onClick(View v) {
        // Any other clicked view, and any click before a group is drawn, stops here.
        if (v.getId() != getVoteReceiverCommitBtnId() || current == null) {
            return;
        }
        if (current.getM_questions() != null) {
            for (VoteQuestion question : current.getM_questions()) {
                // The first unanswered question stops the commit with a toast; nothing is
                // submitted or recorded.
                if (!question.haveAnswer()) {
                    Toast.makeText(getContext(), getVoteAnswerAllQuestionsTip(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        if (player != null) {
            player.voteSubmit(current);
        }
        // Recording the id makes every later show of this group draw it as committed with the
        // button disabled.
        LiveLocalStore.getInstance().addVoteId(voteStoreKey, current.getM_strId());
        ((TextView) v).setText(getVoteHaveCommitStrId());
        v.setEnabled(false);
    }

    @Override
    public void onVotePublish(VotePlayerGroup group) {
        // A republished vote whose id is already queued replaces the queued one through add.
        add(group);
    }

    @Override
    public void onVotePublishResult(VotePlayerGroup group) {
        // Published results go straight to the subclass, and the queue is left as it is.
        voteResult(group);
    }

    /** Third-party and posted votes open as web pages, which the hosting screen handles. */
    @Override
    public void onThirdVote(String url) {
    }

    @Override
    public void onVotePostUrl(String url, long opUserId) {
    }

    /**
     * The result code is not read; the button was already disabled in onClick.
     */
    @Override
    public void onVoteSubmitRet(int result) {
    }

    /** A vote's published result arrived. */
    public abstract void voteResult(VotePlayerGroup vote);

    /**
     * Called only by the first show. The returned view must contain the ids given by
     * getVoteNameTvId, getVoteReceiverCommitBtnId, getVoteReceiverColseIvId and
     * getVoteReceiverLvId.
     */
    public abstract View getView(Context context);

    public abstract AbsVotePopView getVotePopView(View view, AbsVotePopView.InterfaceSelectOther interfaceSelectOther, List<String> data);

    /**
     * Used by show as the id of each question block's answer container.
     */
    public abstract int getAnswerItemLyId();
    public abstract String getCardQianzhiTip();
    public abstract String getCardSubject();
    /**
     * Passed to Toast as a string resource id.
     */
    public abstract int getVoteAnswerAllQuestionsTip();
    public abstract int getVoteCountTvId();
    public abstract int getVoteAnswerCountTvId();
    public abstract int getVoteQiangZhiTvId();
    public abstract int getVoteSelectTvId();
    public abstract int getVoteAnswersTip();
    public abstract int getVoteReceiverAnswerRbId();
    public abstract int getVoteReceiverAnswerTvId();
    public abstract int getVoteReceiverAnswerRlId();
    public abstract int getVoteReceiverAnswerCbId();
    public abstract int getVoteReceiverAnswerNumberTvId();
    public abstract int getVoteNotExistStrId();
    public abstract int getQuestionTotalTvId();
    public abstract int getQuestionNameTvId();
    public abstract int getVoteProgressbarSingleId();
    public abstract int getVoteProgressbarMultiId();
    public abstract int getVoteDeadlineTipStrId();
    public abstract int getVoteQuestionFenShuStrId();
    public abstract int getVoteTotalPersonJoinStrId();
    public abstract int getVoteReceiverWdItemEdtId();
    public abstract int getTextWdStrId();
    public abstract int getSingleChoiceStrId();
    public abstract int getVoteCountStrId();
    public abstract int getMultiChoiceStrId();
    public abstract int getVoteNameTvId();
    public abstract int getVoteReceiverCommitBtnId();
    public abstract int getVoteCommitStrId();
    public abstract int getVoteReceiverColseIvId();
    public abstract int getVoteReceiverChoiceLyId();
    public abstract int getVoteReceiverLvId();
    public abstract int getVoteQiangZhiTipStrId();
    /**
     * Passed to setText as a string resource id, both in show and after commit.
     */
    public abstract int getVoteHaveCommitStrId();
    /**
     * Inflated once per question into the container that getVoteReceiverLvId names. It must
     * contain getQuestionNameTvId and getAnswerItemLyId.
     */
    public abstract int getVoteReceiverItemLayoutId();
    public abstract int getVoteAnswerLayoutId();
}

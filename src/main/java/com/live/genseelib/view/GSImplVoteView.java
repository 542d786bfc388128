/*
 * Fills in the layout, view-id and string resources that the parent vote view asks for through its
 * getters, so the parent's vote rendering runs against this module's layouts. A received vote from
 * voteResult is handed to add. The close icon walks the pendingVoteGroups list: onClick drops the
 * head entry, then getNextVote either steps to the new head by its id or tells the close listener.
 * The nested VotePopView, its adapter and its view holder supply resources the same way for the
 * option popup list. A private helper asks LiveLocalStore whether a vote group was already shown
 * under voteStoreKey.
 */
package com.live.genseelib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.gensee.view.AbsVotePopView;
import com.gensee.vote.VotePlayerGroup;
import com.live.genseelib.R;
import com.live.genseelib.fragement.GSCustomVoteView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import live.common.LiveLocalStore;

/**
 *  Vote view implementation; this layer supplies the layout and resource ids
 */
public class GSImplVoteView extends GSCustomVoteView {

    /**
     * Set to an empty list in each of the three constructors, so it is not null after
     * construction.
     */
    public List<VotePlayerGroup> voteGroups;
    public static final String TAG = "GSImplVoteView";

    public GSImplVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        voteGroups = new ArrayList<>();
    }

    public GSImplVoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        voteGroups = new ArrayList<>();
    }

    public GSImplVoteView(Context context) {
        super(context);
        voteGroups = new ArrayList<>();
    }

    /*
      Queues a received vote for display
     */
    @Override
    public void voteResult(VotePlayerGroup vote) {
        // Delegates to add with no check of its own, so a null or repeated vote reaches add as it
        // is.
        add(vote);
    }


    @Override
    public int getAnswerItemLyId() {
        return R.id.vote_receive_answe_item_ly;
    }

    @Override
    public String getCardQianzhiTip() {
        // Looked up through getResources on each call, so the text follows the current resource
        // configuration.
        return getResources().getString(R.string.card_qiangzhi_tip);
    }

    @Override
    public String getCardSubject() {
        return getResources().getString(R.string.gs_card_subject);
    }

    public interface VoteCloseListener {
        void  onClose();
    }

    /**
     * Optional; both the close-icon path and getNextVote check it for null before calling onClose,
     * so leaving it unset means nothing happens when the list runs out.
     */
    public VoteCloseListener closeListener;

    public void setOnCloseListener(VoteCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public VoteCloseListener getOnCloseListener() {
        return closeListener;
    }

    /*
      Whether the group was already shown; a published result is recorded as shown
     */
    private boolean isGroupShown(VotePlayerGroup group) {
        String groupId = group.getM_strId();
        boolean isPublishResult = group.isM_bPublishResult();
        // The stored sets are compared against this combined key built from voteStoreKey and the
        // group id, not against the bare id.
        String voteKey = LiveLocalStore.getInstance().buildVoteKey(voteStoreKey, groupId);
        // A published-result group is tested against its own id set and, when no match is found,
        // recorded before returning false, so one call both tests and writes; an ordinary vote is
        // only tested against the vote-id set and nothing is written.
        if (isPublishResult) {
            HashSet<String> alreadyShownVoteIds = LiveLocalStore.getInstance().getPublishResultVoteIds(voteStoreKey);
            if (alreadyShownVoteIds.size() > 0) {
                for (String id : alreadyShownVoteIds) {
                    if (TextUtils.equals(voteKey, id)) {
                        return true;
                    }
                }
            }
            // Example: the first call for a published group with an empty store finds no match,
            // records the id through addPublishResultVoteId and returns false.
            LiveLocalStore.getInstance().addPublishResultVoteId(voteStoreKey, group.getM_strId());
        }  else {
            HashSet<String> alreadyShownVoteIds = LiveLocalStore.getInstance().getVoteIds(voteStoreKey);
            if (alreadyShownVoteIds.size() > 0) {
                for (String id : alreadyShownVoteIds) {
                    if (TextUtils.equals(voteKey, id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public AbsVotePopView getVotePopView(View view, AbsVotePopView.InterfaceSelectOther interfaceSelectOther,  List<String> data) {
        // Each call builds a new popup bound to the given anchor view, selection callback and
        // option strings; its layout and list resources come from the inner VotePopView.
        return new VotePopView(view, interfaceSelectOther,  data);
    }

    @Override
    public int getVoteAnswerAllQuestionsTip() {
        return R.string.vote_please_dawan_all;
    }

    /**
     * Returns 0 rather than a resource id, as do the getters for the QiangZhi view, the select
     * view and the answers tip further down.
     */
    @Override
    public int getVoteCountTvId() {
        return 0;
    }

    @Override
    public int getVoteAnswerCountTvId() {
        return R.id.vote_receive_answer_count_tv;
    }

    @Override
    public int getVoteQiangZhiTvId() {
        return 0;
    }

    @Override
    public int getVoteSelectTvId() {
        return 0;
    }

    @Override
    public int getVoteAnswersTip() {
        return 0;
    }

    @Override
    public int getVoteReceiverAnswerRbId() {
        return R.id.vote_receive_answe_rb;
    }

    @Override
    public int getVoteReceiverAnswerTvId() {
        return R.id.vote_receive_answer_tv;
    }

    @Override
    public int getVoteReceiverAnswerRlId() {
        return R.id.vote_receive_answer_rl;
    }

    @Override
    public int getVoteReceiverAnswerCbId() {
        return R.id.vote_receive_answer_cb;
    }

    @Override
    public int getVoteReceiverAnswerNumberTvId() {
        return R.id.vote_receive_answer_number;
    }

    @Override
    public int getVoteNotExistStrId() {
        return R.string.vote_not_exist;
    }

    @Override
    public int getQuestionTotalTvId() {
        return R.id.vote_receive_answer_question_total;
    }

    @Override
    public int getQuestionNameTvId() {
        return R.id.vote_receive_question_name;
    }

    @Override
    public int getVoteProgressbarSingleId() {
        return R.id.vote_progress_bar_single;
    }

    @Override
    public int getVoteProgressbarMultiId() {
        return R.id.vote_progress_bar_multi;
    }

    @Override
    public int getVoteDeadlineTipStrId() {
        return R.string.vote_deadline_tip;
    }

    @Override
    public int getVoteQuestionFenShuStrId() {
        return R.string.vote_question_fenshu;
    }

    @Override
    public int getVoteTotalPersonJoinStrId() {
        return R.string.vote_total_person_join;
    }

    @Override
    public int getVoteReceiverWdItemEdtId() {
        return R.id.vote_receive_wd_item_edt;
    }

    @Override
    public int getTextWdStrId() {
        return R.string.text_wd;
    }

    @Override
    public int getSingleChoiceStrId() {
        return R.string.single_choice;
    }

    @Override
    public int getVoteCountStrId() {
        return R.string.vote_count;
    }

    @Override
    public int getMultiChoiceStrId() {
        return R.string.multi_choice;
    }

    @Override
    public int getVoteNameTvId() {
        return R.id.vote_name;
    }

    @Override
    public int getVoteReceiverCommitBtnId() {
        return R.id.vote_receiver_commit_btn;
    }

    @Override
    public int getVoteCommitStrId() {
        return R.string.commit;
    }

    @Override
    public int getVoteReceiverColseIvId() {
        return R.id.vote_receiver_close_iv;
    }

    @Override
    public int getVoteReceiverChoiceLyId() {
        return R.id.vote_receiver_choice_ly;
    }

    @Override
    public int getVoteReceiverLvId() {
        return R.id.vote_receiver_lv;
    }

    @Override
    public int getVoteQiangZhiTipStrId() {
        return R.string.vote_qiangzhi_tip;
    }

    @Override
    public int getVoteHaveCommitStrId() {
        return R.string.vote_have_commit;
    }

    @Override
    public int getVoteReceiverItemLayoutId() {
        return R.layout.ly_vote_receive_item;
    }

    @Override
    public int getVoteAnswerLayoutId() {
        return R.layout.ly_vote_receive_answers_item_custom;
    }

    @Override
    public View getView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root returns the vote_layout tree detached and without layout
        // params from a parent; attaching it is left to the caller.
        return inflater.inflate(R.layout.vote_layout, null);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The parent's click handling runs first, so whatever it does for this click happens
        // before the close-icon check.
        super.onClick(v);
        if (getVoteReceiverColseIvId() == v.getId()) {
            // drop the current vote and show the next one, if there is none then close the view
            if (pendingVoteGroups.size() > 0) {
                // Example: with A and B pending, closing removes A and getNextVote steps to B;
                // with only A, removal empties the list and getNextVote calls onClose; an empty
                // list calls onClose without removing anything.
                pendingVoteGroups.remove(0);
                getNextVote();
            } else {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        }
        // Click tracking runs on every click, after the handling, whether or not the close icon
        // was hit.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows the head entry by its id but does not remove it, so calling it twice without a removal
     * in between keeps the same vote in front.
     */
    public void getNextVote() {
        if (pendingVoteGroups.size() > 0) {
            stepToVoteGroup(pendingVoteGroups.get(0).getM_strId());
        } else {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    @Override
    public void onVotePublish(VotePlayerGroup group) {
        String msg = "View:onVotePublish: " + group.getM_strText();
        // Only the parent handler acts on the published group.
        super.onVotePublish(group);
    }

    @Override
    public void onVotePublishResult(VotePlayerGroup group) {
        String msg = "View:onVotePublishResult: " + group.getM_strText();
        super.onVotePublishResult(group);
    }

    /**
     * Popup for a vote's option list that supplies the parent popup's layout, size dimensions and
     * list id; getVoteViewAdapter returns a fresh VotePopAdapter, which creates VotePopViewHolder
     * rows whose name text sits in tv_user_do_title.
     */
    public class VotePopView extends AbsVotePopView {

        public VotePopView(View view, InterfaceSelectOther interfaceSelectOther,  List<String> data) {
            super(view, interfaceSelectOther,  data);
        }

        @Override
        public int getVotePopLayoutId() {
            return R.layout.pop_layout;
        }

        @Override
        public int getVotePopItemWidthResId() {
            // Both size getters return dimension resource ids rather than pixel sizes.
            return R.dimen.pop_list_pop_width;
        }

        @Override
        public int getVotePopItemHeightResId() {
            return R.dimen.pop_list_item_height;
        }

        @Override
        public int getVoteLvId() {
            return R.id.user_pop_list;
        }

        @Override
        public AbsVotePopAdapter getVoteViewAdapter() {
            return new VotePopAdapter();
        }

        @Override
        public int getVoteSelectTvId() {
            // Like the outer getter of the same name, this returns 0 instead of a view id.
            return 0;
        }

        public class VotePopViewHolder extends AbsVoteViewHolder {

            public VotePopViewHolder(View view) {
                super(view);
            }

            @Override
            public int getVoteNameTvId() {
                return R.id.tv_user_do_title;
            }
        }

        public class VotePopAdapter extends AbsVotePopAdapter {

            @Override
            public AbsVoteViewHolder createVoteViewHolder(View view) {
                return new VotePopViewHolder(view);
            }

            @Override
            public int getVoteItemLayoutId() {
                return R.layout.pop_list_item;
            }
        }
    }
}

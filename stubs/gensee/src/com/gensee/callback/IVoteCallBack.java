package com.gensee.callback;

import com.gensee.vote.VoteGroup;

/* Stand-in for the Gensee streaming SDK type IVoteCallBack, which no registry serves: only the members the app calls. */
public interface IVoteCallBack {
    void onVoteJoinConfirm(boolean confirm);
    void onVotePublish(VoteGroup group);
    void onVotePublishResult(VoteGroup group);
    void onVoteDeadline(VoteGroup group);
}

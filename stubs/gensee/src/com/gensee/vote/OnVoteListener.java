package com.gensee.vote;


/* Stand-in for the Gensee streaming SDK type OnVoteListener, which no registry serves: only the members the app calls. */
public interface OnVoteListener {
    void onThirdVote(String url);
    void onVotePostUrl(String url, long opUserId);
    void onVotePublish(VotePlayerGroup group);
    void onVotePublishResult(VotePlayerGroup group);
    void onVoteSubmitRet(int result);
}

package com.gensee.callback;

import com.gensee.card.Card;
import com.gensee.vote.VoteGroup;

/* Stand-in for the Gensee streaming SDK type IVoteCallBack, which no registry serves: only the members the app calls. */
/* Votes and answer cards of the room, as the room publishes them. */
public interface IVoteCallBack {
    void onVotePublish(VoteGroup group);
    void onVotePublishResult(VoteGroup group);
    void onVoteDeadline(VoteGroup group);
    /** The user's own answers were taken by the room. */
    void onVoteSubmit(VoteGroup group);
    void onCardPublish(Card card);
    void onCardEnd();
    void onCardResultPublish(int cardId, int count, int[] selections, int[] percents);
    void onCardSubmit(long cardId, int[] selections);
}

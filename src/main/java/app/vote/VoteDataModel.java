/*
 * Receives the live SDK's vote and card callbacks and passes them to two listeners the screens
 * set. Card events go straight through. Vote events depend on two pieces of state. panelClosed,
 * set by the panel through setPanelClosed, keeps a deadline from reopening a closed panel, and
 * each publish clears it. When a listener is null, its events are dropped.
 */
package app.vote;

import com.gensee.callback.IVoteCallBack;
import com.gensee.card.Card;
import com.gensee.vote.VoteGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * The room's vote and card events for the vote panel and the card forwarder. It remembers which
 * votes this user has submitted, so that a second submit only shows the summary.
 */
public class VoteDataModel implements IVoteCallBack {

    public VoteCallback voteCallback;
    public CardCallback cardCallback;
    /**
     * Holds the ids from getM_strId of votes the user submitted. The set drops duplicates, and
     * nothing in this class removes ids.
     */
    public final Set<String> submitted = new HashSet<>();
    public boolean panelClosed;

    public interface VoteCallback {

        void showVote2(VoteGroup voteGroup);

        void dismissVote();

        void showBodyView();
    }

    public interface CardCallback {

        void onCardPublish(Card card);

        void onCardEnd();

        void onCardResultPublish(int cardId, int count, int[] selections, int[] percents);

        void onCardSubmit(long cardId, int[] selections);
    }

    public void setVoteCallback(VoteCallback voteCallback) {
        this.voteCallback = voteCallback;
    }

    public void setCardListener(CardCallback cardCallback) {
        this.cardCallback = cardCallback;
    }

    public boolean isVoteSubmitted(String voteId) {
        return submitted.contains(voteId);
    }

    public void setPanelClosed(boolean closed) {
        this.panelClosed = closed;
    }

    @Override
    public void onVotePublish(VoteGroup group) {
        // The flag is reset before showing, so a later deadline for this vote shows the panel
        // again.
        panelClosed = false;
        if (voteCallback != null) {
            voteCallback.showVote2(group);
        }
    }

    /** A result is shown again even if the user had closed the vote. */
    @Override
    public void onVotePublishResult(VoteGroup group) {
        onVotePublish(group);
    }

    @Override
    public void onVoteDeadline(VoteGroup group) {
        // For example: publish, then the user closes the panel, then the deadline arrives: nothing
        // is shown. A later result does show, because onVotePublishResult goes through
        // onVotePublish.
        if (voteCallback != null && !panelClosed) {
            voteCallback.showVote2(group);
        }
    }

    @Override
    public void onVoteSubmit(VoteGroup group) {
        // The submit is only recorded and no callback fires; the panel learns of it through
        // isVoteSubmitted.
        submitted.add(group.getM_strId());
    }

    @Override
    public void onCardPublish(Card card) {
        if (cardCallback != null) {
            cardCallback.onCardPublish(card);
        }
    }

    @Override
    public void onCardEnd() {
        if (cardCallback != null) {
            cardCallback.onCardEnd();
        }
    }

    @Override
    public void onCardResultPublish(int cardId, int count, int[] selections, int[] percents) {
        if (cardCallback != null) {
            cardCallback.onCardResultPublish(cardId, count, selections, percents);
        }
    }

    @Override
    public void onCardSubmit(long cardId, int[] selections) {
        if (cardCallback != null) {
            cardCallback.onCardSubmit(cardId, selections);
        }
    }
}

/*
 * Receives card events from the vote data model and passes publish, end and result events on to
 * one CardListener set through setListener. Each event is dropped while no listener is set, and
 * card submissions are ignored.
 */
package app.card2;

import com.gensee.card.Card;

import app.vote.VoteDataModel;

public class CardForwarder implements VoteDataModel.CardCallback {

    public CardForwarder.CardListener listener;

    public interface CardListener {

        void onCardPublish(Card card);

        void onCardEnd();

        /**
         * The selections and percent arrays are handed on as received, without copying.
         */
        void onCardResultPublish(int voteId, int count, int[] selections, int[] percent);

    }

    public void setListener(CardForwarder.CardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCardPublish(Card card) {
        if (listener != null) {
            listener.onCardPublish(card);
        }
    }

    @Override
    public void onCardEnd() {
        if (listener != null) {
            listener.onCardEnd();
        }
    }

    @Override
    public void onCardResultPublish(int voteId, int count, int[] selections, int[] percent) {
        if (listener != null) {
            listener.onCardResultPublish(voteId, count, selections, percent);
        }
    }

    /**
     * Submissions are not forwarded; CardListener has no counterpart for them.
     */
    @Override
    public void onCardSubmit(long cardId, int[] selections) {

    }
}

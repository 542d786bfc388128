/*
 * Two tests wire the live room's UI to player-side objects without a real stream. A ChatFragment
 * added to a FragmentActivity receives a message through Player.onChatMessage. A GSImplVoteView
 * bound with VotePlayer receives a vote built in memory. Vote commits are checked through
 * LiveLocalStore, where a committed vote's key from buildVoteKey appears among getVoteIds.
 */
package com.live.genseelib.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.gensee.player.Player;
import com.gensee.vote.VoteAnswer;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VoteQuestion;
import com.live.genseelib.R;
import com.live.genseelib.view.GSImplVoteView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import live.common.LiveLocalStore;
import live.common.VotePlayer;

/** The live room's chat panel and vote form, bound to the player as the room binds them. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomPanelsTest {

    @Test
    public void chatPanelShowsThePlayersMessages() {
        Player player = new Player();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatFragment fragment = new ChatFragment(player);
        // commitNow attaches the fragment synchronously, so its rootView exists before the message
        // is sent.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        player.onChatMessage("Li", "hello");
        ListView list = fragment.rootView.findViewById(R.id.impchatview);
        // The adapter's first item joins sender and text as "Li: hello".
        assertEquals("Li: hello", list.getAdapter().getItem(0));
    }

    @Test
    public void voteIsCommittedOnlyWhenEveryQuestionIsAnswered() {
        Context context = RuntimeEnvironment.getApplication();
        GSImplVoteView view = new GSImplVoteView(context);
        new VotePlayer().bindVoteView(view);
        VoteAnswer yes = new VoteAnswer();
        yes.setM_strText("yes");
        VoteQuestion question = new VoteQuestion();
        question.setM_strType("single");
        question.setM_strText("Clear?");
        // The question offers two answers, the second without text; one checked answer completes
        // the single question.
        question.setM_answers(Arrays.asList(yes, new VoteAnswer()));
        VotePlayerGroup group = new VotePlayerGroup();
        group.setM_strId("v1");
        group.setM_strText("Lesson vote");
        group.setM_questions(Collections.singletonList(question));
        view.onVotePublish(group);

        // Committing before any answer is picked shows the vote_please_dawan_all toast and stores
        // nothing for v1.
        view.findViewById(R.id.vote_receiver_commit_btn).performClick();
        assertEquals(context.getString(R.string.vote_please_dawan_all), ShadowToast.getTextOfLatestToast());
        assertFalse(LiveLocalStore.getInstance().getVoteIds(context)
                .contains(LiveLocalStore.getInstance().buildVoteKey(context, "v1")));

        ViewGroup answers = view.findViewById(R.id.vote_receive_answe_item_ly);
        ((CheckBox) answers.getChildAt(0)).setChecked(true);
        view.findViewById(R.id.vote_receiver_commit_btn).performClick();
        assertTrue(LiveLocalStore.getInstance().getVoteIds(context)
                .contains(LiveLocalStore.getInstance().buildVoteKey(context, "v1")));
        // After a successful commit the button is disabled, so the same vote cannot be sent again.
        assertFalse(view.findViewById(R.id.vote_receiver_commit_btn).isEnabled());
    }
}

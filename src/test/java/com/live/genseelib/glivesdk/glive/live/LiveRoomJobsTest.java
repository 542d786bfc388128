package com.live.genseelib.glivesdk.glive.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.card.Card;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.qa.RtQaMsg;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.holder.qa.impl.QaMsgQueue;
import com.gensee.net.AbsRoomSite;
import com.gensee.qa.QaQuestion;
import com.gensee.room.RtSdk;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.vote.VoteAnswer;
import com.gensee.vote.VoteGroup;
import com.gensee.vote.VoteQuestion;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.holder.chat.EmotionHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import app.chat.manager.RtLiveRoom;
import app.webcast.WebcastPrefs;
import liveroom.LiveRoomLauncher;
import liveroom.LiveRoomLauncherTest;

/** The room's jobs as a student meets them once joined: the teacher acts through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {

    private final UserInfo teacher = new UserInfo(7, "teacher", UserInfo.ROLE_HOST);
    private LiveAcitivity room;
    private RtSdk sdk;

    /** Joins a room of the site's course 信访条例解读 through the launcher, on Wi-Fi with free storage, as the live course does. */
    @Before
    public void join() {
        LiveRoomLauncherTest.onlineDevice();
        AbsRoomSite.setRoomSubject("12345678", "信访条例解读");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomLauncher.startLiveFromParams(host, "127.0.0.1", ServiceType.WEBCAST, "student", "",
                "12345678", "42", null, false, 0);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        room = Robolectric.buildActivity(LiveAcitivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        sdk = RtLiveRoom.getInstance().getRtSdk();
        sdk.userJoin(teacher);
    }

    /** The room is one per process: each test leaves it as the student does, by back and exit. */
    @After
    public void leave() {
        room.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        ShadowLooper.idleMainLooper();
        AbsRoomSite.setRoomSubject("12345678", null);
    }

    /** Taps the view as a user does: only while it shows, has a size on the screen and takes taps. */
    private void click(int id) {
        click(room.findViewById(id));
    }

    public static void click(View view) {
        frame();
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.isEnabled());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a button by the picture it shows. */
    private void tapPicture(int id) {
        ImageView button = room.findViewById(id);
        assertNotNull(button.getDrawable());
        click(button);
    }

    /**
     * A finger's tap where the view shows: the window hands the touch to whatever takes it there
     * (a label over a toggle, the video, the page); then the wait that tells a tap from a double tap.
     */
    public static void touch(Activity screen, View view) {
        touch(screen, view, 1);
    }

    /** As many taps, 150 ms apart, where the view shows: two make a double tap. */
    public static void touch(Activity screen, View view, int taps) {
        frame();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = screen.getWindow().getDecorView();
        for (int down = 0; down < taps * 150; down += 150) {
            window.dispatchTouchEvent(MotionEvent.obtain(now + down, now + down, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(now + down, now + down + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Whether the whole text shows inside the panel: as tall as its lines ask, its foot within the panel's. */
    private static boolean wholeIn(View panel, String text) {
        TextView view = PersonalTab.find(panel, text);
        int height = view.getHeight();
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        boolean whole = view.getMeasuredHeight() <= height && bounds(view)[3] <= bounds(panel)[3];
        view.requestLayout();
        frame();
        return whole;
    }

    /** Lets a frame pass, so the lists lay out their rows on the screen. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** How many texts that hold the words a user sees under the view (shown, of a size on the screen). */
    private static int shownTexts(View view, String words) {
        frame();
        return texts(view, words);
    }

    private static int texts(View view, String words) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return 0;
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(words) ? 1 : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += texts(((ViewGroup) view).getChildAt(i), words);
            }
        }
        return count;
    }

    /** Scrolls the list, as a user does, until a shown row holds the words, and taps that row. */
    private static void tapRow(ListView list, String words) {
        for (int item = list.getCount() - 1; item >= 0; item--) {
            list.setSelection(item);
            frame();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (texts(row, words) > 0 && row.getTop() >= 0 && row.getBottom() <= list.getHeight()) {
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
        }
        throw new AssertionError("no row shows " + words);
    }

    /** A view's place on the screen: left, top, right, bottom. */
    private static int[] bounds(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[] {at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()};
    }

    /** The tabs sit under the video; each tab's content fills the room below them, above the chat bar when it has one. */
    @Test
    public void eachTabShowsItsContentBelowTheTabs() {
        View tabs = room.findViewById(R.id.midTabs);
        frame();
        assertEquals(bounds(room.findViewById(R.id.videoLayout))[3], bounds(tabs)[1]);
        assertTrue(bounds(room.findViewById(R.id.titleLayout))[3] <= bounds(tabs)[1]);
        int[][] contents = {{R.id.lyTab1, R.id.docLayout}, {R.id.lyTab2, R.id.public_chat_ly}, {R.id.lyTab4, R.id.introLayout},
                {R.id.lyTab3, R.id.qa_ly}, {R.id.lyTab1, R.id.docLayout}};
        for (int[] tab : contents) {
            click(tab[0]);
            View content = room.findViewById(tab[1]);
            assertTrue(content.isShown());
            assertEquals(bounds(tabs)[3], bounds(content)[1]);
            View bar = room.findViewById(R.id.input_bottom_ly);
            assertEquals(bar.isShown() ? bounds(bar)[1] : bounds(room.findViewById(R.id.relRoot))[3], bounds(content)[3]);
            if (tab[0] == R.id.lyTab4) {
                assertFalse(room.findViewById(R.id.public_chat_ly).isShown() || room.findViewById(R.id.docLayout).isShown());
            }
        }
        assertEquals(1, shownTexts(tabs, room.getString(R.string.gl_doc)));
    }

    /** The Q&A tab taken after the chat tab shows the questions alone, the chat no longer over them. */
    @Test
    public void theQaTabAfterTheChatTabHidesTheChat() {
        click(R.id.lyTab2);
        assertTrue(room.findViewById(R.id.public_chat_ly).isShown());
        click(R.id.lyTab3);
        assertTrue(room.findViewById(R.id.qa_ly).isShown());
        assertFalse(room.findViewById(R.id.public_chat_ly).isShown());
    }

    /** The top bar names the room by the subject its site gave it, which the room tells once joined. */
    @Test
    public void theTopBarShowsTheRoomsSubject() {
        frame();
        TextView title = room.findViewById(R.id.txtTitle);
        assertTrue(title.isShown() && title.getWidth() > 0);
        assertEquals("信访条例解读", title.getText().toString());
    }

    @Test
    public void aSecondChatWithinTwoSecondsIsHeldBackWithTheAppsTip() {
        // The room opens on its first tab (the document under the video); the chat tab brings
        // the chat and its bar.
        assertFalse(room.findViewById(R.id.input_bottom_ly).isShown());
        click(R.id.lyTab2);
        EditText input = room.findViewById(R.id.chat_content_edt);
        assertTrue(input.isShown() && input.getHeight() > 0);
        input.setText("first");
        assertEquals(1, shownTexts(room.findViewById(R.id.input_bottom_ly), room.getString(R.string.gl_chat_send)));
        click(R.id.chat_send_tv);
        input.setText("second");
        click(R.id.chat_send_tv);
        assertEquals("first", sdk.getPublicChats().get(sdk.getPublicChats().size() - 1).getContent());
        assertEquals(room.getString(R.string.gl_chat_quickly),
                ((TextView) room.findViewById(R.id.msg_bottom_tv)).getText().toString());
    }

    @Test
    public void rollCallIsAnsweredFromItsPanel() {
        sdk.hostRollcall(60);
        ShadowLooper.idleMainLooper();
        View panel = room.findViewById(R.id.rollcall_ly);
        assertEquals(1, shownTexts(panel, " 0 1 : 0 0 ")); // the minute left, as the countdown spaces it
        // the sign-in button is tapped by its label
        click(PersonalTab.find(panel, room.getString(R.string.gl_rollcall_sign_in)));
        assertTrue(sdk.getRollcallAcks().contains(sdk.getSelf().getId()));
        assertEquals(View.GONE, room.findViewById(R.id.rollcall_ly).getVisibility());
    }

    @Test
    public void handIsRaisedAndLoweredFromTheBarATapOnTheVideoShows() {
        // Once the teacher has started the live, a tap on the video shows its bar with the hand.
        sdk.roomPublish(State.S_RUNNING.getValue(), null);
        View video = room.findViewById(R.id.videoLayout);
        assertEquals(0, shownTexts(video, room.getString(R.string.gl_hand_raise)));
        touch(room, video);
        View hand = (View) PersonalTab.find(video, room.getString(R.string.gl_hand_raise)).getParent();
        click(hand);
        assertTrue(hand.findViewById(R.id.imgHand).isSelected());
        click(hand);
        assertFalse(hand.findViewById(R.id.imgHand).isSelected());
    }

    /** A raised hand counts down its minute and then goes down by itself. */
    @Test
    public void aRaisedHandGoesDownOnceItsMinuteIsUp() {
        sdk.roomPublish(State.S_RUNNING.getValue(), null);
        View video = room.findViewById(R.id.videoLayout);
        touch(room, video);
        View hand = (View) PersonalTab.find(video, room.getString(R.string.gl_hand_raise)).getParent();
        click(hand);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        touch(room, video);
        assertTrue(hand.isShown() && hand.findViewById(R.id.imgHand).isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(hand.findViewById(R.id.imgHand).isSelected());
    }

    @Test
    public void theDanmakuPictureShowsTheCommentsOverTheVideoAndHidesThem() {
        sdk.hostSetting("chat.barrage.enable", 1); // the room lets comments fly over the video
        View comments = room.findViewById(R.id.danmukuView);
        assertFalse(comments.isShown());
        tapPicture(R.id.imgDanmaku);
        frame();
        assertTrue(comments.isShown() && comments.getHeight() > 0);
        assertTrue(bounds(comments)[3] <= bounds(room.findViewById(R.id.midTabs))[1]);
        tapPicture(R.id.imgDanmaku);
        assertFalse(comments.isShown());
    }

    @Test
    public void aMicTheTeacherOpensShowsOnTheVideoAndItsTapClosesIt() {
        sdk.audioOpenMic(null); // the teacher opens the student's microphone
        ShadowLooper.idleMainLooper();
        View mic = room.findViewById(R.id.pad_mic_view_rel);
        assertNotNull(((ImageView) ((ViewGroup) mic).getChildAt(0)).getDrawable());
        click(mic);
        assertFalse(mic.isShown());
        assertEquals(room.getString(R.string.gl_audio_closed),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
    }

    @Test
    public void questionIsAskedAndTheTeachersAnswerArrives() {
        assertEquals(1, shownTexts(room.findViewById(R.id.lyTab3), room.getString(R.string.live_tab_qa)));
        click(R.id.lyTab3);
        ((EditText) room.findViewById(R.id.chat_content_edt)).setText("what is a vector?");
        click(R.id.chat_send_tv);
        List<QaQuestion> questions = sdk.getQuestions(); // the room keeps earlier tests' questions
        QaQuestion asked = questions.get(questions.size() - 1);
        assertEquals("what is a vector?", asked.getStrQuestionContent());
        assertTrue(sdk.answer(teacher, asked.getStrQuestionId(), "an arrow"));
        ShadowLooper.idleMainLooper();
        List<RtQaMsg> shown = QaMsgQueue.getIns().getMsgList();
        assertEquals("an arrow", shown.get(shown.size() - 1).getAnswer());
        frame();
        assertEquals(1, shownTexts(room.findViewById(R.id.qa_ly), "an arrow"));
        // A second answer: the question and its answers no longer fit, so the list's rows are
        // reused as the user scrolls down and back up. A row shows the question once: on its
        // own, or quoted under its answer.
        assertTrue(sdk.answer(teacher, asked.getStrQuestionId(), "a direction"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the list follows the new answer before the reader scrolls
        ListView list = room.findViewById(R.id.qa_ly).findViewById(R.id.chat_list_lv);
        for (int scroll : new int[] {10000, -10000}) {
            list.scrollListBy(scroll);
            frame();
            for (int i = 0; i < list.getChildCount(); i++) {
                int item = list.getFirstVisiblePosition() + i - list.getHeaderViewsCount();
                if (item >= 0 && item < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount()) {
                    View row = list.getChildAt(i);
                    assertEquals(1, texts(row, "what is a vector?"));
                    assertTrue(texts(row, "an arrow") + texts(row, "a direction") <= 1);
                }
            }
        }
        View questionRow = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertEquals(0, texts(questionRow, "an arrow") + texts(questionRow, "a direction"));
    }

    /** A classmate's question reaches the student's Q&A tab once the teacher publishes it. */
    @Test
    public void aClassmatesQuestionShowsOnceTheTeacherPublishesIt() {
        UserInfo classmate = new UserInfo(21, "han mei", UserInfo.ROLE_ATTENDEE);
        sdk.userJoin(classmate);
        QaQuestion asked = sdk.ask(classmate, "why is the sky blue?");
        click(R.id.lyTab3);
        View qa = room.findViewById(R.id.qa_ly);
        assertEquals(0, shownTexts(qa, "why is the sky blue?"));
        sdk.qaPublish(asked.getStrQuestionId(), true, null); // as the teacher publishes it
        ShadowLooper.idleMainLooper();
        assertEquals(1, shownTexts(qa, "why is the sky blue?"));
    }

    /** The public chat has its own list: the teacher's message lands there, not in the Q&A list. */
    @Test
    public void aTeachersPublicMessageShowsInThePublicChatsOwnList() {
        sdk.deliverChat(teacher, new ChatMsg("hello class", "hello class", 0, "m1"));
        ShadowLooper.idleMainLooper();
        ListView chat = room.findViewById(R.id.public_chat_ly).findViewById(R.id.chat_list_lv);
        assertSame(chat, room.getChatPanel().listView);
        assertEquals(1, room.getChatPanel().adapter.getCount());
        ListView qa = room.findViewById(R.id.qa_ly).findViewById(R.id.chat_list_lv);
        assertEquals(0, qa.getAdapter().getCount() - qa.getHeaderViewsCount() - qa.getFooterViewsCount());
    }

    private static VoteQuestion question(String id, String text, VoteAnswer... answers) {
        VoteQuestion question = new VoteQuestion();
        question.setM_strId(id);
        question.setM_strType("single");
        question.setM_strText(text);
        question.setM_answers(Arrays.asList(answers));
        return question;
    }

    private static VoteAnswer answer(String id, String text) {
        VoteAnswer answer = new VoteAnswer();
        answer.setM_strId(id);
        answer.setM_strText(text);
        return answer;
    }

    /** Taps the choice beside the shown option text: the options of each question, in order. */
    private void tapOption(View panel, String option, int question) {
        ArrayList<View> shown = new ArrayList<>();
        panel.findViewsWithText(shown, option, View.FIND_VIEWS_WITH_TEXT);
        click(((View) shown.get(question).getParent()).findViewById(R.id.vote_answer_single_iv));
    }

    @Test
    public void voteOfTwoQuestionsIsAnsweredAndSubmittedByItsSubmitButton() {
        VoteAnswer yes = answer("a1", "yes");
        VoteAnswer no = answer("b2", "no");
        VoteGroup group = new VoteGroup();
        group.setM_strId("v1");
        group.setM_strText("Lesson vote");
        group.setM_questions(Arrays.asList(question("q1", "Clear?", yes, answer("b1", "no")),
                question("q2", "Too fast?", answer("a2", "yes"), no)));
        sdk.hostPublishVote(group);
        ShadowLooper.idleMainLooper();
        View panel = room.findViewById(R.id.vote_ly);
        assertEquals(1, shownTexts(panel, "Lesson vote"));
        assertEquals(1, shownTexts(panel, "Clear?"));
        assertEquals(2, shownTexts(panel, "A.  yes"));
        assertFalse(room.findViewById(R.id.vote_commit_btn).isEnabled());
        tapOption(panel, "A.  yes", 0);
        tapOption(panel, "B.  no", 1);
        // The questions scroll within the panel; its labelled submit stays whole below them.
        assertEquals(1, shownTexts(panel, room.getString(R.string.gl_commit)));
        assertTrue(wholeIn(panel, room.getString(R.string.gl_commit)));
        click(R.id.vote_commit_btn);
        assertTrue(room.voteImpl.isVoteSubmitted("v1"));
        assertTrue(yes.isM_bChoose() && no.isM_bChoose());
        // No option is marked right, so there is no score to show: the panel closes.
        assertFalse(panel.isShown());
    }

    @Test
    public void lotteryWinnersAreListed() {
        sdk.hostLottery((byte) 2, "student\r\nli lei");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, room.findViewById(R.id.lottery_ly).getVisibility());
        assertEquals(2, ((ListView) room.findViewById(R.id.lottery_finish_lv)).getAdapter().getCount());
        frame();
        View panel = room.findViewById(R.id.lottery_ly);
        assertEquals(1, shownTexts(panel, "student"));
        assertEquals(1, shownTexts(panel, "li lei"));
    }

    @Test
    public void documentOpenedByTheTeacherReplacesThePlaceholderUntilClosed() {
        View placeholder = room.findViewById(R.id.docLayout).findViewById(R.id.relDef);
        sdk.getDocModule().openDoc("lesson.pdf", null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, placeholder.getVisibility());
        sdk.getDocModule().docClose(sdk.getDocModule().getCurrentDoc().getDocId(), false, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, placeholder.getVisibility());
    }

    /** Taps a tool of the label bar by its picture. */
    private static void tapTool(ImageView tool) {
        assertNotNull(tool.getBackground());
        click(tool);
    }

    @Test
    public void aStudentOnTheRostrumLabelsTheTeachersDocumentThenUndoesRedoesAndClears() {
        sdk.getDocModule().openDoc("lesson.pdf", null, 0, 0);
        ShadowLooper.idleMainLooper();
        app.doc.VideoDocLabelHolder labels = room.docPageLayer;
        assertFalse(labels.penButton.isShown());
        // The teacher invites the student to the rostrum: the label bar shows over the document.
        sdk.roomSetData("user.rostrum", sdk.getSelf().getId(), null);
        ShadowLooper.idleMainLooper();
        tapTool(labels.penButton);
        assertEquals(com.gensee.doc.CtrlMode.EDIT, labels.docView.getCtrlMode());
        // Two strokes drawn with the pen (the drawing itself is the SDK's).
        labels.docView.addStep();
        labels.docView.addStep();
        assertFalse(labels.nextStepButton.isEnabled());
        tapTool(labels.preStepButton);
        assertEquals(1, labels.docView.getUndoStackSize());
        tapTool(labels.nextStepButton);
        assertEquals(2, labels.docView.getUndoStackSize());
        assertFalse(labels.nextStepButton.isEnabled());
        tapTool(labels.clearButton);
        assertEquals(0, labels.docView.getUndoStackSize());
        assertFalse(labels.preStepButton.isEnabled());
    }

    @Test
    public void trueOrFalseCardIsAnsweredAndItsResultShown() {
        Card card = new Card();
        card.setId("c1");
        card.setType(1);
        card.setItemIds(new int[] {1, 2});
        sdk.hostPublishCard(card);
        ShadowLooper.idleMainLooper();
        View panel = room.findViewById(R.id.card_ly);
        assertEquals(1, shownTexts(panel, room.getString(R.string.gl_card_false)));
        // 对 and 错 are each a finger's width.
        View sure = room.findViewById(R.id.card_publish_option_ly).findViewById(R.id.card_judgment_sure_tv);
        View wrong = room.findViewById(R.id.card_publish_option_ly).findViewById(R.id.card_judgment_error_tv);
        float density = room.getResources().getDisplayMetrics().density;
        assertTrue(sure.getWidth() >= 48 * density && wrong.getWidth() >= 48 * density);
        click(sure);
        assertEquals(1, shownTexts(panel, room.getString(R.string.gl_commit)));
        click(R.id.card_publish_commit_btn);
        assertArrayEquals(new int[] {1}, sdk.getCardAnswer());
        assertFalse(panel.isShown());
        // The teacher publishes the result with "true" as the right answer.
        sdk.hostPublishCardResult(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, shownTexts(panel, String.format(room.getString(R.string.gl_card_attent_count), 1)));
        assertEquals(1, shownTexts(panel, "100%"));
        assertEquals(1, shownTexts(panel, room.getString(R.string.gl_card_result_success)));
        // The teacher's answer, 对, shows as the green "right" mark, not the red "wrong" one.
        ImageView teachers = room.findViewById(R.id.card_result_publish_teach_iv);
        assertTrue(teachers.isShown() && teachers.getWidth() > 0);
        assertEquals(0xFF43A047, ((android.graphics.drawable.GradientDrawable) teachers.getDrawable().getCurrent())
                .getColor().getDefaultColor());
        // The member's own 对 takes the same green mark, and 回答正确 is written in green.
        ImageView mine = room.findViewById(R.id.img_judgment_correct);
        assertTrue(mine.isShown() && mine.getWidth() > 0);
        assertEquals(0xFF43A047, ((android.graphics.drawable.GradientDrawable) mine.getDrawable().getCurrent())
                .getColor().getDefaultColor());
        TextView right = PersonalTab.find(panel, room.getString(R.string.gl_card_result_success));
        assertTrue(Color.green(right.getCurrentTextColor()) > Color.red(right.getCurrentTextColor()));
    }

    @Test
    public void multipleChoiceCardShowsTheTeachersAnswerAndWhetherTheMembersWasRight() {
        Card card = new Card();
        card.setId("c2");
        card.setType(2);
        card.setItemIds(new int[] {1, 2, 3, 4});
        sdk.hostPublishCard(card);
        ShadowLooper.idleMainLooper();
        View panel = room.findViewById(R.id.card_ly);
        assertEquals(1, shownTexts(panel, room.getString(R.string.gl_card_multiple)));
        click(PersonalTab.find(panel, "A"));
        click(PersonalTab.find(panel, "C"));
        click(R.id.card_publish_commit_btn);
        assertArrayEquals(new int[] {1, 3}, sdk.getCardAnswer());
        // The teacher's right answer is A and C: the result shows it and "right", whole, under the chart.
        sdk.hostPublishCardResult(1, 3);
        ShadowLooper.idleMainLooper();
        String teachers = room.getString(R.string.gl_card_result_publish_teach) + " AC";
        assertEquals(1, shownTexts(panel, teachers));
        assertTrue(wholeIn(panel, teachers));
        assertTrue(wholeIn(panel, room.getString(R.string.gl_card_result_success)));
        assertTrue(bounds(room.findViewById(R.id.pieChart))[3] <= bounds(PersonalTab.find(panel, teachers))[1]);
    }

    @Test
    public void cardTheMemberDidNotAnswerShowsNoVerdict() {
        Card first = new Card();
        first.setId("c3");
        first.setType(1);
        first.setItemIds(new int[] {1, 2});
        sdk.hostPublishCard(first);
        ShadowLooper.idleMainLooper();
        click(room.findViewById(R.id.card_publish_option_ly).findViewById(R.id.card_judgment_error_tv));
        click(R.id.card_publish_commit_btn);
        sdk.hostPublishCardResult(1);
        ShadowLooper.idleMainLooper();
        View panel = room.findViewById(R.id.card_ly);
        assertEquals(1, shownTexts(panel, room.getString(R.string.gl_vote_count_failure)));
        // The next card closes with its result while the member has not answered it.
        Card second = new Card();
        second.setId("c4");
        second.setType(1);
        second.setItemIds(new int[] {1, 2});
        sdk.hostPublishCard(second);
        ShadowLooper.idleMainLooper();
        sdk.hostPublishCardResult(2);
        ShadowLooper.idleMainLooper();
        assertEquals(1, shownTexts(panel, String.format(room.getString(R.string.gl_card_attent_count), 0)));
        assertEquals(0, shownTexts(panel, room.getString(R.string.gl_vote_count_failure)));
        assertEquals(0, shownTexts(panel, room.getString(R.string.gl_card_result_success)));
    }

    @Test
    public void privateChatGoesToTheChosenPersonAndTheReplyShowsInThePrivateList() {
        // Hosts' and guests' messages open a private chat when tapped.
        UserInfo guest = new UserInfo(8, "guest", UserInfo.ROLE_PANELIST);
        sdk.userJoin(guest);
        click(R.id.lyTab2);
        sdk.deliverChat(teacher, new ChatMsg("hello class", "hello class", 0, "m1"));
        sdk.deliverChat(guest, new ChatMsg("hi all", "hi all", 0, "m2"));
        frame();
        // A tap on the teacher's message opens a private chat with the teacher.
        tapRow(room.getChatPanel().listView, "hello class");
        ((EditText) room.findViewById(R.id.chat_content_edt)).setText("a word with you");
        click(R.id.chat_send_tv);
        assertEquals(teacher.getId(), sdk.getPrivateChats().get(0).getReceiverId());
        ChatMsg reply = new ChatMsg("after class", "after class", 2, "p2");
        reply.setReceiverId(sdk.getSelf().getId());
        sdk.deliverChat(teacher, reply);
        frame();
        View privateChat = room.findViewById(R.id.private_chat_ly);
        assertEquals(1, shownTexts(privateChat, "a word with you"));
        assertEquals(1, shownTexts(privateChat, "after class"));
        // Closed; the guest writes privately; the chat opened with the guest then shows the
        // guest's earlier message, and only the guest's.
        click(R.id.private_chat_close);
        ChatMsg note = new ChatMsg("see you", "see you", 2, "p3");
        note.setReceiverId(sdk.getSelf().getId());
        sdk.deliverChat(guest, note);
        tapRow(room.getChatPanel().listView, "hi all");
        for (int wait = 0; wait < 100 && shownTexts(privateChat, "see you") == 0; wait++) {
            sleep(); // the chat asks for its messages off the main thread
        }
        assertEquals(1, shownTexts(privateChat, "see you"));
        assertEquals(0, shownTexts(privateChat, "a word with you"));
    }

    @Test
    public void selfChatListHoldsOnlyTheStudentsOwnMessages() {
        click(R.id.lyTab2);
        sdk.deliverChat(teacher, new ChatMsg("hello class", "hello class", 0, "m1"));
        ((EditText) room.findViewById(R.id.chat_content_edt)).setText("mine");
        click(R.id.chat_send_tv);
        // The toggle is tapped where its label shows.
        touch(room, PersonalTab.find(room.findViewById(R.id.input_bottom_ly), room.getString(R.string.gl_chat_only_me)));
        assertTrue(room.findViewById(R.id.chat_bottom_self_iv).isSelected());
        assertEquals(View.VISIBLE, room.findViewById(R.id.public_chat_my_ly).getVisibility());
        assertEquals(1, room.getChatPanel().selfChatHolder.adapter.getCount());
    }

    @Test
    public void redPacketIsGrabbedFromItsPanel() {
        sdk.handOutHongbao(teacher, 100, 1, 0, 0, "well done");
        ShadowLooper.idleMainLooper();
        View panel = room.findViewById(R.id.hongbao_ly);
        assertEquals(1, shownTexts(panel, "well done"));
        assertEquals(1, shownTexts(panel, room.getString(R.string.gl_hb_grab)));
        click(R.id.start_get_hb_iv);
        assertEquals(1, shownTexts(room.findViewById(R.id.hb_result_succ_ly), "100"));
    }

    /** A red packet for one member reaches that member alone, its money already theirs. */
    @Test
    public void aRedPacketForOneMemberShowsOnlyToThatMemberWithItsAmount() {
        UserInfo classmate = new UserInfo(21, "han mei", UserInfo.ROLE_ATTENDEE);
        sdk.userJoin(classmate);
        sdk.handOutHongbao(teacher, 100, 1, 3, classmate.getId(), "for han mei");
        ShadowLooper.idleMainLooper();
        View panel = room.findViewById(R.id.hongbao_ly);
        assertFalse(panel.isShown());
        sdk.handOutHongbao(teacher, 50, 1, 3, sdk.getSelf().getId(), "for you");
        ShadowLooper.idleMainLooper();
        assertEquals(1, shownTexts(panel, String.format(room.getString(R.string.gl_hb_send_from_direct), "teacher")));
        assertEquals(1, shownTexts(room.findViewById(R.id.hb_result_succ_ly), "50"));
    }

    @Test
    public void whileTheRoomReconnectsAGrabOnlyWaitsThenTellsOfTheNetwork() {
        sdk.handOutHongbao(teacher, 100, 1, 0, 0, "well done");
        sdk.reconnect();
        ShadowLooper.idleMainLooper();
        click(R.id.start_get_hb_iv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(room.getString(R.string.gl_hb_net_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void aGrabResultThatArrivesWhileTheRoomReconnectsEndsTheWait() {
        HongbaoInfo packet = sdk.handOutHongbao(teacher, 100, 1, 0, 0, "well done");
        sdk.reconnect();
        ShadowLooper.idleMainLooper();
        click(R.id.start_get_hb_iv);
        sdk.hongbaoGrab(packet.getHongbaoId(), null); // the room answers the grab after all
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(1, shownTexts(room.findViewById(R.id.hb_result_succ_ly), "100"));
        Dialog latest = ShadowDialog.getLatestDialog();
        TextView message = latest == null ? null : latest.findViewById(R.id.message);
        assertFalse(message != null && latest.isShowing()
                && message.getText().toString().equals(room.getString(R.string.gl_hb_net_error)));
    }

    @Test
    public void expressionPickedFromItsPanelGoesOutInTheChat() {
        click(R.id.lyTab2);
        tapPicture(R.id.chat_avatar_iv);
        EmotionHolder panel = room.inputBar.emotionHolder;
        assertTrue(panel.isVisible3());
        frame();
        click(panel.emotionGrid.getChildAt(0));
        click(R.id.chat_send_tv);
        assertEquals("[smile]", sdk.getPublicChats().get(sdk.getPublicChats().size() - 1).getContent());
    }

    @Test
    public void newMessagesWhileReadingOlderOnesRaiseTheNewMessageTip() {
        click(R.id.lyTab2);
        for (int i = 0; i <= MsgQueue.PAGE + 2; i++) {
            sdk.deliverChat(teacher, new ChatMsg("m" + i, "m" + i, 0, "m" + i));
        }
        MsgQueue.getIns().onMessageLoadMore(); // what the chat list asks when pulled down to older messages
        sdk.deliverChat(teacher, new ChatMsg("late", "late", 0, "late"));
        ShadowLooper.idleMainLooper();
        View tip = room.findViewById(R.id.public_chat_ly).findViewById(R.id.new_msg_ly);
        assertEquals(1, shownTexts(tip, String.format(room.getString(R.string.gl_new_msg_tip), 1)));
    }

    /** Opens the top bar's more page and taps its room-settings item with the title. */
    private void openMoreItem(int title) {
        tapPicture(R.id.imgMore);
        GridView grid = room.findViewById(R.id.moreRoomSetGv);
        frame();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView item = grid.getChildAt(i).findViewById(R.id.moreItemTv);
            if (room.getString(title).contentEquals(item.getText())) {
                click((View) item.getParent());
                return;
            }
        }
        throw new AssertionError("no more-page item " + room.getString(title));
    }

    @Test
    public void idcListShowsTheRoomsLinesAndSwitchesToTheTappedOne() {
        sdk.setIDCs(new IDCInfo[] {new IDCInfo("bj", "Beijing"), new IDCInfo("sh", "Shanghai")});
        sdk.setCurIDC("bj", null);
        openMoreItem(R.string.gl_switch_net);
        LinearLayout lines = room.findViewById(R.id.gs_idc_content_ly);
        assertEquals(1, shownTexts(lines, "Beijing"));
        assertEquals(Color.parseColor("#e43e36"), ((TextView) lines.getChildAt(0)).getCurrentTextColor());
        TextView shanghai = (TextView) lines.getChildAt(2);
        assertEquals(1, shownTexts(shanghai, "Shanghai"));
        click(shanghai);
        assertEquals("sh", sdk.getCurIDC());
    }

    @Test
    public void settingsTurnBackgroundPlayOffAndKeepIt() {
        openMoreItem(R.string.gl_setting);
        assertEquals(View.VISIBLE, room.findViewById(R.id.phone_more_setting_ly).getVisibility());
        assertEquals(1, shownTexts(room.findViewById(R.id.pad_hard_encode_iv), room.getString(R.string.gl_setting_hard_encode)));
        View backgroundPlay = room.findViewById(R.id.pad_enable_brackgroun_play_iv);
        assertEquals(1, shownTexts(backgroundPlay, room.getString(R.string.gl_setting_background_play)));
        assertTrue(backgroundPlay.isSelected());
        click(R.id.pad_enable_brackgroun_play_iv);
        assertTrue(!WebcastPrefs.getInstance().getBooleanOrDefault("glive.enable.backgroud.play", true));
    }

    @Test
    public void switchingToMobileDataAsksWhetherToGoOn() {
        LiveRoomLauncherTest.onMobileData(room);
        assertEquals(room.getString(R.string.gl_net_4g),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void medalRankingOpensFromItsLabelWithTheMostMedalsFirst() {
        // A training room with praise and medals on, the teacher on the rostrum; the student reads the chat.
        String[] settings = {"client.training.type", "praise.enable", "medal.enable"};
        for (String setting : settings) {
            sdk.hostSetting(setting, 1);
        }
        try {
            sdk.roomSetData("user.rostrum", teacher.getId(), null);
            click(R.id.lyTab2);
            UserInfo li = new UserInfo(10, "li lei", UserInfo.ROLE_ATTENDEE);
            sdk.userJoin(li);
            sdk.hostPraise("medal", teacher, li);
            ShadowLooper.idleMainLooper();
            View label = room.findViewById(R.id.medal_sort_rl);
            assertEquals(1, shownTexts(label, room.getString(R.string.gl_medal_list_title)));
            click(label);
            // The open ranking follows the medals as they come: wang fang's two go above li lei's one.
            ViewGroup rows = room.findViewById(R.id.medal_recycleview);
            ServerRule.waitFor(() -> shownTexts(rows, "li lei") == 1);
            UserInfo wang = new UserInfo(9, "wang fang", UserInfo.ROLE_ATTENDEE);
            sdk.userJoin(wang);
            sdk.hostPraise("medal", teacher, wang);
            ServerRule.waitFor(() -> shownTexts(rows, "wang fang") == 1);
            sdk.hostPraise("medal", teacher, wang);
            ServerRule.waitFor(() -> shownTexts(rows, "wang fang") == 1 && texts(rows.getChildAt(0), "2") == 1);
            assertEquals(1, shownTexts(rows, "wang fang"));
            assertEquals(1, texts(rows.getChildAt(0), "wang fang") * texts(rows.getChildAt(0), "2"));
            assertEquals(1, texts(rows.getChildAt(1), "li lei") * texts(rows.getChildAt(1), "1"));
        } finally {
            for (String setting : settings) {
                sdk.hostSetting(setting, 0);
            }
        }
    }

    @Test
    public void medalsThatComeTogetherAreAllCountedInTheOpenRanking() {
        String[] settings = {"client.training.type", "praise.enable", "medal.enable"};
        for (String setting : settings) {
            sdk.hostSetting(setting, 1);
        }
        try {
            sdk.roomSetData("user.rostrum", teacher.getId(), null);
            click(R.id.lyTab2);
            UserInfo zhou = new UserInfo(11, "zhou li", UserInfo.ROLE_ATTENDEE);
            sdk.userJoin(zhou);
            sdk.hostPraise("medal", teacher, zhou);
            ShadowLooper.idleMainLooper();
            click(room.findViewById(R.id.medal_sort_rl));
            ViewGroup rows = room.findViewById(R.id.medal_recycleview);
            ServerRule.waitFor(() -> shownTexts(rows, "zhou li") == 1);
            // zhang wei's two medals come before the ranking has shown the first: it shows both
            UserInfo zhang = new UserInfo(12, "zhang wei", UserInfo.ROLE_ATTENDEE);
            sdk.userJoin(zhang);
            sdk.hostPraise("medal", teacher, zhang);
            sdk.hostPraise("medal", teacher, zhang);
            ServerRule.waitFor(() -> shownTexts(rows, "zhang wei") == 1 && texts(rows.getChildAt(0), "2") == 1);
            assertEquals(1, texts(rows.getChildAt(0), "zhang wei") * texts(rows.getChildAt(0), "2"));
        } finally {
            for (String setting : settings) {
                sdk.hostSetting(setting, 0);
            }
        }
    }

    @Test
    public void medalFromTheTeacherPlaysWithTheWinnersName() {
        // The effect hides again once its animation has played: its text stays.
        sdk.hostSetting("medal.enable", 1);
        try {
            sdk.hostPraise("medal", teacher, sdk.getSelf());
            ShadowLooper.idleMainLooper();
            assertTrue(((TextView) room.findViewById(R.id.medal_effect_name_tv)).getText().toString()
                    .endsWith(room.getString(R.string.gl_medal_receiver_msg)));
        } finally {
            sdk.hostSetting("medal.enable", 0);
        }
    }
}

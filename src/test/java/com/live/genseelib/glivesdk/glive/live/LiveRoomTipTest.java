package com.live.genseelib.glivesdk.glive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.net.AbsRoomSite;
import com.gensee.room.RtSdk;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.glive.pad.PadReceiverActivity;
import com.live.genseelib.glivesdk.holder.reward.CustomAmountDialog;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.chat.manager.RtLiveRoom;
import liveroom.LiveRoomLauncherTest;

/**
 * Tipping (打赏), in the rooms the launcher opens on a 1080x1920 phone: a member picks an amount of the room's, or types
 * one, and pays; another member's paid tip plays its effect and reads in the chat; the host's board lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveRoomTipTest {

    private ActivityController<? extends Activity> controller;

    /** Joins room 12345678, whose site offers these amounts ("" for none), in this mode, as the launcher opens it for this screen. */
    private <T extends Activity> T join(LiveMode mode, String amounts, Class<T> screen) {
        AbsRoomSite.setRoomTipping("12345678", amounts);
        LiveRoomLauncherTest.onlineDevice();
        controller = Robolectric.buildActivity(screen, LiveRoomLauncherTest.launch(mode, screen)).setup();
        ShadowLooper.idleMainLooper();
        return screen.cast(controller.get());
    }

    /** A member's room of this screen, once the teacher's live runs. */
    private <T extends Activity> T open(String amounts, Class<T> screen) {
        T room = join(LiveMode.WATCH, amounts, screen);
        RtLiveRoom.getInstance().getRtSdk().roomPublish(State.S_RUNNING.getValue(), null);
        ShadowLooper.idleMainLooper();
        return room;
    }

    @After
    public void leave() {
        LiveRoomLauncherTest.leave(controller);
        AbsRoomSite.setRoomTipping("12345678", null);
    }

    /** Taps the text that shows these words in the view, where it shows. */
    private static void tapWords(Activity room, View in, String words) {
        TextView text = findShown(in, words);
        assertNotNull(words + " is not shown", text);
        LiveRoomJobsTest.touch(room, text);
    }

    private static TextView findShown(View in, String words) {
        LiveRoomJobsTest.frame();
        TextView text = PersonalTab.find(in, words);
        return text != null && text.getWidth() > 0 && text.getHeight() > 0 ? text : null;
    }

    /** The order was asked for: the room's loading came up and has ended. */
    private static void assertOrderAsked(BaseActivity room) {
        ShadowLooper.idleMainLooper();
        assertNotNull(room.progressDialog);
        assertFalse(room.progressDialog.isShowing());
    }

    /**
     * 打赏 on the chat bar, in portrait, opens the room's amounts at the foot; one picked and paid
     * asks for an order of that amount in fen, and the unpaid tip is neither counted nor told to the chat.
     */
    @Test
    public void aMemberPicksOneOfTheRoomsAmountsAndPays() {
        LiveAcitivity room = open("3,9.9,18", LiveAcitivity.class);
        LiveRoomJobsTest.click(room.findViewById(R.id.lyTab2));
        int rows = room.getChatPanel().adapter.getCount();
        LiveRoomJobsTest.touch(room, room.findViewById(R.id.chat_reward_iv));

        View panel = room.findViewById(R.id.gs_reward_root_view);
        View sponsor = room.findViewById(R.id.gs_ll_sponsor);
        assertTrue(panel.isShown());
        Rect screen = PortraitLiveActivityTest.place(room.findViewById(R.id.relRoot));
        assertEquals(screen, PortraitLiveActivityTest.place(panel));
        assertEquals(screen.bottom, PortraitLiveActivityTest.place(sponsor).bottom);
        assertEquals(screen.width(), sponsor.getWidth());
        assertNotNull(findShown(panel, "¥3.00"));
        assertNotNull(findShown(panel, "¥18.00"));
        assertFalse(room.findViewById(R.id.gs_ll_sponsor_line2).isShown());
        tapWords(room, panel, "¥9.90");
        assertTrue(room.findViewById(R.id.gs_tv_sum5).isSelected());
        assertFalse(room.findViewById(R.id.gs_tv_sum1).isSelected());
        tapWords(room, panel, room.getString(R.string.pay_now));
        assertOrderAsked(room);
        assertEquals(990, RtLiveRoom.getInstance().getRtSdk().orders().get(0).getMoney());

        RtLiveRoom.getInstance().getRtSdk().tipQueryTotalAmount(null);
        ShadowLooper.idleMainLooper();
        assertEquals("0.00", ((TextView) room.findViewById(R.id.txtTipAmount)).getText().toString());
        assertEquals(rows, room.getChatPanel().adapter.getCount());
    }

    /**
     * A room with tipping and no amounts: 打赏 opens the custom amount, whose commit stays off
     * while the amount is empty or out of 0.01–2000, and a valid one asks for the order.
     */
    @Test
    public void withNoAmountsTheMemberTypesOne() {
        LiveAcitivity room = open("", LiveAcitivity.class);
        LiveRoomJobsTest.click(room.findViewById(R.id.lyTab2));
        LiveRoomJobsTest.touch(room, room.findViewById(R.id.chat_reward_iv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomAmountDialog && dialog.isShowing());
        View window = dialog.getWindow().getDecorView();
        EditText amount = window.findViewById(R.id.gs_et_sponsor_sum);
        assertEquals(room.getString(R.string.gl_reward_amount_hint), amount.getHint().toString());
        TextView commit = findShown(window, room.getString(R.string.pay_now));
        assertNotNull(commit);
        for (String refused : new String[] {"", "0", "2000.01"}) {
            amount.setText(refused);
            assertFalse(refused, commit.isEnabled());
        }
        assertFalse(window.findViewById(R.id.gs_iv_custom_sum_back).isShown());
        amount.setText("0.29");
        LiveRoomJobsTest.click(commit);
        assertEquals(29, RtLiveRoom.getInstance().getRtSdk().orders().get(0).getMoney());
        assertOrderAsked(room);
        // a tap on the dim space above the amount, the keyboard down, closes the dialog
        View dim = window.findViewById(R.id.input_bottom_top_ly);
        LiveRoomJobsTest.frame();
        assertTrue(dialog.isShowing() && dim.isShown() && dim.getWidth() > 0 && dim.getHeight() > 0);
        int[] at = new int[2];
        dim.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + dim.getWidth() / 2f, at[1] + dim.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    /** A third decimal typed is cut: the amount shows two, and the order asks for what it shows. */
    @Test
    public void aThirdDecimalTypedIsCutFromTheAmountPaid() {
        LiveAcitivity room = open("", LiveAcitivity.class);
        LiveRoomJobsTest.click(room.findViewById(R.id.lyTab2));
        LiveRoomJobsTest.touch(room, room.findViewById(R.id.chat_reward_iv));
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText amount = window.findViewById(R.id.gs_et_sponsor_sum);
        amount.setText("1.23");
        amount.append("9");
        assertEquals("1.23", amount.getText().toString());
        LiveRoomJobsTest.click(findShown(window, room.getString(R.string.pay_now)));
        assertEquals(123, RtLiveRoom.getInstance().getRtSdk().orders().get(0).getMoney());
    }

    /**
     * On a pad, in landscape, the chat bar's 打赏 opens the amounts at the side, where the one
     * picked and paid asks for its order in fen; 自定义 swaps them for the custom amount, whose
     * back brings them again, and a tap on the room beside them closes them.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void onAPadTheAmountsOpenBesideTheRoomAndClose() {
        PadReceiverActivity room = open("3,8.8,18,19.9", PadReceiverActivity.class);
        TextView reward = room.findViewById(R.id.chat_reward_iv);
        LiveRoomJobsTest.frame();
        assertEquals(room.getString(R.string.gl_reward), reward.getText().toString());
        PortraitLiveActivityTest.assertReadsWhole(reward, PortraitLiveActivityTest.place(room.findViewById(R.id.chat_bottom_ll)));
        LiveRoomJobsTest.touch(room, reward);
        View panel = room.findViewById(R.id.gs_reward_root_view);
        Rect sponsor = PortraitLiveActivityTest.place(room.findViewById(R.id.gs_ll_sponsor));
        Rect whole = PortraitLiveActivityTest.place(panel);
        assertTrue(panel.isShown() && sponsor.right == whole.right && sponsor.height() == whole.height()
                && sponsor.width() < whole.width() / 2);
        tapWords(room, panel, "¥19.90");
        tapWords(room, panel, room.getString(R.string.pay_now));
        assertOrderAsked(room);
        assertEquals(1990, RtLiveRoom.getInstance().getRtSdk().orders().get(0).getMoney());

        tapWords(room, panel, room.getString(R.string.gl_reward_custom));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomAmountDialog && dialog.isShowing());
        assertFalse(panel.isShown());
        LiveRoomJobsTest.click(findShown(dialog.getWindow().getDecorView(), room.getString(R.string.pa_back)));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
        assertTrue(panel.isShown());

        LiveRoomJobsTest.touch(room, room.findViewById(R.id.gs_view_cover));
        assertFalse(panel.isShown());
    }

    /** Opens the member's room of the screen with tipping on, where 赵敏 pays a tip of 8.80. */
    private Activity tipIn(Class<? extends Activity> screen) {
        Activity room = open("3,8.8,18", screen);
        RtSdk sdk = RtLiveRoom.getInstance().getRtSdk();
        UserInfo tipper = new UserInfo(21, "赵敏", UserInfo.ROLE_ATTENDEE);
        sdk.userJoin(tipper);
        ShadowChoreographer.setPaused(true); // the effect's frames wait until the test lets them go
        sdk.deliverTip(tipper, 880);
        return room;
    }

    /**
     * The effect's first frame shows the tipper's name whole on the screen, clear of the back, beside the playing bag;
     * let go, the effect plays to its end and its line goes; the chat's tip row reads 赵敏 打赏了 after the tip icon.
     */
    private static void assertTipShows(Activity room) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView name = room.findViewById(R.id.tip_effect_tv1);
        assertEquals("赵敏", name.getText().toString());
        View decor = room.getWindow().getDecorView();
        PortraitLiveActivityTest.assertReadsWhole(name, new Rect(0, 0, decor.getWidth(), decor.getHeight()));
        assertFalse(Rect.intersects(PortraitLiveActivityTest.place(name), PortraitLiveActivityTest.place(room.findViewById(R.id.imgBack))));
        View bag = room.findViewById(R.id.tip_effect_bag_iv1);
        assertTrue(bag.isShown() && bag.getWidth() > 0 && ((AnimationDrawable) bag.getBackground()).isRunning());
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(name.isShown());
        TextView tiped = PersonalTab.shown(decor, room.getString(R.string.gl_gs_tip_tiped));
        assertNotNull("no tip row in the chat", tiped);
        ViewGroup row = (ViewGroup) tiped.getParent();
        StringBuilder reads = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView) {
                reads.append(((TextView) row.getChildAt(i)).getText());
            }
        }
        assertEquals("赵敏 打赏了", reads.toString());
        assertTrue(row.getChildAt(0).isShown() && row.getChildAt(0).getBackground() != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void aPaidTipPlaysItsEffectAndReadsInTheChat() {
        Activity room = tipIn(LiveAcitivity.class);
        PureVideoLiveActivityTest.tap(room, R.string.live_tab_chat);
        assertTipShows(room);
    }

    /** The pad room plays the tip in its own effect lines, low over its document, and its chat beside reads it. */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void thePadRoomPlaysItsOwnEffect() {
        assertTipShows(tipIn(PadReceiverActivity.class));
    }

    /** The video host's room of 12345678, with tipping on. */
    private LiveAcitivity host() {
        return join(LiveMode.PUBLISH_VIDEO_DOC, "3,8.8,18", LiveAcitivity.class);
    }

    /** The top bar's 打赏 opens the board, which shows the loaded answer: no longer the loading word. */
    private static View openBoard(LiveAcitivity room) {
        LiveRoomJobsTest.touch(room, PersonalTab.find(room.findViewById(R.id.titleLayout), room.getString(R.string.gl_reward)));
        View board = room.findViewById(R.id.gs_tipboard_view);
        assertTrue(board.isShown());
        assertNull(PersonalTab.find(board, room.getString(R.string.loading)));
        return board;
    }

    /** Another member's paid tip: the board lists the tipper with the amount, and the total; back closes it. */
    @Test
    public void theHostsBoardListsTheTipperWithTheTotal() {
        LiveAcitivity room = host();
        PersonalTab.press(room, room.getString(R.string.gl_start_live));
        RtLiveRoom.getInstance().getRtSdk().deliverTip(new UserInfo(9, "赵敏", UserInfo.ROLE_ATTENDEE), 880);
        // the top bar has gone by the time the host looks: a tap on the video brings it back
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        LiveRoomJobsTest.touch(room, room.findViewById(R.id.localvideoview_rl));
        assertNotNull(PersonalTab.find(room.findViewById(R.id.ll_tip_board), "8.80"));
        View board = openBoard(room);
        TextView name = PersonalTab.find(board, "赵敏");
        assertNotNull(name);
        assertNotNull(PersonalTab.find((View) name.getParent(), "8.80"));
        TextView total = board.findViewById(R.id.gs_tip_total_money);
        assertTrue(total.isShown() && "8.80".contentEquals(total.getText()));
        LiveRoomJobsTest.touch(room, PersonalTab.find(board, room.getString(R.string.pa_back)));
        assertFalse(board.isShown());
    }

    /** With no tips yet the board shows its empty word, not the loading; the device's back closes it before it asks to leave. */
    @Test
    public void anEmptyBoardSaysSo() {
        LiveAcitivity room = host();
        View board = openBoard(room);
        assertNotNull(PersonalTab.find(board, room.getString(R.string.common_empty)));
        room.onBackPressed();
        assertFalse(board.isShown());
    }
}

package com.live.genseelib.glivesdk.glive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.net.AbsRoomSite;
import com.gensee.routine.State;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.chat.manager.RtLiveRoom;
import liveroom.LiveRoomLauncherTest;

/** A member tips the teacher (打赏): picks an amount of the room's, or types one, and pays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveRoomTipTest {

    private ActivityController<? extends Activity> controller;

    /** Joins room 12345678, whose site offers these amounts ("" for none), as the launcher opens it for this screen, once the teacher's live runs. */
    private <T extends Activity> T open(String amounts, Class<T> screen) {
        AbsRoomSite.setRoomTipping("12345678", amounts);
        LiveRoomLauncherTest.onlineDevice();
        controller = Robolectric.buildActivity(screen, LiveRoomLauncherTest.launch(LiveMode.WATCH, screen)).setup();
        ShadowLooper.idleMainLooper();
        RtLiveRoom.getInstance().getRtSdk().roomPublish(State.S_RUNNING.getValue(), null);
        ShadowLooper.idleMainLooper();
        return screen.cast(controller.get());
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
     * asks for the order, and the unpaid tip is neither counted nor told to the chat.
     */
    @Test
    public void aMemberPicksOneOfTheRoomsAmountsAndPays() {
        LiveAcitivity room = open("3,8.8,18", LiveAcitivity.class);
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
        tapWords(room, panel, "¥8.80");
        assertTrue(room.findViewById(R.id.gs_tv_sum5).isSelected());
        assertFalse(room.findViewById(R.id.gs_tv_sum1).isSelected());
        tapWords(room, panel, room.getString(R.string.pay_now));
        assertOrderAsked(room);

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
        amount.setText("12.5");
        LiveRoomJobsTest.click(commit);
        assertOrderAsked(room);
    }

    /**
     * On a pad, in landscape, the chat bar's 打赏 opens the amounts at the side; 自定义 swaps them
     * for the custom amount, whose back brings them again, and a tap on the room beside them
     * closes them.
     */
    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void onAPadTheAmountsOpenBesideTheRoomAndClose() {
        PadReceiverActivity room = open("3,8.8,18,66", PadReceiverActivity.class);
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
        assertNotNull(findShown(panel, "¥66.00"));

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
}

package com.live.genseelib.glivesdk.glive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.net.AbsRoomSite;
import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.live.genseelib.glivesdk.glive.pad.PadReceiverActivity;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.chat.manager.RtLiveRoom;
import liveroom.LiveRoomLauncherTest;

/** Another member's paid tip, as a member sees it in the room the launcher opens on a 1080x1920 phone: its effect and its chat line. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveRoomTipEffectTest {

    private ActivityController<? extends Activity> controller;

    @After
    public void leave() {
        LiveRoomLauncherTest.leave(controller);
        AbsRoomSite.setRoomTipping("12345678", null);
    }

    /** Opens the member's room of the screen with tipping on, where 赵敏 pays a tip of 8.80. */
    private Activity tipIn(Class<? extends Activity> screen) {
        AbsRoomSite.setRoomTipping("12345678", "3,8.8,18");
        LiveRoomLauncherTest.onlineDevice();
        controller = Robolectric.buildActivity(screen, LiveRoomLauncherTest.launch(LiveMode.WATCH, screen)).setup();
        ShadowLooper.idleMainLooper();
        RtSdk sdk = RtLiveRoom.getInstance().getRtSdk();
        UserInfo tipper = new UserInfo(21, "赵敏", UserInfo.ROLE_ATTENDEE);
        sdk.userJoin(tipper);
        ShadowChoreographer.setPaused(true); // the effect's frames wait until the test lets them go
        sdk.deliverTip(tipper, 880);
        return controller.get();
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
}

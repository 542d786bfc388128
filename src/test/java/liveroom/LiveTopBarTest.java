package liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.glive.live.LiveRoomJobsTest;
import com.live.genseelib.glivesdk.glive.live.PureVideoLiveActivityTest;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.chat.manager.RtLiveRoom;

/** The video-and-document host room's top bar as the launcher opens it on a 1080x1920 phone: each control tapped by its word. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveTopBarTest {

    private LiveAcitivity room;
    private ActivityController<LiveAcitivity> controller;

    /** The room lets comments fly over the video, so its danmaku button shows; tipping stays off. */
    @Before
    public void open() {
        LiveRoomLauncherTest.onlineDevice();
        controller = Robolectric.buildActivity(LiveAcitivity.class,
                LiveRoomLauncherTest.launch(LiveMode.PUBLISH_VIDEO_DOC, LiveAcitivity.class)).setup();
        room = controller.get();
        RtLiveRoom.getInstance().getRtSdk().hostSetting("chat.barrage.enable", 1);
        LiveRoomJobsTest.frame();
    }

    @After
    public void leave() {
        LiveRoomLauncherTest.leave(controller);
    }

    private void tap(int word) {
        PureVideoLiveActivityTest.tap(room, word);
    }

    /** 弹幕 shows the comments over the video and hides them again, its button selected while they show. */
    @Test
    public void danmakuTurnsTheCommentsOnAndOff() {
        View comments = room.findViewById(R.id.ly_danmakuView);
        View button = room.findViewById(R.id.imgDanmaku);
        boolean shown = comments.isShown();
        tap(R.string.hwmconf_bubble_message_mode);
        assertEquals(!shown, comments.isShown());
        assertEquals(!shown, button.isSelected());
        tap(R.string.hwmconf_bubble_message_mode);
        assertEquals(shown, comments.isShown());
        assertEquals(shown, button.isSelected());
    }

    /** 更多 opens the more panel over the room. */
    @Test
    public void moreOpensTheMorePanel() {
        View panel = room.findViewById(R.id.more_page_rl);
        assertFalse(panel.isShown());
        tap(R.string.gl_pt_more);
        assertTrue(panel.isShown());
    }

    /** 返回 asks the host whether to end the live; 继续 keeps the room. */
    @Test
    public void backAsksWhetherToEndTheLive() {
        tap(R.string.pa_back);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertEquals(room.getString(R.string.gl_end_webcast), ((TextView) asked.findViewById(R.id.message)).getText().toString());
        PersonalTab.shown(asked.getWindow().getDecorView(), room.getString(R.string.gl_continues)).performClick();
        assertFalse(asked.isShowing());
        assertTrue(RtLiveRoom.getInstance().getRtSdk().isJoined());
    }

    /** While tipping is off, the top bar shows no tip board and so no bare amount. */
    @Test
    public void noTipBoardWhileTippingIsOff() {
        assertFalse(RtLiveRoom.getInstance().isDashangEnabled());
        assertFalse(room.findViewById(R.id.ll_tip_board).isShown());
        assertFalse(PersonalTab.shows(room, "0.00"));
    }
}

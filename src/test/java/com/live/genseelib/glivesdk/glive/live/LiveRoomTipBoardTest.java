package com.live.genseelib.glivesdk.glive.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.gensee.net.AbsRoomSite;
import com.gensee.routine.UserInfo;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.chat.manager.RtLiveRoom;
import liveroom.LiveRoomLauncherTest;

/** The host's tip board in a room with tipping on, opened from the top bar's 打赏 as the launcher opens the host room on a 1080x1920 phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveRoomTipBoardTest {

    private LiveAcitivity room;
    private ActivityController<LiveAcitivity> controller;

    @Before
    public void open() {
        AbsRoomSite.setRoomTipping("12345678", "3,8.8,18");
        LiveRoomLauncherTest.onlineDevice();
        controller = Robolectric.buildActivity(LiveAcitivity.class,
                LiveRoomLauncherTest.launch(LiveMode.PUBLISH_VIDEO_DOC, LiveAcitivity.class)).setup();
        room = controller.get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void leave() {
        LiveRoomLauncherTest.leave(controller);
        AbsRoomSite.setRoomTipping("12345678", null);
    }

    /** The top bar's 打赏 opens the board, which shows the loaded answer: no longer the loading word. */
    private View openBoard() {
        LiveRoomJobsTest.touch(room, PersonalTab.find(room.findViewById(R.id.titleLayout), room.getString(R.string.gl_reward)));
        View board = room.findViewById(R.id.gs_tipboard_view);
        assertTrue(board.isShown());
        assertNull(PersonalTab.find(board, room.getString(R.string.loading)));
        return board;
    }

    /** Another member's paid tip: the board lists the tipper with the amount, and the total; back closes it. */
    @Test
    public void theHostsBoardListsTheTipperWithTheTotal() {
        PersonalTab.press(room, room.getString(R.string.gl_start_live));
        RtLiveRoom.getInstance().getRtSdk().deliverTip(new UserInfo(9, "赵敏", UserInfo.ROLE_ATTENDEE), 880);
        // the top bar has gone by the time the host looks: a tap on the video brings it back
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        LiveRoomJobsTest.touch(room, room.findViewById(R.id.localvideoview_rl));
        assertNotNull(PersonalTab.find(room.findViewById(R.id.ll_tip_board), "8.80"));
        View board = openBoard();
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
        View board = openBoard();
        assertNotNull(PersonalTab.find(board, room.getString(R.string.common_empty)));
        room.onBackPressed();
        assertFalse(board.isShown());
    }
}

package liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.gensee.routine.State;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.chat.manager.RtLiveRoom;

/** A member's room as the launcher opens it once the teacher has started the live: the controls over the video and over the document, tapped by their words. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReceiverBarsTest {

    private ActivityController<LiveAcitivity> controller;
    private LiveAcitivity room;

    @Before
    public void join() {
        LiveRoomLauncherTest.onlineDevice();
        controller = Robolectric.buildActivity(LiveAcitivity.class, LiveRoomLauncherTest.launch(LiveMode.WATCH, LiveAcitivity.class)).setup();
        room = controller.get();
        ShadowLooper.idleMainLooper();
        RtLiveRoom.getInstance().getRtSdk().roomPublish(State.S_RUNNING.getValue(), null);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void leave() {
        LiveRoomLauncherTest.leave(controller);
    }

    private TextView tap(int word) {
        return PureVideoLiveActivityTest.tap(room, word);
    }

    /** A tap on the video shows its bar: 举手 puts the hand up (the control turns selected), 全屏 turns the room to landscape. */
    @Test
    public void theVideosBarRaisesTheHandAndTurnsTheRoomFullScreen() {
        LiveRoomJobsTest.touch(room, room.findViewById(R.id.videoLayout));
        View hand = (View) tap(R.string.gl_hand_raise).getParent();
        assertTrue(hand.findViewById(R.id.imgHand).isSelected());
        assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        tap(R.string.gl_full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
    }

    /**
     * A tap on the document under the video shows the document's bar, whose 全屏 turns the room to landscape; once the
     * device has turned, the room stays (it takes the rotation itself) and its document fills the turned screen.
     */
    @Test
    public void theDocumentsBarTurnsTheRoomFullScreen() {
        LiveRoomJobsTest.touch(room, room.findViewById(R.id.docView));
        View bar = room.findViewById(R.id.docLayout).findViewById(R.id.rightBar);
        View fullScreen = tap(R.string.gl_full_screen);
        while (fullScreen != bar && fullScreen.getParent() instanceof View) {
            fullScreen = (View) fullScreen.getParent();
        }
        assertEquals(bar, fullScreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(room.getResources().getConfiguration());
        assertSame(room, controller.get());
        LiveRoomJobsTest.frame();
        View page = room.findViewById(R.id.docView);
        assertTrue(page.isShown());
        assertEquals(room.getWindow().getDecorView().getWidth(), page.getWidth());
        assertTrue(page.getWidth() > page.getHeight());
    }
}

package liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.gensee.routine.State;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.glive.live.LiveRoomJobsTest;
import com.live.genseelib.glivesdk.glive.live.PortraitLiveActivityTest;
import com.live.genseelib.glivesdk.glive.live.PureVideoLiveActivityTest;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import java.util.concurrent.TimeUnit;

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

/** A member's room as the launcher opens it once the teacher has started the live: the controls over the video and over the document, tapped by their words, and their full screen left both ways. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReceiverBarsTest {

    private ActivityController<LiveAcitivity> controller;
    private LiveAcitivity room;

    @Before
    public void join() throws Exception {
        LiveRoomLauncherTest.onlineDevice();
        controller = Robolectric.buildActivity(LiveAcitivity.class, LiveRoomLauncherTest.launch(LiveMode.WATCH, LiveAcitivity.class));
        room = controller.get();
        // Android starts the room in the orientation that its manifest gives; Robolectric starts every activity with none.
        Context app = RuntimeEnvironment.getApplication();
        room.setRequestedOrientation(app.getPackageManager().getActivityInfo(new ComponentName(app, LiveAcitivity.class), 0).screenOrientation);
        controller.setup();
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

    /** A tap on the video shows its bar at its foot: 举手 puts the hand up (the control turns selected); no empty column shows at the video's right. */
    @Test
    public void theVideosBarRaisesTheHand() {
        LiveRoomJobsTest.touch(room, room.findViewById(R.id.videoLayout));
        View column = room.findViewById(R.id.videoLayout).findViewById(R.id.rightBar);
        assertFalse(column.isShown() && column.getWidth() > 0);
        View hand = (View) tap(R.string.gl_hand_raise).getParent();
        assertTrue(hand.findViewById(R.id.imgHand).isSelected());
    }

    /**
     * The video's 全屏 turns the room to landscape, where the video fills the turned screen; there 全屏 again, and
     * the next time back, ask for portrait, and once turned the portrait room is back: its tabs, the chat and its input.
     */
    @Test
    public void theVideosFullScreenIsLeftByFullScreenAndByBack() {
        View video = room.findViewById(R.id.videoLayout);
        turnFullScreenAndBack(video, video);
    }

    /**
     * The phone turned by hand to landscape and back leaves the portrait room as it was. Then a tap on the document
     * under the video shows the document's bar, whose 全屏 turns the room to landscape; once the device has turned,
     * the room stays (it takes the rotation itself) and its document fills the turned screen. There 全屏 again, and
     * the next time back, ask for portrait, and once turned the portrait room is back.
     */
    @Test
    public void theDocumentsFullScreenIsLeftByFullScreenAndByBack() {
        // Android turns a room with the phone only where the room leaves its orientation free.
        boolean free = room.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        for (String qualifiers : new String[] {"+land", "+port"}) {
            if (free) {
                LiveRoomLauncherTest.turn(controller, qualifiers);
            }
        }
        assertPortraitRoom();
        turnFullScreenAndBack(room.findViewById(R.id.docView), room.findViewById(R.id.docLayout).findViewById(R.id.rightBar));
    }

    /**
     * Twice: once the bar that the view showed has hidden itself, a tap on the view shows it again, and its 全屏 (one
     * of the bar's controls) asks for landscape; once turned, the view fills the screen and the tabs are gone; 全屏
     * (the first time) or back (the second) asks for portrait, and once turned the portrait room is back.
     */
    private void turnFullScreenAndBack(View view, View bar) {
        for (boolean byBack : new boolean[] {false, true}) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            LiveRoomJobsTest.touch(room, view);
            View fullScreen = tap(R.string.gl_full_screen);
            while (fullScreen != bar && fullScreen.getParent() instanceof View) {
                fullScreen = (View) fullScreen.getParent();
            }
            assertEquals(bar, fullScreen);
            turn(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, "+land");
            assertTrue(view.isShown());
            assertEquals(room.getWindow().getDecorView().getWidth(), view.getWidth());
            assertFalse(room.findViewById(R.id.midTabs).isShown());
            if (byBack) {
                room.onBackPressed();
            } else {
                tap(R.string.gl_full_screen);
            }
            turn(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, "+port");
            assertPortraitRoom();
        }
    }

    /** The room has asked for the orientation; the device turns to it, and the room stays, taking the turn itself. */
    private void turn(int asked, String qualifiers) {
        assertEquals(asked, room.getRequestedOrientation());
        LiveRoomLauncherTest.turn(controller, qualifiers);
    }

    /** The portrait room: the tabs under the video, the chat tab bringing the chat and its input; then the first tab again, the document under the tabs. */
    private void assertPortraitRoom() {
        View tabs = room.findViewById(R.id.midTabs);
        assertTrue(tabs.isShown());
        tap(R.string.live_tab_chat);
        assertTrue(room.findViewById(R.id.public_chat_ly).isShown());
        View input = room.findViewById(R.id.chat_content_edt);
        assertTrue(input.isShown() && input.getHeight() > 0);
        tap(R.string.gl_doc);
        View doc = room.findViewById(R.id.docView);
        assertTrue(doc.isShown() && PortraitLiveActivityTest.place(doc).top >= PortraitLiveActivityTest.place(tabs).bottom);
    }
}

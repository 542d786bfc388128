package liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.entity.ChatMsg;
import com.gensee.routine.UserInfo;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.live.genseelib.glivesdk.glive.live.LiveRoomJobsTest;
import com.live.genseelib.glivesdk.glive.live.PortraitLiveActivity;
import com.live.genseelib.glivesdk.glive.live.PortraitLiveActivityTest;
import com.live.genseelib.glivesdk.glive.live.PureVideoLiveActivity;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.chat.manager.RtLiveRoom;

/** The host rooms' chat lists follow the newest message once they are full, as the launcher opens each room on a 1080x1920 phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChatListFollowTest {

    private Activity room;
    private ActivityController<? extends Activity> controller;

    private void open(LiveMode mode, Class<? extends Activity> screen) {
        LiveRoomLauncherTest.onlineDevice();
        controller = Robolectric.buildActivity(screen, LiveRoomLauncherTest.launch(mode, screen)).setup();
        room = controller.get();
        ShadowLooper.idleMainLooper();
        RtLiveRoom.getInstance().getRtSdk().userJoin(new UserInfo(7, "student", UserInfo.ROLE_ATTENDEE));
    }

    @After
    public void leave() {
        LiveRoomLauncherTest.leave(controller);
    }

    /** A member's message comes in; the list lays it out and the room's 500 ms scroll passes. */
    private void arrives(String text) {
        RtLiveRoom.getInstance().getRtSdk().deliverChat(new UserInfo(7, "student", UserInfo.ROLE_ATTENDEE),
                new ChatMsg(text, text, 0, text));
        for (int wait = 0; wait < 100 && PersonalTab.find(room.findViewById(R.id.chat_list_lv), text) == null; wait++) {
            LiveRoomJobsTest.frame();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Whether the message's row lies within the part of the chat list that shows on the screen. */
    private boolean onScreen(String text) {
        ListView list = room.findViewById(R.id.chat_list_lv);
        View row = PersonalTab.find(list, text);
        assertNotNull(text + " is not among the list's rows", row);
        Rect shown = new Rect();
        Rect at = new Rect();
        return list.getGlobalVisibleRect(shown) && row.getGlobalVisibleRect(at) && at.height() == row.getHeight() && shown.contains(at);
    }

    /** Whether the message has a row that shows: a row the list has not laid out does not. */
    private boolean onScreenIfShown(String text) {
        return PersonalTab.find(room.findViewById(R.id.chat_list_lv), text) != null && onScreen(text);
    }

    /** Messages come in until they fill the list and more: each newest one shows. */
    @Test
    public void thePortraitRoomsFullChatShowsTheNewestMessage() {
        open(LiveMode.PUBLISH_PURE_VIDEO_PORTRAIT, PortraitLiveActivity.class);
        for (int i = 1; i <= 12; i++) {
            arrives("第" + i + "条");
            assertTrue("第" + i + "条 is not shown", onScreen("第" + i + "条"));
        }
    }

    /**
     * In the pure-video room turned as it asks, members' messages of three lines each fill the chat box and more: each
     * newest row shows whole, the box lying between the top bar and the foot.
     */
    @Test
    public void theTurnedPureVideoRoomsChatShowsItsNewestRowWhole() {
        open(LiveMode.PUBLISH_PURE_VIDEO_LANDSCAPE, PureVideoLiveActivity.class);
        LiveRoomLauncherTest.turn(controller, "+land");
        for (int i = 1; i <= 12; i++) {
            String text = "第" + i + "条\n老师好\n请再讲一遍";
            arrives(text);
            assertTrue("第" + i + "条 is not shown whole", onScreen(text));
            Rect box = PortraitLiveActivityTest.place(room.findViewById(R.id.pure_video_chat_ly));
            assertTrue("第" + i + "条: the box leaves its room", box.top >= PortraitLiveActivityTest.place(room.findViewById(R.id.layout_top_top)).bottom
                    && box.bottom <= PortraitLiveActivityTest.place(room.findViewById(R.id.iv_close_chat)).top);
        }
    }

    /** The reader's finger drags the list by dy pixels, slowly, and rests before it lifts, so the list does not fling. */
    private void drag(int dy) {
        ListView list = room.findViewById(R.id.chat_list_lv);
        LiveRoomJobsTest.frame();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + list.getHeight() / 2f;
        View window = room.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / (float) steps, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + steps * 16 + 200, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + steps * 16 + 250, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * A reader who dragged the list back to older messages stays there while new ones come in, and
     * a tip tells how many; a tap on the tip brings the list to the newest, which it follows again,
     * and the tip goes.
     */
    @Test
    public void aReaderScrolledUpStaysWhereTheyReadAndTheTipBringsTheNewest() {
        open(LiveMode.PUBLISH_PURE_VIDEO_PORTRAIT, PortraitLiveActivity.class);
        for (int i = 1; i <= 12; i++) {
            arrives("第" + i + "条");
        }
        ListView list = room.findViewById(R.id.chat_list_lv);
        drag(list.getHeight() / 2);
        assertFalse(onScreenIfShown("第12条"));
        int reading = list.getFirstVisiblePosition();
        arrives("第13条");
        assertEquals(reading, list.getFirstVisiblePosition());
        assertFalse(onScreenIfShown("第13条"));
        TextView tip = PersonalTab.shown(room.getWindow().getDecorView(), room.getString(R.string.gl_new_msg_tip, 1));
        assertNotNull("no new-message tip", tip);
        LiveRoomJobsTest.touch(room, tip);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue("第13条 is not shown", onScreen("第13条"));
        assertFalse("the tip stays after its tap", tip.isShown());
        arrives("第14条");
        assertTrue("第14条 is not shown", onScreen("第14条"));
        assertFalse("the tip shows again at the list's end", tip.isShown());
    }
}

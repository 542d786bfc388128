/*
 * Checks that a host can open the room's chat input from its labelled control, type a message and
 * send it, and that the message then appears in the room's chat list. `open` builds and sets up
 * the room activity from the launcher's intent for a live mode. It stores the controller and
 * activity that `sendFromTheInput` and `leave` later use, so each test calls `open` first. After
 * each test, `leave` hands the controller to `LiveRoomLauncherTest.leave`.
 */
package com.live.genseelib.glivesdk.glive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.gensee.entity.ChatMsg;
import com.gensee.room.RtSdk;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.chat.manager.RtLiveRoom;
import liveroom.LiveRoomLauncherTest;

/** The host rooms' chat input, opened from each room as the launcher opens it: the host types, sends, and the room shows the message. */
@RunWith(RobolectricTestRunner.class)
public class HostRoomChatTest {

    private Activity room;
    private ActivityController<? extends Activity> controller;

    private void open(LiveMode mode, Class<? extends Activity> screen) {
        LiveRoomLauncherTest.onlineDevice();
        controller = Robolectric.buildActivity(screen, LiveRoomLauncherTest.launch(mode, screen)).setup();
        room = controller.get();
        // Idling the main looper runs any work the activity posted while starting, so the room is
        // ready before a test taps into it.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void leave() {
        LiveRoomLauncherTest.leave(controller);
    }

    /** Taps the room's control by its word, which opens the input; types the message and taps its 发送: the room's chat then shows it. */
    private void sendFromTheInput(int word, String message) {
        PureVideoLiveActivityTest.tap(room, word);
        // The tap has to create the input as a dialog, because `getLatestDialog` only returns the
        // most recently created one.
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        View bar = input.getWindow().getDecorView();
        TextView field = bar.findViewById(R.id.chat_content_edt);
        TextView send = PersonalTab.shown(bar, room.getString(R.string.gl_chat_send));
        assertNotNull("no " + room.getString(R.string.gl_chat_send) + " in the input", send);
        // The field must show and have a size on the screen, so text is typed only where a user
        // could see it.
        assertTrue(field.isShown() && field.getWidth() > 0 && field.getHeight() > 0);
        field.setText(message);
        LiveRoomJobsTest.click(send);

        RtSdk sdk = RtLiveRoom.getInstance().getRtSdk();
        // Only the last public chat is compared, so messages sent before this one don't affect the
        // result.
        List<ChatMsg> chats = sdk.getPublicChats();
        assertEquals(message, chats.get(chats.size() - 1).getContent());
        assertFalse(input.isShowing());
        // This polls for up to 100 frames, each idling 100 ms of looper time, until the text
        // appears, and stops early once it shows.
        for (int wait = 0; wait < 100 && !PersonalTab.shows(room, message); wait++) {
            LiveRoomJobsTest.frame();
        }
        // The text must also be found inside `chat_list_lv`, so the same words shown elsewhere in
        // the room don't count.
        assertTrue(message + " is not shown in the room's chat", PersonalTab.shows(room, message)
                && PersonalTab.find(room.findViewById(R.id.chat_list_lv), message) != null);
    }

    @Test
    public void thePortraitRoomsChatSendsAMessageTheRoomShows() {
        open(LiveMode.PUBLISH_PURE_VIDEO_PORTRAIT, PortraitLiveActivity.class);
        sendFromTheInput(R.string.live_tab_chat, "同学们好");
    }

    @Test
    public void thePureVideoRoomsSaySendsAMessageTheRoomShows() {
        open(LiveMode.PUBLISH_PURE_VIDEO_LANDSCAPE, PureVideoLiveActivity.class);
        sendFromTheInput(R.string.gl_chat_say, "开始上课");
    }
}

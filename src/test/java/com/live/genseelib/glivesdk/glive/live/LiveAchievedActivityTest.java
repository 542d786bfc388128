/*
 * Checks that when the room ends a host's live, the room finishes and starts
 * `LiveAchievedActivity`. That summary screen shows the duration, the host's name and the room's
 * subject, places each figure right of its label, and finishes from its close button. `next` idles
 * the main looper and returns the intent of the activity most recently started on the application.
 * `forgetTheSubject` clears the subject set for room "12345678" after each test.
 */
package com.live.genseelib.glivesdk.glive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.gensee.net.AbsRoomSite;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.chat.manager.RtLiveRoom;
import liveroom.LiveRoomLauncherTest;

/** A host's live that the room ends shows the live's summary: who hosted it, the room's subject, for how long. */
@RunWith(RobolectricTestRunner.class)
public class LiveAchievedActivityTest {

    private static Intent next() {
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @After
    public void forgetTheSubject() {
        AbsRoomSite.setRoomSubject("12345678", null);
    }

    @Test
    public void aHostsEndedLiveShowsItsDurationAndCloses() {
        LiveRoomLauncherTest.onlineDevice();
        // The subject is set before the room is built, so the summary's title can carry it.
        AbsRoomSite.setRoomSubject("12345678", "信访条例解读");
        ActivityController<PureVideoLiveActivity> room = Robolectric.buildActivity(PureVideoLiveActivity.class,
                LiveRoomLauncherTest.launch(LiveMode.PUBLISH_PURE_VIDEO_LANDSCAPE, PureVideoLiveActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(RtLiveRoom.getInstance().isHostUser());

        // The host starts the live by its labelled button, which then goes; the live runs a minute and five seconds
        // (the timer samples it each second) before the room ends it.
        PersonalTab.press(room.get(), room.get().getString(R.string.gl_start_live));
        assertFalse(room.get().findViewById(R.id.btn_start_live).isShown());
        // 65999 ms stays just short of 66 s, so with one sample a second the last whole second
        // counted is 65, which reads as 00:01:05 further down.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(65999));
        RtLiveRoom.getInstance().getRtSdk().releasedByRoom(0);
        // The summary intent is taken only after the looper is idled in `next`, so any start the
        // room posts on ending is already recorded.
        Intent summary = next();
        assertEquals(LiveAchievedActivity.class.getName(), summary.getComponent().getClassName());
        assertTrue(room.get().isFinishing());
        // The finishing room is taken through the rest of its lifecycle before the summary
        // activity is built from the intent it started.
        room.pause().stop().destroy();

        ActivityController<LiveAchievedActivity> achieved = Robolectric.buildActivity(LiveAchievedActivity.class, summary).setup();
        assertEquals("00:01:05", ((TextView) achieved.get().findViewById(R.id.tv_duration)).getText().toString());
        assertEquals("teacher", ((TextView) achieved.get().findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("信访条例解读", ((TextView) achieved.get().findViewById(R.id.tv_room_title)).getText().toString());
        // the figures each beside its label
        for (int[] figure : new int[][] {{R.id.tv_duration, R.string.gl_achieved_duration}, {R.id.tv_attended_users, R.string.gl_achieved_users}}) {
            TextView value = achieved.get().findViewById(figure[0]);
            // The label is taken as the first child of the value's parent. Because both share a
            // parent, comparing `getRight` with `getLeft` checks that the label ends at or before
            // where the value begins.
            TextView label = (TextView) ((android.view.ViewGroup) value.getParent()).getChildAt(0);
            assertEquals(achieved.get().getString(figure[1]), label.getText().toString());
            assertTrue(label.isShown() && value.getWidth() > 0 && label.getRight() <= value.getLeft());
        }
        TextView close = achieved.get().findViewById(R.id.tv_archive_close);
        assertTrue(close.isShown());
        assertEquals(achieved.get().getString(R.string.gl_archive_close), close.getText().toString());
        // Closing is tested by the visible labelled view's click, and the activity must then be
        // finishing.
        close.performClick();
        assertTrue(achieved.get().isFinishing());
        achieved.pause().stop().destroy();
    }
}

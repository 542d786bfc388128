package liveroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.gensee.routine.UserInfo;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.glive.live.LiveRoomJobsTest;
import com.live.genseelib.glivesdk.glive.live.PureVideoLiveActivityTest;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.chat.manager.RtLiveRoom;
import app.rollcall.ui.RollCallPanel;
import app.webcast.WebcastPrefs;

/** The video-and-document host's roll call, opened from 更多 → 签到 on a 1080x1920 phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoDocRollCallTest {

    /**
     * Two members are in; one answers while the roll call runs. Closed during the count the panel
     * leaves 签到进行中, which brings it back; at the end it names the member who did not answer.
     */
    @Test
    public void theHostStartsARollCallAndSeesWhoDidNotAnswer() {
        LiveRoomLauncherTest.onlineDevice();
        // No roll call in the last minute: the prefs outlive a test, while each test's clock starts anew.
        WebcastPrefs.getInstance().saveLong(RollCallPanel.LAST_START_TIME_KEY, 0);
        ActivityController<LiveAcitivity> controller = Robolectric.buildActivity(LiveAcitivity.class,
                LiveRoomLauncherTest.launch(LiveMode.PUBLISH_VIDEO_DOC, LiveAcitivity.class)).setup();
        LiveAcitivity room = controller.get();
        ShadowLooper.idleMainLooper();
        try {
            RtLiveRoom.getInstance().getRtSdk().userJoin(new UserInfo(7, "学员甲", UserInfo.ROLE_ATTENDEE));
            RtLiveRoom.getInstance().getRtSdk().userJoin(new UserInfo(8, "学员乙", UserInfo.ROLE_ATTENDEE));

            PureVideoLiveActivityTest.tap(room, R.string.gl_pt_more);
            LiveRoomJobsTest.touch(room, PersonalTab.find(room.findViewById(R.id.more_page_rl), room.getString(R.string.gl_rollcall_text)));
            // Frames come as the clock runs, so the minute's count takes a minute; else Robolectric
            // runs the countdown to its end at the first idle.
            ShadowChoreographer.setPaused(true);
            PureVideoLiveActivityTest.tap(room, R.string.gl_rollcall_start);
            // the room hears member 8's answer, as the SDK tells the host
            RtLiveRoom.getInstance().onRoomRollcallAck(8);
            LiveRoomJobsTest.frame();
            assertTrue(PersonalTab.shows(room, "  1/2"));

            LiveRoomJobsTest.touch(room, room.findViewById(R.id.ivRollCallClose));
            assertFalse(PersonalTab.shows(room, "  1/2"));
            PureVideoLiveActivityTest.tap(room, R.string.gl_rollcall_going);
            assertTrue(PersonalTab.shows(room, "  1/2"));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertTrue(PersonalTab.shows(room, room.getString(R.string.gl_rollcall_no_ack_person) + 1));
            assertTrue(PersonalTab.shows(room, "学员甲"));
            assertFalse(PersonalTab.shows(room, "学员乙"));
            View restart = PersonalTab.shown(room.getWindow().getDecorView(), room.getString(R.string.gl_rollcall_restart));
            LiveRoomJobsTest.touch(room, room.findViewById(R.id.ivRollCallClose));
            assertFalse(restart.isShown());
            assertFalse(PersonalTab.shows(room, room.getString(R.string.gl_rollcall_going)));
        } finally {
            // a last frame, so no layout waits when the room is left
            LiveRoomJobsTest.frame();
            ShadowChoreographer.setPaused(false);
            LiveRoomLauncherTest.leave(controller);
        }
    }
}

package com.live.genseelib.glivesdk.glive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gensee.net.AbsRoomSite;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.chat.manager.RtLiveRoom;
import app.webcast.WebcastPrefs;
import liveroom.LiveRoomLauncherTest;

/** A host's portrait pure-video room, opened as the launcher opens it, at 1080×1920. */
@RunWith(RobolectricTestRunner.class)
public class PortraitLiveActivityTest {

    private PortraitLiveActivity room;
    private ActivityController<PortraitLiveActivity> controller;

    private void open() {
        LiveRoomLauncherTest.onlineDevice();
        controller = Robolectric.buildActivity(PortraitLiveActivity.class,
                LiveRoomLauncherTest.launch(LiveMode.PUBLISH_PURE_VIDEO_PORTRAIT, PortraitLiveActivity.class)).setup();
        room = controller.get();
        ShadowLooper.idleMainLooper();
    }

    /** Leaves as the host does, so the next test can join; a room that never joined is left alone, as destroying it ends the process (exitApp). */
    @After
    public void leave() {
        if (RtLiveRoom.getInstance().getRtSdk().isJoined()) {
            LiveRoomLauncherTest.leave(controller);
        }
        AbsRoomSite.setRoomSubject("12345678", null);
        AbsRoomSite.setRoomPassword("12345678", null);
    }

    /** Where the view lies on the screen. */
    public static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The text shows within the rect, on one line and whole: nothing of it ellipsized, its width holding it as drawn. */
    public static void assertReadsWhole(TextView text, Rect within) {
        String words = text.getText().toString();
        assertTrue(words + " at " + place(text), text.isShown() && within.contains(place(text)));
        assertEquals(words, 1, text.getLayout().getLineCount());
        assertTrue(words + " is cut", text.getLayout().getEllipsisCount(0) == 0 && text.getPaint().measureText(words)
                <= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight());
    }

    /**
     * 开始直播 shows low in the middle, clear of the title, time, counts and the first page; a tap
     * starts the live, whose time then runs, and the button goes for good.
     */
    @Test
    public void theHostStartsTheLiveByItsButton() {
        AbsRoomSite.setRoomSubject("12345678", "信访条例解读");
        open();
        String startLive = room.getString(R.string.gl_start_live);
        TextView start = PersonalTab.shown(room.getWindow().getDecorView(), startLive);
        assertNotNull(startLive + " is not shown", start);
        assertSame(room.findViewById(R.id.gs_btn_start_live), start);
        assertTrue(start.getWidth() >= 40 && start.getHeight() >= 40);
        assertTrue(place(start).centerY() > 1920 / 2);
        assertTrue(PersonalTab.shows(room, "信访条例解读"));
        for (int id : new int[] {R.id.tv_room_title, R.id.live_started_time, R.id.tv_room_users, R.id.gs_gs_iv_exit,
                R.id.iv_beauty, R.id.iv_camera, R.id.iv_mic, R.id.iv_chat, R.id.iv_more}) {
            assertFalse(room.getResources().getResourceEntryName(id), Rect.intersects(place(start), place(room.findViewById(id))));
        }

        PersonalTab.press(room, startLive);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals(State.S_RUNNING.getValue(), RtLiveRoom.getInstance().getRtSdk().getPublishedState());
        String time = ((TextView) room.findViewById(R.id.live_started_time)).getText().toString();
        assertTrue(time, time.matches("00:00:0[45]") && PersonalTab.shows(room, time));
        assertFalse(start.isShown());
        assertFalse(PersonalTab.shows(room, room.getString(R.string.gl_resume_live)));
    }

    /**
     * 摄像头 closes the camera: the control turns to its off colour and the mic's voice line takes
     * the preview's place; a second tap opens it again, with 切换摄像头 beside it.
     */
    @Test
    public void theCameraControlClosesAndOpensTheCamera() {
        // the host left the camera open last time
        WebcastPrefs.getInstance().saveInt("CAMERA_STATUS", 1);
        open();
        View camera = room.findViewById(R.id.iv_camera);
        assertTrue(RtLiveRoom.getInstance().isCameraOpened());
        PersonalTab.press(room, room.getString(R.string.gl_pt_camera));
        ShadowLooper.idleMainLooper();
        assertFalse(RtLiveRoom.getInstance().isCameraOpened());
        assertTrue(camera.isSelected());
        assertTrue(room.findViewById(R.id.mic_view_ly).isShown());
        assertFalse(room.findViewById(R.id.localvideoview).isShown());

        PersonalTab.press(room, room.getString(R.string.gl_pt_camera));
        ShadowLooper.idleMainLooper();
        assertTrue(RtLiveRoom.getInstance().isCameraOpened());
        assertFalse(camera.isSelected());
        assertTrue(room.findViewById(R.id.localvideoview).isShown());
        assertTrue(PersonalTab.shows(room, room.getString(R.string.gl_operate_camera_switch)));
    }

    /**
     * Once the camera is open, each control of the first page, 切换摄像头 too, lies whole within a
     * 1080x1920 phone's screen with its word on one line.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void theFirstPageShowsEachWordOnOneLineWithinTheScreen() {
        // a device with a back and a front camera
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        WebcastPrefs.getInstance().saveInt("CAMERA_STATUS", 1);
        open();
        assertTrue(RtLiveRoom.getInstance().isCameraOpened());
        for (int word : new int[] {R.string.gl_pt_beauty, R.string.gl_operate_camera_switch, R.string.gl_pt_camera,
                R.string.gl_pt_mic, R.string.live_tab_chat, R.string.gl_pt_more}) {
            TextView control = PersonalTab.shown(room.getWindow().getDecorView(), room.getString(word));
            assertNotNull(room.getString(word) + " is not shown", control);
            assertReadsWhole(control, new Rect(0, 0, 1080, 1920));
        }
    }

    /**
     * Under the title, 参与人数： shows just before the member count, on one line in the same box and
     * clear of the title, the time and 退出; the host is counted on joining, and another member's arrival too.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void theMemberCountShowsItsWordBeforeTheNumber() {
        open();
        TextView count = room.findViewById(R.id.tv_room_users);
        assertEquals("the host counts itself on joining", "1", count.getText().toString());
        RtLiveRoom.getInstance().getRtSdk().userJoin(new UserInfo(7, "学员甲", UserInfo.ROLE_ATTENDEE));
        ShadowLooper.idleMainLooper();
        TextView word = PersonalTab.shown(room.getWindow().getDecorView(), room.getString(R.string.gl_achieved_users));
        assertNotNull(room.getString(R.string.gl_achieved_users) + " is not shown", word);
        assertEquals("2", count.getText().toString());
        assertTrue(PersonalTab.shows(room, "2"));
        assertSame(word.getParent(), count.getParent());
        Rect before = place(word), after = place(count);
        assertTrue(before + " " + after, before.right <= after.left && after.left - before.right < 16
                && before.top + word.getBaseline() == after.top + count.getBaseline());
        assertEquals(1, word.getLayout().getLineCount());
        for (int id : new int[] {R.id.tv_room_title, R.id.live_started_time, R.id.gs_gs_iv_exit}) {
            assertFalse(room.getResources().getResourceEntryName(id), Rect.intersects(before, place(room.findViewById(id))));
        }
        assertTrue(new Rect(0, 0, 1080, 1920).contains(after));
    }

    /** A wrong room password gets its message, and no start button shows behind it. */
    @Test
    public void noStartButtonBeforeTheRoomTellsItsState() {
        AbsRoomSite.setRoomPassword("12345678", "secret");
        open();
        assertEquals(room.getString(R.string.gl_vod_err_vod_pwd_err),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertFalse(room.findViewById(R.id.gs_btn_start_live).isShown());
    }
}

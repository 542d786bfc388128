package com.live.genseelib.glivesdk.glive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.routine.LiveodItem;
import com.gensee.routine.State;
import com.gensee.view.beauty.GSLocalVideoView;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

import app.chat.manager.RtLiveRoom;
import app.webcast.WebcastPrefs;
import liveroom.LiveRoomLauncherTest;

/** The video-and-document host room's video area as the launcher opens it on a 1080x1920 phone: each control tapped by its word where it lies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PublishVideoHostTest {

    private LiveAcitivity room;
    private ActivityController<LiveAcitivity> controller;

    /** The host left camera and mic open last time; the room lets comments fly over the video, so its danmaku button shows. */
    @Before
    public void open() {
        LiveRoomLauncherTest.onlineDevice();
        WebcastPrefs.getInstance().saveInt("CAMERA_STATUS", 1);
        WebcastPrefs.getInstance().saveInt("MIC_STATUS", 1);
        controller = Robolectric.buildActivity(LiveAcitivity.class,
                LiveRoomLauncherTest.launch(LiveMode.PUBLISH_VIDEO_DOC, LiveAcitivity.class)).setup();
        room = controller.get();
        RtLiveRoom.getInstance().getRtSdk().hostSetting("chat.barrage.enable", 1);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void leave() {
        LiveRoomLauncherTest.leave(controller);
    }

    /** A finger's tap at a point of the screen, then the wait that tells a tap from a double tap. */
    private void tapAt(int x, int y) {
        long now = SystemClock.uptimeMillis();
        View window = room.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Each word of the count box shows whole on one line, within the box, and the box lies clear of each control. */
    public static void assertReadsWholeClearOf(View box, View... controls) {
        Rect boxAt = PortraitLiveActivityTest.place(box);
        for (int i = 0; i < ((ViewGroup) box).getChildCount(); i++) {
            if (((ViewGroup) box).getChildAt(i) instanceof TextView) {
                PortraitLiveActivityTest.assertReadsWhole((TextView) ((ViewGroup) box).getChildAt(i), boxAt);
            }
        }
        for (View control : controls) {
            assertFalse(boxAt + " runs under " + PortraitLiveActivityTest.place(control),
                    Rect.intersects(boxAt, PortraitLiveActivityTest.place(control)));
        }
    }

    /** 开始直播 lies in the video's middle, clear of the top bar's pictures, the title, the time, the counts (under their word) and the switches; a tap there starts the live. */
    @Test
    public void theHostStartsTheLiveByItsWord() {
        TextView start = PersonalTab.shown(room.getWindow().getDecorView(), room.getString(R.string.gl_start_live));
        assertSame(room.findViewById(R.id.btnStart), start);
        assertTrue(start.getWidth() >= 40 && start.getHeight() >= 40);
        for (int id : new int[] {R.id.imgBack, R.id.txtTitle, R.id.imgMore, R.id.imgDanmaku, R.id.count_live_time_tv,
                R.id.count_users_tv, R.id.imgCameraSwitch, R.id.imgLocalVideoSwitch, R.id.imgMicSwitch}) {
            // The document under the video has a time and counts of its own: these are the video's.
            View other = room.findViewById(R.id.videoLayout).findViewById(id);
            if (other == null) {
                other = room.findViewById(id);
            }
            assertTrue(room.getResources().getResourceEntryName(id), other.isShown());
            assertFalse(room.getResources().getResourceEntryName(id),
                    Rect.intersects(PortraitLiveActivityTest.place(start), PortraitLiveActivityTest.place(other)));
        }
        // the members' count under its word
        assertNotNull(PersonalTab.find(room.findViewById(R.id.videoLayout).findViewById(R.id.count_rl), room.getString(R.string.gl_achieved_users)));
        PureVideoLiveActivityTest.tap(room, R.string.gl_start_live);
        assertEquals(State.S_RUNNING.getValue(), RtLiveRoom.getInstance().getRtSdk().getPublishedState());
        assertFalse(start.isShown());
    }

    /** Once the top bar has gone, a tap on the video brings it back; a tap where 更多's picture was asks nothing about an insert, which does not play. */
    @Test
    public void aTapOnTheVideoBringsTheTopBarBack() {
        PersonalTab.press(room, room.getString(R.string.gl_start_live));
        View top = room.findViewById(R.id.titleLayout);
        Rect more = PortraitLiveActivityTest.place(room.findViewById(R.id.imgMore));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(top.isShown());
        LiveRoomJobsTest.touch(room, room.findViewById(R.id.localvideoview_rl));
        assertTrue(top.isShown());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(top.isShown());
        tapAt(more.centerX(), more.centerY());
        Dialog asked = ShadowDialog.getLatestDialog();
        assertFalse(asked != null && asked.isShowing() && room.getString(R.string.gl_sure_stop_lod)
                .equals(((TextView) asked.findViewById(R.id.message)).getText().toString()));
        assertTrue(top.isShown());
    }

    /**
     * The time and counts read whole beside the switches; 摄像头 closes and opens the camera, 麦克风 the mic, each
     * turning grey while off; 切换摄像头 turns the preview to the other camera, and a tap on the count does not.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void theSwitchesDoWhatTheirWordsSay() throws Exception {
        View camera = room.findViewById(R.id.imgLocalVideoSwitch);
        View mic = room.findViewById(R.id.imgMicSwitch);
        assertTrue(RtLiveRoom.getInstance().isCameraOpened() && RtLiveRoom.getInstance().isMicOn());
        View counts = room.findViewById(R.id.videoLayout).findViewById(R.id.count_rl);
        LiveRoomJobsTest.frame();
        assertReadsWholeClearOf(counts, room.findViewById(R.id.imgCameraSwitch), camera, mic);

        PureVideoLiveActivityTest.tap(room, R.string.gl_pt_camera);
        assertFalse(RtLiveRoom.getInstance().isCameraOpened());
        assertTrue(camera.isSelected());
        assertTrue(room.findViewById(R.id.voiceLineView).isShown());
        assertFalse(PersonalTab.shows(room, room.getString(R.string.gl_operate_camera_switch)));
        PureVideoLiveActivityTest.tap(room, R.string.gl_pt_camera);
        assertTrue(RtLiveRoom.getInstance().isCameraOpened());
        assertFalse(camera.isSelected());
        assertTrue(room.findViewById(R.id.localvideoview).isShown());

        PureVideoLiveActivityTest.tap(room, R.string.gl_pt_mic);
        assertFalse(RtLiveRoom.getInstance().isMicOn());
        assertTrue(mic.isSelected());
        PureVideoLiveActivityTest.tap(room, R.string.gl_pt_mic);
        assertTrue(RtLiveRoom.getInstance().isMicOn());
        assertFalse(mic.isSelected());

        // the camera device's stand-in keeps which camera the preview shows
        Field front = GSLocalVideoView.class.getDeclaredField("front");
        front.setAccessible(true);
        GSLocalVideoView preview = room.findViewById(R.id.localvideoview);
        boolean before = front.getBoolean(preview);
        PureVideoLiveActivityTest.tap(room, R.string.gl_operate_camera_switch);
        assertEquals(!before, front.getBoolean(preview));
        LiveRoomJobsTest.touch(room, counts.findViewById(R.id.count_users_tv));
        assertEquals(!before, front.getBoolean(preview));
    }

    /**
     * While the room plays an inserted video (the SDK tells the host it started), a tap on it shows the live's
     * time and counts, each word whole; a tap on the count switches none of the preview's switches under the insert.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void theInsertShowsItsCountsWhole() throws Exception {
        PersonalTab.press(room, room.getString(R.string.gl_start_live));
        LiveodItem insert = new LiveodItem();
        insert.setId("lod-1");
        RtLiveRoom.getInstance().onLodStart(insert);
        ShadowLooper.idleMainLooper();
        LiveRoomJobsTest.touch(room, room.findViewById(R.id.pbVideoView));
        View counts = room.findViewById(R.id.pubLodPlayingLayout).findViewById(R.id.count_rl);
        assertReadsWholeClearOf(counts);

        Field front = GSLocalVideoView.class.getDeclaredField("front");
        front.setAccessible(true);
        boolean before = front.getBoolean(room.findViewById(R.id.localvideoview));
        LiveRoomJobsTest.touch(room, counts.findViewById(R.id.count_users_tv));
        assertEquals(before, front.getBoolean(room.findViewById(R.id.localvideoview)));
    }
}

package com.live.genseelib.glivesdk.glive.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.live.genseelib.glivesdk.glive.live.LiveRoomJobsTest;
import com.live.genseelib.glivesdk.glive.live.PureVideoLiveActivityTest;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import liveroom.LiveRoomLauncherTest;

/** A recorded live opened from a course plays in the VOD screen: its title and length show, it pauses, resumes and seeks. */
@RunWith(RobolectricTestRunner.class)
public class VodActivityTest {

    private static ActivityController<VodActivity> open() {
        LiveRoomLauncherTest.onlineDevice();
        VodSite.registerVod("12345678", new VodObject("vod-1", "Safety training", 5400 * 1000));
        ActivityController<VodActivity> controller = Robolectric.buildActivity(VodActivity.class,
                LiveRoomLauncherTest.launch(LiveMode.VOD, VodActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void aRecordingPlaysPausesResumesAndSeeks() {
        ActivityController<VodActivity> controller = open();
        VodActivity vod = controller.get();

        assertEquals("Safety training", vod.topFloatView.titleView.getText().toString());
        assertEquals("01:30:00", ((TextView) vod.findViewById(R.id.player_all_time_tv)).getText().toString());
        // The pause button under the video, tapped by its picture.
        ImageView pausePlay = vod.findViewById(R.id.pause_play_iv);
        assertNotNull(pausePlay.getDrawable());
        assertFalse(pausePlay.isSelected());
        LiveRoomJobsTest.click(pausePlay);
        assertTrue(pausePlay.isSelected());
        LiveRoomJobsTest.click(pausePlay);
        assertFalse(pausePlay.isSelected());
        LiveRoomJobsTest.click(pausePlay);

        // Dragging the bar of the paused recording to half an hour seeks there and plays on.
        SeekBar bar = vod.findViewById(R.id.player_seekbar_sk);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(1800 * 1000);
        // While dragging, the popup over the video shows where the drop would go.
        assertEquals(View.VISIBLE, vod.findViewById(R.id.seek_pop_ly).getVisibility());
        drag.onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper();
        assertEquals("00:30:00", ((TextView) vod.findViewById(R.id.player_have_time_tv)).getText().toString());
        assertEquals(1800 * 1000, vod.presenter.seekPosition);
        assertFalse(pausePlay.isSelected());

        // The speed button beside the bar, tapped by its picture, lists the speeds by their
        // labels; the one chosen plays the recording faster.
        ImageView speed = vod.findViewById(R.id.speed_rate_iv);
        assertNotNull(speed.getBackground());
        LiveRoomJobsTest.click(speed);
        View speeds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the label's row takes the tap
        ((View) PersonalTab.shown(speeds, vod.getString(R.string.gl_speed_rate_15)).getParent()).performClick();
        assertEquals(com.gensee.media.PlaySpeed.SPEED_150, vod.presenter.player.getSpeed());

        // The tabs under the video say what they open: the chapters tab opens the recording's
        // chapters in place of the document below the tabs.
        ViewGroup chapters = vod.findViewById(R.id.lyTab4);
        assertEquals(vod.getString(R.string.gl_chapter), ((TextView) chapters.getChildAt(0)).getText().toString());
        assertTrue(vod.findViewById(R.id.docLayout).isShown());
        assertFalse(vod.findViewById(R.id.vod_chapter_ly).isShown());
        LiveRoomJobsTest.click(chapters);
        assertTrue(vod.findViewById(R.id.vod_chapter_ly).isShown());
        assertFalse(vod.findViewById(R.id.docLayout).isShown());
        controller.pause().stop().destroy();
    }

    /**
     * 全屏 under the video asks for landscape; once turned, the same room shows the video over the
     * whole screen without its tabs. 全屏 there, and back the next time, ask for portrait, and the
     * turn brings the portrait room back: its tabs, whose chat tab opens the chat.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void fullScreenTurnsTheVideoAndFullScreenOrBackTurnsItBack() {
        ActivityController<VodActivity> controller = open();
        VodActivity vod = controller.get();
        for (boolean byBack : new boolean[] {false, true}) {
            PureVideoLiveActivityTest.tap(vod, R.string.gl_full_screen);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, vod.getRequestedOrientation());
            LiveRoomLauncherTest.turn(controller, "+land");
            View video = vod.findViewById(R.id.videoView);
            assertTrue(video.isShown() && video.getWidth() > video.getHeight());
            assertEquals(vod.getWindow().getDecorView().getWidth(), video.getWidth());
            assertFalse(vod.findViewById(R.id.midTabs).isShown());

            if (byBack) {
                vod.onBackPressed();
            } else {
                PureVideoLiveActivityTest.tap(vod, R.string.gl_full_screen);
            }
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, vod.getRequestedOrientation());
            LiveRoomLauncherTest.turn(controller, "+port");
            LiveRoomJobsTest.click(vod.findViewById(R.id.lyTab2));
            assertTrue(vod.findViewById(R.id.vod_chat_ly).isShown());
            LiveRoomJobsTest.click(vod.findViewById(R.id.lyTab1));
            assertTrue(vod.findViewById(R.id.docLayout).isShown());
        }
        controller.pause().stop().destroy();
    }

    /** A double tap on the video turns it full screen as 全屏 does: the room asks for landscape. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aDoubleTapOnTheVideoAsksForLandscape() {
        ActivityController<VodActivity> controller = open();
        VodActivity vod = controller.get();
        // the video drops a double tap in the room's first half second (real time)
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        LiveRoomJobsTest.touch(vod, vod.findViewById(R.id.videoView), 2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, vod.getRequestedOrientation());
        controller.pause().stop().destroy();
    }
}

package com.live.genseelib.glivesdk.glive.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import liveroom.LiveRoomLauncherTest;

/** A recorded live opened from a course plays in the VOD screen: its title and length show, it pauses, resumes and seeks. */
@RunWith(RobolectricTestRunner.class)
public class VodActivityTest {

    @Test
    public void aRecordingPlaysPausesResumesAndSeeks() {
        LiveRoomLauncherTest.onlineDevice();
        VodSite.registerVod("12345678", new VodObject("vod-1", "Safety training", 5400 * 1000));
        ActivityController<VodActivity> controller = Robolectric.buildActivity(VodActivity.class,
                LiveRoomLauncherTest.launch(LiveMode.VOD, VodActivity.class)).setup();
        ShadowLooper.idleMainLooper();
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
}

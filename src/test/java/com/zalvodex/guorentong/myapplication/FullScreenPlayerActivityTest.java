/*
 * Grants storage permissions and creates an empty temp mp4. It shows the clock-in preview for that
 * path in a FragmentActivity host, taps the preview, and checks that the started
 * FullScreenPlayerActivity's player is given the same path as its source.
 */
package com.zalvodex.guorentong.myapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.zalvodex.guorentong.myapplication.project.clockin.PreviewClockInDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.util.DoubleClickGuard;

/** The clock-in preview of a recorded video plays it full screen. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayerActivityTest {

    @Test
    public void theRecordedClockInVideoPlaysFullScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File video = File.createTempFile("clockin", ".mp4");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Of these arguments, only the video path is checked below.
        PreviewClockInDialogFragment preview = PreviewClockInDialogFragment.newInstance(5, false, 30, video.getPath(), "c1", 0, 0);
        preview.show(host.getSupportFragmentManager(), "preview");
        ShadowLooper.idleMainLooper();

        // Clears the guard's stored click time, so the click below counts as a first click.
        DoubleClickGuard.lastClickTime = 0;
        preview.getDialog().findViewById(R.id.clPreview).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(host).getNextStartedActivity();
        FullScreenPlayerActivity player = Robolectric.buildActivity(FullScreenPlayerActivity.class, started).setup().get();
        // The current url is compared through String.valueOf because the data source returns it as
        // an Object.
        assertEquals(video.getPath(), String.valueOf(player.videoPlayer.jzDataSource.getCurrentUrl()));
    }
}

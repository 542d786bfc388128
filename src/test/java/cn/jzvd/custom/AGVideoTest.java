/*
 * Runs AGVideo against ClockMedia, a media interface whose position is computed from the main
 * looper's clock, so advancing the looper by a duration plays that much video. Each test calls
 * setSource or a variant, then start. It then advances the clock in steps and reads the player's
 * state, start position, study-time reports or seek limit. VIDEO_MS fixes every lesson at 300
 * seconds, which lets the completion test run past the end.
 */
package cn.jzvd.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

/** The course player: where a lesson's video starts, what study time it reports, the trial end. */
@RunWith(RobolectricTestRunner.class)
public class AGVideoTest {
    private static final String URL = "/storage/course/lesson1.mp4";
    private static final long VIDEO_MS = 300_000;

    /** Media that plays on the test's clock, as the device's decoder would on its own. */
    public static class ClockMedia extends JZMediaInterface {
        private final Handler main = new Handler(Looper.getMainLooper());
        /**
         * Position at the last pause or seek; while playing, the current position is derived from
         * it.
         */
        private long position;
        /**
         * Clock time of the last start, or -1 while not playing; isPlaying reads only this.
         */
        private long startedAt = -1;

        public ClockMedia(Jzvd jzvd) {
            super(jzvd);
        }

        /**
         * Completion callback, posted for when the remaining length has played and removed again
         * on pause, seek or release.
         */
        private final Runnable end = () -> jzvd.onCompletion();

        @Override
        public void prepare() {
            main.post(() -> jzvd.onPrepared());
        }

        @Override
        public void start() {
            startedAt = SystemClock.uptimeMillis();
            // Completion is due once what is left has played: from position 40_000 it fires
            // 260_000 ms later.
            main.postDelayed(end, VIDEO_MS - position);
            main.post(() -> jzvd.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0));
        }

        @Override
        public void pause() {
            // The position is frozen before startedAt is cleared, because getCurrentPosition reads
            // startedAt.
            position = getCurrentPosition();
            startedAt = -1;
            main.removeCallbacks(end);
        }

        @Override
        public boolean isPlaying() {
            return startedAt >= 0;
        }

        @Override
        public void seekTo(long time) {
            boolean playing = isPlaying();
            // Pausing drops the old completion, and if the media was playing it restarts at the
            // new spot; a seek to 100_000 while playing schedules completion 200_000 ms later.
            pause();
            position = time;
            if (playing) {
                startedAt = SystemClock.uptimeMillis();
                main.postDelayed(end, VIDEO_MS - position);
            }
        }

        @Override
        public void release() {
            main.removeCallbacks(end);
        }

        @Override
        public long getCurrentPosition() {
            // Clamped to the length: started from 0 and run for 350 s, this reports 300_000.
            return startedAt < 0 ? position : Math.min(VIDEO_MS, position + SystemClock.uptimeMillis() - startedAt);
        }

        @Override
        public long getDuration() {
            return VIDEO_MS;
        }

        @Override
        public void setVolume(float left, float right) {
        }

        @Override
        public void setSpeed(float speed) {
        }

        @Override
        public void setSurface(Surface surface) {
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The surface's arrival starts preparation, which start below simulates with a null
            // surface.
            prepare();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Map<String, Object> lesson(String videoId) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("videoId", videoId);
        return params;
    }

    /** Starts the source as the screen does; the surface then appears and the media plays. */
    private static void start(AGVideo video) {
        // The player is given the class, not an instance, and ClockMedia's constructor takes the
        // player.
        video.setMediaInterface(ClockMedia.class);
        video.startVideo();
        video.mediaInterface.onSurfaceTextureAvailable(null, 1, 1);
        // 10 ms is enough to run the posted prepared and rendering-start callbacks, which leaves
        // the player playing.
        play(Duration.ofMillis(10));
    }

    private static void play(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void aLessonLeftHalfwayStartsAgainWhereTheUserPaused() {
        AGVideo first = new AGVideo(activity);
        first.setSource(URL, "Lesson 1", 1, lesson("v1"));
        start(first);
        assertEquals(Jzvd.STATE_PLAYING, first.state);
        play(Duration.ofSeconds(40));
        first.pause();
        assertEquals(Jzvd.STATE_PAUSE, first.state);
        // Read after pause, this is the frozen position, at least the 40 s played.
        long pausedAt = first.getCurrentPositionWhenPlaying();
        assertTrue(pausedAt >= 40_000);

        // The screen is opened again on the same lesson.
        AGVideo second = new AGVideo(activity);
        second.setSource(URL, "Lesson 1", 1, lesson("v1"));
        start(second);
        // The same videoId v1 makes the new player resume from the paused position.
        assertTrue(second.getCurrentPositionWhenPlaying() >= pausedAt);

        // A lesson the user never played starts at the beginning.
        AGVideo other = new AGVideo(activity);
        other.setSource(URL, "Lesson 2", 1, lesson("v2"));
        // Read straight after setSource: a videoId never played has no saved position.
        assertEquals(0, other.seekToInAdvance);
    }

    @Test
    public void studyTimeIsReportedEachMinuteAndOnceMoreWhenTheVideoEnds() {
        List<Boolean> reports = new ArrayList<>();
        List<Object> sources = new ArrayList<>();
        AGVideo video = new AGVideo(activity);
        Map<String, Object> params = lesson("v3");
        video.setSource(URL, "Lesson 3", 1, params);
        video.setStudyTimeKeeperListener((source, position, isFinish) -> {
            reports.add(isFinish);
            sources.add(source.objects[0]);
        });
        start(video);
        // 150 s of play passes the 60 s and 120 s marks, so there are two reports that are not
        // final.
        play(Duration.ofSeconds(150));
        assertEquals(List.of(false, false), reports);
        // source.objects[0] is the params map given to setSource.
        assertEquals(params, sources.get(0));

        // 350 s in all passes the 300 s end, so completion fires and a final report with isFinish
        // true follows.
        play(Duration.ofSeconds(200));
        assertEquals(Jzvd.STATE_AUTO_COMPLETE, video.state);
        assertTrue(video.videoFinishFlag);
        assertTrue(reports.get(reports.size() - 1));

        // A finished lesson starts from the beginning the next time.
        AGVideo again = new AGVideo(activity);
        again.setSource(URL, "Lesson 3", 1, params);
        assertEquals(0, again.seekToInAdvance);
    }

    @Test
    public void aTrialStopsAtItsFreeLengthAndTellsTheScreen() {
        boolean[] ended = {false};
        AGVideo video = new AGVideo(activity);
        // The first 30_000 ms of the lesson are free.
        video.setExperienceSource(URL, "Open lesson", 30_000, 1, lesson("v4"));
        video.setJzVideoListener(new JzVideoListener() {
            public void selectPartsClick() {
            }

            public void defaultClick() {
            }

            public void nextClick(int jumpPosition) {
            }

            public void throwingScreenClick() {
            }

            public void gotoFullscreen() {
            }

            public void gotoNormalScreen() {
            }

            public void backClick() {
            }

            public void speedClick(float speed) {
            }

            public void experienceEnd() {
                ended[0] = true;
            }
        });
        // The trial flag sits at objects[1] of the data source.
        assertEquals(Boolean.TRUE, video.jzDataSource.objects[1]);
        start(video);
        play(Duration.ofSeconds(20));
        assertFalse(ended[0]);
        // 35 s in all is past the 30 s free length, so the trial ends and the player is paused.
        play(Duration.ofSeconds(15));
        assertTrue(ended[0]);
        assertEquals(Jzvd.STATE_PAUSE, video.state);
    }

    @Test
    public void withoutFastForwardASeekStopsAtWhatWasStudied() {
        AGVideo video = new AGVideo(activity);
        video.setShowTimeSource(URL, "Lesson 5", 10_000, 1, lesson("v5"));
        video.setFastForwardFlag(0);
        video.setFixProgressMaxMills(60_000);
        // The time given to setShowTimeSource becomes the position playback will start from.
        assertEquals(10_000, video.seekToInAdvance);
        // With fast-forward off, seeking is capped at the 60 s set as studied; turning
        // fast-forward on removes the cap, which seekLimit reports as -1.
        assertEquals(60_000, video.seekLimit());
        video.setFastForwardFlag(1);
        assertEquals(-1, video.seekLimit());
    }
}

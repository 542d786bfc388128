package cn.jzvd.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/** The course player: where a lesson's video starts, what study time it reports, the trial end. */
@RunWith(RobolectricTestRunner.class)
public class AGVideoTest {
    private static final String URL = "http://127.0.0.1/course/lesson1.mp4";
    private static final int VIDEO_MS = 300_000;

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0));
    }

    private static Map<String, Object> lesson(String videoId) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("videoId", videoId);
        return params;
    }

    private static void play(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void aLessonLeftHalfwayStartsAgainWhereTheUserPaused() {
        AGVideo first = new AGVideo(activity);
        first.setSource(URL, "Lesson 1", 1, lesson("v1"));
        first.startVideo();
        play(Duration.ofSeconds(1));
        assertEquals(AGVideo.STATE_PLAYING, first.state);
        play(Duration.ofSeconds(40));
        first.pause();
        long pausedAt = first.getCurrentPositionWhenPlaying();
        assertTrue(pausedAt >= 40_000);

        // Another screen opens the same lesson later on.
        AGVideo second = new AGVideo(activity);
        second.setSource(URL, "Lesson 1", 1, lesson("v1"));
        second.startVideo();
        play(Duration.ofSeconds(1));
        assertTrue(second.getCurrentPositionWhenPlaying() >= pausedAt);

        // A lesson the user never played starts at the beginning.
        AGVideo other = new AGVideo(activity);
        other.setSource(URL, "Lesson 2", 1, lesson("v2"));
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
        video.startVideo();
        play(Duration.ofSeconds(150));
        assertEquals(List.of(false, false), reports);
        assertEquals(params, sources.get(0));

        play(Duration.ofSeconds(200));
        assertEquals(AGVideo.STATE_AUTO_COMPLETE, video.state);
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
        assertEquals(Boolean.TRUE, video.jzDataSource.objects[1]);
        video.startVideo();
        play(Duration.ofSeconds(20));
        assertFalse(ended[0]);
        play(Duration.ofSeconds(15));
        assertTrue(ended[0]);
        assertEquals(AGVideo.STATE_PAUSE, video.state);
    }

    @Test
    public void withoutFastForwardASeekStopsAtWhatWasStudied() {
        AGVideo video = new AGVideo(activity);
        video.setShowTimeSource(URL, "Lesson 5", 10_000, 1, lesson("v5"));
        video.setFastForwardFlag(0);
        video.setFixProgressMaxMills(60_000);
        assertEquals(10_000, video.seekToInAdvance);
        assertEquals(60_000, video.seekLimit());
        video.setFastForwardFlag(1);
        assertEquals(-1, video.seekLimit());
    }
}

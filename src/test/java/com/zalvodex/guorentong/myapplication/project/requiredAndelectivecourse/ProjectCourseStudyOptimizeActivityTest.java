package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.project.ProjectItems;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import com.zalvodex.guorentong.myapplication.bean.VideoPosition;
import app.db.VideoPositionDbManager;
import app.util.AppActivityStack;
import cn.jzvd.Jzvd;
import cn.jzvd.custom.AGVideo;
import cn.jzvd.custom.AGVideoTest;

/** Studying a required course: the course list opens the study screen, whose player plays the course's video. */
@RunWith(RobolectricTestRunner.class)
public class ProjectCourseStudyOptimizeActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Opens the item's course list and taps its only course; returns the study screen's intent. */
    private Intent openCourse() {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("coursewareType", 0);
        c.put("coursewareAddress", "/storage/course/lesson1.mp4");
        return ProjectItems.openCourse(serverRule, c);
    }

    @Test
    public void theCoursesVideoPlaysAndKeepsItsPositionWhenPaused() {
        List<Activity> before = new ArrayList<>(AppActivityStack.activityStack);
        Intent intent = openCourse();
        assertEquals(ProjectCourseStudyOptimizeActivity.class.getName(), intent.getComponent().getClassName());
        ProjectCourseStudyOptimizeActivity study = Robolectric.buildActivity(ProjectCourseStudyOptimizeActivity.class, intent).setup().get();
        // the study page opens over the project's screens, and none of them closes
        List<Class<?>> open = new ArrayList<>();
        for (Activity screen : AppActivityStack.activityStack) {
            if (!before.contains(screen) && !screen.isFinishing()) {
                open.add(screen.getClass());
            }
        }
        assertEquals(Arrays.asList(ProjectActivity.class, RequiredElectiveCourseActivity.class, ProjectCourseStudyOptimizeActivity.class), open);
        AGVideo player = study.getPlayer();
        // the lesson is picked once the course's lessons and play settings have come; the user taps play
        ServerRule.waitFor(() -> ProjectCourseStudyOptimizeActivity.Companion.getAiEnabled()
                && org.robolectric.util.ReflectionHelpers.getField(study, "currentMenuItem") != null
                && player.defaultPlayFl.getVisibility() == View.VISIBLE);
        player.defaultPlayFl.performClick();
        assertEquals("/storage/course/lesson1.mp4", player.jzDataSource.getCurrentUrl().toString());
        // the lesson's video plays on media that runs on the test's clock, once the study period allows it
        player.setMediaInterface(AGVideoTest.ClockMedia.class);
        ServerRule.waitFor(() -> player.mediaInterface != null);
        player.mediaInterface.onSurfaceTextureAvailable(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(Jzvd.STATE_PLAYING, player.state);

        // a tap on the picture pauses; the position is kept for the lesson's video
        player.performClick();
        assertEquals(Jzvd.STATE_PAUSE, player.state);
        VideoPosition kept = new VideoPositionDbManager(study).getPositionByVideoId("4101");
        assertTrue(kept.getPosition() >= 30_000);
    }
}

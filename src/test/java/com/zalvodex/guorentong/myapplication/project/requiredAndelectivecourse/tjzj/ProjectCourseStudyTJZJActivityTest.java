/*
 * Drives the supervised course study screen against the test server's store. The helper seeds a
 * course and the project's supervision rules, opens the course list and taps the course. It then
 * launches the study activity from the intent the list started, so each test reaches the screen
 * the way a user would. One test passes a class code, waits until the session and the pending
 * lesson are ready, presses play, and checks that the store received a study entry and a click for
 * course 41. The other passes a real-name requirement and expects a dialog whose confirm button
 * finishes the screen.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.project.StageItemOpener;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.RequiredElectiveCourseActivity;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.DoubleClickGuard;
import server.Store;
import cn.jzvd.custom.AGVideo;

/** A course of a project under the provincial study supervision is studied in the supervised study screen. */
@RunWith(RobolectricTestRunner.class)
public class ProjectCourseStudyTJZJActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Puts project 301 under supervision with the given rules, taps its course 41 on the course list; returns the screen. */
    private ProjectCourseStudyTJZJActivity study(Map<String, Object> rules) {
        // The course's itemId "501" is the same id given to the stage item registered further
        // down, which is what ties this course to that item.
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", "41");
        c.put("itemId", "501");
        c.put("name", "党章学习");
        c.put("duration", "300");
        c.put("coursewareType", 0);
        c.put("coursewareAddress", "/storage/course/lesson1.mp4");
        Store store = StageItemOpener.enrol(serverRule);
        store.list("project.courses").add(c);
        // The rules go on the first stored project as its tjzj map, so each test chooses them only
        // through the argument.
        Map<String, Object> project = store.list("project.projects").get(0);
        project.put("orgId", "88");
        project.put("tjzj", rules);
        StageItemOpener.item(store, "501", "1", "必修课");
        RequiredElectiveCourseActivity list = StageItemOpener.open(RequiredElectiveCourseActivity.class);
        // Both conditions are needed: the list must already treat the course as supervised and
        // must hold exactly one row, or the tap below could hit nothing or start a different
        // screen.
        ServerRule.waitFor(() -> list.isTjzjCourseFlag && list.intermediary.getItemCount() == 1);
        // The static last click time is zeroed so that a click from an earlier test in the same
        // run cannot make this tap look like a repeat.
        DoubleClickGuard.lastClickTime = 0;
        // Positions start with the adapter's header rows, so the header count is the index of the
        // first, and only, course row.
        list.onItemClick(null, list.adapter.getHeadersCount());
        // Starting the next screen happens asynchronously; peeking waits for it without consuming
        // it, and the next call then takes it.
        ServerRule.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ProjectCourseStudyTJZJActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs the activity through create, start and resume with the list's intent, so it
        // sees exactly the extras the list put in.
        return Robolectric.buildActivity(ProjectCourseStudyTJZJActivity.class, next).setup().get();
    }

    @Test
    public void theCoursesLessonOpensAndIsReportedToTheSupervision() {
        // Map.of gives an immutable map; the copy makes the stored rules an ordinary mutable map.
        ProjectCourseStudyTJZJActivity screen = study(new LinkedHashMap<>(Map.of("classCode", "TJ-7")));
        // the user taps play once the course's parameters and lessons have come
        AGVideo player = screen.findViewById(R.id.videoView);
        // Play is pressed only after both the companion's session flag and the private
        // pendingLesson field, read by reflection, are set, because pressing earlier would have no
        // lesson to open.
        ServerRule.waitFor(() -> ProjectCourseStudyTJZJActivity.Companion.getSessionValid()
                && ReflectionHelpers.getField(screen, "pendingLesson") != null);
        // the video at the top, its tabs below it and the lesson on the first tab's page
        assertTrue(PersonalTab.shows(screen, "目录"));
        assertTrue(PersonalTab.shows(screen, "党章学习"));
        // A height above zero proves the player was laid out, and a height below 960 proves it
        // sits above the tabs rather than filling the screen.
        assertTrue(player.getHeight() > 0 && player.getHeight() < 960);
        player.defaultPlayFl.performClick();
        // The store list is fetched once and waitFor keeps polling that same list until the server
        // appends the study entry.
        List<Map<String, Object>> opened = serverRule.server.store.list("project.tjzjStudy");
        ServerRule.waitFor(() -> !opened.isEmpty());
        assertEquals("41", opened.get(0).get("courseId"));
        // The opening is recorded with type "1", and courseId "41" matches the seeded course.
        assertEquals("1", opened.get(0).get("type"));
        // and the opening is counted for the course
        List<Map<String, Object>> clicks = serverRule.server.store.list("project.courseClicks");
        ServerRule.waitFor(() -> !clicks.isEmpty());
        assertEquals("41", clicks.get(0).get("courseId"));
    }

    @Test
    public void withoutRealNameTheCourseClosesWithTheServersMessage() {
        ProjectCourseStudyTJZJActivity screen = study(new LinkedHashMap<>(Map.of("realNameAuth", 1)));
        // The title view is also awaited, because the dialog can report showing before its layout
        // is inflated.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals("未通过实名认证，请先完善身份证信息", title.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Confirming the refusal is what finishes the screen, so the user cannot stay on a course
        // the server turned away.
        assertTrue(screen.isFinishing());
    }
}

/*
 * Tests the course-and-test item of project item 505 against the in-memory server of ServerRule.
 * Each test fills the store's lists (courses, progress, exams, handed-in papers, modules), builds
 * the item's intent with ProjectItems.open, and sets up CourseAndTestActivity from it. It then
 * waits with ServerRule.waitFor for the server's answers to reach the adapter before checking
 * rows, dialogs, the exam bottom sheet and the next started activity. Records are stored before
 * the activity is set up, except the module link in the filter test, which is put on an already
 * stored course.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import android.content.Intent;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.project.ProjectItems;
import com.zalvodex.guorentong.myapplication.project.StageItemOpener;
import com.zalvodex.guorentong.myapplication.project.examination.ExaminationDescV2Activity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.ProjectCourseStudyOptimizeActivity;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store;

/** The course-and-test item of a project: its courses, each with its test, from the server, filtered by module; a row opens its course or its test. */
@RunWith(RobolectricTestRunner.class)
public class CourseAndTestActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Courses 45 (with its test) and 46 of item 505, opened from the project home. */
    private CourseAndTestActivity open() {
        // Two courses of item 505, each lasting "600"; only course 45 gets exam 95 below, so
        // course 46 has no test in the store.
        for (String id : new String[] {"45", "46"}) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", id);
            c.put("itemId", "505");
            c.put("name", "课程" + id);
            c.put("duration", "600");
            serverRule.server.store.list("project.courses").add(c);
        }
        Map<String, Object> exam = new LinkedHashMap<>();
        exam.put("id", "95");
        exam.put("courseId", "45");
        exam.put("projectId", "301");
        exam.put("name", "课后测试");
        serverRule.server.store.list("project.exams").add(exam);
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(505, "11", "课程与测试"));
        return Robolectric.buildActivity(CourseAndTestActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheItemsCoursesWithTheirTestsAndFiltersThemByModule() {
        serverRule.server.store.list("project.modules").add(new LinkedHashMap<>(Map.of("id", "m1", "itemId", "505", "name", "专题一")));
        CourseAndTestActivity activity = open();
        // The course's module is set after setup by changing the stored record itself, so the
        // filtered request made later finds course 45 under module m1.
        serverRule.server.store.find("project.courses", "id", "45").get(0).put("moduleId", "m1");
        // two course rows; the footer row comes after them
        ServerRule.waitFor(() -> activity.adapter.getItemCount() == 3 && activity.searchItems.size() == 2);
        assertEquals(3, activity.adapter.getItemCount());

        // the module filter offers all modules and the item's one; picking it lists its course only
        StageItemOpener.tap(activity.tvModule);
        // The ListView makes no child views until it is measured and laid out; 480x800 gives it
        // room for both entries. Child 0 is the "all modules" entry and child 1 the item's module.
        android.widget.ListView modules = activity.filterListView.findViewById(R.id.listview_father);
        modules.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        modules.layout(0, 0, 480, 800);
        assertEquals("专题一", ((TextView) modules.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // A click at position 1 picks module m1; the adapter then holds course 45 and the footer,
        // 2 in all.
        modules.performItemClick(modules.getChildAt(1), 1, modules.getItemIdAtPosition(1));
        ServerRule.waitFor(() -> activity.adapter.getItemCount() == 2);
        assertEquals(2, activity.adapter.getItemCount());
    }

    @Test
    public void aRowsTestAsksForTheCourseFirstAndItsCourseOpensTheStudyPage() {
        CourseAndTestActivity activity = open();
        View row = StageItemOpener.firstRow(activity.rvCourseAndTest, 2);

        // No progress record is stored here, so the course is unfinished and tapping its test
        // shows the dialog asking for the course first rather than the exam sheet.
        View test = row.findViewById(R.id.clTest);
        assertTrue(test.isShown() && test.isEnabled());
        StageItemOpener.tap(test);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(PersonalTab.find(dialog.getWindow().getDecorView(), "请先完成课程学习，再进行课后测验"));
        // The dialog is dismissed so that the next tap reaches the row and not the dialog.
        dialog.dismiss();

        View course = row.findViewById(R.id.clCourse);
        assertTrue(course.isShown() && course.isEnabled());
        StageItemOpener.tap(course);
        ServerRule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent study = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectCourseStudyOptimizeActivity.class.getName(), study.getComponent().getClassName());
        // The study page gets the tapped row's course as the parcelable "requiredElectiveClicked",
        // so its id is the first course's, 45.
        assertEquals("45", ((RequiredElectiveCourse) study.getParcelableExtra("requiredElectiveClicked")).getId());
    }

    @Test
    public void theTestOfAFinishedCourseOpensItsSheetWithItsRules() {
        Store store = serverRule.server.store;
        store.list("project.courses").add(new LinkedHashMap<>(Map.of("id", "45", "itemId", "505", "name", "课程45", "duration", "600")));
        // A finished progress record for "student" on course 45 is what lets the test tap open the
        // exam sheet instead of the ask-first dialog seen in the test above.
        store.list("project.progress").add(new LinkedHashMap<>(Map.of("userName", "student", "courseId", "45", "isFinish", true)));
        Map<String, Object> exam = new LinkedHashMap<>(Map.of("id", "95", "courseId", "45", "projectId", "301", "name", "课后测试", "passScore", "6"));
        // One assessment group with one question worth 10, so the sheet's total reads 10 beside
        // the stored pass score of 6.
        exam.put("assessList", List.of(Map.of("id", "a1", "questionList", List.of(new LinkedHashMap<>(Map.of("questionsId", "q1", "score", "10"))))));
        store.list("project.exams").add(exam);
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(505, "11", "课程与测试"));
        CourseAndTestActivity activity = Robolectric.buildActivity(CourseAndTestActivity.class, intent).setup().get();

        View test = StageItemOpener.firstRow(activity.rvCourseAndTest).findViewById(R.id.clTest);
        assertTrue(test.isShown());
        StageItemOpener.tap(test);
        ServerRule.waitFor(() -> activity.bottomSheetDialog != null && activity.bottomSheetDialog.getView() != null);
        View sheet = activity.bottomSheetDialog.getView();
        assertTrue(sheet.isShown());
        assertEquals("课后测试", text(sheet, R.id.tv_name));
        assertEquals("课程：课程45", text(sheet, R.id.tvCourseName));
        assertEquals("总分：10", text(sheet, R.id.tv_total_score));
        assertEquals("及格分：6", text(sheet, R.id.tvPassScore));
        // No paper is stored for exam 95, so the attempt count is 0 and the final score shows
        // "--".
        assertEquals("已测验次数：0次", text(sheet, R.id.tvCompleteNum));
        assertEquals("--", text(sheet, R.id.tvFinalScoreValue));
        // the rules under their labels: the attempts the server allows, the time, the scores
        assertEquals("1次 ，取最后得分作为最终成绩", text(sheet, R.id.tvTestNumValue));
        // The sheet's window is laid out at a phone's 1080x1920 so that its views get sizes; the
        // label search and the close button's width and height checks rely on this.
        View window = activity.bottomSheetDialog.getDialog().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        for (String label : new String[] {"测验次数：", "历史得分：", "最终得分：", "开始测验"}) {
            assertNotNull(label, PersonalTab.find(sheet, label));
        }
        View close = sheet.findViewById(R.id.rl_close);
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0);
        // its start button takes the student to the test's paper
        View start = sheet.findViewById(R.id.tv_got_it);
        assertTrue(start.isShown() && start.isEnabled() && start.getHeight() > 0);
        StageItemOpener.tap(start);
        // Moves the main looper's clock on by 20 seconds so that work the start button posts with
        // a delay runs before the started activity is checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20));
        ServerRule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ExaminationDescV2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFinishedCourseShowsItsHoursWhoFinishedItAndItsTestsScore() {
        Store store = serverRule.server.store;
        // Course "period" 2 is what the row shows as "2学时".
        store.list("project.courses").add(new LinkedHashMap<>(Map.of("id", "45", "itemId", "505", "name", "课程45", "duration", "600", "period", "2")));
        store.list("project.progress").add(new LinkedHashMap<>(Map.of("userName", "student", "courseId", "45", "isFinish", true)));
        // another learner is half way through it
        store.list("project.progress").add(new LinkedHashMap<>(Map.of("userName", "other", "courseId", "45", "playProgress", 300)));
        Map<String, Object> exam = new LinkedHashMap<>(Map.of("id", "95", "courseId", "45", "projectId", "301", "name", "课后测试", "passScore", "60"));
        // Two questions worth 40 and 60 make a total of 100; the stored paper's 80.0 out of that
        // total is shown as "80%".
        exam.put("assessList", List.of(Map.of("id", "a1", "questionList", List.of(new LinkedHashMap<>(Map.of("questionsId", "q1", "score", "40")),
                new LinkedHashMap<>(Map.of("questionsId", "q2", "score", "60"))))));
        store.list("project.exams").add(exam);
        // the student's paper as handing it in through the app stores it: its score a decimal
        store.list("project.memPapers").add(new LinkedHashMap<>(Map.of("id", "p1", "examId", "95", "userName", "student", "submitted", true, "score", 80.0)));
        Intent intent = ProjectItems.open(serverRule, ProjectItems.item(505, "11", "课程与测试"));
        CourseAndTestActivity activity = Robolectric.buildActivity(CourseAndTestActivity.class, intent).setup().get();

        View row = StageItemOpener.firstRow(activity.rvCourseAndTest);
        for (String shown : new String[] {"2学时", "已完成1人", "80%"}) {
            assertNotNull(shown, PersonalTab.find(row, shown));
        }
    }

    @Test
    public void theHeaderShowsTheItemsRequiredHoursBesideTheHoursEarned() {
        serverRule.server.store.list("project.courses").add(new LinkedHashMap<>(Map.of("id", "45", "itemId", "505", "name", "课程45", "duration", "600")));
        // the item is assessed: three study hours are asked
        Map<String, Object> item = ProjectItems.item(505, "11", "课程与测试");
        // An assessed item asking for "3" hours; the header shows it as "考核要求：3学时", and with no
        // progress stored the hours earned read 0.
        item.put("checkAssessment", 1);
        item.put("assess", "3");
        CourseAndTestActivity activity = Robolectric.buildActivity(CourseAndTestActivity.class, ProjectItems.open(serverRule, item)).setup().get();
        // One course row plus the footer row gives 2.
        ServerRule.waitFor(() -> activity.adapter.getItemCount() == 2);
        for (String shown : new String[] {"考核要求：3学时", "已获学时：0"}) {
            assertTrue(shown, PersonalTab.shows(activity, shown));
        }
    }

    /**
     * Reads a view's text by id; it fails with a cast or null error if the id is missing under
     * root or is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

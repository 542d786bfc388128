package com.zalvodex.guorentong.myapplication.project.courseandtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.ProjectItems;
import com.zalvodex.guorentong.myapplication.project.StageItemOpener;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store;

/** The course-and-test item of a project: its courses, each with its test, from the server. */
@RunWith(RobolectricTestRunner.class)
public class CourseAndTestActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void listsTheItemsCoursesWithTheirTests() {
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
        CourseAndTestActivity activity = Robolectric.buildActivity(CourseAndTestActivity.class, intent).setup().get();
        // two course rows; the footer row comes after them
        ServerRule.waitFor(() -> activity.adapter.getItemCount() == 3);
        assertEquals(3, activity.adapter.getItemCount());
    }

    @Test
    public void theTestOfAFinishedCourseOpensItsSheetWithItsRules() {
        Store store = serverRule.server.store;
        store.list("project.courses").add(new LinkedHashMap<>(Map.of("id", "45", "itemId", "505", "name", "课程45", "duration", "600")));
        store.list("project.progress").add(new LinkedHashMap<>(Map.of("userName", "student", "courseId", "45", "isFinish", true)));
        Map<String, Object> exam = new LinkedHashMap<>(Map.of("id", "95", "courseId", "45", "projectId", "301", "name", "课后测试", "passScore", "6"));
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
        assertEquals("已测验次数：0次", text(sheet, R.id.tvCompleteNum));
        assertEquals("--", text(sheet, R.id.tvFinalScoreValue));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

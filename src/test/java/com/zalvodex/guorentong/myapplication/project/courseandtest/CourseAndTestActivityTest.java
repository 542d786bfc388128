package com.zalvodex.guorentong.myapplication.project.courseandtest;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalvodex.guorentong.myapplication.project.ProjectItems;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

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
}

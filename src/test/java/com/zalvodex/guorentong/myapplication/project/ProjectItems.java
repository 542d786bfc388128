package com.zalvodex.guorentong.myapplication.project;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.HttpClientManager;
import app.util.DoubleClickGuard;
import server.Store;

/**
 * Opens one item of a training project the way the user does: enrols the user in project 301,
 * gives its only stage (901) the item, opens the project home and taps the item's row.
 */
public final class ProjectItems {
    private ProjectItems() {
    }

    /** A stage item of the given type ("1" required courses, "6" exams, "10" live, "11" course and test, "12" meetings). */
    public static Map<String, Object> item(long id, String type, String title) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", String.valueOf(id));
        item.put("type", type);
        item.put("title", title);
        item.put("courseType", 0);
        return item;
    }

    /** Enrols the user, stores the stage with the item, taps it on the project home; returns the intent it started. */
    public static Intent open(ServerRule rule, Map<String, Object> item) {
        // the app's HTTP client holder keeps the first context it was given: a fresh one reads this test's token
        HttpClientManager.instance = null;
        Store store = ProjectActivityTest.enrol(rule);
        Map<String, Object> stage = new LinkedHashMap<>();
        stage.put("id", "901");
        stage.put("projectId", "301");
        stage.put("name", "第一阶段");
        stage.put("progressState", "1");
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item);
        stage.put("items", items);
        store.list("project.stages").add(stage);
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        ExpandableListView list = home.findViewById(R.id.elv);
        android.widget.TextView name = home.findViewById(R.id.project_name);
        ServerRule.waitFor(() -> list.getExpandableListAdapter() != null && name.getText().length() > 0);
        DoubleClickGuard.lastClickTime = 0;
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        list.performItemClick(null, flat, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        if (started == null) {
            throw new AssertionError("the project home opened nothing for item " + item);
        }
        return started;
    }

    /** Stores the course as course 41 of required item 501, taps it on the item's course list; returns the intent it started. */
    public static Intent openCourse(ServerRule rule, Map<String, Object> course) {
        course.put("id", "41");
        course.put("itemId", "501");
        course.put("name", "党章学习");
        course.put("duration", "300");
        rule.server.store.list("project.courses").add(course);
        Intent intent = open(rule, item(501, "1", "必修课"));
        com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.RequiredElectiveCourseActivity list =
                Robolectric.buildActivity(com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.RequiredElectiveCourseActivity.class, intent).setup().get();
        ServerRule.waitFor(() -> list.intermediary.getItemCount() == 1);
        DoubleClickGuard.lastClickTime = 0;
        list.onItemClick(null, list.adapter.getHeadersCount());
        ServerRule.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }
}

package com.zalvodex.guorentong.myapplication.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/** The project home, opened for the project the user picked, shows the project and its stages from the server. */
@RunWith(RobolectricTestRunner.class)
public class ProjectActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Signs a student in and enrols them in project 301, class 7; returns the store. */
    static Store enrol(ServerRule rule) {
        Store store = rule.server.store;
        Store.Account me = store.addAccount("student", "secret", "13800000000");
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, store.issueToken(me));
        User.getInstance().storeProject(app, 301, 7);
        Map<String, Object> project = new LinkedHashMap<>();
        project.put("id", "301");
        project.put("name", "青年干部培训");
        project.put("className", "一班");
        project.put("startTime", System.currentTimeMillis() - 2 * 86400000L);
        project.put("endTime", System.currentTimeMillis() + 5 * 86400000L);
        store.list("project.projects").add(project);
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("projectId", "301");
        member.put("classId", "7");
        member.put("userName", "student");
        store.list("project.members").add(member);
        return store;
    }

    @Test
    public void showsTheProjectFromTheServerAndCountsItsStages() {
        Store store = enrol(serverRule);
        for (int i = 1; i <= 2; i++) {
            Map<String, Object> stage = new LinkedHashMap<>();
            stage.put("id", "90" + i);
            stage.put("projectId", "301");
            stage.put("name", "第" + i + "阶段");
            stage.put("items", new java.util.ArrayList<>());
            store.list("project.stages").add(stage);
        }
        ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.project_name);
        // The count goes into the list header, a view the activity keeps to itself.
        android.view.View header = org.robolectric.util.ReflectionHelpers.getField(activity, "headerView");
        TextView count = header.findViewById(R.id.stage_num_textView);
        String expected = activity.getString(R.string.all_stage_num_two, "2");
        ServerRule.waitFor(() -> expected.contentEquals(count.getText()) && "青年干部培训".contentEquals(name.getText()));
        assertEquals("青年干部培训", name.getText().toString());
        assertEquals(expected, count.getText().toString());
        // The list fills the screen below the title: its header shows the project and both stages follow.
        assertTrue(PersonalTab.shows(activity, "青年干部培训"));
        assertTrue(PersonalTab.shows(activity, "第1阶段"));
        assertTrue(PersonalTab.shows(activity, "第2阶段"));
    }
}

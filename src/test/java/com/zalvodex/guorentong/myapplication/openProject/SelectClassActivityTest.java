package com.zalvodex.guorentong.myapplication.openProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/** An enrolled student's open project leads from its detail page to the class choice, which lists the project's classes that the server holds; joining one enters the project. */
@RunWith(RobolectricTestRunner.class)
public class SelectClassActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private void schoolClass(String id, String projectId, String name) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("projectId", projectId);
        c.put("name", name);
        server.server.store.list("open.classes").add(c);
    }

    /** The student, enrolled in project 1 and in none of its classes, opens the class choice from the project's detail page ("进入项目"). */
    private SelectClassActivity openClassChoice() throws Exception {
        Store store = server.server.store;
        String token = store.issueToken(store.addAccount("student", "secret", "13800000000"));
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", token).commit();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", "1");
        p.put("name", "Project one");
        store.list("open.projects").add(p);
        // enrolled in the project, in none of its classes: its detail page's "进入项目" leads to the class choice
        Map<String, Object> enrolment = new LinkedHashMap<>();
        enrolment.put("projectId", "1");
        enrolment.put("userName", "student");
        store.list("open.enrollments").add(enrolment);
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailH5Activity.class);
        detail.putExtra("openProjectId", "1");
        ProjectDetailH5Activity page = Robolectric.buildActivity(ProjectDetailH5Activity.class, detail).setup().get();
        TextView enter = page.findViewById(R.id.tv_enroll);
        ServerRule.waitFor(() -> enter.isShown() && page.getString(R.string.come_item).contentEquals(enter.getText()));
        Thread.sleep(650);
        enter.performClick();
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(4, intent.getIntExtra("selectClassTag", -1));
        return Robolectric.buildActivity(SelectClassActivity.class, intent).setup().get();
    }

    @Test
    public void joiningAClassEntersTheProject() throws Exception {
        schoolClass("11", "1", "Class one");
        schoolClass("12", "1", "Class two");
        Store store = server.server.store;
        SelectClassActivity activity = openClassChoice();
        // the class's row shows its name and its join button, below the search, with the loader gone
        ServerRule.waitFor(() -> PersonalTab.shows(activity, "Class one"));
        assertTrue(PersonalTab.shows(activity, activity.getString(R.string.select_class)));
        assertTrue(PersonalTab.shows(activity, activity.getString(R.string.join_class)));
        assertFalse(PersonalTab.shows(activity, activity.getString(R.string.wait_for_loading)));
        // the search field above the list, found by its hint: a name typed and searched leaves its class alone
        android.widget.EditText search = activity.findViewById(R.id.et_cet_edit);
        assertTrue(search.isShown() && search.getHeight() > 0 && "请输入班级名称".contentEquals(search.getHint()));
        search.setText("one");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ServerRule.waitFor(() -> !PersonalTab.shows(activity, "Class two"));
        assertTrue(PersonalTab.shows(activity, "Class one"));
        // Taps closer than 600 ms to the last one count as one.
        Thread.sleep(650);
        PersonalTab.find(activity.getWindow().getDecorView(), activity.getString(R.string.join_class)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("student", store.list("open.classMembers").get(0).get("userName"));
        assertEquals(activity.getString(R.string.join_class_success), ShadowToast.getTextOfLatestToast());
        assertEquals(ProjectActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** More classes than a page: dragging the list up to its end shows the next page's class. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theNextPageOfClassesShowsAtTheEndOfTheList() throws Exception {
        for (int i = 1; i <= 11; i++) {
            schoolClass(String.valueOf(100 + i), "1", "Class " + i);
        }
        SelectClassActivity activity = openClassChoice();
        ServerRule.waitFor(() -> PersonalTab.shows(activity, "Class 1"));
        PersonalTab.dragUp(activity, activity.findViewById(R.id.rv_class));
        ServerRule.waitFor(() -> PersonalTab.shows(activity, "Class 11"));
        assertTrue(PersonalTab.shows(activity, "Class 11"));
    }
}

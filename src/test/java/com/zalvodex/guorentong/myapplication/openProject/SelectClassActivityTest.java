package com.zalvodex.guorentong.myapplication.openProject;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/** Selecting a class of an open project lists the project's classes that the server holds; joining one enters the project. */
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

    @Test
    public void listShowsTheProjectsClasses() throws Exception {
        schoolClass("11", "1", "Class one");
        schoolClass("12", "1", "Class two");
        schoolClass("21", "2", "Other project's class");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectClassActivity.class);
        intent.putExtra("selectClassTag", 4);
        intent.putExtra("projectID", 1L);
        SelectClassActivity activity = Robolectric.buildActivity(SelectClassActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_class);
        // The project's two class rows; the footer row comes after them.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void joiningAClassEntersTheProject() throws Exception {
        Store store = server.server.store;
        String token = store.issueToken(store.addAccount("student", "secret", "13800000000"));
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", token).commit();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", "1");
        p.put("name", "Project one");
        store.list("open.projects").add(p);
        schoolClass("11", "1", "Class one");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectClassActivity.class);
        intent.putExtra("selectClassTag", 4);
        intent.putExtra("projectID", 1L);
        SelectClassActivity activity = Robolectric.buildActivity(SelectClassActivity.class, intent).setup().get();
        ServerRule.waitFor(() -> activity.findViewById(R.id.tv_join_class) != null);
        // Taps closer than 600 ms to the last one count as one.
        Thread.sleep(650);
        activity.findViewById(R.id.tv_join_class).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("student", store.list("open.classMembers").get(0).get("userName"));
        assertEquals(activity.getString(R.string.join_class_success), ShadowToast.getTextOfLatestToast());
        assertEquals(ProjectActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.zalvodex.guorentong.myapplication.openProject;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

/** Selecting a class of an open project lists the project's classes that the server holds. */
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
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        RecyclerView list = activity.findViewById(R.id.rv_class);
        // The project's two class rows; the footer row comes after them.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}

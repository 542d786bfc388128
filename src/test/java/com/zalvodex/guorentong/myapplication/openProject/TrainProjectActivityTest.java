package com.zalvodex.guorentong.myapplication.openProject;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

/** The open training projects list shows the server's projects. */
@RunWith(RobolectricTestRunner.class)
public class TrainProjectActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private void project(String id, String name) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("name", name);
        p.put("orgName", "Org A");
        p.put("price", "0");
        server.server.store.list("open.projects").add(p);
    }

    @Test
    public void listShowsTheServersProjects() throws Exception {
        project("p1", "Project one");
        project("p2", "Project two");
        TrainProjectActivity activity = Robolectric.buildActivity(TrainProjectActivity.class).setup().get();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        RecyclerView list = activity.findViewById(R.id.rv_lesson);
        // Two project rows; the footer row comes after them.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}

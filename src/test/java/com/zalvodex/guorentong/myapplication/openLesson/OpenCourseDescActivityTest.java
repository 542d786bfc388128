package com.zalvodex.guorentong.myapplication.openLesson;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The open-course description page shows the server's course and its like count.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenCourseDescActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void course() {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", "c1");
        c.put("name", "Open course one");
        c.put("orgName", "Org A");
        c.put("teachers", "Teacher T");
        c.put("price", "0");
        c.put("state", 0);
        c.put("enrollType", 0);
        server.server.store.list("open.courses").add(c);
    }

    @Test
    public void descriptionShowsTheServersCourse() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenCourseDescActivity.class);
        intent.putExtra("openClassId", "c1");
        ActivityController<OpenCourseDescActivity> controller =
                Robolectric.buildActivity(OpenCourseDescActivity.class, intent).setup();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        OpenCourseDescActivity activity = controller.get();
        assertEquals("Open course one", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Org A", ((TextView) activity.findViewById(R.id.tvSecondLine)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tvLike)).getText().toString());
    }
}

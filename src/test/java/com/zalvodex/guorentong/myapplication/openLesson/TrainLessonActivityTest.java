package com.zalvodex.guorentong.myapplication.openLesson;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The open-course list
 * shows the server's courses, most studied first.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainLessonActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private void course(String id, String name) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("name", name);
        c.put("price", "0");
        server.server.store.list("open.courses").add(c);
    }

    @Test
    public void listShowsTheServersCourses() throws Exception {
        course("c1", "Course one");
        course("c2", "Course two");
        TrainLessonActivity activity = Robolectric.buildActivity(TrainLessonActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_lesson);
        // Two course rows; the footer row comes after them.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}

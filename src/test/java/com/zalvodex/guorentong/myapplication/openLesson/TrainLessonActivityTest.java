package com.zalvodex.guorentong.myapplication.openLesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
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
        // The rows show inside the refresh layout, the loading text is gone with its container,
        // and the filter bar says what each of its choices does.
        assertTrue(PersonalTab.shows(activity, "Course one"));
        assertTrue(PersonalTab.shows(activity, "Course two"));
        assertFalse(PersonalTab.shows(activity, activity.getString(R.string.wait_for_loading)));
        assertTrue(PersonalTab.shows(activity, activity.getString(R.string.study_people_max)));
        assertTrue(PersonalTab.shows(activity, activity.getString(R.string.lesson_category)));
        assertTrue(PersonalTab.shows(activity, activity.getString(R.string.filter)));
    }
}

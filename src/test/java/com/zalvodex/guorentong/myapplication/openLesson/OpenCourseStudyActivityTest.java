package com.zalvodex.guorentong.myapplication.openLesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/** Studying an open course shows the server's course and, where it sets one, its requirement and the student's progress. */
@RunWith(RobolectricTestRunner.class)
public class OpenCourseStudyActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private OpenCourseStudyActivity study(Map<String, Object> c) {
        Store store = server.server.store;
        c.put("id", "c1");
        c.put("name", "Open course one");
        store.list("open.courses").add(c);
        String token = store.issueToken(store.addAccount("student", "secret", "13800000000"));
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("courseId", "c1");
        record.put("userName", "student");
        record.put("seconds", "3600");
        store.list("open.studyRecords").add(record);
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", token).commit();

        OpenCourseStudyActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), "c1");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(OpenCourseStudyActivity.class, intent).setup().get();
    }

    @Test
    public void theStudyPageShowsTheCourseAndItsRequirement() {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("classHour", "2");
        c.put("classDuration", "3600");
        OpenCourseStudyActivity page = study(c);
        ServerRule.waitFor(() -> page.findViewById(R.id.tvRequireHour) != null
                && ((TextView) page.findViewById(R.id.tvRequireHour)).length() > 0
                && page.findViewById(R.id.tvTitle) != null
                && ((TextView) page.findViewById(R.id.tvTitle)).length() > 0);
        assertEquals("Open course one", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("课程总学时:2学时", ((TextView) page.findViewById(R.id.tvRequireHour)).getText().toString());
        assertEquals("所获学时：2", ((TextView) page.findViewById(R.id.tvGetStudyHour)).getText().toString());
        // Below the video: the course and the tabs of its pages.
        assertTrue(PersonalTab.shows(page, "Open course one"));
        assertTrue(PersonalTab.shows(page, "课程"));
    }

    @Test
    public void aCourseWithoutRequirementHasNoRequirementTab() {
        OpenCourseStudyActivity page = study(new LinkedHashMap<>());
        SlidingTabLayout tabs = page.findViewById(R.id.slTab);
        ServerRule.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("课程", tabs.getTitleView(0).getText().toString());
        assertEquals("相关文章", tabs.getTitleView(1).getText().toString());
    }
}

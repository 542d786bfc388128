/*
 * Stores a course through ProjectItems.openCourse, which returns the intent that the course list
 * started, and builds the i-course page from that intent. One test gives HTML courseware (type 1,
 * code 0) with an address and expects the web view to load that address under the untitled title.
 * The other gives type 0 with a third-party URL and expects that URL and the third_course title
 * extra.
 */
package com.zalvodex.guorentong.myapplication.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;


/** A required course made of HTML courseware, or taught on another site, is studied in the i-course page. */
@RunWith(RobolectricTestRunner.class)
public class ICourseActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Stores course 41 of item 501, taps it on the item's course list; returns the page the list opened. */
    private ICourseActivity study(Map<String, Object> course) {
        // The class check fails at once if the course list chose a different page for these
        // fields.
        Intent page = ProjectItems.openCourse(serverRule, course);
        assertEquals(ICourseActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(ICourseActivity.class, page).setup().get();
    }

    @Test
    public void htmlCoursewareOpensInTheICoursePage() {
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("coursewareType", 1);
        course.put("coursewareCode", 0);
        course.put("coursewareAddress", "http://127.0.0.1/courseware/41/index.html");
        ICourseActivity page = study(course);
        WebView web = page.findViewById(R.id.webView);
        // The courseware address is loaded unchanged.
        assertEquals("http://127.0.0.1/courseware/41/index.html", shadowOf(web).getLastLoadedUrl());
        // the page's title over the courseware
        assertTrue(com.zalvodex.guorentong.myapplication.mine.PersonalTab.shows(page, page.getString(R.string.untitled)));
    }

    @Test
    public void aCourseOfAnotherSiteOpensItsAddressThere() {
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("coursewareType", 0);
        course.put("thirdCourseUrl", "http://127.0.0.1/third/course/41");
        ICourseActivity page = study(course);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1/third/course/41", shadowOf(web).getLastLoadedUrl());
        // The title travels in the intent's "title" extra, so it is the course list that chose it.
        assertEquals(page.getString(R.string.third_course), page.getIntent().getStringExtra("title"));
    }
}

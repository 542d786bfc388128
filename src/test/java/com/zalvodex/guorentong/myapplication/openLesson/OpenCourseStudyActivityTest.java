package com.zalvodex.guorentong.myapplication.openLesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import app.util.ApiUrls;

import server.Store;

/** Studying an open course shows the server's course and, where it sets one, its requirement and the student's progress. */
@RunWith(RobolectricTestRunner.class)
public class OpenCourseStudyActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private OpenCourseStudyActivity study(Map<String, Object> c) {
        return Robolectric.buildActivity(OpenCourseStudyActivity.class, open(c)).setup().get();
    }

    private Intent open(Map<String, Object> c) {
        Store store = server.server.store;
        c.put("id", "501");
        c.put("name", "Open course one");
        store.list("open.courses").add(c);
        String token = store.issueToken(store.addAccount("student", "secret", "13800000000"));
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("courseId", "501");
        record.put("userName", "student");
        record.put("seconds", "3600");
        store.list("open.studyRecords").add(record);
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", token).commit();

        OpenCourseStudyActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), "501");
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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

    private void lesson(String id, int coursewareType, String address) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("courseId", "501");
        l.put("id", id);
        l.put("parentId", "0");
        l.put("name", "Lesson " + id);
        l.put("type", "3");
        l.put("coursewareType", coursewareType);
        l.put("transState", "2");
        l.put("duration", "600");
        l.put("videoId", id);
        l.put("urls", List.of(Map.of("url", address)));
        l.put("fileUrl", address);
        server.server.store.list("open.lessons").add(l);
    }

    @Test
    public void theCoursesVideoLessonPlaysFromItsRowAndItsDocumentOpensInThePdfLookUp() throws Exception {
        lesson("5011", 0, "/storage/open/lesson1.mp4");
        lesson("5012", 1, ApiUrls.fileHost + "/files/notes.pdf");
        Map<String, Object> c = new LinkedHashMap<>();
        // a course whose lessons may be played
        c.put("validityState", 0);
        c.put("parentPublishState", 1);
        // the course's details arrive before the lesson menu is laid out and listens for them
        ActivityController<OpenCourseStudyActivity> opening = Robolectric.buildActivity(OpenCourseStudyActivity.class, open(c)).create();
        ServerRule.waitFor(() -> new ViewModelProvider(opening.get()).get(OpenLessonDetailViewModel.class).getLessonDetailResult().getValue() != null);
        OpenCourseStudyActivity page = opening.start().postCreate(null).resume().visible().get();
        RecyclerView menu = page.findViewById(R.id.rv_lesson_menu);
        TextView minutes = page.findViewById(R.id.tvMinutes);
        // the lessons, and the course's length (its video lessons') as a student who has not enrolled sees it
        ServerRule.waitFor(() -> {
            menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            menu.layout(0, 0, 1080, menu.getMeasuredHeight());
            return menu.getChildCount() == 2 && minutes.length() > 0;
        });
        assertEquals("课程时长10分钟", minutes.getText().toString());
        // each lesson's row shows its name in the menu, one row each below the other
        assertTrue(PersonalTab.shows(page, "Lesson 5011"));
        assertTrue(PersonalTab.shows(page, "Lesson 5012"));
        // the video lesson's row with its length
        assertTrue(PersonalTab.shows(page, "时长：00:10:00"));
        // the video lesson's row plays it: the menu knows the course may be played
        menu.getChildAt(0).performClick();
        ServerRule.waitFor(() -> page.getPlayer().jzDataSource != null);
        assertEquals("/storage/open/lesson1.mp4", page.getPlayer().jzDataSource.getCurrentUrl().toString());

        // Taps closer than 600 ms to the last one count as one.
        Thread.sleep(650);
        // the play marked the row: the list is laid out again before the next tap
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 1080, menu.getMeasuredHeight());
        assertTrue(PersonalTab.find(menu.getChildAt(1), "Lesson 5012") != null);
        menu.getChildAt(1).performClick();
        Intent pdf = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PDFLookUpActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(ApiUrls.fileHost + "/files/notes.pdf", pdf.getStringExtra("documentUrl"));

        // the video has started: the first back press leaves the page
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aMemberSeesTheMinutesTheyStudied() {
        lesson("5011", 0, "/storage/open/lesson1.mp4");
        Intent intent = open(new LinkedHashMap<>());
        server.server.store.list("open.courseMembers").add(new LinkedHashMap<>(Map.of("courseId", "501", "userName", "student", "state", "0")));
        // the app's requests wait here and are answered newest first, so an earlier request's answer lands last
        Deque<Runnable> requests = ServerRule.holdRequests();
        BooleanSupplier answerNewestFirst = () -> ServerRule.answer(requests, true);
        try {
            // the course's details arrive before the lesson menu is laid out
            ActivityController<OpenCourseStudyActivity> opening = Robolectric.buildActivity(OpenCourseStudyActivity.class, intent).create();
            ServerRule.waitFor(() -> answerNewestFirst.getAsBoolean()
                    && new ViewModelProvider(opening.get()).get(OpenLessonDetailViewModel.class).getLessonDetailResult().getValue() != null);
            OpenCourseStudyActivity page = opening.start().postCreate(null).resume().visible().get();
            TextView minutes = page.findViewById(R.id.tvMinutes);
            ServerRule.waitFor(() -> answerNewestFirst.getAsBoolean() && minutes.getText().toString().startsWith("课程时长"));
            // every answer has landed
            ServerRule.waitFor(answerNewestFirst);
            assertTrue(PersonalTab.shows(page, "课程时长10分钟,已完成60分钟"));
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void aMembersMinutesStayWhenThePublicMinutesAnswerLast() {
        lesson("5011", 0, "/storage/open/lesson1.mp4");
        Intent intent = open(new LinkedHashMap<>());
        server.server.store.list("open.courseMembers").add(new LinkedHashMap<>(Map.of("courseId", "501", "userName", "student", "state", "0")));
        // the app's requests wait here until the test answers them
        Deque<Runnable> requests = ServerRule.holdRequests();
        BooleanSupplier answerAll = () -> ServerRule.answer(requests, false);
        try {
            ActivityController<OpenCourseStudyActivity> opening = Robolectric.buildActivity(OpenCourseStudyActivity.class, intent).create();
            List<Runnable> pageRequests = new ArrayList<>(requests);
            requests.clear();
            // the lesson menu lays out before the course's details answer, and asks for the public minutes
            OpenCourseStudyActivity page = opening.start().postCreate(null).resume().visible().get();
            ServerRule.waitFor(() -> !requests.isEmpty());
            List<Runnable> menuRequests = new ArrayList<>(requests);
            requests.clear();
            // the details answer: the menu asks for the member's minutes, which answer at once
            pageRequests.forEach(Runnable::run);
            TextView minutes = page.findViewById(R.id.tvMinutes);
            ServerRule.waitFor(() -> answerAll.getAsBoolean() && minutes.getText().toString().startsWith("课程时长"));
            // the public minutes answer last
            menuRequests.forEach(Runnable::run);
            ServerRule.waitFor(answerAll);
            assertTrue(PersonalTab.shows(page, "课程时长10分钟,已完成60分钟"));
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }
}

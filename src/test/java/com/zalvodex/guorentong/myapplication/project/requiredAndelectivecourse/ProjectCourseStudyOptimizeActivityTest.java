package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;

import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.project.ProjectItems;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import com.zalvodex.guorentong.myapplication.bean.VideoPosition;
import app.db.VideoPositionDbManager;
import app.util.AppActivityStack;
import cn.jzvd.Jzvd;
import cn.jzvd.custom.AGVideo;
import cn.jzvd.custom.AGVideoTest;

/**
 * Studying a required course: the course list opens the study screen, whose player plays the
 * course's video; its reading tab lists the course's articles (by its name and keywords) and opens
 * one, and its 关闭 closes it; its materials tab lists the course's materials and opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectCourseStudyOptimizeActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /** Opens the item's course list and taps its only course; returns the study screen's intent. */
    private Intent openCourse() {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("coursewareType", 0);
        c.put("coursewareAddress", "/storage/course/lesson1.mp4");
        c.put("keywords", "财务");
        return ProjectItems.openCourse(serverRule, c);
    }

    @Test
    public void theCoursesVideoPlaysAndKeepsItsPositionWhenPaused() {
        List<Activity> before = new ArrayList<>(AppActivityStack.activityStack);
        Intent intent = openCourse();
        assertEquals(ProjectCourseStudyOptimizeActivity.class.getName(), intent.getComponent().getClassName());
        ProjectCourseStudyOptimizeActivity study = Robolectric.buildActivity(ProjectCourseStudyOptimizeActivity.class, intent).setup().get();
        // the study page opens over the project's screens, and none of them closes
        List<Class<?>> open = new ArrayList<>();
        for (Activity screen : AppActivityStack.activityStack) {
            if (!before.contains(screen) && !screen.isFinishing()) {
                open.add(screen.getClass());
            }
        }
        assertEquals(Arrays.asList(ProjectActivity.class, RequiredElectiveCourseActivity.class, ProjectCourseStudyOptimizeActivity.class), open);
        AGVideo player = study.getPlayer();
        // the lesson is picked once the course's lessons and play settings have come; the user taps play
        ServerRule.waitFor(() -> ProjectCourseStudyOptimizeActivity.Companion.getAiEnabled()
                && org.robolectric.util.ReflectionHelpers.getField(study, "currentMenuItem") != null
                && player.defaultPlayFl.getVisibility() == View.VISIBLE);
        // the course's name under the player, its tabs and pages filling the screen below
        ServerRule.waitFor(() -> PersonalTab.shows(study, "党章学习"));
        player.defaultPlayFl.performClick();
        assertEquals("/storage/course/lesson1.mp4", player.jzDataSource.getCurrentUrl().toString());
        // the lesson's video plays on media that runs on the test's clock, once the study period allows it
        player.setMediaInterface(AGVideoTest.ClockMedia.class);
        ServerRule.waitFor(() -> player.mediaInterface != null);
        player.mediaInterface.onSurfaceTextureAvailable(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(Jzvd.STATE_PLAYING, player.state);

        // a tap on the picture pauses; the position is kept for the lesson's video
        player.performClick();
        assertEquals(Jzvd.STATE_PAUSE, player.state);
        VideoPosition kept = new VideoPositionDbManager(study).getPositionByVideoId("4101");
        assertTrue(kept.getPosition() >= 30_000);
        // the opening of the lesson was counted for the course
        assertEquals(1, serverRule.server.store.list("project.courseClicks").size());
        assertEquals("41", serverRule.server.store.list("project.courseClicks").get(0).get("courseId"));
    }
    @Test
    public void theReadingTabListsTheCoursesArticlesAndOpensOne() {
        // study screens of earlier tests stay on the old bus and would open the article too
        ServerRule.setDefaultEventBus(null);
        Map<String, Object> article = new LinkedHashMap<>();
        article.put("id", "61");
        article.put("classid", "41");
        article.put("title", "党章学习辅导");
        article.put("befrom", "党建读物");
        article.put("newstime", 1700000000L);
        article.put("newstext", "<p>第一章 党员</p>");
        serverRule.server.store.list("project.articles").add(article);
        Map<String, Object> other = new LinkedHashMap<>(article);
        other.put("id", "62");
        other.put("title", "财务制度");
        serverRule.server.store.list("project.articles").add(other);
        ProjectCourseStudyOptimizeActivity study = Robolectric.buildActivity(ProjectCourseStudyOptimizeActivity.class, openCourse()).setup().get();
        ((com.flyco.tablayout.SlidingTabLayout) study.findViewById(R.id.slTab)).getTitleView(3).performClick();
        android.view.ViewGroup reading = study.findViewById(R.id.srv_lesson_article);
        // the list sits in the content frame of the swipe-refresh layout, beside its spinner
        androidx.recyclerview.widget.RecyclerView list = null;
        for (int i = 0; list == null; i++) {
            if (reading.getChildAt(i) instanceof android.widget.FrameLayout) {
                list = (androidx.recyclerview.widget.RecyclerView) ((android.view.ViewGroup) reading.getChildAt(i)).getChildAt(0);
            }
        }
        androidx.recyclerview.widget.RecyclerView articles = list;
        // the article named after the course, the one of the course's keywords, and the footer;
        // each row as high as its texts, the whole row the tap target
        View row = com.zalvodex.guorentong.myapplication.project.StageItemOpener.firstRow(articles, 2);
        assertEquals("党章学习辅导", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        View tap = row.findViewById(R.id.ll_lesson_article_itme);
        assertTrue(tap.isShown() && tap.getHeight() > 0 && tap.getHeight() < list.getHeight() / 2);
        tap.performClick();
        TextView title = study.findViewById(R.id.tv_content_title);
        ServerRule.waitFor(() -> "党章学习辅导".contentEquals(title.getText()));
        assertEquals(View.VISIBLE, study.findViewById(R.id.ll_lesson_article).getVisibility());
        assertTrue(PersonalTab.shows(study, "党章学习辅导"));
        assertEquals(1, article.get("onclick"));
        // the panel's 关闭 (over the fast-forward tip's own) shows the reading list again, and the study page stays
        assertTrue(PersonalTab.shows(study, study.getString(R.string.close)));
        View close = (View) PersonalTab.find(study.findViewById(R.id.ll_lesson_article), study.getString(R.string.close)).getParent();
        assertTrue(close.hasOnClickListeners() && close.isEnabled() && close.getWidth() > 0 && close.getHeight() > 0);
        close.performClick();
        assertEquals(View.GONE, study.findViewById(R.id.ll_lesson_article).getVisibility());
        assertTrue(row.isShown() && !study.isFinishing());
    }

    @Test
    public void theReadingTabAsksWithTheCoursesKeywordsWhenTheDetailsAnswerBeforeItListens() {
        Map<String, Object> article = new LinkedHashMap<>();
        article.put("id", "62");
        article.put("classid", "41");
        article.put("title", "财务制度");
        article.put("befrom", "党建读物");
        article.put("newstime", 1700000000L);
        serverRule.server.store.list("project.articles").add(article);
        Intent intent = openCourse();
        // the app's requests wait here until the test answers them
        Deque<Runnable> requests = ServerRule.holdRequests();
        BooleanSupplier answerAll = () -> ServerRule.answer(requests, false);
        try {
            ActivityController<ProjectCourseStudyOptimizeActivity> opening = Robolectric.buildActivity(ProjectCourseStudyOptimizeActivity.class, intent).create();
            // the course's details answer before the pages are laid out, so the reading tab is not listening yet
            ServerRule.waitFor(() -> answerAll.getAsBoolean() && "财务".equals(opening.get().getKeywords()));
            for (androidx.fragment.app.Fragment page : opening.get().getSupportFragmentManager().getFragments()) {
                assertFalse(page instanceof FragmentLessonArticle);
            }
            ProjectCourseStudyOptimizeActivity study = opening.start().postCreate(null).resume().visible().get();
            openTab(study, "文稿");
            ServerRule.waitFor(() -> answerAll.getAsBoolean() && PersonalTab.shows(study, "财务制度"));
            assertTrue(PersonalTab.shows(study, "财务制度"));
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    /** Taps the tab by its label, and lets the pages slide to it as the screen's frames draw it. */
    private static void openTab(ProjectCourseStudyOptimizeActivity study, String label) {
        PersonalTab.press(study, label);
        androidx.viewpager.widget.ViewPager pages = study.findViewById(R.id.vp);
        for (int frame = 0; frame < 60; frame++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            pages.computeScroll();
        }
    }

    @Test
    public void theMaterialsTabListsTheCoursesMaterialsAndOpensOne() {
        Map<String, Object> material = new LinkedHashMap<>();
        material.put("courseId", "41");
        material.put("id", "71");
        material.put("name", "党章原文.pdf");
        material.put("fileUrl", serverRule.server.baseUrl() + "/files/dangzhang.pdf");
        serverRule.server.store.list("courseMaterials").add(material);
        ProjectCourseStudyOptimizeActivity study = Robolectric.buildActivity(ProjectCourseStudyOptimizeActivity.class, openCourse()).setup().get();
        openTab(study, "资料");
        android.view.ViewGroup materials = study.findViewById(R.id.srv_lesson_materials);
        View content = materials.getChildAt(0) instanceof android.widget.FrameLayout ? materials.getChildAt(0) : materials.getChildAt(1);
        // one row, and this list has no footer
        View row = com.zalvodex.guorentong.myapplication.project.StageItemOpener.firstRow(
                (androidx.recyclerview.widget.RecyclerView) ((android.view.ViewGroup) content).getChildAt(0), 0);
        assertEquals("党章原文.pdf", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // a row of its own height with its labelled buttons; the file is handed to an app that opens it, and the test's device has none
        assertTrue(row.getHeight() < 400);
        assertTrue(PersonalTab.shows(study, study.getString(R.string.material_download)));
        PersonalTab.press(study, study.getString(R.string.material_view));
        assertEquals("没有可打开此文件的应用", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}

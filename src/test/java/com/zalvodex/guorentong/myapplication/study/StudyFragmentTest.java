/*
 * Builds the main screen for a user who has just replaced another on the device, and checks the
 * study fragment it holds. The shared helper studyTabOfANewUser fills the store with a studio
 * membership, a questionnaire and a news item. It saves the previous and current user ids and a
 * token, then waits for five tabs and a questionnaire URL before its callers tap the float or the
 * tabs. The last test builds its own screen without a questionnaire, then checks that one arriving
 * later adds a tab when the user comes back to the study tab.
 */
package com.zalvodex.guorentong.myapplication.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseStudyActivity;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/**
 * The study tab after a change of user: the studio tab shows for a studio member, and the news
 * float offers the newest questionnaire, opened unless the user has answered it already; the
 * course tab lists the open courses the user is studying.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyFragmentTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The account made by the latest setup, kept so the questionnaire test can check the user id
     * in the URL.
     */
    private Store.Account account;

    /**
     * isAnswer is written into the questionnaire record: "0" lets the float open the
     * questionnaire, and "1" brings the server's message, as the two tests show.
     */
    private StudyFragment studyTabOfANewUser(String isAnswer) {
        Store store = server.server.store;
        account = store.addAccount("student", "secret", "13800000000");
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("orgId", "s1");
        member.put("userName", "student");
        // A membership of this user in studio s1; with it the study tab shows a studio tab.
        member.put("state", "2");
        store.list("open.studioMembers").add(member);
        Map<String, Object> questionnaire = new LinkedHashMap<>();
        questionnaire.put("questionnaireId", "wj1");
        questionnaire.put("userName", "student");
        questionnaire.put("isAnswer", isAnswer);
        store.list("open.questionnaires").add(questionnaire);
        Map<String, Object> news = new LinkedHashMap<>();
        news.put("classid", "B1698BC9B9C81AE1C52D3AB3B8F901CF");
        news.put("titleurl", "https://survey.example/wj1?from=app");
        // smalltext matches the questionnaireId wj1 given above.
        news.put("smalltext", "wj1");
        store.list("information").add(news);
        Application app = RuntimeEnvironment.getApplication();
        // Another user logged out on this device before this one logged in.
        User.getInstance().storePreUserId(app, "99");
        User.getInstance().storeID(app, account.id);
        User.getInstance().storeUserToken(app, store.issueToken(account));

        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudyFragment study = (StudyFragment) screen.getSupportFragmentManager().findFragmentByTag("StudyFragment");
        // The float is shown before any answer; the news answer gives what its tap sends.
        ServerRule.waitFor(() -> study.slTab.getTabCount() == 5 && study.titleUrl != null);
        assertEquals(5, study.slTab.getTabCount());
        assertEquals("工作室", study.slTab.getTitleView(4).getText().toString());
        assertEquals(View.VISIBLE, study.clFloat.getVisibility());
        return study;
    }

    @Test
    public void theFloatOpensTheQuestionnaireForTheUser() throws InterruptedException {
        StudyFragment study = studyTabOfANewUser("0");
        Thread.sleep(650);
        study.clFloat.performClick();
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Html5CurrencyActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("url");
        // userId and realName are appended to the news titleurl with &, because that URL already
        // has a query.
        assertTrue(url, url.startsWith("https://survey.example/wj1?from=app&userId=" + account.id + "&realName="));
    }

    @Test
    public void anAnsweredQuestionnaireGetsTheServersMessage() throws InterruptedException {
        StudyFragment study = studyTabOfANewUser("1");
        Thread.sleep(650);
        study.clFloat.performClick();
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您已完成该问卷", ShadowToast.getTextOfLatestToast());
        // An answered questionnaire starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theCourseTabListsTheOpenCoursesBeingStudiedAndOpensOne() throws InterruptedException {
        Store store = server.server.store;
        // c1 has no study start time; c2 starts one day (86400000 ms) from now, so only c1 counts
        // as being studied.
        String[][] courses = {{"c1", "Open course one", null}, {"c2", "Open course later", String.valueOf(System.currentTimeMillis() + 86400000L)}};
        for (String[] c : courses) {
            Map<String, Object> course = new LinkedHashMap<>();
            course.put("id", c[0]);
            course.put("name", c[1]);
            course.put("publishState", 1);
            course.put("studyStartTime", c[2]);
            store.list("open.courses").add(course);
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("courseId", c[0]);
            member.put("userName", "student");
            member.put("state", "0");
            store.list("open.courseMembers").add(member);
        }
        StudyFragment study = studyTabOfANewUser("0");
        // Title 1 is the course tab.
        study.slTab.getTitleView(1).performClick();
        RecyclerView list = study.myOpenLessonFragment.getView().findViewById(R.id.rv_lesson);
        // the courses being studied: the one whose study time has not come is not among them
        java.util.List<String> titles = new java.util.ArrayList<>();
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the matching row back out.
        View[] row = new View[1];
        ServerRule.waitFor(() -> {
            // Each poll runs the main looper for 100 ms and then measures and lays out the list at
            // 1080 wide, so the RecyclerView binds rows that can be read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            titles.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(cn.jzvd.R.id.tv_title);
                // (the footer row has an empty title)
                if (title != null && title.length() > 0) {
                    titles.add(title.getText().toString());
                    row[0] = list.getChildAt(i);
                }
            }
            return !titles.isEmpty();
        });
        // Only c1 is listed, so the course with a future start time is left out.
        assertEquals("[Open course one]", titles.toString());
        Thread.sleep(650);
        row[0].performClick();
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent study2 = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpenCourseStudyActivity.class.getName(), study2.getComponent().getClassName());
        // The opened course's id is passed as openClassId.
        assertEquals("c1", study2.getStringExtra("openClassId"));
    }

    @Test
    public void closingTheFloatHidesIt() {
        StudyFragment study = studyTabOfANewUser("0");
        study.ivClose.performClick();
        assertEquals(View.GONE, study.clFloat.getVisibility());
    }

    /** A questionnaire that comes after the studio tab showed gets the tab titled 问卷, before the studio's. */
    @Test
    public void aQuestionnaireTabThatComesLaterShowsTheQuestionnaires() {
        Store store = server.server.store;
        account = store.addAccount("student", "secret", "13800000000");
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("orgId", "s1");
        member.put("userName", "student");
        member.put("state", "2");
        store.list("open.studioMembers").add(member);
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), store.issueToken(account));
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudyFragment study = (StudyFragment) screen.getSupportFragmentManager().findFragmentByTag("StudyFragment");
        // Without a questionnaire there are four tabs, with the studio tab at index 3.
        ServerRule.waitFor(() -> study.slTab.getTabCount() == 4);
        assertEquals("工作室", study.slTab.getTitleView(3).getText().toString());

        // a questionnaire arrives; the user leaves the study tab and comes back
        Map<String, Object> questionnaire = new LinkedHashMap<>();
        questionnaire.put("questionnaireId", "wj1");
        questionnaire.put("userName", "student");
        store.list("open.questionnaires").add(questionnaire);
        // Switching to the mine tab hides the study fragment; switching back shows it again and
        // reloads its tabs.
        screen.rbMine.performClick();
        ServerRule.waitFor(study::isHidden);
        assertTrue(screen.rbStudy.isShown() && screen.rbStudy.isEnabled());
        screen.rbStudy.performClick();
        // A fifth tab appears: 问卷 takes index 3 and the studio tab moves to 4.
        ServerRule.waitFor(() -> study.slTab.getTabCount() == 5);
        TextView title = study.slTab.getTitleView(3);
        assertEquals("问卷", title.getText().toString());
        title.performClick();
        // One second of looper time lets the ViewPager finish moving to the tapped page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the page in view under that title is the questionnaire list
        assertEquals(3, study.vpStudy.getCurrentItem());
        assertEquals(study.questionnaireListFragment, study.vpAdapter.getItem(study.vpStudy.getCurrentItem()));
    }
}

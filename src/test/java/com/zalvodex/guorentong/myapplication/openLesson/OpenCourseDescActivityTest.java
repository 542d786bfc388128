/*
 * Robolectric tests of the open-course description screen against the fake server from ServerRule.
 * The @Before method seeds course c1, and the open helpers start the activity with an openClassId
 * extra and wait until both the title and the like count are filled. The tests check the course
 * shown, the like flow logged out and then logged in, the toast for an unknown course, and what
 * the start-study button opens for a free and a priced course.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.bean.User;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The open-course description page shows the server's course and its like count; a logged-in
 * student's tap on like is stored, a logged-out one is sent to login.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenCourseDescActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void course() {
        // The price of "0" makes c1 the free course that startStudy orders and opens directly.
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", "c1");
        c.put("name", "Open course one");
        c.put("orgName", "Org A");
        c.put("teachers", "Teacher T");
        c.put("price", "0");
        c.put("state", 0);
        c.put("enrollType", 0);
        // Seeded before each test, so every open() of c1 finds it in open.courses.
        server.server.store.list("open.courses").add(c);
    }

    private OpenCourseDescActivity open() throws InterruptedException {
        return open("c1");
    }

    /**
     * The id goes in the openClassId extra, the same key the study intent is checked for later.
     */
    private OpenCourseDescActivity open(String courseId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenCourseDescActivity.class);
        intent.putExtra("openClassId", courseId);
        ActivityController<OpenCourseDescActivity> controller =
                Robolectric.buildActivity(OpenCourseDescActivity.class, intent).setup();
        // the course and its like count come in two answers
        OpenCourseDescActivity activity = controller.get();
        // The course and the like count come in separate answers, so the wait needs both fields to
        // be non-empty before it returns.
        ServerRule.waitFor(() -> ((TextView) activity.findViewById(R.id.tvTitle)).length() > 0
                && ((TextView) activity.findViewById(R.id.tvLike)).length() > 0);
        return activity;
    }

    @Test
    public void descriptionShowsTheServersCourse() throws Exception {
        OpenCourseDescActivity activity = open();
        assertEquals("Open course one", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Org A", ((TextView) activity.findViewById(R.id.tvSecondLine)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tvLike)).getText().toString());
        // Below the video: the course, its school and the tabs of its pages.
        assertTrue(PersonalTab.shows(activity, "Open course one"));
        assertTrue(PersonalTab.shows(activity, "Org A"));
    }

    @Test
    public void likeIsStoredForTheStudentAndAskedOfNobodyLoggedOut() throws Exception {
        // No token is stored yet, so this screen opens logged out.
        OpenCourseDescActivity loggedOut = open();
        loggedOut.findViewById(R.id.llLike).performClick();
        // Some screen must start, the login one, and getNextStartedActivity also takes it off the
        // queue so later checks see only newer starts.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(server.server.store.list("open.courseLikes").isEmpty());

        Store store = server.server.store;
        // addAccount creates the student and issueToken gives a token for that account; it is
        // written to the login preferences with commit, which writes at once, before the second
        // screen opens.
        String token = store.issueToken(store.addAccount("student", "secret", "13800000000"));
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", token).commit();
        OpenCourseDescActivity activity = open();
        activity.findViewById(R.id.llLike).performClick();
        // The count goes from 0 to 1 only after the server's answer, so wait for it before reading
        // the store.
        ServerRule.waitFor(() -> "1".contentEquals(((TextView) activity.findViewById(R.id.tvLike)).getText()));
        assertEquals(1, store.list("open.courseLikes").size());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvLike)).getText().toString());
    }

    @Test
    public void aCourseTheServerDoesNotKnowShowsItsMessage() {
        // c9 is never seeded, so the server does not know the course.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenCourseDescActivity.class);
        intent.putExtra("openClassId", "c9");
        OpenCourseDescActivity activity = Robolectric.buildActivity(OpenCourseDescActivity.class, intent).setup().get();
        // Wait for any toast, then check its text and that the empty-state view shows.
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("课程不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.rl_no_item).isShown());
    }

    /** Taps "开始学习" on the course and returns the screen that the order's answer opens. */
    private Intent startStudy(String courseId) throws InterruptedException {
        // The button must read 开始学习, which the tests here expect when the student has no order
        // yet.
        OpenCourseDescActivity activity = open(courseId);
        TextView enroll = activity.findViewById(R.id.tvEnroll);
        assertEquals("开始学习", enroll.getText().toString());
        assertTrue(enroll.isShown() && enroll.isEnabled());
        enroll.performClick();
        // a free order's study page opens a second after the answer
        ServerRule.waitFor(() -> {
            // Each poll moves the paused main looper 200 ms ahead, so the study page, which opens
            // a second after the answer, can start within the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        // Removes the intent from the queue, so a second startStudy call sees only its own start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void startStudyWithoutAnOrderOrdersTheCoursePaidAtOnceOnlyWhenFree() throws Exception {
        Store store = server.server.store;
        // Here the token is stored through User rather than written to the preferences by hand.
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(),
                store.issueToken(store.addAccount("student", "secret", "13800000000")));
        Intent study = startStudy("c1");
        assertEquals(OpenCourseStudyActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("c1", study.getStringExtra("openClassId"));
        // The first order is for the free c1 and is stored with tradeStatus 1, paid at once.
        assertEquals(1, store.list("mine.orders").get(0).get("tradeStatus"));

        Map<String, Object> priced = new LinkedHashMap<>();
        priced.put("id", "c2");
        priced.put("name", "Open course two");
        // A non-zero price makes c2 the paid case, whose order must stay unpaid.
        priced.put("price", "9.90");
        store.list("open.courses").add(priced);
        Intent pay = startStudy("c2");
        // Index 1 is the second order, the one for c2, after c1's order at index 0.
        Map<String, Object> order = store.list("mine.orders").get(1);
        // The started screen carries that order's id as orderID, and the order stays at
        // tradeStatus 0, unpaid.
        assertEquals(order.get("id"), pay.getStringExtra("orderID"));
        assertEquals(0, order.get("tradeStatus"));
    }
}

/*
 * Seeds open projects in the test server's store, logs a student in before each test, and opens
 * the training-projects list. The first test waits for the list and taps the first project. It
 * builds the detail page from the started intent and checks the URL its web view loads. It then
 * deletes the second project from the store and taps that row to get the removed-item toast. The
 * second test adds a class member for a project and checks the row's count of learners.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import app.api.HttpClientManager;
import app.util.ApiUrls;
import server.Store;

/** The open training projects list shows the server's projects; a tap opens one's H5 detail. */
@RunWith(RobolectricTestRunner.class)
public class TrainProjectActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Every project gets the same organisation name and a price of "0", so rows differ only by id
     * and name.
     */
    private void project(String id, String name) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("name", name);
        p.put("orgName", "Org A");
        p.put("price", "0");
        server.server.store.list("open.projects").add(p);
    }

    /**
     * Runs before each test, so every page built in a test makes its requests with this student's
     * token.
     */
    @Before
    public void login() {
        Store store = server.server.store;
        String token = store.issueToken(store.addAccount("student", "secret", "13800000000"));
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", token).commit();
        // The list's client reads the token through the context it was first made with: a fresh one for this app.
        HttpClientManager.instance = null;
    }

    @Test
    public void aProjectOpensItsDetailAndARemovedOneTheAppsMessage() throws Exception {
        Store store = server.server.store;
        project("1", "Project one");
        project("2", "Project two");
        TrainProjectActivity activity = Robolectric.buildActivity(TrainProjectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_lesson);
        // Two projects make three adapter items, so one item besides the project rows is counted;
        // waiting for a count of three means both rows have arrived.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The title begins with the one character that the project's state tag is drawn over.
        assertTrue(PersonalTab.shows(activity, "1Project one"));
        assertFalse(PersonalTab.shows(activity, activity.getString(R.string.wait_for_loading)));
        assertTrue(PersonalTab.shows(activity, activity.getString(R.string.project_category)));
        // Taps closer than 600 ms to the last one count as one.
        Thread.sleep(650);
        // Child 0 leads to project "1", as the expected URL below confirms.
        list.getChildAt(0).performClick();
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProjectDetailH5Activity.class.getName(), detail.getComponent().getClassName());
        ProjectDetailH5Activity page = Robolectric.buildActivity(ProjectDetailH5Activity.class, detail).setup().get();
        // The URL is loaded asynchronously, so the test polls until the shadow records one.
        ServerRule.waitFor(() -> shadowOf(page.webView).getLastLoadedUrl() != null);
        // The expected value comes from the same ApiUrls call with project id "1", so this checks
        // the arguments the page passed rather than the URL's format.
        assertEquals(ApiUrls.getInstance().projectDetailV2Url(page, "1", "", "13145854983311", ""),
                shadowOf(page.webView).getLastLoadedUrl());

        // The row stays on screen while the server drops project 2, so tapping it makes the app
        // ask about a project that no longer exists.
        store.list("open.projects").removeIf(p -> "2".equals(p.get("id")));
        ShadowToast.reset();
        Thread.sleep(650);
        // Child 1 is the row of project 2, which has just been removed.
        list.getChildAt(1).performClick();
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.item_delete), ShadowToast.getTextOfLatestToast());
    }

    /** A project whose classes students have joined shows on its row how many study it. */
    @Test
    public void aProjectRowShowsHowManyStudyIt() {
        project("1", "Project one");
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("projectId", "1");
        member.put("userName", "student");
        // One member of a class in project 1 should show as a count of one on that project's row.
        server.server.store.list("open.classMembers").add(member);
        TrainProjectActivity activity = Robolectric.buildActivity(TrainProjectActivity.class).setup().get();
        ServerRule.waitFor(() -> PersonalTab.shows(activity, "1Project one"));
        assertTrue(PersonalTab.shows(activity, "1人学习"));
    }
}

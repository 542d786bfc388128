/*
 * Each test runs with project 7 asking for a single question, a name with id 1, and with a student
 * logged in through a store-issued token saved in the login preferences. The page is built from an
 * Intent that carries projectID as a long. Submitting types into et_name and clicks tv_ok.
 * Outcomes are read from open.enrollments, the latest toast and the activity's result code.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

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

import server.Store;

/** Enrolment in an open project asks for what the server's project asks for, checks it and enrols. */
@RunWith(RobolectricTestRunner.class)
public class EnrollInfo2ActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private EnrollInfo2Activity page;

    /**
     * The question and the token are seeded before the page is built, so its first load already
     * sees them.
     */
    @Before
    public void open() {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("projectId", "7");
        r.put("id", "1");
        r.put("name", "姓名");
        r.put("type", 0);
        server.server.store.list("open.enrollRequired").add(r);
        Store store = server.server.store;
        String token = store.issueToken(store.addAccount("student", "secret", "13800000000"));
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", token).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnrollInfo2Activity.class);
        // The id goes in as the long 7, yet the saved enrolment's projectId compares equal to the
        // string "7".
        intent.putExtra("projectID", 7L);
        page = Robolectric.buildActivity(EnrollInfo2Activity.class, intent).setup().get();
        // Polls until the form has loaded and its name field exists.
        ServerRule.waitFor(() -> page.findViewById(R.id.et_name) != null);
    }

    private void submit(String name) {
        ((EditText) page.findViewById(R.id.et_name)).setText(name);
        // Clears earlier toasts so the check afterwards sees only this submit's message.
        ShadowToast.reset();
        page.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void theStudentIsEnrolled() {
        submit("张三");
        ServerRule.waitFor(() -> page.isFinishing());
        Map<String, Object> enrolment = server.server.store.list("open.enrollments").get(0);
        assertEquals("7", enrolment.get("projectId"));
        assertEquals("张三", enrolment.get("name"));
        assertEquals(page.getString(R.string.enroll_success), ShadowToast.getTextOfLatestToast());
        // The page sets result code 3 for its caller before it finishes.
        assertEquals(3, shadowOf(page).getResultCode());
    }

    @Test
    public void anEmptyNameIsRefused() {
        // An empty name is refused without any enrolment reaching the store.
        submit("");
        assertEquals(page.getString(R.string.name_no_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(server.server.store.list("open.enrollments").isEmpty());
    }

    @Test
    public void aSecondEnrolmentGetsTheServersAnswer() {
        // An existing enrolment of this student in project 7 makes the next submit a repeat.
        Map<String, Object> before = new LinkedHashMap<>();
        before.put("projectId", "7");
        before.put("userName", "student");
        server.server.store.list("open.enrollments").add(before);
        submit("张三");
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.dont_again_join), ShadowToast.getTextOfLatestToast());
        // The count stays at one, so the repeat added no record.
        assertEquals(1, server.server.store.list("open.enrollments").size());
    }

    /** With no connection to the server, the form says that loading failed and offers a reload; its OK is off. */
    @Test
    public void aFormThatCannotLoadSaysSo() {
        // With the server stopped, the rebuilt page cannot load its questions.
        server.server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnrollInfo2Activity.class);
        intent.putExtra("projectID", 7L);
        page = Robolectric.buildActivity(EnrollInfo2Activity.class, intent).setup().get();
        ServerRule.waitFor(() -> PersonalTab.shows(page, page.getString(R.string.load_fail)));
        assertTrue(PersonalTab.shows(page, page.getString(R.string.load_fail)));
        assertTrue(PersonalTab.shows(page, page.getString(R.string.refresh)));
        // OK stays disabled while the form has nothing loaded.
        assertFalse(page.findViewById(R.id.tv_ok).isEnabled());
    }
}

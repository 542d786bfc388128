package com.zalvodex.guorentong.myapplication.openProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;
import com.zalvodex.guorentong.myapplication.widget.ClearEditText;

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

/** A project's complete-info form, as the project home opens it: filled in, checked and saved to the server; opened for enrolment, it enrols. */
@RunWith(RobolectricTestRunner.class)
public class CompleteInfoActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    private CompleteInfoActivity page;

    @Before
    public void login() {
        Store store = server.server.store;
        String token = store.issueToken(store.addAccount("student", "secret", "13800000000"));
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("token", token).commit();
    }

    /** The form of project 7 asking for an email, opened as the project home (from 0) or the project's enrolment (from 1) opens it. */
    private void open(String asked, int from) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("projectId", "7");
        r.put("id", "6");
        r.put("name", "邮箱");
        r.put("type", 0);
        server.server.store.list(asked).add(r);
        reopen(from);
    }

    private void reopen(int from) {
        Activity project = Robolectric.buildActivity(Activity.class).setup().get();
        CompleteInfoActivity.Companion.start(project, "7", from, 2, 2);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        page = Robolectric.buildActivity(CompleteInfoActivity.class, intent).setup().get();
        ServerRule.waitFor(() -> page.findViewById(R.id.cetEdit) != null);
    }

    private void submit(String email) {
        EditText field = ((ClearEditText) page.findViewById(R.id.cetEdit)).getEtValue();
        // The form takes what is typed into the field that has the focus.
        field.requestFocus();
        field.setText(email);
        ShadowToast.reset();
        page.findViewById(R.id.rightTv).performClick();
    }

    @Test
    public void theFormIsSavedToTheServer() {
        open("open.completeRequired", 0);
        submit("ann@school.cn");
        ServerRule.waitFor(() -> page.isFinishing());
        assertEquals("ann@school.cn", server.server.store.list("open.completeInfo").get(0).get("email"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCompletedFormOpensForViewingAndEditing() {
        open("open.completeRequired", 0);
        assertEquals("提交", ((TextView) page.findViewById(R.id.rightTv)).getText().toString());
        submit("ann@school.cn");
        ServerRule.waitFor(() -> page.isFinishing());
        reopen(0);
        ServerRule.waitFor(() -> "编辑".contentEquals(((TextView) page.findViewById(R.id.rightTv)).getText()));
        assertEquals("编辑", ((TextView) page.findViewById(R.id.rightTv)).getText().toString());
    }

    @Test
    public void aWrongEmailIsRefused() {
        open("open.completeRequired", 0);
        submit("ann");
        assertEquals(page.getString(R.string.input_correct_email), ShadowToast.getTextOfLatestToast());
        assertTrue(server.server.store.list("open.completeInfo").isEmpty());
    }

    @Test
    public void enrolmentThroughTheFormEnrolsTheStudent() {
        open("open.enrollRequired", 1);
        submit("ann@school.cn");
        ServerRule.waitFor(() -> !server.server.store.list("open.enrollments").isEmpty());
        assertEquals("ann@school.cn", server.server.store.list("open.enrollments").get(0).get("email"));
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.enroll_success), ShadowToast.getTextOfLatestToast());
    }
}

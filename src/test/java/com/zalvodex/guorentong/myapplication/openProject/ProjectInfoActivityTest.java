/*
 * Drives the open-project info form from its start to the main screen. open builds the form from
 * the intent that ProjectInfoActivity.start fires from a bare host activity, optionally after
 * storing a login token. save fills the name and unit and taps OK after clearing toasts and
 * waiting out the tap guard. One test checks the student record the server keeps and the launch of
 * the main screen. The other checks each validation toast and the failure toast when nobody is
 * logged in.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.api.HttpClientManager;
import server.Store;

/** The student's name and work unit for an open project: checked, saved to the server, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ProjectInfoActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * With loggedIn false, no token is written to the login preferences, which the refused save in
     * the second test depends on.
     */
    private ProjectInfoActivity open(boolean loggedIn) {
        // The app's HTTP client reads the token through the context it was first made with: a fresh one for this app.
        HttpClientManager.instance = null;
        if (loggedIn) {
            Store store = server.server.store;
            String token = store.issueToken(store.addAccount("student", "secret", "13800000000"));
            RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                    .putString("token", token).commit();
        }
        // The arguments 1L, "11", "5" and "" go into the intent that the application's shadow
        // records, and the form is then built from that recorded intent.
        ProjectInfoActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 1L, "11", "5", "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ProjectInfoActivity.class, intent).setup().get();
    }

    private static void save(ProjectInfoActivity page, String name, String unit) throws InterruptedException {
        ((EditText) page.findViewById(R.id.et_name)).setText(name);
        ((EditText) page.findViewById(R.id.et_unit)).setText(unit);
        // Reset so that the latest toast read after the click comes from this save and not from an
        // earlier one.
        ShadowToast.reset();
        // Taps closer than 600 ms count as one.
        Thread.sleep(650);
        page.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void theInfoIsSavedAndTheMainScreenOpens() throws Exception {
        ProjectInfoActivity page = open(true);
        save(page, "张三", "第一中学");
        // The save is asynchronous, so the test polls the store until a student row appears.
        ServerRule.waitFor(() -> !server.server.store.list("open.students").isEmpty());
        Map<String, Object> saved = server.server.store.list("open.students").get(0);
        assertEquals("张三", saved.get("name"));
        assertEquals("第一中学", saved.get("workUnit"));
        // Opening the main screen follows the save's answer, so the test waits with peek, which
        // leaves the intent in place for the next line to take.
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void fieldsAreCheckedAndAFailedSaveIsTold() throws Exception {
        ProjectInfoActivity page = open(false);
        save(page, "", "第一中学");
        // Each bad field is refused with its own toast; the first three saves cover an empty name,
        // an empty unit and a name in Latin letters.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        save(page, "张三", "");
        assertEquals("请输入工作单位", ShadowToast.getTextOfLatestToast());
        save(page, "Ann", "第一中学");
        assertEquals("姓名请输入中文，最多可输入15个字", ShadowToast.getTextOfLatestToast());
        // Nobody is logged in: the server refuses.
        save(page, "张三", "第一中学");
        // save has just reset the toasts, so any toast that appears now comes from the server's
        // answer.
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // The refused save leaves no student record behind.
        assertTrue(server.server.store.list("open.students").isEmpty());
    }
}

package com.zalvodex.guorentong.myapplication.project.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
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

/**
 * Daily sign-in of a training project: the sign-in screen, opened for a project whose signing is
 * open, asks the server for today's state, signs the user in on "sign in now" and says so; a
 * refusal of the server reaches the user as the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectSignInActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private Store store;
    private Map<String, Object> rule;

    @Before
    public void setUp() {
        store = serverRule.server.store;
        Store.Account me = store.addAccount("student", "secret", "13800000000");
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("token", store.issueToken(me)).commit();
        Map<String, Object> project = new LinkedHashMap<>();
        project.put("id", "301");
        project.put("className", "一班");
        project.put("startTime", System.currentTimeMillis() - 2 * 86400000L);
        project.put("endTime", System.currentTimeMillis() + 5 * 86400000L);
        store.list("project.projects").add(project);
        rule = new LinkedHashMap<>();
        rule.put("projectId", "301");
        rule.put("punchState", 1);
        rule.put("punchRule", 1);
        rule.put("punchWay", 1);
        store.list("projectSignRules").add(rule);
    }

    private ProjectSignInActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectSignInActivity.class)
                .putExtra("projectID", "301").putExtra("projectState", 1).putExtra("stuPunchState", 0).putExtra("orgId", "1");
        ProjectSignInActivity activity = Robolectric.buildActivity(ProjectSignInActivity.class, intent).setup().get();
        TextView state = activity.findViewById(R.id.tvCurrDaySignInState);
        ServerRule.waitFor(() -> "今日未签到".contentEquals(state.getText()));
        return activity;
    }


    @Test
    public void signsInOncePerDay() {
        ProjectSignInActivity activity = open();
        activity.findViewById(R.id.tvSignInNow).performClick();
        TextView state = activity.findViewById(R.id.tvCurrDaySignInState);
        ServerRule.waitFor(() -> "今日已签到".contentEquals(state.getText()));
        assertEquals(1, store.list("projectSigns").size());
        assertEquals("今日签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("今日已签到", state.getText().toString());
    }

    @Test
    public void signingClosedMeanwhileShowsTheServersMessage() {
        ProjectSignInActivity activity = open();
        rule.put("punchState", 0);
        activity.findViewById(R.id.tvSignInNow).performClick();
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("签到未开启", ShadowToast.getTextOfLatestToast());
        assertEquals(0, store.list("projectSigns").size());
    }

    @Test
    public void aFaceSignInOpensItsSheetWithTheRule() {
        rule.put("punchWay", 2);
        ProjectSignInActivity activity = open();
        activity.findViewById(R.id.tvSignInNow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("GeneralSignInDialogFragment").getView();
        assertTrue(sheet.isShown());
        assertEquals("按照培训要求，每天开始学习前必须进行签到",
                ((TextView) sheet.findViewById(R.id.tvSignInTips)).getText().toString());
    }
}

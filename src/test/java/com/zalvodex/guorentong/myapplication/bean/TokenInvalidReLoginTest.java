package com.zalvodex.guorentong.myapplication.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.huawei.cloudlink.openapi.HWMSdk;
import com.zalvodex.guorentong.myapplication.Appstart;
import com.zalvodex.guorentong.myapplication.AppstartTest;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.account.LoginSelectActivity;
import com.zalvodex.guorentong.myapplication.project.ProjectItems;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.ProjectCourseStudyOptimizeActivity;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.util.SessionDialogs;

import java.util.LinkedHashMap;
import java.util.Map;


/** A login that expires while studying: the study screen says so, and its OK signs out to the login. */
@RunWith(RobolectricTestRunner.class)
public class TokenInvalidReLoginTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void anExpiredLoginWhileStudyingLeadsBackToTheLogin() throws Exception {
        // a new process: the start sets the meeting SDK up once the privacy terms are agreed, then opens its next screen
        ReflectionHelpers.setStaticField(HWMSdk.class, "isInit", false);
        // nor the expired-login handler an earlier test's timed live room left on the shared dialogs
        SessionDialogs.itemClickListener = null;
        User.getInstance().storeSecretFlag(RuntimeEnvironment.getApplication(), true);
        AppstartTest.nextStarted(Robolectric.buildActivity(Appstart.class).setup().get());
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("coursewareType", 0);
        c.put("coursewareAddress", "/storage/course/lesson1.mp4");
        Intent started = ProjectItems.openCourse(serverRule, c);

        // the login expires on the server before the study screen reports its study time
        serverRule.server.store.tokens.clear();
        ProjectCourseStudyOptimizeActivity study = Robolectric.buildActivity(ProjectCourseStudyOptimizeActivity.class,
                started).setup().get();
        String invalid = study.getString(R.string.my_login_invalid);
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null
                && invalid.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText()));
        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals(study.getString(R.string.my_login_invalid), ((TextView) expired.findViewById(R.id.title)).getText().toString());

        expired.findViewById(R.id.positiveButton).performClick();
        assertTrue(study.isFinishing());
        assertEquals("", User.getInstance().getUserToken(study));
        assertEquals(LoginSelectActivity.class.getName(), shadowOf(study).getNextStartedActivity().getComponent().getClassName());
    }
}

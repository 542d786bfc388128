package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zalvodex.guorentong.myapplication.Appstart;
import com.zalvodex.guorentong.myapplication.AppstartTest;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.SettingActivity;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** Signing out from the settings also signs the meeting service out, joined to a meeting or not. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    @Rule
    public ServerRule serverRule = new ServerRule();
    @Rule
    public MeetingProcess process = new MeetingProcess();

    @Test
    public void signingOutBeforeAnyMeetingReturnsToTheStart() throws Exception {
        Store store = serverRule.server.store;
        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
        login.edit().putString("token", store.issueToken(store.addAccount("student", "secret", "13800000000"))).commit();
        // the start sets the meeting SDK up once the privacy terms are agreed, then opens its next screen
        User.getInstance().storeSecretFlag(RuntimeEnvironment.getApplication(), true);
        AppstartTest.nextStarted(Robolectric.buildActivity(Appstart.class).setup().get());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.signout_login).performClick();
        ServerRule.waitFor(() -> true);
        assertEquals("", login.getString("token", ""));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}

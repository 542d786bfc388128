/*
 * Robolectric tests of signing out from SettingActivity while signed in with a token that the fake
 * server's Store issued and that sits in the "login" shared preferences. Each test first starts
 * the app through Appstart, then presses the sign-out control. It checks that the token is emptied
 * and that MainActivity opens next. The second test also seeds the meeting public database with a
 * login record flagged for auto login, signs out, signs in again on the password screen and signs
 * out a second time. The helpers signOut and autoLogin are shared by that test.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.huawei.cloudlink.db.impl.PublicDB;
import com.huawei.cloudlink.tup.impl.TupPublicDB;
import com.huawei.cloudlink.tup.model.TupResult;
import com.zalvodex.guorentong.myapplication.Appstart;
import com.zalvodex.guorentong.myapplication.AppstartTest;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.SettingActivity;
import com.zalvodex.guorentong.myapplication.mine.account.PasswordLoginActivity;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.DoubleClickGuard;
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
        // commit writes the token synchronously, so it is stored before Appstart is built below.
        login.edit().putString("token", store.issueToken(store.addAccount("student", "secret", "13800000000"))).commit();
        // the start sets the meeting SDK up once the privacy terms are agreed, then opens its next screen
        User.getInstance().storeSecretFlag(RuntimeEnvironment.getApplication(), true);
        AppstartTest.nextStarted(Robolectric.buildActivity(Appstart.class).setup().get());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.signout_login).performClick();
        ServerRule.waitFor(() -> true);
        // The default is also "", so both a removed key and an emptied value pass.
        assertEquals("", login.getString("token", ""));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The device keeps the meeting login record of an earlier run (auto login on), and this run has
     * not opened the public database yet: the first sign-out opens it and turns auto login off, and
     * after signing in again the second sign-out returns too.
     */
    @Test
    public void signingOutSigningInAndSigningOutAgainEachReturnToTheStart() throws Exception {
        // Setting PublicDB's private static instance field to null through reflection makes the
        // database look unopened in this run, so the sign-out has to open it itself.
        Field opened = PublicDB.class.getDeclaredField("instance");
        opened.setAccessible(true);
        opened.set(null, null);
        // isautologin 1 is the flag autoLogin() later reads back, and "uuid-1" is the key removed
        // at the end of the test.
        JSONObject record = new JSONObject().put("account", "uuid-1").put("displayaccount", "student")
                .put("tenantcn", "").put("tenanten", "").put("thirdaccount", "1").put("tenantid", "")
                .put("thirdcertype", 0).put("userpwd", "").put("isrememberpwd", 0).put("isautologin", 1)
                .put("userrandom", "").put("isMaxhubWorkplace", 0).put("timestamp", "1").put("refreshToken", "r");
        // blockingFirst waits until the record is stored before the app starts.
        TupPublicDB.getInstance().addLoginInfo(record).blockingFirst();
        Store store = serverRule.server.store;
        Store.Account account = store.addAccount("student", "secret", "13800000000");
        account.extra.put("lastLoginTime", 1L); // not the first login
        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
        login.edit().putString("token", store.issueToken(account)).commit();
        User.getInstance().storeSecretFlag(RuntimeEnvironment.getApplication(), true);
        AppstartTest.nextStarted(Robolectric.buildActivity(Appstart.class).setup().get());

        signOut();
        // The assertion that follows fails if the wait ended without the flag turning 0.
        ServerRule.waitFor(() -> autoLogin() == 0);
        assertEquals(0, autoLogin());

        PasswordLoginActivity screen = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        screen.findViewById(R.id.clIv).performClick();
        ((EditText) screen.findViewById(R.id.etUsername)).setText("student");
        ((EditText) screen.findViewById(R.id.etPassword)).setText("secret");
        screen.findViewById(R.id.btnConfirm).performClick();
        // peek leaves the started intent in place, so this only waits for the password screen to
        // move on.
        ServerRule.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The token now stored must resolve to the same account, which shows the new sign-in saved
        // a token of this user.
        assertEquals(account, store.accountForToken(login.getString("token", "")));

        Intent next = signOut();
        assertEquals("", login.getString("token", ""));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Deletes the seeded record after the second sign-out.
        TupPublicDB.getInstance().delLoginInfo("uuid-1").blockingFirst();
    }

    /** Settings -> sign out; returns the screen it opens. */
    private static Intent signOut() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Resetting the guard's time keeps this tap from counting as a fast repeat of an earlier
        // one, such as the first sign-out in the same test.
        DoubleClickGuard.lastClickTime = 0;
        settings.findViewById(R.id.signout_login).performClick();
        // Waiting with peek and then taking the intent with get consumes it, so a later call sees
        // only screens started after it.
        ServerRule.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        return shadowOf(settings).getNextStartedActivity();
    }

    private static int autoLogin() {
        TupResult records = TupPublicDB.getInstance().queryLoginInfo().blockingFirst();
        // Reads the first entry of "_logininfolist"; optInt yields 0 when the key is absent.
        return records.getParam().optJSONArray("_logininfolist").optJSONObject(0).optInt("isautologin");
    }
}

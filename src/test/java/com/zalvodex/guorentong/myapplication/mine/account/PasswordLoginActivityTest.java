/*
 * Logs in by account and password and follows each reply the server can give. login builds the
 * screen, ticks the terms, fills the two fields, checks that the login button lies below the
 * password field and clicks it. waitFor then pumps the looper while advancing its clock until the
 * app starts an activity or shows a toast. Accounts are shaped in the store first: an account with
 * lastLoginTime goes to MainActivity, one without it goes to the first-login password page, and
 * one with activeState 0 goes to activation. A wrong password and a click without the tick send
 * nothing that stores a token, and an empty password keeps the button disabled.
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingProcess;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.Store;

/** Log in by account and password on PasswordLoginActivity, against the platform server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Kept in a field so waitFor's lambdas and each test's assertions after login read the same
     * screen.
     */
    private PasswordLoginActivity screen;

    private void login(String account, String password) {
        screen = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        // the privacy terms are agreed by the tick beside them
        assertTrue(PersonalTab.shows(screen, screen.getString(R.string.login_tips)));
        // clIv is the terms tick beside the text checked just above; a later test shows the click
        // is refused without it.
        screen.findViewById(R.id.clIv).performClick();
        ((EditText) screen.findViewById(R.id.etUsername)).setText(account);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        // the login button, found by its label, comes after the password field
        assertTrue(PersonalTab.shows(screen, "登录"));
        android.view.View button = PersonalTab.find(screen.getWindow().getDecorView(), "登录");
        // Window coordinates: index 1 is y. If the password field sits at y 400 with height 120,
        // the button must sit at y 520 or lower, meaning fully below the field.
        int[] buttonAt = new int[2];
        int[] passwordAt = new int[2];
        button.getLocationInWindow(buttonAt);
        screen.findViewById(R.id.etPassword).getLocationInWindow(passwordAt);
        assertTrue(buttonAt[1] >= passwordAt[1] + screen.findViewById(R.id.etPassword).getHeight());
        button.performClick();
    }

    /**
     * Unlike a plain idle, idleFor moves the looper clock 20 ms each round, so messages posted
     * with a delay also run. It gives up after 10 s and idles once more at the end.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aKnownAccountLogsInStoresItsTokenAndOpensTheMainScreen() throws Exception {
        Store.Account account = serverRule.server.store.addAccount("student", "secret", "13800000000");
        account.extra.put("lastLoginTime", 1L); // not the first login
        login("student", "secret");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        String token = User.getInstance().getUserToken(screen);
        assertNotNull(token);
        assertEquals(account, serverRule.server.store.accountForToken(token));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theFirstLoginAsksForANewPasswordAndChecksItBeforeSending() throws Exception {
        // No lastLoginTime is set, so this account counts as logging in for the first time.
        Store.Account account = serverRule.server.store.addAccount("newcomer", "secret", "13800000001");
        login("newcomer", "secret");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FirstLoginSetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The activity is built from the captured intent so it receives whatever extras the login
        // screen put on it.
        FirstLoginSetPasswordActivity setPassword = Robolectric.buildActivity(FirstLoginSetPasswordActivity.class, next).setup().get();
        // The two entries match, so the toast below comes from the format check, not from a
        // mismatch.
        MeetingProcess.field(setPassword, setPassword.getString(R.string.register_password_tips3)).setText("abc");
        MeetingProcess.field(setPassword, setPassword.getString(R.string.hint_confirm_password)).setText("abc");
        PersonalTab.press(setPassword, setPassword.getString(R.string.confirm_button));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(setPassword.getString(R.string.password_format_tips3), ShadowToast.getTextOfLatestToast());
        // The password in the store is unchanged, which shows that the rejected password was never
        // sent.
        assertEquals("secret", account.password);
    }

    @Test
    public void anAccountNotYetActiveIsSentToActivation() throws Exception {
        // activeState 0 is the only difference from a normal account, and it decides that the next
        // screen is activation.
        serverRule.server.store.addAccount("inactive", "secret", "13800000002").extra.put("activeState", 0);
        login("inactive", "secret");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActiveUserAccountActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheAppsMessageAndStoresNoToken() throws Exception {
        serverRule.server.store.addAccount("student", "secret", "13800000000");
        login("student", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(LoginUtilsKt.WRONG_ACCOUNT_MSG, ShadowToast.getTextOfLatestToast());
        assertEquals("", User.getInstance().getUserToken(screen));
    }

    @Test
    public void thePasswordFieldLeftEmptyKeepsLoginDisabled() {
        // Only the username is filled; the button must stay disabled until the password has text
        // too.
        screen = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etUsername)).setText("student");
        assertFalse(((Button) screen.findViewById(R.id.btnConfirm)).isEnabled());
        // the other ways in are labelled: the mobile login, and the forgotten password, which opens its page
        assertTrue(PersonalTab.shows(screen, screen.getString(R.string.login_mobile_login)));
        PersonalTab.find(screen.getWindow().getDecorView(), screen.getString(R.string.login_forget_password)).performClick();
        PersonalTab.next(screen, ForgetPasswordActivity.class);
    }

    @Test
    public void withoutAgreeingToTheTermsNothingIsSent() throws Exception {
        serverRule.server.store.addAccount("student", "secret", "13800000000");
        // clIv is never clicked here, so the terms stay unagreed while both fields are filled.
        screen = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etUsername)).setText("student");
        ((EditText) screen.findViewById(R.id.etPassword)).setText("secret");
        screen.findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.remind_user_read_protocol), ShadowToast.getTextOfLatestToast());
        // No token was issued, so no login request reached the server.
        assertTrue(serverRule.server.store.tokens.isEmpty());
    }
}

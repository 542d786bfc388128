/*
 * Logs in on the password screen as an account whose extras mark it inactive with its mobile
 * unverified, then follows the started intent to the activation screen. There the test fills a
 * code and a password pair of "abc" and presses activate. It expects the password-format toast and
 * a server account that is still inactive.
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingProcess;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Activating an account whose mobile is not yet verified: the screen shows that mobile and checks the new password before sending. */
@RunWith(RobolectricTestRunner.class)
public class ActiveUserAccountActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void anInactiveLoginOpensActivationWhichChecksTheNewPasswordFirst() {
        Store store = serverRule.server.store;
        // The third argument is the mobile that the activation screen is later expected to
        // display.
        Store.Account account = store.addAccount("inactive", "secret", "13800000002");
        // activeState is the int 0 and mobileState the string "0"; the test relies on these values
        // sending the login to activation.
        account.extra.put("activeState", 0);
        account.extra.put("mobileState", "0");
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        login.findViewById(R.id.clIv).performClick();
        ((EditText) login.findViewById(R.id.etUsername)).setText("inactive");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret");
        login.findViewById(R.id.btnConfirm).performClick();
        // peek does not consume the intent, so getNextStartedActivity below still returns it.
        ServerRule.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ActiveUserAccountActivity.class.getName(), next.getComponent().getClassName());
        // Built from the login's own intent, so any extras it carries reach the activation screen.
        ActiveUserAccountActivity screen = Robolectric.buildActivity(ActiveUserAccountActivity.class, next).setup().get();
        assertTrue(PersonalTab.shows(screen, "手机号：13800000002"));
        // the code request itself can't be made here (its AES key is hidden in the source)
        MeetingProcess.field(screen, screen.getString(R.string.hint_sms_code)).setText("135790");
        MeetingProcess.field(screen, screen.getString(R.string.register_password_tips3)).setText("abc");
        MeetingProcess.field(screen, screen.getString(R.string.hint_confirm_password)).setText("abc");
        PersonalTab.press(screen, screen.getString(R.string.active_button));
        assertEquals(screen.getString(R.string.password_format_tips3), ShadowToast.getTextOfLatestToast());
        // Still 0: the rejected password left the account inactive on the server.
        assertEquals(0, account.extra.get("activeState"));
    }
}

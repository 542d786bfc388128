/*
 * Opens the forgot-password screen from the password login's labelled link, fills mobile, code and
 * a new password pair of "abc", and presses confirm. After the main looper runs, the screen must
 * show the password-format toast and stay open. The server account's password must still be
 * "secret".
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

/** A forgotten password on mine/account ForgetPasswordActivity: the new one is checked before it is sent. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void aNewPasswordInTheWrongFormatIsNotSent() {
        // The account's mobile is the one typed below, and its password "secret" is what must
        // survive.
        Store.Account account = serverRule.server.store.addAccount("student", "secret", "13800000000");
        // reached from the password login's labelled "forgot password"
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        PersonalTab.press(login, login.getString(R.string.login_forget_password));
        ForgetPasswordActivity screen = PersonalTab.next(login, ForgetPasswordActivity.class);
        MeetingProcess.field(screen, screen.getString(R.string.hint_mobile)).setText("13800000000");
        // No sms record is seeded, so the test only passes if the password check stops the request
        // before the code matters.
        MeetingProcess.field(screen, screen.getString(R.string.hint_sms_code)).setText("123456");
        MeetingProcess.field(screen, screen.getString(R.string.register_password_tips3)).setText("abc");
        MeetingProcess.field(screen, screen.getString(R.string.hint_confirm_password)).setText("abc");
        PersonalTab.press(screen, screen.getString(R.string.confirm_button));
        // Runs pending main-thread work so that any toast posted by the press is shown before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.password_format_tips3), ShadowToast.getTextOfLatestToast());
        // Not finishing: the screen stays open so the password can be corrected.
        assertFalse(screen.isFinishing());
        assertEquals("secret", account.password);
    }
}

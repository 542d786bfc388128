/*
 * Signs up by mobile, recorded code and password from the login choices. register records 246810
 * for the fixed mobile, opens the screen, ticks the terms, fills mobile, the given code and a
 * password, then presses sign up. A right code both creates the account and stores a login token;
 * a wrong one shows the app's code message and creates no account. A third test checks that a
 * malformed mobile leaves the get-code button disabled and opens no verify dialog, and that a
 * valid number enables the button.
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingProcess;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/**
 * Sign up on SignUpActivity with the code sent to the mobile. The app's own code request can't be
 * made here (its AES key is hidden in the source), so each test records the code the server sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    /**
     * A mobile no account holds, so any account found under it must come from the sign-up.
     */
    private static final String MOBILE = "13900000009";

    @Rule
    public ServerRule serverRule = new ServerRule();

    private SignUpActivity register(String code) {
        Map<String, Object> sms = new LinkedHashMap<>();
        sms.put("mobile", MOBILE);
        // Recorded whatever code is typed; passing another value tests refusal.
        sms.put("code", "246810");
        serverRule.server.store.list("sms").add(sms);
        SignUpActivity screen = LoginSelectActivityTest.open(R.string.login_sign_in_account, SignUpActivity.class);
        screen.findViewById(R.id.clIv).performClick();
        MeetingProcess.field(screen, screen.getString(R.string.hint_mobile)).setText(MOBILE);
        MeetingProcess.field(screen, screen.getString(R.string.hint_sms_code)).setText(code);
        MeetingProcess.field(screen, screen.getString(R.string.register_password_tips2)).setText("abc12345");
        PersonalTab.press(screen, screen.getString(R.string.sign_up_button));
        return screen;
    }

    @Test
    public void theCodeSentToTheMobileRegistersItAndLogsIn() {
        SignUpActivity screen = register("246810");
        // Sign-up also logs in, so a non-empty token marks that the reply has arrived and been
        // handled.
        ServerRule.waitFor(() -> !User.getInstance().getUserToken(screen).isEmpty());

        // findAccount is given the mobile here, so the new account is looked up by its number.
        Store.Account account = serverRule.server.store.findAccount(MOBILE);
        assertNotNull(account);
        assertEquals(account, serverRule.server.store.accountForToken(User.getInstance().getUserToken(screen)));
    }

    @Test
    public void aWrongCodeIsRefusedWithTheAppsMessage() {
        register("000000");
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("请输入有效验证码", ShadowToast.getTextOfLatestToast());
        assertNull(serverRule.server.store.findAccount(MOBILE));
    }

    @Test
    public void aMobileInTheWrongFormatAsksForNoCode() {
        SignUpActivity screen = LoginSelectActivityTest.open(R.string.login_sign_in_account, SignUpActivity.class);
        screen.findViewById(R.id.clIv).performClick();
        EditText mobile = MeetingProcess.field(screen, screen.getString(R.string.hint_mobile));
        // Five digits, too short for a mobile number.
        mobile.setText("12345");
        // the get-code button beside the code field stays grey: nothing can be asked for
        String getCode = screen.getString(R.string.get_verify_code);
        assertTrue(PersonalTab.shows(screen, getCode));
        assertFalse(PersonalTab.find(screen.getWindow().getDecorView(), getCode).isEnabled());
        // No VerifyDialog is on screen, so no code request was started for the bad number.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag(VerifyDialog.TAG));
        mobile.setText(MOBILE);
        // Replacing the text alone enables the button, so the check runs as the number is typed.
        assertTrue(PersonalTab.find(screen.getWindow().getDecorView(), getCode).isEnabled());
    }
}

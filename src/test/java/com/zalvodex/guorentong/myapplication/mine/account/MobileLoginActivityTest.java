/*
 * Logs in by mobile and code, with the code recorded in the server's "sms" list instead of
 * requested by the app. One helper records 135790 for the fixed mobile, opens the screen from the
 * login choices, ticks the terms, types the mobile and a given code and presses login. The tests
 * then vary two inputs, the typed code and whether an account holds the mobile. They wait either
 * for the next started activity or for a toast. They check the stored token against the server's
 * accounts, and an empty token when login fails.
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingProcess;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import server.Store;

/**
 * Log in by mobile and code on MobileLoginActivity. The app's own code request can't be made here
 * (its AES key is hidden in the source), so each test records the code the server sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileLoginActivityTest {
    /**
     * One number shared by the recorded code, the typed mobile and the accounts the tests add.
     */
    private static final String MOBILE = "13800000000";

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * The recorded code is always 135790 whatever is passed, so passing "000000" exercises the
     * refusal of a code that does not match.
     */
    private MobileLoginActivity login(String code) {
        Map<String, Object> sms = new LinkedHashMap<>();
        sms.put("mobile", MOBILE);
        sms.put("code", "135790");
        serverRule.server.store.list("sms").add(sms);
        MobileLoginActivity screen = LoginSelectActivityTest.open(R.string.login_mobile_login, MobileLoginActivity.class);
        // clIv is the terms tick; without it nothing is sent, as PasswordLoginActivityTest shows.
        screen.findViewById(R.id.clIv).performClick();
        MeetingProcess.field(screen, screen.getString(R.string.hint_mobile)).setText(MOBILE);
        // the get-code button is labelled beside the code field
        assertTrue(PersonalTab.shows(screen, screen.getString(R.string.get_verify_code)));
        MeetingProcess.field(screen, screen.getString(R.string.hint_sms_code)).setText(code);
        PersonalTab.press(screen, screen.getString(R.string.login_button));
        return screen;
    }

    @Test
    public void theCodeSentToTheMobileLogsItsAccountIn() {
        Store.Account account = serverRule.server.store.addAccount("student", "secret", MOBILE);
        MobileLoginActivity screen = login("135790");
        // The login reply comes on another thread; a started activity marks that the app acted on
        // it.
        ServerRule.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        // The token the app stored must map back, in the server, to the very account added above.
        assertEquals(account, serverRule.server.store.accountForToken(User.getInstance().getUserToken(screen)));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheAppsMessage() {
        serverRule.server.store.addAccount("student", "secret", MOBILE);
        MobileLoginActivity screen = login("000000");
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("请输入有效验证码", ShadowToast.getTextOfLatestToast());
        // An empty string is what the app's user store returns when no token was ever saved.
        assertEquals("", User.getInstance().getUserToken(screen));
    }

    @Test
    public void anUnregisteredMobileGetsTheAppsMessage() {
        // No account is added, so the code matches but the mobile belongs to nobody, and the
        // refusal comes from registration alone.
        MobileLoginActivity screen = login("135790");
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(LoginUtilsKt.PHONE_NOT_REGISTERED_MSG, ShadowToast.getTextOfLatestToast());
        assertEquals("", User.getInstance().getUserToken(screen));
    }
}

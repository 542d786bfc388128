package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    private static final String MOBILE = "13900000009";

    @Rule
    public ServerRule serverRule = new ServerRule();

    private SignUpActivity register(String code) {
        Map<String, Object> sms = new LinkedHashMap<>();
        sms.put("mobile", MOBILE);
        sms.put("code", "246810");
        serverRule.server.store.list("sms").add(sms);
        SignUpActivity screen = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        screen.findViewById(R.id.clIv).performClick();
        ((EditText) screen.findViewById(R.id.etPhone)).setText(MOBILE);
        ((EditText) screen.findViewById(R.id.etVerifyCode)).setText(code);
        ((EditText) screen.findViewById(R.id.etPassword)).setText("abc12345");
        screen.findViewById(R.id.btnRegister).performClick();
        return screen;
    }

    @Test
    public void theCodeSentToTheMobileRegistersItAndLogsIn() {
        SignUpActivity screen = register("246810");
        ServerRule.waitFor(() -> !User.getInstance().getUserToken(screen).isEmpty());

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
        SignUpActivity screen = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        screen.findViewById(R.id.clIv).performClick();
        ((EditText) screen.findViewById(R.id.etPhone)).setText("12345");
        screen.findViewById(R.id.tvGetVerifyCode).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.phone_num_format_error), ShadowToast.getTextOfLatestToast());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag(VerifyDialog.TAG));
    }
}

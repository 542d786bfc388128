/*
 * Unbinds the logged-in account's mobile with the code recorded for it. unbind records 864200,
 * stores the account's token, opens the screen with the mobile as an extra, types the given code
 * into etVerifyCode and presses unbind. A matching code clears the account's mobile and finishes
 * the screen after the toast. A wrong code shows the app's code message and leaves the mobile in
 * place.
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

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
 * Unbinding the account's mobile with the code sent to it. The app's own code request can't be
 * made here (its AES key is hidden in the source), so the test records the code the server sent.
 */
@RunWith(RobolectricTestRunner.class)
public class UnbindMobileActivityTest {
    private static final String MOBILE = "13800000000";

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * The recorded code is always 864200; each test chooses only the code it types.
     */
    private UnbindMobileActivity unbind(Store.Account account, String code) {
        Store store = serverRule.server.store;
        Map<String, Object> sms = new LinkedHashMap<>();
        sms.put("mobile", MOBILE);
        sms.put("code", "864200");
        store.list("sms").add(sms);
        // Stored before the activity is built so its request is made as this account.
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), store.issueToken(account));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnbindMobileActivity.class).putExtra("mobile", MOBILE);
        UnbindMobileActivity screen = Robolectric.buildActivity(UnbindMobileActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.etVerifyCode)).setText(code);
        PersonalTab.press(screen, screen.getString(R.string.account_unbind_mobile));
        return screen;
    }

    @Test
    public void theCodeSentToTheMobileUnbindsIt() {
        Store.Account account = serverRule.server.store.addAccount("student", "secret", MOBILE);
        UnbindMobileActivity screen = unbind(account, "864200");
        // The screen finishing marks a successful reply; the toast and account are read
        // afterwards.
        ServerRule.waitFor(screen::isFinishing);

        assertEquals("手机号解绑成功", ShadowToast.getTextOfLatestToast());
        assertNull(account.mobile);
    }

    @Test
    public void aWrongCodeKeepsTheMobile() {
        Store.Account account = serverRule.server.store.addAccount("student", "secret", MOBILE);
        unbind(account, "000000");
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("请输入有效验证码", ShadowToast.getTextOfLatestToast());
        // The store's account still holds the number, so the refusal changed nothing.
        assertEquals(MOBILE, account.mobile);
    }
}

/*
 * Seeds an account with no mobile and an sms record of the code sent to the new number. It signs
 * in by saving the account's token and opens the bind screen with an empty mobile extra. Entering
 * that number and code and pressing bind should end in the success toast and the number stored on
 * the server account.
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;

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
 * Binding a mobile to an account that has none, with the code sent to it. The app's own code
 * request can't be made here (its AES key is hidden in the source), so the test records the code
 * the server sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FixBindMobileActivityTest {
    /**
     * The number being bound; it must match the mobile in the seeded sms record.
     */
    private static final String MOBILE = "13900000002";

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void theCodeSentToTheMobileBindsItToTheAccount() {
        Store store = serverRule.server.store;
        // A null mobile: the account starts with no number bound.
        Store.Account account = store.addAccount("student", "secret", null);
        // The code the server counts as sent: the entered code, 975310, must match it for the same
        // mobile.
        Map<String, Object> sms = new LinkedHashMap<>();
        sms.put("mobile", MOBILE);
        sms.put("code", "975310");
        store.list("sms").add(sms);
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), store.issueToken(account));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FixBindMobileActivity.class).putExtra("mobile", "");
        FixBindMobileActivity screen = Robolectric.buildActivity(FixBindMobileActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.etMobile)).setText(MOBILE);
        ((EditText) screen.findViewById(R.id.etVerifyCode)).setText("975310");
        PersonalTab.press(screen, screen.getString(R.string.bind_mobile));
        // Binding answers asynchronously, so the test waits for the success toast before checking
        // the store.
        ServerRule.waitFor(() -> "手机号绑定成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        // The server's account object now holds the number that was typed in.
        assertEquals(MOBILE, account.mobile);
    }
}

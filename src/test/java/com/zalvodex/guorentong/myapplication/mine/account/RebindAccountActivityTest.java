/*
 * Moves a mobile held by one account to the logged-in one through RebindAccountActivity. The test
 * adds the old holder and an account with no mobile, records the code, and logs the second account
 * in by storing an issued token. It then opens the screen with the mobile and the old account's
 * name as extras, types the code and presses the rebind button. Afterwards the new account holds
 * the mobile and the old one holds none.
 */
package com.zalvodex.guorentong.myapplication.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingProcess;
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
 * Rebinding a mobile that another account holds to the logged-in account. The app's own code
 * request can't be made here (its AES key is hidden in the source), so the test records the code
 * the server sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RebindAccountActivityTest {
    private static final String MOBILE = "13800000000";

    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void theMobileMovesFromItsOldAccountToThisOne() {
        Store store = serverRule.server.store;
        Store.Account old = store.addAccount("old", "secret", MOBILE);
        // Made with no mobile, so holding MOBILE at the end can only come from the rebind.
        Store.Account account = store.addAccount("student", "secret", null);
        Map<String, Object> sms = new LinkedHashMap<>();
        sms.put("mobile", MOBILE);
        sms.put("code", "314159");
        store.list("sms").add(sms);
        // The token must be stored before the activity is built, since the screen's request goes
        // out as this account.
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), store.issueToken(account));

        // "oldAccount" carries the name given to the old account above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RebindAccountActivity.class)
                .putExtra("mobile", MOBILE).putExtra("oldAccount", "old");
        RebindAccountActivity screen = Robolectric.buildActivity(RebindAccountActivity.class, intent).setup().get();
        MeetingProcess.field(screen, screen.getString(R.string.hint_sms_code)).setText("314159");
        PersonalTab.press(screen, screen.getString(R.string.rebind_button));
        // The wait is for this exact text, so an earlier, different toast cannot end it too soon.
        ServerRule.waitFor(() -> "当前账号绑定成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("当前账号绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MOBILE, account.mobile);
        assertNull(old.mobile);
    }
}
